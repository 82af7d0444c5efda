/*
 * Checked exception that carries only a message and, optionally, the underlying cause.
 */
package fr.pelneno.network.exception;

public class DevicesLabelsException extends Exception {

    public DevicesLabelsException(String message) {
        super(message);
    }

    public DevicesLabelsException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception thrown by BackOfficeClient.consumeSession when the back office answers HTTP
 * 409.
 */
package fr.pelneno.network.exception;

public class SessionAlreadyConsumedException extends Exception {

    public SessionAlreadyConsumedException(String message) {
        super(message);
    }

    public SessionAlreadyConsumedException(String message, Throwable cause) {
        super(message, cause);
    }
}

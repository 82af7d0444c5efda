/*
 * Checked exception thrown by BackOfficeClient.consumeSession when the back office answers HTTP
 * 404.
 */
package fr.pelneno.network.exception;

public class SessionNotFoundException extends Exception {

    public SessionNotFoundException(String message) {
        super(message);
    }

    public SessionNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}

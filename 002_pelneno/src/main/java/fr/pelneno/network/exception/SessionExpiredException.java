/*
 * Checked exception thrown by BackOfficeClient.consumeSession when the back office answers HTTP
 * 410.
 */
package fr.pelneno.network.exception;

public class SessionExpiredException extends Exception {

    public SessionExpiredException(String message) {
        super(message);
    }

    public SessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }
}

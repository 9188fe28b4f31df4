// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.model.error;

/** Why an SDK request failed: a code and a message. */
public class RequestError {
    private final int code;
    private final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

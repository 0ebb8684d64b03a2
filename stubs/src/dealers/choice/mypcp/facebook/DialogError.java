// Stand-in for the Facebook Android SDK's DialogError: a dialog failure with an optional
// error code and failing URL.
package dealers.choice.mypcp.facebook;

public class DialogError extends Throwable {
    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String failingUrl;

    public DialogError(String message) {
        this(message, -1, null);
    }

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }
}

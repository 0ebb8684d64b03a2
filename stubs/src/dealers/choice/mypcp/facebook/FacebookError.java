// Stand-in for the Facebook Android SDK's FacebookError: an error reported by the service,
// with an optional type and code.
package dealers.choice.mypcp.facebook;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String errorType;
    private final int errorCode;

    public FacebookError(String message) {
        this(message, null, 0);
    }

    public FacebookError(String message, String type, int code) {
        super(message);
        this.errorType = type;
        this.errorCode = code;
    }

    public String getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

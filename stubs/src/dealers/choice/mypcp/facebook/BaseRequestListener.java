// Stand-in for the Facebook SDK sample's BaseRequestListener: logs failures, leaving only
// onComplete to subclasses.
package dealers.choice.mypcp.facebook;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
    private static final String TAG = "Facebook";

    /**
     * Warns without a stack trace; the SDK sample uses Log.e and printStackTrace.
     */
    public void onIOException(IOException e) {
        Log.w(TAG, "Request I/O error: " + e.getMessage());
    }

    public void onFileNotFoundException(FileNotFoundException e) {
        Log.w(TAG, "Request file not found: " + e.getMessage());
    }

    public void onMalformedURLException(MalformedURLException e) {
        Log.w(TAG, "Request bad URL: " + e.getMessage());
    }

    public void onFacebookError(FacebookError e) {
        Log.w(TAG, "Request Facebook error: " + e.getMessage());
    }
}

// Stand-in for the Facebook SDK sample's BaseDialogListener: logs errors and cancels,
// leaving only onComplete to subclasses.
package dealers.choice.mypcp.facebook;

import android.util.Log;

public abstract class BaseDialogListener implements Facebook.DialogListener {
    private static final String TAG = "Facebook";

    public void onFacebookError(FacebookError e) {
        Log.w(TAG, "Facebook error: " + e.getMessage());
    }

    public void onError(DialogError e) {
        Log.w(TAG, "Dialog error: " + e.getMessage());
    }

    public void onCancel() {
        Log.i(TAG, "Dialog cancelled");
    }
}

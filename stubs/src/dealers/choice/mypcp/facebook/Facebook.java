// Stand-in for the Facebook Android SDK's Facebook class: a local session and wall post,
// with no network and no sign-in screen.
package dealers.choice.mypcp.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Facebook {
    private static final Map<String, Bundle> POSTS = new HashMap<String, Bundle>();
    private static int nextPostId = 1;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public static interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /** Expiry time in milliseconds since the epoch; 0 means never. */
    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Shows no sign-in screen and ignores the permissions: it sets a random local token that never
     * expires, then saves it through SessionStore and fires SessionEvents itself, which the SDK
     * leaves to the app.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = "local-" + UUID.randomUUID().toString();
        accessExpires = 0;
        SessionStore.save(this, activity);
        SessionEvents.onLoginSuccess();
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", "0");
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        // No sign-in activity exists, so there is never a result to handle.
    }

    /**
     * Unlike the SDK's web dialogs, only stream.publish is handled, by storing the params locally;
     * any other action goes to onError.
     */
    public void dialog(Context context, String action, Bundle params, DialogListener listener) {
        if (!"stream.publish".equals(action)) {
            listener.onError(new DialogError("Unsupported dialog: " + action, -1, null));
            return;
        }
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("no session"));
            return;
        }
        String postId;
        synchronized (POSTS) {
            postId = (appId == null ? "app" : appId) + "_" + nextPostId++;
            POSTS.put(postId, params == null ? new Bundle() : new Bundle(params));
        }
        Bundle values = new Bundle();
        values.putString("post_id", postId);
        listener.onComplete(values);
    }

    /** The parameters of a post kept by dialog("stream.publish", ...), or null. */
    public static Bundle getPost(String postId) {
        synchronized (POSTS) {
            return POSTS.get(postId);
        }
    }
}

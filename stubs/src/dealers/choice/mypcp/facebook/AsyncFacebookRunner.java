// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: answers graph requests for
// locally kept posts on a background thread.
package dealers.choice.mypcp.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Answers from posts kept in memory by Facebook.dialog instead of over the network, so every
 * request ends in onComplete, even for an unknown path, and the exception callbacks the SDK uses
 * for network failures are never called.
 */
public class AsyncFacebookRunner {
    public static interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);

        void onFacebookError(FacebookError e);
    }

    /**
     * The session passed in is ignored.
     */
    public AsyncFacebookRunner(Facebook facebook) {
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onComplete(answer(graphPath));
            }
        }.start();
    }

    private static String answer(String graphPath) {
        String id = graphPath == null ? "" : graphPath;
        while (id.startsWith("/")) {
            id = id.substring(1);
        }
        Bundle post = Facebook.getPost(id);
        try {
            if (post == null) {
                JSONObject error = new JSONObject();
                error.put("type", "OAuthException");
                error.put("message", "Unknown path");
                return new JSONObject().put("error", error).toString();
            }
            String message = post.getString("name");
            if (message == null) {
                message = post.getString("message");
            }
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("message", message == null ? "" : message);
            json.put("name", post.getString("name", ""));
            json.put("link", post.getString("link", ""));
            return json.toString();
        } catch (JSONException e) {
            return "false";
        }
    }
}

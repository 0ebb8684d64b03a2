// Stand-in for the Facebook SDK sample's SessionStore: keeps the session's access token
// and expiry in SharedPreferences.
package dealers.choice.mypcp.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
    /**
     * The Facebook SDK sample names this preferences file facebook-session, so a session it saved
     * is not found here.
     */
    private static final String PREFS = "local-facebook-session";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    public static boolean save(Facebook session, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(TOKEN, session.getAccessToken());
        editor.putLong(EXPIRES, session.getAccessExpires());
        return editor.commit();
    }

    public static boolean restore(Facebook session, Context context) {
        SharedPreferences prefs = prefs(context);
        session.setAccessToken(prefs.getString(TOKEN, null));
        session.setAccessExpires(prefs.getLong(EXPIRES, 0));
        return session.isSessionValid();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

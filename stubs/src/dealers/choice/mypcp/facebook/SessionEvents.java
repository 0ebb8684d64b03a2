// Stand-in for the Facebook SDK sample's SessionEvents: tells registered listeners about
// sign-in and sign-out.
package dealers.choice.mypcp.facebook;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {
    private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();
    private static final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();

    public static interface AuthListener {
        void onAuthSucceed();

        void onAuthFail(String error);
    }

    public static interface LogoutListener {
        void onLogoutBegin();

        void onLogoutFinish();
    }

    public static synchronized void addAuthListener(AuthListener listener) {
        authListeners.add(listener);
    }

    public static synchronized void removeAuthListener(AuthListener listener) {
        authListeners.remove(listener);
    }

    public static synchronized void addLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    public static synchronized void removeLogoutListener(LogoutListener listener) {
        logoutListeners.remove(listener);
    }

    public static void onLoginSuccess() {
        // Notifies from a copy taken under the class lock, so a listener may remove itself while
        // being called; the Facebook SDK sample loops over its own list, which can throw
        // ConcurrentModificationException.
        for (AuthListener l : authCopy()) {
            l.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener l : authCopy()) {
            l.onAuthFail(error);
        }
    }

    public static void onLogoutBegin() {
        for (LogoutListener l : logoutCopy()) {
            l.onLogoutBegin();
        }
    }

    public static void onLogoutFinish() {
        for (LogoutListener l : logoutCopy()) {
            l.onLogoutFinish();
        }
    }

    private static synchronized List<AuthListener> authCopy() {
        return new ArrayList<AuthListener>(authListeners);
    }

    private static synchronized List<LogoutListener> logoutCopy() {
        return new ArrayList<LogoutListener>(logoutListeners);
    }
}

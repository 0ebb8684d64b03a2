/*
 * A Robolectric base that drives real screens against a local web service started for each test.
 * Before each test the service starts, the JVM's HTTP proxy properties point at its port, and the
 * session is cleared; after each test the service stops. Helpers type and submit the login, run
 * the main looper until background replies land, and launch the screen that was started last.
 */
package dealers.choice.mypcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;
import dealers.choice.mypcp.data.User;
import dealerservice.DealerWebService;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the web-service stand-in, reached as the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected DealerWebService service;

    @Before
    public void startService() throws Exception {
        service = DealerWebService.start(0);
        // HttpURLConnection reads these properties, so plain HTTP requests from SyncMan go to the
        // local service.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        // User is a process-wide singleton, so a session left from an earlier test would otherwise
        // carry over.
        User.getInstance().logout();
        // an installed app is signed; Robolectric's package has no signature of its own
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds; SyncMan answers from other threads. */
    protected static void await(BooleanSupplier condition) {
        // The condition must hold within 15 seconds, or the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the tasks posted to the main looper, including SyncMan's replies to the
            // listener.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                // The short sleep gives pool threads time to finish between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen that the last activity started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] intent = new Intent[1];
        // The intent is held in an array because the lambda may only capture an effectively final
        // local.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        // setup takes the new screen through creation to resume with the same intent, as a real
        // start would.
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    protected static LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edtx_username)).setText(username);
        ((TextView) login.findViewById(R.id.edtx_password)).setText(password);
        return login;
    }

    /** Signs in from the launcher screen and waits for the home screen's plan. */
    protected static MainActivity signIn(String username, String password) {
        LoginActivity login = typeLogin(username, password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(login, MainActivity.class);
        // Returns only once the plan is on the session, so callers can rely on it.
        await(() -> User.getInstance().getPlanDetails() != null);
        return main;
    }

    protected static String text(Activity activity, int id) {
        // The view with this id must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Tests the login screen against the local service: a remembered sign-in, two kinds of refusal, an
 * automatic sign-in from a stored login, and the call and email links. Stored values are read
 * straight from the preferences file by key, so the tests check what the screen actually persists.
 */
package dealers.choice.mypcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import dealers.choice.mypcp.data.User;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in, call us / email us. */
public class LoginTest extends AppTest {
    /**
     * The same file and mode the app's preferences use, read independently of the app's own code.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypcp_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void signInStoresTheLoginAndOpensHome() {
        LoginActivity login = typeLogin("jdoe", "secret1");
        // Ticking the remember box before submitting is what makes the username get stored.
        login.findViewById(R.id.cbx_remember).performClick();
        login.findViewById(R.id.btn_login).performClick();

        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(User.getInstance().isLoggedIn());
        // After a remembered sign-in, the username is under both keys and no password is under
        // either key.
        assertEquals("jdoe", prefs().getString("key_logged_in_username", null));
        assertEquals("jdoe", prefs().getString("username", null));
        assertFalse(prefs().contains("password"));
        assertFalse(prefs().contains("key_logged_in_password"));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        LoginActivity login = typeLogin("jdoe", "");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is refused on the spot with a toast, with no wait, before any request
        // is made.
        assertEquals(login.getString(R.string.error_empty_fields), ShadowToast.getTextOfLatestToast());

        login = typeLogin("jdoe", "secret2");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is refused only after the service replies, so the toast is awaited.
        await(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLoggedIn());
        // A refusal starts no screen and stores nothing.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
        assertFalse(prefs().contains("key_logged_in_username"));
    }

    @Test
    public void storedLoginSignsInAtOnce() {
        // The stored login is seeded before the screen is created, so the screen finds it during
        // setup.
        prefs().edit().putString("key_logged_in_username", "asmith").putString("key_logged_in_password", "secret2").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // No wait is needed, because the home screen was already started during setup.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("asmith", User.getInstance().getUsername());
        assertTrue(login.isFinishing());
    }

    @Test
    public void callUsAndEmailUs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_call_number).performClick();
        Intent call = shadowOf(login).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());

        login.findViewById(R.id.label_email_us).performClick();
        // The mail intent is wrapped in a chooser, so the outer intent is the chooser itself.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent is carried in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}

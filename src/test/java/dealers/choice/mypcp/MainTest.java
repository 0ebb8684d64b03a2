/*
 * Robolectric tests that sign in as a sample customer through the shared AppTest helpers, then
 * drive the home screen, the navigation drawer fragment, the options menu and the bottom bar's
 * contact dialog. Each test starts from signIn, clicks views, and checks the next started
 * activity, toasts, dialogs and intents. The contact test also reads the contact taps recorded by
 * the running service. The last test stops that service before opening a fresh home screen.
 */
package dealers.choice.mypcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import dealers.choice.mypcp.data.DrawerItem;
import dealers.choice.mypcp.data.User;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen, drawer, menu, contact dealer. */
public class MainTest extends AppTest {
    /**
     * Looks the fragment up by its container id in the support fragment manager; the cast assumes
     * the layout puts an FrgBottomBar there.
     */
    private static FrgBottomBar bottomBar(BaseActivity screen) {
        return (FrgBottomBar) screen.getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
    }

    /**
     * Returns the drawer fragment's root view, so callers search for drawer widgets inside it
     * rather than in the whole activity.
     */
    private static View drawer(BaseActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.frg_drawer).getView();
    }

    @Test
    public void homeShowsThePlanAndOpensTheTiles() {
        MainActivity main = signIn("jdoe", "secret1");

        assertEquals("Welcome, John Q Doe", text(main, R.id.txt_user_details));
        assertEquals("Your dealer: Lakeside Motors", text(main, R.id.txt_dealer_details));
        // The quick-specials badge shows how many specials this user's dealer has, here 2.
        assertEquals("2", text(main, R.id.qs_count));
        ImageView logo = (ImageView) bottomBar(main).getView().findViewById(R.id.img_dealer_logo);
        // The bottom bar's logo is awaited, and the drawer's logo is then checked at once, so the
        // test expects both to be set by the time the first one is.
        await(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, bottomBar(main).getView().getVisibility());
        assertTrue(((ImageView) drawer(main).findViewById(R.id.img_dealer_logo)).getDrawable() instanceof BitmapDrawable);

        // Each of the three tiles opens a different screen, checked in turn from the same home
        // activity.
        main.findViewById(R.id.item_quick_specials).performClick();
        next(main, QuickSpecialsActivity.class);
        main.findViewById(R.id.item_plan_details).performClick();
        next(main, PlanDetailsActivity.class);
        main.findViewById(R.id.item_services).performClick();
        next(main, ServicesActivity.class);
    }

    @Test
    public void drawerListsTheScreensAndLogsOut() {
        MainActivity main = signIn("jdoe", "secret1");
        ListView items = (ListView) drawer(main).findViewById(R.id.list);
        // Each title is followed by a semicolon, so the expected string also ends in one.
        String titles = "";
        for (int i = 0; i < items.getCount(); i++)
            titles += ((DrawerItem) items.getItemAtPosition(i)).getTitle() + ";";
        assertEquals("Home;Quick specials;Plan details;Services;Profile;", titles);
        assertEquals("jdoe", ((TextView) drawer(main).findViewById(R.id.txt_username)).getText().toString());
        assertEquals("Lakeside Motors", ((TextView) drawer(main).findViewById(R.id.txt_dealer_name)).getText().toString());

        // Positions follow the titles asserted above: 4 is Profile and 3 is Services.
        items.performItemClick(null, 4, 4);
        next(main, ProfileActivity.class);
        items.performItemClick(null, 3, 3);
        next(main, ServicesActivity.class);
        // Drawer navigation leaves the home screen running, unlike logging out from the menu in
        // the next test, which leaves the plan screen finishing.
        assertFalse(main.isFinishing());

        drawer(main).findViewById(R.id.btn_logout).performClick();
        next(main, LoginActivity.class);
        // Logging out must clear both the in-memory user and the saved username preference.
        assertFalse(User.getInstance().isLoggedIn());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("mypcp_prefs", Context.MODE_PRIVATE)
                .contains("key_logged_in_username"));
    }

    @Test
    public void menuRatesTheAppAndLogsOut() {
        PlanDetailsActivity plan;
        MainActivity main = signIn("jdoe", "secret1");
        main.findViewById(R.id.item_plan_details).performClick();
        plan = next(main, PlanDetailsActivity.class);

        // The rate item opens the store page for the app's own package through a view intent.
        shadowOf(plan).clickMenuItem(R.id.action_rate_app);
        Intent store = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=dealers.choice.mypcp", store.getDataString());

        shadowOf(plan).clickMenuItem(R.id.action_logout);
        next(plan, LoginActivity.class);
        // The screen that logged out finishes itself, as well as starting the sign-in screen.
        assertTrue(plan.isFinishing());
        assertFalse(User.getInstance().isLoggedIn());
    }

    @Test
    public void contactDealerCallsAndEmailsThePlansDealer() {
        MainActivity main = signIn("jdoe", "secret1");
        bottomBar(main).getView().findViewById(R.id.btn_contact).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names the plan's dealer, the same one shown on the home screen.
        assertEquals("Contact Lakeside Motors", ((TextView) dialog.findViewById(R.id.dealer_name)).getText().toString());

        dialog.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:(555) 010-1101", call.getDataString());
        // Each contact action is also recorded with the user and dealer code; the test awaits that
        // entry rather than relying on it being there when the intent starts.
        await(() -> service.taps().size() == 1);
        assertEquals("LogTelephoneClick user=jdoe dealer=D101", service.taps().get(0));
        dialog.findViewById(R.id.btn_email).performClick();
        // Email goes through a chooser, so the started intent carries the actual mail intent in
        // EXTRA_INTENT, and that intent holds the dealer's address.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("service@lakeside-motors.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        await(() -> service.taps().size() == 2);
        assertEquals("LogEmailClick user=jdoe dealer=D101", service.taps().get(1));

        dialog.findViewById(R.id.btn_close).performClick();
        await(() -> !dialog.isShowing());
    }

    @Test
    public void homeWithoutTheServiceSaysSo() {
        MainActivity main = signIn("jdoe", "secret1");
        // With the service stopped, the new home screen's requests cannot be answered; toasts are
        // reset so only a toast from the new screen can match.
        service.stop();
        ShadowToast.reset();
        // A fresh MainActivity is built so its loading runs against the stopped service; main is
        // kept only to look up the expected string.
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> main.getString(R.string.error_no_intenet).equals(ShadowToast.getTextOfLatestToast()));
    }
}

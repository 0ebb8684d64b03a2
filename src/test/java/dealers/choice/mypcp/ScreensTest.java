/*
 * Robolectric screen tests for the inner screens, built on the AppTest sign-in and navigation
 * helpers. They cover plan details, the tabbed services screen with gifting and cancelling, quick
 * specials with viewing, sharing and their session-event listener, the profile form, and the guard
 * that closes screens when nobody is signed in. Small helpers read tab titles and badges from the
 * tab indicator, fetch the list on a pager page, open a special's dialog and reach the n-th
 * profile field. This lets tests compare whole strings such as "All 3;Used 1;Available 2;Gifted
 * 0;". The gift test changes the service's stored coupons and then restores them by cancelling.
 */
package dealers.choice.mypcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.viewpagerindicator.TabPageIndicator;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.CouponDecorator;
import dealers.choice.mypcp.data.Option;
import dealers.choice.mypcp.data.QuickSpecial;
import dealers.choice.mypcp.facebook.Facebook;
import dealers.choice.mypcp.facebook.SessionEvents;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Plan details, services, send a gift, cancel a gift, quick specials, share, profile, the sign-in guard. */
public class ScreensTest extends AppTest {
    @Test
    public void planDetailsListsThePlan() {
        MainActivity main = signIn("asmith", "secret2");
        main.findViewById(R.id.item_plan_details).performClick();
        PlanDetailsActivity plan = next(main, PlanDetailsActivity.class);
        ListView list = (ListView) plan.findViewById(R.id.list);
        // The list is filled after the screen opens, so its count of eight rows is awaited before
        // the rows are read.
        await(() -> list.getCount() == 8);

        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            Option option = (Option) list.getItemAtPosition(i);
            rows += option.getDescription() + "=" + option.getValue() + ";";
        }
        // Rows follow the order the screen builds them in, each written as description=value.
        assertEquals("Date Sold=01/15/2024;Current Mileage=18730;Expiration Date=12/31/2026;"
                + "Expiration Mileage=24000;VIN=2T1BURHE5JC074512;Model=Corolla;Make=Toyota;Year=2021;", rows);
        assertEquals("Welcome, Alice Smith", text(plan, R.id.txt_user_details));
    }

    /**
     * Signs in and opens the services screen from its home tile.
     */
    private static ServicesActivity services(String username, String password) {
        MainActivity main = signIn(username, password);
        main.findViewById(R.id.item_services).performClick();
        return next(main, ServicesActivity.class);
    }

    /** Each tab's title and badge, e.g. "All 4;". */
    private static String tabs(ServicesActivity screen) {
        // The indicator's first child holds the tabs; in each tab, child 0 is the title and child
        // 1 the badge.
        ViewGroup row = (ViewGroup) ((TabPageIndicator) screen.findViewById(R.id.titles)).getChildAt(0);
        String tabs = "";
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) row.getChildAt(i);
            tabs += ((TextView) tab.getChildAt(0)).getText() + " " + ((TextView) tab.getChildAt(1)).getText() + ";";
        }
        return tabs;
    }

    /** The list on the pager's page. */
    private static ListView page(ServicesActivity screen, int position) {
        // The page is made current before instantiateItem is asked for its fragment, whose view
        // then holds the list.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, position);
        return (ListView) page.getView().findViewById(R.id.list);
    }

    @Test
    public void servicesShowsFourTabsWithCounts() {
        ServicesActivity screen = services("jdoe", "secret1");
        // Worked counts for jdoe: Used 2, Available 2 and Gifted 1 add up to All 5, since a gift
        // also counts under All, as RulesTest shows.
        await(() -> tabs(screen).equals("All 5;Used 2;Available 2;Gifted 1;"));
        ListView used = page(screen, 1);
        assertEquals("Multi-Point Inspection", ((Coupon) used.getItemAtPosition(1)).getTitle());
        // The row's secondary text is checked along with its coupon's title.
        assertEquals("Inspection", ((TextView) used.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void giftIsSentToAValidEmailThenCancelled() {
        ServicesActivity screen = services("asmith", "secret2");
        await(() -> tabs(screen).equals("All 3;Used 1;Available 2;Gifted 0;"));
        ListView available = page(screen, 2);
        // The share button sits beside the list in the page's parent view, not inside a row.
        View share = ((View) available.getParent()).findViewById(R.id.btn_share);

        // Picking a coupon shows the share button; shareWithNothingPickedIsRefused covers the
        // opposite case.
        available.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtx_email)).setText("friend@");
        // An address with no domain is rejected with the invalid-email toast, and the same dialog
        // reference is used below for the second try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen.getString(R.string.error_invalid_email).equals(ShadowToast.getTextOfLatestToast()));

        // The second click is expected to show that same dialog again, since the test keeps typing
        // into the earlier reference.
        share.performClick();
        ((EditText) dialog.findViewById(R.id.edtx_email)).setText("friend@mail.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a valid send, one coupon moves from Available to Gifted while All stays at 3.
        await(() -> tabs(screen).equals("All 3;Used 1;Available 1;Gifted 1;"));
        assertEquals(screen.getString(R.string.gift_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        // Available rows now hold decorated coupons, so the title is read through getCoupon.
        assertEquals("Oil and Filter Change", ((CouponDecorator) page(screen, 2).getItemAtPosition(1)).getCoupon().getTitle());

        ListView gifted = page(screen, 3);
        Coupon gift = (Coupon) gifted.getItemAtPosition(1);
        // A new gift is In-Active, and its row shows a visible cancel button.
        assertEquals("In-Active", gift.getSharedStatus());
        View cancel = gifted.getChildAt(1).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Confirming the cancel returns the coupon, so the counts go back to those before the
        // gift.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tabs(screen).equals("All 3;Used 1;Available 2;Gifted 0;"));
        assertEquals(screen.getString(R.string.gift_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithNothingPickedIsRefused() {
        ServicesActivity screen = services("asmith", "secret2");
        await(() -> tabs(screen).equals("All 3;Used 1;Available 2;Gifted 0;"));
        ListView available = page(screen, 2);
        // Two clicks on the same coupon select and then deselect it, leaving nothing picked, so
        // the share button is gone.
        available.performItemClick(null, 1, 1);
        available.performItemClick(null, 1, 1);
        assertEquals(View.GONE, ((View) available.getParent()).findViewById(R.id.btn_share).getVisibility());
    }

    /**
     * Waits for three specials, opens the one at position, and waits until its details part is
     * visible before handing back the dialog.
     */
    private static AlertDialog openSpecial(QuickSpecialsActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.qs_list);
        await(() -> list.getCount() == 3);
        list.performItemClick(null, position, position);
        AlertDialog viewer = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> viewer.findViewById(R.id.details_holder).getVisibility() == View.VISIBLE);
        return viewer;
    }

    @Test
    public void quickSpecialIsShownWithTheTokensReplaced() {
        MainActivity main = signIn("jdoe", "secret1");
        main.findViewById(R.id.item_quick_specials).performClick();
        QuickSpecialsActivity screen = next(main, QuickSpecialsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.qs_list);
        await(() -> list.getCount() == 3);
        assertEquals("Free Brake Inspection", ((QuickSpecial) list.getItemAtPosition(2)).getTitle());

        AlertDialog viewer = openSpecial(screen, 1);
        assertEquals("Spring Oil Change Special", ((TextView) viewer.findViewById(R.id.qs_title)).getText().toString());
        // The details text must have the user's first name, contract number, special title, dealer
        // and dates in place of its tokens; trim drops surrounding whitespace.
        assertEquals("Hello John, as holder of contract SC-100234 you get the Spring Oil Change Special at "
                + "Lakeside Motors from 03/01/2025 to 05/31/2025.",
                ((TextView) viewer.findViewById(R.id.qs_details)).getText().toString().trim());
    }

    @Test
    public void sharingASpecialPostsIt() {
        MainActivity main = signIn("asmith", "secret2");
        main.findViewById(R.id.item_quick_specials).performClick();
        QuickSpecialsActivity screen = next(main, QuickSpecialsActivity.class);
        AlertDialog viewer = openSpecial(screen, 2);

        viewer.findViewById(R.id.btn_share).performClick();
        // Success is awaited through the Event Posted toast, then the post is looked up by the id
        // saved in preferences.
        await(() -> "Event Posted".equals(ShadowToast.getTextOfLatestToast()));
        String postId = screen.getSharedPreferences("mypcp_prefs", Context.MODE_PRIVATE).getString("post_id", null);
        // The post carries the special's title as its name and the special's Facebook link.
        assertEquals("Winter Battery Check", Facebook.getPost(postId).getString("name"));
        assertEquals("https://facebook.example/hilltopauto", Facebook.getPost(postId).getString("link"));
    }

    /** Lines that the live quick-specials screens log for one Facebook sign-in. */
    private static int sessionEventLogs() {
        // The log is cleared first, so only lines from this one event are counted.
        ShadowLog.clear();
        SessionEvents.onLoginSuccess();
        return ShadowLog.getLogsForTag("QuickSpecial").size();
    }

    @Test
    public void closedQuickSpecialsScreenHearsNoSessionEvents() {
        signIn("jdoe", "secret1");
        // A baseline makes the later checks relative, so listeners that exist before this screen
        // do not affect them.
        int before = sessionEventLogs();
        ActivityController<QuickSpecialsActivity> screen = Robolectric.buildActivity(QuickSpecialsActivity.class).setup();
        await(() -> ((ListView) screen.get().findViewById(R.id.qs_list)).getCount() == 3);
        // With the screen running, one sign-in event adds two QuickSpecial log lines.
        assertEquals(before + 2, sessionEventLogs());
        // Destroying the screen must unregister it, bringing the count back to the baseline.
        screen.pause().stop().destroy();
        assertEquals(before, sessionEventLogs());
    }

    private static ProfileActivity openProfile(MainActivity main) {
        ListView items = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.frg_drawer).getView()
                .findViewById(R.id.list);
        // Position 4 is the Profile entry of the drawer.
        items.performItemClick(null, 4, 4);
        ProfileActivity profile = next(main, ProfileActivity.class);
        // The test treats an enabled save button as the sign that the fields have been filled.
        await(() -> profile.findViewById(R.id.btn_save).isEnabled());
        return profile;
    }

    /** The profile's n-th field; each follows its label. */
    private static EditText field(ProfileActivity profile, int n) {
        // Labels and fields alternate, so field n is child 2n+1; for n = 1 that is child 3.
        return (EditText) ((LinearLayout) profile.findViewById(R.id.profile_fields)).getChildAt(2 * n + 1);
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() {
        MainActivity main = signIn("asmith", "secret2");
        ProfileActivity profile = openProfile(main);
        assertEquals("Alice", field(profile, 1).getText().toString());
        // An ampersand in the stored data shows unescaped in the form.
        assertEquals("Unit B & C", field(profile, 20).getText().toString());
        assertEquals("asmith", field(profile, 24).getText().toString());

        // Characters that must be escaped in XML are saved and later shown back exactly as typed.
        field(profile, 1).setText("Ann & <Bo>");
        field(profile, 16).setText("Springfield");
        profile.findViewById(R.id.btn_save).performClick();
        await(() -> profile.getString(R.string.profile_saved).equals(ShadowToast.getTextOfLatestToast()));

        // Opening the profile again must show both edits and leave the untouched field as it was.
        ProfileActivity again = openProfile(main);
        assertEquals("Ann & <Bo>", field(again, 1).getText().toString());
        assertEquals("Springfield", field(again, 16).getText().toString());
        assertEquals("Unit B & C", field(again, 20).getText().toString());
    }

    @Test
    public void innerScreensCloseWhenSignedOut() {
        // Each screen that needs a user is built without signing in, and each must finish during
        // create and show the not-signed-in toast.
        Class<?>[] screens = {MainActivity.class, PlanDetailsActivity.class, ServicesActivity.class,
                QuickSpecialsActivity.class, ProfileActivity.class};
        for (Class<?> screen : screens) {
            // Toasts are reset each round, so the check sees only this screen's toast.
            ShadowToast.reset();
            // Only create is run, so the guard must act at that stage.
            BaseActivity activity = (BaseActivity) Robolectric.buildActivity(screen.asSubclass(BaseActivity.class)).create().get();
            assertTrue(screen.getName(), activity.isFinishing());
            assertEquals(activity.getString(R.string.error_not_logged_in), ShadowToast.getTextOfLatestToast());
        }
    }
}

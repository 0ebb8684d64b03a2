/*
 * Home screen after login. It loads the user's plan details through SyncMan, fills the welcome,
 * dealer and quick-special texts, then fetches the dealer logo and gives it to the bottom bar and
 * the drawer. Results come back through onAction, with id 2 for the plan and id 3 for the logo, so
 * the logo request is made only once the plan has arrived. The three tiles open their own
 * activities, the options menu offers rating and logout, and the drawer toggle is kept in step
 * with the action bar. Without a logged-in User the activity finishes at once and leaves most
 * fields null, which the later lifecycle methods check for.
 */
package dealers.choice.mypcp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dealers.choice.mypcp.data.PlanDetails;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.interfaces.FragmentConnection;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.ui.CustomProgressDialog;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

public class MainActivity extends BaseActivity implements SyncMan.OnActionListener, View.OnClickListener,
        FragmentConnection {

    private static final String TAG = "MainActivity";

    /**
     * The shared User singleton; it receives the plan details once they load.
     */
    protected User user;
    private DrawerLayout drawerLayout;
    private FrgDrawer frgDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private TextView txtQuickSpecialCount;
    private TextView txtDealerDetails;
    private TextView txtUserDetails;
    private FrgBottomBar frgBottomBar;
    private LinearLayout btnQuickSpecials;
    private LinearLayout btnPlanDetails;
    private LinearLayout btnServices;

    /**
     * Shown from onCreate until the plan result arrives or the activity pauses.
     */
    private CustomProgressDialog dlgProgress;

    private SyncMan syncMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        user = User.getInstance();
        // Returning early skips setting up the views, SyncMan and the drawer toggle, so
        // onPostCreate, onConfigurationChanged and onPause check for null.
        if (!user.isLoggedIn()) {
            Toast.makeText(this, getString(R.string.error_not_logged_in), Toast.LENGTH_LONG).show();
            MainActivity.this.finish();
            Utils.setAnim(this);
            return;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dlgProgress = new CustomProgressDialog(this);

        syncMan = new SyncMan(this);

        txtQuickSpecialCount = (TextView) findViewById(R.id.qs_count);
        txtUserDetails = (TextView) findViewById(R.id.txt_user_details);
        txtDealerDetails = (TextView) findViewById(R.id.txt_dealer_details);
        frgBottomBar = (FrgBottomBar) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);

        btnQuickSpecials = (LinearLayout) findViewById(R.id.item_quick_specials);
        btnPlanDetails = (LinearLayout) findViewById(R.id.item_plan_details);
        btnServices = (LinearLayout) findViewById(R.id.item_services);

        frgDrawer = (FrgDrawer) getSupportFragmentManager().findFragmentById(R.id.frg_drawer);
        // Links the drawer to the action bar's home button; onPostCreate, onConfigurationChanged
        // and onOptionsItemSelected pass their events on to it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_navigation_drawer, R.string.drawer_open, R.string.drawer_close);

        frgDrawer.setFragmentConnection(this);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The listener is set before the request so that the plan result reaches onAction.
        syncMan.setOnActionListener(this);
        dlgProgress.show();
        syncMan.getPlanDetails(user.getUsername());

        btnPlanDetails.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        btnQuickSpecials.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Taps on the home icon are used by the toggle to open or close the drawer and go no
        // further.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        if (item.getItemId() == R.id.action_rate_app) {
            Utils.openGooglePlay(this);
        } else if (item.getItemId() == R.id.action_logout) {

            // Logout clears the in-memory user and the logged-in keys, so LoginActivity shows the
            // form instead of skipping ahead; the remembered username is kept.
            User.getInstance().logout();
            SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.remove(Constants.LOGGED_IN_USERNAME);
            ed.remove(Constants.LOGGED_IN_PASSWORD);
            ed.commit();

            Intent restartIntent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back cannot return
            // to screens opened by the logged-out user.
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
            MainActivity.this.finish();
            Utils.setAnim(this);
        }

        // super is still called after rating or logout has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // the toggle is not created when the activity finishes early in onCreate
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null check covers the early finish in onCreate, where the dialog is never created.
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
    }

    @Override
    public void onAction(int actionId, boolean success, Object data) {

        switch (actionId) {
            // plan details loaded
            case 2: {

                // Dismissed whether or not the load succeeded.
                dlgProgress.dismiss();

                if (success) {

                    PlanDetails plan = (PlanDetails) data;

                    txtQuickSpecialCount.setText(plan.getQuickSpecialCount());
                    txtUserDetails.setText(getString(R.string.user_welcome,
                            plan.getCustomerName()));
                    txtDealerDetails.setText(getString(R.string.dealer_details,
                            plan.getDealerTitle()));

                    txtUserDetails.setVisibility(View.VISIBLE);
                    txtDealerDetails.setVisibility(View.VISIBLE);

                    user.setPlanDetails(plan);

                    // The logo can only be requested once the plan supplies its source; the result
                    // comes back with id 3.
                    syncMan.getDealerLogo(plan.getDealerLogo());

                    // The drawer's views may not exist yet. Names are passed only if the drawer
                    // reports ready, and this handler does not send them again later.
                    if(frgDrawer.isReady()) {
                        frgDrawer.setDealerName(plan.getDealerTitle());
                        frgDrawer.setUsername(user.getUsername());
                    }

                } else {

                    Toast.makeText(this, getString(R.string.error_no_intenet), Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;

            // dealer logo loaded
            case 3: {

                if (success) {
                    Bitmap logo = (Bitmap) data;
                    // The bottom bar and the drawer get the same bitmap; a failed load leaves both
                    // unchanged.
                    frgBottomBar.setDealerLogo(logo);
                    frgDrawer.setLogo(logo);
                }
            }
            break;
        }
    }

    /**
     * Required by FragmentConnection; this activity does nothing when a fragment reports ready.
     */
    @Override
    public void onFragmentReady(Fragment frg) {

    }

    @Override
    public void onClick(View v) {

        // Each tile opens its activity on top, and MainActivity stays on the back stack beneath
        // it.
        switch (v.getId()) {
            case R.id.item_quick_specials:

                Intent toQuickSpecials = new Intent(this, QuickSpecialsActivity.class);
                startActivity(toQuickSpecials);

                Utils.setAnim(this);
                break;

            case R.id.item_plan_details:

                Intent toPlanDetails = new Intent(this, PlanDetailsActivity.class);
                startActivity(toPlanDetails);

                Utils.setAnim(this);
                break;

            case R.id.item_services:

                Intent toServices = new Intent(this, ServicesActivity.class);
                startActivity(toServices);

                Utils.setAnim(this);
                break;

        }
    }

    @Override
    public void closeDrawer() {
        // The base class handles the call first, then the drawers are closed 500 ms later through
        // a Handler on the current thread's looper.
        super.closeDrawer();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 500);
    }
}

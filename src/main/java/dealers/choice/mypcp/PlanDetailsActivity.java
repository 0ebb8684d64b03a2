/*
 * Shows the logged-in user's service plan. onCreate checks the User singleton, wires the
 * navigation drawer and list, shows a progress dialog and asks SyncMan for plan details by
 * username. SyncMan answers through onAction. The plan result fills the header texts and the
 * option list, stores the plan on the user and starts a second request for the dealer logo, whose
 * bitmap goes to the bottom bar and the drawer. The options menu handles rating and logout, and
 * clicks on two item ids open other screens.
 */
package dealers.choice.mypcp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dealers.choice.mypcp.adapters.SimpleOptionsAdapter;
import dealers.choice.mypcp.data.Option;
import dealers.choice.mypcp.data.PlanDetails;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.ui.CustomProgressDialog;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

public class PlanDetailsActivity extends BaseActivity implements SyncMan.OnActionListener, View.OnClickListener {

    private static final String TAG = PlanDetailsActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private CustomProgressDialog dlgProgress;

    private FrgDrawer frgDrawer;
    private FrgBottomBar frgBottomBar;

    protected User user;
    private SyncMan syncMan;

    private TextView txtUserDetails;
    private TextView txtDealerDetails;

    private ListView list;

    private SimpleOptionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);

        user = User.getInstance();
        // Without a login it shows an error toast and finishes, skipping all view setup and the
        // plan request.
        if (!user.isLoggedIn()) {
            Toast.makeText(this, getString(R.string.error_not_logged_in), Toast.LENGTH_LONG).show();
            finish();
            Utils.setAnim(this);
        } else {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            dlgProgress = new CustomProgressDialog(this);

            syncMan = new SyncMan(this);

            txtUserDetails = (TextView) findViewById(R.id.txt_user_details);
            txtDealerDetails = (TextView) findViewById(R.id.txt_dealer_details);

            frgBottomBar = (FrgBottomBar) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);

            list = (ListView) findViewById(R.id.list);
            adapter = new SimpleOptionsAdapter(this);

            frgDrawer = (FrgDrawer) getSupportFragmentManager().findFragmentById(R.id.frg_drawer);

            // The toggle links the drawer's open and close state to the action bar home icon, and
            // it is also registered as the drawer listener so the icon follows the drawer.
            drawerToggle = new ActionBarDrawerToggle(this,
                    drawerLayout,
                    R.drawable.ic_navigation_drawer,
                    R.string.drawer_open,
                    R.string.drawer_close);

            drawerLayout.setDrawerListener(drawerToggle);

            drawerToggle.setDrawerIndicatorEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // The listener is set before the request below so that the result reaches onAction.
            syncMan.setOnActionListener(this);

            list.setAdapter(adapter);

            // The dialog stays up until onAction handles action 2 or onPause dismisses it.
            dlgProgress.show();
            syncMan.getPlanDetails(user.getUsername());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps that open or close the drawer, so the menu ids
        // below are not checked for those taps.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_rate_app) {
            Utils.openGooglePlay(this);
        } else if (item.getItemId() == R.id.action_logout) {
            // Logout clears the in-memory user and removes the stored username and password keys;
            // commit writes them synchronously before the restart.
            User.getInstance().logout();

            SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.remove(Constants.LOGGED_IN_USERNAME);
            ed.remove(Constants.LOGGED_IN_PASSWORD);
            ed.commit();

            Intent restartIntent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops the existing back stack, so pressing back on the
            // login screen does not return here.
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
            finish();
            Utils.setAnim(this);
        }
        // Every item still reaches the superclass, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer state once the activity's state has been
        // restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when the activity leaves the foreground rather than leaving it
        // open.
        if (dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
    }

    @Override
    public void onAction(int actionId, boolean success, Object data) {
        // Action 2 is the plan request and action 3 the logo request; any other id is ignored.
        switch (actionId) {
            // plan details loaded
            case 2:
                // Dismissed on failure too; a failed load leaves the header texts and the list
                // unchanged.
                dlgProgress.dismiss();
                if (success) {
                    PlanDetails plan = (PlanDetails) data;

                    txtUserDetails.setText(getString(R.string.user_welcome, plan.getCustomerName()));
                    txtDealerDetails.setText(getString(R.string.dealer_details, plan.getDealerTitle()));
                    txtUserDetails.setVisibility(View.VISIBLE);
                    txtDealerDetails.setVisibility(View.VISIBLE);

                    user.setPlanDetails(plan);

                    // Chains the logo request from a value taken from the plan; its bitmap arrives
                    // later as action 3.
                    syncMan.getDealerLogo(plan.getDealerLogo());

                    // Eight label and value rows are appended in this fixed order to whatever the
                    // adapter already holds; the mileage integer is converted to text.
                    adapter.add(new Option("Date Sold", plan.getSaleDate()));
                    adapter.add(new Option("Current Mileage", Integer.toString(plan.getRecentMileage())));
                    adapter.add(new Option("Expiration Date", plan.getValidityDate()));
                    adapter.add(new Option("Expiration Mileage", plan.getContractMileage()));
                    adapter.add(new Option("VIN", plan.getVIN()));
                    adapter.add(new Option("Model", plan.getModel()));
                    adapter.add(new Option("Make", plan.getMake()));
                    adapter.add(new Option("Year", plan.getVechileYear()));
                    adapter.notifyDataSetChanged();

                    // The drawer is updated only if it reports ready; the plan was just stored on
                    // the user, so the null check passes here.
                    if (frgDrawer.isReady() && user.getPlanDetails() != null) {
                        frgDrawer.setDealerName(user.getPlanDetails().getDealerTitle());
                        frgDrawer.setUsername(user.getUsername());
                    }
                }
                break;
            // dealer logo loaded
            case 3:
                if (success) {
                    Bitmap logo = (Bitmap) data;
                    // The same bitmap instance is given to both the bottom bar and the drawer.
                    frgBottomBar.setDealerLogo(logo);
                    frgDrawer.setLogo(logo);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only these two view ids open a screen; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.item_quick_specials:
                Intent toQuickSpecials = new Intent(this, QuickSpecialsActivity.class);
                startActivity(toQuickSpecials);
                Utils.setAnim(this);
                break;
            case R.id.item_services:
                Intent toServices = new Intent(this, ServicesActivity.class);
                startActivity(toServices);
                Utils.setAnim(this);
                break;
        }
    }

    /**
     * Only delegates to the base activity's implementation.
     */
    @Override
    public void closeDrawer() {
        super.closeDrawer();
    }
}

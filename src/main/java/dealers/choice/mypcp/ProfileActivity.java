/*
 * Loads the signed-in user's profile through SyncMan and shows a label and an editable field for
 * each value. It then writes the edited values back into the same Profile object and sends it as
 * XML. onCreate starts the profile and dealer-logo requests. Their replies reach onAction on the
 * main thread, and the profile reply builds the form and enables saving. onClick relies on the
 * fields list holding 27 entries in exactly the order addField appended them, because it reads
 * them back by a running index. The options menu toggles the drawer, opens the store page, and
 * logs out, which clears the session and stored login and restarts at the login screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dealers.choice.mypcp.data.Profile;
import dealers.choice.mypcp.data.ProfileAccount;
import dealers.choice.mypcp.data.ProfileBasicInfo;
import dealers.choice.mypcp.data.ProfileMail;
import dealers.choice.mypcp.data.ProfilePhysicalAddress;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.ui.CustomProgressDialog;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the logged-in user's profile, every field of its four groups in an editable field, and
 * saves the edited profile. Data comes back through onAction, with action 11 for the profile,
 * 12 for the save and 3 for the dealer logo.
 */
public class ProfileActivity extends BaseActivity implements SyncMan.OnActionListener, View.OnClickListener {

    private static final String TAG = ProfileActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private CustomProgressDialog dlgProgress;

    private FrgDrawer frgDrawer;
    private FrgBottomBar frgBottomBar;

    protected User user;
    private SyncMan syncMan;

    private LinearLayout profileFields;
    private Button btnSave;

    private Profile profile;
    // one field per profile value, in the order they are shown and read back
    private ArrayList<EditText> fields = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        user = User.getInstance();
        // With no session, the screen closes at once, and none of the views, drawer wiring or
        // requests below are set up.
        if (!user.isLoggedIn()) {
            Toast.makeText(this, getString(R.string.error_not_logged_in), Toast.LENGTH_LONG).show();
            finish();
            Utils.setAnim(this);
        } else {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            dlgProgress = new CustomProgressDialog(this);
            syncMan = new SyncMan(this);

            profileFields = (LinearLayout) findViewById(R.id.profile_fields);
            btnSave = (Button) findViewById(R.id.btn_save);

            frgBottomBar = (FrgBottomBar) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
            frgDrawer = (FrgDrawer) getSupportFragmentManager().findFragmentById(R.id.frg_drawer);

            // The toggle ties the action bar's home icon to the drawer. Because the same object is
            // the drawer listener, the icon follows the drawer as it opens and closes.
            drawerToggle = new ActionBarDrawerToggle(this,
                    drawerLayout,
                    R.drawable.ic_navigation_drawer,
                    R.string.drawer_open,
                    R.string.drawer_close);

            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.setDrawerIndicatorEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            syncMan.setOnActionListener(this);
            // Saving is possible once the profile has been loaded.
            btnSave.setEnabled(false);
            btnSave.setOnClickListener(this);

            // This dialog is dismissed by the profile reply in onAction, whether it succeeds or
            // fails.
            dlgProgress.show();
            syncMan.getProfile(user.getUsername());

            // Without plan details there is no logo request, and the drawer's dealer name and
            // username are not set here.
            if (user.getPlanDetails() != null) {
                syncMan.getDealerLogo(user.getPlanDetails().getDealerLogo());
                // The labels are set only when the drawer fragment reports itself ready; otherwise
                // this call leaves them unset.
                if (frgDrawer.isReady()) {
                    frgDrawer.setDealerName(user.getPlanDetails().getDealerTitle());
                    frgDrawer.setUsername(user.getUsername());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon, opening or closing the drawer, and then
        // nothing below runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_rate_app) {
            Utils.openGooglePlay(this);
        } else if (item.getItemId() == R.id.action_logout) {
            // The in-memory session ends first, then the stored username and password are removed
            // so the saved login is not used again.
            User.getInstance().logout();

            SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.remove(Constants.LOGGED_IN_USERNAME);
            ed.remove(Constants.LOGGED_IN_PASSWORD);
            ed.commit();

            Intent restartIntent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every screen in the task, so Back on the
            // login screen cannot return here.
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
            finish();
            Utils.setAnim(this);
        }
        // Every item, handled above or not, still goes on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing here, after onCreate and any restored state, makes the icon match whether the
        // drawer is open.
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
        // The dialog cannot be cancelled by the user, so it is dismissed here rather than left
        // over a screen that is going away.
        if (dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
    }

    @Override
    public void onAction(int actionId, boolean success, Object data) {
        switch (actionId) {
            // profile loaded
            case 11:
                dlgProgress.dismiss();
                if (success) {
                    profile = (Profile) data;
                    // The parser adds the groups in this order: basic, mailing, physical, account.
                    ProfileBasicInfo basic = (ProfileBasicInfo) profile.getGroups().get(0);
                    ProfileMail mail = (ProfileMail) profile.getGroups().get(1);
                    ProfilePhysicalAddress physical = (ProfilePhysicalAddress) profile.getGroups().get(2);
                    ProfileAccount account = (ProfileAccount) profile.getGroups().get(3);

                    // Clearing the views and the list first makes a repeated reply rebuild the
                    // form. Otherwise a second copy would be appended while the first copy's
                    // fields kept the indexes that onClick reads.
                    profileFields.removeAllViews();
                    fields.clear();
                    // These 27 calls fix each value's index: basic info takes 0 to 11, mailing 12
                    // to 16, physical 17 to 23 and account 24 to 26. For example, Mailing state is
                    // 12 plus its position 2 within mailing, giving index 14.
                    addField("Dealer", basic.getDealer());
                    addField("First name", basic.getFirstName());
                    addField("Middle name", basic.getMiddleName());
                    addField("Last name", basic.getLastName());
                    addField("Primary email", basic.getPrimaryEmail());
                    addField("Secondary email", basic.getSecondaryEmail());
                    addField("Home phone", basic.getPhoneHome());
                    addField("Work phone", basic.getPhoneWork());
                    addField("Cell phone", basic.getPhoneCell());
                    addField("Birth year", basic.getDobYear());
                    addField("Birth month", basic.getDobMonth());
                    addField("Birth day", basic.getDobDay());
                    addField("Mailing address line 1", mail.getMailingAddressLine1());
                    addField("Mailing address line 2", mail.getMailingAddressLine2());
                    addField("Mailing state", mail.getState());
                    addField("Mailing zip", mail.getZip());
                    addField("Mailing city", mail.getCityName());
                    addField("Physical address first name", physical.getFirstName());
                    addField("Physical address last name", physical.getLastName());
                    addField("Physical address line 1", physical.getPhysicalAddressLine1());
                    addField("Physical address line 2", physical.getPhysicalAddressLine2());
                    addField("Physical state", physical.getPhysicalState());
                    addField("Physical zip", physical.getPhysicalZipZip());
                    addField("Physical city", physical.getPhysicalCityName());
                    addField("Username", account.getUserName());
                    addField("Secret question", account.getSecretQuestion());
                    addField("Secret answer", account.getSecretAnswer());
                    // Enabled only now, because onClick dereferences profile and reads all 27
                    // fields, which exist only after this branch.
                    btnSave.setEnabled(true);
                } else {
                    // On failure the save button stays disabled and the form keeps whatever it
                    // showed before.
                    Toast.makeText(this, getString(R.string.error_no_intenet), Toast.LENGTH_LONG).show();
                }
                break;
            // profile saved
            case 12:
                dlgProgress.dismiss();
                // Either outcome only shows a toast; the fields keep the edited values in both
                // cases.
                Toast.makeText(this, getString(success ? R.string.profile_saved : R.string.profile_save_error),
                        Toast.LENGTH_LONG).show();
                break;
            // dealer logo loaded
            case 3:
                // A failed logo load leaves the bottom bar and drawer unchanged, and this reply
                // never touches the progress dialog.
                if (success) {
                    Bitmap logo = (Bitmap) data;
                    frgBottomBar.setDealerLogo(logo);
                    frgDrawer.setLogo(logo);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Java evaluates each setter's argument left to right, so i runs from 0 to 26 in
            // display order. Each setter's return value receives the next call in the chain.
            case R.id.btn_save:
                // The fields are read back in the order addField showed them.
                int i = 0;
                ((ProfileBasicInfo) profile.getGroups().get(0)).setDealer(value(i++)).setFirstName(value(i++))
                        .setMiddleName(value(i++)).setLastName(value(i++)).setPrimaryEmail(value(i++))
                        .setSecondaryEmail(value(i++)).setPhoneHome(value(i++)).setPhoneWork(value(i++))
                        .setPhoneCell(value(i++)).setDobYear(value(i++)).setDobMonth(value(i++))
                        .setDobDay(value(i++));
                ((ProfileMail) profile.getGroups().get(1)).setMailingAddressLine1(value(i++))
                        .setMailingAddressLine2(value(i++)).setState(value(i++)).setZip(value(i++))
                        .setCityName(value(i++));
                ((ProfilePhysicalAddress) profile.getGroups().get(2)).setFirstName(value(i++))
                        .setLastName(value(i++)).setPhysicalAddressLine1(value(i++))
                        .setPhysicalAddressLine2(value(i++)).setPhysicalState(value(i++))
                        .setPhysicalZipZip(value(i++)).setPhysicalCityName(value(i++));
                ((ProfileAccount) profile.getGroups().get(3)).setUserName(value(i++))
                        .setSecretQuestion(value(i++)).setSecretAnswer(value(i++));

                // The edits were written into the Profile object that was loaded, so toXML sends
                // the loaded profile with these changes applied; reply 12 closes the dialog.
                dlgProgress.show();
                syncMan.updateProfile(user.getUsername(), profile.toXML());
                break;
        }
    }

    /**
     * The list position of each field is its index for value. A null pValue shows as an empty
     * field and is read back as an empty string.
     */
    private void addField(String pLabel, String pValue) {
        TextView label = new TextView(this);
        label.setText(pLabel);
        profileFields.addView(label);
        EditText field = new EditText(this);
        field.setText(pValue);
        profileFields.addView(field);
        fields.add(field);
    }

    private String value(int pIndex) {
        // An index past the last field throws IndexOutOfBoundsException, so the reads in onClick
        // must match the number of addField calls.
        return fields.get(pIndex).getText().toString();
    }
}

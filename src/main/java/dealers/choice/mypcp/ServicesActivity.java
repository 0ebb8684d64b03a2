/*
 * Shows the logged-in user's coupons in four swipeable tabs (all, used, remaining in the contract,
 * gifted), with a navigation drawer and a dealer logo, loading everything through SyncMan.
 * onCreate leaves at once with a toast if no one is logged in. Otherwise it builds the fragments,
 * adapter and drawer toggle, shows the progress dialog, requests the coupons and, 500 ms later,
 * the dealer logo. Results come back in onAction under an integer response id. The coupon map is
 * kept in couponsData so fragments that become ready later can be filled in onFragmentReady.
 * Sending or deleting a gift shows the dialog and, on success, reloads the coupons.
 */
package dealers.choice.mypcp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.viewpagerindicator.TabPageIndicator;

import dealers.choice.mypcp.adapters.FragmentAdapter;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.interfaces.FragmentConnection;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.ui.CustomProgressDialog;
import dealers.choice.mypcp.utils.Console;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ServicesActivity extends BaseActivity implements
		SyncMan.OnActionListener, View.OnClickListener, FragmentConnection {

	@SuppressWarnings("unused")
	private final static String TAG = "ServicesActivity";

	private User user;
	private ActionBarDrawerToggle drawerToggle;
	private SyncMan syncMan;
	/**
	 * Both are FrgCoupons; they differ only by their title argument, and onFragmentReady tells
	 * them apart by reference.
	 */
	private FrgCoupons frgAllCoupons, frgUsedCoupons;
	private DrawerLayout drawerLayout;
	private TabPageIndicator titleIndicator;
	private FragmentAdapter fragmentAdapter;
	private ViewPager viewPager;
	private FrgGiftedCoupons frgGiftedCoupons;
	private FrgRemainingCoupons frgRemainingCoupons;
	// Coupons grouped by type: type<key> --> list of coupons.
	private HashMap<String, ArrayList<Coupon>> couponsData;

	private FrgBottomBar frgBottomBar;

	private FrgDrawer frgDrawer;
	/**
	 * Shown before the coupon request in onCreate and before each gift call; dismissed in onAction
	 * for responses 4, 5 and 6, and in onPause.
	 */
	private CustomProgressDialog dlgProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);

		user = User.getInstance();
		// Without a logged-in user none of the fields below are set and the activity finishes.
		if (!user.isLoggedIn()) {
			Toast.makeText(this, getString(R.string.error_not_logged_in),
					Toast.LENGTH_LONG).show();
			finish();
			Utils.setAnim(this);
		} else {
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			dlgProgress = new CustomProgressDialog(this);
			syncMan = new SyncMan(this);
			frgBottomBar = (FrgBottomBar) getSupportFragmentManager()
					.findFragmentById(R.id.bottom_bar);

			viewPager = (ViewPager) findViewById(R.id.viewpager);
			titleIndicator = (TabPageIndicator) findViewById(R.id.titles);
			frgAllCoupons = new FrgCoupons(); // Gets and displays all the coupons.
			frgUsedCoupons = new FrgCoupons(); //used to display used coupons
			frgRemainingCoupons = new FrgRemainingCoupons(); //used to display the remaining coupons in the contract
			frgGiftedCoupons = new FrgGiftedCoupons(); // used to display gifted coupons
			frgDrawer = (FrgDrawer) getSupportFragmentManager()
					.findFragmentById(R.id.frg_drawer);
			fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
					this);
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
					R.drawable.ic_navigation_drawer, R.string.drawer_open,
					R.string.drawer_close);

			// fragment title
			Bundle bAll = new Bundle();
			// Both FrgCoupons instances are built the same way except for this title argument.
			bAll.putString(Constants.KEY_FRG_TITLE, "All");
			frgAllCoupons.setArguments(bAll);
			// fragment title
			Bundle bUsed = new Bundle();
			bUsed.putString(Constants.KEY_FRG_TITLE, "Used");
			frgUsedCoupons.setArguments(bUsed);

			// The toggle must also be the drawer listener so its indicator follows the drawer as
			// it opens and closes.
			drawerLayout.setDrawerListener(drawerToggle);
			drawerToggle.setDrawerIndicatorEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			syncMan.setOnActionListener(this);

			dlgProgress.show();

			// With four pages the farthest page is three away, so a limit of 4 keeps every tab's
			// fragment alive and able to take setItems.
			viewPager.setOffscreenPageLimit(4);

			// The order of these calls sets the tab order: 0 All, 1 Used, 2 Remaining, 3 Gifted.
			fragmentAdapter.add(frgAllCoupons);
			fragmentAdapter.add(frgUsedCoupons);
			fragmentAdapter.add(frgRemainingCoupons);
			fragmentAdapter.add(frgGiftedCoupons);

			viewPager.setAdapter(fragmentAdapter);
			titleIndicator.setViewPager(viewPager);

			// Only the all-coupons fragment is given this activity as its FragmentConnection here.
			frgAllCoupons.setFragmentConnection(ServicesActivity.this);

			// Asynchronous; the result arrives in onAction case 4, which dismisses the dialog
			// shown above.
			syncMan.getCoupons(user.getUsername());

			// With no plan details there is no logo request, and onAction does not fill the
			// drawer's dealer name either.
			if (user.getPlanDetails() != null) {
				// fetch the dealer logo after a short delay
				Handler handler = new Handler();
				// The runnable reads the plan details again when it runs, 500 ms after onCreate.
				handler.postDelayed(new Runnable() {
					public void run() {
						syncMan.getDealerLogo(user.getPlanDetails()
								.getDealerLogo());
					}
				}, 500);

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;

		// The toggle handles taps on the home/drawer icon first; only other items reach the checks
		// below.
		if (drawerToggle.onOptionsItemSelected(item)) {
			retVal = true;
		} else {
			if (item.getItemId() == R.id.action_rate_app) {
				Utils.openGooglePlay(ServicesActivity.this);
			} else if (item.getItemId() == R.id.action_logout) {
				// Log the user out
				User.getInstance().logout();

				// remove credentials
				SharedPreferences prefs = getSharedPreferences(
						Constants.PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				ed.remove(Constants.LOGGED_IN_USERNAME);
				ed.remove(Constants.LOGGED_IN_PASSWORD);
				// commit writes synchronously, so the saved credentials are gone before
				// LoginActivity starts.
				ed.commit();

				Intent restartIntent = new Intent(ServicesActivity.this,
						LoginActivity.class);
				// CLEAR_TASK together with NEW_TASK empties the existing task, so Back from the
				// login screen cannot return here.
				restartIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(restartIntent);
				finish();
				Utils.setAnim(this);
			}

			// Items handled above still return the superclass result.
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the state restore, so the indicator matches whether the drawer is open or
		// closed.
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

		// A response that arrives later dismisses the dialog again in onAction.
		if (dlgProgress.isShowing()) {
			dlgProgress.dismiss();
		}
	}

	@Override
	public void onAction(int pResponseId, boolean pSuccess, Object pData) {
		switch (pResponseId) {

		case 4: // coupons received
			dlgProgress.dismiss();
			if (pSuccess) {
				// The coupons are grouped in a Hash Map by type:
				// Availed - the Used Coupons fragment
				// New - the Remaining Coupons fragment
				// SharedContracts - the Gifted Coupons fragment
				couponsData = (HashMap<String, ArrayList<Coupon>>) pData;

				// A fragment that is not ready yet is skipped here and filled from the stored
				// couponsData when it calls onFragmentReady.
				if (frgAllCoupons.isReady()) {
					frgAllCoupons.setItems(couponsData.get(Constants.KEY_ALL));
				}
				if (frgUsedCoupons.isReady()) {
					frgUsedCoupons.setItems(couponsData.get(Constants.KEY_USED));

				}
				if (frgRemainingCoupons.isReady()){
					frgRemainingCoupons.setItems(couponsData.get(Constants.KEY_REMAINING));
				}
				Console.debug(TAG, "frgGiftedCoupons. " + frgGiftedCoupons.isReady(), "dev_user");
				if (frgGiftedCoupons.isReady()) {
					frgGiftedCoupons.setItems(couponsData.get(Constants.KEY_GIFTED));

				}
				// FragmentAdapter asks each fragment for its tab title and badge, so the indicator
				// is refreshed after the items change.
				titleIndicator.notifyDataSetChanged();

				// The drawer fragment may not be ready yet, and plan details can be null.
				if (frgDrawer.isReady() && user.getPlanDetails() != null) {
					frgDrawer.setDealerName(user.getPlanDetails()
							.getDealerTitle());
					frgDrawer.setUsername(user.getUsername());
				}


			} else {
				Toast.makeText(this, getString(R.string.error_no_intenet),
						Toast.LENGTH_LONG).show();
				// Without coupons there is nothing to show, so a failed load closes the screen.
				finish();
			}
			break;
		case 3: // dealer logo received
			if (pSuccess) {
				Bitmap b = (Bitmap) pData;

				// The same bitmap goes to both views; no dialog dismissal is needed because the
				// logo request never showed one.
				frgBottomBar.setDealerLogo(b);
				frgDrawer.setLogo(b);
			}
			break;
		case 5: // gift sent
			dlgProgress.dismiss();
			if (pSuccess){
				Toast.makeText(this, getString(R.string.gift_sent),
						Toast.LENGTH_LONG).show();
				// Reloading sends a new case 4 response, which refills every tab with the changed
				// gift state.
				syncMan.getCoupons(user.getUsername());
			}
			else {
				Toast.makeText(this, getString(R.string.gift_sent_error),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 6: // gift deleted
			dlgProgress.dismiss();
			if (pSuccess){
				Toast.makeText(this, getString(R.string.gift_delete),
						Toast.LENGTH_LONG).show();
				// Same reload as after a sent gift, so the deleted gift leaves the lists.
				syncMan.getCoupons(user.getUsername());
			}
			else {
				Toast.makeText(this, getString(R.string.gift_delete_error),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void closeDrawer() {
		super.closeDrawer();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}


	@Override
	public void onFragmentReady(Fragment pFragment) {
		// Gifted fragments are checked first; the FrgCoupons instances are then matched by
		// identity against the current fields.
		if (pFragment instanceof FrgGiftedCoupons) {
			if (couponsData != null) {
				frgGiftedCoupons.setItems(couponsData.get(Constants.KEY_GIFTED));
			}
		} else if (pFragment instanceof FrgCoupons) {
			if (couponsData != null) {
				if (pFragment == frgAllCoupons) {
					frgAllCoupons.setItems(couponsData.get(Constants.KEY_ALL));
				}
				else if (pFragment == frgUsedCoupons) {
					frgUsedCoupons.setItems(couponsData.get(Constants.KEY_USED));
				}
				else if (pFragment == frgRemainingCoupons){
					frgRemainingCoupons.setItems(couponsData.get(Constants.KEY_REMAINING));
				}
			}
		}
		// Refreshes the tab titles each time any fragment reports ready.
		if (titleIndicator != null)
			titleIndicator.notifyDataSetChanged();
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, so on first start it replaces the fragments and
		// adapter built there; the fields always point at the newest instances, which onAction and
		// onFragmentReady fill.
		frgAllCoupons = new FrgCoupons(); // Gets and displays all the coupons.
		frgUsedCoupons = new FrgCoupons(); //used to display used coupons
		frgRemainingCoupons = new FrgRemainingCoupons(); //used to display the remaining coupons in the contract
		frgGiftedCoupons = new FrgGiftedCoupons(); // used to display gifted coupons
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				this);
		
		// fragment title
		Bundle bAll = new Bundle();
		bAll.putString(Constants.KEY_FRG_TITLE, "All");
		frgAllCoupons.setArguments(bAll);
		// fragment title
		Bundle bUsed = new Bundle();
		bUsed.putString(Constants.KEY_FRG_TITLE, "Used");
		frgUsedCoupons.setArguments(bUsed);
		// Same limit as in onCreate: all four pages stay alive.
		viewPager.setOffscreenPageLimit(4);

		fragmentAdapter.add(frgAllCoupons);
		fragmentAdapter.add(frgUsedCoupons);
		fragmentAdapter.add(frgRemainingCoupons);
		fragmentAdapter.add(frgGiftedCoupons);
		viewPager.setAdapter(fragmentAdapter);
		
		// On first start this is a second coupon request after the one in onCreate; case 4
		// dismisses the dialog whether or not it is showing.
		syncMan.getCoupons(user.getUsername());
	}

	/**
	 * The dialog is dismissed by onAction case 5, which reloads the coupons on success.
	 */
	public void sendGift(String emailAddress, String contractId) {
		dlgProgress.show();
		syncMan.sendGift(emailAddress, contractId);

	}
	
	/**
	 * The dialog is dismissed by onAction case 6, which reloads the coupons on success.
	 */
	public void deleteGift(String pSharedContractId) {
		dlgProgress.show();
		syncMan.deleteGift(pSharedContractId);
	}

}

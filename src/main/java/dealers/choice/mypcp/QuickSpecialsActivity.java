/*
 * Shows the logged-in user's quick specials in a list fetched through SyncMan, and opens a detail
 * dialog for a tapped row whose body placeholders are filled from the user's plan details. Every
 * SyncMan result comes back through onAction, keyed by action id, so list loading, logo loading
 * and detail loading share one callback. The field selectedSpecial links the steps: onItemClick
 * sets it before requesting details, and both the detail rendering and the share handlers read it
 * later. Sharing goes through the bundled Facebook client, which opens the publish dialog at once
 * when the session is valid and otherwise authorizes first and publishes from LoginDialogListener.
 * Without a logged-in user the screen closes during onCreate.
 */
package dealers.choice.mypcp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dealers.choice.mypcp.adapters.CouponRemoveableAdapter;
import dealers.choice.mypcp.adapters.QuickSpecialsAdapter;
import dealers.choice.mypcp.data.QuickSpecial;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.facebook.AsyncFacebookRunner;
import dealers.choice.mypcp.facebook.BaseDialogListener;
import dealers.choice.mypcp.facebook.BaseRequestListener;
import dealers.choice.mypcp.facebook.DialogError;
import dealers.choice.mypcp.facebook.Facebook;
import dealers.choice.mypcp.facebook.FacebookError;
import dealers.choice.mypcp.facebook.SessionEvents;
import dealers.choice.mypcp.facebook.SessionStore;
import dealers.choice.mypcp.facebook.Util;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.ui.CustomProgressDialog;
import dealers.choice.mypcp.utils.Console;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of SyncMan requests arrive through onAction, and row taps arrive through onItemClick.
 */
public class QuickSpecialsActivity extends BaseActivity implements SyncMan.OnActionListener,
        View.OnClickListener, CouponRemoveableAdapter.OnSubviewClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "QuickSpecialsActivity";

    private ListView list;
    private QuickSpecialsAdapter adapter;

    private FrgBottomBar frgBottomBar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The User singleton, read again in each callback for the username and for plan details, which
     * may be null.
     */
    protected User user;
    private CustomProgressDialog dlgProgress;
    private SyncMan syncMan;
    private FrgDrawer frgDrawer;
    private TextView txtUserDetails, txtDealerDetails;
    /**
     * A new dialog is built on every row tap; it stays null until the first tap, and the detail
     * branch of onAction checks for that before touching its views.
     */
    private AlertDialog dlgQuickSpecialViewer;

    /**
     * The Facebook client, its async runner and the session listeners are created in onCreate; the
     * listeners are removed again in onDestroy.
     */
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    private SessionListener mSessionListener;
    private SampleAuthListener mAuthListener;
    private SampleLogoutListener mLogoutListener;
    private SharedPreferences mPrefs;

    /**
     * The summary item last tapped; it is set before the detail request so the response and the
     * share handlers read the matching title, dealer title and link.
     */
    private QuickSpecial selectedSpecial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_specials);
		
		user = User.getInstance();
		// When nobody is logged in the activity finishes at once and none of the fields below are
		// assigned.
		if (!user.isLoggedIn()) {
			Toast.makeText(this, getString(R.string.error_not_logged_in), Toast.LENGTH_LONG).show();
			finish();
			Utils.setAnim(this);
		} else {
			mSessionListener = new SessionListener();
			drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
			dlgProgress = new CustomProgressDialog(this);
			syncMan = new SyncMan(this);
			txtUserDetails = (TextView)findViewById(R.id.txt_user_details);
			txtDealerDetails = (TextView)findViewById(R.id.txt_dealer_details);
			frgBottomBar = (FrgBottomBar)getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
			list = (ListView)findViewById(R.id.qs_list);
			adapter = new QuickSpecialsAdapter(this);
			mPrefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
			frgDrawer = (FrgDrawer)getSupportFragmentManager().findFragmentById(R.id.frg_drawer);
			drawerToggle = new ActionBarDrawerToggle(
					this,
					drawerLayout,
					R.drawable.ic_navigation_drawer,
					R.string.drawer_open,
					R.string.drawer_close
			);
			
			// The header occupies list position 0, so onItemClick shifts positions by one to reach
			// adapter items.
			list.addHeaderView(getLayoutInflater().inflate(R.layout.list_header_quick_specials, null));
			adapter.setOnSubViewClickListener(this);
			// The toggle listens to drawer open and close events so its indicator follows the
			// drawer state.
			drawerLayout.setDrawerListener(drawerToggle);
			drawerToggle.setDrawerIndicatorEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			syncMan.setOnActionListener(this);
			list.setOnItemClickListener(this);
			list.setAdapter(adapter);
			
			// log the signing key hashes of this package
			try {
	            // GET_SIGNATURES is needed for info.signatures to be filled.
	            PackageInfo info = getPackageManager().getPackageInfo(
	                    "dealers.choice.mypcp", 
	                    PackageManager.GET_SIGNATURES);
	            // Each signing certificate is digested on its own and logged as one Base64 line;
	            // if the package lookup or the digest algorithm fails, nothing is logged and
	            // creation goes on.
	            for (Signature signature : info.signatures) {
	                MessageDigest md = MessageDigest.getInstance("SHA");
	                md.update(signature.toByteArray());
	                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	                }
	        } catch (PackageManager.NameNotFoundException e) {

	        } catch (NoSuchAlgorithmException e) {

	        }
			
			// The spinner stays up until the list result reaches onAction, which dismisses it on
			// success and failure alike, or until onPause.
			dlgProgress.show();
			syncMan.getQuickSpecials(user.getUsername());
			if (user.getPlanDetails() != null) {
				// The logo request is posted 500 ms after the list request and is only made when
				// plan details exist.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						syncMan.getDealerLogo(user.getPlanDetails().getDealerLogo());
					}
				}, 500);
			}
			
			// Without plan details both text views keep their layout default visibility.
			if (user.getPlanDetails() != null) {
				txtUserDetails.setText(getString(R.string.user_welcome,
		        		user.getPlanDetails().getCustomerName()));
		        txtDealerDetails.setText(getString(R.string.dealer_details,
	        		user.getPlanDetails().getDealerTitle()));
		        txtUserDetails.setVisibility(View.VISIBLE);
		        txtDealerDetails.setVisibility(View.VISIBLE);
			}

			// initialize facebook
			
			mFacebook = new Facebook(Constants.FB_APP_ID);
	        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	        // Restoring a saved session lets isSessionValid be true on the first share tap, so no
	        // new authorization is needed.
	        SessionStore.restore(mFacebook, this);
	        
	        // Four registrations go into the static SessionEvents registry, and onDestroy removes
	        // the same four objects.
	        SessionEvents.addAuthListener(mAuthListener = new SampleAuthListener());
	        SessionEvents.addLogoutListener(mLogoutListener = new SampleLogoutListener());
	        SessionEvents.addAuthListener(mSessionListener);
	        SessionEvents.addLogoutListener(mSessionListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
        // The drawer toggle gets the first chance at the item, so home taps open or close the
        // drawer; all other items still fall through to super for the returned value.
        if (drawerToggle.onOptionsItemSelected(item)) {
        	result = true;
        } else {
        	if (item.getItemId() == R.id.action_rate_app) {
        		Utils.openGooglePlay(this);
        	} else if (item.getItemId() == R.id.action_logout) {
        		// Logout clears the singleton and removes the stored username and password before
        		// returning to the login screen.
        		User.getInstance().logout();
        		SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
		        SharedPreferences.Editor ed = prefs.edit();
		        ed.remove(Constants.LOGGED_IN_USERNAME);
		        ed.remove(Constants.LOGGED_IN_PASSWORD);
		        // commit writes synchronously, so the credentials are gone before the login screen
		        // starts.
		        ed.commit();
		        Intent restartIntent = new Intent(this, LoginActivity.class);
		        // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so
		        // Back cannot return to this screen.
		        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(restartIntent);
		        finish();
		        Utils.setAnim(this);
        	}
        	result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer indicator consistent after a configuration change such as rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Both dialogs are dismissed as the activity leaves the foreground; the detail dialog is
    	// rebuilt on the next row tap.
    	if (dlgProgress.isShowing()) dlgProgress.dismiss();
    	if (dlgQuickSpecialViewer != null && dlgQuickSpecialViewer.isShowing())
    		dlgQuickSpecialViewer.dismiss();
    }
        
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The listeners added in onCreate leave the static registry with this screen.
    	SessionEvents.removeAuthListener(mAuthListener);
    	SessionEvents.removeLogoutListener(mLogoutListener);
    	SessionEvents.removeAuthListener(mSessionListener);
    	SessionEvents.removeLogoutListener(mSessionListener);
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onAction(int actionId, boolean success, Object data) {
        // The type of data depends on the action id: a Bitmap for the logo, a list of QuickSpecial
        // for the list and one QuickSpecial for the details. Other ids are ignored.
        switch (actionId) {
        case 3: // dealer logo
        	// The same logo goes to both the bottom bar and the drawer; on failure both keep what
        	// they had.
        	if (success) frgBottomBar.setDealerLogo((Bitmap)data);
        	if (success) frgDrawer.setLogo((Bitmap)data);
        	break;
        case 7: // quick specials list
        	// The spinner is dismissed before success is checked, so a failed load does not leave
        	// it on screen.
        	dlgProgress.dismiss();
        	if (success) {
        		ArrayList<QuickSpecial> specials = (ArrayList<QuickSpecial>)data;
        		// The adapter's items are replaced and the list redraws; on failure the list keeps
        		// its previous items, which are none on the first load.
        		adapter.setItems(specials);
        		adapter.notifyDataSetChanged();
        	}
        	// The drawer labels are filled only once the drawer fragment reports ready and plan
        	// details exist.
        	if (frgDrawer.isReady() && user.getPlanDetails() != null) {
        		frgDrawer.setDealerName(user.getPlanDetails().getDealerTitle());
        		frgDrawer.setUsername(user.getUsername());
        	}
        	break;
        case 8: // single quick special details
        	dlgProgress.dismiss();
        	if (dlgQuickSpecialViewer != null) {
        		// The progress area is swapped for the details area even when the request failed,
        		// in which case the details stay unfilled.
        		dlgQuickSpecialViewer.findViewById(R.id.progress_holder).setVisibility(View.GONE);
        		dlgQuickSpecialViewer.findViewById(R.id.details_holder).setVisibility(View.VISIBLE);
	        	if (success) {
	        		QuickSpecial special = (QuickSpecial)data;
	        		((TextView)dlgQuickSpecialViewer.findViewById(R.id.qs_title)).setText(special.getTitle());
	        		// Built as HTML: the body followed by a line break, or empty when the special
	        		// has no body.
	        		String details = "";
	        		if (special.getBody() != null) {
	        			String body = special.getBody();
	        			// Each customer token is replaced only when its value is non-null, because
	        			// String.replace throws on a null replacement; a skipped token stays in
	        			// the text. For example, "Hi [CustomerFName]" with first name "Ann"
	        			// becomes "Hi Ann".
	        			if (user.getPlanDetails() != null) {
	        				if (user.getPlanDetails().getCustomerFName() != null)
	        					body = body.replace("[CustomerFName]", user.getPlanDetails().getCustomerFName());
	        				if (user.getPlanDetails().getCustomerLName() != null)
	        					body = body.replace("[CustomerLName]",
			        				user.getPlanDetails().getCustomerLName());
	        				if (user.getPlanDetails().getCustomerMName() != null)
	        					body = body.replace("[CustomerMName]",
			        				user.getPlanDetails().getCustomerMName());
	        				if (user.getPlanDetails().getContractNumber() != null)
			        			body = body.replace("[ContractNo]",
			        				user.getPlanDetails().getContractNumber());
	        			}
	        			// Dealer title and title come from the tapped summary item, while the
	        			// dates come from the detail response.
	        			body = body.replace("[DealerTitle]", selectedSpecial.getDealerTitle());
	        			body = body.replace("[QSTitle]", selectedSpecial.getTitle());
	        			body = body.replace("[EndDate]", special.getEndDate());
	        			body = body.replace("[StartDate]", special.getStartDate());
	        			details += body + "<br />";
	        		}
	        		((TextView)dlgQuickSpecialViewer.findViewById(R.id.qs_details))
	        			.setText(Html.fromHtml(details));
	        		
	        		// The share listener is set each time details arrive, and it reads
	        		// selectedSpecial at tap time.
	        		ImageButton btnShare = (ImageButton)dlgQuickSpecialViewer.findViewById(R.id.btn_share);
	        		btnShare.setOnClickListener( new View.OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			// With a valid session the stream.publish dialog opens at once; otherwise
	        			// authorize runs with the listed permissions, and LoginDialogListener
	        			// opens the same dialog once login succeeds.
	        			if (mFacebook.isSessionValid()) {
	      				Log.i("QuickSpecial", "session is valid!");
	
	      				Bundle parameters = new Bundle();
	
	      		        // "name" defaults to the app label and is overwritten by the special's
	      		        // title whenever a special is selected.
	      		        parameters.putString("name", "MyPCP");
	      		        if (user.getPlanDetails() != null) {
	      		        	parameters.putString("picture", user.getPlanDetails().getDealerLogo());
	      		        }
	      		        
	      		      if(selectedSpecial != null) {
	      		    	  Console.error(TAG, "selectedSpecial.getFbLink()1 " + selectedSpecial.getFbLink(), "devuser");
	      		          parameters.putString("link", selectedSpecial.getFbLink());
	      		          parameters.putString("name", selectedSpecial.getTitle());
	      		          parameters.putString("caption", "");
	      		          parameters.putString("description", selectedSpecial.getBody());
	      		      }
	      		    	        		        
	      		        mFacebook.dialog(QuickSpecialsActivity.this, "stream.publish",
	      		                   parameters, new SampleDialogListener());
	      		}else{
	      			mFacebook.authorize(QuickSpecialsActivity.this,
	      	                 new String[] {"publish_stream", "read_stream", "offline_access"},
	      	          new LoginDialogListener());
	      		       
	      		}
	        	}
	        	});
	        	}
        	}
        	break;
        }
    }

    @Override
	public void onClick(View v) {
	}
    
    @Override
	public void closeDrawer() {
		super.closeDrawer();
	}

	@Override
	public void onSubViewClick(View view, int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored; tapping the first special gives position 1,
		// which maps to adapter item 0.
		if (position > 0) {
			selectedSpecial = adapter.getItem(position - 1);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Each tap inflates a fresh layout; its views are filled later by the detail branch of
			// onAction.
			builder.setView(getLayoutInflater().inflate(R.layout.dlg_view_special, null));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setTitle("View QuickSpecial");
			dlgQuickSpecialViewer = builder.create();
			dlgQuickSpecialViewer.show();
			// The request is sent after show, so the dialog's progress area is visible while the
			// details load.
			syncMan.getQuickSpecialById(user.getUsername(), selectedSpecial.getId());
		}
	}
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     // Passes the result on to the Facebook client, so an authorization started by the share
	     // button can complete.
	     mFacebook.authorizeCallback(requestCode, resultCode, data);
	        
	 }
	 
	 /**
	  * Only logs auth results.
	  */
	 public class SampleAuthListener implements SessionEvents.AuthListener {
		  	    	
	        public void onAuthSucceed() {
	         Log.i("QuickSpecial", "sampleauthlistener:You have logged in! ");
	        }
	    	
	        public void onAuthFail(String error) {
	      Log.i("QuickSpecial", "sampleauthlistener:Login Failed: " + error);
	        }
	    }
 
	 /**
	  * Only logs the start and end of a logout.
	  */
	 public class SampleLogoutListener implements SessionEvents.LogoutListener {
		  	    	
	        public void onLogoutBegin() {
	             Log.i("QuickSpecial", "sampleloginBegin:You are logging out! ");
	        }
	    	
	        public void onLogoutFinish() {
	             Log.i("QuickSpecial", "samplelogoutfinish: You have logged out! ");
	        }
	    }
	 
	 /**
	  * After a successful authorization it builds the same parameters as the share button, and it
	  * opens the publish dialog only when a special is selected. Errors and cancellation are
	  * passed to SessionEvents.onLoginError.
	  */
	 private final class LoginDialogListener implements Facebook.DialogListener {
		  public void onComplete(Bundle values) {
	    	
		  Log.i("QuickSpecial", "LoginDialogListener: onComplete");
			 
	      Bundle parameters = new Bundle();
	      parameters.putString("name", "MyPCP");
	      if (user.getPlanDetails() != null) {
	      	parameters.putString("picture", user.getPlanDetails().getDealerLogo());
	      }
	      	        		        
	      if(selectedSpecial != null) {
	    	  Console.error(TAG, "selectedSpecial.getFbLink() " + selectedSpecial.getFbLink(), "devuser");
	          parameters.putString("link", selectedSpecial.getFbLink());
	          parameters.putString("name", selectedSpecial.getTitle());
	          parameters.putString("caption", "");
	          parameters.putString("description", selectedSpecial.getBody());
	          mFacebook.dialog(QuickSpecialsActivity.this, "stream.publish",
	             parameters, new SampleDialogListener());
	      }
	    }
		    	
		    	
		    public void onFacebookError(FacebookError error) {
		    	SessionEvents.onLoginError(error.getMessage());
		    }
		    	
		    public void onError(DialogError error) {
		    	SessionEvents.onLoginError(error.getMessage());
		    }
		    	
		    public void onCancel() {
		    	SessionEvents.onLoginError("Action Canceled");
		    }
		  }

	 /**
	  * Posts onLogoutFinish to a Handler created on the thread that runs onComplete.
	  */
	 private class LogoutRequestListener extends BaseRequestListener {
		  public void onComplete(String response) {
		     new Handler().post(new Runnable(){
		        public void run(){
		           SessionEvents.onLogoutFinish();
		        }
		    });
		    }
		  }

	   /**
	    * Handles the publish dialog result: a post_id means a post was made, so the post is
	    * fetched through the async runner and its id is saved in preferences under "post_id";
	    * without one only a log line is written.
	    */
	   public class SampleDialogListener extends BaseDialogListener {
		    public void onComplete(Bundle values) {
		                 final String postId = values.getString("post_id");
		                 if (postId != null) {
		                        Log.d("QuickSpecial", "Dialog Success! post_id=" + postId);
		    			 		
		                        mAsyncRunner.request(postId, new WallPostRequestListener());
		                        	    	
	                        mPrefs.edit().putString("post_id",postId).commit();
	                        	    			
		                 } else {
		                        Log.d("QuickSpecial", "No wall post made");
		                }
		    }
		    	
		  }
	   /**
	    * Parses the fetched post for its message and keeps "<empty>" when parsing fails. The toast
	    * is shown through runOnUiThread because AsyncFacebookRunner calls back on a background
	    * thread.
	    */
	   public class WallPostRequestListener extends BaseRequestListener {
		    public void onComplete(final String response) {
		                 String message = "<empty>";
		                 try {
		                        JSONObject json = Util.parseJson(response);
		                      message = json.getString("message");
		                 } catch (JSONException e) {
		                        Log.w("QuickSpecial", "JSON Error in response");
		                 } catch (FacebookError e) {
		                        Log.w("QuickSpecial", "Facebook Error: " + e.getMessage());
		                 }
		                 final String text = "Your Wall Post: " + message;
		                 QuickSpecialsActivity.this.runOnUiThread(new Runnable() {
		                       public void run() {
		                        Toast toast = Toast.makeText(getBaseContext(), "Event Posted", Toast.LENGTH_SHORT);
		                        toast.show();
		                  }
		                 });
		    }
		  }

	 /**
	  * Reacts only to auth success, with a log line, and to logout finish.
	  */
	 private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		  public void onAuthSucceed() {
			  Log.i("QuickSpecial", "sessionlistener:onauthSucceed" );
		  }
		  public void onAuthFail(String error) {
		    }
		  public void onLogoutBegin() {
		                  	
		}
		  public void onLogoutFinish() {
		   // clear the stored Facebook session
		   SessionStore.clear(getBaseContext());
		}}

}

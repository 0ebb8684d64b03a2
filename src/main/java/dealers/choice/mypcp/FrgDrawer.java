/*
 * Drives the navigation drawer: the user's name, the dealer's name and logo, a list of screens,
 * and a logout button. The host can set the name, dealer and logo before or after the views exist.
 * Values set early are stored in fields and applied in onCreateView. A tapped item starts its
 * activity on top of MainActivity, or replaces any other screen, and then asks the BaseActivity
 * host to close the drawer. Logout clears the session and the saved credentials and restarts at
 * LoginActivity in a new task.
 */
package dealers.choice.mypcp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dealers.choice.mypcp.adapters.DrawerAdapter;
import dealers.choice.mypcp.data.DrawerItem;
import dealers.choice.mypcp.data.MyPCPFragment;
import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

public class FrgDrawer extends MyPCPFragment implements AdapterView.OnItemClickListener , View.OnClickListener{
    private static final String TAG = "FrgDrawer";
    
    private View             mHolder        ;
    private ListView         mList          ;
    private DrawerAdapter    mAdapter       ;
    private TextView         mTxtUsername   ;
    private TextView         mTxtDealerName ;
    private ImageView        mImgDealerLogo ;
    private Button           mBtnLogout     ;
    
    /**
     * Stores values that arrive before onCreateView, and these are applied once the views exist.
     */
    private Bitmap           mLogo          ;
    private String           mUsername      ;
    private String           mDealer        ;

    private boolean mIsReady             ;
    
    @Override
    public boolean isReady() {
        return mIsReady;
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView(inflater, container, savedInstanceState);
        mHolder         = inflater.inflate( R.layout.frg_drawer, container, false );
        mList           = (ListView  )mHolder.findViewById( R.id.list              );
        mAdapter        = new DrawerAdapter( getActivity() );
        mTxtUsername    = (TextView  )mHolder.findViewById( R.id.txt_username      );
        mTxtDealerName  = (TextView  )mHolder.findViewById( R.id.txt_dealer_name   );
        mImgDealerLogo  = (ImageView )mHolder.findViewById( R.id.img_dealer_logo   );
        mBtnLogout      = (Button    )mHolder.findViewById( R.id.btn_logout        );
        mIsReady        = true;
      
        // Items are matched by id, not by position. That is why Services can sit above Profile
        // without any change to the switch.
        mAdapter.add( new DrawerItem( Constants.ID_HOME          , "Home"            , R.drawable.ic_drawer_home          ) );
        mAdapter.add( new DrawerItem( Constants.ID_QUICK_SPECIALS, "Quick specials"  , R.drawable.ic_drawer_quick_special ) );
        mAdapter.add( new DrawerItem( Constants.ID_PLAN_DETAILS  , "Plan details"    , R.drawable.ic_drawer_plan_details  ) );
        mAdapter.add( new DrawerItem( Constants.ID_SERVICES      , "Services"        , R.drawable.ic_drawer_services      ) );
        mAdapter.add( new DrawerItem( Constants.ID_PROFILE       , "Profile"         , R.drawable.ic_drawer_profile       ) );
        
        mList.setAdapter( mAdapter );
        mList.setOnItemClickListener( this );
        
        // Notifies the host only when a connection is set; the buffered values below are applied
        // after this call.
        if ( mFragmentConnection != null ) {
            mFragmentConnection.onFragmentReady( this );
        }
        
        if ( mLogo != null ) {
            mImgDealerLogo.setImageBitmap( mLogo );
        }
        
        if ( mUsername != null ) {
            mTxtUsername.setText( mUsername );
        }
        
        if ( mDealer != null ) {
            mTxtDealerName.setText( mDealer );
        }
        
        mBtnLogout.setOnClickListener( this );
        
        return mHolder;
    }
    
    public void setUsername( final String pUsername ) {
        // A non-null view means onCreateView has run, so the text is set directly and the stored
        // field is not updated.
        if ( mTxtUsername != null ) {
            mTxtUsername.setText( pUsername );
        } else {
            mUsername = pUsername;
        }
    }
    
    public void setDealerName( final String pDealerName ) {
        if ( mTxtDealerName != null ) {
            mTxtDealerName.setText( pDealerName );
        } else {
            mDealer = pDealerName;
        }
    }
        
    public void setLogo( final Bitmap logo ) {
        if ( mImgDealerLogo != null ) {
            mImgDealerLogo.setImageBitmap( logo );
        } else {
            mLogo = logo;
        }
    }
    
    // OnItemClickListener--------------------------------------------
    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
        
        Intent intent;
        
        // The id is read through the adapter, so this relies on the list having no header rows
        // that would shift positions.
        final int itemId = mAdapter.getItem( position ).getId();
        switch ( itemId ) {
            case Constants.ID_HOME: {
                // A screen other than MainActivity is finished here; under the stacking rule
                // below, this reveals the MainActivity left beneath it. When MainActivity is
                // already showing, nothing happens except closing the drawer.
                if ( !( getActivity() instanceof MainActivity ) ) {
                    // 1. do not finish MainActivity
                    getActivity().finish();
                    Utils.setAnim( getActivity() );
                }
            } break;
            case Constants.ID_QUICK_SPECIALS: {
                if ( !( getActivity() instanceof QuickSpecialsActivity ) ) {
                    intent = new Intent( getActivity(), QuickSpecialsActivity.class );
                    // Started from MainActivity, the new screen goes on top and MainActivity stays
                    // below. Started from any other screen, that screen is finished first, so the
                    // stack stays at MainActivity plus one screen.
                    if ( getActivity() instanceof MainActivity ) {
                        // 1. do not finish MainActivity
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    } else {
                        getActivity().finish();
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    }
                } else {
                    // already on this screen: keep the drawer as it is
                    return;
                }
            } break;
            case Constants.ID_PLAN_DETAILS: {
                if ( !( getActivity() instanceof PlanDetailsActivity ) ) {
                    intent = new Intent( getActivity(), PlanDetailsActivity.class );
                    if ( getActivity() instanceof MainActivity ) {
                        // 1. do not finish MainActivity
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    } else {
                        getActivity().finish();
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    }
                } else {
                    // Returning before closeDrawer leaves the drawer open when the chosen screen
                    // is the current one.
                    return;
                }
            } break;
            case Constants.ID_PROFILE: {   
                if ( !( getActivity() instanceof ProfileActivity ) ) {
                    intent = new Intent( getActivity(), ProfileActivity.class );
                    if ( getActivity() instanceof MainActivity ) {
                        // 1. do not finish MainActivity
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    } else {
                        getActivity().finish();
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    }
                } else {
                    return;
                }
            } break;
            case Constants.ID_SERVICES: {   
                if ( !( getActivity() instanceof ServicesActivity ) ) {
                    intent = new Intent( getActivity(), ServicesActivity.class );
                    if ( getActivity() instanceof MainActivity ) {
                        // 1. do not finish MainActivity
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    } else {
                        getActivity().finish();
                        startActivity( intent );
                        Utils.setAnim( getActivity() );
                    }
                } else {
                    return;
                }
            } break;
        }
        
            ((BaseActivity)getActivity()).closeDrawer();
    }
    
    /**
     * onClick
     * This is called after the logout button is tapped. It logs the user out, finishes the current activity and starts the login activity
     */
    @Override
    public void onClick( final View pView ) {
        /** Emptying user session */
        User.getInstance().logout();
        
        /** Restarting application to show login activity */
        Intent restartIntent = new Intent (getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to a logged-in screen.
        restartIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        getActivity().startActivity( restartIntent );
        // finish does not destroy the activity at once, so the getActivity() calls below still
        // reach it to clear the preferences and set the animation.
        getActivity().finish();
        /** Emptying application preferences */
        SharedPreferences prefs = getActivity().getSharedPreferences( Constants.PREFS_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove( Constants.LOGGED_IN_USERNAME );
        ed.remove( Constants.LOGGED_IN_PASSWORD );
        // commit writes the removals synchronously, so the saved username and password are gone
        // when this call returns.
        ed.commit();
        Utils.setAnim( getActivity() );
    }
}

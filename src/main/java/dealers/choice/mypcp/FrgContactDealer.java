/*
 * Shows a borderless dialog that lets the user phone or email a dealer. The dealer's name, phone
 * and email arrive as arguments under Constants keys, which FrgBottomBar fills in. The call button
 * opens the dialer and the email button opens a mail-app chooser. After either action starts, the
 * tap is logged through SyncMan with the username and dealer code, but only if the user has plan
 * details.
 */
package dealers.choice.mypcp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.utils.Constants;

public class FrgContactDealer extends DialogFragment implements
                                                     SyncMan.OnActionListener   ,
                                                     View.OnClickListener
{
    private static final String TAG = "FrgQuickSpecialViewer";
    
    private Button  mBtnCall        ;
    private Button  mBtnClose       ;
    private Button  mBtnEmail       ;
    private TextView mTxtDealerName ;
    
    private String           mDealerName     ;
    private String           mPhoneNumber    ;
    private String           mEmail          ;
    private SyncMan          mSyncMan        ;
    private User             mUser           ;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );
        // The title feature must be requested before the dialog's content is set, so this call
        // comes before the view is inflated and returned.
        getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame around it.
        getDialog().getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        View holder = inflater.inflate( R.layout.dlg_contact_dealer, container, false );
        
        mBtnCall    = (Button)holder.findViewById( R.id.btn_call        );
        mBtnClose   = (Button)holder.findViewById( R.id.btn_close       );
        mBtnEmail   = (Button)holder.findViewById( R.id.btn_email       );
        mTxtDealerName = (TextView)holder.findViewById( R.id.dealer_name   );
        mUser        = User.getInstance();
        
        Bundle args = getArguments();
        mSyncMan    = new SyncMan( getActivity() );
        mSyncMan.setOnActionListener( this );
        
        // With no arguments the name label keeps its layout text, and the phone and email stay
        // null, so the call and email buttons do nothing.
        if ( args != null ) {
            mDealerName  = args.getString( Constants.KEY_DEALER_NAME );
            mPhoneNumber = args.getString( Constants.KEY_DEALER_PHONE_NUMBER );
            mEmail       = args.getString( Constants.KEY_DEALER_EMAIL );
                
            mTxtDealerName.setText( "Contact "+mDealerName );
        }
        
        mBtnCall .setOnClickListener( this );
        mBtnClose.setOnClickListener( this );
        mBtnEmail.setOnClickListener( this );
        
        return holder;
    }

    // SyncMan.OnActionListener-------------------------------------------
    @Override
    public void onAction( final int pId, final boolean pSuccess, final Object pData ) {}

    // OnClickListener----------------------------------------------------
    @Override
    public void onClick( final View pView ) {
        switch ( pView.getId() ) {
            case R.id.btn_call: {
                if ( mPhoneNumber != null ) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent intentCall = new Intent( Intent.ACTION_DIAL );
                    intentCall.setData( Uri.parse( "tel:"+mPhoneNumber ) );
                    startActivity( intentCall );
                    
                    // The tap is logged only after the dialer has been started, and it is skipped
                    // when there are no plan details because the dealer code comes from them.
                    if (mUser.getPlanDetails() != null ) {
                        mSyncMan.logTelephoneClick( mUser.getUsername(),mUser.getPlanDetails().getDealerCode() );
                    }
                }
            } break;
            case R.id.btn_email: {
                if ( mEmail != null ) {
                    Intent intent = new Intent( Intent.ACTION_SEND );
                    // The message/rfc822 type limits the chooser to apps that handle email.
                    intent.setType( "message/rfc822" );
                    intent.putExtra( Intent.EXTRA_SUBJECT, "" );
                    // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped
                    // in a one-element array.
                    intent.putExtra( Intent.EXTRA_EMAIL, new String[] { mEmail } ); 
                    Intent mailer = Intent.createChooser( intent, null );
                    startActivity( mailer );
                    if (mUser.getPlanDetails() != null ) {
                        mSyncMan.logEmailClick( mUser.getUsername(),mUser.getPlanDetails().getDealerCode() );
                    }
                }
            } break;
            case R.id.btn_close: {
                dismiss();
            } break;
        }
    }
}

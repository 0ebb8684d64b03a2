/*
 * Shows a bottom bar that holds the dealer logo and a contact button, and opens the dealer contact
 * dialog from it. The bar is inflated in onCreateView and slides up when setDealerLogo supplies a
 * logo. A tap on the button reads the dealer's name, phone and email from the User singleton's
 * plan details and passes them to a new FrgContactDealer. onPause closes that dialog if it is
 * still showing.
 */
package dealers.choice.mypcp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.utils.Constants;

public class FrgBottomBar extends Fragment implements View.OnClickListener
{
    private static final String TAG = "FrgBottomBar";
    
    /**
     * Holds only the most recently opened contact dialog, so onPause can dismiss it.
     */
    private FrgContactDealer mFrgContactDealer;
    private RelativeLayout   mHolder;
    
    private Animation   slideUpAnim;
    private ImageView   mImgDealerLogo;
    private Button      mBtnContact;
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );
        mHolder = (RelativeLayout)inflater.inflate( R.layout.frg_bottom_bar, container, false );
        
        // The holder is made visible only when this animation starts, so a hidden bar appears at
        // the moment a logo arrives.
        slideUpAnim      = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_up );
        mImgDealerLogo   = (ImageView)mHolder.findViewById( R.id.img_dealer_logo );
        mBtnContact      = (Button)mHolder.findViewById( R.id.btn_contact );
        
        slideUpAnim.setAnimationListener( new Animation.AnimationListener()
        { @Override public void onAnimationStart         ( Animation pAnim ){ mHolder.setVisibility( View.VISIBLE ); }
          @Override public void onAnimationRepeat(final Animation pAnim ){}
          @Override public void onAnimationEnd (final Animation pAnim ){} } );
        
        mBtnContact.setOnClickListener( this );
        
        return mHolder;
    }
    
    /**
     * Needs onCreateView to have run first, because it uses the image view and the animation
     * created there.
     */
    public void setDealerLogo( final Bitmap pLogo ) {
        mImgDealerLogo.setImageBitmap( pLogo );
        // Clearing first lets the slide start over from the beginning when a logo is set again
        // while an earlier slide is still running.
        mHolder.clearAnimation();
        mHolder.startAnimation( slideUpAnim );
    }
    
    @Override
    public void onClick( final View v ) {
        Bundle args = new Bundle();
        User user   = User.getInstance();
        // Expects getPlanDetails() to be non-null here; the dialog reads these three values back
        // under the same keys.
        args.putString( Constants.KEY_DEALER_NAME        , user.getPlanDetails().getDealerTitle() );
        args.putString( Constants.KEY_DEALER_PHONE_NUMBER, user.getPlanDetails().getDealerPhone() );
        args.putString( Constants.KEY_DEALER_EMAIL       , user.getPlanDetails().getDealerEmail() );
        this.mFrgContactDealer = new FrgContactDealer();
        this.mFrgContactDealer.setArguments( args );
        mFrgContactDealer.show( getActivity().getSupportFragmentManager(), null );
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog when the host is paused, so it does not stay on screen when the bar's
        // screen goes away.
        if ( mFrgContactDealer != null &&
             mFrgContactDealer.isVisible() ) {
            mFrgContactDealer.dismiss();
        }
    }
}

/*
 * Lists coupons the user has gifted, under a header row, as a tab titled "Gifted" with its own
 * badge style. Like FrgCoupons, it tells the FragmentConnection host that it is ready, and it gets
 * its data through setItems. A tap on a row's sub-view opens a confirmation dialog. Confirming
 * asks the ServicesActivity host to delete that gift by its shared contract id.
 */
package dealers.choice.mypcp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dealers.choice.mypcp.adapters.CouponRemoveableAdapter;
import dealers.choice.mypcp.adapters.FragmentAdapter;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.MyPCPFragment;
import dealers.choice.mypcp.interfaces.FragmentConnection;

import java.util.ArrayList;

public class FrgGiftedCoupons extends MyPCPFragment implements FragmentAdapter.TitleIndicator , CouponRemoveableAdapter.OnSubviewClickListener {
    private static final String          TAG           = "FrgGiftedCoupons";
    protected CouponRemoveableAdapter    adapter  ;
    protected ListView                   list     ;
    protected String                     mTitle   ;
    protected boolean                    isReady = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View holder = inflater.inflate(R.layout.frg_all, container, false);
        list        = (ListView)holder.findViewById( R.id.list );
        
        adapter     = new CouponRemoveableAdapter( getActivity() );
        
        list.addHeaderView( getActivity().getLayoutInflater().inflate( R.layout.list_coupons_header_gifted, null ) );
        list.setAdapter(adapter);
        // The fragment listens for taps on each row's removable sub-view, which lead to
        // onSubViewClick.
        adapter.setOnSubviewClickListener( this );
        isReady = true;
        ((FragmentConnection)getActivity()).onFragmentReady( this );
        return holder;
    }
    
    @Override public String getTitle( final Context pContext ) { return "Gifted"; }

    /**
     * Needs onCreateView to have run. Because a new adapter is created here, the sub-view listener
     * must be attached again, or taps on the new rows would reach nothing.
     */
    public FrgGiftedCoupons setItems( final ArrayList<Coupon> pItems ) {
        adapter = new CouponRemoveableAdapter( getActivity() );
        if ( pItems != null ) {
            adapter.setItems( pItems );
        }
        
        list.setAdapter( adapter );
        adapter.setOnSubviewClickListener( this );
        
        return this;
    }

    @Override
    public Drawable getBadgeBackground(Context pContext) {
        return pContext.getResources().getDrawable(R.drawable.bg_badge_gifted);
    }

    @Override
    public String getBadgeText(Context pContext) {
        return (adapter != null)?Integer.toString(adapter.getCount()):"-";
    }
    
    @Override public void onAttach(Activity activity) { super.onAttach(activity); }
    @Override public boolean isReady() { return isReady; }
    
    @Override
    public void onSubViewClick( final View pView, final int pPosition )
    {
        // The coupon is captured when the row is tapped, so the Yes button deletes that gift even
        // if the list changes before the user answers.
        final Coupon selectedCoupon = adapter.getItem( pPosition );
        final AlertDialog dlgConfirm = new AlertDialog.Builder( getActivity() )
        .setTitle( "Confirm" )
        .setMessage( getString( R.string.reassign_gift ) )
        .create();
        // The cast requires that this fragment be hosted by ServicesActivity, which performs the
        // deletion.
        dlgConfirm.setButton( DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener()
        { @Override public void onClick( final DialogInterface dialog, final int which ) {
            ((ServicesActivity)getActivity()).deleteGift( selectedCoupon.getSharedContractId() );
        } } );
        // Cancel only closes the dialog and leaves the gift in place.
        dlgConfirm.setButton( DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
        { @Override public void onClick( final DialogInterface dialog, final int which ) { dlgConfirm.dismiss(); } } );
        dlgConfirm.show();
    }
}

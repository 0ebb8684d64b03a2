/*
 * Lists coupons under a header row in a retained fragment that a FragmentAdapter uses as a titled
 * tab with a badge. onCreateView builds an empty list and then tells the host activity, through
 * FragmentConnection, that the fragment is ready. After that the host calls setItems with the
 * data. The badge shows how many coupons the adapter holds.
 */
package dealers.choice.mypcp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dealers.choice.mypcp.adapters.CouponsAdapter;
import dealers.choice.mypcp.adapters.FragmentAdapter;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.MyPCPFragment;
import dealers.choice.mypcp.interfaces.FragmentConnection;
import dealers.choice.mypcp.utils.Constants;

import java.util.ArrayList;

public class FrgCoupons extends MyPCPFragment implements FragmentAdapter.TitleIndicator {
    private static final String   TAG             = "FrgAllCoupons"         ;
    protected CouponsAdapter      adapter         ;
    protected ListView            list            ;
    protected boolean             isReady         = false                   ;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance preserves the fields when the activity is recreated, but
        // onCreateView still rebuilds the views and the adapter each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View holder = inflater.inflate(R.layout.frg_all, container, false);
        list        = (ListView)holder.findViewById( R.id.list );
        
        adapter     = new CouponsAdapter( getActivity() );
        
        list.addHeaderView( getActivity().getLayoutInflater().inflate( R.layout.list_coupons_header, null ) );
        list.setAdapter(adapter);
        // isReady is set before the host is notified, so the host's callback can safely call
        // setItems. The cast requires the host activity to implement FragmentConnection.
        this.isReady = true;
        ((FragmentConnection)getActivity()).onFragmentReady( this );
        return holder;
    }
    
    @Override public String getTitle( Context pContext ) {
        // No arguments gives an empty title. Arguments without a title key give "All", and
        // otherwise the stored title is used.
        return getArguments() != null ?( getArguments().getString( Constants.KEY_FRG_TITLE) != null ?
                                          getArguments().getString( Constants.KEY_FRG_TITLE) : "All" ) : "";
    }
    
    /**
     * Must run after onCreateView, because it swaps a fresh adapter into the list. A null list
     * gives an empty adapter and a badge of 0.
     */
    public FrgCoupons setItems( final ArrayList<Coupon> pItems ) {
        adapter = new CouponsAdapter( getActivity() );
        if ( pItems != null ) {
            adapter.setItems( pItems );
        }
        
        list.setAdapter( adapter );
        
        return this;
    }

    @Override
    public Drawable getBadgeBackground(Context pContext) {
        return pContext.getResources().getDrawable(R.drawable.bg_badge);
    }

    @Override
    public String getBadgeText(Context pContext) {
        // The count comes from the adapter alone, so the header row added to the ListView is not
        // counted. "-" is shown only before any adapter exists.
        return (adapter != null)?Integer.toString(adapter.getCount()):"-";
    }
    
    @Override public void onAttach( Activity activity ) { super.onAttach(activity); }
    @Override public boolean isReady() { return isReady; }
}

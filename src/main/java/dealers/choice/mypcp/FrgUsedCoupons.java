/*
 * Shows the user's used coupons in a read-only list under a header and gives a pager its title and
 * count badge. Unlike the available list, it reports readiness from onAttach through the inherited
 * mFragmentConnection, before any view or adapter exists. setItems still needs onCreateView to
 * have run, because it sets the adapter on the list.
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
import dealers.choice.mypcp.utils.Console;

import java.util.ArrayList;

public class FrgUsedCoupons extends MyPCPFragment implements FragmentAdapter.TitleIndicator {

    private static final String TAG = "FrgAllCoupons";

    /**
     * Becomes true on attach, so it can be true while list and adapter are still null.
     */
    private boolean isReady = false;
    private CouponsAdapter adapter;

    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View holder = inflater.inflate(R.layout.frg_all, container, false);
        list = (ListView) holder.findViewById(R.id.list);

        adapter = new CouponsAdapter(getActivity());

        // Header is row 0 and is added before setAdapter; it is not counted by the adapter, so the
        // badge counts only coupons.
        list.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.list_coupons_header, null));
        list.setAdapter(adapter);

        Console.error(TAG, "onCreateView", "jdoe");

        return holder;
    }

    @Override
    public String getTitle(Context context) {
        return "Used";
    }

    /**
     * Replaces the adapter with a fresh one holding the items, and a null list leaves it empty; it
     * returns this for chaining.
     */
    public FrgUsedCoupons setItems(ArrayList<Coupon> items) {

        adapter = new CouponsAdapter(getActivity());

        if (items != null) {
            adapter.setItems(items);
        }

        list.setAdapter(adapter);
        Console.error(TAG, "setItems " + items, "jdoe");

        return this;
    }

    @Override
    public Drawable getBadgeBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.bg_badge);
    }

    @Override
    public String getBadgeText(Context context) {
        // Count of used coupons, or "-" until onCreateView has created an adapter.
        return adapter != null ? Integer.toString(adapter.getCount()) : "-";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        isReady = true;

        // The inherited connection may not be set when the fragment attaches; in that case nobody
        // is told, and the host has to poll isReady.
        if(mFragmentConnection != null) {
            mFragmentConnection.onFragmentReady(this);
        }
    }

    @Override
    public boolean isReady() {
        return isReady;
    }
}

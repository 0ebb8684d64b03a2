/*
 * Shows the coupons still available to the user in a checkable list and lets the user send the
 * selected one as a gift by email. onCreateView builds the list and its header, the share button
 * and the send dialog, then reports readiness to the hosting activity, which must implement
 * FragmentConnection. setItems must wait until after that, because it replaces the adapter on the
 * list the view created. Selection counts reported by the adapter show or hide the share button,
 * the button opens the dialog, and the dialog's send button checks the email and passes the
 * address and the coupon's contract id to the host, which must be a ServicesActivity.
 */
package dealers.choice.mypcp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import dealers.choice.mypcp.adapters.CouponsCheckableAdapter;
import dealers.choice.mypcp.adapters.FragmentAdapter;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.MyPCPFragment;
import dealers.choice.mypcp.interfaces.FragmentConnection;

import java.util.ArrayList;

public class FrgRemainingCoupons extends MyPCPFragment implements FragmentAdapter.TitleIndicator, AdapterView.OnItemClickListener, CouponsCheckableAdapter.OnItemsSelected, View.OnClickListener {

    private static final String TAG = "FrgAllCoupons";

    /**
     * Set once the list, adapter and dialog exist; reported through isReady so the host knows
     * setItems can now be called.
     */
    private boolean isReady = false;
    private CouponsCheckableAdapter adapter;

    private ListView list;
    private Button btnShare;
    private Animation slideUpAnim;
    /**
     * Built once per view creation and reused on each share tap; its send button reads the email
     * field from the layout inflated into it.
     */
    private AlertDialog dlgSendGift;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View holder = inflater.inflate(R.layout.frg_remaining_coupons, container, false);
        list = (ListView) holder.findViewById(R.id.list);
        btnShare = (Button) holder.findViewById(R.id.btn_share);

        adapter = new CouponsCheckableAdapter(getActivity());
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the dialog provides its own container.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.send_gift_dialog, null));
        builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The selection is read again at send time rather than taken from when the dialog
                // opened, so the coupon sent is the one checked now.
                Coupon selectedCoupon = adapter.getSelectedCoupon();
                if (selectedCoupon != null) {

                    String emailAddress = ((EditText) dlgSendGift.findViewById(R.id.edtx_email)).getText().toString();
                    if (emailAddress.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                        ((ServicesActivity) getActivity()).sendGift(emailAddress, selectedCoupon.getContractId());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_invalid_email), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_no_coupon_selected), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dlgSendGift = builder.create();

        // The header takes list position 0, which is why onItemClick shifts positions by one; it
        // is added before setAdapter, as older ListView versions require.
        list.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.list_coupons_header_remaining, null));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        adapter.setOnItemSelectedListener(this);
        btnShare.setOnClickListener(this);

        isReady = true;

        ((FragmentConnection) getActivity()).onFragmentReady(this);

        return holder;
    }

    @Override
    public String getTitle(Context context) {
        return "Available";
    }

    /**
     * Swaps in a fresh adapter instead of refilling the old one, so any earlier selection is
     * dropped. The listener is registered again because it belongs to the adapter instance. A null
     * list leaves the new adapter empty. It needs onCreateView to have run, since list is used
     * directly, and it returns this so calls can be chained.
     */
    public FrgRemainingCoupons setItems(ArrayList<Coupon> items) {

        adapter = new CouponsCheckableAdapter(getActivity());
        adapter.setOnItemSelectedListener(this);

        if (items != null) {
            adapter.setItems(items);
        }

        list.setAdapter(adapter);

        return this;
    }

    @Override
    public Drawable getBadgeBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.bg_badge);
    }

    @Override
    public String getBadgeText(Context context) {
        // The badge is the adapter's row count, which excludes the list header; for example, three
        // coupons give "3", and no adapter gives "-".
        return adapter != null ? Integer.toString(adapter.getCount()) : "-";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header, so tapping the first coupon gives position 1 and toggles
        // adapter index 0; tapping the header passes -1.
        adapter.toggleSelection(position - 1);
        // Redraws the rows so the new checked state shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemsSelected(int count) {

        // The visibility checks keep the slide-up animation from replaying when the count goes
        // from 1 to 2; it runs only on the change from hidden to shown.
        if(count > 0) {

            if(btnShare.getVisibility() == View.GONE) {
                btnShare.clearAnimation();
                btnShare.startAnimation(slideUpAnim);
                btnShare.setVisibility(View.VISIBLE);
            }

        } else {

            if(btnShare.getVisibility() == View.VISIBLE) {
                // Hidden at once, with no matching animation.
                btnShare.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_share:

                // Checked again because the button can still be visible when the adapter has no
                // single selected coupon.
                Coupon selectedCoupon = adapter.getSelectedCoupon();
                if (selectedCoupon != null) {
                    dlgSendGift.show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_no_coupon_selected), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A dialog left open across a pause is closed on return, so the user comes back to the
        // list.
        if(dlgSendGift != null && dlgSendGift.isShowing()) {
            dlgSendGift.dismiss();
        }
    }
}

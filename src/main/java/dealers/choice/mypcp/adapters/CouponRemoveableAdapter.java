/*
 * List adapter for gifted coupons. Each row shows the shared contract number and shared status,
 * and a delete button appears only for the "In-Active" status. Taps on that button are not handled
 * here: they go to the adapter's own onClick, which passes the view and the row position to an
 * optional OnSubviewClickListener.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import dealers.choice.mypcp.R;
import dealers.choice.mypcp.data.Coupon;

import java.util.ArrayList;

public class CouponRemoveableAdapter extends BaseAdapter implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "CouponRemoveableAdapter";

	private Context mContext;
	private ArrayList<Coupon> mItems = null;
	private OnSubviewClickListener mSubviewClickListener;

	/**
	 * Starts with an empty list so getCount works before setItems.
	 */
	public CouponRemoveableAdapter(Context pContext) {
		mItems = new ArrayList<Coupon>();
		mContext = pContext;
	}

	public void add(Coupon pCoupon) {
		mItems.add(pCoupon);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Coupon getItem(int pPosition) {
		return mItems.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	public CouponRemoveableAdapter setOnSubviewClickListener(
			OnSubviewClickListener pListener) {
		mSubviewClickListener = pListener;
		return this;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder vh;

		// Rows are inflated once and reused; the ViewHolder stored in the view tag saves the
		// findViewById lookups.
		if (pConvertView == null) {
			vh = new ViewHolder();
			pConvertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupon_gifted, pParent, false);

			vh.number = (TextView) pConvertView.findViewById(R.id.title);
			vh.status = (TextView) pConvertView.findViewById(R.id.type);
			vh.btnDelete = (ImageButton) pConvertView
					.findViewById(R.id.btn_delete);
			// One listener, the adapter itself, serves every delete button; the row is identified
			// by the position tag set below.
			vh.btnDelete.setOnClickListener(this);
			pConvertView.setTag(vh);
		} else {
			vh = (ViewHolder) pConvertView.getTag();
		}

		// Set on every bind because a recycled row can show a different position; onClick reads
		// this tag back.
		vh.btnDelete.setTag(pPosition);

		vh.number.setText(mItems.get(pPosition).getSharedContractNumber());
		vh.status.setText(mItems.get(pPosition).getSharedStatus());
		// only show cancel gift for In-Active status
		if ("In-Active".equals(mItems.get(pPosition).getSharedStatus())) {
			vh.btnDelete.setVisibility(View.VISIBLE);
		}else {
			// Set explicitly because a recycled row may still have the button VISIBLE from an
			// earlier In-Active coupon.
			vh.btnDelete.setVisibility(View.GONE);
		}

		return pConvertView;
	}

	public interface OnSubviewClickListener {
		public void onSubViewClick(View pView, int pPosition);

	}

	@Override
	public void onClick(View v) {
		if (mSubviewClickListener != null) {
			// The tag is the Integer position stored in getView; with no listener set, taps are
			// ignored.
			mSubviewClickListener.onSubViewClick(v, (Integer) v.getTag());
		}
	}

	public void setItems(ArrayList<Coupon> pItems) {
		// Keeps the caller's list as is; passing null makes getCount throw, and the caller must
		// call notifyDataSetChanged to redraw.
		mItems = pItems;
	}

	private static class ViewHolder {
		protected TextView number;
		protected TextView status;
		protected ImageButton btnDelete;
	}

}

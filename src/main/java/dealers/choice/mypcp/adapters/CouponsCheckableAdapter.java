/*
 * Single-choice list of coupons. Each Coupon is wrapped in a CouponDecorator that carries a
 * selected flag. toggleSelection keeps at most one item selected and reports the selected count to
 * an optional OnItemsSelected listener. getSelectedCoupon then returns the chosen coupon. Rows
 * show the coupon title, its service type, and a check image whose selected state follows the
 * flag.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dealers.choice.mypcp.R;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.CouponDecorator;
import dealers.choice.mypcp.utils.Console;

import java.util.ArrayList;

public class CouponsCheckableAdapter extends BaseAdapter {
	private static final String TAG = "CouponsCheckableAdapter";

	/**
	 * Rebuilt by setItems, so selection flags are held per wrapper, not on the coupons.
	 */
	private ArrayList<CouponDecorator> mItems = new ArrayList<CouponDecorator>();
	private Context mContext;
	private boolean fromUser = true;

	public interface OnItemsSelected {
		public void onItemsSelected(int pCount);
	}

	private LayoutInflater mLi;
	private OnItemsSelected mItemsSelectedListener;

	public CouponsCheckableAdapter(Context pContext) {
		mContext = pContext;
		mLi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CouponsCheckableAdapter add(Coupon pCoupon) {
		mItems.add(new CouponDecorator(pCoupon));
		return this;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CouponDecorator getItem(int pPosition) {
		return mItems.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder vh;

		if (pConvertView == null) {
			pConvertView = mLi.inflate(R.layout.list_item_coupon_remaining,
					pParent, false);

			vh = new ViewHolder();
			vh.title = (TextView) pConvertView.findViewById(R.id.title);
			vh.type = (TextView) pConvertView.findViewById(R.id.type);
			vh.checkImage = (ImageView) pConvertView.findViewById(R.id.cbx);

			pConvertView.setTag(vh);

		} else {
			vh = (ViewHolder) pConvertView.getTag();
		}

		vh.title.setText(mItems.get(pPosition).getCoupon().getTitle());
		vh.type.setText(mItems.get(pPosition).getCoupon().getServiceType());

		Console.error(TAG, "check " + mItems.get(pPosition).isSelected(),
				"dev_user");
		// Both branches set state because recycled rows keep the check image state of the item
		// they showed before.
		if (mItems.get(pPosition).isSelected()) {
			vh.checkImage.setSelected(true);
		} else {
			vh.checkImage.setSelected(false);
			vh.checkImage.setPressed(false);

		}

		vh.checkImage.setTag(pPosition);

		return pConvertView;
	}

	private class ViewHolder {
		public TextView title, type;
		public ImageView checkImage;
	}

	public void setItems(ArrayList<Coupon> pItems) {
		// Every coupon gets a fresh wrapper, so earlier selections are dropped; a null list throws
		// here.
		mItems = new ArrayList<CouponDecorator>();
		for (Coupon c : pItems) {
			mItems.add(new CouponDecorator(c));
		}
	}

	/**
	 * Toggles the given row and clears all others, so the count is always 0 or 1. Example with
	 * three rows and row 1 selected: toggle(1) leaves none selected (count 0), and toggle(2)
	 * selects only row 2 (count 1). A position out of range just clears everything.
	 */
	public void toggleSelection(int pPosition) {
		fromUser = false;
		int itemsSelected = 0;

		// toggle the clicked item and uncheck all the others
		for (int i = 0; i < mItems.size(); i++) {
			if (i == pPosition){
				mItems.get(i).markAsSelected(!mItems.get(i).isSelected());
			}
			else {
				mItems.get(i).markAsSelected(false);
			}

			if (mItems.get(i).isSelected()) {
				itemsSelected++;
			}
		}
		// The list is not redrawn here; the caller must call notifyDataSetChanged.
		if (mItemsSelectedListener != null) {
			mItemsSelectedListener.onItemsSelected(itemsSelected);
		}
		fromUser = true;
	}

	public void setOnItemSelectedListener(OnItemsSelected pListener) {
		mItemsSelectedListener = pListener;
	}

	/**
	 * Returns the first selected coupon, or null when nothing is selected.
	 */
	public Coupon getSelectedCoupon() {

		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).isSelected()) {

				return mItems.get(i).getCoupon();

			}
		}

		return null;
	}

}

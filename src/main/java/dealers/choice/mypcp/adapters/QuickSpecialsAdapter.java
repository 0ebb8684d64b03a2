/*
 * List adapter for quick specials. Each row shows a special's title, dealer title and end date as
 * strings. Items are appended with add or replaced as a whole with setItems. Rows are recycled
 * through a ViewHolder kept in the view tag.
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
import dealers.choice.mypcp.data.QuickSpecial;

import java.util.ArrayList;

public class QuickSpecialsAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "QuickSpecialsAdapter";

	/**
	 * Starts empty so getCount works before setItems.
	 */
	private ArrayList<QuickSpecial> mItems = new ArrayList<QuickSpecial>();

	private Context mContext;
	private LayoutInflater mLi;
	private CouponRemoveableAdapter.OnSubviewClickListener mSubviewClickListener;

	public QuickSpecialsAdapter(Context pContext) {
		mContext = pContext;
		mLi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public QuickSpecialsAdapter add(QuickSpecial pSpecial) {
		mItems.add(pSpecial);

		return this;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public QuickSpecial getItem(int pPosition) {
		return mItems.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder vh;

		// The row is inflated only when no recycled view is given; otherwise the cached holder is
		// reused.
		if (pConvertView == null) {
			pConvertView = mLi.inflate(R.layout.list_item_quick_special,
					pParent, false);

			vh = new ViewHolder();
			vh.title = (TextView) pConvertView.findViewById(R.id.title);
			vh.dealer = (TextView) pConvertView.findViewById(R.id.dealer);
			vh.date = (TextView) pConvertView.findViewById(R.id.end_date);
			vh.btnInfo = (ImageView) pConvertView.findViewById(R.id.btn_info);
			
			pConvertView.setTag(vh);

		} else {
			vh = (ViewHolder) pConvertView.getTag();
		}

		vh.title.setText(mItems.get(pPosition).getTitle());
		vh.dealer.setText(mItems.get(pPosition).getDealerTitle());
		// The end date is shown exactly as the QuickSpecial returns it, with no formatting here.
		vh.date.setText(mItems.get(pPosition).getEndDate());

		return pConvertView;
	}

	private class ViewHolder {
		public TextView title, dealer, date;
		public ImageView btnInfo;

	}

	public void setItems(ArrayList<QuickSpecial> pItems) {
		// Keeps the caller's list reference; null would make getCount throw, and
		// notifyDataSetChanged is needed to redraw.
		mItems = pItems;
	}

	public void setOnSubViewClickListener(
			CouponRemoveableAdapter.OnSubviewClickListener pListener) {
		// Stores a listener of CouponRemoveableAdapter's OnSubviewClickListener type.
		mSubviewClickListener = pListener;
	}

}

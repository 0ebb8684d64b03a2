/*
 * The platform's one-line row is itself a TextView. getView therefore casts it directly, sets the
 * title and puts the item's icon at the start.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dealers.choice.mypcp.data.DrawerItem;

/**
 * The drawer's screens, a row each with the item's icon and title.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem>
{
	@SuppressWarnings("unused")
	private static final String TAG = "DrawerAdapter";

	public DrawerAdapter(Context pContext)
	{
		// No field id is given, so the base adapter expects the whole row layout to be a TextView.
		super(pContext, android.R.layout.simple_list_item_1);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent)
	{
		TextView row = (TextView) super.getView(pPosition, pConvertView, pParent);
		row.setText(getItem(pPosition).getTitle());
		// An id of 0 means no drawable on the top, right and bottom sides; the left icon keeps its
		// intrinsic size.
		row.setCompoundDrawablesWithIntrinsicBounds(getItem(pPosition).getResId(), 0, 0, 0);
		return row;
	}
}

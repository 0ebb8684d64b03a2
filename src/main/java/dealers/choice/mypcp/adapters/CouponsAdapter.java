/*
 * The base adapter inflates or reuses the platform's two-line row and first writes the item's
 * toString into text1. getView then overwrites both lines, and setItems replaces the whole list.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dealers.choice.mypcp.data.Coupon;

import java.util.ArrayList;

/**
 * Lists coupons, a row each with the coupon's title and service type.
 */
public class CouponsAdapter extends ArrayAdapter<Coupon>
{
	@SuppressWarnings("unused")
	private static final String TAG = "CouponsAdapter";

	public CouponsAdapter(Context pContext)
	{
		// text1 is the field the base adapter fills; getView replaces that text right away.
		super(pContext, android.R.layout.simple_list_item_2, android.R.id.text1);
	}

	public void setItems(ArrayList<Coupon> pItems)
	{
		// Clearing first makes this a replacement, not an append.
		clear();
		addAll(pItems);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent)
	{
		// The base adapter reuses pConvertView when it is not null, so both lines must be set on
		// every call.
		View row = super.getView(pPosition, pConvertView, pParent);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(pPosition).getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(getItem(pPosition).getServiceType());
		return row;
	}
}

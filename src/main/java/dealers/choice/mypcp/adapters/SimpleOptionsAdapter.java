/*
 * The base adapter inflates or reuses a two-line row and writes toString into text1. getView then
 * overwrites both lines from the option at that position.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dealers.choice.mypcp.data.Option;

/**
 * Lists options, a row each with the option's description above its value.
 */
public class SimpleOptionsAdapter extends ArrayAdapter<Option>
{
	@SuppressWarnings("unused")
	private static final String TAG = "SimpleOptionsAdapter";

	public SimpleOptionsAdapter(Context pContext)
	{
		// text1 is the field the base adapter fills, and it is overwritten in getView.
		super(pContext, android.R.layout.simple_list_item_2, android.R.id.text1);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent)
	{
		// A reused row keeps old text, so both lines are set again here.
		View row = super.getView(pPosition, pConvertView, pParent);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(pPosition).getDescription());
		((TextView) row.findViewById(android.R.id.text2)).setText(getItem(pPosition).getValue());
		return row;
	}
}

/*
 * Pager adapter that serves a fixed, ordered list of fragments, supplied through add before the
 * adapter is attached. Tab titles, badge text and badge backgrounds are asked of the fragments
 * themselves, so each added fragment must implement TitleIndicator or those calls throw
 * ClassCastException.
 */
package dealers.choice.mypcp.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter implements
		TitleProvider {

	@SuppressWarnings("unused")
	private static final String TAG = "FragmentAdapter";

	private ArrayList<Fragment> mItems = new ArrayList<Fragment>();

	private Context mContext;

	public interface TitleIndicator {
		String getTitle(Context pContext);
		
		String getBadgeText(Context pContext);
		Drawable getBadgeBackground(Context pContext);
	}

	public FragmentAdapter(FragmentManager pFm,
			Context pContext) {
		super(pFm);
		mContext = pContext;
	}

	/**
	 * Returns this so calls can be chained; the list order is the page order.
	 */
	public FragmentAdapter add(Fragment pF) {
		mItems.add(pF);
		return this;
	}

	@Override
	public Fragment getItem(int pPosition) {
		// Returns the stored instance; FragmentStatePagerAdapter calls this when it needs to build
		// the page.
		return mItems.get(pPosition);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * Only empties the list; the caller must call notifyDataSetChanged for the pager to see it.
	 */
	public void removeAll() {
		mItems.clear();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The indicator uses getTitle below; this gives only "Item " plus the position, such as
		// "Item 2".
		return "Item " + position;
	}

	@Override
	public String getTitle(int pPosition) {
		// The cast throws if the fragment at this position does not implement TitleIndicator.
		return ((TitleIndicator) mItems.get(pPosition)).getTitle(mContext);
	}

	@Override
	public Drawable getBadgeBackground(int pPosition) {
		return ((TitleIndicator) mItems.get(pPosition)).getBadgeBackground(mContext);
	}

	@Override
	public String getBadgeText(int pPosition) {
		return ((TitleIndicator) mItems.get(pPosition)).getBadgeText(mContext);
	}

}

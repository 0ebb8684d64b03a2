/*
 * MyPCPFragment is the base for support-library fragments that call back through a
 * FragmentConnection and report through isReady whether they can be used.
 */
package dealers.choice.mypcp.data;

import android.support.v4.app.Fragment;

import dealers.choice.mypcp.interfaces.FragmentConnection;

public abstract class MyPCPFragment extends Fragment
{
	@SuppressWarnings("unused")
	private static final String TAG = MyPCPFragment.class.getSimpleName();
	/**
	 * Null until setFragmentConnection is called, so subclasses must not use it before then.
	 */
	protected FragmentConnection mFragmentConnection;
	
	public void setFragmentConnection(FragmentConnection pConnection)
	{
		mFragmentConnection = pConnection;
	}
	
	public abstract boolean isReady();
}

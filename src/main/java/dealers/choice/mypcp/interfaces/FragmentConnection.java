package dealers.choice.mypcp.interfaces;

import android.support.v4.app.Fragment;

/**
 * Implemented by a host activity that a fragment tells once its views exist.
 */
public interface FragmentConnection
{
	public void onFragmentReady(Fragment pFragment);
}

package dealers.choice.mypcp;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of every screen. FrgDrawer calls closeDrawer after it starts another screen; screens with
 * a drawer override it and call through.
 */
public class BaseActivity extends ActionBarActivity
{
	public void closeDrawer() {}
}

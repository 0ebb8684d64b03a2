package dealers.choice.mypcp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dealers.choice.mypcp.R;

public class Utils
{
	/**
	 * The transition of every screen change; call it right after startActivity or finish.
	 */
	public static void setAnim(Activity pActivity)
	{
		pActivity.overridePendingTransition(R.anim.slide_up, 0);
	}

	/**
	 * Opens this app's own page in the store.
	 */
	public static void openGooglePlay(Context pContext)
	{
		pContext.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + pContext.getPackageName())));
	}
}

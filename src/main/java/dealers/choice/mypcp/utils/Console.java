package dealers.choice.mypcp.utils;

import android.util.Log;

import dealers.choice.mypcp.BuildConfig;

/**
 * Log lines tagged with the developer who wrote them; a release build (DEBUG false) logs nothing.
 */
public class Console
{
	public static void error(String pTag, String pMessage, String pDeveloper)
	{
		if (BuildConfig.DEBUG)
			Log.e(pTag, "[" + pDeveloper + "] " + pMessage);
	}

	public static void debug(String pTag, String pMessage, String pDeveloper)
	{
		if (BuildConfig.DEBUG)
			Log.d(pTag, "[" + pDeveloper + "] " + pMessage);
	}
}

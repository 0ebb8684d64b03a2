package dealers.choice.mypcp.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The modal "loading" dialog shown while a request runs; the user cannot cancel it.
 */
public class CustomProgressDialog extends ProgressDialog
{
	public CustomProgressDialog(Context pContext)
	{
		super(pContext);
		setMessage("Loading...");
		setCancelable(false);
	}
}

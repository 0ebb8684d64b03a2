/*
 * DrawerItem is an id, title and resource id set once in the constructor; it has no setters, so an
 * item never changes after creation.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class DrawerItem
{
	private static final String TAG = DrawerItem.class.getSimpleName();
	
	private int mId;
	private int mResId = 0;
	private String mTitle;

	public DrawerItem(int pId, String pTitle, int pResId)
	{
		mId = pId;
		mTitle = pTitle;
		mResId = pResId;
	}
	
	public int getId(){return mId;}
	public String getTitle(){return mTitle;}
	public int getResId(){return mResId;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}

}

/*
 * Option is a description and value pair of strings, built either empty and filled through chained
 * setters, or in one step by the two-argument constructor.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class Option
{
	private static final String TAG = Option.class.getSimpleName();
	
	private String mValue, mDesc;
	
	public Option(){}
	
	/**
	 * Arguments come description first, then value, the reverse of the field declaration order.
	 */
	public Option(String pDesc, String pValue)
	{
		mDesc = pDesc;
		mValue = pValue;
	}
	
	public Option setDescription(String pDesc){mDesc = pDesc; return this;}
	public String getDescription(){return mDesc;}
	public Option setValue(String pVal){mValue = pVal;return this;}
	public String getValue(){return mValue;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
}

/*
 * Profile collects ProfileGroup sections in insertion order, and toXML wraps each group's XML
 * inside one Dataset element; with no groups it returns "<Dataset></Dataset>".
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

import java.util.ArrayList;

public class Profile
{
	private static final String TAG = Profile.class.getSimpleName();
	private ArrayList<ProfileGroup> mGroups = new ArrayList<ProfileGroup>();
	
	public void addGroup(ProfileGroup pGroup){mGroups.add(pGroup);}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
	/**
	 * Returns the live list, so callers that add or remove items change what toXML emits.
	 */
	public ArrayList<ProfileGroup> getGroups(){return mGroups;}
	
	public String toXML()
	{
		String xml = "<Dataset>";
		for(int i=0;i<mGroups.size();i++)
			xml+= mGroups.get(i).toXML();
		xml+="</Dataset>";
		return xml;
	}
}

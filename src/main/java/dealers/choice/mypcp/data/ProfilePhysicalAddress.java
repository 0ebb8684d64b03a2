/*
 * ProfilePhysicalAddress is the physical-address section of a Profile: a first and last name plus
 * address lines, state, zip and city, set through chained setters and written by toXML as escaped
 * text inside Physical_Address and Physical elements.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class ProfilePhysicalAddress extends ProfileGroup
{
	private static final String TAG = ProfilePhysicalAddress.class.getSimpleName();
	
	/**
	 * These names are separate fields from ProfileBasicInfo's first and last names, and each
	 * section writes its own.
	 */
	private String mFirstName = "", mLastName = "", mPhysicalAddressLine1 = "", mPhysicalAddressLine2 = "", mPhysicalState = "", mPhysicalZipZip = "";
	/**
	 * Like the other fields, the city starts empty, so an address with no city still writes an
	 * empty PhysicalCityName element.
	 */
	private String mPhysicalCityName = "";
	
	public ProfilePhysicalAddress setFirstName(String firstName){mFirstName = firstName; return this;}
	public String getFirstName(){return mFirstName;}
	public ProfilePhysicalAddress setLastName(String lastName){mLastName = lastName; return this;}
	public String getLastName(){return mLastName;}
	public ProfilePhysicalAddress setPhysicalAddressLine1(String physicalAddressLine1){mPhysicalAddressLine1 = physicalAddressLine1; return this;}
	public String getPhysicalAddressLine1(){return mPhysicalAddressLine1;}
	public ProfilePhysicalAddress setPhysicalAddressLine2(String physicalAddressLine2){mPhysicalAddressLine2 = physicalAddressLine2; return this;}
	public String getPhysicalAddressLine2(){return mPhysicalAddressLine2;}
	public ProfilePhysicalAddress setPhysicalState(String physicalState){mPhysicalState = physicalState; return this;}
	public String getPhysicalState(){return mPhysicalState;}
	/**
	 * The zip field, its accessors and its XML tag all use the doubled name PhysicalZipZip; the
	 * tag is a literal, so renaming the field would not change it.
	 */
	public ProfilePhysicalAddress setPhysicalZipZip(String physicalZipZip){mPhysicalZipZip = physicalZipZip; return this;}
	public String getPhysicalZipZip(){return mPhysicalZipZip;}
	public ProfilePhysicalAddress setPhysicalCityName(String physicalCityName){mPhysicalCityName = physicalCityName; return this;}
	public String getPhysicalCityName(){return mPhysicalCityName;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}

	/**
	 * Names come before address lines in the output, so the Physical element holds seven child
	 * elements in a fixed order.
	 */
	@Override
	public String toXML()
	{
		// Values are escaped for &, < and >, e.g. "Suite <2>" becomes "Suite &lt;2&gt;". Tags and
		// their order are literal.
		return "<Physical_Address><Physical><FirstName>"+escapeXml(mFirstName)+
				"</FirstName><LastName>"+escapeXml(mLastName)+
				"</LastName><PhysicalAddressLine1>"+escapeXml(mPhysicalAddressLine1)+
				"</PhysicalAddressLine1><PhysicalAddressLine2>"+escapeXml(mPhysicalAddressLine2)+
				"</PhysicalAddressLine2><PhysicalState>"+escapeXml(mPhysicalState)+
				"</PhysicalState><PhysicalZipZip>"+escapeXml(mPhysicalZipZip)+
				"</PhysicalZipZip><PhysicalCityName>"+escapeXml(mPhysicalCityName)+
				"</PhysicalCityName></Physical></Physical_Address>";
	}
}

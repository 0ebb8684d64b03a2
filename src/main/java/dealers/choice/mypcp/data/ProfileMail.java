/*
 * ProfileMail is the mailing-address section of a Profile; its chained setters fill five strings
 * that toXML writes, escaped, inside Mailing_Information and Mailing.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class ProfileMail extends ProfileGroup
{
	private static final String TAG = ProfileMail.class.getSimpleName();
	
	/**
	 * All five start as empty strings, so unset parts appear as empty elements rather than being
	 * left out.
	 */
	private String mMailingAddressLine1 = "", mMailingAddressLine2 = "", mState = "", mZip = "", mCityName = ""; 
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
	public ProfileMail setMailingAddressLine1(String mailingAddressLine1){mMailingAddressLine1 = mailingAddressLine1; return this;}
	public String getMailingAddressLine1(){return mMailingAddressLine1;}
	public ProfileMail setMailingAddressLine2(String mailingAddressLine2){mMailingAddressLine2 = mailingAddressLine2; return this;}
	public String getMailingAddressLine2(){return mMailingAddressLine2;}
	public ProfileMail setState(String state){mState = state; return this;}
	public String getState(){return mState;}
	public ProfileMail setZip(String zip){mZip = zip; return this;}
	public String getZip(){return mZip;}
	public ProfileMail setCityName(String cityName){mCityName = cityName; return this;}
	public String getCityName(){return mCityName;}
	
	@Override
	public String toXML()
	{
		return "<Mailing_Information><Mailing><MailingAddressLine1>"+escapeXml(mMailingAddressLine1)+
				"</MailingAddressLine1><MailingAddressLine2>"+escapeXml(mMailingAddressLine2)+
				"</MailingAddressLine2><State>"+escapeXml(mState)+
				"</State><Zip>"+escapeXml(mZip)+
				"</Zip><CityName>"+escapeXml(mCityName)+
				"</CityName></Mailing></Mailing_Information>";
	}
}

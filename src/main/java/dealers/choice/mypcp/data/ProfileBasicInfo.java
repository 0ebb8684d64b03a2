/*
 * ProfileBasicInfo is the basic-information section of a Profile: dealer, name, two emails, three
 * phone numbers and a date of birth split into year, month and day. Each setter stores its string
 * and returns this for chaining, and toXML emits the twelve values in a fixed order inside
 * Basic_Information and Basic, each passed through escapeXml.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class ProfileBasicInfo extends ProfileGroup
{
	private static final String TAG = ProfileBasicInfo.class.getSimpleName();
	
	/**
	 * Every field starts as an empty string, so a profile built without some setters still writes
	 * every element, just empty, e.g. <MiddleName></MiddleName>.
	 */
	private String mDealer = "", mFirstName = "", mMiddleName = "", mLastName = "", mPrimaryEmail = "", mSecondaryEmail = "", mPhoneHome = "";
	/**
	 * Date of birth is three separate strings with no range or format check, so a month of "13" or
	 * "Feb" is written as given.
	 */
	private String mPhoneWork = "", mPhoneCell = "", mDobYear = "", mDobMonth = "", mDobDay = "";
	
	public ProfileBasicInfo setDealer(String dealer){mDealer = dealer; return this;}
	public String getDealer(){return mDealer;}
	public ProfileBasicInfo setFirstName(String firstName){mFirstName = firstName; return this;}
	public String getFirstName(){return mFirstName;}
	public ProfileBasicInfo setMiddleName(String middleName){mMiddleName = middleName; return this;}
	public String getMiddleName(){return mMiddleName;}
	public ProfileBasicInfo setLastName(String lastName){mLastName = lastName; return this;}
	public String getLastName(){return mLastName;}
	public ProfileBasicInfo setPrimaryEmail(String primaryEmail){mPrimaryEmail = primaryEmail; return this;}
	public String getPrimaryEmail(){return mPrimaryEmail;}
	public ProfileBasicInfo setSecondaryEmail(String secondaryEmail){mSecondaryEmail = secondaryEmail; return this;}
	public String getSecondaryEmail(){return mSecondaryEmail;}
	public ProfileBasicInfo setPhoneHome(String phoneHome){mPhoneHome = phoneHome; return this;}
	public String getPhoneHome(){return mPhoneHome;}
	public ProfileBasicInfo setPhoneWork(String phoneWork){mPhoneWork = phoneWork; return this;}
	public String getPhoneWork(){return mPhoneWork;}
	public ProfileBasicInfo setPhoneCell(String phoneCell){mPhoneCell = phoneCell; return this;}
	public String getPhoneCell(){return mPhoneCell;}
	/**
	 * Only escapeXml touches these values; setting null makes the element contain the four letters
	 * null, since escapeXml returns String.valueOf(null).
	 */
	public ProfileBasicInfo setDobYear(String dobYear){mDobYear = dobYear; return this;}
	public String getDobYear(){return mDobYear;}
	public ProfileBasicInfo setDobMonth(String dobMonth){mDobMonth = dobMonth; return this;}
	public String getDobMonth(){return mDobMonth;}
	public ProfileBasicInfo setDobDay(String dobDay){mDobDay = dobDay; return this;}
	public String getDobDay(){return mDobDay;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
	/**
	 * The output is one string with no whitespace between elements and no XML declaration, since
	 * Profile.toXML adds only the Dataset wrapper around it.
	 */
	@Override
	public String toXML()
	{
		// Tag names are literals, so a field rename does not change them; note the last is DOBday,
		// unlike DOBYear and DOBMonth. Example: a first name of "Ann & Bo" is written as
		// <FirstName>Ann &amp; Bo</FirstName>.
		return "<Basic_Information><Basic><Dealer>"+escapeXml(mDealer)+
				"</Dealer><FirstName>"+escapeXml(mFirstName)+
				"</FirstName><MiddleName>"+escapeXml(mMiddleName)+
				"</MiddleName><LastName>"+escapeXml(mLastName)+
				"</LastName><PrimaryEmail>"+escapeXml(mPrimaryEmail)+
				"</PrimaryEmail><SecondaryEmail>"+escapeXml(mSecondaryEmail)+
				"</SecondaryEmail><PhoneHome>"+escapeXml(mPhoneHome)+
				"</PhoneHome><PhoneWork>"+escapeXml(mPhoneWork)+
				"</PhoneWork><PhoneCell>"+escapeXml(mPhoneCell)+
				"</PhoneCell><DOBYear>"+escapeXml(mDobYear)+
				"</DOBYear><DOBMonth>"+escapeXml(mDobMonth)+
				"</DOBMonth><DOBday>"+escapeXml(mDobDay)+
				"</DOBday></Basic></Basic_Information>";
	}
}

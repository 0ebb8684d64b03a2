/*
 * ProfileAccount is the account section of a Profile: user name, secret question and secret
 * answer, written by toXML as escaped text inside Account_Information and Account elements.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class ProfileAccount extends ProfileGroup
{
	private static final String TAG = ProfileAccount.class.getSimpleName();

	/**
	 * Fields start as empty strings, so an unset value yields an empty element such as
	 * <UserName></UserName>; a null passed to a setter is written as the text null by escapeXml.
	 */
	private String mUserName = "", mSecretQuestion = "", mSecretAnswer = "";
	
	public ProfileAccount setUserName(String userName){mUserName = userName; return this;}
	public String getUserName(){return mUserName;}
	public ProfileAccount setSecretQuestion(String secretQuestion){mSecretQuestion = secretQuestion; return this;}
	public String getSecretQuestion(){return mSecretQuestion;}
	public ProfileAccount setSecretAnswer(String secretAnswer){mSecretAnswer = secretAnswer; return this;}
	public String getSecretAnswer(){return mSecretAnswer;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
	@Override
	public String toXML()
	{
		return "<Account_Information><Account><UserName>"+escapeXml(mUserName)+"</UserName><SecretQuestion>"+escapeXml(mSecretQuestion)+"</SecretQuestion><SecretAnswer>"+escapeXml(mSecretAnswer)+"</SecretAnswer></Account></Account_Information>";
	}
}

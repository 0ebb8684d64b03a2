package dealers.choice.mypcp.data;

public abstract class ProfileGroup
{
	private static final String TAG = ProfileGroup.class.getSimpleName();
	
	public abstract String toXML();
	
	// Escapes characters that would otherwise break the surrounding XML element text.
	protected static String escapeXml(String pValue)
	{
		// Null becomes the text "null" rather than an empty string or an exception.
		if(pValue == null)
			return String.valueOf(pValue);
		// & must be replaced first. Done last, "<" would become "&lt;" and then "&amp;lt;".
		return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

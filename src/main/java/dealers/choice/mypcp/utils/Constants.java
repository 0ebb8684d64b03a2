/*
 * Holds app-wide static constants: web service credentials and endpoints, preference file names
 * and keys, category strings, contact details and integer section ids.
 */
package dealers.choice.mypcp.utils;

public class Constants
{
	public static String TAG = "Constants";

	// Service account credentials used for the web service calls
	public static final String SP = "YOUR_SERVICE_PASSWORD";

	public static final String SU = "YOUR_SERVICE_USER";

	public static final String NURL = "http://services.sample-vendor.example";

	public static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Built from NURL, so changing NURL also moves this authentication WSDL address.
	 */
	public static final String API_URL = NURL + "/Authentication.asmx?wsdl";

	public static final String PREFS_NAME = "mypcp_prefs";

	public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";

	public static final String OLD_PREFS_NAME = "mypcpfile";

	public static final String KEY_DEALER_EMAIL = "key_dealer_email";

	public static final String KEY_DEALER_PHONE_NUMBER = "key_dealer_phone_number";

	public static final String KEY_DEALER_NAME = "key_dealer_name";
	
	public static final String KEY_USERNAME = "username";
	
	public static final String KEY_PASSWORD = "password";

	/**
	 * These category values differ from their constant names, so compare against the constants
	 * rather than the names.
	 */
	public static final String KEY_GIFTED = "SharedContracts";

	public static final String KEY_USED = "Availed";

	public static final String KEY_REMAINING = "New";

	public static final String KEY_ALL = "ALL";

	public static final String KEY_FRG_TITLE = "key_fragment_title";

	public static final String KEY_QUICK_SPECIAL = "key_quick_special";

	/**
	 * These keys differ from KEY_USERNAME and KEY_PASSWORD, so values stored under one pair are
	 * not read by the other.
	 */
	public static final String LOGGED_IN_USERNAME = "key_logged_in_username";

	public static final String LOGGED_IN_PASSWORD = "key_logged_in_password";

	public static final String SERVICE_TYPE_GIFTED = "GIFTED";

	/**
	 * Stored as bare digits with no separators or country code.
	 */
	public static final String OUR_PHONE_NUMBER = "2015550123";

	public static final String OUR_EMAIL = "info@sample-vendor.example";

	/**
	 * The section ids are distinct consecutive values from 1 through 5.
	 */
	public static final int ID_HOME = 1;

	public static final int ID_QUICK_SPECIALS = 2;

	public static final int ID_PLAN_DETAILS = 3;

	public static final int ID_PROFILE = 4;

	public static final int ID_SERVICES = 5;
}

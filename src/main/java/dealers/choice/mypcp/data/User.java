/*
 * getInstance creates the one User lazily, and every caller reads the same username, flag and plan
 * from it. The setters only store values without checking them, so the logged-in flag is whatever
 * markAsLoggedIn last set.
 */
package dealers.choice.mypcp.data;

/**
 * The signed-in session, one per process. logout ends it: not signed in, and no username,
 * password or plan.
 */
public class User
{
	private static final String TAG = User.class.getSimpleName();

	private static User sInstance;

	private String mUsername, mPassword;
	/**
	 * A new session starts not signed in.
	 */
	private boolean mIsLoggedIn = false;
	private PlanDetails mPlanDetails;

	/**
	 * Synchronized, so two threads calling at first use still get a single instance.
	 */
	public static synchronized User getInstance()
	{
		if (sInstance == null)
			sInstance = new User();
		return sInstance;
	}

	public boolean isLoggedIn(){return mIsLoggedIn;}
	public void markAsLoggedIn(boolean pIsLoggedIn){mIsLoggedIn = pIsLoggedIn;}
	public void setUsername(String pUsername){mUsername = pUsername;}
	public String getUsername(){return mUsername;}
	public void setPassword(String pPassword){mPassword = pPassword;}
	public void setPlanDetails(PlanDetails pPlanDetails){mPlanDetails = pPlanDetails;}
	public PlanDetails getPlanDetails(){return mPlanDetails;}

	public void logout()
	{
		mIsLoggedIn = false;
		mUsername = null;
		mPassword = null;
		mPlanDetails = null;
	}
}

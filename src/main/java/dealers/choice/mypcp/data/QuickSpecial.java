/*
 * A plain holder whose setters return this so they can be chained. The dealer id and creation date
 * have setters but no getters, so they can only be read through toString.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

/**
 * One dealer's quick special, as the parser fills it. Every field stays null until its setter is
 * called.
 */
public class QuickSpecial
{
	/**
	 * Being static, this field is skipped by Convertor and never appears in toString.
	 */
	private static final String TAG = QuickSpecial.class.getSimpleName();

	/**
	 * Dates are kept as the text received; nothing here parses or checks them.
	 */
	private String mId, mDealerId, mTitle, mStartDate, mEndDate, mDateCreated, mDealerTitle, mFbLink, mBody;

	public QuickSpecial setId(String pId){mId = pId;return this;}
	public String getId(){return mId;}
	public QuickSpecial setDealerId(String pDealerId){mDealerId = pDealerId;return this;}
	public QuickSpecial setTitle(String pTitle){mTitle = pTitle;return this;}
	public String getTitle(){return mTitle;}
	public QuickSpecial setStartDate(String pStartDate){mStartDate = pStartDate;return this;}
	public String getStartDate(){return mStartDate;}
	public QuickSpecial setEndDate(String pEndDate){mEndDate = pEndDate;return this;}
	public String getEndDate(){return mEndDate;}
	public QuickSpecial setDateCreated(String pDateCreated){mDateCreated = pDateCreated;return this;}
	public QuickSpecial setDealerTitle(String pDealerTitle){mDealerTitle = pDealerTitle;return this;}
	public String getDealerTitle(){return mDealerTitle;}
	public QuickSpecial setFbLink(String pFbLink){mFbLink = pFbLink;return this;}
	public String getFbLink(){return mFbLink;}
	public QuickSpecial setBody(String pBody){mBody = pBody;return this;}
	public String getBody(){return mBody;}

	@Override
	public String toString()
	{
		// Convertor lists every instance field by reflection, so an unset one shows as, for
		// example, mFbLink=null.
		return Convertor.toString(this);
	}
}

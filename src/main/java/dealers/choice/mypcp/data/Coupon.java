/*
 * Coupon holds one coupon's data as plain strings, all null until set; each setter returns the
 * same instance so values can be chained, as in new Coupon().setId(a).setTitle(b), and toString
 * hands the whole object to Convertor.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class Coupon
{
	private static final String TAG = Coupon.class.getSimpleName();
	
	private String mId;
	private String mTitle;
	private String mValue;
	private String mContractId;
	private String mServiceType;
	/**
	 * The received date is kept as the raw string given to the setter; nothing here parses or
	 * checks its format.
	 */
	private String mRecievedDate;
	/**
	 * The three shared fields are separate from mContractId and independent of it; no code here
	 * links them or checks them against each other.
	 */
	private String mSharedContractId;
	private String mSharedContractNumber;
	private String mSharedStatus;
	
	public Coupon setTitle(String pTitle){mTitle = pTitle;return this;}
	public String getTitle(){return mTitle;}
	public Coupon setValue(String pValue){mValue = pValue;return this;}
	public String getValue(){return mValue;}
	public Coupon setServiceType(String pServiceType){mServiceType = pServiceType;return this;}
	public String getServiceType(){return mServiceType;}
	public Coupon setRecievedDate(String pRecievedDate){mRecievedDate = pRecievedDate;return this;}
	public String getRecievedDate(){return mRecievedDate;}
	public Coupon setId(String pId){mId = pId;return this;}
	public String getId(){return mId;}
	public Coupon setContractId(String pContractId){mContractId = pContractId;return this;}
	public String getContractId(){return mContractId;}

	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
	public Coupon setSharedContractId(String pSharedContractId){mSharedContractId = pSharedContractId;return this;}
	public String getSharedContractId(){return mSharedContractId;}
	public Coupon setSharedContractNumber(String pSharedContractNumber){mSharedContractNumber = pSharedContractNumber;return this;}
	public String getSharedContractNumber(){return mSharedContractNumber;}
	public Coupon setSharedStatus(String pSharedStatus){mSharedStatus = pSharedStatus;return this;}
	public String getSharedStatus(){return mSharedStatus;}
}

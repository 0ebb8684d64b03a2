/*
 * PlanDetails gathers one plan's contract, vehicle, customer and dealer data into a single holder,
 * nearly all as strings, with three numeric fields that start at sentinel values. The setters up
 * to setContractId return this and can be chained; from setDealerLogo onward they return void, so
 * a chain must end with any of those. toString passes the whole object to Convertor.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class PlanDetails
{
	/**
	 * TAG is the literal "UserDetails" rather than this class's simple name, which the other data
	 * classes use.
	 */
	private static final String TAG = "UserDetails";

	/**
	 * All string fields start null and stay null until their setter runs; nothing is parsed or
	 * validated, so numeric-looking values such as contract mileage or plan years stay text.
	 */
	private String  mContractNumber, mVIN, mVechicleYear, mModel, mDealerTitle, mMake, mCustLName, mCustMName, mCustFName, mContractId;
	/**
	 * These fields hold address, card image and dealer logo values exactly as given; each getter
	 * returns the same reference its setter stored.
	 */
	private String mDealerLogo, mCardImage, mCustName, mCustAddr, mCustAddrL1, mCityName, mCustomerZIP, mStateCode, mStateTitle, mPassword;
	private String mValidityMileage, mSaleDate, mPrimaryEmail, mDealerAddress1, mDealerCity, mDealerState, mCountryCode, mContractMileage;
	/**
	 * Mileage difference values here are text, while the current mileage (mMileAge) is an int, so
	 * comparing the two needs a parse first.
	 */
	private String mPlanYears, mCustomerPhoneHome, mDealerZIP, mDealerCode, mDealerPhone, mMileDiffforReminder, mFIManagerName, mPaymentDueDate; 
	private String mDealerEmail, mHideCustPrice, mQuickSpecialCount, mValidityDate, mPlanDesc;
	/**
	 * -1 marks mileage as not yet set, since setRecentMileage has not been called; a real reading
	 * of 0 stays distinguishable from it.
	 */
	private int mMileAge = -1;
	/**
	 * -1 likewise marks the customer id as unset; it is a long, so ids beyond the int range fit.
	 */
	private long mCustId = -1;
	/**
	 * The contract total starts at 0, not -1, so an unset total and an actual zero look the same
	 * to callers.
	 */
	private int mContractTotal = 0;
	
	public PlanDetails setContractTotal(int pCurrentTotal){mContractTotal = pCurrentTotal; return this;}
	public int getContractTotal(){return mContractTotal;}
	public PlanDetails setCustomerId(long pCustId){mCustId = pCustId; return this;}
	public long getCustomerId(){return mCustId;}
	/**
	 * The setter is spelled setCotractNumber, but it writes mContractNumber, the field
	 * getContractNumber reads.
	 */
	public PlanDetails setCotractNumber(String pContractNumber){mContractNumber = pContractNumber;return this;}
	public String getContractNumber(){return mContractNumber;}
	/**
	 * Stores into mMileAge; getRecentMileage returns the same value, or -1 if never set.
	 */
	public PlanDetails setRecentMileage(int pMileage){mMileAge = pMileage;return this;}
	public int getRecentMileage(){return mMileAge;}
	public PlanDetails setVIN(String pVIN){mVIN = pVIN; return this;}
	public String getVIN(){return mVIN;}
	/**
	 * Setter and getter differ in spelling: setVehicleYear writes mVechicleYear and getVechileYear
	 * reads it back.
	 */
	public PlanDetails setVehicleYear(String pVechicleYear){mVechicleYear = pVechicleYear; return this;}
	public String getVechileYear(){return mVechicleYear;}
	public PlanDetails setValidityDate(String pValidity){mValidityDate = pValidity;return this;}
	public String getValidityDate(){return mValidityDate;}
	public PlanDetails setModel(String pModel){mModel = pModel;return this;}
	public String getModel(){return mModel;}
	public PlanDetails setDealerTitle(String pDealer){mDealerTitle = pDealer;return this;}
	public String getDealerTitle(){return mDealerTitle;}
	public PlanDetails setMake(String pMake){mMake = pMake; return this;}
	public String getMake(){return mMake;}
	public PlanDetails setCustomerLName(String pName){mCustLName = pName;return this;}
	public String getCustomerLName(){return mCustLName;}
	public PlanDetails setCustomerMName(String pName){mCustMName = pName;return this;}
	public String getCustomerMName(){return mCustMName;}
	public PlanDetails setCustomerFName(String pName){mCustFName = pName; return this;}
	public String getCustomerFName(){return mCustFName;}
	public PlanDetails setContractId(String pId){mContractId = pId;return this;}
	public String getContractId(){return mContractId;}
	/**
	 * From here on setters return void, unlike the chained setters above, so
	 * setModel(m).setDealerLogo(l) compiles as a statement but nothing can follow the last call.
	 */
	public void setDealerLogo(String pLogo){mDealerLogo = pLogo;}
	public String getDealerLogo(){return mDealerLogo;}
	public void setCustomerName(String pName){mCustName = pName;}
	public String getCustomerName(){return mCustName;}
	public void setCustomerAddress(String pAddr){mCustAddr = pAddr;}
	public String getCustomerAddress(){return mCustAddr;}
	public void setCustomerAddressLine1(String pAddr){mCustAddrL1 = pAddr;}
	public String getCustomerAddressLine1(){return mCustAddrL1;}
	public void setPlanDescription(String description){mPlanDesc = description;}
	public String getPlanDescription(){return mPlanDesc;}
	public void setCardImage(String cardImage){mCardImage = cardImage;}
	public String getCardImage(){return mCardImage;}
	public void setCityName(String cityName){mCityName = cityName;}
	public String getCityName(){return mCityName;}
	public void setCustomerZIP(String customerZip){mCustomerZIP = customerZip;}
	public String getCustomerZIP(){return mCustomerZIP;}
	public void setStateCode(String stateCode){mStateCode = stateCode;}
	public String getStateCode(){return mStateCode;}
	public void setStateTitle(String stateTitle){mStateTitle = stateTitle;}
	public String getStateTitle(){return mStateTitle;}
	public void setPassword(String password){mPassword = password;}
	public String getPassword(){return mPassword;}
	public void setValidityMileage(String validityMileage){mValidityMileage = validityMileage;}
	public String getValidityMileage(){return mValidityMileage;}
	public void setSaleDate(String saleDate){mSaleDate = saleDate;}
	public String getSaleDate(){return mSaleDate;}
	public void setPrimaryEmail(String primaryEmail){mPrimaryEmail = primaryEmail;}
	public String getPrimaryEmail(){return mPrimaryEmail;}
	public void setDealerAddress1(String dealerAddress1){mDealerAddress1 = dealerAddress1;}
	public String getDealerAddress1(){return mDealerAddress1;}
	public void setDealerCity(String dealerCity){mDealerCity = dealerCity;}
	public String getDealerCity(){return mDealerCity;}
	public void setDealerState(String dealerState){mDealerState = dealerState;}
	public String getDealerState(){return mDealerState;}
	public void setCountryCode(String countryCode){mCountryCode = countryCode;}
	public String getCountryCode(){return mCountryCode;}
	public void setContractMileage(String contractMileage){mContractMileage = contractMileage;}
	public String getContractMileage(){return mContractMileage;}
	public void setPlanYears(String planYears){mPlanYears = planYears;}
	public String getPlanYears(){return mPlanYears;}
	public void setCustomerPhoneHome(String customerPhoneHome){mCustomerPhoneHome = customerPhoneHome;}
	public String getCustomerPhoneHome(){return mCustomerPhoneHome;}
	public void setDealerZIP(String dealerZip){mDealerZIP = dealerZip;}
	public String getDealerZIP(){return mDealerZIP;}
	public void setDealerCode(String dealerCode){mDealerCode = dealerCode;}
	public String getDealerCode(){return mDealerCode;}
	public void setDealerPhone(String dealerPhone){mDealerPhone = dealerPhone;}
	public String getDealerPhone(){return mDealerPhone;}
	public void setMileDiffforReminder(String mileDiffforReminder){mMileDiffforReminder = mileDiffforReminder;}
	public String getMileDiffforReminder(){return mMileDiffforReminder;}
	public void setFIManagerName(String fiManagerName){mFIManagerName = fiManagerName;}
	public String getFIManagerName(){return mFIManagerName;}
	public void setPaymentDueDate(String paymentDueDate){mPaymentDueDate = paymentDueDate;}
	public String getPaymentDueDate(){return mPaymentDueDate;}
	public void setDealerEmail(String dealerEmail) {mDealerEmail = dealerEmail;}
	public String getDealerEmail() {return mDealerEmail;}
	/**
	 * The hide-price flag and the special count are strings, so callers decide how to read them,
	 * for example by comparing text rather than a boolean or an int.
	 */
	public void setHideCustPrice(String hideCustPrice){mHideCustPrice = hideCustPrice;}
	public String getHideCustPrice(){return mHideCustPrice;}
	public void setQuickSpecialCount(String quickSpecialCount){mQuickSpecialCount = quickSpecialCount;}
	public String getQuickSpecialCount(){return mQuickSpecialCount;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
	
}

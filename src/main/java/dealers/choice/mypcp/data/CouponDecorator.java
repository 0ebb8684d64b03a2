/*
 * CouponDecorator pairs a Coupon with a selection flag, so a list can track which coupons are
 * picked without changing the Coupon itself.
 */
package dealers.choice.mypcp.data;

import dealers.choice.mypcp.utils.Convertor;

public class CouponDecorator
{
	private static final String TAG = CouponDecorator.class.getSimpleName();
	
	private Coupon mCoupon;
	/**
	 * False until markAsSelected(true) is called.
	 */
	private boolean mIsSelected = false;
	
	public CouponDecorator(Coupon pCoupon)
	{
		mCoupon = pCoupon;
	}
	
	public Coupon getCoupon(){return mCoupon;}
	public void markAsSelected(boolean pIsSelected){mIsSelected = pIsSelected;}
	public boolean isSelected(){return mIsSelected;}
	
	@Override
	public String toString()
	{
		return Convertor.toString(this);
	}
}

package com.tencent.ysdk.module.pay;

// Stand-in for the vendor SDK's PayRet: the outcome of a payment. ret 0 means payState tells the outcome
// (0 paid, 1 cancelled, 2 failed, -1 unknown); otherwise flag tells why it did not go through (4001 cancelled).
public class PayRet {
	public int ret = -1;
	public int flag = -1;
	public int payState = -1;
	// The app's extension string passed to the payment, unchanged.
	public String ysdkExtInfo;

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", ysdkExtInfo=" + ysdkExtInfo + "}";
	}
}

package com.tencent.ysdk.module.pay;

// Stand-in for the vendor SDK's PayListener: told the outcome of a payment.
public interface PayListener {
	void OnPayNotify(PayRet ret);
}

package com.braletor.lib_billing.common;

/**
 * Payment results of the channel's purchase manager; each carries a JSON message.
 */
public interface PayListener {
	void paySuccess(String msg);

	void paying(String msg);

	void payFail(String msg);

	void payCancel(String msg);

	/**
	 * selectPay carries a pay list rather than a result.
	 */
	void selectPay(String payList);
}

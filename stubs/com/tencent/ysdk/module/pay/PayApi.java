package com.tencent.ysdk.module.pay;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Stand-in for the vendor SDK's PayApi: a billing stand-in that takes no money. Every payment answers the
// listener on the main thread as cancelled by the user (ret 1, flag 4001, payState 1) unless a test has
// called setPaid(true); then it answers paid (ret 0, flag 0, payState 0). The answer carries the app's
// extension string (its order id) in ysdkExtInfo.
public class PayApi {
	private static final PayApi instance = new PayApi();
	private static volatile boolean paid = false;
	private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

	private PayApi() {
	}

	public static PayApi getInstance() {
		return instance;
	}

	// Test hook: later payments answer paid (true) or unpaid (false, the default).
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	// True only when a payment answered paid for this order id.
	public static boolean isPaid(String orderId) {
		return paidOrders.contains(orderId);
	}

	// Arguments as the app passes them: zone id, amount, whether the amount may change, icon PNG bytes and the
	// app's extension string (its order id).
	public void recharge(String zoneId, String amount, boolean canChange, byte[] icon, String ysdkExt, PayListener listener) {
		answer(ysdkExt, listener);
	}

	public void bugGoods(String zoneId, String goodsToken, boolean canChange, byte[] icon, String ysdkExt, PayListener listener) {
		answer(ysdkExt, listener);
	}

	public void buyGoods(String zoneId, PayItem item, String appKey, byte[] icon, boolean canChange, String ysdkExt, String sessionId, PayListener listener) {
		answer(ysdkExt, listener);
	}

	public void buyGoods(PayBuyGoodsPara para, PayListener listener) {
		answer("", listener);
	}

	// The stand-in sells no goods, so it has no product id.
	public String getPayProductId(boolean sandbox, PayItem item, String goodsToken, String ysdkExt) {
		return "";
	}

	private void answer(String ysdkExt, final PayListener listener) {
		final PayRet ret = new PayRet();
		ret.ysdkExtInfo = ysdkExt;
		if (paid) {
			ret.ret = 0;
			ret.flag = 0;
			ret.payState = 0;
			paidOrders.add(ysdkExt);
		} else {
			ret.ret = 1;
			ret.flag = 4001;
			ret.payState = 1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}
}

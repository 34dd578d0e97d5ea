package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for the LT (China Unicom) billing SDK, which is not rebuilt here. It answers every pay
 * call with result, unpaid unless a test sets it to 1.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int fee, String msg);
	}

	private static final Utils instance = new Utils();
	public Context initialized;
	public String billed;
	public int result = 2;

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initialized = context;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		billed = payCode;
		listener.PayResult(payCode, result, 0, result == 1 ? "paid" : "not paid");
	}
}

/*
 * Loads the native library "megjb" when the application starts. When the subscriber ID classifies
 * as YYS.LT, it also initialises the Utils SDK with a listener that ignores results.
 */
package com.pelmebex.hs;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

public class BonbonApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		System.loadLibrary("megjb");

		if (carrier() == YYS.LT) {
			Utils.getInstances().initSDK(this,new Utils.UnipayPayResultListener(){
				public void PayResult(String payCode, int flag, int fee,String msg) {

				}

			});
		}
	}

	private YYS carrier() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();

			// The tests run in order and the first match wins, so an ID containing both 46000 and
			// 46003 yields YD. A null ID throws inside the try and ends at Other.
			if (imsi.contains("46000") || imsi.contains("46002") || imsi.contains("46007")) {
				return YYS.YD;
			} else if (imsi.contains("46001")) {
				return YYS.LT;
			} else if (imsi.contains("46003")) {
				return YYS.DX;
			}
		} catch (Exception e) {
		}

		return YYS.Other;
	}
}

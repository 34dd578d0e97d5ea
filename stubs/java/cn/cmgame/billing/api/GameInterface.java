package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the YD (China Mobile) billing SDK, which is not rebuilt here. It answers every
 * billing call with result, unpaid unless a test sets it to 1.
 */
public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static Activity initialized;
	public static String billed;
	public static int result = 2;

	public static void initializeApp(Activity activity) {
		initialized = activity;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		billed = billingIndex;
		callback.onResult(result, billingIndex, null);
	}
}

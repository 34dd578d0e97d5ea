package cn.egame.terminal.paysdk;

import android.app.Activity;
import java.util.Map;

/**
 * Stand-in for the DX (China Telecom) billing SDK, which is not rebuilt here. Every pay call is
 * cancelled, unless a test sets paid, or an error code to fail with.
 */
public class EgamePay {
	public static Activity initialized;
	public static Map billed;
	public static boolean paid;
	public static int error;

	public static void init(Activity activity) {
		initialized = activity;
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		billed = params;
		if (paid) {
			listener.paySuccess(params);
		} else if (error != 0) {
			listener.payFailed(params, error);
		} else {
			listener.payCancel(params);
		}
	}
}

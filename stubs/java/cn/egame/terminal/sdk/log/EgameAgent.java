package cn.egame.terminal.sdk.log;

import android.content.Context;

/** Stand-in for the DX (China Telecom) SDK's usage log, which is not rebuilt here: it counts the calls. */
public class EgameAgent {
	public static int pauses, resumes;

	public static void onPause(Context context) {
		pauses++;
	}

	public static void onResume(Context context) {
		resumes++;
	}
}

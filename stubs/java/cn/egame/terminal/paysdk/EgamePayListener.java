package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the DX (China Telecom) billing SDK's pay listener. */
public interface EgamePayListener {
	void paySuccess(Map params);

	void payFailed(Map params, int errorInt);

	void payCancel(Map params);
}

package com.pelmebex.hs;

/**
 * Carrier chosen from the SIM subscriber ID. Other covers no match and an unreadable ID.
 */
public enum YYS {
	/**
	 * 移动
	 */
	YD,
	/**
	 * 联通
	 */
	LT,
	/**
	 * 电信
	 */
	DX,
	/**
	 * 其它
	 */
	Other
}

package com.beltarel.dearfull.listener;

/**
 * 点击事件回调接口
 */
public interface IOnClickListener {
	/**
	 * 回调
	 * 
	 * @param type
	 *            回调类型
	 * @param code
	 *            code
	 */
	public void callBack(int type, int code);
}

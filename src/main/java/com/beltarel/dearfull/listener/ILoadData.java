package com.beltarel.dearfull.listener;

import android.view.View;

/**
 * 数据加载后回调接口
 */
public interface ILoadData {
	/**
	 * 回调
	 * 
	 * @param type
	 *            回调类型
	 * @param code
	 *            code
	 * @param object
	 *            回调Object
	 */
	public void callBack(int type, int code, int state, Object object,
			View convertView);
}

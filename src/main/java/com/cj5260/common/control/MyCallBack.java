package com.cj5260.common.control;

/**
 * 回调
 * <p>
 * Receives the value a dialog produced, e.g. the "yyyy-MM-dd" text picked in
 * DialogDAL.showDateDG.
 * </p>
 */
public interface MyCallBack {

	/**
	 * @param value
	 *            选中的值
	 */
	void execute(String value);
}

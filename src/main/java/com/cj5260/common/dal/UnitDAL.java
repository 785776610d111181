package com.cj5260.common.dal;

import android.content.Context;

/**
 * 单位
 */
public class UnitDAL {

	/**
	 * dp 转 px
	 * 
	 * @param context
	 *            上下文
	 * @param dp
	 *            以 dp 为单位的长度
	 * @return 以 px 为单位的长度（四舍五入取整）
	 */
	public static int getPX(Context context, float dp) {
		// Rounded to the nearest whole pixel with the screen density, e.g. 25 dp at density 1.5
		// gives 38 px.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}

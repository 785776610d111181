package com.cj5260.common.dal;

/**
 * 字符串
 */
public class StringDAL {

	/**
	 * 转换为整数
	 * 
	 * @param value
	 *            文本
	 * @return 整数；不是整数时抛出 NumberFormatException
	 */
	public static int toInteger(String value) throws Exception {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 转换为长整数
	 * 
	 * @param value
	 *            文本
	 * @return 长整数；不是整数时抛出 NumberFormatException
	 */
	public static long toLong(String value) throws Exception {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			throw e;
		}
	}
}

package com.cj5260.common.dal;

import java.security.MessageDigest;

/**
 * 编码
 */
public class EnCodeDAL {

	/**
	 * MD5 加密
	 * 
	 * @param value
	 *            明文（按 UTF-8 取字节）
	 * @return 32 位小写十六进制摘要
	 */
	public static String encryptByMD5(String value) throws Exception {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Two hex digits per byte, leading zero kept.
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw e;
		}
	}
}

/*
 * Formats a long as a decimal string by treating its last intDigit digits as the fraction, with
 * the sign handled separately.
 */
package com.cj5260.common.dal;

public class IntegerDAL {
	/**
	 * 从数字的整数位中间插入小数点
	 * @param data 数据
	 * @param intDigit 截断位
	 * @return String 格式化后的数据
	 * @throws Exception 
	 */
	public static String div(long data, int intDigit) throws Exception {
		boolean blFlag=false;
		try {
			if(data<0){			
				data=data*-1;
				blFlag=true;
			}
			String strValue = "";
			if (data == 0) {
				strValue = "0";
			} else if (data > Math.pow(10, intDigit)) {
				// Above 10^intDigit, the quotient is the whole part and the remainder is
				// zero-padded: 12345 with 2 gives 123.45, 12305 gives 123.05, and 12300 drops the
				// fraction to give 123.
				strValue = String.valueOf(data / (long) (Math.pow(10, intDigit)));
				long lgTMP = data % (long)(Math.pow(10, intDigit));
				// 如果小数点后位数不全则补充0
				if (lgTMP != 0) {
					String strTMP = String.valueOf(lgTMP);
					while (strTMP.length() < intDigit) {
						strTMP = "0" + strTMP;
					}
					strValue = strValue + "." + strTMP;
				}
			} else if (data < Math.pow(10, intDigit)) {
				// Below the divisor, the whole part is 0: 5 with 3 gives 0.005.
				String strTMP = String.valueOf(data % (long)(Math.pow(10, intDigit)));
				// 如果小数点后位数不全则补充0
				while (strTMP.length() < intDigit) {
					strTMP = "0" + strTMP;
				}
				strValue = strValue + "0." + strTMP;
			} else {
				// Reached only when data equals 10^intDigit, which is exactly 1.
				strValue = "1";
			}
			// The sign is restored last, so -12345 with 2 becomes -123.45.
			if(blFlag){
				strValue="-"+strValue;
			}
			return strValue;
		} catch (Exception e) {
			throw e;
		}
	}
}

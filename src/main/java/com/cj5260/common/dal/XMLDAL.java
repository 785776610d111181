package com.cj5260.common.dal;

/**
 * 有关 XML 具体方法实现
 */
public class XMLDAL {
	/**
	 * 对xml 文件处理的方法
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的xml
	 */
	public static String operate(String XML) {
		// & must be escaped first. Otherwise the & in entities added by later steps would be
		// escaped again: "a<b" would end as "a&amp;lt;b" instead of "a&lt;b".
		String  temp = XML;
		String  result = operateAMP(temp);
		temp = result;
		result = operateLT(temp);
		temp = result;
		result = operateGT(temp);
		temp = result;
		result = operateQUOT(temp);

		return result;
	}

	/**
	 * 将xml文件设字符串中&换成 &amp;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateAMP(String XML) {
		// A null XML throws NullPointerException here and in every other method of this class.
		return XML.replace("&", "&amp;");
	}

	/**
	 * 将xml文件设字符串中< 换成 &lt;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateLT(String XML) {
		return XML.replace("<", "&lt;");
	}

	/**
	 * 将xml文件设字符串中> 换成 &gt;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateGT(String XML) {
		return XML.replace(">", "&gt;");
	}

	/**
	 * 将xml 文件中的 双引号替换成 &quot;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateQUOT(String XML) {
		// Only double quotes are escaped. Single quotes are left unchanged.
		return XML.replace("\"", "&quot;");
	}

	/**
	 * 将xml 文件中的 空格替换成 &nbsp;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateNBSP(String XML) {
		// operateNBSP, operateCOPY and operateREG are not part of operate and must be applied
		// separately.
		return XML.replace(" ", "&nbsp;");
	}

	/**
	 * 将xml 文件中的 © 替换成 &copy;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateCOPY(String XML) {
		return XML.replace("©", "&copy;");
	}

	/**
	 * 将xml 文件中的 ® 替换成 &reg; ;
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String operateREG(String XML) {
		return XML.replace("®", "&reg;");
	}

	/**
	 * 对xml 文件处理的方法
	 * 
	 * @param XML
	 *            传入的 xml 文件内容
	 * @return 返回处理后的 xml
	 */
	public static String reoperate(String XML) {
		// This runs in the reverse order of operate, with &amp; undone last. Escaping "&lt;" gives
		// "&amp;lt;", and this returns "&lt;" rather than "<".
		String  temp = XML;
		String  result = reoperateLT(temp);
		temp = result;
		result = reoperateGT(temp);
		temp = result;
		result = reoperateQUOT(temp);
		temp = result;
		result = reoperateAMP(temp);

		return result;
	}

	/**
	 * 将 &amp; 替换成 xml 文件中字符串的 &
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateAMP(String XML) {
		return XML.replace("&amp;", "&");
	}

	/**
	 * 将 &lt; 替换成 xml 文件中字符串的 <
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateLT(String XML) {
		return XML.replace("&lt;", "<");
	}

	/**
	 * 将 &gt; 替换成 xml 文件中字符串的 >
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateGT(String XML) {
		return XML.replace("&gt;", ">");
	}

	/**
	 * 将 xml 文件中的 &quot; 替换成 双引号
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateQUOT(String XML) {
		return XML.replace("&quot;", "\"");
	}

	/**
	 * 将 xml 文件中的 &nbsp; 替换成 空格
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateNBSP(String XML) {
		// reoperateNBSP, reoperateCOPY and reoperateREG are not part of reoperate. Run them before
		// reoperateAMP, or "&amp;nbsp;" would become a space.
		return XML.replace("&nbsp;", " ");
	}

	/**
	 * 将 xml 文件中的 &copy; 替换成 ©
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateCOPY(String XML) {
		return XML.replace("&copy;", "©");
	}

	/**
	 * 将 xml 文件中的 &reg; 替换成 ®
	 * 
	 * @param XML
	 *            传入的 xml 文件本身内容
	 * @return 返回替换后的 xml
	 */
	public static String reoperateREG(String XML) {
		return XML.replace("&reg;", "®");
	}
}

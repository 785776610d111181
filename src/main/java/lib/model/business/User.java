package lib.model.business;

/**
 * Who is stamped on locally written rows (the MU_Append and MU_Modify user, IP and MAC columns).
 */
public class User {
	public static String strUserID = "";
	public static String strIP = "";
	public static String strMAC = "";
}

package lib.model.business;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.model.business.server.SStudent;
import lib.model.business.server.SSubject;

/**
 * The logged-in customer, filled by SCustomerDAL's login calls and reset by SCustomerDAL.logout.
 * strID is "" before any login (FlashActivity then logs in again with the saved account) and "0"
 * after a logout (FlashActivity then shows the login screen). Strings are never null and the lists
 * always exist, since callers compare, trim and clear them directly.
 */
public class Customer {

	/** "admin" | "teacher" | "parent" | "student" */
	public static String strType = "";
	public static String strID = "";
	
	public static String strBrandID = "";
	public static String strBrandName = "";
	public static String strOrgID = "";
	public static String strOrgName = "";
	
	public static String strName = "";
	public static String strNick = "";
	public static String strNo = "";
	public static String strPhone = "";
	public static String strBirthday = "";
	public static String strAge = "";
	public static String strSex = "";
	public static String strAddress = "";
	public static String strEmail = "";
	public static String strRelation = "";
	public static String strIntroduce = "";
	public static String strURL = "";
	
	public static int intScore = 0;
	public static int intPrestige = 0;
	public static int intGrade = 0;
	public static String strGradeLogo = "";
	
	/** 头像地址，及已取得的头像和显示头像的控件 */
	public static String strFace = "";
	public static Bitmap bmpFace = null;
	public static ArrayList<WeakReference<ImageView>> ivFaces = new ArrayList<WeakReference<ImageView>>();
	
	/** 当前子女（取自 childs 的第一个） */
	public static String strChildID = "";
	public static String strChildName = "";
	public static String strChildNick = "";
	public static String strChildNo = "";
	public static String strChildFace = "";
	public static String strChildURL = "";
	public static Bitmap bmpChildFace = null;
	public static ArrayList<WeakReference<ImageView>> ivChildFaces = new ArrayList<WeakReference<ImageView>>();
	
	public static ArrayList<SStudent> childs = new ArrayList<SStudent>();
	public static ArrayList<SSubject> subjects = new ArrayList<SSubject>();
	
	/** 令牌，每个请求都带上 */
	public static String strAccessToken = "";
	public static String strExpiresTime = "";

	/** ivFaces 中指向该控件的弱引用，没有时为 null */
	public static WeakReference<ImageView> findFaceRef(ImageView iv) {
		for (WeakReference<ImageView> wr : ivFaces)
			if (wr != null && wr.get() == iv)
				return wr;
		return null;
	}
}

/*
 * Talks to the user endpoints of a web service for three kinds of account: administrators,
 * teachers, and members (students or parents). Almost every method posts or gets form parameters
 * built from its arguments and the static Customer fields, and hands the raw reply to
 * SResultDAL.getResult. Login and registration copy the reply's JSON object into Customer and save
 * the type, IDs, lowercased password and token in the "customer" SharedPreferences file; most of
 * them also save the raw reply, which the login methods replay when there is no connection. They
 * then mirror these values into Config.service when the save commits. Later calls for password
 * changes, profile edits and calendars read Customer.strID, strChildID, strOrgID and
 * strAccessToken, so they send whatever the last login left there. The face helpers load the
 * account and child bitmaps and push them to the weakly referenced ImageViews listed in Customer,
 * and logout clears all of this state.
 */
package lib.dal.business.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.ImageView;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Config;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.server.SSubject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is a public static method with no fields of its own. Session state lives in the
 * static fields of Customer, in the "customer" and "notifytask" preference files and in
 * Config.service, so all callers in a process share one session.
 */
public class SCustomerDAL
{
	//校管相关
	/////////////////////////////////////////////////////////////////校管端开始/////////////////////////////////////////////////////////////////////
	//自动登录
	public static MyResult loginForAdminisByAuto(Context context)
	{
		// Gates auto login on the values saved by the last successful login or registration. If
		// the id, name or password is empty, as logout leaves them, it returns MyResultDAL.defeat
		// without any network traffic; otherwise the stored name and password go to
		// loginForAdminis.
		try
		{
			//验证缓存中是否存在用户信息
			String strCustomerID = "";
			String strCustomerName = "";
			String strCustomerPWD = "";
			SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
			// The id is only tested for presence; the login itself uses just the stored name and
			// password.
			strCustomerID = ps.getString("id", "");
			strCustomerName = ps.getString("name", "");
			// The stored password was lowercased when it was saved, and loginForAdminis lowercases
			// it again without changing it, so the offline comparison there still matches.
			strCustomerPWD = ps.getString("pwd", "");

			//存在则返回对象数据
			if ( strCustomerID == null || strCustomerID.equals("") || strCustomerName.equals("") || strCustomerPWD.equals("") )
				return MyResultDAL.defeat("loginForAdminisByAuto", 1);
			else
				return loginForAdminis(context, strCustomerName, strCustomerPWD);
		}
		catch(Exception ex)
		{
			// Any exception above is wrapped in a failed MyResult tagged with the method name
			// rather than thrown to the caller.
			return new MyResult("SCustomerDAL->loginForAdminisByAuto", ex);
		}
	}

	//登录
	public static MyResult loginForAdminis(Context context, String strCustomerName, String strCustomerPWD)
	{
		// Steps: build the endpoint, get a reply string from the server or from the cached reply,
		// and parse it with SResultDAL.getResult. If that yields a JSON object, the method copies
		// its fields into Customer, reloads the face bitmap, saves the session and mirrors it into
		// Config.service.
		try
		{
			//获取URL地址
			StringBuilder sbUrl = new StringBuilder();
			// The same string is both the POST target and the first argument that
			// SResultDAL.getResult receives with the reply.
			sbUrl.append(WS.strWebServiceURL(context) + "user/admin_login");

			//进行webservice调用，无网络时使用缓存的登录结果
			String strPostResult = "";
			// With a connection the credentials are posted; without one the reply saved by the
			// last successful login is replayed, so the parsing below runs the same way in both
			// cases.
			if ( NetDAL.detect(context) )
			{
				String strParams = "";
				strParams += ("username=" + strCustomerName);
				// The password is lowercased before it is sent, as it is when stored and when
				// compared offline, so "Secret" and "secret" count as the same credential here.
				strParams += ("&password=" + strCustomerPWD.toLowerCase());
				strPostResult = HttpDAL.post(sbUrl.toString(), strParams);
			}
			else
			{
				// This reads the same "customer" file that the success path below writes.
				SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
				strPostResult = ps.getString("login", "");
				// Offline login needs a cached reply plus an exact name match and a lowercased
				// password match. For example, stored pwd "abc" accepts input "ABC", but input
				// "abd" throws UnknownHostException, which the catch turns into a failed result.
				if ( strPostResult.equals("") || ( ! strCustomerName.equals(ps.getString("name", "")) ) || ( ! strCustomerPWD.toLowerCase().equals(ps.getString("pwd", "")) ) )
					throw new UnknownHostException();
			}

			//解析出数据
			MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);

			//转型处理
			if ( mrt.State )
			{
				//判断是否是Object
				if ( mrt.Data instanceof JSONObject )
				{
					//定义json对象
					JSONObject jsonoCustomer = (JSONObject)mrt.Data;

					//提取ID和类型
					if ( jsonoCustomer.has("id") && ( ! jsonoCustomer.get("id").toString().equals("null") ) )
					{
						// ID, phone and type are set together, and only when the reply has a
						// non-null id. The phone becomes the login name and the type is fixed to
						// "admin".
						Customer.strID = jsonoCustomer.getString("id");
						Customer.strPhone = strCustomerName;
						Customer.strType = "admin";
					}

					//提取姓名
					if ( jsonoCustomer.has("name") && ( ! jsonoCustomer.get("name").toString().equals("null") ) )
						Customer.strName = jsonoCustomer.getString("name");

					//提取昵称
					if ( jsonoCustomer.has("nick") && ( ! jsonoCustomer.get("nick").toString().equals("null") ) )
						Customer.strNick = jsonoCustomer.getString("nick");

					//获取头像图片
					if ( jsonoCustomer.has("organization_top_image_url") && ( ! jsonoCustomer.get("organization_top_image_url").toString().equals("null") ) )
						Customer.strFace = jsonoCustomer.getString("organization_top_image_url");

					//提取分享连接
					if ( jsonoCustomer.has("share_url") && ( ! jsonoCustomer.get("share_url").toString().equals("null") ) )
						Customer.strURL = jsonoCustomer.getString("share_url");

					//提取品牌信息
					if ( jsonoCustomer.has("organization_top_id") && ( ! jsonoCustomer.get("organization_top_id").toString().equals("null") ) )
						Customer.strBrandID = jsonoCustomer.getString("organization_top_id");
					// Like every field in this block, the value is copied only when the key exists
					// and is not JSON null, which is detected by its toString being "null". A
					// missing key leaves the value from any earlier session in Customer.
					if ( jsonoCustomer.has("organization_top_name") && ( ! jsonoCustomer.get("organization_top_name").toString().equals("null") ) )
						Customer.strBrandName = jsonoCustomer.getString("organization_top_name");

					//提取机构信息
					if ( jsonoCustomer.has("organization_id") && ( ! jsonoCustomer.get("organization_id").toString().equals("null") ) )
						Customer.strOrgID = jsonoCustomer.getString("organization_id");
					// Brand and org IDs come from organization_top_id and organization_id here,
					// while the teacher login fills the same Customer fields from organization_pid
					// and organization_tid.
					if ( jsonoCustomer.has("organization_name") && ( ! jsonoCustomer.get("organization_name").toString().equals("null") ) )
						Customer.strOrgName = jsonoCustomer.getString("organization_name");

					//提取令牌
					if ( jsonoCustomer.has("access_token") && ( ! jsonoCustomer.get("access_token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("access_token");
					else if ( jsonoCustomer.has("token") && ( ! jsonoCustomer.get("token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("token");

					//提取令牌过期时间
					if ( jsonoCustomer.has("expires_time") && ( ! jsonoCustomer.get("expires_time").toString().equals("null") ) )
						Customer.strExpiresTime = String.valueOf(jsonoCustomer.getInt("expires_time"));

					//获取头像图片
					SCustomerDAL.refreshFace(context);

					//缓存中存储
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					// By now Customer.strAccessToken holds access_token if the reply had it, else
					// token. expires_time was read with getInt, so a non-numeric value would
					// already have thrown to the outer catch before anything is saved.
					SharedPreferences.Editor et = ps.edit();
					et.putString("type", Customer.strType);
					et.putString("id", Customer.strID);
					et.putString("brandid", Customer.strBrandID);
					et.putString("orgid", Customer.strOrgID);
					// The login name is saved, not the reply's name field, because the auto and
					// offline paths compare against the name typed at login.
					et.putString("name", strCustomerName);
					// Saved lowercased, which is the form the offline branch compares against.
					et.putString("pwd", strCustomerPWD.toLowerCase());
					et.putString("token", Customer.strAccessToken);
					// Caching the raw reply is what makes offline login possible; after an offline
					// login the replayed reply is simply written back.
					et.putString("login", strPostResult);
					// commit writes synchronously and returns false on failure. In that case
					// Config.service is left as it was, while Customer already holds the new
					// values and mrt is returned unchanged.
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							// Config.service may be null, in which case only Customer and the
							// preferences carry the session.
							Config.service.setCustomerType(Customer.strType);
							Config.service.setCustomerID(Customer.strID);
							Config.service.setCustomerBrandID(Customer.strBrandID);
							Config.service.setCustomerOrgID(Customer.strOrgID);
							Config.service.setCustomerName(strCustomerName);
							Config.service.setCustomerPWD(strCustomerPWD);
							Config.service.setCustomerToken(Customer.strAccessToken);
						}
					}
				}
			}

			//返回
			return mrt;
		}
		catch(Exception ex)
		{
			// Exceptions from the network call, the offline check or field extraction end here;
			// Customer fields set before the exception keep their new values.
			return new MyResult("SCustomerDAL->loginForAdminis", ex);
		}
	}

	//获取验证码功能[忘记密码调用]
	public static MyResult getCodeForAdminisForgetPWD(Context context, String strPhone)
	{
		// Sends the phone as the mobile query parameter with GET. With no connection it throws
		// UnknownHostException, so offline failures and unreachable-host failures reach the caller
		// through the same catch.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/admin_get_verify_code");
				// The phone is appended to the query string as given, without encoding.
				sbUrl.append("?mobile=" + strPhone);

				//获取数据
				MyResult mrt = new MyResult(HttpDAL.get(sbUrl.toString()));
				// HttpDAL.get's result is wrapped in a MyResult first. Only when that wrapper
				// reports success is its Data, as a string, parsed by SResultDAL.getResult;
				// otherwise the wrapper itself is returned.
				if ( mrt.State )
					mrt = SResultDAL.getResult(context, sbUrl.toString(), mrt.Data.toString());

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Failures, including the offline case, come back as a MyResult tagged with this
			// method's name.
			return new MyResult("SCustomerDAL->getCodeForAdminisForgetPWD", ex);
		}
	}

	//验证码确认
	public static MyResult validateCodeForAdminisForgetPWD(Context context, String strPhone, String strCode)
	{
		// Checks a forget-password code by posting mobile and verify_code and returns the parsed
		// reply as is. Nothing is stored, and resetPWDForAdminis takes the code again as its own
		// argument.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/admin_verify_code");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// Whatever SResultDAL.getResult makes of the reply is returned directly, with no
				// extra handling of its Data.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Network and parse exceptions are wrapped here, like the rest of the admin methods.
			return new MyResult("SCustomerDAL->validateCodeForAdminisForgetPWD", ex);
		}
	}

	//找回密码功能
	public static MyResult resetPWDForAdminis(Context context, String strPhone, String strCode, String strPWD)
	{
		// Sets a new password by phone and code. The stored "pwd" is not touched, so auto login
		// keeps sending the old stored password until a login with the new one saves it.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/admin_reset_password");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// Lowercased like every password this class sends, so the later login comparison
				// matches.
				strParams += ("&new_password=" + strPWD.toLowerCase());
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// The offline case also lands here through the thrown UnknownHostException.
			return new MyResult("SCustomerDAL->resetPWDForAdminis", ex);
		}
	}

	//密码修改
	public static MyResult setPWDForAdminis(Context context, String strOldPWD, String strNewPWD)
	{
		// Changes the password of the logged-in admin, identified by Customer.strID and authorised
		// by Customer.strAccessToken. It sends whatever the last login left there, which is "0"
		// and "" after logout.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/admin_edit_password");

				//进行webservice调用
				String strParams = "";
				// The admin is named by admin_id, while the teacher and member versions use
				// teacher_id and member_id.
				strParams += ("admin_id=" + Customer.strID);
				strParams += ("&old_password=" + strOldPWD.toLowerCase());
				strParams += ("&new_password=" + strNewPWD.toLowerCase());
				strParams += ("&token=" + Customer.strAccessToken);
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// The stored password is replaced only after the server accepts the change, so a
				// rejected attempt leaves offline and auto login on the old password. The cached
				// "login" reply is kept as it was.
				if ( mrt.State )
				{
					//获取本地缓存数据中的登录返回数据
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					SharedPreferences.Editor et = ps.edit();

					//修改为新密码
					et.putString("pwd", strNewPWD.toLowerCase());
					// Config.service gets the lowercased new password only if the commit
					// succeeded.
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							Config.service.setCustomerPWD(strNewPWD.toLowerCase());
						}
					}
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions, including a missing connection, become a failed MyResult with this tag.
			return new MyResult("SCustomerDAL->setPWDForAdminis", ex);
		}
	}

	/////////////////////////////////////////////////////////////////校管端结束/////////////////////////////////////////////////////////////////////


	//老师相关
	/////////////////////////////////////////////////////////////////老师端开始/////////////////////////////////////////////////////////////////////
	//自动登录
	public static MyResult loginForTeacherByAuto(Context context)
	{
		// Same gate as loginForAdminisByAuto. The stored keys carry no role check, so the saved
		// name and password are posted to the teacher endpoint whichever role saved them.
		try
		{
			//验证缓存中是否存在用户信息
			String strCustomerID = "";
			String strCustomerName = "";
			String strCustomerPWD = "";
			SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
			strCustomerID = ps.getString("id", "");
			strCustomerName = ps.getString("name", "");
			strCustomerPWD = ps.getString("pwd", "");

			//存在则返回对象数据
			if ( strCustomerID == null || strCustomerID.equals("") || strCustomerName.equals("") || strCustomerPWD.equals("") )
				return MyResultDAL.defeat("loginForTeacherByAuto", 1);
			else
				return loginForTeacher(context, strCustomerName, strCustomerPWD);
		}
		catch(Exception ex)
		{
			// Wraps any exception in a failed MyResult.
			return new MyResult("SCustomerDAL->loginForTeacherByAuto", ex);
		}
	}

	//登录
	public static MyResult loginForTeacher(Context context, String strCustomerName, String strCustomerPWD)
	{
		// Same reply source, offline replay and saving as loginForAdminis, against
		// user/teacher_login. It also reads score, prestige, grade, birthday, age, sex,
		// description and the subject list.
		try
		{
			//获取URL地址
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_login");

			//进行webservice调用，无网络时使用缓存的登录结果
			String strPostResult = "";
			// The online branch posts the credentials; the offline branch replays the cached reply
			// under the same checks as the admin login.
			if ( NetDAL.detect(context) )
			{
				String strParams = "";
				strParams += new StringBuilder("username=").append(strCustomerName).toString();
				strParams += ("&password=" + strCustomerPWD.toLowerCase());
				// The form sent is username=<name>&password=<lowercased password>; the
				// StringBuilder above yields the same text as plain concatenation.
				strPostResult = HttpDAL.post(sbUrl.toString(), strParams);
			}
			else
			{
				SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
				strPostResult = ps.getString("login", "");
				// Offline success requires the cached reply, the same name and the same lowercased
				// password; any mismatch throws UnknownHostException.
				if ( strPostResult.equals("") || ( ! strCustomerName.equals(ps.getString("name", "")) ) || ( ! strCustomerPWD.toLowerCase().equals(ps.getString("pwd", "")) ) )
					throw new UnknownHostException();
			}

			//设置时间格式
			SimpleDateFormat sdfDate1 = new SimpleDateFormat ("yyyy-MM-dd");
			// sdfDate1 reads the server's birthday and sdfDate2 formats it for display, so
			// "1985-03-07" becomes "1985年03月07日". Both use the default locale and default lenient
			// parsing.
			SimpleDateFormat sdfDate2 =new SimpleDateFormat ("yyyy年MM月dd日");

			//解析出数据
			MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);

			//转型处理
			if ( mrt.State )
			{
				//判断是否是Object
				if ( mrt.Data instanceof JSONObject )
				{
					//定义json对象
					JSONObject jsonoCustomer = (JSONObject)mrt.Data;

					//提取ID和类型
					if ( jsonoCustomer.has("id") && ( ! jsonoCustomer.get("id").toString().equals("null") ) )
					{
						// The type is "teacher" whenever the reply has an id, and the phone is the
						// login name.
						Customer.strID = jsonoCustomer.getString("id");
						Customer.strPhone = strCustomerName;
						Customer.strType = "teacher";
					}

					//提取姓名
					if ( jsonoCustomer.has("name") && ( ! jsonoCustomer.get("name").toString().equals("null") ) )
						Customer.strName = jsonoCustomer.getString("name");

					//提取昵称
					if ( jsonoCustomer.has("nick") && ( ! jsonoCustomer.get("nick").toString().equals("null") ) )
						Customer.strNick = jsonoCustomer.getString("nick");

					//提取评分
					if ( jsonoCustomer.has("score") && ( ! jsonoCustomer.get("score").toString().equals("null") ) )
						Customer.intScore = jsonoCustomer.getInt("score");

					//提取声望
					if ( jsonoCustomer.has("prestige") && ( ! jsonoCustomer.get("prestige").toString().equals("null") ) )
						Customer.intPrestige = jsonoCustomer.getInt("prestige");

					//提取级别
					if ( jsonoCustomer.has("grade") && ( ! jsonoCustomer.get("grade").toString().equals("null") ) )
						Customer.intGrade = jsonoCustomer.getInt("grade");

					//提取级别图片url
					if ( jsonoCustomer.has("grade_image_url") && ( ! jsonoCustomer.get("grade_image_url").toString().equals("null") ) )
						Customer.strGradeLogo = jsonoCustomer.getString("grade_image_url");

					//获取头像图片
					if ( jsonoCustomer.has("image_url") && ( ! jsonoCustomer.get("image_url").toString().equals("null") ) )
						Customer.strFace = jsonoCustomer.getString("image_url");

					//提取分享连接
					if ( jsonoCustomer.has("share_url") && ( ! jsonoCustomer.get("share_url").toString().equals("null") ) )
						Customer.strURL = jsonoCustomer.getString("share_url");

					//提取品牌信息
					if ( jsonoCustomer.has("organization_pid") && ( ! jsonoCustomer.get("organization_pid").toString().equals("null") ) )
						Customer.strBrandID = jsonoCustomer.getString("organization_pid");
					// The brand ID is read from organization_pid, but the brand name comes from
					// organization_top_name, as in the admin login.
					if ( jsonoCustomer.has("organization_top_name") && ( ! jsonoCustomer.get("organization_top_name").toString().equals("null") ) )
						Customer.strBrandName = jsonoCustomer.getString("organization_top_name");

					//提取机构信息
					if ( jsonoCustomer.has("organization_tid") && ( ! jsonoCustomer.get("organization_tid").toString().equals("null") ) )
						Customer.strOrgID = jsonoCustomer.getString("organization_tid");
					// The org ID comes from organization_tid; getCalendarForOrg later sends this
					// value as organization_id.
					if ( jsonoCustomer.has("organization_name") && ( ! jsonoCustomer.get("organization_name").toString().equals("null") ) )
						Customer.strOrgName = jsonoCustomer.getString("organization_name");

					//提取出生年月日
					if ( jsonoCustomer.has("birthday") && ( ! jsonoCustomer.get("birthday").toString().equals("null") ) )
					{
						// A birthday that fails to parse is dropped by the empty catch, and
						// Customer.strBirthday keeps its earlier value.
						try
						{
							// Parsing is lenient, so an out-of-range date rolls over instead of
							// failing; for example, "2001-13-01" parses as 1 January 2002.
							Date dtTMP = sdfDate1.parse(jsonoCustomer.getString("birthday"));
							// From here on strBirthday holds the display form, which the age
							// fallback below parses back with sdfDate2.
							Customer.strBirthday = sdfDate2.format(dtTMP);
						}
						catch(Exception ex3)
						{}
					}

					//提取年龄
					if ( jsonoCustomer.has("age") && ( ! jsonoCustomer.get("age").toString().equals("null") ) )
						Customer.strAge = jsonoCustomer.getString("age");
					else if ( ! Customer.strBirthday.equals("1900-01-01") && ! Customer.strBirthday.equals("") )
					{
						// Reached when the reply has no age and the birthday is neither empty nor
						// "1900-01-01". A ParseException here is not caught locally, so it fails
						// the whole login through the outer catch.
						Customer.strAge = SStudentDAL.getAge(sdfDate2.parse(Customer.strBirthday));
					}

					//提取性别
					if ( jsonoCustomer.has("sex") && ( ! jsonoCustomer.get("sex").toString().equals("null") ) )
						Customer.strSex = jsonoCustomer.getString("sex");

					//提取简介
					if ( jsonoCustomer.has("description") && ( ! jsonoCustomer.get("description").toString().equals("null") ) )
						Customer.strIntroduce = jsonoCustomer.getString("description");

					//提取对应科目
					if ( jsonoCustomer.has("guide_subject_list") && ( ! jsonoCustomer.get("guide_subject_list").toString().equals("null") ) )
					{
						//生成json数组
						JSONArray jasonaSubject = jsonoCustomer.getJSONArray("guide_subject_list");

						//清空对象
						Customer.subjects.clear();

						//循环处理
						for ( int i = 0; i < jasonaSubject.length(); i++ )
						{
							//提取对象
							try
							{
								//提取单个对象
								JSONObject jasonoSubject = jasonaSubject.getJSONObject(i);
								// The subject list is cleared and rebuilt only when
								// guide_subject_list is present. An element that throws, such as a
								// non-object entry, is skipped by the inner catch while the rest
								// are still added.
								SSubject subject = new SSubject();

								//提取ID
								if ( jasonoSubject.has("subject_id") && ( ! jasonoSubject.get("subject_id").toString().equals("null") ) )
									subject.id = jasonoSubject.getString("subject_id");

								//提取Name
								if ( jasonoSubject.has("subject_name") && ( ! jasonoSubject.get("subject_name").toString().equals("null") ) )
									subject.name = jasonoSubject.getString("subject_name");

								//创建成功后添加到数组对象中
								Customer.subjects.add(subject);
							}
							catch(Exception ex3)
							{}
						}
					}

					//提取令牌
					if ( jsonoCustomer.has("access_token") && ( ! jsonoCustomer.get("access_token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("access_token");
					else if ( jsonoCustomer.has("token") && ( ! jsonoCustomer.get("token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("token");

					//提取令牌过期时间
					if ( jsonoCustomer.has("expires_time") && ( ! jsonoCustomer.get("expires_time").toString().equals("null") ) )
						Customer.strExpiresTime = String.valueOf(jsonoCustomer.getInt("expires_time"));

					//获取头像图片
					SCustomerDAL.refreshFace(context);

					//缓存中存储
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					// Saved and mirrored exactly as in loginForAdminis; teacher extras such as
					// score, subjects and birthday are kept only in Customer.
					SharedPreferences.Editor et = ps.edit();
					et.putString("type", Customer.strType);
					et.putString("id", Customer.strID);
					et.putString("brandid", Customer.strBrandID);
					et.putString("orgid", Customer.strOrgID);
					et.putString("name", strCustomerName);
					et.putString("pwd", strCustomerPWD.toLowerCase());
					et.putString("token", Customer.strAccessToken);
					// Because the whole reply is cached, an offline teacher login rebuilds the
					// extras, subjects included, from it.
					et.putString("login", strPostResult);
					// If the commit fails, Config.service is not updated, but mrt is still
					// returned as parsed.
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							Config.service.setCustomerType(Customer.strType);
							Config.service.setCustomerID(Customer.strID);
							Config.service.setCustomerBrandID(Customer.strBrandID);
							Config.service.setCustomerOrgID(Customer.strOrgID);
							Config.service.setCustomerName(strCustomerName);
							Config.service.setCustomerPWD(strCustomerPWD);
							Config.service.setCustomerToken(Customer.strAccessToken);
						}
					}
				}
			}

			//返回
			return mrt;
		}
		catch(Exception ex)
		{
			// Any exception above, including a failed age parse, ends here.
			return new MyResult("SCustomerDAL->loginForTeacher", ex);
		}
	}

	//获取验证码功能[忘记密码调用]
	public static MyResult getCodeForTeacherForgetPWD(Context context, String strPhone)
	{
		// Forget-password code request for teachers: a GET to user/teacher_get_verify_code with
		// the phone in the query.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_get_verify_code");
				// The phone is placed in the query string unencoded.
				sbUrl.append("?mobile=" + strPhone);

				//获取数据
				MyResult mrt = new MyResult(HttpDAL.get(sbUrl.toString()));
				// The GET result is parsed only if the wrapper succeeded; otherwise the wrapper's
				// failure is returned.
				if ( mrt.State )
					mrt = SResultDAL.getResult(context, sbUrl.toString(), mrt.Data.toString());

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Wraps the offline case and other exceptions.
			return new MyResult("SCustomerDAL->getCodeForTeacherForgetPWD", ex);
		}
	}

	//验证码确认
	public static MyResult validateCodeForTeacherForgetPWD(Context context, String strPhone, String strCode)
	{
		// Posts mobile and verify_code to check a teacher's code and stores nothing.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_verify_code");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// The parsed reply is returned directly.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult with this tag.
			return new MyResult("SCustomerDAL->validateCodeForTeacherForgetPWD", ex);
		}
	}

	//找回密码功能
	public static MyResult resetPWDForTeacher(Context context, String strPhone, String strCode, String strPWD)
	{
		// Resets a teacher password by phone and code; the stored credentials are left as they
		// were.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_reset_password");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// The new password is lowercased so it matches what a later login sends.
				strParams += ("&new_password=" + strPWD.toLowerCase());
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// The offline case arrives here as UnknownHostException.
			return new MyResult("SCustomerDAL->resetPWDForTeacher", ex);
		}
	}

	//密码修改
	public static MyResult setPWDForTeacher(Context context, String strOldPWD, String strNewPWD)
	{
		// Teacher password change: the account is named by teacher_id from Customer.strID and
		// authorised by the token in Customer.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_edit_password");

				//进行webservice调用
				String strParams = "";
				strParams += ("teacher_id=" + Customer.strID);
				strParams += ("&old_password=" + strOldPWD.toLowerCase());
				strParams += ("&new_password=" + strNewPWD.toLowerCase());
				strParams += ("&token=" + Customer.strAccessToken);
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// On success the stored "pwd" becomes the lowercased new password, so the next
				// offline or auto login uses it.
				if ( mrt.State )
				{
					//获取本地缓存数据中的登录返回数据
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					SharedPreferences.Editor et = ps.edit();

					//修改为新密码
					et.putString("pwd", strNewPWD.toLowerCase());
					// The service is updated only if the preference write committed.
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							Config.service.setCustomerPWD(strNewPWD.toLowerCase());
						}
					}
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->setPWDForTeacher", ex);
		}
	}

	//资料修改
	public static MyResult setInfoForTeacher(Context context, String strName, String strNick, String strBirthday, String strSex, String strIntroduce)
	{
		// Posts the teacher profile fields with teacher_id and the token from Customer. Customer
		// itself is not updated, so its name, nick and birthday keep the login values until the
		// next login reads them again.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/teacher_edit_info");

				//进行webservice调用
				String strParams = "";
				strParams += ("teacher_id=" + Customer.strID);
				strParams += ("&name=" + strName);
				strParams += ("&nick=" + strNick);
				// Birthday and sex are sent in whatever form the caller passes; no date parsing
				// happens here.
				strParams += ("&birthday=" + strBirthday);
				strParams += ("&sex=" + strSex);
				strParams += ("&description=" + strIntroduce);
				strParams += ("&token=" + Customer.strAccessToken);
				// All fields are joined as form parameters without encoding.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult with this tag.
			return new MyResult("SCustomerDAL->setInfoForTeacher", ex);
		}
	}

	//获取老师日历
	public static MyResult getCalendarForTeacher(Context context, String strStartDate, String strEndDate)
	{
		// Turns the teacher calendar reply, a JSON array of per-day objects, into a HashMap from
		// each day's date string to a map holding "lesson" and/or "activity" status maps. That map
		// is returned as the Data of success_5.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/get_calendar_for_teacher");

				//进行webservice调用
				String strParams = "";
				strParams += ("teacher_id=" + Customer.strID);
				// Start and end dates are passed on as given.
				strParams += new StringBuilder("&start_date=").append(strStartDate).toString();
				strParams += new StringBuilder("&end_date=").append(strEndDate).toString();
				strParams += ("&token=" + Customer.strAccessToken);
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// mrt.Data is cast to JSONArray. If a successful reply's Data is not an array, the
				// cast throws ClassCastException, which the outer catch turns into a failure.
				if ( mrt.State )
				{
					//生成map
					HashMap<String, HashMap> hmData = new HashMap<String, HashMap>();

					//提取数组
					JSONArray jsonaDate = (JSONArray)mrt.Data;

					//循环提取
					for ( int i = 0; i < jsonaDate.length(); i++ )
					{
						try
						{
							// One map per day. It gets the key "lesson" or "activity" only when
							// that object is present and not null, so an empty map means neither
							// was given.
							HashMap<String, HashMap> hmDate = new HashMap<String, HashMap>();

							//提取数据项
							JSONObject jsonoDate = jsonaDate.getJSONObject(i);

							//提取日期
							String strDate = "";
							// An entry without a date is filed under "", and when two entries
							// share a date, the later one replaces the earlier in hmData.
							if ( jsonoDate.has("date") && ( ! jsonoDate.get("date").toString().equals("null") ) )
								strDate = jsonoDate.getString("date");

							//提取课程信息
							if ( jsonoDate.has("lesson") && ( ! jsonoDate.get("lesson").toString().equals("null") ) )
							{
								// Lesson keys are status and status-1 to status-6, and each value
								// is stored as its string form, so the number 2 becomes "2".
								HashMap<String, String> hmLesson = new HashMap<String, String>();
								// A lesson value that is not a JSON object throws
								// ClassCastException; the inner catch then drops this whole day,
								// its activity included.
								JSONObject jsonoLesson = (JSONObject)jsonoDate.get("lesson");
								if ( jsonoLesson.has("status") && ( ! jsonoLesson.get("status").toString().equals("null") ) )
									hmLesson.put("status", jsonoLesson.get("status").toString());
								if ( jsonoLesson.has("status-1") && ( ! jsonoLesson.get("status-1").toString().equals("null") ) )
									hmLesson.put("status-1", jsonoLesson.get("status-1").toString());
								if ( jsonoLesson.has("status-2") && ( ! jsonoLesson.get("status-2").toString().equals("null") ) )
									hmLesson.put("status-2", jsonoLesson.get("status-2").toString());
								if ( jsonoLesson.has("status-3") && ( ! jsonoLesson.get("status-3").toString().equals("null") ) )
									hmLesson.put("status-3", jsonoLesson.get("status-3").toString());
								if ( jsonoLesson.has("status-4") && ( ! jsonoLesson.get("status-4").toString().equals("null") ) )
									hmLesson.put("status-4", jsonoLesson.get("status-4").toString());
								if ( jsonoLesson.has("status-5") && ( ! jsonoLesson.get("status-5").toString().equals("null") ) )
									hmLesson.put("status-5", jsonoLesson.get("status-5").toString());
								if ( jsonoLesson.has("status-6") && ( ! jsonoLesson.get("status-6").toString().equals("null") ) )
									hmLesson.put("status-6", jsonoLesson.get("status-6").toString());

								// The lesson map is attached only after all its keys are read.
								hmDate.put("lesson", hmLesson);
							}

							//提取活动信息
							if ( jsonoDate.has("activity") && ( ! jsonoDate.get("activity").toString().equals("null") ) )
							{
								// Activity keys are status and status-0 to status-3, a different
								// range from the lesson keys.
								HashMap<String, String> hmActivity = new HashMap<String, String>();
								JSONObject jsonoActivity = (JSONObject)jsonoDate.get("activity");
								if ( jsonoActivity.has("status") && ( ! jsonoActivity.get("status").toString().equals("null") ) )
									hmActivity.put("status", jsonoActivity.get("status").toString());
								if ( jsonoActivity.has("status-0") && ( ! jsonoActivity.get("status-0").toString().equals("null") ) )
									hmActivity.put("status-0", jsonoActivity.get("status-0").toString());
								if ( jsonoActivity.has("status-1") && ( ! jsonoActivity.get("status-1").toString().equals("null") ) )
									hmActivity.put("status-1", jsonoActivity.get("status-1").toString());
								if ( jsonoActivity.has("status-2") && ( ! jsonoActivity.get("status-2").toString().equals("null") ) )
									hmActivity.put("status-2", jsonoActivity.get("status-2").toString());
								if ( jsonoActivity.has("status-3") && ( ! jsonoActivity.get("status-3").toString().equals("null") ) )
									hmActivity.put("status-3", jsonoActivity.get("status-3").toString());

								// The activity map is attached under its own key next to any
								// lesson map.
								hmDate.put("activity", hmActivity);
							}

							//添加到map
							hmData.put(strDate, hmDate);
						}
						catch(Exception ex1)
						{}
					}

					//修改数据
					mrt = MyResultDAL.success_5(1, "", hmData);
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// A cast failure or a missing connection ends here.
			return new MyResult("SCustomerDAL->getCalendarForTeacher", ex);
		}
	}

	/////////////////////////////////////////////////////////////////老师端结束/////////////////////////////////////////////////////////////////////


	//学生/家长/会员相关
	/////////////////////////////////////////////////////////////////学生端开始/////////////////////////////////////////////////////////////////////
	//获取注册验证码
	public static MyResult getCodeForStudentRegister(Context context, String strPhone)
	{
		// Requests a registration code for a phone number by GET, with the same wrapping as the
		// forget-password code requests.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/get_register_verify_code");
				// The phone goes into the query string as given.
				sbUrl.append("?mobile=" + strPhone);

				//获取数据
				MyResult mrt = new MyResult(HttpDAL.get(sbUrl.toString()));
				// The reply is parsed only when the GET wrapper reports success.
				if ( mrt.State )
					mrt = SResultDAL.getResult(context, sbUrl.toString(), mrt.Data.toString());

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult with this tag.
			return new MyResult("SCustomerDAL->getCodeForStudentRegister", ex);
		}
	}

	//验证码确认
	public static MyResult validateCodeForStudentRegister(Context context, String strPhone, String strCode)
	{
		// Checks the registration code; registerForStudent sends the code again as its own
		// argument.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/register_verify_code");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// The parsed reply is returned without storing anything.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->validateCodeForStudentRegister", ex);
		}
	}

	//注册
	public static MyResult registerForStudent(Context context, String strPhone, String strCode, String strRelation, String strName, String strNick, String strPWD, ArrayList<String[]> strChilds)
	{
		// Registers a new member and, on a JSON object reply, sets up the session as
		// loginForStudent does. It fills Customer, chooses the student or parent type from the
		// guard member list, updates the preferences and Config.service, and replaces the result
		// with success_3(1).
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				// The registration endpoint takes the account fields and the children in a single
				// POST.
				sbUrl.append(WS.strWebServiceURL(context) + "user/register_member");

				//进行webservice调用
				StringBuilder sbParam = new StringBuilder();
				sbParam.append(new StringBuilder("mobile=").append(strPhone).toString());
				sbParam.append(new StringBuilder("&verify_code=").append(strCode).toString());
				sbParam.append(new StringBuilder("&relation=").append(strRelation).toString());
				sbParam.append(new StringBuilder("&member_name=").append(strName).toString());
				sbParam.append(new StringBuilder("&member_nick=").append(strNick).toString());
				// Only the password is lowercased; mobile, code, relation and names go as given.
				sbParam.append("&password=" + strPWD.toLowerCase());

				//构建子女数据
				JSONObject jsonoChildList = new JSONObject();
				// The child parameter is a JSON object of the form
				// {"child_list":[{"name","nick","sex","birthday"},...]}, and an empty strChilds
				// gives {"child_list":[]}.
				JSONArray jsonaChildList = new JSONArray();
				jsonoChildList.put("child_list", jsonaChildList);

				//循环构建子女
				for ( String[] strChild : strChilds )
				{
					try
					{
						JSONObject jsonoChild = new JSONObject();
						// Each String[] is read as name, nick, sex, birthday. An array shorter
						// than four throws ArrayIndexOutOfBoundsException, and the catch leaves
						// that child out of the list.
						jsonoChild.put("name", strChild[0]);
						jsonoChild.put("nick", strChild[1]);
						jsonoChild.put("sex", strChild[2]);
						jsonoChild.put("birthday", strChild[3]);

						// A child is added to the array only after all four fields were put.
						jsonaChildList.put(jsonoChild);
					}
					catch(Exception ex2)
					{}
				}

				// The JSON text is appended after child= without encoding, as the last form field.
				sbParam.append("&child=" + jsonoChildList.toString());

				//进行webservice调用
				String strPostResult = HttpDAL.post(sbUrl.toString(), sbParam.toString());

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);

				//转型处理
				if ( mrt.State )
				{
					//判断是否是Object
					if ( mrt.Data instanceof JSONObject )
					{
						//定义json对象
						JSONObject jsonoCustomer = (JSONObject)mrt.Data;

						//提取ID
						if ( jsonoCustomer.has("id") && ( ! jsonoCustomer.get("id").toString().equals("null") ) )
						{
							// strType is not set here; it is decided below from the number of
							// guard members.
							Customer.strID = jsonoCustomer.getString("id");
							// The phone used to register becomes Customer.strPhone.
							Customer.strPhone = strPhone;
						}

						//提取姓名
						if ( jsonoCustomer.has("name") && ( ! jsonoCustomer.get("name").toString().equals("null") ) )
							Customer.strName = jsonoCustomer.getString("name");

						//提取昵称
						if ( jsonoCustomer.has("nick") && ( ! jsonoCustomer.get("nick").toString().equals("null") ) )
							Customer.strNick = jsonoCustomer.getString("nick");

						//提取学号
						if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
							Customer.strNo = jsonoCustomer.getString("number");

						//提取地址
						if ( jsonoCustomer.has("address") && ( ! jsonoCustomer.get("address").toString().equals("null") ) )
							Customer.strAddress = jsonoCustomer.getString("address");

						//提取关系
						if ( jsonoCustomer.has("relation") && ( ! jsonoCustomer.get("relation").toString().equals("null") ) )
							Customer.strRelation = jsonoCustomer.getString("relation");

						//提取email
						if ( jsonoCustomer.has("email") && ( ! jsonoCustomer.get("email").toString().equals("null") ) )
							Customer.strEmail = jsonoCustomer.getString("email");

						//提取学号
						if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
							Customer.strNo = jsonoCustomer.getString("number");

						//获取头像图片
						if ( jsonoCustomer.has("image_url") && ( ! jsonoCustomer.get("image_url").toString().equals("null") ) )
							Customer.strFace = jsonoCustomer.getString("image_url");

						//提取分享连接
						if ( jsonoCustomer.has("share_url") && ( ! jsonoCustomer.get("share_url").toString().equals("null") ) )
							Customer.strURL = jsonoCustomer.getString("share_url");

						//提取令牌
						if ( jsonoCustomer.has("access_token") && ( ! jsonoCustomer.get("access_token").toString().equals("null") ) )
							Customer.strAccessToken = jsonoCustomer.getString("access_token");
						else if ( jsonoCustomer.has("token") && ( ! jsonoCustomer.get("token").toString().equals("null") ) )
							Customer.strAccessToken = jsonoCustomer.getString("token");

						//提取令牌过期时间
						if ( jsonoCustomer.has("expires_time") && ( ! jsonoCustomer.get("expires_time").toString().equals("null") ) )
							Customer.strExpiresTime = String.valueOf(jsonoCustomer.getInt("expires_time"));

						//获取头像图片
						SCustomerDAL.refreshFace(context);

						//清空子女数据
						Customer.childs = new ArrayList<SStudent>();

						//提取子女列表
						if ( jsonoCustomer.has("guard_member_list") && ( ! jsonoCustomer.get("guard_member_list").toString().equals("null") ) )
						{
							//生成json数组
							JSONArray jasonaChild = jsonoCustomer.getJSONArray("guard_member_list");

							//循环处理
							for ( int i = 0; i < jasonaChild.length(); i++ )
							{
								//提取对象
								try
								{
									//提取单个对象
									SStudent student = new SStudent();
									// Each guard member becomes an SStudent. Any exception inside
									// the try, such as a birthday that does not parse as
									// yyyy-MM-dd in the age fallback, drops just that member.
									JSONObject jsonoChild = jasonaChild.getJSONObject(i);

									//提取ID
									if ( jsonoChild.has("id") && ( ! jsonoChild.get("id").toString().equals("null") ) )
										student.id = jsonoChild.getString("id");

									//提取Name
									if ( jsonoChild.has("name") && ( ! jsonoChild.get("name").toString().equals("null") ) )
										student.name = jsonoChild.getString("name");

									//提取Nick
									if ( jsonoChild.has("nick") && ( ! jsonoChild.get("nick").toString().equals("null") ) )
										student.nick = jsonoChild.getString("nick");

									//提取头像
									if ( jsonoChild.has("image_url") && ( ! jsonoChild.get("image_url").toString().equals("null") ) )
										student.face = jsonoChild.getString("image_url");

									//提取出生日期
									if ( jsonoChild.has("birthday") && ( ! jsonoChild.get("birthday").toString().equals("null") ) )
										student.birthday = jsonoChild.getString("birthday");

									//提取年龄
									if ( jsonoChild.has("age") && ( ! jsonoChild.get("age").toString().equals("null") ) )
										student.age = jsonoChild.getString("age");
									else if ( ! student.birthday.equals("1900-01-01") )
									{
										//生成时间
										SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

										//计算年龄
										student.age = SStudentDAL.getAge(dfDate.parse(student.birthday));
									}

									//提取手机号
									if ( jsonoChild.has("mobile") && ( ! jsonoChild.get("mobile").toString().equals("null") ) )
										student.phone = jsonoChild.getString("mobile");

									//提取性别
									if ( jsonoChild.has("sex") && ( ! jsonoChild.get("sex").toString().equals("null") ) )
										student.sex = jsonoChild.getString("sex");

									//提取学号
									if ( jsonoChild.has("number") && ( ! jsonoChild.get("number").toString().equals("null") ) )
										student.no = jsonoChild.getString("number");

									//提取URL
									if ( jsonoChild.has("url") && ( ! jsonoChild.get("url").toString().equals("null") ) )
										student.url = jsonoChild.getString("url");

									//创建成功后添加到数组对象中
									Customer.childs.add(student);
								}
								catch(Exception ex3)
								{}
							}
						}

						//设置学生端类型还是家长端类型
						if ( Customer.childs.size() == 0 )
						{
							//保存信息
							Customer.strChildID = Customer.strID;
							// With no guard members the account stands for itself: the child
							// fields copy its own ID, name, nick, number, face and share URL, and
							// the type is "student".
							Customer.strChildName = Customer.strName;
							Customer.strChildNick = Customer.strNick;
							Customer.strChildNo = Customer.strNo;
							Customer.strChildFace = Customer.strFace;
							Customer.strChildURL = Customer.strURL;

							//获取子女头像图片
							SCustomerDAL.refreshChildFace(context);

							//设置用户类型
							Customer.strType = "student";
						}
						else if ( Customer.childs.size() == 1 )
						{
							//保存信息
							Customer.strChildID = Customer.childs.get(0).id;
							// Exactly one guard member becomes the current child. The type is
							// "student" when its ID equals the account ID (strID "15", child "15")
							// and "parent" otherwise (child "27").
							Customer.strChildName = Customer.childs.get(0).name;
							Customer.strChildNick = Customer.childs.get(0).nick;
							Customer.strChildNo = Customer.childs.get(0).no;
							Customer.strChildFace = Customer.childs.get(0).face;
							Customer.strChildURL = Customer.childs.get(0).url;

							//获取子女头像图片
							SCustomerDAL.refreshChildFace(context);

							//设置用户类型
							if ( Customer.strChildID.equals(Customer.strID) )
								Customer.strType = "student";
							else
								Customer.strType = "parent";
						}

						//缓存中存储
						SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
						// With two or more guard members neither branch above runs, so strType and
						// the child fields keep whatever they held before, and that type is what
						// is saved.
						SharedPreferences.Editor et = ps.edit();
						et.putString("type", Customer.strType);
						et.putString("id", Customer.strID);
						et.putString("brandid", Customer.strBrandID);
						et.putString("orgid", Customer.strOrgID);
						// The phone is saved as the login name for auto and offline login.
						et.putString("name", strPhone);
						et.putString("pwd", strPWD.toLowerCase());
						// No "login" reply is saved here, so the offline branch of loginForStudent
						// finds whatever was stored before, or "" after logout.
						et.putString("token", Customer.strAccessToken);

						//获取所有的子女ID
						HashSet<String> hsCustomerChilds = new HashSet<String>();
						// Child IDs are collected twice: as a set for putStringSet, which needs
						// API 11 (HONEYCOMB), and as a comma-joined string for older devices. IDs
						// "3" and "5" give {"3","5"} and "3,5", and a repeated ID collapses in the
						// set but not in the string.
						StringBuilder sbCustomerChildIDs = new StringBuilder();
						for ( SStudent student : Customer.childs )
						{
							try
							{
								// A comma is prepended to every ID but the first.
								if ( ! sbCustomerChildIDs.toString().equals("") )
									sbCustomerChildIDs.append(",");
								sbCustomerChildIDs.append(student.id);
								hsCustomerChilds.add(student.id);
							}
							catch(Exception ex1)
							{}
						}

						//由于API版本兼容原因,需要对Child进行判断
						if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
							et.putStringSet("child", hsCustomerChilds);
						else
							et.putString("child", sbCustomerChildIDs.toString());

						//执行结果判断
						if ( et.commit() )
						{
							//修改Service里用户名和密码信息
							if ( Config.service != null )
							{
								// Config.service receives the same values as the preferences, plus
								// the child ID set.
								Config.service.setCustomerType(Customer.strType);
								Config.service.setCustomerID(Customer.strID);
								Config.service.setCustomerBrandID(Customer.strBrandID);
								Config.service.setCustomerOrgID(Customer.strOrgID);
								Config.service.setCustomerName(strPhone);
								Config.service.setCustomerPWD(strPWD.toLowerCase());
								Config.service.setCustomerToken(Customer.strAccessToken);
								// The set is passed to the service even on devices where the
								// preferences got the string form.
								Config.service.setCustomerChild(hsCustomerChilds);
							}
						}

						//修改返回结果状态
						mrt = MyResultDAL.success_3(1);
					}
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions during registration or field parsing return a failed MyResult; Customer
			// keeps any fields already set.
			return new MyResult("SCustomerDAL->registerForStudent", ex);
		}
	}

	//自动登录
	public static MyResult loginForStudentByAuto(Context context)
	{
		// Same gate as the other auto logins, leading to loginForStudent.
		try
		{
			//验证缓存中是否存在用户信息
			String strCustomerID = "";
			String strCustomerName = "";
			String strCustomerPWD = "";
			SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
			strCustomerID = ps.getString("id", "");
			strCustomerName = ps.getString("name", "");
			strCustomerPWD = ps.getString("pwd", "");

			//存在则返回对象数据
			if ( strCustomerID == null || strCustomerID.equals("") || strCustomerName.equals("") || strCustomerPWD.equals("") )
				return MyResultDAL.defeat("loginForStudentByAuto", 1);
			else
				return loginForStudent(context, strCustomerName, strCustomerPWD);
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->loginForStudentByAuto", ex);
		}
	}

	//登录
	public static MyResult loginForStudent(Context context, String strCustomerName, String strCustomerPWD)
	{
		// Member login: same reply source and offline replay as loginForAdminis, then the guard
		// member handling of registerForStudent, with the raw reply also saved under "login". A
		// JSON object reply is replaced by success_3(1), so callers read the account from
		// Customer, not from the result.
		try
		{
			//获取URL地址
			StringBuilder sbUrl = new StringBuilder();
			// Members log in at user/member_login.
			sbUrl.append(WS.strWebServiceURL(context) + "user/member_login");

			//进行webservice调用，无网络时使用缓存的登录结果
			String strPostResult = "";
			if ( NetDAL.detect(context) )
			{
				String strParams = "";
				strParams += new StringBuilder("username=").append(strCustomerName).toString();
				strParams += ("&password=" + strCustomerPWD.toLowerCase());
				// Sent as username and lowercased password, like the other logins.
				strPostResult = HttpDAL.post(sbUrl.toString(), strParams);
			}
			else
			{
				SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
				strPostResult = ps.getString("login", "");
				// Offline replay needs the cached reply, the same name and the same lowercased
				// password; a mismatch becomes UnknownHostException.
				if ( strPostResult.equals("") || ( ! strCustomerName.equals(ps.getString("name", "")) ) || ( ! strCustomerPWD.toLowerCase().equals(ps.getString("pwd", "")) ) )
					throw new UnknownHostException();
			}

			//解析出数据
			MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);

			//转型处理
			if ( mrt.State )
			{
				//判断是否是Object
				if ( mrt.Data instanceof JSONObject )
				{
					//定义json对象
					JSONObject jsonoCustomer = (JSONObject)mrt.Data;

					//提取ID
					if ( jsonoCustomer.has("id") && ( ! jsonoCustomer.get("id").toString().equals("null") ) )
					{
						// The type is left for the guard member logic below.
						Customer.strID = jsonoCustomer.getString("id");
						Customer.strPhone = strCustomerName;
					}

					//提取姓名
					if ( jsonoCustomer.has("name") && ( ! jsonoCustomer.get("name").toString().equals("null") ) )
						Customer.strName = jsonoCustomer.getString("name");

					//提取昵称
					if ( jsonoCustomer.has("nick") && ( ! jsonoCustomer.get("nick").toString().equals("null") ) )
						Customer.strNick = jsonoCustomer.getString("nick");

					//提取学号
					if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
						Customer.strNo = jsonoCustomer.getString("number");

					//提取地址
					if ( jsonoCustomer.has("address") && ( ! jsonoCustomer.get("address").toString().equals("null") ) )
						Customer.strAddress = jsonoCustomer.getString("address");

					//提取关系
					if ( jsonoCustomer.has("relation") && ( ! jsonoCustomer.get("relation").toString().equals("null") ) )
						Customer.strRelation = jsonoCustomer.getString("relation");

					//提取email
					if ( jsonoCustomer.has("email") && ( ! jsonoCustomer.get("email").toString().equals("null") ) )
						Customer.strEmail = jsonoCustomer.getString("email");

					//提取学号
					if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
						Customer.strNo = jsonoCustomer.getString("number");

					//获取头像图片
					if ( jsonoCustomer.has("image_url") && ( ! jsonoCustomer.get("image_url").toString().equals("null") ) )
						Customer.strFace = jsonoCustomer.getString("image_url");

					//提取分享连接
					if ( jsonoCustomer.has("share_url") && ( ! jsonoCustomer.get("share_url").toString().equals("null") ) )
						Customer.strURL = jsonoCustomer.getString("share_url");

					//提取令牌
					if ( jsonoCustomer.has("access_token") && ( ! jsonoCustomer.get("access_token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("access_token");
					else if ( jsonoCustomer.has("token") && ( ! jsonoCustomer.get("token").toString().equals("null") ) )
						Customer.strAccessToken = jsonoCustomer.getString("token");

					//提取令牌过期时间
					if ( jsonoCustomer.has("expires_time") && ( ! jsonoCustomer.get("expires_time").toString().equals("null") ) )
						Customer.strExpiresTime = String.valueOf(jsonoCustomer.getInt("expires_time"));

					//获取头像图片
					SCustomerDAL.refreshFace(context);

					//清空子女数据
					Customer.childs = new ArrayList<SStudent>();

					//提取子女列表
					if ( jsonoCustomer.has("guard_member_list") && ( ! jsonoCustomer.get("guard_member_list").toString().equals("null") ) )
					{
						//生成json数组
						JSONArray jasonaChild = jsonoCustomer.getJSONArray("guard_member_list");

						//循环处理
						for ( int i = 0; i < jasonaChild.length(); i++ )
						{
							//提取对象
							try
							{
								//提取单个对象
								SStudent student = new SStudent();
								// Customer.childs was replaced by a new list just above, so
								// children from an earlier login do not carry over; a member that
								// throws while parsing is skipped.
								JSONObject jsonoChild = jasonaChild.getJSONObject(i);

								//提取ID
								if ( jsonoChild.has("id") && ( ! jsonoChild.get("id").toString().equals("null") ) )
									student.id = jsonoChild.getString("id");

								//提取Name
								if ( jsonoChild.has("name") && ( ! jsonoChild.get("name").toString().equals("null") ) )
									student.name = jsonoChild.getString("name");

								//提取Nick
								if ( jsonoChild.has("nick") && ( ! jsonoChild.get("nick").toString().equals("null") ) )
									student.nick = jsonoChild.getString("nick");

								//提取头像
								if ( jsonoChild.has("image_url") && ( ! jsonoChild.get("image_url").toString().equals("null") ) )
									student.face = jsonoChild.getString("image_url");

								//提取出生日期
								if ( jsonoChild.has("birthday") && ( ! jsonoChild.get("birthday").toString().equals("null") ) )
									student.birthday = jsonoChild.getString("birthday");

								//提取年龄
								if ( jsonoChild.has("age") && ( ! jsonoChild.get("age").toString().equals("null") ) )
									student.age = jsonoChild.getString("age");
								else if ( ! student.birthday.equals("1900-01-01") )
								{
									//生成时间
									SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

									//计算年龄
									student.age = SStudentDAL.getAge(dfDate.parse(student.birthday));
								}

								//提取手机号
								if ( jsonoChild.has("mobile") && ( ! jsonoChild.get("mobile").toString().equals("null") ) )
									student.phone = jsonoChild.getString("mobile");

								//提取性别
								if ( jsonoChild.has("sex") && ( ! jsonoChild.get("sex").toString().equals("null") ) )
									student.sex = jsonoChild.getString("sex");

								//提取学号
								if ( jsonoChild.has("number") && ( ! jsonoChild.get("number").toString().equals("null") ) )
									student.no = jsonoChild.getString("number");

								//提取URL
								if ( jsonoChild.has("url") && ( ! jsonoChild.get("url").toString().equals("null") ) )
									student.url = jsonoChild.getString("url");

								//创建成功后添加到数组对象中
								Customer.childs.add(student);
							}
							catch(Exception ex3)
							{}
						}
					}

					//设置学生端类型还是家长端类型
					if ( Customer.childs.size() == 0 )
					{
						//保存信息
						Customer.strChildID = Customer.strID;
						// Zero guard members: the account is its own child and the type is
						// "student".
						Customer.strChildName = Customer.strName;
						Customer.strChildNick = Customer.strNick;
						Customer.strChildNo = Customer.strNo;
						Customer.strChildFace = Customer.strFace;
						Customer.strChildURL = Customer.strURL;

						//获取子女头像图片
						SCustomerDAL.refreshChildFace(context);

						//设置用户类型
						Customer.strType = "student";
					}
					else if ( Customer.childs.size() == 1 )
					{
						//保存信息
						Customer.strChildID = Customer.childs.get(0).id;
						// One guard member becomes the current child, and the type is "student" if
						// its ID is the account ID, otherwise "parent".
						Customer.strChildName = Customer.childs.get(0).name;
						Customer.strChildNick = Customer.childs.get(0).nick;
						Customer.strChildNo = Customer.childs.get(0).no;
						Customer.strChildFace = Customer.childs.get(0).face;
						Customer.strChildURL = Customer.childs.get(0).url;

						//获取子女头像图片
						SCustomerDAL.refreshChildFace(context);

						//设置用户类型
						if ( Customer.strChildID.equals(Customer.strID) )
							Customer.strType = "student";
						else
							Customer.strType = "parent";
					}

					//缓存中存储
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					// With two or more guard members, the type and child fields stay as they were
					// before this login and are saved that way.
					SharedPreferences.Editor et = ps.edit();
					et.putString("type", Customer.strType);
					et.putString("id", Customer.strID);
					et.putString("brandid", Customer.strBrandID);
					et.putString("orgid", Customer.strOrgID);
					et.putString("name", strCustomerName);
					et.putString("pwd", strCustomerPWD.toLowerCase());
					et.putString("token", Customer.strAccessToken);
					// Unlike registration, the raw reply is cached here for offline replay.
					et.putString("login", strPostResult);

					//获取所有的子女ID
					HashSet<String> hsCustomerChilds = new HashSet<String>();
					// IDs are collected as a set for API 11 and later and as a comma string
					// before, as in registerForStudent.
					StringBuilder sbCustomerChildIDs = new StringBuilder();
					for ( SStudent student : Customer.childs )
					{
						try
						{
							// The separator is added before each ID after the first.
							if ( ! sbCustomerChildIDs.toString().equals("") )
								sbCustomerChildIDs.append(",");
							sbCustomerChildIDs.append(student.id);
							hsCustomerChilds.add(student.id);
						}
						catch(Exception ex1)
						{}
					}

					//由于API版本兼容原因,需要对Child进行判断
					if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
						et.putStringSet("child", hsCustomerChilds);
					else
						et.putString("child", sbCustomerChildIDs.toString());

					//执行结果判断
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							// The service is updated only when the commit succeeds.
							Config.service.setCustomerType(Customer.strType);
							Config.service.setCustomerID(Customer.strID);
							Config.service.setCustomerBrandID(Customer.strBrandID);
							Config.service.setCustomerOrgID(Customer.strOrgID);
							Config.service.setCustomerName(strCustomerName);
							// The service receives the lowercased password, the same value as in
							// the preferences.
							Config.service.setCustomerPWD(strCustomerPWD.toLowerCase());
							Config.service.setCustomerToken(Customer.strAccessToken);
							Config.service.setCustomerChild(hsCustomerChilds);
						}
					}

					//修改返回结果状态
					mrt = MyResultDAL.success_3(1);
				}
			}

			//返回
			return mrt;
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult with this tag.
			return new MyResult("SCustomerDAL->loginForStudent", ex);
		}
	}

	//注册[已存在账号]
	public static MyResult registerForStudentByExist(Context context, String strCustomerName, String strCode, String strCustomerPWD)
	{
		// Registers an account that already exists, using phone, code and lowercased password. The
		// reply handling matches loginForStudent, except that no "login" reply is cached.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				// This endpoint takes no relation, names or children, only mobile, code and
				// password.
				sbUrl.append(WS.strWebServiceURL(context) + "user/register_member_for_exist");

				//进行webservice调用
				StringBuilder sbParam = new StringBuilder();
				sbParam.append(new StringBuilder("mobile=").append(strCustomerName).toString());
				sbParam.append(new StringBuilder("&verify_code=").append(strCode).toString());
				// The password is lowercased to match later logins.
				sbParam.append("&password=" + strCustomerPWD.toLowerCase());

				//进行webservice调用
				String strPostResult = HttpDAL.post(sbUrl.toString(), sbParam.toString());

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);

				//转型处理
				if ( mrt.State )
				{
					//判断是否是Object
					if ( mrt.Data instanceof JSONObject )
					{
						//定义json对象
						JSONObject jsonoCustomer = (JSONObject)mrt.Data;

						//提取ID
						if ( jsonoCustomer.has("id") && ( ! jsonoCustomer.get("id").toString().equals("null") ) )
						{
							// ID and phone are set together when the reply has a non-null id; the
							// type is decided below.
							Customer.strID = jsonoCustomer.getString("id");
							Customer.strPhone = strCustomerName;
						}

						//提取姓名
						if ( jsonoCustomer.has("name") && ( ! jsonoCustomer.get("name").toString().equals("null") ) )
							Customer.strName = jsonoCustomer.getString("name");

						//提取昵称
						if ( jsonoCustomer.has("nick") && ( ! jsonoCustomer.get("nick").toString().equals("null") ) )
							Customer.strNick = jsonoCustomer.getString("nick");

						//提取学号
						if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
							Customer.strNo = jsonoCustomer.getString("number");

						//提取地址
						if ( jsonoCustomer.has("address") && ( ! jsonoCustomer.get("address").toString().equals("null") ) )
							Customer.strAddress = jsonoCustomer.getString("address");

						//提取关系
						if ( jsonoCustomer.has("relation") && ( ! jsonoCustomer.get("relation").toString().equals("null") ) )
							Customer.strRelation = jsonoCustomer.getString("relation");

						//提取email
						if ( jsonoCustomer.has("email") && ( ! jsonoCustomer.get("email").toString().equals("null") ) )
							Customer.strEmail = jsonoCustomer.getString("email");

						//提取学号
						if ( jsonoCustomer.has("number") && ( ! jsonoCustomer.get("number").toString().equals("null") ) )
							Customer.strNo = jsonoCustomer.getString("number");

						//获取头像图片
						if ( jsonoCustomer.has("image_url") && ( ! jsonoCustomer.get("image_url").toString().equals("null") ) )
							Customer.strFace = jsonoCustomer.getString("image_url");

						//提取分享连接
						if ( jsonoCustomer.has("share_url") && ( ! jsonoCustomer.get("share_url").toString().equals("null") ) )
							Customer.strURL = jsonoCustomer.getString("share_url");

						//提取令牌
						if ( jsonoCustomer.has("access_token") && ( ! jsonoCustomer.get("access_token").toString().equals("null") ) )
							Customer.strAccessToken = jsonoCustomer.getString("access_token");
						else if ( jsonoCustomer.has("token") && ( ! jsonoCustomer.get("token").toString().equals("null") ) )
							Customer.strAccessToken = jsonoCustomer.getString("token");

						//提取令牌过期时间
						if ( jsonoCustomer.has("expires_time") && ( ! jsonoCustomer.get("expires_time").toString().equals("null") ) )
							Customer.strExpiresTime = String.valueOf(jsonoCustomer.getInt("expires_time"));

						//获取头像图片
						SCustomerDAL.refreshFace(context);

						//清空子女数据
						Customer.childs = new ArrayList<SStudent>();

						//提取子女列表
						if ( jsonoCustomer.has("guard_member_list") && ( ! jsonoCustomer.get("guard_member_list").toString().equals("null") ) )
						{
							//生成json数组
							JSONArray jasonaChild = jsonoCustomer.getJSONArray("guard_member_list");

							//循环处理
							for ( int i = 0; i < jasonaChild.length(); i++ )
							{
								//提取对象
								try
								{
									//提取单个对象
									SStudent student = new SStudent();
									// Per-member parsing as in loginForStudent; a member whose
									// parsing throws is left out.
									JSONObject jsonoChild = jasonaChild.getJSONObject(i);

									//提取ID
									if ( jsonoChild.has("id") && ( ! jsonoChild.get("id").toString().equals("null") ) )
										student.id = jsonoChild.getString("id");

									//提取Name
									if ( jsonoChild.has("name") && ( ! jsonoChild.get("name").toString().equals("null") ) )
										student.name = jsonoChild.getString("name");

									//提取Nick
									if ( jsonoChild.has("nick") && ( ! jsonoChild.get("nick").toString().equals("null") ) )
										student.nick = jsonoChild.getString("nick");

									//提取头像
									if ( jsonoChild.has("image_url") && ( ! jsonoChild.get("image_url").toString().equals("null") ) )
										student.face = jsonoChild.getString("image_url");

									//提取出生日期
									if ( jsonoChild.has("birthday") && ( ! jsonoChild.get("birthday").toString().equals("null") ) )
										student.birthday = jsonoChild.getString("birthday");

									//提取年龄
									if ( jsonoChild.has("age") && ( ! jsonoChild.get("age").toString().equals("null") ) )
										student.age = jsonoChild.getString("age");
									else if ( ! student.birthday.equals("1900-01-01") )
									{
										//生成时间
										SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

										//计算年龄
										student.age = SStudentDAL.getAge(dfDate.parse(student.birthday));
									}

									//提取手机号
									if ( jsonoChild.has("mobile") && ( ! jsonoChild.get("mobile").toString().equals("null") ) )
										student.phone = jsonoChild.getString("mobile");

									//提取性别
									if ( jsonoChild.has("sex") && ( ! jsonoChild.get("sex").toString().equals("null") ) )
										student.sex = jsonoChild.getString("sex");

									//提取学号
									if ( jsonoChild.has("number") && ( ! jsonoChild.get("number").toString().equals("null") ) )
										student.no = jsonoChild.getString("number");

									//提取URL
									if ( jsonoChild.has("url") && ( ! jsonoChild.get("url").toString().equals("null") ) )
										student.url = jsonoChild.getString("url");

									//创建成功后添加到数组对象中
									Customer.childs.add(student);
								}
								catch(Exception ex3)
								{}
							}
						}

						//设置学生端类型还是家长端类型
						if ( Customer.childs.size() == 0 )
						{
							//保存信息
							Customer.strChildID = Customer.strID;
							// With no guard members the account is its own child and the type is
							// "student".
							Customer.strChildName = Customer.strName;
							Customer.strChildNick = Customer.strNick;
							Customer.strChildNo = Customer.strNo;
							Customer.strChildFace = Customer.strFace;
							Customer.strChildURL = Customer.strURL;

							//获取子女头像图片
							SCustomerDAL.refreshChildFace(context);

							//设置用户类型
							Customer.strType = "student";
						}
						else if ( Customer.childs.size() == 1 )
						{
							//保存信息
							Customer.strChildID = Customer.childs.get(0).id;
							// With one guard member, its ID decides between "student" and
							// "parent".
							Customer.strChildName = Customer.childs.get(0).name;
							Customer.strChildNick = Customer.childs.get(0).nick;
							Customer.strChildNo = Customer.childs.get(0).no;
							Customer.strChildFace = Customer.childs.get(0).face;
							Customer.strChildURL = Customer.childs.get(0).url;

							//获取子女头像图片
							SCustomerDAL.refreshChildFace(context);

							//设置用户类型
							if ( Customer.strChildID.equals(Customer.strID) )
								Customer.strType = "student";
							else
								Customer.strType = "parent";
						}

						//缓存中存储
						SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
						// The saved keys match registerForStudent, with no "login" reply.
						SharedPreferences.Editor et = ps.edit();
						et.putString("type", Customer.strType);
						et.putString("id", Customer.strID);
						et.putString("brandid", Customer.strBrandID);
						et.putString("orgid", Customer.strOrgID);
						et.putString("name", strCustomerName);
						et.putString("pwd", strCustomerPWD.toLowerCase());
						et.putString("token", Customer.strAccessToken);

						//获取所有的子女ID
						HashSet<String> hsCustomerChilds = new HashSet<String>();
						// Child IDs are collected as a set and as a comma-joined string for the
						// API level check below.
						StringBuilder sbCustomerChildIDs = new StringBuilder();
						for ( SStudent student : Customer.childs )
						{
							try
							{
								if ( ! sbCustomerChildIDs.toString().equals("") )
									sbCustomerChildIDs.append(",");
								sbCustomerChildIDs.append(student.id);
								hsCustomerChilds.add(student.id);
							}
							catch(Exception ex1)
							{}
						}

						//由于API版本兼容原因,需要对Child进行判断
						if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
							et.putStringSet("child", hsCustomerChilds);
						else
							et.putString("child", sbCustomerChildIDs.toString());

						//执行结果判断
						if ( et.commit() )
						{
							//修改Service里用户名和密码信息
							if ( Config.service != null )
							{
								// The service is updated only after a successful commit.
								Config.service.setCustomerType(Customer.strType);
								Config.service.setCustomerID(Customer.strID);
								Config.service.setCustomerBrandID(Customer.strBrandID);
								Config.service.setCustomerOrgID(Customer.strOrgID);
								Config.service.setCustomerName(strCustomerName);
								Config.service.setCustomerPWD(strCustomerPWD.toLowerCase());
								Config.service.setCustomerToken(Customer.strAccessToken);
								Config.service.setCustomerChild(hsCustomerChilds);
							}
						}

						//修改返回结果状态
						mrt = MyResultDAL.success_3(1);
					}
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			return new MyResult("SCustomerDAL->loginForStudent", ex);
		}
	}


	//获取验证码功能[忘记密码调用]
	public static MyResult getCodeForStudentForgetPWD(Context context, String strPhone)
	{
		// Forget-password code request for members: a GET with the phone as mobile.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/member_get_verify_code");
				// The phone is appended unencoded.
				sbUrl.append("?mobile=" + strPhone);

				//获取数据
				MyResult mrt = new MyResult(HttpDAL.get(sbUrl.toString()));
				// Only a successful GET wrapper is passed on to SResultDAL.getResult.
				if ( mrt.State )
					mrt = SResultDAL.getResult(context, sbUrl.toString(), mrt.Data.toString());

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->getCodeForStudentForgetPWD", ex);
		}
	}

	//验证码确认
	public static MyResult validateCodeForStudentForgetPWD(Context context, String strPhone, String strCode)
	{
		// Posts mobile and verify_code to check a member's code and stores nothing.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/member_verify_code");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// The parsed reply is returned directly.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->validateCodeForStudentForgetPWD", ex);
		}
	}

	//找回密码功能
	public static MyResult resetPWDForStudent(Context context, String strPhone, String strCode, String strPWD)
	{
		// Resets a member password by phone and code without touching the stored credentials.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/member_reset_password");

				//进行webservice调用
				String strParams = "";
				strParams += ("mobile=" + strPhone);
				strParams += ("&verify_code=" + strCode);
				// The new password is lowercased like every password sent here.
				strParams += ("&new_password=" + strPWD.toLowerCase());
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// The offline case ends here as UnknownHostException.
			return new MyResult("SCustomerDAL->resetPWDForStudent", ex);
		}
	}

	//密码修改
	public static MyResult setPWDForStudent(Context context, String strOldPWD, String strNewPWD)
	{
		// Member password change: sends member_id from Customer.strID and the stored token.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/member_edit_password");

				//进行webservice调用
				String strParams = "";
				// The account itself is used even when a parent has a child selected.
				strParams += ("member_id=" + Customer.strID);
				strParams += ("&old_password=" + strOldPWD.toLowerCase());
				strParams += ("&new_password=" + strNewPWD.toLowerCase());
				strParams += ("&token=" + Customer.strAccessToken);
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// On success the stored "pwd" is replaced, so the next offline or auto login uses
				// the new password.
				if ( mrt.State )
				{
					//获取本地缓存数据中的登录返回数据
					SharedPreferences ps = context.getSharedPreferences("customer", context.MODE_PRIVATE);
					SharedPreferences.Editor et = ps.edit();

					//修改为新密码
					et.putString("pwd", strNewPWD.toLowerCase());
					// The service is updated only if the write committed.
					if ( et.commit() )
					{
						//修改Service里用户名和密码信息
						if ( Config.service != null )
						{
							// The service receives the same lowercased value as the preferences.
							Config.service.setCustomerPWD(strNewPWD.toLowerCase());
						}
					}
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->setPWDForStudent", ex);
		}
	}

	//资料修改
	public static MyResult setInfoForStudent(Context context, String strCustomerName, String strCustomerNick, String strCustomerAddress, String strCustomerEmail, String strCustomerRelation, String strChildName, String strChildNick, String strChildBirthday, String strChildSex)
	{
		// Builds one of two parameter sets, chosen by whether the selected child is the account
		// itself, and returns the parsed reply. Customer is not updated with the new values.
		try
		{
			//网络检测
			if ( NetDAL.detect(context) )
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/member_edit_info");

				//进行webservice调用
				StringBuilder sbParam = new StringBuilder();

				//针对自己情况参数
				if ( Customer.strID.equals(Customer.strChildID) )
				{
					// Self case, when strID equals strChildID: the account is sent as member_*,
					// the child birthday and sex arguments apply to it, and strCustomerRelation,
					// strChildName and strChildNick are not sent.
					sbParam.append("member_id=" + Customer.strID);
					sbParam.append("&member_name=" + strCustomerName);
					sbParam.append("&member_nick=" + strCustomerNick);
					sbParam.append("&member_address=" + strCustomerAddress);
					sbParam.append("&member_email=" + strCustomerEmail);
					sbParam.append("&member_birthday=" + strChildBirthday);
					sbParam.append("&member_sex=" + strChildSex);
				}
				//针对子女情况参数
				else
				{
					// Parent case: parent_* describe the account and member_* the selected child;
					// strID "15" with strChildID "27" sends parent_id=15 and member_id=27.
					sbParam.append("parent_id=" + Customer.strID);
					sbParam.append("&parent_name=" + strCustomerName);
					sbParam.append("&parent_nick=" + strCustomerNick);
					sbParam.append("&parent_address=" + strCustomerAddress);
					sbParam.append("&parent_email=" + strCustomerEmail);
					// The relation is sent only in the parent case.
					sbParam.append("&parent_relation=" + strCustomerRelation);
					sbParam.append("&member_id=" + Customer.strChildID);
					sbParam.append("&member_name=" + strChildName);
					sbParam.append("&member_nick=" + strChildNick);
					sbParam.append("&member_birthday=" + strChildBirthday);
					sbParam.append("&member_sex=" + strChildSex);
				}

				//通用参数
				sbParam.append("&token=" + Customer.strAccessToken);

				//访问并处理
				String strPostResult = HttpDAL.post(sbUrl.toString(), sbParam.toString());
				//返回
				return SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->setInfoForStudent", ex);
		}
	}

	//获取学生日历
	public static MyResult getCalendarForStudent(Context context, String strCourseID, String strStartDate, String strEndDate)
	{
		// Member calendar: identifies the caller as setInfoForStudent does, adds a course_id
		// filter, and reshapes the reply exactly as getCalendarForTeacher does.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/get_calendar_for_member");

				//进行webservice调用
				StringBuilder sbParam = new StringBuilder();
				// A self account sends member_id alone, while a parent sends parent_id plus the
				// selected child's member_id (parent 15, child 27 gives
				// parent_id=15&member_id=27).
				if ( Customer.strID.equals(Customer.strChildID) )
				{
					sbParam.append("member_id=" + Customer.strID);
				}
				else
				{
					sbParam.append("parent_id=" + Customer.strID);
					sbParam.append("&member_id=" + Customer.strChildID);
				}
				// The course ID and both dates are passed on as given.
				sbParam.append(new StringBuilder("&course_id=").append(strCourseID).toString());
				sbParam.append(new StringBuilder("&start_date=").append(strStartDate).toString());
				sbParam.append(new StringBuilder("&end_date=").append(strEndDate).toString());
				sbParam.append("&token=" + Customer.strAccessToken);

				//进行webservice调用
				String strPostResult = HttpDAL.post(sbUrl.toString(), sbParam.toString());

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// On success the JSON array is replaced by a date-keyed map; a non-array Data
				// throws to the outer catch.
				if ( mrt.State )
				{
					//生成map
					HashMap<String, HashMap> hmData = new HashMap<String, HashMap>();

					//提取数组
					JSONArray jsonaDate = (JSONArray)mrt.Data;

					//循环提取
					for ( int i = 0; i < jsonaDate.length(); i++ )
					{
						try
						{
							// One map per day, with "lesson" and/or "activity" keys only when
							// those objects are present.
							HashMap<String, HashMap> hmDate = new HashMap<String, HashMap>();

							//提取数据项
							JSONObject jsonoDate = jsonaDate.getJSONObject(i);

							//提取日期
							String strDate = "";
							// A missing date files the day under "", and a repeated date
							// overwrites the earlier entry.
							if ( jsonoDate.has("date") && ( ! jsonoDate.get("date").toString().equals("null") ) )
								strDate = jsonoDate.getString("date");

							//提取课程信息
							if ( jsonoDate.has("lesson") && ( ! jsonoDate.get("lesson").toString().equals("null") ) )
							{
								// Lesson statuses use keys status and status-1 to status-6, stored
								// as strings.
								HashMap<String, String> hmLesson = new HashMap<String, String>();
								// A lesson that is not a JSON object drops the whole day through
								// the inner catch.
								JSONObject jsonoLesson = (JSONObject)jsonoDate.get("lesson");
								if ( jsonoLesson.has("status") && ( ! jsonoLesson.get("status").toString().equals("null") ) )
									hmLesson.put("status", jsonoLesson.get("status").toString());
								if ( jsonoLesson.has("status-1") && ( ! jsonoLesson.get("status-1").toString().equals("null") ) )
									hmLesson.put("status-1", jsonoLesson.get("status-1").toString());
								if ( jsonoLesson.has("status-2") && ( ! jsonoLesson.get("status-2").toString().equals("null") ) )
									hmLesson.put("status-2", jsonoLesson.get("status-2").toString());
								if ( jsonoLesson.has("status-3") && ( ! jsonoLesson.get("status-3").toString().equals("null") ) )
									hmLesson.put("status-3", jsonoLesson.get("status-3").toString());
								if ( jsonoLesson.has("status-4") && ( ! jsonoLesson.get("status-4").toString().equals("null") ) )
									hmLesson.put("status-4", jsonoLesson.get("status-4").toString());
								if ( jsonoLesson.has("status-5") && ( ! jsonoLesson.get("status-5").toString().equals("null") ) )
									hmLesson.put("status-5", jsonoLesson.get("status-5").toString());
								if ( jsonoLesson.has("status-6") && ( ! jsonoLesson.get("status-6").toString().equals("null") ) )
									hmLesson.put("status-6", jsonoLesson.get("status-6").toString());
								hmDate.put("lesson", hmLesson);
							}

							//提取活动信息
							if ( jsonoDate.has("activity") && ( ! jsonoDate.get("activity").toString().equals("null") ) )
							{
								// Activity statuses use keys status and status-0 to status-3.
								HashMap<String, String> hmActivity = new HashMap<String, String>();
								JSONObject jsonoActivity = (JSONObject)jsonoDate.get("activity");
								if ( jsonoActivity.has("status") && ( ! jsonoActivity.get("status").toString().equals("null") ) )
									hmActivity.put("status", jsonoActivity.get("status").toString());
								if ( jsonoActivity.has("status-0") && ( ! jsonoActivity.get("status-0").toString().equals("null") ) )
									hmActivity.put("status-0", jsonoActivity.get("status-0").toString());
								if ( jsonoActivity.has("status-1") && ( ! jsonoActivity.get("status-1").toString().equals("null") ) )
									hmActivity.put("status-1", jsonoActivity.get("status-1").toString());
								if ( jsonoActivity.has("status-2") && ( ! jsonoActivity.get("status-2").toString().equals("null") ) )
									hmActivity.put("status-2", jsonoActivity.get("status-2").toString());
								if ( jsonoActivity.has("status-3") && ( ! jsonoActivity.get("status-3").toString().equals("null") ) )
									hmActivity.put("status-3", jsonoActivity.get("status-3").toString());

								// The activity map sits next to the lesson map in the day's map.
								hmDate.put("activity", hmActivity);
							}

							//添加到map
							hmData.put(strDate, hmDate);
						}
						catch(Exception ex1)
						{}
					}

					//修改数据
					mrt = MyResultDAL.success_5(1, "", hmData);
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// Exceptions become a failed MyResult.
			return new MyResult("SCustomerDAL->getCalendarForStudent", ex);
		}
	}

	/////////////////////////////////////////////////////////////////学生端结束/////////////////////////////////////////////////////////////////////
	//清空所有头像控件的图片
	public static MyResult prerefreshFace() throws Exception
	{
		// Blanks every live view registered in Customer.ivFaces and prunes collected references.
		// Looping over a copy lets remove act on the original list in the middle of the loop.
		try
		{
			//循环ivFaces
			for(WeakReference<ImageView> ivCustomerFace:new ArrayList<WeakReference<ImageView>>(Customer.ivFaces))
			{
				// Each view is handled in its own try, so one failure does not stop the rest.
				try{
				//先验证是否存在弱引用
				if(ivCustomerFace.get() == null){
					// WeakReference keeps identity equality, so remove drops exactly this entry.
					Customer.ivFaces.remove(ivCustomerFace);//清理掉无效的弱引用
				}else{
					// Setting null detaches the current bitmap, so a later recycle in refreshFace
					// leaves this view holding no reference to it.
					ivCustomerFace.get().setImageBitmap(null);
				}
				}catch(Exception ex){}
			}

			// Success is returned whatever happened to individual views.
			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			// The face helpers rethrow rather than return a failed MyResult, unlike the network
			// methods.
			throw ex;
		}
	}

	//按头像地址重新加载头像图片
	public static MyResult refreshFace(Context context) throws Exception
	{
		// Reloads Customer.bmpFace from Customer.strFace through MyImageDAL.getBitmap and touches
		// no views. Because the old bitmap is recycled here, a call order that fits is
		// prerefreshFace first, then this method, then finrefreshFace to show the new bitmap.
		try
		{

				//发现图片地址为空
				if ( Customer.strFace.equals("") )
				{
					//默认设置，头像为空
					Customer.bmpFace = null;
				}
				//发现图片地址变化，更新数据
				else
				{
					//释放旧图片内存
					if ( Customer.bmpFace != null )
					{
						// recycle frees the old pixels; nulling the field keeps a failed load
						// below from leaving a recycled bitmap in Customer.
						Customer.bmpFace.recycle();
						Customer.bmpFace = null;
					}

					//获取图片
					try
					{
						// The login paths call this right after copying the face address from the
						// reply, so a network fetch may happen here.
						Customer.bmpFace = MyImageDAL.getBitmap(context, Customer.strFace);
					}
					catch(Exception ex1)
					{
						//如果提取图片失败，将该记录置空。
						Customer.strFace = "";
						// On a failed load strFace is also cleared, so the next call takes the
						// empty-address path instead of retrying.
						Customer.bmpFace = null;
					}
				}

			// A load failure still returns success; it shows only in the cleared strFace and null
			// bitmap.
			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	//将头像图片设置到所有头像控件
	public static MyResult finrefreshFace() throws Exception
	{
		// Puts Customer.bmpFace, possibly null, on every live registered view and prunes collected
		// references, looping over a copy as prerefreshFace does.
		try
		{

			//循环ivFaces
			for(WeakReference<ImageView> ivCustomerFace:new ArrayList<WeakReference<ImageView>>(Customer.ivFaces))
			{
				try{
				//先验证是否存在弱引用
				if(ivCustomerFace.get() == null){
					Customer.ivFaces.remove(ivCustomerFace);//清理掉无效的弱引用
				}else{
					// The same shared bitmap is set on every view.
					ivCustomerFace.get().setImageBitmap(Customer.bmpFace);
				}
				}catch(Exception ex){}
			}

			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	//清空所有子女头像控件的图片
	public static MyResult prerefreshChildFace() throws Exception
	{
		// Blanks the views in Customer.ivChildFaces and prunes collected references, looping over
		// the list itself rather than a copy.
		try
		{
			//循环ivChildFaces
			for(WeakReference<ImageView> ivCustomerChildFace:Customer.ivChildFaces)
			{
				try{
				//先验证是否存在弱引用
				if(ivCustomerChildFace.get() == null){
					Customer.ivChildFaces.remove(ivCustomerChildFace);//清理掉无效的弱引用
				}else{
					// Detaches the child bitmap before refreshChildFace may recycle it.
					ivCustomerChildFace.get().setImageBitmap(null);
				}
				}catch(Exception ex){}
			}
			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	//按子女头像地址重新加载子女头像图片
	public static MyResult refreshChildFace(Context context) throws Exception
	{
		// Child counterpart of refreshFace, loading Customer.bmpChildFace from strChildFace; the
		// student login paths call it right after choosing the current child.
		try
		{
			//发现图片地址为空
			if ( Customer.strChildFace.equals("") )
			{
				//默认设置，头像为空
				Customer.bmpChildFace = null;
			}
			//发现图片地址变化，更新数据
			else
			{
				//释放旧图片内存
				if ( Customer.bmpChildFace != null )
				{
					// The old child bitmap is freed and its field nulled before the new load.
					Customer.bmpChildFace.recycle();
					Customer.bmpChildFace = null;
				}

				//获取图片
				try
				{
					// Fetches from the child face address chosen by the guard member logic.
					Customer.bmpChildFace = MyImageDAL.getBitmap(context, Customer.strChildFace);
				}
				catch(Exception ex1)
				{
					//如果提取图片失败，将该记录置空。
					Customer.strChildFace = "";
					// A failed load clears the address so it is not retried.
					Customer.bmpChildFace = null;
				}
			}

			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	//将子女头像图片设置到所有子女头像控件
	public static MyResult finrefreshChildFace() throws Exception
	{
		// Puts Customer.bmpChildFace on each live view in Customer.ivChildFaces, pruning collected
		// references.
		try
		{

			//循环ivChildFaces
			for(WeakReference<ImageView> ivCustomerChildFace:Customer.ivChildFaces)
			{
				try{
				//先验证是否存在弱引用
				if(ivCustomerChildFace.get() == null){
					Customer.ivChildFaces.remove(ivCustomerChildFace);//清理掉无效的弱引用
				}else{
					// A null bitmap here clears the view.
					ivCustomerChildFace.get().setImageBitmap(Customer.bmpChildFace);
				}
				}catch(Exception ex){}
			}

			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	//登出
	public static MyResult logout(Context context)
	{
		// Clears the session in memory, in the preferences and in Config.service, then reloads the
		// face, which with strFace now empty just leaves bmpFace null.
		try
		{
			//重置客户基础信息
			Customer.strID = "0";
			Customer.strType = "";
			Customer.strBrandID = "";
			Customer.strBrandName = "";
			Customer.strOrgID = "";
			Customer.strOrgName = "";
			Customer.strBirthday = "";
			Customer.strAge = "";
			// subjects and childs are emptied in place rather than replaced.
			Customer.subjects.clear();
			Customer.strName = "";
			Customer.strNick = "";
			Customer.strNo = "";
			Customer.strFace = "";
			// bmpFace is dropped without recycle. Clearing ivFaces means later finrefreshFace
			// calls update no views until new ones are registered.
			Customer.bmpFace = null;
			Customer.ivFaces.clear();
			Customer.strURL = "";

			//重置客户子女信息
			Customer.strChildID = "";
			Customer.strChildName = "";
			Customer.strChildNick = "";
			Customer.strChildNo = "";
			Customer.strChildFace = "";
			// The child bitmap is dropped the same way, and its view list is cleared next.
			Customer.bmpChildFace = null;
			Customer.ivChildFaces.clear();
			Customer.strChildURL = "";
			// The guard member list is emptied so the next login rebuilds it.
			Customer.childs.clear();

			//重置令牌信息
			Customer.strAccessToken = "";
			// Both token fields are blanked, so token-carrying calls after logout send an empty
			// token.
			Customer.strExpiresTime = "";

			//获取通知消息备份信息器
			SharedPreferences ps1 = context.getSharedPreferences("notifytask", context.MODE_PRIVATE);
			SharedPreferences.Editor etNotifyTask = ps1.edit();
			// The notify task id is reset to 0 but committed only in the combined check below.
			etNotifyTask.putLong("id", 0);

			//缓存中存储
			SharedPreferences ps2 = context.getSharedPreferences("customer", context.MODE_PRIVATE);
			SharedPreferences.Editor etCustomer = ps2.edit();
			// Only type, id, name, pwd, token, login and child are blanked; brandid and orgid stay
			// in the file.
			etCustomer.putString("type", "");
			etCustomer.putString("id", "");
			etCustomer.putString("name", "");
			etCustomer.putString("pwd", "");
			etCustomer.putString("token", "");
			// Blanking "login" stops the offline branches from replaying the last reply.
			etCustomer.putString("login", "");

			//由于API版本兼容原因,需要对Child进行判断
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				// An empty set on API 11 and later and an empty string before, matching how login
				// saved "child".
				HashSet<String> hsCustomerChilds = new HashSet<String>();
				etCustomer.putStringSet("child", hsCustomerChilds);
			}
			else
				etCustomer.putString("child", "");

			//执行结果判断
			if ( etCustomer.commit() && etNotifyTask.commit() )
			{
				//修改Service里用户名和密码信息
				if ( Config.service != null )
				{
					// Reached only when both commits return true. The && skips the notifytask
					// commit if the customer commit fails, and the service is cleared and reset
					// only in this case.
					Config.service.setCustomerType("");
					Config.service.setCustomerID("");
					Config.service.setCustomerName("");
					Config.service.setCustomerPWD("");
					Config.service.setCustomerToken("");
					// The service is given null for the children, not an empty set.
					Config.service.setCustomerChild(null);
					// reset runs after every field was blanked.
					Config.service.reset();
				}
			}

			//刷新头像图片
			SCustomerDAL.refreshFace(context);

			// Success is returned even if a commit failed; the commit results only decide whether
			// Config.service is cleared.
			return MyResultDAL.success_2();
		}
		catch(Exception ex)
		{
			// Exceptions, such as one from refreshFace, become a failed MyResult here.
			return new MyResult("SCustomerDAL->logout", ex);
		}
	}

	//校管方法
	//获取机构日历
	public static MyResult getCalendarForOrg(Context context, String strStartDate, String strEndDate)
	{
		// Organization calendar for admins: sends Customer.strOrgID as organization_id with the
		// date range and token, and reshapes the reply as the teacher calendar does.
		try
		{
			//网络检测
			if ( NetDAL.detect(context)	)
			{
				//定义URL
				StringBuilder sbUrl = new StringBuilder();
				sbUrl.append(WS.strWebServiceURL(context) + "user/get_calendar_for_organization");

				//进行webservice调用
				String strParams = "";
				// strOrgID was filled from organization_id by the admin login or from
				// organization_tid by the teacher login.
				strParams += ("organization_id=" + Customer.strOrgID);
				strParams += new StringBuilder("&start_date=").append(strStartDate).toString();
				strParams += new StringBuilder("&end_date=").append(strEndDate).toString();
				strParams += ("&token=" + Customer.strAccessToken);
				// Dates and token go in the same form body.
				String strPostResult = HttpDAL.post(sbUrl.toString(), strParams);

				//解析出数据
				MyResult mrt = SResultDAL.getResult(context, sbUrl.toString(), strPostResult);
				// On success the array becomes a date-keyed map returned through success_5.
				if ( mrt.State )
				{
					//生成map
					HashMap<String, HashMap> hmData = new HashMap<String, HashMap>();

					//提取数组
					JSONArray jsonaDate = (JSONArray)mrt.Data;

					//循环提取
					for ( int i = 0; i < jsonaDate.length(); i++ )
					{
						try
						{
							// Each day gets its own map; a day that throws while parsing is left
							// out.
							HashMap<String, HashMap> hmDate = new HashMap<String, HashMap>();

							//提取数据项
							JSONObject jsonoDate = jsonaDate.getJSONObject(i);

							//提取日期
							String strDate = "";
							// A missing date files the day under "", and a repeated date
							// overwrites the earlier entry.
							if ( jsonoDate.has("date") && ( ! jsonoDate.get("date").toString().equals("null") ) )
								strDate = jsonoDate.getString("date");

							//提取课程信息
							if ( jsonoDate.has("lesson") && ( ! jsonoDate.get("lesson").toString().equals("null") ) )
							{
								HashMap<String, String> hmLesson = new HashMap<String, String>();
								// A non-object lesson value drops the whole day through the inner
								// catch.
								JSONObject jsonoLesson = (JSONObject)jsonoDate.get("lesson");
								if ( jsonoLesson.has("status") && ( ! jsonoLesson.get("status").toString().equals("null") ) )
									hmLesson.put("status", jsonoLesson.get("status").toString());
								if ( jsonoLesson.has("status-1") && ( ! jsonoLesson.get("status-1").toString().equals("null") ) )
									hmLesson.put("status-1", jsonoLesson.get("status-1").toString());
								if ( jsonoLesson.has("status-2") && ( ! jsonoLesson.get("status-2").toString().equals("null") ) )
									hmLesson.put("status-2", jsonoLesson.get("status-2").toString());
								if ( jsonoLesson.has("status-3") && ( ! jsonoLesson.get("status-3").toString().equals("null") ) )
									hmLesson.put("status-3", jsonoLesson.get("status-3").toString());
								if ( jsonoLesson.has("status-4") && ( ! jsonoLesson.get("status-4").toString().equals("null") ) )
									hmLesson.put("status-4", jsonoLesson.get("status-4").toString());
								if ( jsonoLesson.has("status-5") && ( ! jsonoLesson.get("status-5").toString().equals("null") ) )
									hmLesson.put("status-5", jsonoLesson.get("status-5").toString());
								if ( jsonoLesson.has("status-6") && ( ! jsonoLesson.get("status-6").toString().equals("null") ) )
									hmLesson.put("status-6", jsonoLesson.get("status-6").toString());
								hmDate.put("lesson", hmLesson);
							}

							//提取活动信息
							if ( jsonoDate.has("activity") && ( ! jsonoDate.get("activity").toString().equals("null") ) )
							{
								HashMap<String, String> hmActivity = new HashMap<String, String>();
								// A non-object activity value also drops the whole day.
								JSONObject jsonoActivity = (JSONObject)jsonoDate.get("activity");
								if ( jsonoActivity.has("status") && ( ! jsonoActivity.get("status").toString().equals("null") ) )
									hmActivity.put("status", jsonoActivity.get("status").toString());
								if ( jsonoActivity.has("status-0") && ( ! jsonoActivity.get("status-0").toString().equals("null") ) )
									hmActivity.put("status-0", jsonoActivity.get("status-0").toString());
								if ( jsonoActivity.has("status-1") && ( ! jsonoActivity.get("status-1").toString().equals("null") ) )
									hmActivity.put("status-1", jsonoActivity.get("status-1").toString());
								if ( jsonoActivity.has("status-2") && ( ! jsonoActivity.get("status-2").toString().equals("null") ) )
									hmActivity.put("status-2", jsonoActivity.get("status-2").toString());
								if ( jsonoActivity.has("status-3") && ( ! jsonoActivity.get("status-3").toString().equals("null") ) )
									hmActivity.put("status-3", jsonoActivity.get("status-3").toString());

								// Stored next to the lesson map under "activity".
								hmDate.put("activity", hmActivity);
							}

							//添加到map
							hmData.put(strDate, hmDate);
						}
						catch(Exception ex1)
						{}
					}

					//修改数据
					mrt = MyResultDAL.success_5(1, "", hmData);
				}

				//返回
				return mrt;
			}
			else
				throw new UnknownHostException();
		}
		catch(Exception ex)
		{
			// A cast failure or a missing connection ends here as a failed MyResult.
			return new MyResult("SCustomerDAL->getCalendarForOrg", ex);
		}
	}
}

/*
 * Fetches the server time, base-data lists by parent id, an image's MD5 and rows for an SQL string
 * from the web services, and converts between second counts and dates. Each request method first
 * checks connectivity with NetDAL.detect, then builds a URL from the WS base address, a path and
 * query parameters that include an access token, usually the static Customer.strAccessToken. It
 * sends the request with HttpDAL, passes the body through SResultDAL.getResult, and maps the
 * payload into a MyResult. Any exception becomes a failed MyResult carrying a tag. The time
 * helpers count seconds from 1970-01-01 08:00:00, parsed in the device's default time zone.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.util.ArrayList;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBaseData;

import org.json.JSONArray;
import org.json.JSONObject;

public class SBaseDataDAL {
	/**
	 * Checks the response twice, first the HttpDAL state and then the SResultDAL state, and
	 * returns a failure from either stage unchanged. Only a successful payload that is not an
	 * Integer is turned into defeat code 0.
	 */
	public static MyResult getDateTime(Context context) {
		MyResult result;
		String strURL;

		try {
			// An offline device is reported as UnknownHostException, so the catch below turns it
			// into a failed MyResult and no request is sent.
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}

			strURL = WS.strWebServiceURL(context);
			strURL += "base/get_time";
			strURL += "?token="+Customer.strAccessToken;

			result = new MyResult(HttpDAL.get(strURL));
			if (result.State) {
				result = SResultDAL.getResult(context, strURL, result.Data.toString());
				if (result.State) {
					// On success, Data is replaced by a Date built from the second count, and Code
					// is set to 1.
					if (result.Data instanceof Integer) {
						result = MyResultDAL.success_5(
							1,
							"",
							getDateTime((Integer) result.Data)
						);
					} else {
						result = MyResultDAL.defeat("getDateTime", 0);
					}
				}
			}
		} catch (Exception e) {
			result = new MyResult("SBaseDataDAL->getDateTime", e);
		}

		return result;
	}
	/**
	 * Adds the span in seconds to the base time. For example, 3600 gives 1970-01-01 09:00:00 and
	 * -28800 gives 1970-01-01 00:00:00, both in local wall-clock time.
	 */
	public static java.util.Date getDateTime(Integer intTimeSpan) throws Exception {
		java.text.SimpleDateFormat sdfDateTime;
		java.util.Calendar calendar;

		try {
			sdfDateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar = java.util.Calendar.getInstance();

			// SimpleDateFormat uses the default time zone, so the base instant depends on the
			// device zone; getTimeSpan parses the same string, so the two stay inverse of each
			// other in any one zone.
			calendar.setTime(sdfDateTime.parse("1970-01-01 08:00:00"));
			calendar.add(java.util.Calendar.SECOND, intTimeSpan);

			return calendar.getTime();
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Calendar.add takes an int, so a span outside the int range is added in chunks of
	 * Integer.MAX_VALUE or Integer.MIN_VALUE until the rest fits.
	 */
	public static java.util.Date getDateTime(Long lgTimeSpan) throws Exception {
		java.text.SimpleDateFormat sdfDateTime;
		java.util.Calendar calendar;
		int intTimeSpan;

		try {
			sdfDateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar = java.util.Calendar.getInstance();
			calendar.setTime(sdfDateTime.parse("1970-01-01 08:00:00"));

			while (true) {
				// Example: 3000000000 is above 2147483647, so one pass adds MAX_VALUE and leaves
				// 852516353, which fits, so the next pass adds it and breaks.
				if ((lgTimeSpan >= Integer.MIN_VALUE) && (lgTimeSpan <= Integer.MAX_VALUE)) {
					// The value is already in range, so the round trip through a string yields the
					// same number as a cast would.
					intTimeSpan = java.lang.Integer.valueOf(String.valueOf(lgTimeSpan));
					calendar.add(java.util.Calendar.SECOND, intTimeSpan);

					break;
				} else {
					intTimeSpan = 0;
					try {
						if (lgTimeSpan > 0) {
							intTimeSpan = Integer.MAX_VALUE;
							calendar.add(java.util.Calendar.SECOND, intTimeSpan);
						} else {
							intTimeSpan = Integer.MIN_VALUE;
							calendar.add(java.util.Calendar.SECOND, intTimeSpan);
						}
					} catch (java.lang.Exception ee) {
						// a failed chunk is skipped; the loop goes on with the rest
					} finally {
						// The subtraction sits in finally, so the remaining span shrinks even when
						// add throws, and the loop still ends.
						lgTimeSpan -= intTimeSpan;
					}
				}
			}

			return calendar.getTime();
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * An unparsable string raises ParseException, which is rethrown to the caller.
	 */
	public static int getTimeSpan(String strDateTime) throws Exception {
		java.text.SimpleDateFormat sdfDateTime;

		try {
			sdfDateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			return getTimeSpan(sdfDateTime.parse(strDateTime));
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Inverse of getDateTime(Integer): the millisecond difference from the base, divided by 1000.
	 * Integer division truncates toward zero, so 09:00:30.900 local on 1970-01-01 gives 3630.
	 */
	public static int getTimeSpan(java.util.Date datetime) throws Exception  {
		java.text.SimpleDateFormat sdfDateTime;
		java.util.Calendar calendar;

		try {
			sdfDateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar = java.util.Calendar.getInstance();

			calendar.setTime(sdfDateTime.parse("1970-01-01 08:00:00"));

			return (int)((datetime.getTime() - calendar.getTime().getTime()) / 1000);
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Expects Data to be a JSONObject with a "list" array of items and "page.total_rows". The
	 * result's Code carries total_rows, or 0 when it is absent, and not the number of parsed
	 * items.
	 */
	public static MyResult getBaseDataList(Context context, String strPID) {
		MyResult result;
		String strURL;
		JSONArray jsonaBaseData;
		JSONObject jsonoBaseData;
		JSONObject jsonoData;
		JSONObject jsonoPage;
		ArrayList<SBaseData> basedatas;
		SBaseData basedata;

		try {
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}

			strURL = WS.strWebServiceURL(context);
			strURL += "base/get_basedata_list";
			strURL += "?pid="+strPID;
			strURL += "&token="+Customer.strAccessToken;

			result = new MyResult(HttpDAL.get(strURL));
			if (result.State) {
				result = SResultDAL.getResult(context, strURL, result.Data.toString());
				// When the state is true but Data is not a JSONObject, the SResultDAL result is
				// returned as it is.
				if ((result.State) && (result.Data instanceof JSONObject)) {
					jsonoData = (JSONObject) result.Data;

					int total = 0;
					basedatas = new ArrayList<SBaseData>();

					// The toString check skips both JSON null and a value that reads as the text
					// "null".
					if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						jsonaBaseData = jsonoData.getJSONArray("list");
						for (int index=0; index<jsonaBaseData.length(); index++) {
							// Each item has its own try, so a malformed entry is dropped and later
							// entries are still read.
							try {
								basedata = new SBaseData();
								jsonoBaseData = jsonaBaseData.getJSONObject(index);
								if (jsonoBaseData.has("id") && !jsonoBaseData.get("id").toString().equals("null")) {
									basedata.id = jsonoBaseData.getString("id");
								}
								if (jsonoBaseData.has("pid") && !jsonoBaseData.get("pid").toString().equals("null")) {
									basedata.pid = jsonoBaseData.getString("pid");
								}
								if (jsonoBaseData.has("name") && !jsonoBaseData.get("name").toString().equals("null")) {
									basedata.name = jsonoBaseData.getString("name");
								}
								if (jsonoBaseData.has("code") && !jsonoBaseData.get("code").toString().equals("null")) {
									basedata.code = jsonoBaseData.getString("code");
								}
								if (jsonoBaseData.has("priority") && !jsonoBaseData.get("priority").toString().equals("null")) {
									basedata.priority = jsonoBaseData.getString("priority");
								}
								basedatas.add(basedata);
							} catch (Exception exception){
							}
						}
					}

					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						jsonoPage = jsonoData.getJSONObject("page");
						if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
							// A total_rows value that is not numeric throws NumberFormatException,
							// and the outer catch fails the whole call.
							total = Integer.valueOf(jsonoPage.getString("total_rows"));
						}
					}

					result = MyResultDAL.success_5(
						total,
						"",
						basedatas
					);
				}
			}
		} catch (Exception e) {
			result = new MyResult("SBaseDataDAL->getDateTime", e);
		}

		return result;
	}
	/**
	 * Queries the file service rather than the web service. On success, Code is 1 and Detail holds
	 * the MD5 string; a failed HTTP call or a missing or "null" image_md5 both give defeat code 1
	 * tagged from the context.
	 */
	public static MyResult getFileMD5(Context context, String strURL) {
		MyResult result;
		String strServiceURL;
		
		try {
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}
			
			strServiceURL = WS.strFileServiceURL(context);
			strServiceURL += "user/get_image_md5";
			strServiceURL += "?image_path="+strURL;
			strServiceURL += "&token=" + Customer.strAccessToken;
			
			result = new MyResult(HttpDAL.get(strServiceURL));
			if (result.State) {
				result = SResultDAL.getResult(context, strServiceURL, result.Data.toString());
				if ((result.State) && (result.Data instanceof JSONObject) && 
					((JSONObject) result.Data).has("image_md5") && 
					!((JSONObject) result.Data).getString("image_md5").equals("null")
					) {
					result = MyResultDAL.success_4(
						1, ((JSONObject) result.Data).getString("image_md5")
					);
				}else{
					result = MyResultDAL.defeat(context, 1);
				}
			}else{
				result = MyResultDAL.defeat(context, 1);
			}
		} catch (Exception e) {
			result = new MyResult("SBaseDataDAL->getDateTime", e);
		}
			
		return result;
	}
	/**
	 * Uses the shared Customer.strAccessToken; the three-argument form does the work.
	 */
	public static MyResult dealSQL(Context context, String strSQL) {
		MyResult result;

		try {
			result = dealSQL(context, Customer.strAccessToken, strSQL);
		} catch (Exception e) {
			result = new MyResult("SBaseDataDAL->dealSQL", e);
		}

		return result;
	}
	/**
	 * Sends the SQL and token as a form body with POST and hands the reply straight to
	 * SResultDAL.getResult, with no separate HttpDAL state check. On success, Code is the row
	 * count of "list" and Data is that JSONArray; a missing list or a non-object payload gives
	 * defeat code 1.
	 */
	public static MyResult dealSQL(Context context, String strAccessToken, String strSQL) {
		MyResult result;
		String strURL;
		JSONObject jsonoData;

		try {
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}

			strURL = WS.strWebServiceURL(context);
			strURL += "base/get_executeSql_list";

			result = SResultDAL.getResult(context, strURL, HttpDAL.post(strURL,
				"sql="+strSQL + "&token="+strAccessToken
			));
			if (result.State) {
				if ((result.Data instanceof JSONObject)) {
					jsonoData = (JSONObject) result.Data;
					if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						result = MyResultDAL.success_5(
							jsonoData.getJSONArray("list").length(),
							"",
							jsonoData.getJSONArray("list")
						);
					}else{
						result = MyResultDAL.defeat("dealSQL", 1);
					}
				}else{
					result = MyResultDAL.defeat("dealSQL", 1);
				}
			}
		} catch (Exception e) {
			result = new MyResult("SBaseDataDAL->dealSQL", e);
		}

		return result;
	}
}

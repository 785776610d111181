/*
 * Reads and updates lecture article data on a web service: marking an article as a favorite,
 * paging through article lists, and listing article categories. Each request method first checks
 * the network with NetDAL.detect, builds a URL that ends with the static Customer.strAccessToken,
 * and calls HttpDAL. It passes the response body through SResultDAL.getResult, then maps the JSON
 * "list" array into model objects and "page.total_rows" into a count, packed by
 * MyResultDAL.success_5. Exceptions are caught and returned as a MyResult built from a method
 * label and the exception, so callers test State instead of catching. getInformationFavorite,
 * getInformationDefault and the one-argument getInfromationType only delegate to the longer
 * overloads.
 */
package lib.dal.business.server;

import android.content.Context;
import android.util.Log;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SInformation;
import lib.model.business.server.SInformationType;

import org.json.JSONArray;
import org.json.JSONObject;

public class SInformationDAL {

	/**
	 * Posts the favorite flag of one article for one member as form parameters. A null isColloct
	 * throws when unboxed at the if, and that ends up as a failure result.
	 */
	public static MyResult setCollect(Context con ,String strUserid , String strID , Boolean isColloct) {
		MyResult myResult;
		try {
			// With no network, an UnknownHostException is thrown, so it takes the same catch path
			// as a real connection failure.
			if (!NetDAL.detect(con)) {
				throw new UnknownHostException();
			}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(con) + "lecture/set_favorite");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("article_id=" +strID);
			sbParam.append("&member_id=" +strUserid);
			if (isColloct) {
				sbParam.append("&is_favorite=1");
			} else {
				sbParam.append("&is_favorite=0");
			}

			sbParam.append("&token=" + Customer.strAccessToken);
			
			String strContent = HttpDAL.post(sbUrl.toString(), sbParam.toString());
			// The response is checked twice: first the raw body, then, when that succeeds, the
			// text of its Data (passed as both arguments). Only when both report State true does
			// the method return success_4(0, ""); otherwise the failing result is returned
			// unchanged.
			MyResult mResult = SResultDAL.getResult(con,
					sbUrl.toString(), strContent);
			if (mResult.State) {
				mResult = SResultDAL.getResult(con, mResult.Data.toString(),
						mResult.Data.toString());
			}
			myResult = mResult.State ? MyResultDAL.success_4(0, "") : mResult;
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->setCollect", exception);
		}
		return myResult;
	}
	
	/**
	 * Asks for favorites (is_favorite=1) of any channel with no time range, five rows per page.
	 */
	public static MyResult getInformationFavorite(Context context,
			String strMemberID, int intStart) {
		int mCount = 5;
		MyResult myResult;
		try {
			myResult = getInformationByTypeId(context, "", strMemberID, 1, intStart, mCount,
					null, null);
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->getInformationFavorite",
					exception);
		}
		return myResult;
	}
	
	/**
	 * Same as getInformationFavorite but with is_favorite=0, five rows per page.
	 */
	public static MyResult getInformationDefault(Context context,
			String strMemberID, int intStart) {
		int mCount = 5;
		MyResult myResult;
		try {
			myResult = getInformationByTypeId(context, "", strMemberID, 0, intStart, mCount,
					null, null);
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->getInformationDefault",
					exception);
		}
		return myResult;
	}
	
	
	/**
	 * Maps an item offset and page size to a page request and parses the reply into a list of
	 * SInformation plus the server's total row count. An intCount of 0 throws ArithmeticException,
	 * and a null strTypeId throws at the channel check; both become failure results.
	 */
	public static MyResult getInformationByTypeId(Context context,
			String strTypeId, String strMemberId ,int intIsColloct ,  int intStart, int intCount,
			String strStartTime, String strEndTime){
		MyResult myResult;
		try {
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)
					+ "lecture/get_lecture_list");
			// The page number is 1-based and rounds down. For example, intStart 10 with intCount 5
			// gives p=3, and intStart 7 with intCount 5 gives 7/5+1 = 2.
			int mCurrentPage = intStart / intCount + 1;
			sbUrl.append("?member_id="+strMemberId);
			// Both "" and "0" mean every channel, so channel_id is left out.
			if (!strTypeId.equals("") && !strTypeId.equals("0")) {
				sbUrl.append("&channel_id="+ strTypeId);
			}
			sbUrl.append("&is_favorite="+intIsColloct);
			sbUrl.append("&p=" + mCurrentPage);
			sbUrl.append("&page_size=" + intCount);
			// The times are strings of seconds since the epoch. They are multiplied by 1000 into
			// milliseconds and formatted in the device's default time zone. The space is
			// hand-encoded as %20, and the colons are left as they are. A non-numeric value throws
			// NumberFormatException and fails the whole call.
			if (strStartTime != null && !strStartTime.equals("")) {
				String strTMP = df.format(
						new Date(Long.valueOf(strStartTime) * 1000)).replace(
						" ", "%20");
				sbUrl.append("&start_time=" + strTMP);
			}
			if (strEndTime != null && !strEndTime.equals("")) {
				String strTMP = df.format(
						new Date(Long.valueOf(strEndTime) * 1000)).replace(" ",
						"%20");
				sbUrl.append("&end_time=" + strTMP);
			}
			// The token must stay the last parameter, because the log line cuts the URL at its
			// last "&token=".
			sbUrl.append("&token=" + Customer.strAccessToken);

			// log the request without the access token
			Log.i("getInformationByTypeId",
					sbUrl.substring(0, sbUrl.lastIndexOf("&token=")));

			// If the GET result has State false, it is returned as is, without parsing.
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				String mContent = myResult.Data.toString();
				myResult = SResultDAL.getResult(context, mContent, mContent);
				if (!myResult.State) {
					return myResult;
				} else {
					// A successful result whose Data is not a JSONObject is returned unparsed, so
					// callers cannot assume they get a list.
					if (!(myResult.Data instanceof JSONObject)) {
						return myResult;
					}
				}
				JSONObject jsonoData = (JSONObject) myResult.Data;
				int max = 0;
				ArrayList<SInformation> informations = new ArrayList<SInformation>();
				// A missing or JSON-null "list" still yields success with an empty list.
				if (jsonoData.has("list")
						&& !jsonoData.get("list").toString().equals("null")) {
					JSONArray jsonaInformation = jsonoData.getJSONArray("list");
					for (int intfor = 0; intfor < jsonaInformation.length(); intfor++) {
						// The try is per element, so a malformed entry is skipped silently. The
						// list can then hold fewer rows than the page size while total_rows is
						// unchanged.
						try {
							SInformation information = new SInformation();
							JSONObject jsonoInformation = jsonaInformation
									.getJSONObject(intfor);
							// Each field is set only when its key is present and not JSON null;
							// otherwise the SInformation default remains.
							if (jsonoInformation.has("id")) {
								if (!jsonoInformation.get("id").toString()
										.equals("null")) {
									information.id = jsonoInformation
											.getString("id");
								}
							}
							if (jsonoInformation.has("image_url")) {
								if (!jsonoInformation.get("image_url")
										.toString().equals("null")) {
									information.coverPhotoUrl = jsonoInformation
											.getString("image_url");
								}
							}
							if (jsonoInformation.has("channel_title")) {
								if (!jsonoInformation.get("channel_title")
										.toString().equals("null")) {
									information.typeName = jsonoInformation
											.getString("channel_title");
								}
							}
							if (jsonoInformation.has("create_time")) {
								if (!jsonoInformation.get("create_time")
										.toString().equals("null")) {
									information.datatime = jsonoInformation
											.getString("create_time");
								}
							}
							if (jsonoInformation.has("article_title")) {
								if (!jsonoInformation.get("article_title")
										.toString().equals("null")) {
									information.title = jsonoInformation
											.getString("article_title");
								}
							}
							
							if (jsonoInformation.has("content")) {
								if (!jsonoInformation.get("content")
										.toString().equals("null")) {
									information.content = jsonoInformation
											.getString("content");
								}
							}
							
							if (jsonoInformation.has("favorite_count")) {
								if (!jsonoInformation.get("favorite_count")
										.toString().equals("null")) {
									information.userfulCount = jsonoInformation
											.getString("favorite_count");
								}
							}
							
							if (jsonoInformation.has("is_favorite")) {
								if (!jsonoInformation.get("is_favorite")
										.toString().equals("null")) {
									// is_favorite is read with getInt, so a non-numeric value
									// drops the whole item through the catch below.
									information.isColloct = jsonoInformation
											.getInt("is_favorite");
								}
							}
							
							if (jsonoInformation.has("brief")) {
								if (!jsonoInformation.get("brief")
										.toString().equals("null")) {
									information.brief = jsonoInformation
											.getString("brief");
								}
							}
							
							if (jsonoInformation.has("share_url")) {
								if (!jsonoInformation.get("share_url")
										.toString().equals("null")) {
									information.strShareUrl = jsonoInformation
											.getString("share_url");
								}
							}
							
							
							informations.add(information);
						} catch (Exception ex) {
						}
					}
				}
				// max stays 0 when page or total_rows is absent. A total_rows that is not an
				// integer escapes to the outer catch and fails the whole call, unlike item errors.
				if (jsonoData.has("page")) {
					if (!jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData
								.getJSONObject("page");
						if (jsonoPage.has("total_rows")) {
							if (!jsonoPage.get("total_rows").toString()
									.equals("null")) {
								max = Integer.valueOf(jsonoPage
										.getString("total_rows"));
							}
						}
					}
				}
				myResult = MyResultDAL.success_5(max, "", informations);
			}
			
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->getInformationByTypeId",
					exception);
		}
		return myResult;
	}
	
	/**
	 * Calls the full overload with an empty order, start 0 and count 10.
	 */
	public static MyResult getInfromationType(Context context) {
		MyResult myResult;
		try {
			myResult = getInfromationType(context, "", 0, 10);
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->getInfromationType",
					exception);
		}
		return myResult;
	}

	/**
	 * The request carries only the access token. Per-item parsing and the total_rows handling
	 * follow the same rules as in getInformationByTypeId.
	 */
	public static MyResult getInfromationType(Context context, String strOrder,
			int intStart, int intCount) {
		MyResult myResult;
		try {
			if (!NetDAL.detect(context)) {
				throw new UnknownHostException();
			}
			String strURL = WS.strWebServiceURL(context)
					+ "lecture/get_lecture_type_list";

			String strParam = "?token=" + Customer.strAccessToken;
			myResult = new MyResult(HttpDAL.get(strURL + strParam));
			if (myResult.State) {
				String strContent = myResult.Data.toString();
				myResult = SResultDAL.getResult(context, strContent, strContent);
				if (!myResult.State) {
					return myResult;
				} else {
					if (!(myResult.Data instanceof JSONObject)) {
						return myResult;
					}
				}
				JSONObject jsonoData = (JSONObject) myResult.Data;
				int max = 0;
				ArrayList<SInformationType> sInformationTypes = new ArrayList<SInformationType>();
				if (jsonoData.has("list")
						&& !jsonoData.get("list").toString().equals("null")) {
					JSONArray jsonaInfoType = jsonoData.getJSONArray("list");
					for (int intfor = 0; intfor < jsonaInfoType.length(); intfor++) {
						try {
							SInformationType sInformationType = new SInformationType();
							JSONObject jsonoInfo = jsonaInfoType
									.getJSONObject(intfor);
							// From each element, id, image_url and title map to id, coverPhotoUrl
							// and name.
							if (jsonoInfo.has("id")) {
								if (!jsonoInfo.get("id").toString()
										.equals("null")) {
									sInformationType.id = jsonoInfo
											.getString("id");
								}
							}
							if (jsonoInfo.has("image_url")) {
								if (!jsonoInfo.get("image_url").toString()
										.equals("null")) {
									sInformationType.coverPhotoUrl = jsonoInfo
											.getString("image_url");
								}
							}
							if (jsonoInfo.has("title")) {
								if (!jsonoInfo.get("title").toString()
										.equals("null")) {
									sInformationType.name = jsonoInfo
											.getString("title");
								}
							}
							sInformationTypes.add(sInformationType);
						} catch (Exception ex) {
						}
					}
				}
				if (jsonoData.has("page")) {
					if (!jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData
								.getJSONObject("page");
						if (jsonoPage.has("total_rows")) {
							if (!jsonoPage.get("total_rows").toString()
									.equals("null")) {
								max = Integer.valueOf(jsonoPage
										.getString("total_rows"));
							}
						}
					}
				}
				// The result holds the category total from total_rows, 0 when it is absent,
				// together with the parsed list.
				myResult = MyResultDAL
						.success_5(max, "", sInformationTypes);
			}
		} catch (Exception exception) {
			myResult = new MyResult("SInformationDAL->getInfromationType",
					exception);
		}
		return myResult;
	}
}

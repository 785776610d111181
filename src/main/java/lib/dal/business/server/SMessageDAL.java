/*
 * Calls the server's teacher-message endpoints and turns their JSON answers into SMessage models
 * carried in MyResult. Each public method first checks the network, either directly or through
 * getMessageList. With no network it throws UnknownHostException, and its own catch turns that
 * into a failed MyResult. URLs are built from WS.strWebServiceURL and the shared
 * Customer.strAccessToken, sent with HttpDAL, and the raw text is unwrapped by
 * SResultDAL.getResult. The two list methods share getMessageList, and both the list and the
 * detail path parse each message with getMessage.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SMessage;
import lib.model.business.server.SOrg;
import lib.model.business.server.SReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Message数据访问逻辑层
 * (机构发给老师的消息)
 */
public class SMessageDAL {

	/**
	 * 获取老师的未读消息数量
	 *
	 * @param strTeacherID	老师ID
	 * @return MyResult.Code=未读数量
	 */
	public static MyResult getUnreadMessageCountByTeacher(Context context, String strTeacherID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "message/get_teacher_unread_count");
			sbUrl.append("?teacher_id=" + strTeacherID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			// The HTTP answer is wrapped first. Only when its State is true is its Data text
			// unwrapped; otherwise this first result is what the method returns.
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					// The count must be present and not JSON null, and it is returned as Code. Any
					// other shape gives defeat code 1. A count that is not a number throws, and
					// the catch below returns it as an error result.
					if (myResult.Data instanceof JSONObject && ((JSONObject)myResult.Data).has("count")
							&& !((JSONObject)myResult.Data).get("count").toString().equals("null")) {
						myResult = MyResultDAL.success_3(Integer.valueOf(((JSONObject)myResult.Data).getString("count")));
					} else {
						myResult = MyResultDAL.defeat("SMessageDAL->getUnreadMessageCountByTeacher", 1);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SMessageDAL->getUnreadMessageCountByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取老师的未读消息列表
	 *
	 * @param strTeacherID	老师ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SMessage/>, MyResult.Code=总数
	 */
	public static MyResult getUnreadMessageListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// status=0 selects the unread messages, matching how getState reads "0".
			myResult = getMessageList(context, "?teacher_id=" + strTeacherID + "&status=0", intStart, intCount);
		} catch (Exception e) {
			myResult = new MyResult("SMessageDAL->getUnreadMessageListByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取老师的消息列表
	 *
	 * @param strTeacherID	老师ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SMessage/>, MyResult.Code=总数
	 */
	public static MyResult getMessageListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// With no status filter, messages in every state are listed.
			myResult = getMessageList(context, "?teacher_id=" + strTeacherID, intStart, intCount);
		} catch (Exception e) {
			myResult = new MyResult("SMessageDAL->getMessageListByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取老师的消息详情
	 *
	 * @param strTeacherID	老师ID
	 * @param strMessageID	消息ID
	 * @return MyResult.Data=SMessage
	 */
	public static MyResult getMessageInfoByTeacher(Context context, String strTeacherID, String strMessageID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "message/get_teacher_message");
			sbUrl.append("?teacher_id=" + strTeacherID);
			sbUrl.append("&message_id=" + strMessageID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					if (myResult.Data instanceof JSONObject) {
						// Code 1 marks a single record. Data is the parsed SMessage.
						myResult = MyResultDAL.success_5(1, "", getMessage((JSONObject)myResult.Data));
					} else {
						myResult = MyResultDAL.defeat("SMessageDAL->getMessageInfoByTeacher", 1);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SMessageDAL->getMessageInfoByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 标记老师的消息已读
	 *
	 * @param strTeacherIDs	老师ID(逗号分隔)
	 * @param strMessageID	消息ID
	 */
	public static MyResult readMessageByTeacher(Context context, String strTeacherIDs, String strMessageID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "message/read_teacher_message");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("teacher_ids=" + strTeacherIDs);
			sbParam.append("&message_id=" + strMessageID);
			sbParam.append("&token=" + Customer.strAccessToken);

			// The token travels in the POST body rather than the URL. The unwrapped server result
			// is returned without reading any data from it.
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SMessageDAL->readMessageByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取消息分页列表(strParams: 查询参数, 不含分页与token)
	 */
	private static MyResult getMessageList(Context context, String strParams, int intStart, int intCount) throws Exception
	{
		MyResult myResult = null;

		if (!NetDAL.detect(context))
			throw new UnknownHostException();

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(WS.strWebServiceURL(context) + "message/get_teacher_message_list");
		sbUrl.append(strParams);
		// The page number comes from the start index. For example, start 20 with count 10 gives
		// p=3, and start 15 gives p=2 because integer division rounds down. A count of 0 divides
		// by zero, and the public callers catch that as a failed result.
		sbUrl.append("&p=" + (intStart / intCount + 1));
		sbUrl.append("&page_size=" + intCount);
		sbUrl.append("&token=" + Customer.strAccessToken);

		myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
		if (myResult.State) {
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

			// When the unwrapped Data is not a JSON object, that unwrapped result is returned as
			// it is.
			if (myResult.State && myResult.Data instanceof JSONObject) {
				JSONObject jsonoData = (JSONObject)myResult.Data;
				int intTotalRecords = 0;
				ArrayList<SMessage> aryData = new ArrayList<SMessage>();

				//读Datas数据
				if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
					JSONArray jsonaMessage = jsonoData.getJSONArray("list");

					for (int intfor = 0; intfor < jsonaMessage.length(); intfor++) {
						try {
							// A message that fails to parse is dropped, so the list can be shorter
							// than the page the server sent.
							aryData.add(getMessage(jsonaMessage.getJSONObject(intfor)));
						} catch (Exception e) {}
					}
				}

				//读Page数据
				if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
					JSONObject jsonoPage = jsonoData.getJSONObject("page");
					// A missing page object or total_rows leaves the total at 0.
					if (jsonoPage.has("total_rows"))
						intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
				// Code carries the total across all pages, not the size of this list.
				myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
			}
		}

		return myResult;
	}

	/**
	 * 读取消息(MESSAGE)
	 */
	private static SMessage getMessage(JSONObject jsonoMessage) throws Exception
	{
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SMessage objData = new SMessage();

		// Each field is copied only when its key exists and is not JSON null. Otherwise the model
		// keeps its own default value.
		if (jsonoMessage.has("id") && !jsonoMessage.get("id").toString().equals("null"))
			objData.id = jsonoMessage.getString("id");
		if (jsonoMessage.has("status") && !jsonoMessage.get("status").toString().equals("null"))
			objData.stateid = jsonoMessage.getString("status");
		if (jsonoMessage.has("zh_status") && !jsonoMessage.get("zh_status").toString().equals("null"))
			objData.state = jsonoMessage.getString("zh_status");
		// When the server sent no zh_status, the state text is derived from the status code
		// through getState.
		if (objData.state.equals(""))
			objData.state = getState(objData.stateid);
		//品牌
		objData.brand = new SBrand();
		if (jsonoMessage.has("brand_id") && !jsonoMessage.get("brand_id").toString().equals("null")) {
			objData.brandid = jsonoMessage.getString("brand_id");
			objData.brand.id = objData.brandid;
		}
		if (jsonoMessage.has("brand_name") && !jsonoMessage.get("brand_name").toString().equals("null"))
			objData.brand.name = jsonoMessage.getString("brand_name");
		//机构
		objData.org = new SOrg();
		if (jsonoMessage.has("organization_id") && !jsonoMessage.get("organization_id").toString().equals("null")) {
			objData.orgid = jsonoMessage.getString("organization_id");
			objData.org.id = objData.orgid;
		}
		if (jsonoMessage.has("organization_name") && !jsonoMessage.get("organization_name").toString().equals("null"))
			objData.org.name = jsonoMessage.getString("organization_name");
		// The org is given the brand's id and name only after both brand keys have been read, so
		// it matches the brand set above.
		objData.org.brandid = objData.brand.id;
		objData.org.brandname = objData.brand.name;
		if (jsonoMessage.has("send_time") && !jsonoMessage.get("send_time").toString().equals("null")) {
			// send_time is read as a long and converted by SBaseDataDAL.getDateTime. If that
			// conversion or the formatting fails, datetime is left unset.
			try { objData.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoMessage.getLong("send_time"))); } catch (Exception e) {}
		}
		if (jsonoMessage.has("title") && !jsonoMessage.get("title").toString().equals("null"))
			objData.title = jsonoMessage.getString("title");
		if (jsonoMessage.has("content") && !jsonoMessage.get("content").toString().equals("null"))
			objData.content = jsonoMessage.getString("content");
		if (jsonoMessage.has("url") && !jsonoMessage.get("url").toString().equals("null"))
			objData.url = jsonoMessage.getString("url");
		//接收者
		if (jsonoMessage.has("receiver_list") && !jsonoMessage.get("receiver_list").toString().equals("null")) {
			JSONArray jsonaReceiver = jsonoMessage.getJSONArray("receiver_list");
			for (int intfor = 0; intfor < jsonaReceiver.length(); intfor++) {
				try {
					JSONObject jsonoReceiver = jsonaReceiver.getJSONObject(intfor);
					SReceiver receiver = new SReceiver();
					// user_type "1", "2" and "3" map to teacher, student and parent. Any other
					// value leaves type unset.
					if (jsonoReceiver.has("user_type") && !jsonoReceiver.get("user_type").toString().equals("null")) {
						if (jsonoReceiver.getString("user_type").equals("1")) {
							receiver.type = "teacher";
						} else if (jsonoReceiver.getString("user_type").equals("2")) {
							receiver.type = "student";
						} else if (jsonoReceiver.getString("user_type").equals("3")) {
							receiver.type = "parent";
						}
					}
					if (jsonoReceiver.has("user_id") && !jsonoReceiver.get("user_id").toString().equals("null"))
						receiver.id = jsonoReceiver.getString("user_id");
					if (jsonoReceiver.has("status") && !jsonoReceiver.get("status").toString().equals("null"))
						receiver.stateid = jsonoReceiver.getString("status");
					if (jsonoReceiver.has("zh_status") && !jsonoReceiver.get("zh_status").toString().equals("null"))
						receiver.state = jsonoReceiver.getString("zh_status");
					if (receiver.state.equals(""))
						receiver.state = getState(receiver.stateid);
					// A receiver that throws while it is being read is skipped; the other
					// receivers are still added.
					objData.receivers.add(receiver);
				} catch (Exception e) {}
			}
		}

		return objData;
	}

	/**
	 * 消息状态文字
	 */
	private static String getState(String strStateID)
	{
		// Codes "0", "1" and "2" give unread, read and expired. Any other code gives "未知".
		if (strStateID.equals("0")) {
			return "未读";
		} else if (strStateID.equals("1")) {
			return "已读";
		} else if (strStateID.equals("2")) {
			return "已过期";
		}
		return "未知";
	}
}

/*
 * Fetches lesson schedules, events and notices from the web service's "notify" endpoints and turns
 * the JSON replies into SLesson objects or string maps, wrapped in MyResult. Each operation comes
 * as a pair: one overload reads the token from Customer.strAccessToken and delegates, and the
 * other takes the token explicitly, checks connectivity, builds a GET URL, calls HttpDAL.get and
 * unwraps the body through SResultDAL.getResult. The three lesson-list methods share
 * near-identical row parsing, which may call SBrandDAL.getShopInfo and STaskDAL.getTagInfo per
 * row, so one list can cost extra network requests. The event and notice methods keep only rows
 * whose required fields are all present. Exceptions are caught in every method and returned as a
 * failed MyResult labelled with the method name, not thrown.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.server.SShop;
import lib.model.business.server.STag;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notify数据访问逻辑层
 */
public class SNotifyDAL {

	/**
	 * 获取当前所属机构的日程列表
	 * @param context the Context
	 * @param strOrgID 机构ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByOrg(Context context, String strOrgID) {
		// Convenience overload that uses the token held in Customer.strAccessToken. Its catch only
		// covers failures in the delegation itself, because the delegate already turns its own
		// exceptions into a result.
		MyResult rtnobjMyResult = null;
		try {
			rtnobjMyResult = getLessonListByOrg(context, Customer.strAccessToken, strOrgID);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByOrg", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前所属机构的日程列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strOrgID 机构ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByOrg(Context context, String strAccessToken, String strOrgID) {
		// Starts as null and is replaced at each stage, so the value returned is whichever stage
		// produced the last result: HTTP failure, unwrapped server reply, parsed list, or
		// exception.
		MyResult rtnobjMyResult = null;
		try {
			// With no network detected, this throws UnknownHostException, which the catch below
			// turns into a failed MyResult before any request is made.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			// The pattern keeps only hour and minute, so start and end times lose their date part.
			// It formats in the device's default time zone.
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

			StringBuilder sbUrl = new StringBuilder();
			// The organization ID and token are appended as given, without URL encoding, so
			// callers must pass values that are already safe in a query string.
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_lesson_list_for_organization");
			sbUrl.append("?organization_id=" + strOrgID);
			sbUrl.append("&token="+strAccessToken);

			// If the HTTP call itself fails, State is false and this raw result is returned
			// unchanged. The parsing below is skipped.
			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				// Passes the URL and the raw body to SResultDAL.getResult, which replaces the
				// result. This method expects its Data to be a JSONObject holding "list" and
				// "page".
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				// If the unwrapped result failed, or its Data is not a JSONObject, the result from
				// getResult is returned as it is, with no list.
				if(rtnobjMyResult.State && rtnobjMyResult.Data instanceof JSONObject) {
					//读分页数据
					JSONObject jsonoData = (JSONObject)rtnobjMyResult.Data;
					// Stays 0 unless the reply carries page.total_rows, so a reply without paging
					// data reports a total of 0 even when rows were parsed.
					int intTotalRecords = 0;
					ArrayList<SLesson> aryData = new ArrayList<SLesson>();

					//读Datas数据
					if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaClass = jsonoData.getJSONArray("list");

						for (int intfor=0; intfor<jsonaClass.length(); intfor++) {
							// Each row is parsed inside its own try, so a malformed row is dropped
							// silently and the remaining rows are still read.
							try {
								SLesson objData = new SLesson();
								// getJSONObject throws for an element that is not an object, which
								// drops just that row through the per-row catch.
								JSONObject jsonoLesson = jsonaClass.getJSONObject(intfor);

								//读数据
								if(jsonoLesson.has("id") && !jsonoLesson.get("id").toString().equals("null"))
									objData.id = jsonoLesson.getString("id");
								if(jsonoLesson.has("status") && !jsonoLesson.get("status").toString().equals("null"))
									objData.stateid = jsonoLesson.getString("status");
								if(jsonoLesson.has("zh_status") && !jsonoLesson.get("zh_status").toString().equals("null"))
									objData.state = jsonoLesson.getString("zh_status");
								// A zh_status label from the server takes priority. A label is
								// derived from the numeric status only while state is still empty.
								// For example, status "3" gives 请假, and an empty or unrecognized
								// status such as "9" gives 未知.
								if(objData.state.equals("")) {
									if(objData.stateid.equals("1")) {
										objData.state = "未签到";
									} else if(objData.stateid.equals("2")) {
										objData.state = "已签到";
									} else if(objData.stateid.equals("3")) {
										objData.state = "请假";
									} else if(objData.stateid.equals("4")) {
										objData.state = "过期";
									} else if(objData.stateid.equals("5")) {
										objData.state = "缺课";
									} else if(objData.stateid.equals("6")) {
										objData.state = "休假";
									} else {
										objData.state = "未知";
									}
								}
								// The date is stored exactly as the server sends it, without any
								// parsing or reformatting.
								if(jsonoLesson.has("dateline") && !jsonoLesson.get("dateline").toString().equals("null"))
									objData.date = jsonoLesson.getString("dateline");
								if(jsonoLesson.has("class_start") && !jsonoLesson.get("class_start").toString().equals("null")) {
									// class_start is read as a long, converted by
									// SBaseDataDAL.getDateTime and rendered as HH:mm, so a 9:05
									// start becomes "09:05". Any failure here is swallowed,
									// leaving starttime unchanged while the row is still kept.
									try { objData.starttime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_start"))); } catch(Exception e) {}
								}
								if(jsonoLesson.has("class_end") && !jsonoLesson.get("class_end").toString().equals("null")) {
									// Works the same way as the start time. A bad class_end leaves
									// endtime at its prior value without dropping the row.
									try { objData.endtime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_end"))); } catch(Exception e) {}
								}
								// The shop is resolved in one of three ways. If id, name and
								// address are all present, it is built locally. If the id is
								// present but name or address is missing, it is fetched from the
								// server. If there is no id, a shop is built from whatever name
								// and address exist.
								if(jsonoLesson.has("organization_id") && !jsonoLesson.get("organization_id").toString().equals("null")) {
									// All four checks must pass for the local build. Missing just
									// the address still triggers a network lookup for this row.
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null") && jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null")) {
										objData.shop = new SShop();
										objData.shop.id = jsonoLesson.getString("organization_id");
										objData.shop.name = jsonoLesson.getString("organization_name");
										objData.shop.address = jsonoLesson.getString("organization_address");
									} else {
										// This makes an extra request per affected row, inside the
										// loop, so a long list with incomplete organization data
										// multiplies network calls.
										MyResult rtnobjMyResultTMP = SBrandDAL.getShopInfo(context, jsonoLesson.getString("organization_id"));
										if(rtnobjMyResultTMP.State) {
											// The cast assumes getShopInfo puts an SShop in Data.
											// Anything else throws ClassCastException, and the
											// per-row catch drops the lesson.
											objData.shop = (SShop)rtnobjMyResultTMP.Data;
										} else {
											// If the lookup fails, the row is still kept, with a
											// shop built from the id plus whichever of name or
											// address the row carries.
											objData.shop = new SShop();
											objData.shop.id = jsonoLesson.getString("organization_id");
											if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
												objData.shop.name = jsonoLesson.getString("organization_name");
											if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
												objData.shop.address = jsonoLesson.getString("organization_address");
										}
									}
								} else {
									// Without an organization_id, the shop's id is left at the
									// SShop default, and only the name and address from the row
									// are copied.
									objData.shop = new SShop();
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
										objData.shop.name = jsonoLesson.getString("organization_name");
									if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
										objData.shop.address = jsonoLesson.getString("organization_address");
								}
								if(jsonoLesson.has("classroom_id") && !jsonoLesson.get("classroom_id").toString().equals("null"))
									objData.classroomid = jsonoLesson.getString("classroom_id");
								if(jsonoLesson.has("classroom_name") && !jsonoLesson.get("classroom_name").toString().equals("null"))
									objData.classroomname = jsonoLesson.getString("classroom_name");
								if(jsonoLesson.has("url") && !jsonoLesson.get("url").toString().equals("null"))
									objData.url = jsonoLesson.getString("url");
								// course_mode "1" is treated as an individual member and "2" as a
								// group. The ID gets a mode prefix, so group_id 42 becomes "2_42"
								// and member_id 42 becomes "1_42". Any other mode leaves memberid
								// and membername untouched.
								if(jsonoLesson.has("course_mode") && !jsonoLesson.get("course_mode").toString().equals("null")) {
									if(jsonoLesson.getString("course_mode").equals("1")) {
										if(jsonoLesson.has("member_id") && !jsonoLesson.get("member_id").toString().equals("null"))
											objData.memberid = "1_" + jsonoLesson.getString("member_id");
										if(jsonoLesson.has("member_name") && !jsonoLesson.get("member_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("member_name");
									} else if(jsonoLesson.getString("course_mode").equals("2")) {
										if(jsonoLesson.has("group_id") && !jsonoLesson.get("group_id").toString().equals("null"))
											objData.memberid = "2_" + jsonoLesson.getString("group_id");
										if(jsonoLesson.has("group_name") && !jsonoLesson.get("group_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("group_name");
									}
									// In this method only, a group lesson with no group_name falls
									// back to member_name. The teacher and student variants have
									// no such fallback.
									if(objData.membername.equals("")) {
										if(jsonoLesson.has("member_name") && !jsonoLesson.get("member_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("member_name");
									}
								}
								// tag is always replaced with a fresh STag, so even rows without
								// tag_id come out with a non-null tag object.
								objData.tag = new STag();
								// Tag resolution follows the same pattern as the shop: use
								// tag_name locally if present, otherwise fetch by ID. If the fetch
								// fails, tagid is kept and the tag object stays mostly empty.
								if(jsonoLesson.has("tag_id") && !jsonoLesson.get("tag_id").toString().equals("null")) {
									objData.tagid = jsonoLesson.getString("tag_id");
									if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null")) {
										objData.tag.id = objData.tagid;
										objData.tag.title = jsonoLesson.getString("tag_name");
									} else {
										MyResult rtnobjMyResultTMP = STaskDAL.getTagInfo(context, objData.tagid);
										if(rtnobjMyResultTMP.State) {
											// The cast assumes getTagInfo returns an STag in Data.
											// Any other type drops the row through the per-row
											// catch.
											objData.tag = (STag)rtnobjMyResultTMP.Data;
										} else {
											if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null"))
												objData.tag.title = jsonoLesson.getString("tag_name");
										}
									}
								}

								// A row is added only after every field above has been read
								// without an uncaught exception, so a partly built lesson never
								// reaches the list.
								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						// getJSONObject throws if "page" is not an object. That is outside the
						// per-row try, so the outer catch turns the whole call into an error even
						// when rows parsed.
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if(jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					// The reported total, an empty string and the parsed list are packed into the
					// returned result. The list may be empty when "list" was missing or every row
					// failed.
					rtnobjMyResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch(Exception ex) {
			// The label names this method, so an error result shows where it came from.
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByOrg", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的课程列表
	 * @param context the Context
	 * @param strTeacherID 老师ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByTeacher(Context context, String strTeacherID) {
		MyResult rtnobjMyResult = null;
		try {
			// Same delegation as the organization version, using the shared token from
			// Customer.strAccessToken.
			rtnobjMyResult = getLessonListByTeacher(context, Customer.strAccessToken, strTeacherID);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的课程列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strTeacherID 老师ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByTeacher(Context context, String strAccessToken, String strTeacherID) {
		MyResult rtnobjMyResult = null;
		try {
			// No network means UnknownHostException, which becomes a failed result in the catch
			// below.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

			StringBuilder sbUrl = new StringBuilder();
			// This variant differs from the organization version only in its endpoint, the
			// teacher_id parameter and the missing member_name fallback for group lessons. Row
			// parsing is otherwise the same.
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_lesson_list_for_teacher");
			// teacher_id is appended without URL encoding, like the organization ID.
			sbUrl.append("?teacher_id=" + strTeacherID);
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				// A failed unwrap or a non-object Data is returned unchanged, with no list built.
				if(rtnobjMyResult.State && rtnobjMyResult.Data instanceof JSONObject) {
					//读分页数据
					JSONObject jsonoData = (JSONObject)rtnobjMyResult.Data;
					int intTotalRecords = 0;
					ArrayList<SLesson> aryData = new ArrayList<SLesson>();

					//读Datas数据
					if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaClass = jsonoData.getJSONArray("list");

						// Each iteration builds one SLesson. Exceptions inside the row body skip
						// only that row.
						for (int intfor=0; intfor<jsonaClass.length(); intfor++) {
							try {
								SLesson objData = new SLesson();
								JSONObject jsonoLesson = jsonaClass.getJSONObject(intfor);

								//读数据
								if(jsonoLesson.has("id") && !jsonoLesson.get("id").toString().equals("null"))
									objData.id = jsonoLesson.getString("id");
								if(jsonoLesson.has("status") && !jsonoLesson.get("status").toString().equals("null"))
									objData.stateid = jsonoLesson.getString("status");
								if(jsonoLesson.has("zh_status") && !jsonoLesson.get("zh_status").toString().equals("null"))
									objData.state = jsonoLesson.getString("zh_status");
								// The numeric status maps to a label only when zh_status was
								// absent, with "未知" as the fallback for unknown codes.
								if(objData.state.equals("")) {
									if(objData.stateid.equals("1")) {
										objData.state = "未签到";
									} else if(objData.stateid.equals("2")) {
										objData.state = "已签到";
									} else if(objData.stateid.equals("3")) {
										objData.state = "请假";
									} else if(objData.stateid.equals("4")) {
										objData.state = "过期";
									} else if(objData.stateid.equals("5")) {
										objData.state = "缺课";
									} else if(objData.stateid.equals("6")) {
										objData.state = "休假";
									} else {
										objData.state = "未知";
									}
								}
								if(jsonoLesson.has("dateline") && !jsonoLesson.get("dateline").toString().equals("null"))
									objData.date = jsonoLesson.getString("dateline");
								if(jsonoLesson.has("class_start") && !jsonoLesson.get("class_start").toString().equals("null")) {
									// Time conversion failures are swallowed, so a row with an
									// unreadable class_start keeps its default start time.
									try { objData.starttime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_start"))); } catch(Exception e) {}
								}
								if(jsonoLesson.has("class_end") && !jsonoLesson.get("class_end").toString().equals("null")) {
									try { objData.endtime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_end"))); } catch(Exception e) {}
								}
								if(jsonoLesson.has("organization_id") && !jsonoLesson.get("organization_id").toString().equals("null")) {
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null") && jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null")) {
										objData.shop = new SShop();
										objData.shop.id = jsonoLesson.getString("organization_id");
										objData.shop.name = jsonoLesson.getString("organization_name");
										objData.shop.address = jsonoLesson.getString("organization_address");
									} else {
										// Organization rows lacking name or address trigger one
										// getShopInfo request each.
										MyResult rtnobjMyResultTMP = SBrandDAL.getShopInfo(context, jsonoLesson.getString("organization_id"));
										if(rtnobjMyResultTMP.State) {
											objData.shop = (SShop)rtnobjMyResultTMP.Data;
										} else {
											objData.shop = new SShop();
											objData.shop.id = jsonoLesson.getString("organization_id");
											if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
												objData.shop.name = jsonoLesson.getString("organization_name");
											if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
												objData.shop.address = jsonoLesson.getString("organization_address");
										}
									}
								} else {
									objData.shop = new SShop();
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
										objData.shop.name = jsonoLesson.getString("organization_name");
									if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
										objData.shop.address = jsonoLesson.getString("organization_address");
								}
								if(jsonoLesson.has("classroom_id") && !jsonoLesson.get("classroom_id").toString().equals("null"))
									objData.classroomid = jsonoLesson.getString("classroom_id");
								if(jsonoLesson.has("classroom_name") && !jsonoLesson.get("classroom_name").toString().equals("null"))
									objData.classroomname = jsonoLesson.getString("classroom_name");
								if(jsonoLesson.has("url") && !jsonoLesson.get("url").toString().equals("null"))
									objData.url = jsonoLesson.getString("url");
								// Unlike the organization version, a group lesson without
								// group_name keeps its default membername and does not try
								// member_name.
								if(jsonoLesson.has("course_mode") && !jsonoLesson.get("course_mode").toString().equals("null")) {
									if(jsonoLesson.getString("course_mode").equals("1")) {
										if(jsonoLesson.has("member_id") && !jsonoLesson.get("member_id").toString().equals("null"))
											objData.memberid = "1_" + jsonoLesson.getString("member_id");
										if(jsonoLesson.has("member_name") && !jsonoLesson.get("member_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("member_name");
									} else if(jsonoLesson.getString("course_mode").equals("2")) {
										if(jsonoLesson.has("group_id") && !jsonoLesson.get("group_id").toString().equals("null"))
											objData.memberid = "2_" + jsonoLesson.getString("group_id");
										if(jsonoLesson.has("group_name") && !jsonoLesson.get("group_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("group_name");
									}
								}
								objData.tag = new STag();
								if(jsonoLesson.has("tag_id") && !jsonoLesson.get("tag_id").toString().equals("null")) {
									objData.tagid = jsonoLesson.getString("tag_id");
									if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null")) {
										objData.tag.id = objData.tagid;
										objData.tag.title = jsonoLesson.getString("tag_name");
									} else {
										// Rows without tag_name trigger one getTagInfo request
										// each.
										MyResult rtnobjMyResultTMP = STaskDAL.getTagInfo(context, objData.tagid);
										if(rtnobjMyResultTMP.State) {
											objData.tag = (STag)rtnobjMyResultTMP.Data;
										} else {
											if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null"))
												objData.tag.title = jsonoLesson.getString("tag_name");
										}
									}
								}

								// Only fully processed rows reach the list, and list order follows
								// the server's array order.
								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						// As in the organization version, a JSON null or non-numeric total_rows
						// fails the whole call through the outer catch.
						if(jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					// The total comes from the server's page data, not from the list size, so it
					// can differ from aryData.size().
					rtnobjMyResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的课程列表
	 * @param context the Context
	 * @param strMemberIDs 逗号分隔学生ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByStudent(Context context, String strMemberIDs) {
		MyResult rtnobjMyResult = null;
		try {
			// Delegates with the shared token, and strMemberIDs is passed through unchanged.
			rtnobjMyResult = getLessonListByStudent(context, Customer.strAccessToken, strMemberIDs);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByStudent", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的课程列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strMemberIDs 逗号分隔学生ID
	 * @return MyResult.Data=ArrayList/<SLesson/>
	 */
	public static MyResult getLessonListByStudent(Context context, String strAccessToken, String strMemberIDs) {
		MyResult rtnobjMyResult = null;
		try {
			// The connectivity check runs first, so no request is made while offline.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_lesson_list_for_member");
			// member_ids is sent as one comma-separated value, as the caller passes it, with no
			// encoding or validation.
			sbUrl.append("?member_ids=" + strMemberIDs);
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				// Anything other than a successful JSONObject reply is returned unchanged.
				if(rtnobjMyResult.State && rtnobjMyResult.Data instanceof JSONObject) {
					//读分页数据
					JSONObject jsonoData = (JSONObject)rtnobjMyResult.Data;
					int intTotalRecords = 0;
					ArrayList<SLesson> aryData = new ArrayList<SLesson>();

					//读Datas数据
					if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaLesson = jsonoData.getJSONArray("list");

						// Rows are parsed independently, and one failing row does not stop the
						// rest.
						for (int intfor=0; intfor<jsonaLesson.length(); intfor++) {
							try {
								SLesson objData = new SLesson();
								JSONObject jsonoLesson = jsonaLesson.getJSONObject(intfor);

								//读数据
								if(jsonoLesson.has("id") && !jsonoLesson.get("id").toString().equals("null"))
									objData.id = jsonoLesson.getString("id");
								if(jsonoLesson.has("status") && !jsonoLesson.get("status").toString().equals("null"))
									objData.stateid = jsonoLesson.getString("status");
								if(jsonoLesson.has("zh_status") && !jsonoLesson.get("zh_status").toString().equals("null"))
									objData.state = jsonoLesson.getString("zh_status");
								// The server label wins, and only an empty state is filled from
								// the status code.
								if(objData.state.equals("")) {
									if(objData.stateid.equals("1")) {
										objData.state = "未签到";
									} else if(objData.stateid.equals("2")) {
										objData.state = "已签到";
									} else if(objData.stateid.equals("3")) {
										objData.state = "请假";
									} else if(objData.stateid.equals("4")) {
										objData.state = "过期";
									} else if(objData.stateid.equals("5")) {
										objData.state = "缺课";
									} else if(objData.stateid.equals("6")) {
										objData.state = "休假";
									} else {
										objData.state = "未知";
									}
								}
								if(jsonoLesson.has("dateline") && !jsonoLesson.get("dateline").toString().equals("null"))
									objData.date = jsonoLesson.getString("dateline");
								if(jsonoLesson.has("class_start") && !jsonoLesson.get("class_start").toString().equals("null")) {
									try { objData.starttime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_start"))); } catch(Exception e) {}
								}
								if(jsonoLesson.has("class_end") && !jsonoLesson.get("class_end").toString().equals("null")) {
									try { objData.endtime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_end"))); } catch(Exception e) {}
								}
								// Shop resolution is the same three-way choice as in the other
								// lesson methods, including the per-row network lookup.
								if(jsonoLesson.has("organization_id") && !jsonoLesson.get("organization_id").toString().equals("null")) {
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null") && jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null")) {
										objData.shop = new SShop();
										objData.shop.id = jsonoLesson.getString("organization_id");
										objData.shop.name = jsonoLesson.getString("organization_name");
										objData.shop.address = jsonoLesson.getString("organization_address");
									} else {
										MyResult rtnobjMyResultTMP = SBrandDAL.getShopInfo(context, jsonoLesson.getString("organization_id"));
										if(rtnobjMyResultTMP.State) {
											objData.shop = (SShop)rtnobjMyResultTMP.Data;
										} else {
											objData.shop = new SShop();
											objData.shop.id = jsonoLesson.getString("organization_id");
											if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
												objData.shop.name = jsonoLesson.getString("organization_name");
											if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
												objData.shop.address = jsonoLesson.getString("organization_address");
										}
									}
								} else {
									objData.shop = new SShop();
									if(jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
										objData.shop.name = jsonoLesson.getString("organization_name");
									if(jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
										objData.shop.address = jsonoLesson.getString("organization_address");
								}
								if(jsonoLesson.has("classroom_id") && !jsonoLesson.get("classroom_id").toString().equals("null"))
									objData.classroomid = jsonoLesson.getString("classroom_id");
								if(jsonoLesson.has("classroom_name") && !jsonoLesson.get("classroom_name").toString().equals("null"))
									objData.classroomname = jsonoLesson.getString("classroom_name");
								if(jsonoLesson.has("url") && !jsonoLesson.get("url").toString().equals("null"))
									objData.url = jsonoLesson.getString("url");
								// Course mode handling matches the teacher variant, with no
								// member_name fallback for groups.
								if(jsonoLesson.has("course_mode") && !jsonoLesson.get("course_mode").toString().equals("null")) {
									if(jsonoLesson.getString("course_mode").equals("1")) {
										if(jsonoLesson.has("member_id") && !jsonoLesson.get("member_id").toString().equals("null"))
											objData.memberid = "1_" + jsonoLesson.getString("member_id");
										if(jsonoLesson.has("member_name") && !jsonoLesson.get("member_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("member_name");
									} else if(jsonoLesson.getString("course_mode").equals("2")) {
										if(jsonoLesson.has("group_id") && !jsonoLesson.get("group_id").toString().equals("null"))
											objData.memberid = "2_" + jsonoLesson.getString("group_id");
										if(jsonoLesson.has("group_name") && !jsonoLesson.get("group_name").toString().equals("null"))
											objData.membername = jsonoLesson.getString("group_name");
									}
								}
								// The tag is always non-null on output, even when no tag_id was
								// sent.
								objData.tag = new STag();
								if(jsonoLesson.has("tag_id") && !jsonoLesson.get("tag_id").toString().equals("null")) {
									objData.tagid = jsonoLesson.getString("tag_id");
									if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null")) {
										objData.tag.id = objData.tagid;
										objData.tag.title = jsonoLesson.getString("tag_name");
									} else {
										MyResult rtnobjMyResultTMP = STaskDAL.getTagInfo(context, objData.tagid);
										if(rtnobjMyResultTMP.State) {
											objData.tag = (STag)rtnobjMyResultTMP.Data;
										} else {
											if(jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null"))
												objData.tag.title = jsonoLesson.getString("tag_name");
										}
									}
								}

								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						// This variant also skips a JSON-null total_rows, so a null total leaves
						// the count at 0 instead of failing. A non-numeric string still throws and
						// fails the whole call.
						if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					// The total, an empty message and the list are returned. The total stays 0
					// without page data.
					rtnobjMyResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getLessonListByStudent", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的事件列表
	 * @param context the Context
	 * @param strTeacherID 老师ID
	 * @param strLastID 最后一条记录ID
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getTaskSpotListByTeacher(Context context, String strTeacherID, String strLastID) {
		MyResult rtnobjMyResult = null;
		try {
			// Delegates with the shared token. strLastID is forwarded unchanged as the paging
			// cursor.
			rtnobjMyResult = getTaskSpotListByTeacher(context, Customer.strAccessToken, strTeacherID, strLastID);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getTaskSpotListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的事件列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strTeacherID 老师ID
	 * @param strLastID 最后一条记录ID
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getTaskSpotListByTeacher(Context context, String strAccessToken, String strTeacherID, String strLastID) {
		MyResult rtnobjMyResult = null;
		try {
			// Offline detection turns into UnknownHostException and then a failed result.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_event_list");
			// owner_type is fixed to 1 here. The student variant below maps the string "teacher"
			// to the same value.
			sbUrl.append("?owner_type=1");
			sbUrl.append("&owner_ids=" + strTeacherID);
			// last_id is appended raw. The server's reply defines which rows follow this ID.
			sbUrl.append("&last_id=" + strLastID);
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				if(rtnobjMyResult.State) {
					// This endpoint is expected to return a JSON array directly, not an object
					// with "list" and "page".
					if(rtnobjMyResult.Data instanceof JSONArray) {
						//读Datas数据
						JSONArray jsonaData = (JSONArray)rtnobjMyResult.Data;
						ArrayList<HashMap<String, String>> aryData = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> objData;
						// Each element is parsed in its own try, and failures only drop that
						// element.
						for (int intfor=0; intfor<jsonaData.length(); intfor++) {
							try {
								objData = new HashMap<String, String>();
								// The element is cast straight to JSONObject. A non-object element
								// throws ClassCastException, which the per-row catch absorbs.
								JSONObject jsonoData = (JSONObject)jsonaData.get(intfor);

								//读数据, 字段齐全时才加入列表
								if(jsonoData.has("id") && !jsonoData.get("id").toString().equals("null")) {
									objData.put("id", jsonoData.getString("id"));
									if(jsonoData.has("event_id") && !jsonoData.get("event_id").toString().equals("null")) {
										objData.put("event_id", jsonoData.getString("event_id"));
										if(jsonoData.has("owner_type") && !jsonoData.get("owner_type").toString().equals("null")) {
											objData.put("owner_type", jsonoData.getString("owner_type"));
											if(jsonoData.has("owner_id") && !jsonoData.get("owner_id").toString().equals("null")) {
												objData.put("owner_id", jsonoData.getString("owner_id"));
												if(jsonoData.has("owner_name") && !jsonoData.get("owner_name").toString().equals("null")) {
													objData.put("owner_name", jsonoData.getString("owner_name"));
													if(jsonoData.has("create_time") && !jsonoData.get("create_time").toString().equals("null")) {
														objData.put("create_time", jsonoData.getString("create_time"));
														aryData.add(objData);
													}
												}
											}
										}
									}
								}
							} catch (Exception e) {}
						}
						// The total is the count of kept rows, not a server figure. Five rows with
						// one missing owner_name report 4.
						rtnobjMyResult = MyResultDAL.success_5(aryData.size(), "", aryData);
					} else {
						// A successful reply whose Data is not an array becomes a defeat result
						// with code 1 instead of an empty list.
						rtnobjMyResult = MyResultDAL.defeat(context, 1);
					}
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getTaskSpotListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的事件列表
	 * @param context the Context
	 * @param strOwnerType ownerType
	 * @param strOwnerIDs owner's ids
	 * @param strMemberIDs 逗号分隔学生ID
	 * @param strLastID 最后一条记录ID
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getTaskSpotListByStudents(Context context, String strOwnerType, String strOwnerIDs, String strMemberIDs, String strLastID) {
		MyResult rtnobjMyResult = null;
		try {
			// Delegates with the shared token, forwarding all four query inputs unchanged.
			rtnobjMyResult = getTaskSpotListByStudents(context, Customer.strAccessToken, strOwnerType, strOwnerIDs, strMemberIDs, strLastID);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getTaskSpotListByStudents", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的事件列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strOwnerType ownerType
	 * @param strOwnerIDs owner's ids
	 * @param strMemberIDs 逗号分隔学生ID
	 * @param strLastID 最后一条记录ID
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getTaskSpotListByStudents(Context context, String strAccessToken, String strOwnerType, String strOwnerIDs, String strMemberIDs, String strLastID) {
		MyResult rtnobjMyResult = null;
		try {
			// The connectivity check happens before the URL is built or any string is inspected.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_event_list");
			// The owner type string maps teacher to 1, student to 2 and parent to 3, and any other
			// value falls back to 2. A null strOwnerType throws here and returns an error result.
			if(strOwnerType.equals("teacher"))
				sbUrl.append("?owner_type=1");
			else if(strOwnerType.equals("student"))
				sbUrl.append("?owner_type=2");
			else if(strOwnerType.equals("parent"))
				sbUrl.append("?owner_type=3");
			else
				sbUrl.append("?owner_type=2");
			// The owner and participant ID lists are appended as given, without URL encoding.
			sbUrl.append("&owner_ids=" + strOwnerIDs);
			// participants_type is fixed at 2, so strMemberIDs is always sent as participant IDs
			// of that type.
			sbUrl.append("&participants_type=2");
			sbUrl.append("&participants_ids=" + strMemberIDs);
			sbUrl.append("&last_id=" + strLastID);
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				if(rtnobjMyResult.State) {
					// Non-array Data on a successful reply yields defeat code 1, the same as the
					// teacher event method.
					if(rtnobjMyResult.Data instanceof JSONArray) {
						//读Datas数据
						JSONArray jsonaData = (JSONArray)rtnobjMyResult.Data;
						ArrayList<HashMap<String, String>> aryData = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> objData;
						for (int intfor=0; intfor<jsonaData.length(); intfor++) {
							try {
								objData = new HashMap<String, String>();
								// A non-object element is dropped by the per-row catch.
								JSONObject jsonoData = (JSONObject)jsonaData.get(intfor);

								//读数据, 字段齐全时才加入列表
								if(jsonoData.has("id") && !jsonoData.get("id").toString().equals("null")) {
									objData.put("id", jsonoData.getString("id"));
									if(jsonoData.has("event_id") && !jsonoData.get("event_id").toString().equals("null")) {
										objData.put("event_id", jsonoData.getString("event_id"));
										if(jsonoData.has("owner_type") && !jsonoData.get("owner_type").toString().equals("null")) {
											objData.put("owner_type", jsonoData.getString("owner_type"));
											if(jsonoData.has("owner_id") && !jsonoData.get("owner_id").toString().equals("null")) {
												objData.put("owner_id", jsonoData.getString("owner_id"));
												if(jsonoData.has("owner_name") && !jsonoData.get("owner_name").toString().equals("null")) {
													objData.put("owner_name", jsonoData.getString("owner_name"));
													if(jsonoData.has("create_time") && !jsonoData.get("create_time").toString().equals("null")) {
														objData.put("create_time", jsonoData.getString("create_time"));
														aryData.add(objData);
													}
												}
											}
										}
									}
								}
							} catch (Exception e) {}
						}
						// The count reflects kept rows only, so it drops whenever rows are
						// filtered out.
						rtnobjMyResult = MyResultDAL.success_5(aryData.size(), "", aryData);
					} else {
						rtnobjMyResult = MyResultDAL.defeat(context, 1);
					}
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getTaskSpotListByStudents", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的消息列表
	 * @param context the Context
	 * @param strTeacherID 老师ID
	 * @param strDateTime 起始获取时间
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getMessageListByTeacher(Context context, String strTeacherID, String strDateTime) {
		MyResult rtnobjMyResult = null;
		try {
			// Delegates with the shared token. strDateTime is passed on unchanged and encoded only
			// in the delegate.
			rtnobjMyResult = getMessageListByTeacher(context, Customer.strAccessToken, strTeacherID, strDateTime);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getMessageListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取当前老师的消息列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strTeacherID 老师ID
	 * @param strDateTime 起始获取时间
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getMessageListByTeacher(Context context, String strAccessToken, String strTeacherID, String strDateTime) {
		MyResult rtnobjMyResult = null;
		try {
			// Offline detection again turns into a failed result before any request.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_notice_list");
			// user_type is fixed at 1 for this endpoint. The student version sends 2.
			sbUrl.append("?user_type=1");
			sbUrl.append("&user_ids=" + strTeacherID);
			// strDateTime is sent URL-encoded as send_time, in whatever format the caller passes.
			sbUrl.append("&send_time=" + URLEncoder.encode(strDateTime));
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				// The unwrapped Data must be a JSON array of notices for any parsing to happen.
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				if(rtnobjMyResult.State) {
					// Non-array Data on a successful reply becomes defeat code 1.
					if(rtnobjMyResult.Data instanceof JSONArray) {
						//读Datas数据
						JSONArray jsonaData = (JSONArray)rtnobjMyResult.Data;
						ArrayList<HashMap<String, String>> aryData = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> objData;
						// Notices are parsed one by one, and an exception drops only the current
						// element.
						for (int intfor=0; intfor<jsonaData.length(); intfor++) {
							try {
								objData = new HashMap<String, String>();
								JSONObject jsonoData = (JSONObject)jsonaData.get(intfor);

								//读数据, 字段齐全时才加入列表
								if(jsonoData.has("id") && !jsonoData.get("id").toString().equals("null")) {
									objData.put("id", jsonoData.getString("id"));
									if(jsonoData.has("brand_id") && !jsonoData.get("brand_id").toString().equals("null")) {
										objData.put("brand_id", jsonoData.getString("brand_id"));
										if(jsonoData.has("brand_name") && !jsonoData.get("brand_name").toString().equals("null")) {
											objData.put("brand_name", jsonoData.getString("brand_name"));
											if(jsonoData.has("send_time") && !jsonoData.get("send_time").toString().equals("null")) {
												objData.put("send_time", jsonoData.getString("send_time"));
												aryData.add(objData);
											}
										}
									}
								}
							} catch (Exception e) {}
						}
						// The total is the number of notices that passed the field checks.
						rtnobjMyResult = MyResultDAL.success_5(aryData.size(), "", aryData);
					} else {
						rtnobjMyResult = MyResultDAL.defeat(context, 1);
					}
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getMessageListByTeacher", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的消息列表
	 * @param context the Context
	 * @param strMemberIDs 逗号分隔学生ID
	 * @param strDateTime 起始获取时间
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getMessageListByStudents(Context context, String strMemberIDs, String strDateTime) {
		MyResult rtnobjMyResult = null;
		try {
			// Delegates with the shared token from Customer.strAccessToken.
			rtnobjMyResult = getMessageListByStudents(context, Customer.strAccessToken, strMemberIDs, strDateTime);
		} catch(Exception ex) {
			rtnobjMyResult = new MyResult("SNotifyDAL->getMessageListByStudents", ex);
		}
		return rtnobjMyResult;
	}

	/**
	 * 获取指定学员的消息列表
	 * @param context the Context
	 * @param strAccessToken Access凭证
	 * @param strMemberIDs 逗号分隔学生ID
	 * @param strDateTime 起始获取时间
	 * @return MyResult.Data=ArrayList/<HashMap/<String, String/>/>
	 */
	public static MyResult getMessageListByStudents(Context context, String strAccessToken, String strMemberIDs, String strDateTime) {
		MyResult rtnobjMyResult = null;
		try {
			// No network means UnknownHostException and then a failed result.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "notify/get_notice_list");
			// user_type=2 selects the student side of the notice endpoint. user_ids carries the
			// comma-separated member IDs unencoded.
			sbUrl.append("?user_type=2");
			sbUrl.append("&user_ids=" + strMemberIDs);
			// The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII
			// characters in strDateTime are encoded with that charset.
			sbUrl.append("&send_time=" + URLEncoder.encode(strDateTime));
			sbUrl.append("&token="+strAccessToken);

			rtnobjMyResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (rtnobjMyResult.State) {
				rtnobjMyResult = SResultDAL.getResult(context, sbUrl.toString(), rtnobjMyResult.Data.toString());

				if(rtnobjMyResult.State) {
					// Only an array reply is parsed, and any other successful Data becomes defeat
					// code 1.
					if(rtnobjMyResult.Data instanceof JSONArray) {
						//读Datas数据
						JSONArray jsonaData = (JSONArray)rtnobjMyResult.Data;
						ArrayList<HashMap<String, String>> aryData = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> objData;
						for (int intfor=0; intfor<jsonaData.length(); intfor++) {
							try {
								objData = new HashMap<String, String>();
								JSONObject jsonoData = (JSONObject)jsonaData.get(intfor);

								//读数据, 字段齐全时才加入列表
								if(jsonoData.has("id") && !jsonoData.get("id").toString().equals("null")) {
									objData.put("id", jsonoData.getString("id"));
									if(jsonoData.has("brand_id") && !jsonoData.get("brand_id").toString().equals("null")) {
										objData.put("brand_id", jsonoData.getString("brand_id"));
										if(jsonoData.has("brand_name") && !jsonoData.get("brand_name").toString().equals("null")) {
											objData.put("brand_name", jsonoData.getString("brand_name"));
											if(jsonoData.has("send_time") && !jsonoData.get("send_time").toString().equals("null")) {
												objData.put("send_time", jsonoData.getString("send_time"));
												aryData.add(objData);
											}
										}
									}
								}
							} catch (Exception e) {}
						}
						// The reported total equals the size of the filtered list.
						rtnobjMyResult = MyResultDAL.success_5(aryData.size(), "", aryData);
					} else {
						rtnobjMyResult = MyResultDAL.defeat(context, 1);
					}
				}
			}
		} catch(Exception ex) {
			// The label identifies this method in the error result.
			rtnobjMyResult = new MyResult("SNotifyDAL->getMessageListByStudents", ex);
		}
		return rtnobjMyResult;
	}
}

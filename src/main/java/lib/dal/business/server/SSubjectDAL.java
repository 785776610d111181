/*
 * Wraps the server's subject endpoints for lessons, roll calls, leave, homework, homework replies,
 * classes and courses, and turns their JSON into model objects returned inside a MyResult. Each
 * read checks the network, builds a GET URL from WS.strWebServiceURL, the path, page numbers and
 * the static Customer.strAccessToken, fetches it with HttpDAL, and unwraps the body through
 * SResultDAL.getResult. The unwrapped data is then mapped by the private parsers getLesson,
 * getHomework, getHomeworkReply, getCourse and getTeachers. Direct writes POST a form body
 * instead. Roll calls with a photo, new homework and replies are saved as a local MU_CTaskSpot row
 * inside an SQLite transaction, and the javadoc names the 003/004 methods that send them once
 * media is uploaded; first-page lists merge such pending rows back in through CTaskDAL. Every
 * public method catches its own exceptions and returns a failed MyResult tagged
 * "SSubjectDAL->method".
 */
package lib.dal.business.server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.DataBase;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SClass;
import lib.model.business.server.SCourse;
import lib.model.business.server.SHomework;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.SLessonSpot;
import lib.model.business.server.SParent;
import lib.model.business.server.SShop;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STeacher;
import lib.model.table.MUCTaskSpot;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subject数据访问逻辑层
 * (课次、点名、请假、调课、作业、作业回复、班级、课程)
 */
public class SSubjectDAL {

	/**
	 * 获取课次详情
	 *
	 * @param strLessonID	课次ID
	 * @return MyResult.Data=SLesson, MyResult.Code=1
	 */
	public static MyResult getLessonInfo(Context context, String strLessonID)
	{
		// Starts as null, but every path below reassigns it: from the HTTP call, from the unwrap
		// step, from the defeat branch, or from the catch block.
		MyResult myResult = null;

		try {
			// When there is no network it throws UnknownHostException before any request is made.
			// The catch below then reports it in the same way as a real connection failure.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			// The URL is the service base plus the endpoint path, with the lesson id and the
			// access token as query parameters. The token is read from the static Customer field,
			// so a login must have set it before any call in this class.
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_lesson");
			sbUrl.append("?lesson_id=" + strLessonID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			// The result comes in two stages. The first MyResult only carries the raw HTTP body.
			// Only when its State is true is that body handed to SResultDAL.getResult, and the
			// result of that call replaces myResult.
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					// A single lesson has to arrive as a JSON object. Any other payload is
					// reported as defeat with code 1. On success the code is 1, matching a count
					// of one record.
					if (myResult.Data instanceof JSONObject) {
						myResult = MyResultDAL.success_5(1, "", getLesson((JSONObject)myResult.Data));
					} else {
						myResult = MyResultDAL.defeat("SSubjectDAL->getLessonInfo", 1);
					}
				}
			}
		} catch (Exception e) {
			// This catch covers the offline UnknownHostException, HTTP failures and any JSON
			// exception that getLesson throws for a malformed lesson.
			myResult = new MyResult("SSubjectDAL->getLessonInfo", e);
		}

		return myResult;
	}

	/**
	 * 获取老师某日的课次列表
	 *
	 * @param strTeacherID	老师ID
	 * @param strDate	日期 yyyy-MM-dd
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SLesson/>, MyResult.Code=总数
	 */
	public static MyResult getLessonListByTeacherAndDate(Context context, String strTeacherID, String strDate, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// Only the path and the filter parameters are built here; getLessonList appends paging
			// and the token. The path already contains '?', which is why getLessonList begins its
			// own parameters with '&'.
			myResult = getLessonList(context, "subject/get_teacher_date_lesson_list?teacher_id=" + strTeacherID + "&dateline=" + strDate, intStart, intCount);
		} catch (Exception e) {
			// getLessonList declares throws Exception, so this catch is where offline, HTTP and
			// page-parse failures become a tagged MyResult.
			myResult = new MyResult("SSubjectDAL->getLessonListByTeacherAndDate", e);
		}

		return myResult;
	}

	/**
	 * 获取机构某日的课次列表
	 *
	 * @param strOrgID	机构ID
	 * @param strDate	日期 yyyy-MM-dd
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SLesson/>, MyResult.Code=总数
	 */
	public static MyResult getLessonListByOrgAndDate(Context context, String strOrgID, String strDate, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// Works like the teacher variant, but filters on organization_id. The date is passed
			// as dateline in yyyy-MM-dd as received, with no reformatting.
			myResult = getLessonList(context, "subject/get_organization_date_lesson_list?organization_id=" + strOrgID + "&dateline=" + strDate, intStart, intCount);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getLessonListByOrgAndDate", e);
		}

		return myResult;
	}

	/**
	 * 获取学员某日的课次列表
	 *
	 * @param strStudentID	学员ID
	 * @param strCourseID	课程ID(空为全部课程)
	 * @param strDate	日期 yyyy-MM-dd
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SLesson/>, MyResult.Code=总数
	 */
	public static MyResult getLessonListByStudentAndDate(Context context, String strStudentID, String strCourseID, String strDate, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// course_id is added only when strCourseID is neither null nor "". For example, member
			// 7 with no course gives "...?member_id=7&dateline=<date>", while course "12" puts
			// "&course_id=12" between the two parameters.
			myResult = getLessonList(context, "subject/get_member_date_lesson_list?member_id=" + strStudentID
					+ (strCourseID == null || strCourseID.equals("") ? "" : "&course_id=" + strCourseID)
					+ "&dateline=" + strDate, intStart, intCount);
		} catch (Exception e) {
			// Failures from the delegated list call, including the offline check inside
			// getLessonList, are reported under this method's tag.
			myResult = new MyResult("SSubjectDAL->getLessonListByStudentAndDate", e);
		}

		return myResult;
	}

	/**
	 * 获取课次的学员列表(含点名、请假状态)
	 *
	 * @param strLessonID	课次ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SLessonMember/>, MyResult.Code=总数
	 */
	public static MyResult getLessonMemberList(Context context, String strLessonID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			// Formats the numeric call_time into yyyy-MM-dd HH:mm:ss. A new formatter is created
			// on each call rather than shared.
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_lesson_member_list");
			sbUrl.append("?lesson_id=" + strLessonID);
			// The page number is derived from the offset with integer division: p = intStart /
			// intCount + 1. A start of 40 with a count of 20 gives p=3. A start of 30 with a count
			// of 20 gives p=2, so an offset that is not on a page boundary rounds down to its
			// page. intCount must not be zero.
			sbUrl.append("&p=" + (intStart / intCount + 1));
			sbUrl.append("&page_size=" + intCount);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				// If getResult succeeds but Data is not a JSON object, myResult stays the
				// unwrapped result and no list is built. Callers must therefore check the Data
				// type as well as State.
				if (myResult.State && myResult.Data instanceof JSONObject) {
					JSONObject jsonoData = (JSONObject)myResult.Data;
					int intTotalRecords = 0;
					ArrayList<SLessonMember> aryData = new ArrayList<SLessonMember>();

					//读Datas数据
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaMember = jsonoData.getJSONArray("list");

						// Each member is parsed inside its own try. A malformed item is silently
						// dropped and the rest still load, so the list can be shorter than
						// total_rows.
						for (int intfor = 0; intfor < jsonaMember.length(); intfor++) {
							try {
								JSONObject jsonoMember = jsonaMember.getJSONObject(intfor);
								SLessonMember objData = new SLessonMember();

								// The member's lesson id defaults to the requested lesson and is
								// overwritten only when the item carries its own non-null
								// lesson_id.
								objData.lessonid = strLessonID;
								if (jsonoMember.has("lesson_id") && !jsonoMember.get("lesson_id").toString().equals("null"))
									objData.lessonid = jsonoMember.getString("lesson_id");
								if (jsonoMember.has("status") && !jsonoMember.get("status").toString().equals("null"))
									objData.stateid = jsonoMember.getString("status");
								if (jsonoMember.has("zh_status") && !jsonoMember.get("zh_status").toString().equals("null"))
									objData.state = jsonoMember.getString("zh_status");
								// When the server sends no zh_status, the label falls back to
								// getMemberState. state must be non-null here; otherwise equals
								// throws and the catch below drops the item.
								if (objData.state.equals(""))
									objData.state = getMemberState(objData.stateid);
								if (jsonoMember.has("call_picture") && !jsonoMember.get("call_picture").toString().equals("null"))
									objData.callpicture = jsonoMember.getString("call_picture");
								if (jsonoMember.has("call_time") && !jsonoMember.get("call_time").toString().equals("null")) {
									// call_time is read as a long and converted by
									// SBaseDataDAL.getDateTime. A non-numeric value or a
									// conversion failure is swallowed and leaves calltime at its
									// default.
									try { objData.calltime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoMember.getLong("call_time"))); } catch (Exception e) {}
								}

								//学员
								SStudent student = new SStudent();
								// Student fields come from the member_* keys of the same flat
								// item. Each one is set only when it is present and not null.
								if (jsonoMember.has("member_id") && !jsonoMember.get("member_id").toString().equals("null"))
									student.id = jsonoMember.getString("member_id");
								if (jsonoMember.has("member_name") && !jsonoMember.get("member_name").toString().equals("null"))
									student.name = jsonoMember.getString("member_name");
								if (jsonoMember.has("member_nick") && !jsonoMember.get("member_nick").toString().equals("null"))
									student.nick = jsonoMember.getString("member_nick");
								if (jsonoMember.has("member_image_url") && !jsonoMember.get("member_image_url").toString().equals("null"))
									student.face = jsonoMember.getString("member_image_url");
								if (jsonoMember.has("member_mobile") && !jsonoMember.get("member_mobile").toString().equals("null"))
									student.phone = jsonoMember.getString("member_mobile");
								// One parent is built from the parent_* keys and added even when
								// none of those keys exist. Each member parsed here therefore adds
								// exactly one entry to student.parents.
								SParent parent = new SParent();
								if (jsonoMember.has("parent_id") && !jsonoMember.get("parent_id").toString().equals("null"))
									parent.id = jsonoMember.getString("parent_id");
								if (jsonoMember.has("parent_name") && !jsonoMember.get("parent_name").toString().equals("null"))
									parent.name = jsonoMember.getString("parent_name");
								if (jsonoMember.has("parent_nick") && !jsonoMember.get("parent_nick").toString().equals("null"))
									parent.nick = jsonoMember.getString("parent_nick");
								if (jsonoMember.has("parent_mobile") && !jsonoMember.get("parent_mobile").toString().equals("null"))
									parent.phone = jsonoMember.getString("parent_mobile");
								student.parents.add(parent);
								// studentid mirrors student.id, so it keeps the SStudent default
								// when member_id is missing.
								objData.studentid = student.id;
								objData.student = student;

								//未上传的点名照片(本地记录)
								if (objData.callpicture.equals("") && objData.stateid.equals("0")) {
									// objData is passed to
									// CTaskDAL.mergerCTaskSpotToSLessonMember. The check below
									// treats a callpicture that is non-empty afterwards as a roll
									// call saved locally but not yet on the server.
									CTaskDAL.mergerCTaskSpotToSLessonMember(objData);
									if (!objData.callpicture.equals("")) {
										// A locally recorded photo promotes the member to status
										// "1" and refreshes the label through getMemberState. The
										// list then shows the roll call before the upload
										// finishes.
										objData.stateid = "1";
										objData.state = getMemberState(objData.stateid);
									}
								}

								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						// total_rows is read as a string and parsed with Integer.valueOf. A
						// non-numeric value throws to the outer catch, which discards the whole
						// page rather than just the total.
						if (jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					// Code carries the server's total_rows rather than aryData.size(). Callers can
					// use it to decide whether more pages exist.
					myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getLessonMemberList", e);
		}

		return myResult;
	}

	/**
	 * 获取课次的点滴列表(首页含本地未上传的点滴)
	 *
	 * @param strLessonID	课次ID
	 * @param strPrivacy	隐私 1私有 0公开 空为全部
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SLessonSpot/>, MyResult.Code=总数
	 */
	public static MyResult getLessonSpotListByLesson(Context context, String strLessonID, String strPrivacy, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_lesson_event_list");
			sbUrl.append("?lesson_id=" + strLessonID);
			// is_private is sent only when strPrivacy is given. Null or "" omits it, which
			// requests both private and public spots.
			if (strPrivacy != null && !strPrivacy.equals(""))
				sbUrl.append("&is_private=" + strPrivacy);
			sbUrl.append("&p=" + (intStart / intCount + 1));
			sbUrl.append("&page_size=" + intCount);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State && myResult.Data instanceof JSONObject) {
					JSONObject jsonoData = (JSONObject)myResult.Data;
					int intTotalRecords = 0;
					ArrayList<SLessonSpot> aryData = new ArrayList<SLessonSpot>();

					//读Datas数据
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaSpot = jsonoData.getJSONArray("list");

						for (int intfor = 0; intfor < jsonaSpot.length(); intfor++) {
							try {
								JSONObject jsonoSpot = jsonaSpot.getJSONObject(intfor);
								SLessonSpot objData = new SLessonSpot();

								// Spots take the requested lesson id; unlike members, no lesson_id
								// in the item overrides it.
								objData.lessonid = strLessonID;
								if (jsonoSpot.has("id") && !jsonoSpot.get("id").toString().equals("null"))
									objData.id = jsonoSpot.getString("id");
								if (jsonoSpot.has("create_time") && !jsonoSpot.get("create_time").toString().equals("null")) {
									// create_time goes through the same long-to-date conversion as
									// elsewhere. A failure leaves datetime unset without dropping
									// the spot.
									try { objData.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoSpot.getLong("create_time"))); } catch (Exception e) {}
								}
								if (jsonoSpot.has("is_star") && !jsonoSpot.get("is_star").toString().equals("null"))
									objData.star = jsonoSpot.getString("is_star");
								if (jsonoSpot.has("is_private") && !jsonoSpot.get("is_private").toString().equals("null"))
									objData.privacy = jsonoSpot.getString("is_private").equals("1") ? "private" : "public";
								// If the spot itself is owned by a student (owner_type "2"), its
								// owner_id becomes studentid. Otherwise the first member_list
								// entry with owner_type "2" is taken. For example, a teacher-owned
								// spot whose member_list holds a teacher, then student 9, then
								// student 11 gets studentid 9.
								if (jsonoSpot.has("owner_type") && jsonoSpot.getString("owner_type").equals("2")
										&& jsonoSpot.has("owner_id") && !jsonoSpot.get("owner_id").toString().equals("null")) {
									objData.studentid = jsonoSpot.getString("owner_id");
								} else if (jsonoSpot.has("member_list") && !jsonoSpot.get("member_list").toString().equals("null")) {
									JSONArray jsonaMember = jsonoSpot.getJSONArray("member_list");
									for (int intforMember = 0; intforMember < jsonaMember.length(); intforMember++) {
										try {
											JSONObject jsonoMember = jsonaMember.getJSONObject(intforMember);
											// The break stops the scan at the first student entry.
											// Entries that fail to parse are skipped by the inner
											// catch, and the scan continues.
											if (jsonoMember.has("owner_type") && jsonoMember.getString("owner_type").equals("2")
													&& jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null")) {
												objData.studentid = jsonoMember.getString("owner_id");
												break;
											}
										} catch (Exception e) {}
									}
								}
								if (jsonoSpot.has("text") && !jsonoSpot.get("text").toString().equals("null"))
									objData.twitter = jsonoSpot.getString("text");
								// getPictures always returns a list, empty when picture is absent.
								// pictures is therefore never left null by this parser.
								objData.pictures = getPictures(jsonoSpot);
								if (jsonoSpot.has("voice") && !jsonoSpot.get("voice").toString().equals("null"))
									objData.voice = jsonoSpot.getString("voice");
								if (jsonoSpot.has("video") && !jsonoSpot.get("video").toString().equals("null"))
									objData.video = jsonoSpot.getString("video");
								if (jsonoSpot.has("video_cover") && !jsonoSpot.get("video_cover").toString().equals("null"))
									objData.videocover = jsonoSpot.getString("video_cover");

								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if (jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}

					//首页合并本地未上传的点滴
					if (intStart == 0) {
						myResult = CTaskDAL.mergerCTaskSpotToSLessonSpot(strLessonID, intTotalRecords, aryData);
						if (!myResult.State)
							myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
					} else {
						myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getLessonSpotListByLesson", e);
		}

		return myResult;
	}

	/**
	 * 获取课次的作业列表(首页含本地未上传的作业)
	 *
	 * @param strLessonID	课次ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SHomework/>, MyResult.Code=总数
	 */
	public static MyResult getHomeworkListByLesson(Context context, String strLessonID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_homework_list");
			sbUrl.append("?lesson_id=" + strLessonID);
			sbUrl.append("&p=" + (intStart / intCount + 1));
			sbUrl.append("&page_size=" + intCount);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State && myResult.Data instanceof JSONObject) {
					JSONObject jsonoData = (JSONObject)myResult.Data;
					int intTotalRecords = 0;
					ArrayList<SHomework> aryData = new ArrayList<SHomework>();

					//读Datas数据
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaHomework = jsonoData.getJSONArray("list");

						for (int intfor = 0; intfor < jsonaHomework.length(); intfor++) {
							try {
								// getHomework maps one item. An exception in it drops only that
								// homework, not the page.
								aryData.add(getHomework(jsonaHomework.getJSONObject(intfor)));
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if (jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}

					//首页合并本地未上传的作业
					if (intStart == 0) {
						// On the first page, locally saved homework for this lesson is appended
						// through CTaskDAL.appendCTaskSpotToSHomework. A failed append falls back
						// to the server list with the server total.
						myResult = CTaskDAL.appendCTaskSpotToSHomework(context, strLessonID, intTotalRecords, aryData);
						if (!myResult.State)
							myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
					} else {
						myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getHomeworkListByLesson", e);
		}

		return myResult;
	}

	/**
	 * 获取作业详情
	 *
	 * @param strHomeworkID	作业ID("C"开头为本地未上传的作业)
	 * @return MyResult.Data=SHomework
	 */
	public static MyResult getHomeworkInfo(Context context, String strHomeworkID)
	{
		MyResult myResult = null;

		try {
			//本地作业
			if (strHomeworkID.startsWith("C")) {
				MUCTaskSpot model = MUCTaskSpotDAL.getByID(strHomeworkID.replace("C", ""));
				// A missing local row returns defeat code 1 at once, skipping the network path and
				// the shared return.
				if (model == null)
					return MyResultDAL.defeat("SSubjectDAL->getHomeworkInfo", 1);
				// The local row is converted by CTaskDAL.coverCTaskSpotToSHomework, and its
				// MyResult is returned unchanged.
				return CTaskDAL.coverCTaskSpotToSHomework(context, model);
			}

			// The network check comes after the local branch, so local homework opens even
			// offline.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_homework");
			sbUrl.append("?homework_id=" + strHomeworkID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					if (myResult.Data instanceof JSONObject) {
						// The server record is parsed by the same getHomework used for list items,
						// and code 1 marks a single record.
						myResult = MyResultDAL.success_5(1, "", getHomework((JSONObject)myResult.Data));
					} else {
						myResult = MyResultDAL.defeat("SSubjectDAL->getHomeworkInfo", 1);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getHomeworkInfo", e);
		}

		return myResult;
	}

	/**
	 * 获取作业回复详情
	 *
	 * @param strHomeworkReplyID	作业回复ID("C"开头为本地未上传的回复)
	 * @return MyResult.Data=SHomeworkReply
	 */
	public static MyResult getHomeworkReplyInfo(Context context, String strHomeworkReplyID)
	{
		MyResult myResult = null;

		try {
			//本地作业回复
			if (strHomeworkReplyID.startsWith("C")) {
				MUCTaskSpot model = MUCTaskSpotDAL.getByID(strHomeworkReplyID.replace("C", ""));
				if (model == null)
					return MyResultDAL.defeat("SSubjectDAL->getHomeworkReplyInfo", 1);
				// Conversion to SHomeworkReply is left to CTaskDAL.coverCTaskSpotToSHomeworkReply,
				// whose result is returned as-is.
				return CTaskDAL.coverCTaskSpotToSHomeworkReply(context, model);
			}

			// As with homework, offline is checked only for server ids, after the local branch.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_homework_finish");
			sbUrl.append("?homework_finish_id=" + strHomeworkReplyID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					if (myResult.Data instanceof JSONObject) {
						// Server replies are parsed by getHomeworkReply, which also fills the
						// grading fields score, comment, comment time and read flag.
						myResult = MyResultDAL.success_5(1, "", getHomeworkReply((JSONObject)myResult.Data));
					} else {
						myResult = MyResultDAL.defeat("SSubjectDAL->getHomeworkReplyInfo", 1);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getHomeworkReplyInfo", e);
		}

		return myResult;
	}

	/**
	 * 获取学员在课次中的作业回复列表(首页含本地未上传的回复)
	 *
	 * @param strLessonID	课次ID
	 * @param strStudentID	学员ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SHomeworkReply/>, MyResult.Code=总数
	 */
	public static MyResult getHomeworkReplyListByLessonAndStudent(Context context, String strLessonID, String strStudentID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// This filters on both the lesson and the member. Paging and the token are appended by
			// getHomeworkReplyList.
			myResult = getHomeworkReplyList(context, "subject/get_homework_finish_list?lesson_id=" + strLessonID + "&member_id=" + strStudentID, intStart, intCount);

			//首页合并本地未上传的回复
			if (myResult.State && intStart == 0 && myResult.Data instanceof ArrayList) {
				// The cast is unchecked because the element type is erased. getHomeworkReplyList
				// only ever stores ArrayList<SHomeworkReply> in Data.
				@SuppressWarnings("unchecked")
				ArrayList<SHomeworkReply> aryData = (ArrayList<SHomeworkReply>)myResult.Data;
				// The server total from Code is passed along so the merge can report a combined
				// count. The argument order is student then lesson, the reverse of this method's
				// parameters.
				MyResult myResultTMP = CTaskDAL.appendCTaskSpotToSHomeworkReplyByStudent(context, strStudentID, strLessonID, myResult.Code, aryData);
				// A failed merge keeps the server-only result instead of failing the whole call.
				if (myResultTMP.State)
					myResult = myResultTMP;
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getHomeworkReplyListByLessonAndStudent", e);
		}

		return myResult;
	}

	/**
	 * 获取老师未批改的作业回复列表
	 *
	 * @param strTeacherID	老师ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SHomeworkReply/>, MyResult.Code=总数
	 */
	public static MyResult getUncommentHomeworkReplyListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// Lists replies still awaiting a teacher's grading, filtered by teacher_id, through
			// the shared paging helper.
			myResult = getHomeworkReplyList(context, "subject/get_uncomment_homework_finish_list?teacher_id=" + strTeacherID, intStart, intCount);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getUncommentHomeworkReplyListByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取机构未批改的作业回复列表
	 *
	 * @param strOrgID	机构ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SHomeworkReply/>, MyResult.Code=总数
	 */
	public static MyResult getUncommentHomeworkReplyListByOrg(Context context, String strOrgID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// Same endpoint as the teacher variant, filtered by organization_id instead.
			myResult = getHomeworkReplyList(context, "subject/get_uncomment_homework_finish_list?organization_id=" + strOrgID, intStart, intCount);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getUncommentHomeworkReplyListByOrg", e);
		}

		return myResult;
	}

	/**
	 * 获取老师未批改的作业回复数量
	 *
	 * @param strTeacherID	老师ID
	 * @return MyResult.Code=数量
	 */
	public static MyResult getUncommentHomeworkReplyCountByTeacher(Context context, String strTeacherID)
	{
		MyResult myResult = null;

		try {
			// The tag is passed into getCount so that a payload without a count is reported as
			// defeat under this method's name.
			myResult = getCount(context, "SSubjectDAL->getUncommentHomeworkReplyCountByTeacher",
					"subject/get_uncomment_homework_finish_count?teacher_id=" + strTeacherID);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getUncommentHomeworkReplyCountByTeacher", e);
		}

		return myResult;
	}

	/**
	 * 获取机构未批改的作业回复数量
	 *
	 * @param strOrgID	机构ID
	 * @return MyResult.Code=数量
	 */
	public static MyResult getUncommentHomeworkReplyCountByOrg(Context context, String strOrgID)
	{
		MyResult myResult = null;

		try {
			// The organization count shares the same endpoint and uses organization_id as its
			// filter.
			myResult = getCount(context, "SSubjectDAL->getUncommentHomeworkReplyCountByOrg",
					"subject/get_uncomment_homework_finish_count?organization_id=" + strOrgID);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getUncommentHomeworkReplyCountByOrg", e);
		}

		return myResult;
	}

	/**
	 * 获取学员的班级列表
	 *
	 * @param strStudentID	学员ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SClass/>, MyResult.Code=总数
	 */
	public static MyResult getClassListByStudent(Context context, String strStudentID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			// Class lists use the same GET, unwrap and page-parse sequence as the other list
			// methods, but map each item inline.
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_member_class_list");
			sbUrl.append("?member_id=" + strStudentID);
			// The page number uses the same integer division as elsewhere. For example, start 0
			// with count 10 requests p=1.
			sbUrl.append("&p=" + (intStart / intCount + 1));
			sbUrl.append("&page_size=" + intCount);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				// A non-object payload leaves the unwrapped result in place and builds no class
				// list.
				if (myResult.State && myResult.Data instanceof JSONObject) {
					JSONObject jsonoData = (JSONObject)myResult.Data;
					int intTotalRecords = 0;
					ArrayList<SClass> aryData = new ArrayList<SClass>();

					//读Datas数据
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaClass = jsonoData.getJSONArray("list");

						for (int intfor = 0; intfor < jsonaClass.length(); intfor++) {
							try {
								JSONObject jsonoClass = jsonaClass.getJSONObject(intfor);
								SClass objData = new SClass();

								// Every field is optional: an absent or null key leaves the SClass
								// default.
								if (jsonoClass.has("id") && !jsonoClass.get("id").toString().equals("null"))
									objData.id = jsonoClass.getString("id");
								if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null"))
									objData.courseid = jsonoClass.getString("course_id");
								if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null"))
									objData.coursename = jsonoClass.getString("course_name");
								if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null"))
									objData.subjectid = jsonoClass.getString("subject_id");
								if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null"))
									objData.subjectname = jsonoClass.getString("subject_name");
								if (jsonoClass.has("brand_id") && !jsonoClass.get("brand_id").toString().equals("null"))
									objData.brandid = jsonoClass.getString("brand_id");
								if (jsonoClass.has("brand_name") && !jsonoClass.get("brand_name").toString().equals("null"))
									objData.brandname = jsonoClass.getString("brand_name");
								// status and zh_status are copied as sent. Unlike lessons and
								// members, no fallback label is derived when zh_status is missing.
								if (jsonoClass.has("status") && !jsonoClass.get("status").toString().equals("null"))
									objData.stateid = jsonoClass.getString("status");
								if (jsonoClass.has("zh_status") && !jsonoClass.get("zh_status").toString().equals("null"))
									objData.state = jsonoClass.getString("zh_status");
								// total and used are kept as the server's strings, with no numeric
								// parsing, so odd values cannot make an item fail here.
								if (jsonoClass.has("total") && !jsonoClass.get("total").toString().equals("null"))
									objData.total = jsonoClass.getString("total");
								if (jsonoClass.has("used") && !jsonoClass.get("used").toString().equals("null"))
									objData.used = jsonoClass.getString("used");
								// Teachers come from the item's teacher_list. getTeachers returns
								// an empty list when that key is absent.
								objData.teachers = getTeachers(jsonoClass);

								aryData.add(objData);
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if (jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					// The total comes from page.total_rows, or stays 0 when the page block is
					// missing.
					myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getClassListByStudent", e);
		}

		return myResult;
	}

	/**
	 * 获取品牌的课程列表
	 *
	 * @param strBrandID	品牌ID
	 * @param strOrder	排序方式
	 * @param intStart	开始索引
	 * @param intCount	获取数量
	 * @return MyResult.Data=ArrayList/<SCourse/>, MyResult.Code=总数
	 */
	public static MyResult getCourseListByBrand(Context context, String strBrandID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_course_list");
			// The brand id is sent under the organization_id parameter name.
			sbUrl.append("?organization_id=" + strBrandID);
			sbUrl.append("&p=" + (intStart / intCount + 1));
			sbUrl.append("&page_size=" + intCount);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State && myResult.Data instanceof JSONObject) {
					JSONObject jsonoData = (JSONObject)myResult.Data;
					int intTotalRecords = 0;
					ArrayList<SCourse> aryData = new ArrayList<SCourse>();

					//读Datas数据
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaCourse = jsonoData.getJSONArray("list");

						for (int intfor = 0; intfor < jsonaCourse.length(); intfor++) {
							try {
								// Each course is mapped by getCourse. A failing item is skipped
								// and the others are kept.
								aryData.add(getCourse(jsonaCourse.getJSONObject(intfor)));
							} catch (Exception e) {}
						}
					}

					//读Page数据
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if (jsonoPage.has("total_rows"))
							intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
					}
					myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getCourseListByBrand", e);
		}

		return myResult;
	}

	/**
	 * 获取课程详情
	 *
	 * @param strCourseID	课程ID
	 * @return MyResult.Data=SCourse
	 */
	public static MyResult getCourseInfo(Context context, String strCourseID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/get_course");
			sbUrl.append("?course_id=" + strCourseID);
			sbUrl.append("&token=" + Customer.strAccessToken);

			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (myResult.State) {
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

				if (myResult.State) {
					if (myResult.Data instanceof JSONObject) {
						// A single course is parsed with the same getCourse used for lists, so
						// both carry the same fields.
						myResult = MyResultDAL.success_5(1, "", getCourse((JSONObject)myResult.Data));
					} else {
						myResult = MyResultDAL.defeat("SSubjectDAL->getCourseInfo", 1);
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->getCourseInfo", e);
		}

		return myResult;
	}

	/**
	 * 调课
	 *
	 * @param strLessonID	课次ID
	 * @param strDateTime	新的上课时间 yyyy-M-d H:m
	 * @param strDesc	调课原因
	 */
	public static MyResult adjust(Context context, String strLessonID, String strDateTime, String strDesc)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			// Writes send the parameters as a POST form body, so the URL carries only the endpoint
			// path.
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/adjust_lesson");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("lesson_id=" + strLessonID);
			// strDateTime is sent as new_time exactly as given. The javadoc expects yyyy-M-d H:m,
			// and no reformatting happens here.
			sbParam.append("&new_time=" + strDateTime);
			sbParam.append("&reason=" + strDesc);
			sbParam.append("&token=" + Customer.strAccessToken);

			// The POST response body goes straight into SResultDAL.getResult, without the
			// intermediate MyResult wrapper that the GET paths use.
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->adjust", e);
		}

		return myResult;
	}

	/**
	 * 学员请假
	 *
	 * @param strLessonID	课次ID
	 * @param strStudentID	学员ID
	 * @param strDesc	请假原因
	 */
	public static MyResult askForLeave(Context context, String strLessonID, String strStudentID, String strDesc)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/ask_for_leave");
			StringBuilder sbParam = new StringBuilder();
			// Leave is recorded per member and lesson, with the reason passed through as the
			// reason parameter.
			sbParam.append("lesson_id=" + strLessonID);
			sbParam.append("&member_id=" + strStudentID);
			sbParam.append("&reason=" + strDesc);
			sbParam.append("&token=" + Customer.strAccessToken);

			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->askForLeave", e);
		}

		return myResult;
	}

	/**
	 * 取消请假
	 *
	 * @param strLessonID	课次ID
	 * @param strStudentID	学员ID
	 */
	public static MyResult cancelForLeave(Context context, String strLessonID, String strStudentID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			// Cancelling sends only lesson_id and member_id, with no reason.
			sbUrl.append(WS.strWebServiceURL(context) + "subject/cancel_leave");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("lesson_id=" + strLessonID);
			sbParam.append("&member_id=" + strStudentID);
			sbParam.append("&token=" + Customer.strAccessToken);

			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->cancelForLeave", e);
		}

		return myResult;
	}

	/**
	 * 点名(带照片, 保存到本地, 由上传线程上传后以callTheRoll004提交)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherID	老师ID
	 * @param strStudentID	学员ID
	 * @param strPictureFile	点名照片文件
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult callTheRoll002(Context context, String strLessonID, String strTeacherID, String strStudentID, String strPictureFile)
	{
		MyResult myResult = null;

		try {
			// Wraps the single student in a one-element list and delegates, so the list overload
			// does all the work.
			ArrayList<String> strStudentIDs = new ArrayList<String>();
			strStudentIDs.add(strStudentID);
			myResult = callTheRoll002(context, strLessonID, strTeacherID, strStudentIDs, strPictureFile);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll002", e);
		}

		return myResult;
	}

	/**
	 * 集体点名(带照片, 保存到本地, 由上传线程上传后以callTheRoll004提交)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherID	老师ID
	 * @param strStudentIDs	学员ID列表
	 * @param strPictureFile	点名照片文件
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult callTheRoll002(Context context, String strLessonID, String strTeacherID, ArrayList<String> strStudentIDs, String strPictureFile)
	{
		MyResult myResult = null;

		try {
			// insert takes lists, so the single teacher is wrapped in a list too.
			ArrayList<String> strTeacherIDs = new ArrayList<String>();
			strTeacherIDs.add(strTeacherID);
			// The writable database comes from the shared DataBase.sqlHelper. The insert runs
			// inside a transaction opened here.
			SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
			try {
				sqlDB.beginTransaction();
				// The row is saved as type "calltheroll" with no parents and no text. The photo is
				// the picture file, all other media are empty, config is "0|0", and the creation
				// time is now.
				myResult = insert(sqlDB, context, "calltheroll", strTeacherIDs, strStudentIDs, new ArrayList<String>(), strLessonID, "",
						strPictureFile, "", "", "", "", "", "0|0", new Date());
				// The transaction is marked successful only when insert reports success. Otherwise
				// endTransaction rolls the row back.
				if (myResult.State) {
					sqlDB.setTransactionSuccessful();
				}
			} catch (Exception e) {
				// Rethrowing keeps the finally block's endTransaction running before the outer
				// catch converts the error.
				throw e;
			} finally {
				// endTransaction always runs. It commits only if setTransactionSuccessful was
				// called, so a failed insert leaves no row.
				sqlDB.endTransaction();
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll002", e);
		}

		return myResult;
	}

	/**
	 * 点名(无照片)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherID	老师ID
	 * @param strStudentID	学员ID
	 */
	public static MyResult callTheRoll003(Context context, String strLessonID, String strTeacherID, String strStudentID)
	{
		MyResult myResult = null;

		try {
			// Delegates to the list overload with one id. That overload posts directly, with no
			// local row.
			ArrayList<String> strStudentIDs = new ArrayList<String>();
			strStudentIDs.add(strStudentID);
			myResult = callTheRoll003(context, strLessonID, strTeacherID, strStudentIDs);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll003", e);
		}

		return myResult;
	}

	/**
	 * 集体点名(无照片)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherID	老师ID
	 * @param strStudentIDs	学员ID列表
	 */
	public static MyResult callTheRoll003(Context context, String strLessonID, String strTeacherID, ArrayList<String> strStudentIDs)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/call_the_roll");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("lesson_id=" + strLessonID);
			sbParam.append("&teacher_id=" + strTeacherID);
			// join drops null and empty ids. For example, ["3", "", "5"] is sent as
			// member_ids=3,5.
			sbParam.append("&member_ids=" + join(strStudentIDs));
			sbParam.append("&token=" + Customer.strAccessToken);

			// There is no photo and no local record: the roll call goes straight to call_the_roll
			// and needs the network.
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll003", e);
		}

		return myResult;
	}

	/**
	 * 提交点名(照片已上传, 由上传线程调用)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherIDs	老师ID(逗号分隔)
	 * @param strStudentID	学员ID
	 * @param strPictureTags	点名照片地址
	 * @param lgPictureSize	点名照片大小
	 * @param strDateTime	点名时间 yyyy-MM-dd HH:mm:ss
	 * @return MyResult.Data=JSONObject{event_id}
	 */
	public static MyResult callTheRoll004(Context context, String strLessonID, String strTeacherIDs, String strStudentID, String strPictureTags, long lgPictureSize, String strDateTime)
	{
		MyResult myResult = null;

		try {
			// Wraps the one student in a list; strTeacherIDs is already a comma-separated string
			// and is passed through.
			ArrayList<String> strStudentIDs = new ArrayList<String>();
			strStudentIDs.add(strStudentID);
			myResult = callTheRoll004(context, strLessonID, strTeacherIDs, strStudentIDs, strPictureTags, lgPictureSize, strDateTime);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll004", e);
		}

		return myResult;
	}

	/**
	 * 提交集体点名(照片已上传, 由上传线程调用)
	 *
	 * @param strLessonID	课次ID
	 * @param strTeacherIDs	老师ID(逗号分隔)
	 * @param strStudentIDs	学员ID列表
	 * @param strPictureTags	点名照片地址
	 * @param lgPictureSize	点名照片大小
	 * @param strDateTime	点名时间 yyyy-MM-dd HH:mm:ss
	 * @return MyResult.Data=JSONObject{event_id}
	 */
	public static MyResult callTheRoll004(Context context, String strLessonID, String strTeacherIDs, ArrayList<String> strStudentIDs, String strPictureTags, long lgPictureSize, String strDateTime)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/call_the_roll");
			StringBuilder sbParam = new StringBuilder();
			// create_time carries the recorded time from the local row, so the server stores when
			// the roll was called rather than when the upload ran.
			sbParam.append("create_time=" + strDateTime);
			sbParam.append("&lesson_id=" + strLessonID);
			// Teacher ids go as the comma-separated string received, unlike member_ids, which are
			// joined here.
			sbParam.append("&teacher_id=" + strTeacherIDs);
			sbParam.append("&member_ids=" + join(strStudentIDs));
			sbParam.append("&picture_path=" + strPictureTags);
			sbParam.append("&picture_size=" + String.valueOf(lgPictureSize));
			sbParam.append("&owner_type=1");//点名由老师发布, 管理员为课次的老师
			// An admin posts as the first teacher listed; for example, "8,12" gives owner_id 8.
			// Any other user type posts as Customer.strID.
			sbParam.append("&owner_id=" + (Customer.strType.equals("admin") ? strTeacherIDs.split(",")[0] : Customer.strID));
			sbParam.append("&token=" + Customer.strAccessToken);

			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->callTheRoll004", e);
		}

		return myResult;
	}

	/**
	 * 布置作业(保存到本地, 当前时间为创建时间, 由上传线程上传后以commitHomwork003提交)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult commitHomwork002(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile,
			String strVideoUrl, String strConfig)
	{
		MyResult myResult = null;

		try {
			// Stamps the current time as the creation time and hands everything to the
			// transactional commitHomwork004.
			myResult = commitHomwork004(context, strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, new Date());
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->commitHomwork002", e);
		}

		return myResult;
	}

	/**
	 * 提交作业(媒体已上传, 由上传线程调用)
	 *
	 * @param strConfig	配置 星标|私有
	 * @param strDateTime	创建时间 yyyy-MM-dd HH:mm:ss
	 * @return MyResult.Data=JSONObject{event_id, event_pid, homework_id}
	 */
	public static MyResult commitHomwork003(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureTag, String strVoiceTag, String strCoverTag, String strVideoTag, String strConfig,
			String strDateTime)
	{
		MyResult myResult = null;

		try {
			// Sends uploaded media tags to add_homework through the shared commit builder.
			// strDateTime is expected in yyyy-MM-dd HH:mm:ss.
			myResult = commit(context, "subject/add_homework", strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureTag, strVoiceTag, strCoverTag, strVideoTag, strConfig, strDateTime);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->commitHomwork003", e);
		}

		return myResult;
	}

	/**
	 * 布置作业(保存到本地, 自行开启事务)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult commitHomwork004(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile,
			String strVideoUrl, String strConfig, Date dtCreateTime)
	{
		MyResult myResult = null;

		try {
			// Opens its own transaction on the shared helper, for callers that are not already
			// inside one.
			SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
			try {
				sqlDB.beginTransaction();
				// Delegates to the overload that takes sqlDB, so a caller that already holds a
				// transaction can add this row to it instead.
				myResult = commitHomwork004(sqlDB, context, strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
						strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, dtCreateTime);
				// Commits only on a successful insert; otherwise the finally block's
				// endTransaction rolls back.
				if (myResult.State) {
					sqlDB.setTransactionSuccessful();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				sqlDB.endTransaction();
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->commitHomwork004", e);
		}

		return myResult;
	}

	/**
	 * 布置作业(保存到本地, 在调用者的数据库事务中)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult commitHomwork004(SQLiteDatabase sqlDB, Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs,
			ArrayList<String> strParentIDs, String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile,
			String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig, Date dtCreateTime)
	{
		// Saves a local row of type "homework". The caller owns the transaction and decides
		// whether to commit.
		MyResult myResult = null;

		try {
			myResult = insert(sqlDB, context, "homework", strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, dtCreateTime);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->commitHomwork004", e);
		}

		return myResult;
	}

	/**
	 * 回复作业(保存到本地, 当前时间为创建时间, 由上传线程上传后以replyHomwork003提交)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult replyHomwork002(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile,
			String strVideoUrl, String strConfig)
	{
		MyResult myResult = null;

		try {
			// Like commitHomwork002, but for replies: the current time becomes the creation time.
			myResult = replyHomwork004(context, strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, new Date());
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->replyHomwork002", e);
		}

		return myResult;
	}

	/**
	 * 提交作业回复(媒体已上传, 由上传线程调用)
	 *
	 * @param strConfig	配置 星标|私有
	 * @param strDateTime	创建时间 yyyy-MM-dd HH:mm:ss
	 * @return MyResult.Data=JSONObject{event_id, event_pid, homework_finish_ids}
	 */
	public static MyResult replyHomwork003(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureTag, String strVoiceTag, String strCoverTag, String strVideoTag, String strConfig,
			String strDateTime)
	{
		MyResult myResult = null;

		try {
			// Replies post to add_homework_finish with the same parameter set as homework.
			myResult = commit(context, "subject/add_homework_finish", strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureTag, strVoiceTag, strCoverTag, strVideoTag, strConfig, strDateTime);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->replyHomwork003", e);
		}

		return myResult;
	}

	/**
	 * 回复作业(保存到本地, 自行开启事务)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult replyHomwork004(Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile,
			String strVideoUrl, String strConfig, Date dtCreateTime)
	{
		MyResult myResult = null;

		try {
			SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
			try {
				sqlDB.beginTransaction();
				// Same transaction wrapper as commitHomwork004, delegating to the sqlDB overload.
				myResult = replyHomwork004(sqlDB, context, strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
						strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, dtCreateTime);
				if (myResult.State) {
					sqlDB.setTransactionSuccessful();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				sqlDB.endTransaction();
			}
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->replyHomwork004", e);
		}

		return myResult;
	}

	/**
	 * 回复作业(保存到本地, 在调用者的数据库事务中)
	 *
	 * @return MyResult.Code=本地记录ID
	 */
	public static MyResult replyHomwork004(SQLiteDatabase sqlDB, Context context, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs,
			ArrayList<String> strParentIDs, String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile,
			String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig, Date dtCreateTime)
	{
		MyResult myResult = null;

		try {
			// The only difference from commitHomwork004's insert is the type "homeworkreply".
			myResult = insert(sqlDB, context, "homeworkreply", strTeacherIDs, strStudentIDs, strParentIDs, strLessonID, strTwitter,
					strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, dtCreateTime);
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->replyHomwork004", e);
		}

		return myResult;
	}

	/**
	 * 批改作业回复
	 *
	 * @param strTeacherID	老师ID
	 * @param strHomeworkReplyID	作业回复ID
	 * @param intScore	分数 0~10
	 * @param strComment	评语
	 */
	public static MyResult commentHomworkReply(Context context, String strTeacherID, String strHomeworkReplyID, int intScore, String strComment)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/comment_homework_finish");
			StringBuilder sbParam = new StringBuilder();
			sbParam.append("homework_finish_id=" + strHomeworkReplyID);
			sbParam.append("&teacher_id=" + strTeacherID);
			// The score is sent as its integer text. The javadoc range 0~10 is not checked in this
			// method.
			sbParam.append("&score=" + String.valueOf(intScore));
			sbParam.append("&comment=" + strComment);
			sbParam.append("&token=" + Customer.strAccessToken);

			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->commentHomworkReply", e);
		}

		return myResult;
	}

	/**
	 * 标记作业回复的批改已读
	 *
	 * @param strHomeworkReplyID	作业回复ID
	 */
	public static MyResult readHomworkReply(Context context, String strHomeworkReplyID)
	{
		MyResult myResult = null;

		try {
			if (!NetDAL.detect(context))
				throw new UnknownHostException();

			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "subject/read_homework_finish");
			StringBuilder sbParam = new StringBuilder();
			// Marks the grading as read for one reply id; the server decides the effect.
			sbParam.append("homework_finish_id=" + strHomeworkReplyID);
			sbParam.append("&token=" + Customer.strAccessToken);

			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
		} catch (Exception e) {
			myResult = new MyResult("SSubjectDAL->readHomworkReply", e);
		}

		return myResult;
	}

	/**
	 * 获取课次分页列表(strPathAndParams: 路径与查询参数, 不含分页与token)
	 */
	private static MyResult getLessonList(Context context, String strPathAndParams, int intStart, int intCount) throws Exception
	{
		MyResult myResult = null;

		// Throws rather than returning a result; each public caller wraps this helper in its own
		// tagged catch.
		if (!NetDAL.detect(context))
			throw new UnknownHostException();

		StringBuilder sbUrl = new StringBuilder();
		// strPathAndParams must already contain '?' and at least one parameter, since the next
		// append begins with '&'.
		sbUrl.append(WS.strWebServiceURL(context) + strPathAndParams);
		// The page is intStart / intCount + 1. For example, start 20 with count 10 gives p=3.
		sbUrl.append("&p=" + (intStart / intCount + 1));
		sbUrl.append("&page_size=" + intCount);
		sbUrl.append("&token=" + Customer.strAccessToken);

		myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
		if (myResult.State) {
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

			// A failed or non-object result is returned unchanged, so the caller sees getResult's
			// outcome.
			if (myResult.State && myResult.Data instanceof JSONObject) {
				JSONObject jsonoData = (JSONObject)myResult.Data;
				int intTotalRecords = 0;
				ArrayList<SLesson> aryData = new ArrayList<SLesson>();

				//读Datas数据
				if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
					JSONArray jsonaLesson = jsonoData.getJSONArray("list");

					for (int intfor = 0; intfor < jsonaLesson.length(); intfor++) {
						try {
							// Each lesson goes through getLesson. A bad item is dropped, which can
							// leave the list shorter than the total.
							aryData.add(getLesson(jsonaLesson.getJSONObject(intfor)));
						} catch (Exception e) {}
					}
				}

				//读Page数据
				if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
					JSONObject jsonoPage = jsonoData.getJSONObject("page");
					if (jsonoPage.has("total_rows"))
						intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
				// Code is the server total, and Data is the possibly shorter list actually parsed.
				myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
			}
		}

		return myResult;
	}

	/**
	 * 获取作业回复分页列表(strPathAndParams: 路径与查询参数, 不含分页与token)
	 */
	private static MyResult getHomeworkReplyList(Context context, String strPathAndParams, int intStart, int intCount) throws Exception
	{
		MyResult myResult = null;

		if (!NetDAL.detect(context))
			throw new UnknownHostException();

		StringBuilder sbUrl = new StringBuilder();
		// Same contract as getLessonList: the path carries its own '?' and filters, and this
		// helper adds paging and the token.
		sbUrl.append(WS.strWebServiceURL(context) + strPathAndParams);
		sbUrl.append("&p=" + (intStart / intCount + 1));
		sbUrl.append("&page_size=" + intCount);
		sbUrl.append("&token=" + Customer.strAccessToken);

		myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
		if (myResult.State) {
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

			if (myResult.State && myResult.Data instanceof JSONObject) {
				JSONObject jsonoData = (JSONObject)myResult.Data;
				int intTotalRecords = 0;
				ArrayList<SHomeworkReply> aryData = new ArrayList<SHomeworkReply>();

				//读Datas数据
				if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
					JSONArray jsonaReply = jsonoData.getJSONArray("list");

					for (int intfor = 0; intfor < jsonaReply.length(); intfor++) {
						try {
							// Each reply is mapped by getHomeworkReply. A failing item is skipped
							// so the page still loads.
							aryData.add(getHomeworkReply(jsonaReply.getJSONObject(intfor)));
						} catch (Exception e) {}
					}
				}

				//读Page数据
				if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
					JSONObject jsonoPage = jsonoData.getJSONObject("page");
					if (jsonoPage.has("total_rows"))
						intTotalRecords = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
				myResult = MyResultDAL.success_5(intTotalRecords, "", aryData);
			}
		}

		return myResult;
	}

	/**
	 * 获取数量(data={"count":n}, 数量放在MyResult.Code)
	 */
	private static MyResult getCount(Context context, String strTag, String strPathAndParams) throws Exception
	{
		MyResult myResult = null;

		if (!NetDAL.detect(context))
			throw new UnknownHostException();

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(WS.strWebServiceURL(context) + strPathAndParams);
		// Counts are not paged, so only the token is appended after the caller's parameters.
		sbUrl.append("&token=" + Customer.strAccessToken);

		myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
		if (myResult.State) {
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());

			if (myResult.State) {
				// Succeeds only for a JSON object holding a non-null count. Anything else becomes
				// defeat under the caller's strTag.
				if (myResult.Data instanceof JSONObject && ((JSONObject)myResult.Data).has("count")
						&& !((JSONObject)myResult.Data).get("count").toString().equals("null")) {
					// getString followed by Integer.valueOf accepts both a number and a numeric
					// string; a count of 5 becomes "5" and then 5. A non-numeric value throws to
					// the caller's catch.
					myResult = MyResultDAL.success_3(Integer.valueOf(((JSONObject)myResult.Data).getString("count")));
				} else {
					myResult = MyResultDAL.defeat(strTag, 1);
				}
			}
		}

		return myResult;
	}

	/**
	 * 提交作业/作业回复(add_homework, add_homework_finish)
	 */
	private static MyResult commit(Context context, String strPath, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs,
			String strLessonID, String strTwitter, String strPictureTag, String strVoiceTag, String strCoverTag, String strVideoTag, String strConfig,
			String strDateTime) throws Exception
	{
		if (!NetDAL.detect(context))
			throw new UnknownHostException();

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(WS.strWebServiceURL(context) + strPath);
		StringBuilder sbParam = new StringBuilder();
		// Parameter order is fixed here, and the config flags are appended after the token.
		sbParam.append("create_time=" + strDateTime);
		sbParam.append("&teacher_ids=" + join(strTeacherIDs));//涉及的老师
		sbParam.append("&member_ids=" + join(strStudentIDs));//涉及的学员
		sbParam.append("&parent_ids=" + join(strParentIDs));//涉及的家长
		// An empty lesson id is sent as "0". strLessonID must be non-null, or equals throws.
		sbParam.append("&lesson_id=" + (strLessonID.equals("") ? "0" : strLessonID));//课次ID
		sbParam.append("&text=" + strTwitter);//文字
		sbParam.append("&picture_path=" + strPictureTag);//照片地址
		sbParam.append("&voice_path=" + strVoiceTag);//声音地址
		sbParam.append("&video_path=" + strVideoTag);//视频地址
		sbParam.append("&video_cover_path=" + strCoverTag);//视频封面地址
		sbParam.append("&owner_type=");//发布用户类型 1老师 2学员 3家长
		// Admins and teachers both post as owner_type 1. An unrecognised strType appends nothing,
		// leaving owner_type empty.
		if (Customer.strType.equals("admin")) {
			sbParam.append("1");
		} else if (Customer.strType.equals("teacher")) {
			sbParam.append("1");
		} else if (Customer.strType.equals("student")) {
			sbParam.append("2");
		} else if (Customer.strType.equals("parent")) {
			sbParam.append("3");
		}
		sbParam.append("&owner_id=");//发布用户ID, 管理员为第一个老师
		// An admin with an empty teacher list appends nothing, so owner_id is sent empty.
		if (Customer.strType.equals("admin") && strTeacherIDs.size() > 0) {
			sbParam.append(strTeacherIDs.get(0));
		} else if (Customer.strType.equals("teacher")) {
			sbParam.append(Customer.strID);
		} else if (Customer.strType.equals("student")) {
			sbParam.append(Customer.strID);
		} else if (Customer.strType.equals("parent")) {
			sbParam.append(Customer.strID);
		}
		sbParam.append("&token=" + Customer.strAccessToken);
		// strConfig is "star|private", split with an escaped pipe because split takes a regex. For
		// example, "1|0" gives is_star=1 and is_private=0. "1" gives is_private=0, and "" splits
		// to one empty element, so is_star is sent empty.
		String[] strConfigs = strConfig.split("\\|");
		sbParam.append("&is_star=" + (strConfigs.length > 0 ? strConfigs[0] : "0"));
		sbParam.append("&is_private=" + (strConfigs.length > 1 ? strConfigs[1] : "0"));

		// The POST body is unwrapped by getResult. Per the javadoc, Data holds the created event
		// and homework ids.
		return SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), sbParam.toString()));
	}

	/**
	 * 保存本地记录(MU_CTaskSpot), 由上传线程按类型上传
	 * 类型, ExtendID1-任务编号, ExtendID2-课次ID, 其余同STaskDAL.spot005
	 */
	private static MyResult insert(SQLiteDatabase sqlDB, Context context, String strType, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs,
			ArrayList<String> strParentIDs, String strLessonID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile,
			String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig, Date dtCreateTime) throws Exception
	{
		MyResult myResult = null;

		// The local row stores times as yyyy/MM/dd HH:mm:ss, with slashes, unlike the dashed
		// format commit sends.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String strDateTime = df.format(dtCreateTime);
		String strTaskID = "";
		//根据课次ID获取任务编号
		if (!strLessonID.equals("")) {
			MyResult myResultTMP = STaskDAL.getTaskIDByLessonID(context, strLessonID);
			if (myResultTMP.State && myResultTMP.Data != null) {
				strTaskID = myResultTMP.Data.toString();
			}
		}
		// The following locals hold one value per column, in the order DBMUCTaskSpotDAL.insert
		// takes them positionally.
		String Type = strType;
		String ExtendID1 = strTaskID.equals("") ? "0" : strTaskID;
		String ExtendID2 = strLessonID.equals("") ? "0" : strLessonID;
		String Config = strConfig;
		String TagID = "0";
		String DateTime = strDateTime;
		String Twitter = strTwitter;
		String Pictures = strPictureFile;
		// Each media tag field starts empty. Only the local file path or URL is stored at this
		// point.
		String PictureTags = "";
		String Voice = strVoiceFile;
		String VoiceTag = "";
		// A known URL takes precedence over the local file, for both the video and the cover. For
		// example, URL "" with file "/x.mp4" stores "/x.mp4".
		String Video = strVideoUrl.equals("") ? strVideoFile : strVideoUrl;
		String VideoTag = "";
		String VideoCover = strCoverUrl.equals("") ? strCoverFile : strCoverUrl;
		String VideoCoverTag = "";
		String TeacherIDs = join(strTeacherIDs);
		String ParentIDs = join(strParentIDs);
		String StudentIDs = join(strStudentIDs);
		String AppendTime = strDateTime;
		String AppendIP = "127.0.0.1";
		String AppendMAC = "00-00-00-00-00-00";
		String AppendUserID = "";
		// AppendUserID is a role prefix plus the current id: admin "0_", teacher "1_", student
		// "2_", parent "3_". For example, teacher 42 gives "1_42". An unknown role leaves it "".
		if (Customer.strType.equals("admin")) {
			AppendUserID += "0_" + Customer.strID;
		} else if (Customer.strType.equals("teacher")) {
			AppendUserID += "1_" + Customer.strID;
		} else if (Customer.strType.equals("student")) {
			AppendUserID += "2_" + Customer.strID;
		} else if (Customer.strType.equals("parent")) {
			AppendUserID += "3_" + Customer.strID;
		}
		String ModifyTime = strDateTime;
		String ModifyIP = "127.0.0.1";
		String ModifyMAC = "00-00-00-00-00-00";
		String ModifyUserID = "";
		// ModifyUserID follows commit's owner rule: an admin is recorded as the first teacher with
		// prefix "1_". For example, teachers [8, 12] give "1_8".
		if (Customer.strType.equals("admin") && strTeacherIDs.size() > 0) {
			ModifyUserID += "1_" + strTeacherIDs.get(0);
		} else if (Customer.strType.equals("teacher")) {
			ModifyUserID += "1_" + Customer.strID;
		} else if (Customer.strType.equals("student")) {
			ModifyUserID += "2_" + Customer.strID;
		} else if (Customer.strType.equals("parent")) {
			ModifyUserID += "3_" + Customer.strID;
		}
		String Inure = "1";
		String Effect = "1";
		//提交数据
		int intID = DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, Config, TagID, DateTime, Twitter, Pictures, PictureTags, Voice, VoiceTag, Video, VideoTag, VideoCover, VideoCoverTag, TeacherIDs, ParentIDs, StudentIDs,
				AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect);
		// Only a positive id counts as success. That id becomes Code, which the local-save methods
		// return to their callers.
		if (intID > 0) {
			myResult = MyResultDAL.success_3(intID);
		} else {
			myResult = MyResultDAL.defeat("SSubjectDAL->insert", 1);
		}

		return myResult;
	}

	/**
	 * 逗号连接ID列表
	 */
	private static String join(ArrayList<String> strIDs)
	{
		// A null list yields "". Commas appear only between kept ids, so there are never leading,
		// trailing or doubled commas.
		StringBuilder sbIDs = new StringBuilder();
		if (strIDs != null) {
			for (String strID : strIDs) {
				if (strID == null || strID.equals(""))
					continue;
				if (sbIDs.length() > 0)
					sbIDs.append(",");
				sbIDs.append(strID);
			}
		}
		return sbIDs.toString();
	}

	/**
	 * 学员点名状态文字
	 */
	private static String getMemberState(String strStateID)
	{
		// Member roll-call codes are "0" not signed in, "1" signed in, "2" leave and "3" absent;
		// any other code gives the unknown label. These differ from getLesson's lesson codes,
		// where "1" means not signed in.
		if (strStateID.equals("0")) {
			return "未签到";
		} else if (strStateID.equals("1")) {
			return "已签到";
		} else if (strStateID.equals("2")) {
			return "请假";
		} else if (strStateID.equals("3")) {
			return "缺课";
		}
		return "未知";
	}

	/**
	 * 读取照片列表(picture: 逗号分隔的地址)
	 */
	private static ArrayList<String> getPictures(JSONObject jsonoData) throws Exception
	{
		ArrayList<String> pictures = new ArrayList<String>();
		if (jsonoData.has("picture") && !jsonoData.get("picture").toString().equals("null")) {
			// Splits the comma list and trims each part, dropping blanks. For example, "a.jpg,
			// ,b.jpg" gives ["a.jpg", "b.jpg"].
			for (String strPicture : jsonoData.getString("picture").split(",")) {
				if (!strPicture.trim().equals(""))
					pictures.add(strPicture.trim());
			}
		}
		return pictures;
	}

	/**
	 * 读取老师列表(teacher_list)
	 */
	private static ArrayList<STeacher> getTeachers(JSONObject jsonoData) throws Exception
	{
		ArrayList<STeacher> teachers = new ArrayList<STeacher>();
		if (jsonoData.has("teacher_list") && !jsonoData.get("teacher_list").toString().equals("null")) {
			JSONArray jsonaTeacher = jsonoData.getJSONArray("teacher_list");
			// Each teacher is parsed in its own try. A bad entry is skipped, and the others keep
			// their order.
			for (int intfor = 0; intfor < jsonaTeacher.length(); intfor++) {
				try {
					JSONObject jsonoTeacher = jsonaTeacher.getJSONObject(intfor);
					STeacher teacher = new STeacher();
					if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
						teacher.id = jsonoTeacher.getString("id");
					if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
						teacher.name = jsonoTeacher.getString("name");
					if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
						teacher.nick = jsonoTeacher.getString("nick");
					if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
						teacher.face = jsonoTeacher.getString("image_url");
					teachers.add(teacher);
				} catch (Exception e) {}
			}
		}
		return teachers;
	}

	/**
	 * 读取课次(LESSON)
	 */
	private static SLesson getLesson(JSONObject jsonoLesson) throws Exception
	{
		// Only HH:mm is kept for the start and end times. The date comes separately from dateline.
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		SLesson objData = new SLesson();

		if (jsonoLesson.has("id") && !jsonoLesson.get("id").toString().equals("null"))
			objData.id = jsonoLesson.getString("id");
		if (jsonoLesson.has("status") && !jsonoLesson.get("status").toString().equals("null"))
			objData.stateid = jsonoLesson.getString("status");
		if (jsonoLesson.has("zh_status") && !jsonoLesson.get("zh_status").toString().equals("null"))
			objData.state = jsonoLesson.getString("zh_status");
		// Lesson status codes "1" to "6" map to their own labels, and any other code gives the
		// unknown label. For example, "2" is the signed-in label here, while for members "2" is
		// leave.
		if (objData.state.equals("")) {
			if (objData.stateid.equals("1")) {
				objData.state = "未签到";
			} else if (objData.stateid.equals("2")) {
				objData.state = "已签到";
			} else if (objData.stateid.equals("3")) {
				objData.state = "请假";
			} else if (objData.stateid.equals("4")) {
				objData.state = "过期";
			} else if (objData.stateid.equals("5")) {
				objData.state = "缺课";
			} else if (objData.stateid.equals("6")) {
				objData.state = "休假";
			} else {
				objData.state = "未知";
			}
		}
		if (jsonoLesson.has("dateline") && !jsonoLesson.get("dateline").toString().equals("null"))
			objData.date = jsonoLesson.getString("dateline");
		if (jsonoLesson.has("class_start") && !jsonoLesson.get("class_start").toString().equals("null")) {
			try { objData.starttime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_start"))); } catch (Exception e) {}
		}
		if (jsonoLesson.has("class_end") && !jsonoLesson.get("class_end").toString().equals("null")) {
			try { objData.endtime = sdfTime.format(SBaseDataDAL.getDateTime(jsonoLesson.getLong("class_end"))); } catch (Exception e) {}
		}
		//机构
		objData.shop = new SShop();
		// A shop object is always created, so callers can read objData.shop fields even when no
		// organization keys are sent.
		if (jsonoLesson.has("organization_id") && !jsonoLesson.get("organization_id").toString().equals("null"))
			objData.shop.id = jsonoLesson.getString("organization_id");
		if (jsonoLesson.has("organization_name") && !jsonoLesson.get("organization_name").toString().equals("null"))
			objData.shop.name = jsonoLesson.getString("organization_name");
		if (jsonoLesson.has("organization_address") && !jsonoLesson.get("organization_address").toString().equals("null"))
			objData.shop.address = jsonoLesson.getString("organization_address");
		if (jsonoLesson.has("classroom_id") && !jsonoLesson.get("classroom_id").toString().equals("null"))
			objData.classroomid = jsonoLesson.getString("classroom_id");
		if (jsonoLesson.has("classroom_name") && !jsonoLesson.get("classroom_name").toString().equals("null"))
			objData.classroomname = jsonoLesson.getString("classroom_name");
		if (jsonoLesson.has("url") && !jsonoLesson.get("url").toString().equals("null"))
			objData.url = jsonoLesson.getString("url");
		//一对一为学员, 小组课为小组
		if (jsonoLesson.has("course_mode") && !jsonoLesson.get("course_mode").toString().equals("null")) {
			// course_mode "1" (one-to-one) gives memberid "1_" plus member_id, and "2" (group)
			// gives "2_" plus group_id; for example, group 30 gives "2_30". Any other mode leaves
			// memberid and membername untouched.
			if (jsonoLesson.getString("course_mode").equals("1")) {
				if (jsonoLesson.has("member_id") && !jsonoLesson.get("member_id").toString().equals("null"))
					objData.memberid = "1_" + jsonoLesson.getString("member_id");
				if (jsonoLesson.has("member_name") && !jsonoLesson.get("member_name").toString().equals("null"))
					objData.membername = jsonoLesson.getString("member_name");
			} else if (jsonoLesson.getString("course_mode").equals("2")) {
				if (jsonoLesson.has("group_id") && !jsonoLesson.get("group_id").toString().equals("null"))
					objData.memberid = "2_" + jsonoLesson.getString("group_id");
				if (jsonoLesson.has("group_name") && !jsonoLesson.get("group_name").toString().equals("null"))
					objData.membername = jsonoLesson.getString("group_name");
			}
		}
		//标签
		objData.tag = new STag();
		// tagid and tag.id are set together, so both keep their defaults when tag_id is absent.
		if (jsonoLesson.has("tag_id") && !jsonoLesson.get("tag_id").toString().equals("null")) {
			objData.tagid = jsonoLesson.getString("tag_id");
			objData.tag.id = objData.tagid;
		}
		if (jsonoLesson.has("tag_name") && !jsonoLesson.get("tag_name").toString().equals("null"))
			objData.tag.title = jsonoLesson.getString("tag_name");
		if (jsonoLesson.has("position") && !jsonoLesson.get("position").toString().equals("null"))
			objData.position = jsonoLesson.getString("position");
		//班级(课程)
		objData._class = new SClass();
		// The class object is always created and filled from the lesson's flat class, course and
		// subject keys.
		if (jsonoLesson.has("class_id") && !jsonoLesson.get("class_id").toString().equals("null"))
			objData._class.id = jsonoLesson.getString("class_id");
		if (jsonoLesson.has("course_id") && !jsonoLesson.get("course_id").toString().equals("null"))
			objData._class.courseid = jsonoLesson.getString("course_id");
		if (jsonoLesson.has("course_name") && !jsonoLesson.get("course_name").toString().equals("null"))
			objData._class.coursename = jsonoLesson.getString("course_name");
		if (jsonoLesson.has("subject_id") && !jsonoLesson.get("subject_id").toString().equals("null"))
			objData._class.subjectid = jsonoLesson.getString("subject_id");
		if (jsonoLesson.has("subject_name") && !jsonoLesson.get("subject_name").toString().equals("null"))
			objData._class.subjectname = jsonoLesson.getString("subject_name");
		if (jsonoLesson.has("total") && !jsonoLesson.get("total").toString().equals("null"))
			objData._class.total = jsonoLesson.getString("total");
		if (jsonoLesson.has("span") && !jsonoLesson.get("span").toString().equals("null"))
			objData._class.span = jsonoLesson.getString("span");
		// classid mirrors _class.id after parsing, so it stays at the SClass default when class_id
		// is missing.
		objData.classid = objData._class.id;
		//老师
		objData.teachers = getTeachers(jsonoLesson);
		// The lesson and its class share one teacher list instance, so a change made through one
		// shows through the other.
		objData._class.teachers = objData.teachers;

		return objData;
	}

	/**
	 * 读取作业(HOMEWORK)
	 */
	private static SHomework getHomework(JSONObject jsonoHomework) throws Exception
	{
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SHomework objData = new SHomework();

		if (jsonoHomework.has("id") && !jsonoHomework.get("id").toString().equals("null"))
			objData.id = jsonoHomework.getString("id");
		if (jsonoHomework.has("lesson_id") && !jsonoHomework.get("lesson_id").toString().equals("null"))
			objData.lessonid = jsonoHomework.getString("lesson_id");
		// The teacher object is always created. teacherid and teacher.id are set together, only
		// when teacher_id is present.
		objData.teacher = new STeacher();
		if (jsonoHomework.has("teacher_id") && !jsonoHomework.get("teacher_id").toString().equals("null")) {
			objData.teacherid = jsonoHomework.getString("teacher_id");
			objData.teacher.id = objData.teacherid;
		}
		if (jsonoHomework.has("teacher_name") && !jsonoHomework.get("teacher_name").toString().equals("null"))
			objData.teacher.name = jsonoHomework.getString("teacher_name");
		if (jsonoHomework.has("teacher_nick") && !jsonoHomework.get("teacher_nick").toString().equals("null"))
			objData.teacher.nick = jsonoHomework.getString("teacher_nick");
		if (jsonoHomework.has("teacher_image_url") && !jsonoHomework.get("teacher_image_url").toString().equals("null"))
			objData.teacher.face = jsonoHomework.getString("teacher_image_url");
		if (jsonoHomework.has("create_time") && !jsonoHomework.get("create_time").toString().equals("null")) {
			try { objData.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoHomework.getLong("create_time"))); } catch (Exception e) {}
		}
		if (jsonoHomework.has("text") && !jsonoHomework.get("text").toString().equals("null"))
			objData.twitter = jsonoHomework.getString("text");
		// Pictures use the same comma-splitting helper as spots and replies, giving an empty list
		// when picture is absent.
		objData.pictures = getPictures(jsonoHomework);
		if (jsonoHomework.has("voice") && !jsonoHomework.get("voice").toString().equals("null"))
			objData.voice = jsonoHomework.getString("voice");
		if (jsonoHomework.has("video") && !jsonoHomework.get("video").toString().equals("null"))
			objData.video = jsonoHomework.getString("video");
		if (jsonoHomework.has("video_cover") && !jsonoHomework.get("video_cover").toString().equals("null"))
			objData.videocover = jsonoHomework.getString("video_cover");

		return objData;
	}

	/**
	 * 读取作业回复(HOMEWORK_FINISH)
	 */
	private static SHomeworkReply getHomeworkReply(JSONObject jsonoReply) throws Exception
	{
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SHomeworkReply objData = new SHomeworkReply();

		if (jsonoReply.has("id") && !jsonoReply.get("id").toString().equals("null"))
			objData.id = jsonoReply.getString("id");
		if (jsonoReply.has("lesson_id") && !jsonoReply.get("lesson_id").toString().equals("null"))
			objData.lessonid = jsonoReply.getString("lesson_id");
		//学员
		objData.student = new SStudent();
		// studentid and student.id are set together from member_id. The student object exists even
		// without it.
		if (jsonoReply.has("member_id") && !jsonoReply.get("member_id").toString().equals("null")) {
			objData.studentid = jsonoReply.getString("member_id");
			objData.student.id = objData.studentid;
		}
		if (jsonoReply.has("member_name") && !jsonoReply.get("member_name").toString().equals("null"))
			objData.student.name = jsonoReply.getString("member_name");
		if (jsonoReply.has("member_nick") && !jsonoReply.get("member_nick").toString().equals("null"))
			objData.student.nick = jsonoReply.getString("member_nick");
		if (jsonoReply.has("member_image_url") && !jsonoReply.get("member_image_url").toString().equals("null"))
			objData.student.face = jsonoReply.getString("member_image_url");
		//老师
		objData.teacher = new STeacher();
		if (jsonoReply.has("teacher_id") && !jsonoReply.get("teacher_id").toString().equals("null")) {
			objData.teacherid = jsonoReply.getString("teacher_id");
			objData.teacher.id = objData.teacherid;
		}
		if (jsonoReply.has("teacher_name") && !jsonoReply.get("teacher_name").toString().equals("null"))
			objData.teacher.name = jsonoReply.getString("teacher_name");
		if (jsonoReply.has("teacher_nick") && !jsonoReply.get("teacher_nick").toString().equals("null"))
			objData.teacher.nick = jsonoReply.getString("teacher_nick");
		if (jsonoReply.has("teacher_image_url") && !jsonoReply.get("teacher_image_url").toString().equals("null"))
			objData.teacher.face = jsonoReply.getString("teacher_image_url");
		if (jsonoReply.has("create_time") && !jsonoReply.get("create_time").toString().equals("null")) {
			try { objData.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoReply.getLong("create_time"))); } catch (Exception e) {}
		}
		if (jsonoReply.has("text") && !jsonoReply.get("text").toString().equals("null"))
			objData.twitter = jsonoReply.getString("text");
		objData.pictures = getPictures(jsonoReply);
		if (jsonoReply.has("voice") && !jsonoReply.get("voice").toString().equals("null"))
			objData.voice = jsonoReply.getString("voice");
		if (jsonoReply.has("video") && !jsonoReply.get("video").toString().equals("null"))
			objData.video = jsonoReply.getString("video");
		if (jsonoReply.has("video_cover") && !jsonoReply.get("video_cover").toString().equals("null"))
			objData.videocover = jsonoReply.getString("video_cover");
		//批改
		if (jsonoReply.has("score") && !jsonoReply.get("score").toString().equals("null"))
			objData.score = jsonoReply.getInt("score");
		// The grading fields are optional. score is read with getInt, so a non-numeric score
		// throws and the whole reply is dropped by the caller's item catch.
		if (jsonoReply.has("comment") && !jsonoReply.get("comment").toString().equals("null"))
			objData.comment = jsonoReply.getString("comment");
		// comment_time is formatted only when greater than 0. A value of 0 marks a reply not yet
		// graded and leaves commentdatetime unset.
		if (jsonoReply.has("comment_time") && !jsonoReply.get("comment_time").toString().equals("null")) {
			try {
				if (jsonoReply.getLong("comment_time") > 0)
					objData.commentdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoReply.getLong("comment_time")));
			} catch (Exception e) {}
		}
		// is_read is kept as the server's string flag, and readHomworkReply is the method that
		// changes it on the server.
		if (jsonoReply.has("is_read") && !jsonoReply.get("is_read").toString().equals("null"))
			objData.readcomment = jsonoReply.getString("is_read");

		return objData;
	}

	/**
	 * 读取课程(COURSE)
	 */
	private static SCourse getCourse(JSONObject jsonoCourse) throws Exception
	{
		SCourse objData = new SCourse();

		if (jsonoCourse.has("id") && !jsonoCourse.get("id").toString().equals("null"))
			objData.id = jsonoCourse.getString("id");
		if (jsonoCourse.has("name") && !jsonoCourse.get("name").toString().equals("null"))
			objData.name = jsonoCourse.getString("name");
		if (jsonoCourse.has("image_url") && !jsonoCourse.get("image_url").toString().equals("null"))
			objData.logo = jsonoCourse.getString("image_url");
		if (jsonoCourse.has("description") && !jsonoCourse.get("description").toString().equals("null"))
			objData.introduce = jsonoCourse.getString("description");
		if (jsonoCourse.has("url") && !jsonoCourse.get("url").toString().equals("null"))
			objData.url = jsonoCourse.getString("url");
		if (jsonoCourse.has("total") && !jsonoCourse.get("total").toString().equals("null"))
			objData.total = jsonoCourse.getString("total");
		if (jsonoCourse.has("span") && !jsonoCourse.get("span").toString().equals("null"))
			objData.span = jsonoCourse.getString("span");
		if (jsonoCourse.has("target") && !jsonoCourse.get("target").toString().equals("null"))
			objData.target = jsonoCourse.getString("target");
		if (jsonoCourse.has("price") && !jsonoCourse.get("price").toString().equals("null"))
			objData.price = jsonoCourse.getString("price");
		//品牌
		if (jsonoCourse.has("brand_id") && !jsonoCourse.get("brand_id").toString().equals("null")) {
			// The brand object is created only when brand_id is present. Otherwise objData.brand
			// keeps its default, unlike the sub-objects getLesson always creates.
			objData.brandid = jsonoCourse.getString("brand_id");
			objData.brand = new SBrand();
			objData.brand.id = objData.brandid;
			if (jsonoCourse.has("brand_name") && !jsonoCourse.get("brand_name").toString().equals("null"))
				objData.brand.name = jsonoCourse.getString("brand_name");
			if (jsonoCourse.has("brand_image_url") && !jsonoCourse.get("brand_image_url").toString().equals("null"))
				objData.brand.logo = jsonoCourse.getString("brand_image_url");
		}
		// Course teachers come from teacher_list through getTeachers, so a course with no teachers
		// gets an empty list.
		objData.teachers = getTeachers(jsonoCourse);

		return objData;
	}
}

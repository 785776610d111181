package lib.dal.business.server;

import android.content.Context;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SParent;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

public class STaskDAL {
	
	/**
	 * Builds one page of a student's tasks with their statistics, owner and members. When online
	 * it reads from the server and then folds in locally held tasks. When offline it uses only the
	 * local ones. Any exception returns a failed MyResult tagged with this method's name.
	 */
	public static MyResult getTaskStatList002ByStudent(Context activity, String strStudentID, String strDateTime, String strIsStar, String strIsPrivate, String strTagID, String strSearchText, int intStart, int intCount) {
		try {			
			// Stays empty if the server call fails, so the local merge below still runs on an
			// empty list.
			ArrayList<STask> objList = new ArrayList<STask>();
			int IntegerTMP = 0;
			
			if (NetDAL.detect(activity)) {
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");				
				//---------- get from server ----------
				//----- task list
				String strURL = "";
				strURL = WS.strWebServiceURL(activity)+"event/get_event_list_with_stats";
				strURL += "?member_id="+strStudentID;
				strURL += "&login_user_type=";
				// Admin and student both send user type 2, but an admin sends the requested
				// student's id as login_user_id. Any other type leaves both values empty.
				if (Customer.strType.equals("admin")) {strURL += "2";}
				else if (Customer.strType.equals("teacher")) {strURL += "1";}
				else if (Customer.strType.equals("student")) {strURL += "2";}
				else if (Customer.strType.equals("parent")) {strURL += "3";}
				strURL += "&login_user_id=";
				if (Customer.strType.equals("admin")) {strURL += strStudentID;}
				else if (Customer.strType.equals("teacher")) {strURL += Customer.strID;}
				else if (Customer.strType.equals("student")) {strURL += Customer.strID;}
				else if (Customer.strType.equals("parent")) {strURL += Customer.strID;}
				// Empty filter arguments are left out of the query. Non-empty ones are appended as
				// given.
				if (!strDateTime.equals("")) {strURL += "&dateline="+strDateTime;}
				if (!strIsStar.equals("")) {strURL += "&is_star="+strIsStar;}
				if (!strIsPrivate.equals("")) {strURL += "&is_private="+strIsPrivate;}
				if (!strTagID.equals("")) {strURL += "&tag_id="+strTagID;}
				// Page number is derived from the offset, e.g. intStart 20 and intCount 10 give
				// p=3, and intStart 25 rounds down to p=3 as well. An intCount of 0 throws, and
				// the outer catch turns that into a failed result.
				strURL += "&p="+((intStart / intCount) + 1);
				strURL += "&page_size="+intCount;
				strURL += "&token="+Customer.strAccessToken;
				MyResult objResultTMP = new MyResult(HttpDAL.get(strURL));
				if (objResultTMP.State) {
					objResultTMP = SResultDAL.getResult(activity, strURL, objResultTMP.Data.toString());
					if (objResultTMP.State && objResultTMP.Data instanceof JSONObject) {
						JSONObject jsonoTMP = (JSONObject)objResultTMP.Data;
						// A JSON null stringifies to "null", so each field check treats it like a
						// missing key.
						if (jsonoTMP.has("list") && !jsonoTMP.get("list").toString().equals("null")) {
							JSONArray jsonaLT = jsonoTMP.getJSONArray("list");
							for (int intLT=0; intLT<jsonaLT.length(); intLT++) {
								// Each task is parsed in its own try, so a malformed entry is
								// dropped and the rest of the page is kept.
								try {
									STask objTask = new STask();
									JSONObject jsonoTask = jsonaLT.getJSONObject(intLT);
									if (jsonoTask.has("event_id") && !jsonoTask.get("event_id").toString().equals("null")) {objTask.id = jsonoTask.getString("event_id");}
									// A flag of "1" maps to delete "0". Any other present value
									// marks the task as deleted.
									if (jsonoTask.has("flag") && !jsonoTask.get("flag").toString().equals("null")) {objTask.delete = jsonoTask.getString("flag").equals("1") ? "0" : "1";}
									//---------- tag ----------
									objTask.tag = new STag();
									if (jsonoTask.has("tag_id") && !jsonoTask.get("tag_id").toString().equals("null")) {
										objTask.tagid = jsonoTask.getString("tag_id");
										if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
											objTask.tag.id = objTask.tagid;
											objTask.tag.title = jsonoTask.getString("tag_name");
										}
										else {
											// Without a tag_name in the row, the tag is fetched by
											// id. If that fails, the tag keeps only its id.
											MyResult resultTMP = getTagInfo(activity, objTask.tagid);
											if (resultTMP.State) {objTask.tag = (STag)resultTMP.Data;}
											else {
												objTask.tag.id = objTask.tagid;
												if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
													objTask.tag.title = jsonoTask.getString("tag_name");
												}											
											}
										}
									}
									if (jsonoTask.has("is_star") && !jsonoTask.get("is_star").toString().equals("null")) {objTask.star = jsonoTask.getString("is_star");}
									// Only "1" means private. Any other present value is shown as
									// public.
									if (jsonoTask.has("is_private") && !jsonoTask.get("is_private").toString().equals("null")) {objTask.privacy = jsonoTask.getString("is_private").equals("1") ? "private" : "public";}
									if (jsonoTask.has("event_count") && !jsonoTask.get("event_count").toString().equals("null")) {objTask.spotcount = jsonoTask.getInt("event_count");}
									if (jsonoTask.has("text_count") && !jsonoTask.get("text_count").toString().equals("null")) {objTask.twittercount = jsonoTask.getInt("text_count");}
									if (jsonoTask.has("picture_count") && !jsonoTask.get("picture_count").toString().equals("null")) {objTask.picturecount = jsonoTask.getInt("picture_count");}
									if (jsonoTask.has("voice_count") && !jsonoTask.get("voice_count").toString().equals("null")) {objTask.voicecount = jsonoTask.getInt("voice_count");}
									if (jsonoTask.has("video_count") && !jsonoTask.get("video_count").toString().equals("null")) {objTask.videocount = jsonoTask.getInt("video_count");}
									// Start and end times are parsed and formatted independently.
									// A value that fails leaves that field unset without affecting
									// the task.
									try {if (jsonoTask.has("start_time") && !jsonoTask.get("start_time").toString().equals("null")) {objTask.startdatetime = sdfDate.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("start_time")));}} catch (Exception ex) {}
									try {if (jsonoTask.has("end_time") && !jsonoTask.get("end_time").toString().equals("null")) {objTask.enddatetime = sdfDate.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("end_time")));}} catch (Exception ex) {}
									if (jsonoTask.has("first_text") && !jsonoTask.get("first_text").toString().equals("null")) {objTask.firsttwitter = jsonoTask.getString("first_text");}
									if (jsonoTask.has("first_picture") && !jsonoTask.get("first_picture").toString().equals("null")) {objTask.firstpicture = jsonoTask.getString("first_picture");}
									if (jsonoTask.has("first_voice") && !jsonoTask.get("first_voice").toString().equals("null")) {objTask.firstvoice = jsonoTask.getString("first_voice");}
									if (jsonoTask.has("first_video") && !jsonoTask.get("first_video").toString().equals("null")) {objTask.firstvideo = jsonoTask.getString("first_video");}
									if (jsonoTask.has("first_video_cover") && !jsonoTask.get("first_video_cover").toString().equals("null")) {objTask.firstvideocover = jsonoTask.getString("first_video_cover");}
									//---------- covers ----------
									if (jsonoTask.has("first_picture") && !jsonoTask.get("first_picture").toString().equals("null") && !jsonoTask.get("first_picture").toString().equals("")) {objTask.covers.add(jsonoTask.getString("first_picture"));}
									if (jsonoTask.has("second_picture") && !jsonoTask.get("second_picture").toString().equals("null") && !jsonoTask.get("second_picture").toString().equals("")) {objTask.covers.add(jsonoTask.getString("second_picture"));}
									if (jsonoTask.has("third_picture") && !jsonoTask.get("third_picture").toString().equals("null") && !jsonoTask.get("third_picture").toString().equals("")) {objTask.covers.add(jsonoTask.getString("third_picture"));}
									if (jsonoTask.has("fourth_picture") && !jsonoTask.get("fourth_picture").toString().equals("null") && !jsonoTask.get("fourth_picture").toString().equals("")) {objTask.covers.add(jsonoTask.getString("fourth_picture"));}
									//---------- owner ----------
									if (jsonoTask.has("owner_type") && !jsonoTask.get("owner_type").toString().equals("null")) {
										objTask.owner = new STaskMember();
										if (jsonoTask.getString("owner_type").equals("1")) {objTask.owner.type = "teacher";}
										else if (jsonoTask.getString("owner_type").equals("2")) {objTask.owner.type = "student";}
										else if (jsonoTask.getString("owner_type").equals("3")) {objTask.owner.type = "parent";}									
										if (jsonoTask.has("owner_id") && !jsonoTask.get("owner_id").toString().equals("null")) {
											objTask.owner.id = jsonoTask.getString("owner_id");
											// Inline owner details are used only when name, nick
											// and image are all present. Otherwise the full record
											// is looked up by id for the matching type.
											if (jsonoTask.has("owner_name") && !jsonoTask.get("owner_name").toString().equals("null") && 
												jsonoTask.has("owner_nick") && !jsonoTask.get("owner_nick").toString().equals("null") && 
												jsonoTask.has("owner_image_url") && !jsonoTask.get("owner_image_url").toString().equals("null")) {
												objTask.owner.name = jsonoTask.getString("owner_name");
												objTask.owner.nick = jsonoTask.getString("owner_nick");
												objTask.owner.face = jsonoTask.getString("owner_image_url");
											}
											else {
												if (objTask.owner.type.equals("teacher")) {
													MyResult resultTMP = STeacherDAL.getTeacherInfo(activity, objTask.owner.id);
													if (resultTMP.State) {
														objTask.owner.model = (STeacher)resultTMP.Data;
														objTask.owner.name = ((STeacher)objTask.owner.model).name;
														objTask.owner.nick = ((STeacher)objTask.owner.model).nick;
														objTask.owner.face = ((STeacher)objTask.owner.model).face;
													}
												}
												else if (objTask.owner.type.equals("student")) {
													MyResult resultTMP = SStudentDAL.getStudentInfo(activity, objTask.owner.id);
													if (resultTMP.State) {
														objTask.owner.model = (SStudent)resultTMP.Data;
														objTask.owner.name = ((SStudent)objTask.owner.model).name;
														objTask.owner.nick = ((SStudent)objTask.owner.model).nick;
														objTask.owner.face = ((SStudent)objTask.owner.model).face;
													}
												}
												else if (objTask.owner.type.equals("parent")) {
													// Parent owners are looked up through the student
													// lookup, and the returned fields are copied into a
													// new SParent.
													MyResult resultTMP = SStudentDAL.getStudentInfo(activity, objTask.owner.id);
													if (resultTMP.State) {
														objTask.owner.model = new SParent();
														((SParent)objTask.owner.model).id = ((SStudent)resultTMP.Data).id;
														((SParent)objTask.owner.model).name = ((SStudent)resultTMP.Data).name;
														((SParent)objTask.owner.model).nick = ((SStudent)resultTMP.Data).nick;
														((SParent)objTask.owner.model).face = ((SStudent)resultTMP.Data).face;
														objTask.owner.name = ((SParent)objTask.owner.model).name;
														objTask.owner.nick = ((SParent)objTask.owner.model).nick;
														objTask.owner.face = ((SParent)objTask.owner.model).face;
													}
												}
											}
										}
									}
									//---------- member list ----------
									if (jsonoTask.has("member_list") && !jsonoTask.get("member_list").toString().equals("null")) {
										JSONArray jsonaMembers = jsonoTask.getJSONArray("member_list");
										for (int intMembers=0; intMembers<jsonaMembers.length(); intMembers++) {
											// Each member is parsed in its own try, so one bad
											// member does not drop the task.
											try {
												JSONObject jsonoMember = jsonaMembers.getJSONObject(intMembers);
												STaskMember objMember = new STaskMember();
												if (jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null")) {
													if (jsonoMember.getString("owner_type").equals("1")) {objMember.type = "teacher";}
													else if (jsonoMember.getString("owner_type").equals("2")) {objMember.type = "student";}
													else if (jsonoMember.getString("owner_type").equals("3")) {objMember.type = "parent";}									
													if (jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null")) {
														objMember.id = jsonoMember.getString("owner_id");
														if (jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null") && 
															jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null") && 
															jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null")) {
															objMember.name = jsonoMember.getString("owner_name");
															objMember.nick = jsonoMember.getString("owner_nick");
															objMember.face = jsonoMember.getString("owner_image_url");
														}
														else {
															if (objMember.type.equals("teacher")) {
																MyResult resultTMP = STeacherDAL.getTeacherInfo(activity, objMember.id);
																if (resultTMP.State) {
																	objMember.model = (STeacher)resultTMP.Data;
																	objMember.name = ((STeacher)objMember.model).name;
																	objMember.nick = ((STeacher)objMember.model).nick;
																	objMember.face = ((STeacher)objMember.model).face;
																}
															}
															else if (objMember.type.equals("student")) {
																MyResult resultTMP = SStudentDAL.getStudentInfo(activity, objMember.id);
																if (resultTMP.State) {
																	objMember.model = (SStudent)resultTMP.Data;
																	objMember.name = ((SStudent)objMember.model).name;
																	objMember.nick = ((SStudent)objMember.model).nick;
																	objMember.face = ((SStudent)objMember.model).face;
																}
															}
															else if (objMember.type.equals("parent")) {
																MyResult resultTMP = SStudentDAL.getStudentInfo(activity, objMember.id);
																if (resultTMP.State) {
																	objMember.model = new SParent();
																	((SParent)objMember.model).id = ((SStudent)resultTMP.Data).id;
																	((SParent)objMember.model).name = ((SStudent)resultTMP.Data).name;
																	((SParent)objMember.model).nick = ((SStudent)resultTMP.Data).nick;
																	((SParent)objMember.model).face = ((SStudent)resultTMP.Data).face;
																	objMember.name = ((SParent)objMember.model).name;
																	objMember.nick = ((SParent)objMember.model).nick;
																	objMember.face = ((SParent)objMember.model).face;
																}
															}
														}
													}
												}
												// A member is added even when owner_type is missing,
												// with only its defaults set.
												objTask.members.add(objMember);
											} catch(Exception ex) {;}
										}
									}
									
									objList.add(objTask);
								} catch(Exception ex) {;}
							}
						}
						// This reassigns jsonoTMP to the page object, so it must stay after the
						// list has been read. A non-numeric total_rows throws and fails the whole
						// call.
						if (jsonoTMP.has("page") && !jsonoTMP.get("page").toString().equals("null")) {
							jsonoTMP = jsonoTMP.getJSONObject("page");
							if (jsonoTMP.has("total_rows") && !jsonoTMP.get("total_rows").toString().equals("null")) {
								IntegerTMP = Integer.valueOf(jsonoTMP.getString("total_rows"));
							}
						}
					}
				}
			}
			
			// The connection is checked again, so if it dropped after the fetch, the offline
			// branch still runs with whatever the server part collected.
			if (NetDAL.detect(activity)) {
				// Local tasks are appended only for the first page, so later pages do not repeat
				// them. On success their returned Code replaces the server's total.
				if (intStart == 0) {
					//----- get task1
					MyResult resultTMP = CTaskDAL.appendCTaskSpotToSTaskByStudent(activity, strStudentID, IntegerTMP, objList);
					if (resultTMP.State) {
						IntegerTMP = resultTMP.Code;
						objList = (ArrayList<STask>)resultTMP.Data;
					}
				}
				//----- get task2
				MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskByStudent(activity, strStudentID, objList);
				if (resultTMP.State) {objList = (ArrayList<STask>)resultTMP.Data;}
			}
			else {
				// Offline, the first page is replaced outright by local tasks and their count.
				// Later pages keep the empty list and a total of 0 before the merge.
				if (intStart == 0) {
					//----- get task1
					MyResult objResultTMP = CTaskDAL.getCTaskSpotToSTaskByStudent(activity, strStudentID);
					if (objResultTMP.State) {
						IntegerTMP = objResultTMP.Code;
						objList = (ArrayList<STask>)objResultTMP.Data;
					}
				}
				//----- get task2
				MyResult objResultTMP = CTaskDAL.getCTaskSpotToSTaskByStudent(activity, strStudentID, objList);
				if (objResultTMP.State) {objList = (ArrayList<STask>)objResultTMP.Data;}
			}			
			// The total is 0 when neither the server nor the local store supplied one.
			return MyResultDAL.success_5(IntegerTMP, "", objList);
		} catch(Exception ex) {return new MyResult("STaskDAL->getTaskStatList002ByStudent", ex);}
	}
}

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
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the spots of a task as STaskSpot lists. Local ("C") tasks are read from the device, and
 * server tasks are paged from the web service with local spots merged into the first page. The
 * result carries the total in Code and the list in Data.
 */
public class STaskDAL {
	
	//场景列表
	public static MyResult getTaskSpotListByTask(Context context, String strTaskID, String strTeacherID, String strParentID, String strStudentID, String strPrivacy, String strOrder, int intStart, int intCount){
		MyResult result = null;
		int CTotal = 0;
		ArrayList<STaskSpot> STaskSpots = null;
		try{
			// Task ids starting with "C" are local only and never hit the network. Pages after the
			// first return an empty list with a total of 0.
			if(strTaskID.startsWith("C")){//以C开头的是本地任务
				STaskSpots = new ArrayList<STaskSpot>();
				if(intStart == 0){ //只在第一次访问时，去加载本地场景，在第二次（或以上）可以不去访问，因为第一次时已经加载了，在下一个分页时去读本地已经在前一个分页是初已经加载好的场景。
					result = CTaskDAL.mergerCTaskSpotToSTaskSpot(context, strTaskID, CTotal, STaskSpots);
					if(result.State){
						CTotal = result.Code;
						STaskSpots = (ArrayList<STaskSpot>) result.Data;
					}
				}
				return MyResultDAL.success_5(CTotal, "", STaskSpots);
			}
			else{
				// The total and list are reset so that every return path hands back a non-null
				// list.
				CTotal =0; STaskSpots = new ArrayList<STaskSpot>();
				if (NetDAL.detect(context)) {
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					StringBuilder str = new StringBuilder();
					str.append(WS.strWebServiceURL(context));
					str.append("event/get_event_list_with_event");

					//STaskSpot
					str.append("?event_id=" + strTaskID);
					str.append("&teacher_id=" + strTeacherID);
					// A parent id takes priority over a student id. If both are empty, member_id
					// is sent with an empty value.
					str.append("&member_id=" + (strParentID.equals("") ? (strStudentID.equals("") ? "" : strStudentID) : strParentID));
					str.append("&login_user_type=");
					// Admin and teacher both log in as type 1. Any other Customer.strType leaves
					// login_user_type and login_user_id empty.
					if(Customer.strType.equals("admin")){     str.append("1");}
					else if(Customer.strType.equals("teacher")){  str.append("1");}
					else if(Customer.strType.equals("student")){   str.append("2");}
					else if(Customer.strType.equals("parent")){   str.append("3");}
					str.append("&login_user_id=");
					// An admin is reported under the teacher id passed in, not under its own id.
					if(Customer.strType.equals("admin")){     str.append(strTeacherID);}
					else if(Customer.strType.equals("teacher")){   str.append(Customer.strID);}
					else if(Customer.strType.equals("student")){   str.append(Customer.strID);}
					else if(Customer.strType.equals("parent")){   str.append(Customer.strID);}
					// An empty strPrivacy omits the filter, so the server's default applies.
					if(!strPrivacy.equals("")){ str.append("&is_private=" + strPrivacy); }
					// The page number is derived from the row offset, so intStart should be a
					// multiple of intCount. For example, intStart 40 and intCount 20 give p=3,
					// while intStart 30 and intCount 20 give p=2. An intCount of 0 throws inside
					// the try, and the method returns the error result instead of a list.
					str.append("&p=" + (intStart/intCount+1));
					str.append("&page_size=" + intCount);
					str.append("&token=" + Customer.strAccessToken);

					result = new MyResult(HttpDAL.get(str.toString()));
					if(result.State){
						result = SResultDAL.getResult(context, str.toString(), result.Data.toString());
						// If the response data is not a JSONObject, the list stays empty and the
						// total stays 0.
						if(result.State && result.Data instanceof JSONObject){
							JSONObject jsonoData = (JSONObject)result.Data;
							// A "list" value of JSON null, or the text "null", is treated the same
							// as a missing list.
							if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")){
								JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
								STaskSpot taskspot = null;
								JSONObject jsonoTaskSpot = null;
								for(int intfor = 0; intfor < jsonaTaskSpot.length(); intfor++){
									// The per-item try drops only a malformed spot, so the
									// remaining spots are still parsed.
									try{
										taskspot = new STaskSpot();

										//STask
										jsonoTaskSpot = jsonaTaskSpot.getJSONObject(intfor);

										if(jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null")){
											taskspot.id = jsonoTaskSpot.getString("id");
										}
										if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")){
											// An event_pid of "0" marks the spot as the task
											// itself, so taskid takes the spot's own id. This only
											// works because id is read first.
											taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0") ? taskspot.id : jsonoTaskSpot.getString("event_pid");
										}
										if(jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null")){
											// The mapping is inverted: a flag of "1" stores delete
											// "0", and any other value stores "1".
											taskspot.delete = jsonoTaskSpot.getString("flag").equals("1") ? "0" : "1";
										}
										// tag is always non-null, even when the spot has no
										// tag_id.
										taskspot.tag = new STag();
										if(jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null")){
											taskspot.tagid = jsonoTaskSpot.getString("tag_id");
											if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")){
												taskspot.tag.id = taskspot.tagid;
												taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
											}else{
												// A tag without an inline name costs one extra
												// request per spot.
												result = getTagInfo(context, taskspot.tagid);
												if(result.State){
													taskspot.tag = (STag)result.Data;
												}else{
													taskspot.tag.id = taskspot.tagid;
													if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")){
														taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
													}
												}
											}
										}
										// is_private "1" maps to "private"; every other value maps
										// to "public".
										if(jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null")){
											taskspot.privacy = jsonoTaskSpot.getString("is_private").equals("1") ? "private" : "public";
										}
										
										if(jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null")){
											// An unconvertible create_time leaves datetime unset
											// rather than dropping the spot.
											try{ taskspot.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time"))); }catch(Exception ex){}
										}

										//STaskSpot
										if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null")){
											// The mapping is inverted here too: is_liked "1"
											// stores praise "0", and any other value stores "1".
											taskspot.praise = jsonoTaskSpot.getString("is_liked").equals("1") ? "0" : "1";
										}
										if(jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null")){
											taskspot.praisecount = jsonoTaskSpot.getString("likes");
										}
										if(jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null")){//创建者信息
											taskspot.owner = new STaskMember();
											if(jsonoTaskSpot.getString("owner_type").equals("1")){
												taskspot.owner.type = "teacher";
											}
											else if(jsonoTaskSpot.getString("owner_type").equals("2")){
												taskspot.owner.type = "student";
											}
											else if(jsonoTaskSpot.getString("owner_type").equals("3")){
												taskspot.owner.type = "parent";
											}
											if(jsonoTaskSpot.has("owner_id") && !jsonoTaskSpot.get("owner_id").toString().equals("null")){
												taskspot.owner.id = jsonoTaskSpot.getString("owner_id");
												// Inline owner data is used only when name, nick and
												// image are all present. Otherwise there is one
												// extra request per spot, and the fields stay unset
												// if that request fails.
												if(jsonoTaskSpot.has("owner_name") && !jsonoTaskSpot.get("owner_name").toString().equals("null")
												   && jsonoTaskSpot.has("owner_nick") && !jsonoTaskSpot.get("owner_nick").toString().equals("null")
												   && jsonoTaskSpot.has("owner_image_url") && !jsonoTaskSpot.get("owner_image_url").toString().equals("null")){
													taskspot.owner.name = jsonoTaskSpot.getString("owner_name");
													taskspot.owner.nick = jsonoTaskSpot.getString("owner_nick");
													taskspot.owner.face = jsonoTaskSpot.getString("owner_image_url");
												}else{
													if(taskspot.owner.type.equals("teacher")){
														result = STeacherDAL.getTeacherInfo(context, taskspot.owner.id);
														if(result.State){
															taskspot.owner.model = (STeacher)result.Data;
															taskspot.owner.name = ((STeacher)taskspot.owner.model).name;
															taskspot.owner.nick = ((STeacher)taskspot.owner.model).nick;
															taskspot.owner.face = ((STeacher)taskspot.owner.model).face;
														}
													}
													else if(taskspot.owner.type.equals("student")){
														result = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
														if(result.State){
															taskspot.owner.model = (SStudent)result.Data;
															taskspot.owner.name = ((SStudent)taskspot.owner.model).name;
															taskspot.owner.nick = ((SStudent)taskspot.owner.model).nick;
															taskspot.owner.face = ((SStudent)taskspot.owner.model).face;
														}
													}
													else if(taskspot.owner.type.equals("parent")){ // 家长信息通过学生接口获取
														// Parent details come from the student lookup and
														// are copied field by field into an SParent.
														result = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
														if(result.State){
															taskspot.owner.model = new SParent();
															((SParent)taskspot.owner.model).id = ((SStudent)result.Data).id;
															((SParent)taskspot.owner.model).name = ((SStudent)result.Data).name;
															((SParent)taskspot.owner.model).nick = ((SStudent)result.Data).nick;
															((SParent)taskspot.owner.model).face = ((SStudent)result.Data).face;
															taskspot.owner.name = ((SParent)taskspot.owner.model).name;
															taskspot.owner.nick = ((SParent)taskspot.owner.model).nick;
															taskspot.owner.face = ((SParent)taskspot.owner.model).face;
														}
													}
												}
											}
										}

										//member
										if(jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null")){
											JSONArray jsonaMember = jsonoTaskSpot.getJSONArray("member_list");
											JSONObject jsonoMember = null;
											STaskMember member = null;
											for(int intfor2 = 0; intfor2 < jsonaMember.length(); intfor2++){
												// A member that fails to parse is skipped without
												// dropping the spot it belongs to.
												try{
													jsonoMember = jsonaMember.getJSONObject(intfor2);

													member = new STaskMember();
													if(jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null")){
														if(jsonoMember.getString("owner_type").equals("1")){
															member.type = "teacher";
														}
														else if(jsonoMember.getString("owner_type").equals("2")){
															member.type = "student";
														}
														else if(jsonoMember.getString("owner_type").equals("3")){
															member.type = "parent";
														}
														if(jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null")){
															member.id = jsonoMember.getString("owner_id");
															if(jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null")
															   && jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null")
															   && jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null")){
																member.name = jsonoMember.getString("owner_name");
																member.nick = jsonoMember.getString("owner_nick");
																member.face = jsonoMember.getString("owner_image_url");
															}else{
																if(member.type.equals("teacher")){
																	result = STeacherDAL.getTeacherInfo(context, member.id);
																	if(result.State){
																		member.model = (STeacher)result.Data;
																		member.name = ((STeacher)member.model).name;
																		member.nick = ((STeacher)member.model).nick;
																		member.face = ((STeacher)member.model).face;
																	}
																}
																else if(member.type.equals("student")){
																	result = SStudentDAL.getStudentInfo(context, member.id);
																	if(result.State){
																		member.model = (SStudent)result.Data;
																		member.name = ((SStudent)member.model).name;
																		member.nick = ((SStudent)member.model).nick;
																		member.face = ((SStudent)member.model).face;
																	}
																}
																else if(member.type.equals("parent")){ // 家长信息通过学生接口获取
																	result = SStudentDAL.getStudentInfo(context, member.id);
																	if(result.State){
																		member.model = new SParent();
																		((SParent)member.model).id = ((SStudent)result.Data).id;
																		((SParent)member.model).name = ((SStudent)result.Data).name;
																		((SParent)member.model).nick = ((SStudent)result.Data).nick;
																		((SParent)member.model).face = ((SStudent)result.Data).face;
																		member.name = ((SParent)member.model).name;
																		member.nick = ((SParent)member.model).nick;
																		member.face = ((SParent)member.model).face;
																	}
																}
															}
														}
													}
													taskspot.members.add(member);
												}catch(Exception ex){}
											}
										}

										if(jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null")){
											taskspot.twitter = jsonoTaskSpot.getString("text");
										}

										// pictures is always non-null and holds at most the single
										// "picture" value.
										taskspot.pictures = new ArrayList<String>();
										if(jsonoTaskSpot.has("picture") && !jsonoTaskSpot.get("picture").toString().equals("null")){
											taskspot.pictures.add(jsonoTaskSpot.getString("picture"));
										}

										if(jsonoTaskSpot.has("voice") && !jsonoTaskSpot.get("voice").toString().equals("null")){
											taskspot.voice = jsonoTaskSpot.getString("voice");
										}

										if(jsonoTaskSpot.has("video") && !jsonoTaskSpot.get("video").toString().equals("null")){
											taskspot.video = jsonoTaskSpot.getString("video");
										}

										if(jsonoTaskSpot.has("video_cover") && !jsonoTaskSpot.get("video_cover").toString().equals("null")){
											taskspot.videocover = jsonoTaskSpot.getString("video_cover");
										}

										STaskSpots.add(taskspot);
									}catch(Exception ex){}
								}
							}
							if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")){
								JSONObject jsonoPage = jsonoData.getJSONObject("page");
								if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")){
									// A non-numeric total_rows throws to the outer catch. That
									// discards the whole page and returns the error result.
									CTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
								}
							}
						}
					}
					
					//合并本地场景
					if(intStart == 0){ //只在第一次访问时，去加载本地场景，在第二次（或以上）可以不去访问，因为第一次时已经加载了，在下一个分页时去读本地已经在前一个分页是初已经加载好的场景。
						// Local spots are merged only into the first page. The merged Code
						// replaces the server total, so paging counts include local spots.
						result = CTaskDAL.mergerCTaskSpotToSTaskSpot(context, strTaskID, CTotal, STaskSpots);
						if(result.State){
							CTotal = result.Code;
							STaskSpots = (ArrayList<STaskSpot>) result.Data;
						}
					}
				}
				else{
					//在没有网络的情况下，直接加载本地场景
					if(intStart == 0){ //只在第一次访问时，去加载本地场景，在第二次（或以上）可以不去访问，因为第一次时已经加载了，在下一个分页时去读本地已经在前一个分页是初已经加载好的场景。
						// Offline, only local spots are returned. Later pages come back empty with
						// a total of 0.
						result = CTaskDAL.getCTaskSpotToSTaskSpot(context, strTaskID);
						if(result.State){
							CTotal = result.Code;
							STaskSpots = (ArrayList<STaskSpot>) result.Data;
						}
					}
				}
			}
		}catch(Exception ex){ return new MyResult("STaskDAL->getTaskSpotListByTask", ex); }

		// Network and parse failures inside the item loops still reach this line with whatever was
		// collected so far.
		return MyResultDAL.success_5(CTotal, "", STaskSpots);
	}
}

package lib.dal.business.server;

import android.content.Context;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.net.UnknownHostException;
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
 * Server-side task data access. Methods return a MyResult instead of throwing, so callers check
 * State before they use Data.
 */
public class STaskDAL {

	/**
	 * 获取作业树节点
	 * 
	 * @param context
	 * @param strTaskID
	 *            作业ID
	 * @param strPrivacy
	 *            隐私开关 {""：全部}
	 * @param strOrder
	 *            排序
	 * @param intStart
	 *            条目开始下标
	 * @param intCount
	 *            条目数量
	 * @return 返回：作业树节点列表模型
	 */
	public static MyResult getTaskSpotListByTask(Context context, String strTaskID, String strPrivacy, String strOrder, int intStart, int intCount) {
		try {
			// IDs that start with "C" are read only from CTaskDAL, with no network request. Every
			// other ID goes to the web service.
			if (strTaskID.startsWith("C")) {
				// ···Client···
				ArrayList<STaskSpot> spots = new ArrayList<STaskSpot>();
				// Local spots fill only the first page. Any later page gets an empty list, so
				// paging past the start ends instead of repeating the same items.
				if (intStart == 0) {
					MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskSpot(context, strTaskID);
					if (resultTMP.State) {
						spots = (ArrayList<STaskSpot>) resultTMP.Data;
					}
				}
				// For local data the total is just the number of items returned, which is 0 if the
				// lookup failed.
				return MyResultDAL.success_5(spots.size(), "", spots);
			} else {
				// ···Server···
				if (!NetDAL.detect(context)) {
					// Thrown so the outer catch turns a missing network into an error result.
					throw new UnknownHostException();
				} else {
					MyResult result;
					// A new instance per call, because SimpleDateFormat is not thread-safe.
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 0.请求
					StringBuilder sbUrl = new StringBuilder();
					sbUrl.append(WS.strWebServiceURL(context) + "event/get_event_list_with_event");
					sbUrl.append("?event_id=" + strTaskID);
					sbUrl.append("&login_user_type=");
					// The role codes sent here (teacher 1, student 2, parent 3) are the same codes
					// read back from owner_type below. Admin sends an empty value, and any other
					// type appends nothing.
					if (Customer.strType.equals("admin")) {
						sbUrl.append("");
					} else if (Customer.strType.equals("teacher")) {
						sbUrl.append("1");
					} else if (Customer.strType.equals("student")) {
						sbUrl.append("2");
					} else if (Customer.strType.equals("parent")) {
						sbUrl.append("3");
					}
					sbUrl.append("&login_user_id=");
					if (Customer.strType.equals("admin")) {
						sbUrl.append("");
					} else if (Customer.strType.equals("teacher")) {
						sbUrl.append(Customer.strID);
					} else if (Customer.strType.equals("student")) {
						sbUrl.append(Customer.strID);
					} else if (Customer.strType.equals("parent")) {
						sbUrl.append(Customer.strID);
					}
					// An empty privacy value leaves out the filter, so all spots are returned.
					if (!strPrivacy.equals("")) {
						sbUrl.append("&is_private=" + strPrivacy);
					}
					// The page number is derived from the offset: start 20, count 10 gives p=3.
					// Integer division rounds down, so start 25 also gives p=3. A count of 0
					// throws ArithmeticException, which ends as an error result.
					sbUrl.append("&p=" + (intStart / intCount + 1));
					sbUrl.append("&page_size=" + intCount);
					sbUrl.append("&token=" + Customer.strAccessToken);
					// 1.连接
					result = new MyResult(HttpDAL.get(sbUrl.toString()));
					if (!result.State) {
						return result;
					}
					// 2.解析
					result = SResultDAL.getResult(context, sbUrl.toString(), result.Data.toString());
					// A successful response whose data is not an object is also passed back
					// unchanged.
					if (!result.State || !(result.Data instanceof JSONObject)) {
						return result;
					}
					JSONObject jsonoData = (JSONObject) result.Data;
					int totalrows = 0;
					ArrayList<STaskSpot> spots = new ArrayList<STaskSpot>();
					// Comparing the text to "null" rejects JSON null as well as the literal string
					// "null".
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
						for (int i = 0; i < jsonaTaskSpot.length(); i++) {
							// Each spot is parsed inside its own try, so one bad entry is dropped
							// and the rest are kept.
							try {
								STaskSpot taskspot = new STaskSpot();
								JSONObject jsonoTaskSpot = jsonaTaskSpot.getJSONObject(i);
								if (jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null")) {
									taskspot.id = jsonoTaskSpot.getString("id");
								}
								if (jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")) {
									// A parent ID of "0" marks a top-level spot, which then
									// becomes its own task. This depends on id being read first.
									taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0") ? taskspot.id : jsonoTaskSpot.getString("event_pid");
								}
								if (jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null")) {
									// The mapping is inverted: flag "1" stores delete "0", and any
									// other value stores "1".
									taskspot.delete = jsonoTaskSpot.getString("flag").equals("1") ? "0" : "1";
								}
								// tag is never null, even when the spot has no tag_id.
								taskspot.tag = new STag();
								if (jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null")) {
									taskspot.tagid = jsonoTaskSpot.getString("tag_id");
									if (jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")) {
										taskspot.tag.id = taskspot.tagid;
										taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
									} else {
										// When the name is missing, one extra request is made per
										// spot. If it fails, the tag keeps only its ID.
										MyResult resultTMP = getTagInfo(context, taskspot.tagid);
										if (resultTMP.State) {
											taskspot.tag = (STag) resultTMP.Data;
										} else {
											taskspot.tag.id = taskspot.tagid;
											if (jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")) {
												taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
											}
										}
									}
								}
								if (jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null")) {
									// Only "1" counts as private. Any other present value becomes
									// "public".
									taskspot.privacy = jsonoTaskSpot.getString("is_private").equals("1") ? "private" : "public";
								}
								if (jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null")) {
									try {
										taskspot.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time")));
									} catch (Exception e) {
										// unparsable time: leave datetime unset
									}
								}
								if (jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null")) {
									// Inverted like flag: is_liked "1" stores praise "0".
									taskspot.praise = jsonoTaskSpot.getString("is_liked").equals("1") ? "0" : "1";
								}
								if (jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null")) {
									taskspot.praisecount = jsonoTaskSpot.getString("likes");
								}
								if (jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null")) {
									// owner stays unset when owner_type is missing.
									taskspot.owner = new STaskMember();
									if (jsonoTaskSpot.getString("owner_type").equals("1")) {
										taskspot.owner.type = "teacher";
									} else if (jsonoTaskSpot.getString("owner_type").equals("2")) {
										taskspot.owner.type = "student";
									} else if (jsonoTaskSpot.getString("owner_type").equals("3")) {
										taskspot.owner.type = "parent";
									}
									if (jsonoTaskSpot.has("owner_id") && !jsonoTaskSpot.get("owner_id").toString().equals("null")) {
										taskspot.owner.id = jsonoTaskSpot.getString("owner_id");
										// All three display fields must be present. Otherwise one
										// profile request is made per owner.
										if (jsonoTaskSpot.has("owner_name") && !jsonoTaskSpot.get("owner_name").toString().equals("null")
												&& jsonoTaskSpot.has("owner_nick") && !jsonoTaskSpot.get("owner_nick").toString().equals("null")
												&& jsonoTaskSpot.has("owner_image_url") && !jsonoTaskSpot.get("owner_image_url").toString().equals("null")) {
											taskspot.owner.name = jsonoTaskSpot.getString("owner_name");
											taskspot.owner.nick = jsonoTaskSpot.getString("owner_nick");
											taskspot.owner.face = jsonoTaskSpot.getString("owner_image_url");
										} else if (taskspot.owner.type.equals("teacher")) {
											MyResult resultTMP = STeacherDAL.getTeacherInfo(context, taskspot.owner.id);
											if (resultTMP.State) {
												taskspot.owner.model = (STeacher) resultTMP.Data;
												taskspot.owner.name = ((STeacher) taskspot.owner.model).name;
												taskspot.owner.nick = ((STeacher) taskspot.owner.model).nick;
												taskspot.owner.face = ((STeacher) taskspot.owner.model).face;
											}
										} else if (taskspot.owner.type.equals("student")) {
											MyResult resultTMP = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
											if (resultTMP.State) {
												taskspot.owner.model = (SStudent) resultTMP.Data;
												taskspot.owner.name = ((SStudent) taskspot.owner.model).name;
												taskspot.owner.nick = ((SStudent) taskspot.owner.model).nick;
												taskspot.owner.face = ((SStudent) taskspot.owner.model).face;
											}
										} else if (taskspot.owner.type.equals("parent")) {
											// Parent profiles are fetched through the student
											// lookup and copied field by field into an SParent.
											MyResult resultTMP = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
											if (resultTMP.State) {
												taskspot.owner.model = new SParent();
												((SParent) taskspot.owner.model).id = ((SStudent) resultTMP.Data).id;
												((SParent) taskspot.owner.model).name = ((SStudent) resultTMP.Data).name;
												((SParent) taskspot.owner.model).nick = ((SStudent) resultTMP.Data).nick;
												((SParent) taskspot.owner.model).face = ((SStudent) resultTMP.Data).face;
												taskspot.owner.name = ((SParent) taskspot.owner.model).name;
												taskspot.owner.nick = ((SParent) taskspot.owner.model).nick;
												taskspot.owner.face = ((SParent) taskspot.owner.model).face;
											}
										}
									}
								}
								// Members are added even when owner_type or owner_id is missing,
								// and such members keep empty fields.
								if (jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null")) {
									JSONArray jsonaMember = jsonoTaskSpot.getJSONArray("member_list");
									for (int j = 0; j < jsonaMember.length(); j++) {
										// A member that fails to parse is skipped without dropping
										// its spot.
										try {
											JSONObject jsonoMember = jsonaMember.getJSONObject(j);
											STaskMember member = new STaskMember();
											if (jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null")) {
												if (jsonoMember.getString("owner_type").equals("1")) {
													member.type = "teacher";
												} else if (jsonoMember.getString("owner_type").equals("2")) {
													member.type = "student";
												} else if (jsonoMember.getString("owner_type").equals("3")) {
													member.type = "parent";
												}
												if (jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null")) {
													member.id = jsonoMember.getString("owner_id");
													if (jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null")
															&& jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null")
															&& jsonoMember.has("owner_image_url")
															&& !jsonoMember.get("owner_image_url").toString().equals("null")) {
														member.name = jsonoMember.getString("owner_name");
														member.nick = jsonoMember.getString("owner_nick");
														member.face = jsonoMember.getString("owner_image_url");
													} else if (member.type.equals("teacher")) {
														MyResult resultTMP = STeacherDAL.getTeacherInfo(context, member.id);
														if (resultTMP.State) {
															member.model = (STeacher) resultTMP.Data;
															member.name = ((STeacher) member.model).name;
															member.nick = ((STeacher) member.model).nick;
															member.face = ((STeacher) member.model).face;
														}
													} else if (member.type.equals("student")) {
														MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
														if (resultTMP.State) {
															member.model = (SStudent) resultTMP.Data;
															member.name = ((SStudent) member.model).name;
															member.nick = ((SStudent) member.model).nick;
															member.face = ((SStudent) member.model).face;
														}
													} else if (member.type.equals("parent")) {
														MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
														if (resultTMP.State) {
															member.model = new SParent();
															((SParent) member.model).id = ((SStudent) resultTMP.Data).id;
															((SParent) member.model).name = ((SStudent) resultTMP.Data).name;
															((SParent) member.model).nick = ((SStudent) resultTMP.Data).nick;
															((SParent) member.model).face = ((SStudent) resultTMP.Data).face;
															member.name = ((SParent) member.model).name;
															member.nick = ((SParent) member.model).nick;
															member.face = ((SParent) member.model).face;
														}
													}
												}
											}
											taskspot.members.add(member);
										} catch (Exception e) {
											// skip a member that fails to parse
										}
									}
								}
								if (jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null")) {
									taskspot.twitter = jsonoTaskSpot.getString("text");
								}
								// pictures is never null and holds at most the single "picture"
								// value.
								taskspot.pictures = new ArrayList<String>();
								if (jsonoTaskSpot.has("picture") && !jsonoTaskSpot.get("picture").toString().equals("null")) {
									taskspot.pictures.add(jsonoTaskSpot.getString("picture"));
								}
								if (jsonoTaskSpot.has("voice") && !jsonoTaskSpot.get("voice").toString().equals("null")) {
									taskspot.voice = jsonoTaskSpot.getString("voice");
								}
								if (jsonoTaskSpot.has("video") && !jsonoTaskSpot.get("video").toString().equals("null")) {
									taskspot.video = jsonoTaskSpot.getString("video");
								}
								if (jsonoTaskSpot.has("video_cover") && !jsonoTaskSpot.get("video_cover").toString().equals("null")) {
									taskspot.videocover = jsonoTaskSpot.getString("video_cover");
								}
								spots.add(taskspot);
							} catch (Exception e) {
								// skip a task spot that fails to parse
							}
						}
					}
					if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
						JSONObject jsonoPage = jsonoData.getJSONObject("page");
						if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
							// A non-numeric total throws, and the outer catch turns the whole call
							// into an error. With no page block the total stays 0.
							totalrows = Integer.valueOf(jsonoPage.getString("total_rows"));
						}
					}
					// On the first page, local spots are merged into the server list. The merge's
					// Code replaces the total. If the merge fails, the server list and total are
					// kept.
					if (intStart == 0) {
						MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskSpot(context, strTaskID, totalrows, spots);
						if (resultTMP.State) {
							totalrows = resultTMP.Code;
							spots = (ArrayList<STaskSpot>) resultTMP.Data;
						}
					}
					return MyResultDAL.success_5(totalrows, "", spots);
				}
			}
		} catch (Exception e) {
			// Any exception, including no network, becomes an error result tagged with this
			// method.
			return new MyResult("STaskDAL->getTaskSpotListByTask", e);
		}
	}

}

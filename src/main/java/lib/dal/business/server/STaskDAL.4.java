package lib.dal.business.server;

import android.content.Context;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.User;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SParent;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STeacher;
import lib.model.table.MUCTaskSpot;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-side task operations. Each method catches its own exceptions and returns a MyResult
 * instead of throwing, so callers check State rather than catching.
 */
public class STaskDAL {

	/**
	 * Updates a task spot either in local client storage or on the server, depending on the ID
	 * prefix. A null ID or list ends in the catch below, so the caller gets an error result rather
	 * than an exception.
	 */
	public static MyResult modifyTaskSpot(Context mContext, String strTaskSpotID, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTwitter, String strDateTime) {
		MyResult modelResult = null;

		try {
			// IDs prefixed with "C" belong to task spots stored on the client
			if (strTaskSpotID.startsWith("C")) {
				// The local key is the ID with "C" removed, e.g. "C42" is looked up as "42".
				MUCTaskSpot modelUCTaskSpot = MUCTaskSpotDAL.getByID(strTaskSpotID.replace("C", ""));

				for (int intfor = 0; intfor < strTeacherIDs.size(); intfor++) {
					try {
						if (modelUCTaskSpot.MU_TeacherIDs.equals("")) {
							if (modelUCTaskSpot.MU_TeacherIDs.equals("")) {
								modelUCTaskSpot.MU_TeacherIDs += strTeacherIDs.get(intfor);
							} else {
								modelUCTaskSpot.MU_TeacherIDs += "," + strTeacherIDs.get(intfor);
							}
						}
					} catch (Exception exception) {
					}
				}

				for (int intfor = 0; intfor < strStudentIDs.size(); intfor++) {
					try {
						if (modelUCTaskSpot.MU_StudentIDs.equals("")) {
							if (modelUCTaskSpot.MU_StudentIDs.equals("")) {
								modelUCTaskSpot.MU_StudentIDs += strStudentIDs.get(intfor);
							} else {
								modelUCTaskSpot.MU_StudentIDs += "," + strStudentIDs.get(intfor);
							}
						}
					} catch (Exception exception) {
					}
				}

				for (int intfor = 0; intfor < strParentIDs.size(); intfor++) {
					try {
						if (modelUCTaskSpot.MU_ParentIDs.equals("")) {
							if (modelUCTaskSpot.MU_ParentIDs.equals("")) {
								modelUCTaskSpot.MU_ParentIDs += strParentIDs.get(intfor);
							} else {
								modelUCTaskSpot.MU_ParentIDs += "," + strParentIDs.get(intfor);
							}
						}
					} catch (Exception exception) {
					}
				}

				modelUCTaskSpot.MU_Twitter = strTwitter;

				modelResult = new MyResult(MUCTaskSpotDAL.update(modelUCTaskSpot));
			} else {
				// The connectivity check runs before the request. Throwing UnknownHostException
				// sends the no-network case through the same catch as any other failure.
				if (!NetDAL.detect(mContext)) {
					throw new UnknownHostException();
				}

				StringBuilder stringURL = new StringBuilder();
				stringURL.append(WS.strWebServiceURL(mContext) + "event/modify_event");

				StringBuilder stringBuilderParams = new StringBuilder();
				// The body is form-style key=value pairs joined by "&", in the order the server
				// receives them.
				stringBuilderParams.append("event_id=" + strTaskSpotID);
				stringBuilderParams.append("&text=" + strTwitter);
				stringBuilderParams.append("&create_time=" + strDateTime);
				// ID lists are sent comma-joined, e.g. ["3","7"] gives "teacher_ids=3,7". An empty
				// list still sends the key with an empty value.
				stringBuilderParams.append("&teacher_ids=");
				if (strTeacherIDs.size() > 0) {
					stringBuilderParams.append(strTeacherIDs.get(0));
					for (int intfor = 1; intfor < strTeacherIDs.size(); intfor++) {
						try {
							stringBuilderParams.append("," + strTeacherIDs.get(intfor));
						} catch (Exception exception) {
						}
					}
				}
				stringBuilderParams.append("&member_ids=");
				if (strStudentIDs.size() > 0) {
					stringBuilderParams.append(strStudentIDs.get(0));
					for (int intfor = 1; intfor < strStudentIDs.size(); intfor++) {
						try {
							stringBuilderParams.append("," + strStudentIDs.get(intfor));
						} catch (Exception exception) {
						}
					}
				}
				stringBuilderParams.append("&parent_ids=");
				if (strParentIDs.size() > 0) {
					stringBuilderParams.append(strParentIDs.get(0));
					for (int intfor = 1; intfor < strParentIDs.size(); intfor++) {
						try {
							stringBuilderParams.append("," + strParentIDs.get(intfor));
						} catch (Exception exception) {
						}
					}
				}
				stringBuilderParams.append("&token=" + Customer.strAccessToken);

				// SResultDAL turns the raw POST response into a MyResult, so a server-side failure
				// comes back with State false.
				modelResult = SResultDAL.getResult(mContext, stringURL.toString(), HttpDAL.post(stringURL.toString(), stringBuilderParams.toString()));
			}
		} catch (Exception e) {
			modelResult = new MyResult("STaskDAL->deleteTaskSpot", e);
		}
		return modelResult;

	}

	/**
	 * Deletes a task spot locally for "C"-prefixed IDs, otherwise on the server. On the server
	 * path, success requires the response to carry an event_pid, which is returned through
	 * success_4.
	 */
	public static MyResult deleteTaskSpot(Context mContext, String strTaskSpotID) {
		MyResult modelResult = null;

		try {
			if (strTaskSpotID.startsWith("C")) {
				modelResult = CTaskDAL.deleteCTaskSpot(User.strUserID, User.strIP, User.strMAC, strTaskSpotID.replace("C", ""));

				boolean blnState = modelResult.State;
				modelResult = MyResultDAL.success_2();
			} else {
				if (!NetDAL.detect(mContext)) {
					throw new UnknownHostException();
				}

				StringBuilder stringURL = new StringBuilder();
				stringURL.append(WS.strWebServiceURL(mContext) + "event/del_event");
				// Unlike modify, delete sends its parameters as a GET query string.
				stringURL.append("?event_id=" + strTaskSpotID);
				stringURL.append("&token=" + Customer.strAccessToken);

				modelResult = new MyResult(HttpDAL.get(stringURL.toString()));
				// If the GET itself fails, its failed result is returned without being parsed.
				if (modelResult.State) {
					modelResult = SResultDAL.getResult(mContext, stringURL.toString(), modelResult.Data.toString());

					if (modelResult.State) {
						if (modelResult.Data instanceof JSONObject) {
							JSONObject jsonoTaskSpot = (JSONObject) modelResult.Data;
							// JSON null stringifies as "null", so this test treats a missing key
							// and an explicit null alike.
							if (jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")) {
								modelResult = MyResultDAL.success_4(1, jsonoTaskSpot.getString("event_pid"));
								return modelResult;
							}
						}
						// A successful response without a usable event_pid object is still
						// reported as a failure.
						modelResult = MyResultDAL.defeat("deleteTaskSpot", 1);
					}
				}
			}
		} catch (Exception e) {
			modelResult = new MyResult("STaskDAL->deleteTaskSpot", e);
		}
		return modelResult;
	}

	/**
	 * Fetches one page of hot tasks with their stats. Data is the task list, and the total row
	 * count goes into success_5.
	 */
	public static MyResult getTaskStatListByHot(Context mContext, String strLastRefreshDateTime, int intStart, int intCount) {
		MyResult modelResult = null;

		try {
			if (!NetDAL.detect(mContext)) {
				throw new UnknownHostException();
			}

			// The formatter is created per call, so it is never shared across threads.
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			StringBuilder stringURL = new StringBuilder();
			stringURL.append(WS.strWebServiceURL(mContext) + "event/get_hot_event_list_with_stats");
			// Converts an offset to a 1-based page by integer division, e.g. start 20 and count 10
			// give p=3, and start 15 and count 10 give p=2. A count of 0 throws, and the outer
			// catch turns that into an error result.
			stringURL.append("?p=" + (intStart / intCount + 1));
			stringURL.append("&page_size=" + intCount);
			stringURL.append("&token=" + Customer.strAccessToken);

			modelResult = new MyResult(HttpDAL.get(stringURL.toString()));
			if (modelResult.State) {
				modelResult = SResultDAL.getResult(mContext, stringURL.toString(), modelResult.Data.toString());
				if (modelResult.State) {
					if (modelResult.Data instanceof JSONObject) {
						JSONObject jsonoResult = (JSONObject) modelResult.Data;

						int intTotalCount = 0;

						ArrayList<STask> TaskStats = new ArrayList<STask>();
						// "list" holding JSON null is treated like an absent list and yields an
						// empty page.
						if (jsonoResult.has("list") && !jsonoResult.get("list").toString().equals("null")) {
							JSONArray jsonaTask = jsonoResult.getJSONArray("list");
							for (int intfor = 0; intfor < jsonaTask.length(); intfor++) {
								try {

									STask modelTask = new STask();

									JSONObject jsonoTask = null;
									try {
										jsonoTask = jsonaTask.getJSONObject(intfor);

										if (jsonoTask.has("event_id") && !jsonoTask.get("event_id").toString().equals("null")) {
											modelTask.id = jsonoTask.getString("event_id");
										}

										if (jsonoTask.has("flag") && !jsonoTask.get("flag").toString().equals("null")) {
											// The mapping is inverted: flag "1" gives delete "0",
											// and any other value gives delete "1".
											modelTask.delete = jsonoTask.getString("flag").equals("1") ? "0" : "1";
										}

										// A fresh STag is set even without tag_id, so tag is
										// non-null for every parsed task.
										modelTask.tag = new STag();
										if (jsonoTask.has("tag_id") && !jsonoTask.get("tag_id").toString().equals("null")) {
											modelTask.tagid = jsonoTask.getString("tag_id");

											if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
												modelTask.tag.id = modelTask.tagid;
												modelTask.tag.title = jsonoTask.getString("tag_name");
											} else {
												// Without an inline tag_name, a separate tag lookup
												// is made. If it fails, the tag keeps only its id.
												MyResult resultTMP = getTagInfo(mContext, modelTask.tagid);
												if (resultTMP.State) {
													modelTask.tag = (STag) resultTMP.Data;
												} else {
													modelTask.tag.id = modelTask.tagid;

													if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
														modelTask.tag.title = jsonoTask.getString("tag_name");
													}
												}
											}
										}

										if (jsonoTask.has("is_star") && !jsonoTask.get("is_star").toString().equals("null")) {
											modelTask.star = jsonoTask.getString("is_star");
										}

										if (jsonoTask.has("is_private") && !jsonoTask.get("is_private").toString().equals("null")) {
											// Only "1" counts as private; any other value is
											// public.
											modelTask.privacy = jsonoTask.getString("is_private").equals("1") ? "private" : "public";
										}

										// getInt throws on a non-numeric count, and the catch
										// below then drops the whole task.
										if (jsonoTask.has("event_count") && !jsonoTask.get("event_count").toString().equals("null")) {
											modelTask.spotcount = jsonoTask.getInt("event_count");
										}
										if (jsonoTask.has("text_count") && !jsonoTask.get("text_count").toString().equals("null")) {
											modelTask.twittercount = jsonoTask.getInt("text_count");
										}
										if (jsonoTask.has("picture_count") && !jsonoTask.get("picture_count").toString().equals("null")) {
											modelTask.picturecount = jsonoTask.getInt("picture_count");
										}
										if (jsonoTask.has("voice_count") && !jsonoTask.get("voice_count").toString().equals("null")) {
											modelTask.voicecount = jsonoTask.getInt("voice_count");
										}
										if (jsonoTask.has("video_count") && !jsonoTask.get("video_count").toString().equals("null")) {
											modelTask.videocount = jsonoTask.getInt("video_count");
										}

										if (jsonoTask.has("start_time") && !jsonoTask.get("start_time").toString().equals("null")) {
											try {
												// A timestamp that fails to convert leaves the field
												// unset and does not drop the task.
												modelTask.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(Long.valueOf(jsonoTask.getLong("start_time"))));
											} catch (Exception exception) {
											}
										}
										if (jsonoTask.has("end_time") && !jsonoTask.get("end_time").toString().equals("null")) {
											try {
												modelTask.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(Long.valueOf(jsonoTask.getLong("end_time"))));
											} catch (Exception exception) {
											}
										}

										if (jsonoTask.has("first_text") && !jsonoTask.get("first_text").toString().equals("null")) {
											modelTask.firsttwitter = jsonoTask.getString("first_text");
										}
										if (jsonoTask.has("first_picture") && !jsonoTask.get("first_picture").toString().equals("null")) {
											modelTask.firstpicture = jsonoTask.getString("first_picture");
										}
										if (jsonoTask.has("first_voice") && !jsonoTask.get("first_voice").toString().equals("null")) {
											modelTask.firstvoice = jsonoTask.getString("first_voice");
										}
										if (jsonoTask.has("first_video") && !jsonoTask.get("first_video").toString().equals("null")) {
											modelTask.firstvideo = jsonoTask.getString("first_video");
										}
										if (jsonoTask.has("first_video_cover") && !jsonoTask.get("first_video_cover").toString().equals("null")) {
											modelTask.firstvideocover = jsonoTask.getString("first_video_cover");
										}

										// Covers hold up to four picture URLs in first-to-fourth
										// order. Empty strings are skipped as well as nulls.
										if (jsonoTask.has("first_picture") && !jsonoTask.get("first_picture").toString().equals("null") && !jsonoTask.get("first_picture").toString().equals("")) {
											modelTask.covers.add(jsonoTask.getString("first_picture"));
										}
										if (jsonoTask.has("second_picture") && !jsonoTask.get("second_picture").toString().equals("null") && !jsonoTask.get("second_picture").toString().equals("")) {
											modelTask.covers.add(jsonoTask.getString("second_picture"));
										}
										if (jsonoTask.has("third_picture") && !jsonoTask.get("third_picture").toString().equals("null") && !jsonoTask.get("third_picture").toString().equals("")) {
											modelTask.covers.add(jsonoTask.getString("third_picture"));
										}
										if (jsonoTask.has("fourth_picture") && !jsonoTask.get("fourth_picture").toString().equals("null") && !jsonoTask.get("fourth_picture").toString().equals("")) {
											modelTask.covers.add(jsonoTask.getString("fourth_picture"));
										}

										// owner_type codes: "1" is teacher, "2" is student, "3" is
										// parent. Any other code leaves type unset.
										if (jsonoTask.has("owner_type") && !jsonoTask.get("owner_type").toString().equals("null")) {

											modelTask.owner = new STaskMember();

											if (jsonoTask.getString("owner_type").equals("1")) {
												modelTask.owner.type = "teacher";
											} else if (jsonoTask.getString("owner_type").equals("2")) {
												modelTask.owner.type = "student";
											} else if (jsonoTask.getString("owner_type").equals("3")) {
												modelTask.owner.type = "parent";
											}

											if (jsonoTask.has("owner_id") && !jsonoTask.get("owner_id").toString().equals("null")) {
												modelTask.owner.id = jsonoTask.getString("owner_id");

												// Inline owner details are used only when name, nick
												// and image are all present. Otherwise a per-owner
												// lookup is made, and if it fails those fields stay
												// unset.
												if (jsonoTask.has("owner_name") && !jsonoTask.get("owner_name").toString().equals("null") && jsonoTask.has("owner_nick") && !jsonoTask.get("owner_nick").toString().equals("null")
														&& jsonoTask.has("owner_image_url") && !jsonoTask.get("owner_image_url").toString().equals("null")) {
													modelTask.owner.name = jsonoTask.getString("owner_name");
													modelTask.owner.nick = jsonoTask.getString("owner_nick");
													modelTask.owner.face = jsonoTask.getString("owner_image_url");
												} else {

													if (modelTask.owner.type.equals("teacher")) {
														MyResult resultTMP = STeacherDAL.getTeacherInfo(mContext, modelTask.owner.id);

														if (resultTMP.State) {
															modelTask.owner.model = (STeacher) resultTMP.Data;
															modelTask.owner.name = ((STeacher) modelTask.owner.model).name;
															modelTask.owner.face = ((STeacher) modelTask.owner.model).face;
														}
													} else if (modelTask.owner.type.equals("student")) {
														MyResult resultTMP = SStudentDAL.getStudentInfo(mContext, modelTask.owner.id);

														if (resultTMP.State) {
															modelTask.owner.model = (SStudent) resultTMP.Data;
															modelTask.owner.name = ((SStudent) modelTask.owner.model).name;
															modelTask.owner.face = ((SStudent) modelTask.owner.model).face;
														}
													} else if (modelTask.owner.type.equals("parent")) {
														MyResult resultTMP = SStudentDAL.getStudentInfo(mContext, modelTask.owner.id);

														if (resultTMP.State) {
															// The owner model is a new SParent filled from the
															// fetched SStudent fields, so model holds an SParent
															// for parent owners.
															modelTask.owner.model = new SParent();
															((SParent) modelTask.owner.model).id = ((SStudent) resultTMP.Data).id;
															((SParent) modelTask.owner.model).name = ((SStudent) resultTMP.Data).name;
															((SParent) modelTask.owner.model).face = ((SStudent) resultTMP.Data).face;
															modelTask.owner.name = ((SParent) modelTask.owner.model).name;
															modelTask.owner.face = ((SParent) modelTask.owner.model).face;
														}
													}
												}
											}
										}

										// Members follow the same type codes and the same
										// inline-or-lookup rule as the owner. Each member without
										// full inline details can cost one extra lookup.
										if (jsonoTask.has("member_list") && !jsonoTask.get("member_list").toString().equals("null")) {
											JSONArray jsonaMember = jsonoTask.getJSONArray("member_list");
											for (int intforTM = 0; intforTM < jsonaMember.length(); intforTM++) {
												try {
													JSONObject jsonoMember = jsonaMember.getJSONObject(intforTM);

													STaskMember modelTaskMember = new STaskMember();

													if (jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null")) {

														if (jsonoMember.getString("owner_type").equals("1")) {
															modelTaskMember.type = "teacher";
														} else if (jsonoMember.getString("owner_type").equals("2")) {
															modelTaskMember.type = "student";
														} else if (jsonoMember.getString("owner_type").equals("3")) {
															modelTaskMember.type = "parent";
														}

														if (jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null")) {
															modelTaskMember.id = jsonoMember.getString("owner_id");

															if (jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null") && jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null")
																	&& jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null")) {
																modelTaskMember.name = jsonoMember.getString("owner_name");
																modelTaskMember.nick = jsonoMember.getString("owner_nick");
																modelTaskMember.face = jsonoMember.getString("owner_image_url");
															} else {

																if (modelTaskMember.type.equals("teacher")) {
																	MyResult resultTMP = STeacherDAL.getTeacherInfo(mContext, modelTaskMember.id);

																	if (resultTMP.State) {
																		modelTaskMember.model = (STeacher) resultTMP.Data;
																		modelTaskMember.name = ((STeacher) modelTaskMember.model).name;
																		modelTaskMember.nick = ((STeacher) modelTaskMember.model).nick;
																		modelTaskMember.face = ((STeacher) modelTaskMember.model).face;
																	}
																} else if (modelTaskMember.type.equals("student")) {
																	MyResult resultTMP = SStudentDAL.getStudentInfo(mContext, modelTaskMember.id);

																	if (resultTMP.State) {
																		modelTaskMember.model = (SStudent) resultTMP.Data;
																		modelTaskMember.name = ((SStudent) modelTaskMember.model).name;
																		modelTaskMember.nick = ((SStudent) modelTaskMember.model).nick;
																		modelTaskMember.face = ((SStudent) modelTaskMember.model).face;
																	}
																} else if (modelTaskMember.type.equals("parent")) {
																	MyResult resultTMP = SStudentDAL.getStudentInfo(mContext, modelTaskMember.id);

																	if (resultTMP.State) {
																		modelTaskMember.model = new SParent();
																		((SParent) modelTaskMember.model).id = ((SStudent) resultTMP.Data).id;
																		((SParent) modelTaskMember.model).name = ((SStudent) resultTMP.Data).name;
																		((SParent) modelTaskMember.model).nick = ((SStudent) resultTMP.Data).nick;
																		((SParent) modelTaskMember.model).face = ((SStudent) resultTMP.Data).face;
																		modelTaskMember.name = ((SParent) modelTaskMember.model).name;
																		modelTaskMember.nick = ((SParent) modelTaskMember.model).nick;
																		modelTaskMember.face = ((SParent) modelTaskMember.model).face;
																	}
																}
															}
														}
													}

													// A member that throws while parsing is skipped, and
													// the rest of the list continues.
													modelTask.members.add(modelTaskMember);
												} catch (Exception exception) {
												}
											}
										}
									} catch (Exception exception) {
										// a task that fails to parse is skipped
										continue;
									}

									try {
										TaskStats.add(modelTask);
									} catch (Exception exception) {
									}
								} catch (Exception exception) {
								}
							}
						}

						// The total defaults to 0 when "page" or "total_rows" is absent. A
						// non-numeric total_rows throws and turns the whole call into an error
						// result.
						if (jsonoResult.has("page") && !jsonoResult.get("page").toString().equals("null")) {
							JSONObject jsonoPage = jsonoResult.getJSONObject("page");
							if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
								intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}

						// The list may be shorter than page_size because tasks that fail to parse
						// are skipped. Callers paging by count should use the returned total.
						modelResult = MyResultDAL.success_5(intTotalCount, "", TaskStats);
					}
				}
			}
		} catch (Exception e) {
			modelResult = new MyResult("STaskDAL->getTaskStatList002ByTeacher", e);
		}
		return modelResult;
	}

}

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
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;
import lib.model.table.MUCTaskSpot;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-side task access. Every public method catches its own exceptions and reports them in a
 * MyResult rather than throwing.
 */
public class STaskDAL {

	/**
	 * Task info. IDs starting with "C" are local tasks; they are read from the
	 * local store when offline or not yet uploaded.
	 * 
	 * @param context 
	 * @param strTaskID 
	 * @return getMyResult(bln,str,STask)
	 */
	public static MyResult getTaskInfo(Context context, String strTaskID) {
		
		MyResult myresult = null;
		
		try{
			if(strTaskID.startsWith("C")) {
				// String.replace drops every "C" in the ID, not just the prefix, so a local ID is
				// expected to contain no other "C".
				MUCTaskSpot modelCTask = MUCTaskSpotDAL.getByID(strTaskID.replace("C", ""));
				
				if(!NetDAL.detect(context)) {
					myresult = CTaskDAL.coverCTaskSpotToSTask(context, modelCTask);
					if(myresult.State) {
						STask modelTask = (STask) myresult.Data;						
						// The merge result is overwritten, so a local task is returned as success
						// with modelTask whether or not the merge succeeded.
						myresult = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
						myresult = MyResultDAL.success_5(1, "", modelTask);						
					}
					return myresult;
				}
				else {
					// An empty _MU_ExtendID9 means the local task has not been uploaded, so it is
					// built from the local store. Otherwise it holds the server ID, and the method
					// falls through to fetch that ID from the server.
					if(modelCTask._MU_ExtendID9.equals("")) {
						myresult = CTaskDAL.coverCTaskSpotToSTask(context, modelCTask);
						if(myresult.State) {
							STask modelTask = (STask) myresult.Data;						
							myresult = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);							
							myresult = MyResultDAL.success_5(1, "", modelTask);
						}
						return myresult;
					}
					else strTaskID = modelCTask._MU_ExtendID9;
				}
			}
			
			// A server task cannot be read offline. The exception is caught below and returned as
			// a failed MyResult, never thrown to the caller.
			if(!NetDAL.detect(context)) throw new UnknownHostException();
				
			//init
			SimpleDateFormat sdfTmp;
			MyResult myresultTmp;
			sdfTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
			String strURL;
			strURL = WS.strWebServiceURL(context) + "event/get_event";
			strURL += "?event_id=" + strTaskID;
			strURL += "&token=" + Customer.strAccessToken;
			
			myresult = new MyResult(HttpDAL.get(strURL));
			if(myresult.State == false) return myresult;
			
			myresult = SResultDAL.getResult(context, strURL, myresult.Data.toString());
			if(myresult.State == false) return myresult;
			
			// A successful result whose Data is not a JSONObject is returned unchanged with State
			// still true, so callers must check the type of Data.
			if(!(myresult.Data instanceof JSONObject)) return myresult;
			
			//DAL
			STask modelTask = new STask();
			JSONObject jsonoTask = (JSONObject)myresult.Data;
			
			// A JSON null prints as "null", so this also treats the literal string "null" as
			// absent. The same guard is used for every field below.
			if(jsonoTask.has("id") == true
			&& jsonoTask.get("id").toString().equals("null") == false) {
				modelTask.id = jsonoTask.getString("id");
			}
			
			modelTask.tag = new STag();
			if(jsonoTask.has("tag_id") == true
			&& jsonoTask.get("tag_id").toString().equals("null") == false) {
				modelTask.tagid = jsonoTask.getString("tag_id");
				if(jsonoTask.has("tag_name") == true
				&& jsonoTask.get("tag_name").toString().equals("null") == false) {
					modelTask.tag.id = modelTask.tagid;
					modelTask.tag.title = jsonoTask.getString("tag_name");
				}
				else{
					// There is no tag_name, so the full tag is fetched. If that fails,
					// modelTask.tag stays the empty STag created above, with no id.
					myresultTmp = getTagInfo(context, modelTask.tagid);
					if(myresultTmp.State) modelTask.tag = (STag) myresultTmp.Data; 
					else{	
						if(jsonoTask.has("tag_name") == true
						&& jsonoTask.get("tag_name").toString().equals("null") == false) {
							modelTask.tag.title = jsonoTask.getString("tag_name");
						}
					}
				}
			}		
			if(jsonoTask.has("is_star") == true
			&& jsonoTask.get("is_star").toString().equals("null") == false) {
				modelTask.star = jsonoTask.getString("is_star");
			}	
			if(jsonoTask.has("is_private") == true
			&& jsonoTask.get("is_private").toString().equals("null") == false) {
				// Only "1" means private. Any other value, including "0", maps to "public".
				modelTask.privacy = jsonoTask.getString("is_private").equals("1")? "private":"public";
			}
			if(jsonoTask.has("create_time") == true
			&& jsonoTask.get("create_time").toString().equals("null") == false) {
				// An unparsable create_time is ignored and leaves startdatetime unset.
				try {
					modelTask.startdatetime = sdfTmp.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("create_time")));
				} catch (Exception ex) { }
			}
			// enddatetime is also taken from create_time, so both hold the same formatted value.
			if(jsonoTask.has("create_time") == true
			&& jsonoTask.get("create_time").toString().equals("null") == false) {
				try {
					modelTask.enddatetime = sdfTmp.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("create_time")));
				} catch (Exception ex) { }
			}	
			if(jsonoTask.has("event_detail_url") == true
			&& jsonoTask.get("event_detail_url").toString().equals("null") == false) {
				modelTask.url = jsonoTask.getString("event_detail_url");
			}
			
			if(jsonoTask.has("owner_type") == true
			&& jsonoTask.get("owner_type").toString().equals("null") == false) {
				modelTask.owner = new STaskMember();
				// Owner type codes: 1 is teacher, 2 is student, 3 is parent. Any other code leaves
				// type as STaskMember sets it.
				if(jsonoTask.getString("owner_type").equals("1")) modelTask.owner.type = "teacher";
				else if(jsonoTask.getString("owner_type").equals("2")) modelTask.owner.type = "student";
				else if(jsonoTask.getString("owner_type").equals("3")) modelTask.owner.type = "parent";

				if(jsonoTask.has("owner_id") == true
				&& jsonoTask.get("owner_id").toString().equals("null") == false) {
					modelTask.owner.id = jsonoTask.getString("owner_id");
					// The inline profile is used only when name, nick and image URL are all
					// present. Otherwise the full profile is fetched by type, and a failed fetch
					// leaves those fields unset.
					if(jsonoTask.has("owner_name") == true
					&& jsonoTask.get("owner_name").toString().equals("null") == false
					&& jsonoTask.has("owner_nick") == true
					&& jsonoTask.get("owner_nick").toString().equals("null") == false
					&& jsonoTask.has("owner_image_url") == true
					&& jsonoTask.get("owner_image_url").toString().equals("null") == false) {
						modelTask.owner.name = jsonoTask.getString("owner_name");
						modelTask.owner.nick = jsonoTask.getString("owner_nick");
						modelTask.owner.face = jsonoTask.getString("owner_image_url");	
					}
					else{
						if(modelTask.owner.type.equals("teacher")) {
							myresultTmp = STeacherDAL.getTeacherInfo(context, modelTask.owner.id);
							if(myresultTmp.State) {
								modelTask.owner.model = (STeacher) myresultTmp.Data;
								modelTask.owner.name = ((STeacher)modelTask.owner.model).name;
								modelTask.owner.nick = ((STeacher)modelTask.owner.model).nick;
								modelTask.owner.face = ((STeacher)modelTask.owner.model).face;
							}
						}
						else if(modelTask.owner.type.equals("student")) {
							myresultTmp = SStudentDAL.getStudentInfo(context, modelTask.owner.id);
							if(myresultTmp.State) {
								modelTask.owner.model = (SStudent) myresultTmp.Data;
								modelTask.owner.name = ((SStudent)modelTask.owner.model).name;
								modelTask.owner.nick = ((SStudent)modelTask.owner.model).nick;
								modelTask.owner.face = ((SStudent)modelTask.owner.model).face;
							}
						}
						else if(modelTask.owner.type.equals("parent")) {
							// A parent profile is read through getStudentInfo and copied field by
							// field into a new SParent.
							myresultTmp = SStudentDAL.getStudentInfo(context, modelTask.owner.id);
							if(myresultTmp.State) {
								modelTask.owner.model = new SParent();
								((SParent)modelTask.owner.model).id = ((SStudent) myresultTmp.Data).id; 
								((SParent)modelTask.owner.model).name = ((SStudent) myresultTmp.Data).name;
								((SParent)modelTask.owner.model).nick = ((SStudent) myresultTmp.Data).nick;
								((SParent)modelTask.owner.model).face = ((SStudent) myresultTmp.Data).face;
								modelTask.owner.name = ((SParent)modelTask.owner.model).name;
								modelTask.owner.nick = ((SParent)modelTask.owner.model).nick;
								modelTask.owner.face = ((SParent)modelTask.owner.model).face;
							}
						}
					}				
				}
			}		
			if(jsonoTask.has("member_list") == true
			&& jsonoTask.get("member_list").toString().equals("null") == false) {
				JSONArray jsonaMember = jsonoTask.getJSONArray("member_list");
				JSONObject jsonoMember;
				for(int i=0;i<jsonaMember.length();i++) {
					// The try wraps each entry, so a malformed member is skipped without aborting
					// the rest of the list.
					try {
						jsonoMember = jsonaMember.getJSONObject(i);
						
						STaskMember modelMember = new STaskMember();
						// A member without owner_type is still added, but with all fields left at
						// their defaults.
						if(jsonoMember.has("owner_type") == true
						&& jsonoMember.get("owner_type").toString().equals("null") == false) {
							if(jsonoMember.getString("owner_type").equals("1")) modelMember.type = "teacher";
							else if(jsonoMember.getString("owner_type").equals("2")) modelMember.type = "student";
							else if(jsonoMember.getString("owner_type").equals("3")) modelMember.type = "parent";
							
							// The owner's id, model, name and face are copied in as defaults. A
							// member with owner_type but no owner_id therefore keeps the owner's
							// identity. nick is not copied.
							modelMember.id = modelTask.owner.id;
							modelMember.model = modelTask.owner.model;
							modelMember.name = modelTask.owner.name;
							modelMember.face = modelTask.owner.face;
							
							if(jsonoMember.has("owner_id") == true
							&& jsonoMember.get("owner_id").toString().equals("null") == false) {
								modelMember.id = jsonoMember.getString("owner_id");
								if(jsonoMember.has("owner_name") == true
								&& jsonoMember.get("owner_name").toString().equals("null") == false
								&& jsonoMember.has("owner_nick") == true
								&& jsonoMember.get("owner_nick").toString().equals("null") == false
								&& jsonoMember.has("owner_image_url") == true
								&& jsonoMember.get("owner_image_url").toString().equals("null") == false) {
									modelMember.name = jsonoMember.getString("owner_name");
									modelMember.nick = jsonoMember.getString("owner_nick");
									modelMember.face = jsonoMember.getString("owner_image_url");	
								}
								else{
									if(modelMember.type.equals("teacher")) {
										myresultTmp = STeacherDAL.getTeacherInfo(context, modelMember.id);
										if(myresultTmp.State) {
											modelMember.model = (STeacher) myresultTmp.Data;
											modelMember.name = ((STeacher)modelMember.model).name;
											modelMember.nick = ((STeacher)modelMember.model).nick;
											modelMember.face = ((STeacher)modelMember.model).face;
										}
									}
									else if(modelMember.type.equals("student")) {
										myresultTmp = SStudentDAL.getStudentInfo(context, modelMember.id);
										if(myresultTmp.State) {
											modelMember.model = (SStudent) myresultTmp.Data;
											modelMember.name = ((SStudent)modelMember.model).name;
											modelMember.nick = ((SStudent)modelMember.model).nick;
											modelMember.face = ((SStudent)modelMember.model).face;
										}
									}
									else if(modelMember.type.equals("parent")) {
										myresultTmp = SStudentDAL.getStudentInfo(context, modelMember.id);
										if(myresultTmp.State) {
											modelMember.model = new SParent();
											((SParent)modelMember.model).id = ((SStudent) myresultTmp.Data).id; 
											((SParent)modelMember.model).name = ((SStudent) myresultTmp.Data).name;
											((SParent)modelMember.model).nick = ((SStudent) myresultTmp.Data).nick;
											((SParent)modelMember.model).face = ((SStudent) myresultTmp.Data).face;
											modelMember.name = ((SParent)modelMember.model).name;
											modelMember.nick = ((SParent)modelMember.model).nick;
											modelMember.face = ((SParent)modelMember.model).face;
										}
									}
								}				
							}
						}
						
						// Members are added in server order, after any entries STask already
						// holds.
						modelTask.members.add(modelMember);
					} catch (Exception ex) { }
				}
			}	
			
			// Task.Spots // 显示一个Task详情/首条Spot
			modelTask.spots = new ArrayList<STaskSpot>();
			// The task's own content becomes a single spot. Its id is the task id, and it never
			// holds more than one entry here.
			modelTask.spots.add(new STaskSpot());
			modelTask.spots.get(0).id = modelTask.id;
			if(jsonoTask.has("text") == true
			&& jsonoTask.get("text").toString().equals("null") == false) {
				modelTask.spots.get(0).twitter= jsonoTask.getString("text");
			}	
			modelTask.spots.get(0).pictures = new ArrayList<String>();
			if(jsonoTask.has("picture") == true
			&& jsonoTask.get("picture").toString().equals("null") == false) {
				// The server sends one picture, so this list holds at most one URL.
				modelTask.spots.get(0).pictures.add(jsonoTask.getString("picture"));
			}
			if(jsonoTask.has("voice") == true
			&& jsonoTask.get("voice").toString().equals("null") == false) {
				modelTask.spots.get(0).voice = jsonoTask.getString("voice");
			}
			if(jsonoTask.has("video") == true
			&& jsonoTask.get("video").toString().equals("null") == false) {
				modelTask.spots.get(0).video = jsonoTask.getString("video");
			}
			if(jsonoTask.has("video_cover") == true
			&& jsonoTask.get("video_cover").toString().equals("null") == false) {
				modelTask.spots.get(0).videocover = jsonoTask.getString("video_cover");
			}
			if(jsonoTask.has("is_liked") == true
			&& jsonoTask.get("is_liked").toString().equals("null") == false) {
				// praise stores the inverse of is_liked: "1" becomes "0" and anything else becomes
				// "1".
				modelTask.spots.get(0).praise = jsonoTask.getString("is_liked").equals("1")? "0":"1";
			}
			if(jsonoTask.has("likes") == true
			&& jsonoTask.get("likes").toString().equals("null") == false) {
				modelTask.spots.get(0).praisecount = jsonoTask.getString("likes");
			}
			// The spot shares the owner and member objects with the task, so changing one changes
			// the other.
			modelTask.spots.get(0).owner = modelTask.owner;
			for(int i=0;i<modelTask.members.size();i++) {
				try{modelTask.spots.get(0).members.add(modelTask.members.get(i));}catch (Exception ex) { }
			}
				
			// Local spot data is merged in. modelTask is replaced only when the merge succeeds,
			// and the call reports success either way.
			myresult = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
			if(myresult.State) modelTask = (STask) myresult.Data; 
			myresult = MyResultDAL.success_5(1, "", modelTask);
		}
		catch(Exception ex){ 
			myresult = new MyResult("STaskDAL->getTaskInfo", ex); 
		}
		
		return myresult;
	}
	
	/**
	 * Task statistics, filled into a new STask.
	 * 
	 * @param context 
	 * @param strTaskID 
	 * @return getMyResult(bln,str,STask)
	 */
	public static MyResult getTaskStatInfo(Context context, String strTaskID) {
		
		MyResult myresult = null;
		
		try{
			// A fresh STask is filled here. Use the overload below to add statistics to an
			// existing task.
			myresult = getTaskStatInfo(context, strTaskID, new STask());
			
		}
		catch(Exception ex){ 
			myresult = new MyResult("STaskDAL->getTaskStatInfo", ex); 
		}
		
		return myresult;
	}
	public static MyResult getTaskStatInfo(Context context, String strTaskID, STask modelTask) {
		
		MyResult myresult = null;
		
		try{
			// Offline is not an error here. The task comes back unchanged as success, unlike
			// getTaskInfo, which fails offline.
			if(!NetDAL.detect(context)) return MyResultDAL.success_5(1, "", modelTask);
				
			//init
			MyResult myresultTmp;
	
			String strURL;
			strURL = WS.strWebServiceURL(context) + "event/get_event_with_first";
			strURL += "?event_id=" + strTaskID;
			strURL += "&token=" + Customer.strAccessToken;
			
			myresult = new MyResult(HttpDAL.get(strURL));
			if(myresult.State == false) return myresult;
			
			myresult = SResultDAL.getResult(context, strURL, myresult.Data.toString());
			if(myresult.State == false) return myresult;
			
			// As in getTaskInfo, a non-object payload is returned as-is with State true.
			if(!(myresult.Data instanceof JSONObject)) return myresult;
			
			//DAL
			JSONObject jsonoTask = (JSONObject)myresult.Data;
			
			if(jsonoTask.has("text") == true
			&& jsonoTask.get("text").toString().equals("null") == false) {
				modelTask.firsttwitter = jsonoTask.getString("text");
			}
			if(jsonoTask.has("picture") == true
			&& jsonoTask.get("picture").toString().equals("null") == false) {
				modelTask.firstpicture = jsonoTask.getString("picture");
			}
			if(jsonoTask.has("voice") == true
			&& jsonoTask.get("voice").toString().equals("null") == false) {
				modelTask.firstvoice = jsonoTask.getString("voice");
			}
			if(jsonoTask.has("video") == true
			&& jsonoTask.get("video").toString().equals("null") == false) {
				modelTask.firstvideo = jsonoTask.getString("video");
			}
			if(jsonoTask.has("video_cover") == true
			&& jsonoTask.get("video_cover").toString().equals("null") == false) {
				modelTask.firstvideocover = jsonoTask.getString("video_cover");
			}
			
			if(jsonoTask.has("event_count") == true
			&& jsonoTask.get("event_count").toString().equals("null") == false) {
				// getInt throws on a non-numeric count, which ends the whole call as a failed
				// MyResult with the fields set so far discarded.
				modelTask.spotcount = jsonoTask.getInt("event_count");
			}
			if(jsonoTask.has("text_count") == true
			&& jsonoTask.get("text_count").toString().equals("null") == false) {
				modelTask.twittercount = jsonoTask.getInt("text_count");
			}
			if(jsonoTask.has("picture_count") == true
			&& jsonoTask.get("picture_count").toString().equals("null") == false) {
				modelTask.picturecount = jsonoTask.getInt("picture_count");
			}
			if(jsonoTask.has("voice_count") == true
			&& jsonoTask.get("voice_count").toString().equals("null") == false) {
				modelTask.voicecount = jsonoTask.getInt("voice_count");
			}
			if(jsonoTask.has("video_count") == true
			&& jsonoTask.get("video_count").toString().equals("null") == false) {
				modelTask.videocount = jsonoTask.getInt("video_count");
			}
				
			// Up to four covers are added in order first to fourth. Empty strings are skipped as
			// well as nulls. They are appended to any covers the passed STask already holds.
			if(jsonoTask.has("first_picture") == true
			&& jsonoTask.get("first_picture").toString().equals("null") == false
			&& jsonoTask.get("first_picture").toString().equals("") == false) 
				modelTask.covers.add(jsonoTask.getString("first_picture"));
			if(jsonoTask.has("second_picture") == true
			&& jsonoTask.get("second_picture").toString().equals("null") == false
			&& jsonoTask.get("second_picture").toString().equals("") == false) 
				modelTask.covers.add(jsonoTask.getString("second_picture"));
			if(jsonoTask.has("third_picture") == true
			&& jsonoTask.get("third_picture").toString().equals("null") == false
			&& jsonoTask.get("third_picture").toString().equals("") == false) 
				modelTask.covers.add(jsonoTask.getString("third_picture"));
			if(jsonoTask.has("fourth_picture") == true
			&& jsonoTask.get("fourth_picture").toString().equals("null") == false
			&& jsonoTask.get("fourth_picture").toString().equals("") == false) 
				modelTask.covers.add(jsonoTask.getString("fourth_picture"));						
			
			// The merge result is kept in a separate variable so a failed merge does not replace
			// the success result built below.
			myresultTmp = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
			if(myresultTmp.State) modelTask = (STask) myresultTmp.Data; 
			myresult = MyResultDAL.success_5(1, "", modelTask);
		}
		catch(Exception ex){ 
			myresult = new MyResult("STaskDAL->getTaskStatInfo", ex); 
		}
		
		return myresult;
	}
	
	public static MyResult deleteTask(Context context, String strTaskID) {
		
		MyResult myresult = null;
		
		try{
			// The network is required even for local tasks, so a local task cannot be deleted
			// offline.
			if(!NetDAL.detect(context)) throw new UnknownHostException();
			
			if(strTaskID.startsWith("C")) {
				// The local delete result is discarded and success_2 is always returned for "C"
				// IDs.
				myresult = CTaskDAL.deleteCTaskSpot(
					User.strUserID, User.strIP, User.strMAC, strTaskID.replace("C", ""));
				myresult = MyResultDAL.success_2();
				
			} else {
				String strURL;
				strURL = WS.strWebServiceURL(context) + "event/del_event_all";
				strURL += "?event_id=" + strTaskID;
				strURL += "&token=" + Customer.strAccessToken;
				// The raw HTTP result is returned without passing through SResultDAL.getResult, so
				// a server-side error body can still report State true.
				myresult = new MyResult(HttpDAL.get(strURL));
			}
		}
		catch(Exception ex){
			myresult = new MyResult("STaskDAL->deleteTask", ex);
		}
		
		return myresult;
	}
}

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
 * Loads task spots from the web service and maps the JSON into STaskSpot models. Every public
 * method returns a MyResult and reports failures through it rather than by throwing.
 */
public class STaskDAL {

	/**
	 * Same query using the access token stored in Customer. Any exception becomes an error result
	 * instead of propagating.
	 */
	public static MyResult getTaskSpotListByTeacher(Context context, String strTeacherID, String strDate, String strStar, String strPublic, String strTagID, String strOrder, int intStart, int intCount)
	{
		MyResult result;
		
		try
		{
			result = getTaskSpotListByTeacher(context,Customer.strAccessToken, strTeacherID, strDate, strStar, strPublic, strTagID, strOrder, intStart, intCount);
		}
		catch(Exception ex)
		{
			result = new MyResult("STaskDAL->getTaskSpotListByTeacher", ex);
		}
		
		return result;
	}
	public static MyResult getTaskSpotListByTeacher(Context context,String strAccessToken, String strTeacherID, String strDate, String strStar, String strPublic, String strTagID, String strOrder, int intStart, int intCount)
	{
		MyResult result;
		
		try
		{
			// With no network, the request is not attempted, and the outer catch reports an
			// UnknownHostException.
			if(NetDAL.detect(context) == false)
			{
				throw new UnknownHostException();
			}
			
			int intTotalRows = 0;
			ArrayList<STaskSpot> spots = new ArrayList<STaskSpot>();
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "event/get_event_list");
			sbUrl.append("?teacher_id=" + strTeacherID);
			sbUrl.append("&event_pid=-1");
			sbUrl.append("&login_user_type=");
			// Admin and teacher both log in as type 1. Any other Customer.strType leaves the
			// parameter empty.
			if(Customer.strType.equals("admin"))
			{
				sbUrl.append("1");
			}
			else if(Customer.strType.equals("teacher"))
			{
				sbUrl.append("1");
			}
			else if(Customer.strType.equals("student"))
			{
				sbUrl.append("2");
			}
			else if(Customer.strType.equals("parent"))
			{
				sbUrl.append("3");
			}
			sbUrl.append("&login_user_id=");
			if(Customer.strType.equals("admin"))
			{
				// An admin has no own id sent here; the teacher id being browsed is used instead.
				sbUrl.append(strTeacherID);
			}
			else if(Customer.strType.equals("teacher"))
			{
				sbUrl.append(Customer.strID);
			}
			else if(Customer.strType.equals("student"))
			{
				sbUrl.append(Customer.strID);
			}
			else if(Customer.strType.equals("parent"))
			{
				sbUrl.append(Customer.strID);
			}
			// Empty filter strings are left out of the query. A null filter throws and ends in the
			// error result.
			if(strDate.equals("") == false)
			{
				sbUrl.append("&dateline="+strDate);
			}
			if(strStar.equals("") == false)
			{
				sbUrl.append("&is_star="+strStar);
			}
			if(strPublic.equals("") == false)
			{
				sbUrl.append("&is_private="+strPublic);
			}
			if(strTagID.equals("") == false)
			{
				sbUrl.append("&tag_id="+strTagID);
			}
			// Page numbers start at 1 and are derived from the row offset, e.g. intStart 40 with
			// intCount 20 gives p=3. An offset that is not a multiple rounds down (30 and 20 give
			// p=2). An intCount of 0 throws, and the outer catch turns that into an error result.
			sbUrl.append("&p="+(intStart / intCount + 1));
			sbUrl.append("&page_size="+intCount);
			sbUrl.append("&token="+strAccessToken);
			
			result = new MyResult(HttpDAL.get(sbUrl.toString()));
			
			if(result.State == false)
			{
				return result;
			}
			
			// The raw body goes to SResultDAL.getResult with the URL. Processing continues only
			// when its Data is a JSONObject; otherwise that result is returned as is.
			result = SResultDAL.getResult(context, sbUrl.toString(), result.Data.toString());
			
			if(result.State == false)
			{
				return result;
			}
			
			if(!(result.Data instanceof JSONObject))
			{
				return result;
			}
			
			JSONObject jsonoData = (JSONObject) result.Data;
			
			// 返回数据包含多个Key
			if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null"))
			{
				JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
				
				for(int i = 0; i < jsonaTaskSpot.length(); i++)
				{
					// Each item is parsed in its own try, so a malformed item is dropped silently
					// and the remaining items still load.
					try
					{
						STaskSpot taskspot = new STaskSpot();
						JSONObject jsonoTaskSpot = jsonaTaskSpot.getJSONObject(i);
						
						if(jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null"))
						{
							taskspot.id = jsonoTaskSpot.getString("id");
						}
						if(jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null"))
						{
							// The mapping is inverted: flag "1" gives delete "0", and any other
							// flag value gives "1".
							taskspot.delete = jsonoTaskSpot.getString("flag").equals("1")?"0":"1";
						}
						if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null"))
						{
							// An event_pid of "0" means the spot is its own task, so taskid takes
							// the spot's id. This relies on "id" having been read above.
							taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0")?taskspot.id:jsonoTaskSpot.getString("event_pid");
						}
						// tag is never null after this line, even when the item has no tag_id.
						taskspot.tag = new STag();
						if(jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null"))
						{
							taskspot.tagid = jsonoTaskSpot.getString("tag_id");
							if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
							{
								taskspot.tag.id = taskspot.tagid;
								taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
							}
							else
							{
								// Without a tag_name, the tag is looked up over the network. If
								// that lookup fails, only the id is kept.
								MyResult resultTMP = getTagInfo(context,taskspot.tagid);
								
								if(resultTMP.State)
								{
									taskspot.tag = (STag) resultTMP.Data;
								}
								else
								{
									taskspot.tag.id = taskspot.tagid;
									if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
									{
										taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
									}
								}
							}
						}
						if(jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null"))
						{
							taskspot.privacy = jsonoTaskSpot.getString("is_private").equals("1")?"private":"public";
						}
						if(jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null"))
						{
							try
							{
								// An unparsable create_time leaves datetime unset rather than
								// dropping the item.
								taskspot.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time")));
							}
							catch(Exception ex)
							{
							}
						}
						if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null"))
						{
							// Also inverted: is_liked "1" gives praise "0", and anything else
							// gives "1".
							taskspot.praise = jsonoTaskSpot.getString("is_liked").equals("1")?"0":"1";
						}
						if(jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null"))
						{
							taskspot.praisecount = jsonoTaskSpot.getString("likes");
						}
						if(jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null"))
						{
							taskspot.owner = new STaskMember();
							
							if(jsonoTaskSpot.getString("owner_type").equals("1"))
							{
								taskspot.owner.type = "teacher";
							}
							else if(jsonoTaskSpot.getString("owner_type").equals("2"))
							{
								taskspot.owner.type = "student";
							}
							else if(jsonoTaskSpot.getString("owner_type").equals("3"))
							{
								taskspot.owner.type = "parent";
							}
							if(jsonoTaskSpot.has("owner_id") && !jsonoTaskSpot.get("owner_id").toString().equals("null"))
							{
								taskspot.owner.id = jsonoTaskSpot.getString("owner_id");
								
								// Owner details are taken inline only when name, nick and image
								// URL are all present. Otherwise they are fetched once per item by
								// owner type, which is an extra network call.
								if(jsonoTaskSpot.has("owner_name") && !jsonoTaskSpot.get("owner_name").toString().equals("null")
										&& jsonoTaskSpot.has("owner_nick") && !jsonoTaskSpot.get("owner_nick").toString().equals("null")
										&& jsonoTaskSpot.has("owner_image_url") && !jsonoTaskSpot.get("owner_image_url").toString().equals("null"))
								{
									taskspot.owner.name = jsonoTaskSpot.getString("owner_name");
									taskspot.owner.nick = jsonoTaskSpot.getString("owner_nick");
									taskspot.owner.face = jsonoTaskSpot.getString("owner_image_url");
								}
								else if(taskspot.owner.type.equals("teacher"))
								{
									MyResult resultTMP = STeacherDAL.getTeacherInfo(context, taskspot.owner.id);
									
									if(resultTMP.State)
									{
										taskspot.owner.model = (STeacher) resultTMP.Data;
										
										taskspot.owner.name = ((STeacher) taskspot.owner.model).name;
										taskspot.owner.nick = ((STeacher) taskspot.owner.model).nick;
										taskspot.owner.face = ((STeacher) taskspot.owner.model).face;
									}
								}
								else if(taskspot.owner.type.equals("student"))
								{
									MyResult resultTMP = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
									
									if(resultTMP.State)
									{
										taskspot.owner.model = (SStudent) resultTMP.Data;
										
										taskspot.owner.name = ((SStudent) taskspot.owner.model).name;
										taskspot.owner.nick = ((SStudent) taskspot.owner.model).nick;
										taskspot.owner.face = ((SStudent) taskspot.owner.model).face;
									}
								}
								else if(taskspot.owner.type.equals("parent"))
								{
									// A parent owner is fetched through getStudentInfo, and its
									// id, name, nick and face are copied into a new SParent.
									MyResult resultTMP = SStudentDAL.getStudentInfo(context, taskspot.owner.id);
									
									if(resultTMP.State)
									{
										taskspot.owner.model = new SParent();
										((SParent)taskspot.owner.model).id = ((SStudent)resultTMP.Data).id;
										((SParent)taskspot.owner.model).name = ((SStudent)resultTMP.Data).name;
										((SParent)taskspot.owner.model).nick = ((SStudent)resultTMP.Data).nick;
										((SParent)taskspot.owner.model).face = ((SStudent)resultTMP.Data).face;
										
										taskspot.owner.name = ((SParent) taskspot.owner.model).name;
										taskspot.owner.nick = ((SParent) taskspot.owner.model).nick;
										taskspot.owner.face = ((SParent) taskspot.owner.model).face;
									}
								}
							}
						}
						if(jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null"))
						{
							JSONArray jsonaMember = jsonoTaskSpot.getJSONArray("member_list");
							
							for(int j = 0; j < jsonaMember.length(); j++)
							{
								// A malformed member entry is skipped without affecting the rest
								// of the item.
								try
								{
									JSONObject jsonoMember = jsonaMember.getJSONObject(j);
									STaskMember member = new STaskMember();
									
									if(jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null"))
									{
										if(jsonoMember.getString("owner_type").equals("1"))
										{
											member.type = "teacher";
										}
										else if(jsonoMember.getString("owner_type").equals("2"))
										{
											member.type = "student";
										}
										else if(jsonoMember.getString("owner_type").equals("3"))
										{
											member.type = "parent";
										}
										if(jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null"))
										{
											member.id = jsonoMember.getString("owner_id");
											
											if(jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null")
													&& jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null")
													&& jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null"))
											{
												member.name = jsonoMember.getString("owner_name");
												member.nick = jsonoMember.getString("owner_nick");
												member.face = jsonoMember.getString("owner_image_url");
											}
											else if(member.type.equals("teacher"))
											{
												MyResult resultTMP = STeacherDAL.getTeacherInfo(context, member.id);
												
												if(resultTMP.State)
												{
													member.model = (STeacher) resultTMP.Data;
													
													member.name = ((STeacher) member.model).name;
													member.nick = ((STeacher) member.model).nick;
													member.face = ((STeacher) member.model).face;
												}
											}
											else if(member.type.equals("student"))
											{
												MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
												
												if(resultTMP.State)
												{
													member.model = (SStudent) resultTMP.Data;
													
													member.name = ((SStudent) member.model).name;
													member.nick = ((SStudent) member.model).nick;
													member.face = ((SStudent) member.model).face;
												}
											}
											else if(member.type.equals("parent"))
											{
												MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
												
												if(resultTMP.State)
												{
													member.model = new SParent();
													((SParent)member.model).id = ((SStudent)resultTMP.Data).id;
													((SParent)member.model).name = ((SStudent)resultTMP.Data).name;
													((SParent)member.model).nick = ((SStudent)resultTMP.Data).nick;
													((SParent)member.model).face = ((SStudent)resultTMP.Data).face;
													
													member.name = ((SParent) member.model).name;
													member.nick = ((SParent) member.model).nick;
													member.face = ((SParent) member.model).face;
												}
											}
										}
									}
									
									// A member is added even when its type, id or details could
									// not be resolved.
									taskspot.members.add(member);
								}
								catch(Exception ex)
								{
								}
							}
						}
						if(jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null"))
						{
							taskspot.twitter = jsonoTaskSpot.getString("text");
						}
						
						// Only a single "picture" value is read, so the list holds zero or one
						// entry.
						taskspot.pictures = new ArrayList<String>();
						if(jsonoTaskSpot.has("picture") && !jsonoTaskSpot.get("picture").toString().equals("null"))
						{
							taskspot.pictures.add(jsonoTaskSpot.getString("picture"));
						}
						if(jsonoTaskSpot.has("voice") && !jsonoTaskSpot.get("voice").toString().equals("null"))
						{
							taskspot.voice = jsonoTaskSpot.getString("voice");
						}
						if(jsonoTaskSpot.has("video") && !jsonoTaskSpot.get("video").toString().equals("null"))
						{
							taskspot.video = jsonoTaskSpot.getString("video");
						}
						if(jsonoTaskSpot.has("video_cover") && !jsonoTaskSpot.get("video_cover").toString().equals("null"))
						{
							taskspot.videocover = jsonoTaskSpot.getString("video_cover");
						}
						
						spots.add(taskspot);
					}
					catch(Exception ex)
					{
					}
				}
			}
			
			if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
			{
				JSONObject jsonoPage = jsonoData.getJSONObject("page");
				
				if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
				{
					// A non-numeric total_rows throws outside the per-item try, so the whole call
					// returns an error result.
					intTotalRows = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
			
			// Locally stored spots are merged only when the first page is loaded. On success, the
			// merge's Code replaces the total row count and its Data replaces the list.
			if(intStart == 0)
			{
				MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskSpotByTeacher(context, strTeacherID, intTotalRows, spots);
				
				if(resultTMP.State)
				{
					intTotalRows = resultTMP.Code;
					spots = (ArrayList<STaskSpot>) resultTMP.Data;
				}
			}
			
			// On success, Code carries the total row count and Data carries the spot list.
			result = MyResultDAL.success_5(intTotalRows, "", spots);
		}
		catch(Exception ex)
		{
			result = new MyResult("STaskDAL->getTaskSpotListByTeacher", ex);
		}
		
		return result;
	}

}

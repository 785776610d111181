/*
 * Wraps the web service's task and tag endpoints and turns their JSON replies into STag, STask,
 * STaskSpot and STaskMember models, mixing in spots kept in the device's own table. A typical call
 * builds a URL or form body from its arguments, the static Customer token, type and ID, and
 * WS.strWebServiceURL. It sends the request through HttpDAL and passes the reply text to
 * SResultDAL.getResult, then reads Data as a JSONObject field by field. IDs starting with "C" name
 * local spots, which are read, written or deleted through CTaskDAL, MUCTaskSpotDAL and
 * DBMUCTaskSpotDAL. Tag lists are cached under one "taglist" key in the "customer" preferences for
 * offline use, and most paged lists add local spots only on the page requested with intStart 0.
 */
package lib.dal.business.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.DataBase;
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
 * Data access for tags and task IDs from the web service. Every public method catches all
 * exceptions and returns them as a failed MyResult tagged with the method name, so callers get a
 * result instead of a throw.
 *
 * Loads the spots of a task as STaskSpot lists. Local ("C") tasks are read from the device, and
 * server tasks are paged from the web service with local spots merged into the first page. The
 * result carries the total in Code and the list in Data.
 */
public class STaskDAL {

	/**
	 * 获取组织的标签列表
	 * 
	 * @param strOrgID	组织ID
	 * @param strOrder	排序方式
	 * @param intStart	获取标签开始索引
	 * @param intCount	获取标签数量
	 */
	public static MyResult getTagListByOrg(Context context, String strOrgID, String strOrder, int intStart, int intCount)
	{
		// Stays null only if no branch assigns it; every path below either returns early or
		// reassigns it before the final return.
		MyResult myResult = null;
		
		try {
			// The request is a plain GET; every value is appended as is, so the caller's IDs and
			// the token travel as given, without any encoding.
			StringBuilder sbUri = new StringBuilder();
			// The same get_tag_lists endpoint serves the organisation, teacher and student
			// variants; only the filter key in the next line differs between them.
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			sbUri.append("?organization_id=" + strOrgID);
			// The page number is 1-based and comes from integer division: intStart 0 with intCount
			// 20 gives p=1, intStart 45 gives 45/20=2, so p=3. An intCount of 0 throws
			// ArithmeticException, which the outer catch turns into a failed result.
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			// Customer.strAccessToken is read at call time, so whichever token is current when the
			// call runs is the one sent.
			sbUri.append("&token=" + Customer.strAccessToken);
			
			// Holds the reply body to parse, whether it comes live from the network or from the
			// cache; an empty value counts as "nothing cached".
			String sResult = "";
			
			// Online, the live reply replaces the cache; offline, the last cached list is parsed
			// instead. The cache key is shared by all three tag-list methods and getTagInfo, so
			// offline this returns whatever list was saved last, even one fetched for another
			// organisation, teacher or student.
			if(NetDAL.detect(context)) //如果网络正常
			{
				// HttpDAL.get's return is wrapped into a MyResult; a failed transport result goes
				// back to the caller as is, before anything is written to the cache.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        // The preferences file is opened in private mode, so only this app can read the
		        // cached tag list.
		        Editor editor = preferences.edit();
		        // Stores the raw reply text, not the parsed list, so each later read has to run it
		        // through SResultDAL.getResult again.
		        editor.putString("taglist", myResult.Data.toString());

		        // commit() writes synchronously and reports whether the write took; only then is
		        // the body copied into sResult. If the write fails, sResult stays empty and that
		        // empty text is what gets parsed below.
		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				// An empty string comes back as the default when no list has been cached yet,
				// which is the signal tested just below.
				sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	// With no network and no cache, the call fails as if the host could not be
		        	// reached; the outer catch wraps this into a failed MyResult tagged with this
		        	// method.
		        	throw new UnknownHostException();
		        }
			}
			
			// Live and cached bodies go through the same parser, which also gets the current
			// request URL, even when the cached text was fetched under a different URL.
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
			// When parsing fails, or Data is not a JSONObject, the block is skipped and the
			// parser's own result falls through to the final return unchanged.
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					// From here on Data is treated as an object with "list" and "page" keys; any
					// other shape yields an empty list with total 0.
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					int intCountTmp = 0;
					ArrayList<STag> listTags = new ArrayList<STag>();
					JSONArray jsonaTag = null;
					JSONObject jsonoTag = null;
					STag objTag = null;
					
					if(jsonoData.has("list"))
					{	
						// A JSON null stringifies as "null", so this skips a key that is present
						// but null; jsonaTag then stays null and the loop below never runs.
						if(!jsonoData.get("list").toString().equals("null"))
						{
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}

					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							// Each tag is parsed in its own try, so one malformed entry is dropped
							// and the others are kept; the list can therefore be shorter than the
							// page returned by the server.
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
								// Only id, name and image_url are read, into STag.id, title and
								// background; a missing or null key leaves that field at STag's
								// default.
								if(jsonoTag.has("id"))
								{
									if(!jsonoTag.get("id").toString().equals("null"))
									{
										objTag.id = jsonoTag.getString("id");
									}
								}
								
								if(jsonoTag.has("name"))
								{
									if(!jsonoTag.get("name").toString().equals("null"))
									{
										objTag.title = jsonoTag.getString("name");
									}
								}
								
								if(jsonoTag.has("image_url"))
								{
									if(!jsonoTag.get("image_url").toString().equals("null"))
									{
										objTag.background = jsonoTag.getString("image_url");
									}
								}

								listTags.add(objTag);
							}catch(Exception e){
								continue;
							}
						}
					}
					
					// The total is read from page.total_rows, not counted from the list; it stays
					// 0 when the page block is absent. A non-numeric total makes Integer.valueOf
					// throw, and the whole call then fails through the outer catch.
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
					{
						JSONObject jsonoPage = null;
						jsonoPage = jsonoData.getJSONObject("page");
						
						if(jsonoPage.has("total_rows"))
						{
							if(!jsonoPage.get("total_rows").toString().equals("null"))
							{
								intCountTmp = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}
					}
					
					// The total goes first and the parsed tag list last; the total covers every
					// page, so it is usually larger than this list's size.
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}
			}
		} catch (Exception e) {
			// Any exception, including the offline UnknownHostException and the divide-by-zero
			// from a zero intCount, becomes a failed result carrying this method's tag.
			myResult = new MyResult("STaskDAL->getTagListByOrg", e);
		}
		
		return myResult;
	}
	
	/**
	 * 获取老师的标签列表
	 * 
	 * @param strTeacherID	老师ID
	 * @param strOrder	排序方式
	 * @param intStart	获取标签开始索引
	 * @param intCount	获取标签数量
	 */
	public static MyResult getTagListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;
		
		// Follows the same fetch, cache and parse steps as the organisation variant; only the
		// teacher_id filter and the error tag differ.
		try {
			StringBuilder sbUri = new StringBuilder();
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			// The teacher ID goes out as teacher_id; an empty ID is sent as an empty value rather
			// than left out.
			sbUri.append("?teacher_id=" + strTeacherID);
			// Same 1-based paging: intStart 60 and intCount 30 give 60/30=2, so p=3.
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			sbUri.append("&token=" + Customer.strAccessToken);

			String sResult = "";
			
			// The cache written here overwrites whatever the organisation or student variant
			// stored last, since they all use the same key.
			if(NetDAL.detect(context)) //如果网络正常
			{
				// A transport failure returns at once, leaving the existing cache untouched.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        Editor editor = preferences.edit();
		        // The raw body is saved before parsing, so a reply the parser later rejects is
		        // still cached and will be served offline.
		        editor.putString("taglist", myResult.Data.toString());

		        // Only a successful commit copies the body into sResult; otherwise an empty body
		        // is parsed.
		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				// Offline, the cached text is read no matter which teacher, student or
				// organisation it was fetched for.
				sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	// No cache and no network means a failed result, thrown here and caught below.
		        	throw new UnknownHostException();
		        }
			}
			
			// The parser runs on either the live or the cached body; its result is what gets
			// returned if the payload is not an object.
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
			// A parse failure skips the list building and is returned unchanged at the end.
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					int intCountTmp = 0;
					ArrayList<STag> listTags = new ArrayList<STag>();
					JSONArray jsonaTag = null;
					JSONObject jsonoTag = null;
					STag objTag = null;
					
					if(jsonoData.has("list"))
					{	
						if(!jsonoData.get("list").toString().equals("null"))
						{
							// getJSONArray throws if "list" is present but not an array; that
							// exception is not caught per tag and fails the whole call.
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}
					
					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							// Each entry has its own try, so a non-object entry in the array is
							// skipped with continue.
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
								// The three tag fields are copied independently; a tag with an id
								// but no name still gets added.
								if(jsonoTag.has("id"))
								{
									if(!jsonoTag.get("id").toString().equals("null"))
									{
										objTag.id = jsonoTag.getString("id");
									}
								}
								
								if(jsonoTag.has("name"))
								{
									if(!jsonoTag.get("name").toString().equals("null"))
									{
										objTag.title = jsonoTag.getString("name");
									}
								}
								
								if(jsonoTag.has("image_url"))
								{
									if(!jsonoTag.get("image_url").toString().equals("null"))
									{
										objTag.background = jsonoTag.getString("image_url");
									}
								}

								listTags.add(objTag);
							}catch(Exception e){
								continue;
							}
						}
					}
					
					// The page block may be absent or null; in both cases the reported total stays
					// 0 even when tags were parsed.
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
					{
						JSONObject jsonoPage = null;
						jsonoPage = jsonoData.getJSONObject("page");
						
						if(jsonoPage.has("total_rows"))
						{
							if(!jsonoPage.get("total_rows").toString().equals("null"))
							{
								// total_rows is read as a string and converted, so numeric or
								// quoted numbers both parse.
								intCountTmp = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}
					}
					
					// Returns at once with the count and list; the fall-through return below is
					// reached only on parse failure or a non-object payload.
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}	
			}
		} catch (Exception e) {
			// The error tag names the teacher variant so failures can be told apart from the other
			// two tag-list calls.
			myResult = new MyResult("STaskDAL->getTagListByTeacher", e);
		}
		
		return myResult;
	}
	
	/**
	 * 获取学生的标签列表
	 * 
	 * @param strStudentID	学生ID
	 * @param strOrder	排序方式
	 * @param intStart	获取标签开始索引
	 * @param intCount	获取标签数量
	 */
	public static MyResult getTagListByStudent(Context context, String strStudentID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult = null;
		
		// Student variant of the same fetch, cache and parse flow; only the member_id filter and
		// the error tag differ.
		try {
			StringBuilder sbUri = new StringBuilder();
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			// The student ID is sent under member_id, the key the other student-facing list calls
			// also use.
			sbUri.append("?member_id=" + strStudentID);
			// Paging example: intStart 10, intCount 10 gives p=2; intStart 9 with intCount 10
			// gives p=1, because 9/10 is 0.
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			sbUri.append("&token=" + Customer.strAccessToken);

			String sResult = "";
			
			// Online calls always refresh the shared "taglist" cache with this student's list.
			if(NetDAL.detect(context)) //如果网络正常
			{
				// A failed transport returns before the cache is touched, so the previous list
				// stays available offline.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        Editor editor = preferences.edit();
		        // The body is cached before the parser sees it.
		        editor.putString("taglist", myResult.Data.toString());

		        // A failed commit leaves sResult empty, and that empty text is then parsed below.
		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				// Offline reads fall back to the most recent list saved by any of the tag methods.
				sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	// Thrown on a cache miss so the outer catch reports it like a network failure.
		        	throw new UnknownHostException();
		        }
			}
		
			// The cached body is parsed together with this call's URL.
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
			// A failed parse is passed back unchanged.
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					int intCountTmp = 0;
					ArrayList<STag> listTags = new ArrayList<STag>();
					JSONArray jsonaTag = null;
					JSONObject jsonoTag = null;
					STag objTag = null;
					
					if(jsonoData.has("list"))
					{	
						if(!jsonoData.get("list").toString().equals("null"))
						{
							// A non-array "list" throws here and fails the call, unlike a bad
							// entry inside the array.
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}

					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							// Bad entries are skipped one by one, keeping the rest of the page.
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
								// The id is copied only when present and not JSON null.
								if(jsonoTag.has("id"))
								{
									if(!jsonoTag.get("id").toString().equals("null"))
									{
										objTag.id = jsonoTag.getString("id");
									}
								}
								
								if(jsonoTag.has("name"))
								{
									if(!jsonoTag.get("name").toString().equals("null"))
									{
										objTag.title = jsonoTag.getString("name");
									}
								}
								
								if(jsonoTag.has("image_url"))
								{
									if(!jsonoTag.get("image_url").toString().equals("null"))
									{
										objTag.background = jsonoTag.getString("image_url");
									}
								}

								listTags.add(objTag);
							}catch(Exception e){
								continue;
							}
						}
					}
					
					// Without a page block the total stays 0, so a caller paging on the total
					// would see no further pages.
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
					{
						JSONObject jsonoPage = null;
						jsonoPage = jsonoData.getJSONObject("page");
						
						if(jsonoPage.has("total_rows"))
						{
							if(!jsonoPage.get("total_rows").toString().equals("null"))
							{
								// A non-numeric total_rows fails the whole call, even though the
								// tags themselves parsed.
								intCountTmp = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}
					}
					
					// Count first, then the parsed tag list.
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}	
			}
		} catch (Exception e) {
			// Tagged with the student variant's name.
			myResult = new MyResult("STaskDAL->getTagListByStudent", e);
		}
		
		return myResult;
	}
	
	/**
	 * 根据课堂活动ID获取任务ID
	 * 
	 * @param strLessonID	课堂活动ID
	 */
	public static MyResult getTaskIDByLessonID(Context context, String strLessonID)
	{
		MyResult myResult = null;
		
		try {
			// Online only: there is no cached fallback, so offline callers always get a failed
			// result.
			if(NetDAL.detect(context)) //如果网络正常
			{
				StringBuilder sbUri = new StringBuilder();
				// get_event_id takes a lesson ID and returns the task ID tied to it.
				sbUri.append(WS.strWebServiceURL(context) + "event/get_event_id");
				sbUri.append("?lesson_id=" + strLessonID);
				sbUri.append("&token=" + Customer.strAccessToken);

				// The body is parsed only when the transport succeeded; a transport failure is
				// returned as is.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					// The parsed Data is the value spot005 reads back with toString() as the task
					// ID when a lesson is given without one.
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
				}
			}
			else //如果网络异常
			{
				// Caught just below and turned into a failed result tagged with this method.
				throw new UnknownHostException();
			}
		} catch (Exception e) {
			myResult = new MyResult("STaskDAL->getTaskIDByLessonID", e);
		}
		
		return myResult;
	}
	
	/**
	 * 根据活动ID获取任务ID
	 * 
	 * @param strActivityID	活动ID
	 */
	public static MyResult getTaskIDByActivityID(Context context, String strActivityID)
	{
		MyResult myResult = null;
		
		try {
			// As with the lesson lookup, there is no offline fallback.
			if(NetDAL.detect(context)) //如果网络正常
			{
				StringBuilder sbUri = new StringBuilder();
				// Uses the activity endpoint rather than the event one; getTaskSpotListByActivity
				// relies on it to find which task's local spots to merge.
				sbUri.append(WS.strWebServiceURL(context) + "activity/get_activity_id");
				sbUri.append("?activity_id=" + strActivityID);
				sbUri.append("&token=" + Customer.strAccessToken);

				// A failed transport returns unparsed.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					// Data is left exactly as the parser produced it; callers convert it with
					// toString().
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
				}
			}
			else //如果网络异常
			{
				// Offline is reported as a failure, not as an empty ID.
				throw new UnknownHostException();
			}
		} catch (Exception e) {
			myResult = new MyResult("STaskDAL->getTaskIDByActivityID", e);
		}
		
		return myResult;
	}
	
	/**
	 * 获取标签详情
	 * 
	 * @param strTagID	标签ID
	 */
	public static MyResult getTagInfo(Context context, String strTagID)
	{
		MyResult myResult = null;
		
		try {
			// Offline, the tag is looked up in the cached list; online, it is fetched alone from
			// get_tag and the cache is neither read nor written.
			if(!NetDAL.detect(context)) //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				// Reads the same shared key the three tag-list methods write.
				String sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	// No cache means the tag cannot be found offline, reported as a host failure.
		        	throw new UnknownHostException();
		        }
		        else //如果标签列表存在
		        {
		        	// Here the parser gets this method's name in the place where the other calls
		        	// pass the request URL.
		        	myResult = SResultDAL.getResult(context, "STaskDAL->getTagInfo", sResult);
					
					// A failed parse or a non-object payload skips the search, and the parser's
					// result is returned as is.
					if(myResult.State)
					{
						if(myResult.Data instanceof JSONObject)
						{
							JSONObject jsonoData = (JSONObject)myResult.Data;
							JSONArray jsonaTag = null;
							
							// A cache with no list, or with a null one, is treated as a miss and
							// fails like a missing cache.
							if(jsonoData.has("list"))
							{	
								if(!jsonoData.get("list").toString().equals("null"))
								{
									jsonaTag = jsonoData.getJSONArray("list");
								}
								else
								{
									throw new UnknownHostException();
								}
							}
							else
							{
								throw new UnknownHostException();
							}
							
							// Scans the cached page in order; only tags that were in the last
							// saved page can be found.
							for(int intfor=0; intfor<jsonaTag.length(); intfor++)
							{
								try{
									// Entries without an id, or whose id text differs from
									// strTagID, are skipped; the test is an exact string match, so
									// "12" does not match "012" or " 12".
									if(jsonaTag.getJSONObject(intfor).has("id"))
									{
										if(!jsonaTag.getJSONObject(intfor).get("id").toString().equals(strTagID))
										{
											continue;
										}
									}
									else
									{
										continue;
									}
									
									// The first matching entry wins: its fields are copied and the
									// method returns at once with count 1.
									STag objTag = new STag();
									JSONObject jsonoTag = jsonaTag.getJSONObject(intfor);
									
									if(jsonoTag.has("id"))
									{
										if(!jsonoTag.get("id").toString().equals("null"))
										{
											objTag.id = jsonoTag.getString("id");
										}
									}
									
									if(jsonoTag.has("name"))
									{
										if(!jsonoTag.get("name").toString().equals("null"))
										{
											objTag.title = jsonoTag.getString("name");
										}
									}
									
									if(jsonoTag.has("image_url"))
									{
										if(!jsonoTag.get("image_url").toString().equals("null"))
										{
											objTag.background = jsonoTag.getString("image_url");
										}
									}

									// Count 1 marks a single tag; Data is the STag itself, not a
									// list.
									myResult = MyResultDAL.success_5(1, "", objTag);
									return myResult;
								}catch(Exception e){
									// A malformed entry is skipped rather than ending the search.
									continue;
								}
							}
							
							//缓存中没有该标签
							throw new UnknownHostException();
						}
					}
		        } 
			}
			else //如果网络正常
			{
				// The online lookup hits get_tag with just the tag ID and token.
				StringBuilder sbUri = new StringBuilder();
				sbUri.append(WS.strWebServiceURL(context) + "event/get_tag");
				sbUri.append("?tag_id=" + strTagID);
				sbUri.append("&token=" + Customer.strAccessToken);
				
				// A transport failure is returned without parsing.
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					// Parsed with the request URL as in the list calls.
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
					
					if(myResult.State)
					{
						// Here Data is the tag object itself, not a list wrapper, so id, name and
						// image_url are read directly from it.
						if(myResult.Data instanceof JSONObject)
						{
							STag objTag = new STag();
							JSONObject jsonoTag = (JSONObject)myResult.Data;
							
							if(jsonoTag.has("id"))
							{
								if(!jsonoTag.get("id").toString().equals("null"))
								{
									objTag.id = jsonoTag.getString("id");
								}
							}
							
							if(jsonoTag.has("name"))
							{
								if(!jsonoTag.get("name").toString().equals("null"))
								{
									objTag.title = jsonoTag.getString("name");
								}
							}
							
							if(jsonoTag.has("image_url"))
							{
								if(!jsonoTag.get("image_url").toString().equals("null"))
								{
									objTag.background = jsonoTag.getString("image_url");
								}
							}

							// Count 1 matches the offline branch, so callers get the same shape
							// either way; a non-object payload leaves the parser's result instead.
							myResult = MyResultDAL.success_5(1, "", objTag);
						}	
					}
				}
			}
		} catch (Exception e) {
			// Offline misses, cache misses and parse errors all end up here as a failed result
			// tagged getTagInfo.
			myResult = new MyResult("STaskDAL->getTagInfo", e);
		}
		
		return myResult;
	}

	/**
	 * Task info. IDs starting with "C" are local tasks; they are read from the
	 * local store when offline or not yet uploaded.
	 * 
	 * @param context 
	 * @param strTaskID 
	 * @return getMyResult(bln,str,STask)
	 */
	public static MyResult getTaskInfo(Context context, String strTaskID) {
		
		// Stays null only until one of the branches below assigns it.
		MyResult myresult = null;
		
		try{
			// A "C" prefix marks a task stored on the device; its row is loaded by the ID with the
			// letter removed.
			if(strTaskID.startsWith("C")) {
				// replace removes every "C" in the string, so "C15" loads row "15".
				MUCTaskSpot modelCTask = MUCTaskSpotDAL.getByID(strTaskID.replace("C", ""));
				
				// Offline, the local row is converted to an STask and local spots are merged into
				// it; nothing is fetched.
				if(!NetDAL.detect(context)) {
					myresult = CTaskDAL.coverCTaskSpotToSTask(context, modelCTask);
					if(myresult.State) {
						STask modelTask = (STask) myresult.Data;						
						myresult = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
						// The merge's own result is replaced here, so Data is always the converted
						// task object and a failed merge does not fail the call.
						myresult = MyResultDAL.success_5(1, "", modelTask);						
					}
					return myresult;
				}
				else {
					// An empty _MU_ExtendID9 means the row has no server ID, so it is served
					// locally even when online; otherwise that value becomes the ID fetched from
					// the server below.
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
			
			// Reached for server IDs and for local rows that carry a server ID; both need the
			// network.
			if(!NetDAL.detect(context)) throw new UnknownHostException();
				
			//init
			SimpleDateFormat sdfTmp;
			MyResult myresultTmp;
			// Server times are shown with dashes in this pattern, in the device's default time
			// zone.
			sdfTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
			String strURL;
			strURL = WS.strWebServiceURL(context) + "event/get_event";
			// The event ID is either the caller's ID or the server ID taken from the local row.
			strURL += "?event_id=" + strTaskID;
			strURL += "&token=" + Customer.strAccessToken;
			
			myresult = new MyResult(HttpDAL.get(strURL));
			// A failed transport returns at once with that result.
			if(myresult.State == false) return myresult;
			
			// A failed parse returns at once as well.
			myresult = SResultDAL.getResult(context, strURL, myresult.Data.toString());
			if(myresult.State == false) return myresult;
			
			// A payload that is not an object is returned as the parser gave it, not as an STask.
			if(!(myresult.Data instanceof JSONObject)) return myresult;
			
			//DAL
			STask modelTask = new STask();
			JSONObject jsonoTask = (JSONObject)myresult.Data;
			
			if(jsonoTask.has("id") == true
			&& jsonoTask.get("id").toString().equals("null") == false) {
				modelTask.id = jsonoTask.getString("id");
			}
			
			// tag is always set to a fresh STag, so callers can read it even when the reply has no
			// tag_id.
			modelTask.tag = new STag();
			if(jsonoTask.has("tag_id") == true
			&& jsonoTask.get("tag_id").toString().equals("null") == false) {
				modelTask.tagid = jsonoTask.getString("tag_id");
				// When the reply already carries tag_name, the tag is built from it with no extra
				// request; otherwise getTagInfo is called, which needs the network or the cached
				// tag list.
				if(jsonoTask.has("tag_name") == true
				&& jsonoTask.get("tag_name").toString().equals("null") == false) {
					modelTask.tag.id = modelTask.tagid;
					modelTask.tag.title = jsonoTask.getString("tag_name");
				}
				else{
					myresultTmp = getTagInfo(context, modelTask.tagid);
					// A found tag replaces the empty STag whole, so its id, title and background
					// all come from the lookup.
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
				// is_star is kept as the raw text from the reply.
				modelTask.star = jsonoTask.getString("is_star");
			}	
			if(jsonoTask.has("is_private") == true
			&& jsonoTask.get("is_private").toString().equals("null") == false) {
				// is_private "1" maps to "private"; any other value, "0" included, maps to
				// "public".
				modelTask.privacy = jsonoTask.getString("is_private").equals("1")? "private":"public";
			}
			if(jsonoTask.has("create_time") == true
			&& jsonoTask.get("create_time").toString().equals("null") == false) {
				try {
					// Both start and end times are formatted from create_time, so the two fields
					// end up equal; a value the helper cannot convert leaves the field unset.
					modelTask.startdatetime = sdfTmp.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("create_time")));
				} catch (Exception ex) { }
			}
			if(jsonoTask.has("create_time") == true
			&& jsonoTask.get("create_time").toString().equals("null") == false) {
				try {
					modelTask.enddatetime = sdfTmp.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("create_time")));
				} catch (Exception ex) { }
			}	
			if(jsonoTask.has("event_detail_url") == true
			&& jsonoTask.get("event_detail_url").toString().equals("null") == false) {
				// The detail URL is copied as given.
				modelTask.url = jsonoTask.getString("event_detail_url");
			}
			
			if(jsonoTask.has("owner_type") == true
			&& jsonoTask.get("owner_type").toString().equals("null") == false) {
				// owner is created only when owner_type is present and not null.
				modelTask.owner = new STaskMember();
				// Owner type codes: "1" teacher, "2" student, "3" parent; any other code leaves
				// type as STaskMember's default.
				if(jsonoTask.getString("owner_type").equals("1")) modelTask.owner.type = "teacher";
				else if(jsonoTask.getString("owner_type").equals("2")) modelTask.owner.type = "student";
				else if(jsonoTask.getString("owner_type").equals("3")) modelTask.owner.type = "parent";

				if(jsonoTask.has("owner_id") == true
				&& jsonoTask.get("owner_id").toString().equals("null") == false) {
					modelTask.owner.id = jsonoTask.getString("owner_id");
					// Name, nick and image are used from the reply only when all three are present
					// and non-null; if any one is missing, the full profile is fetched by type,
					// one extra request per owner.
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
							// The fetched teacher is kept as the owner's model, and its name, nick
							// and face are copied up onto the member.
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
							// Parents are looked up through SStudentDAL, and the returned
							// student's id, name, nick and face are copied into a new SParent.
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
			// A task with no member_list keeps whatever members STask starts with.
			if(jsonoTask.has("member_list") == true
			&& jsonoTask.get("member_list").toString().equals("null") == false) {
				JSONArray jsonaMember = jsonoTask.getJSONArray("member_list");
				JSONObject jsonoMember;
				// Each member is parsed inside its own try; a member that throws is dropped and
				// the loop goes on.
				for(int i=0;i<jsonaMember.length();i++) {
					try {
						jsonoMember = jsonaMember.getJSONObject(i);
						
						STaskMember modelMember = new STaskMember();
						if(jsonoMember.has("owner_type") == true
						&& jsonoMember.get("owner_type").toString().equals("null") == false) {
							if(jsonoMember.getString("owner_type").equals("1")) modelMember.type = "teacher";
							else if(jsonoMember.getString("owner_type").equals("2")) modelMember.type = "student";
							else if(jsonoMember.getString("owner_type").equals("3")) modelMember.type = "parent";
							
							// Each member starts from a copy of the owner's id, model, name and
							// face; its own owner_id and profile below then overwrite these when
							// present.
							modelMember.id = modelTask.owner.id;
							modelMember.model = modelTask.owner.model;
							modelMember.name = modelTask.owner.name;
							modelMember.face = modelTask.owner.face;
							
							if(jsonoMember.has("owner_id") == true
							&& jsonoMember.get("owner_id").toString().equals("null") == false) {
								// A member's own ID replaces the owner's; without it, the member
								// keeps the owner's identity.
								modelMember.id = jsonoMember.getString("owner_id");
								// Same all-three rule as for the owner: a partial profile triggers
								// a lookup by type.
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
						
						// A member without owner_type is still added, as a bare STaskMember.
						modelTask.members.add(modelMember);
					} catch (Exception ex) { }
				}
			}	
			
			// Task.Spots // 显示一个Task详情/首条Spot
			modelTask.spots = new ArrayList<STaskSpot>();
			// The task's own content becomes spot 0, so a detail view can show it as the first
			// entry; that spot's id equals the task id.
			modelTask.spots.add(new STaskSpot());
			modelTask.spots.get(0).id = modelTask.id;
			if(jsonoTask.has("text") == true
			&& jsonoTask.get("text").toString().equals("null") == false) {
				// The spot's twitter field holds the reply's text.
				modelTask.spots.get(0).twitter= jsonoTask.getString("text");
			}	
			// pictures is created fresh and gets at most the one picture URL the reply holds.
			modelTask.spots.get(0).pictures = new ArrayList<String>();
			if(jsonoTask.has("picture") == true
			&& jsonoTask.get("picture").toString().equals("null") == false) {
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
				// is_liked "1" is stored as praise "0", and any other value as "1".
				modelTask.spots.get(0).praise = jsonoTask.getString("is_liked").equals("1")? "0":"1";
			}
			if(jsonoTask.has("likes") == true
			&& jsonoTask.get("likes").toString().equals("null") == false) {
				// The like count is kept as text.
				modelTask.spots.get(0).praisecount = jsonoTask.getString("likes");
			}
			// The first spot shares the same owner object as the task, so a change to one is seen
			// through the other.
			modelTask.spots.get(0).owner = modelTask.owner;
			// Every task member is also added to the first spot; each add sits in its own try so
			// one failure does not stop the rest.
			for(int i=0;i<modelTask.members.size();i++) {
				try{modelTask.spots.get(0).members.add(modelTask.members.get(i));}catch (Exception ex) { }
			}
				
			// Local spots of this task are merged in; if the merge fails, the task built from the
			// server is returned unchanged.
			myresult = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
			if(myresult.State) modelTask = (STask) myresult.Data; 
			myresult = MyResultDAL.success_5(1, "", modelTask);
		}
		catch(Exception ex){ 
			// Any exception, such as a missing local row or no network, becomes a failed result
			// tagged getTaskInfo.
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
		
		// Stays null only until the delegate call or the catch assigns it.
		MyResult myresult = null;
		
		try{
			// Delegates with a fresh STask, so the caller gets only the fields the stats endpoint
			// fills, plus whatever the merge adds.
			myresult = getTaskStatInfo(context, strTaskID, new STask());
			
		}
		catch(Exception ex){ 
			myresult = new MyResult("STaskDAL->getTaskStatInfo", ex); 
		}
		
		return myresult;
	}
	/**
	 * Fills the given task in place and returns it; useful when the caller already holds a partly
	 * built STask.
	 */
	public static MyResult getTaskStatInfo(Context context, String strTaskID, STask modelTask) {
		
		MyResult myresult = null;
		
		try{
			// Offline, the passed task comes back unchanged as a success rather than a failure, so
			// callers can still show what they already have.
			if(!NetDAL.detect(context)) return MyResultDAL.success_5(1, "", modelTask);
				
			//init
			MyResult myresultTmp;
	
			String strURL;
			// get_event_with_first returns the task's first-spot content along with its media
			// counts.
			strURL = WS.strWebServiceURL(context) + "event/get_event_with_first";
			strURL += "?event_id=" + strTaskID;
			strURL += "&token=" + Customer.strAccessToken;
			
			myresult = new MyResult(HttpDAL.get(strURL));
			// A transport failure is returned at once.
			if(myresult.State == false) return myresult;
			
			myresult = SResultDAL.getResult(context, strURL, myresult.Data.toString());
			// A parse failure is returned at once.
			if(myresult.State == false) return myresult;
			
			// A non-object payload is returned as is, and modelTask is left as it was.
			if(!(myresult.Data instanceof JSONObject)) return myresult;
			
			//DAL
			JSONObject jsonoTask = (JSONObject)myresult.Data;
			
			// Each first-spot field is copied only when present and non-null, so values already in
			// a reused modelTask are kept.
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
			
			// getInt needs numeric values; a non-numeric count throws and fails the whole call.
			if(jsonoTask.has("event_count") == true
			&& jsonoTask.get("event_count").toString().equals("null") == false) {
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
				
			// covers collects up to four picture URLs in order, skipping null and empty ones; with
			// first and third set, the list gets two items. covers is appended to, so a reused
			// task keeps its earlier covers.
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
			
			// The merge can replace modelTask with its own Data; on failure the filled task is
			// returned as is.
			myresultTmp = CTaskDAL.mergerCTaskSpotToSTask(context, modelTask);
			if(myresultTmp.State) modelTask = (STask) myresultTmp.Data; 
			// Count 1 and the task object, same shape as getTaskInfo.
			myresult = MyResultDAL.success_5(1, "", modelTask);
		}
		catch(Exception ex){ 
			myresult = new MyResult("STaskDAL->getTaskStatInfo", ex); 
		}
		
		return myresult;
	}
	
	/**
	 * Deletes a whole task: local rows through CTaskDAL, server tasks through del_event_all.
	 */
	public static MyResult deleteTask(Context context, String strTaskID) {
		
		MyResult myresult = null;
		
		try{
			// The network is required even for local tasks, because this check runs before the "C"
			// branch.
			if(!NetDAL.detect(context)) throw new UnknownHostException();
			
			if(strTaskID.startsWith("C")) {
				// The current User ID, IP and MAC are passed with the row ID, the "C" removed.
				myresult = CTaskDAL.deleteCTaskSpot(
					User.strUserID, User.strIP, User.strMAC, strTaskID.replace("C", ""));
				// The delete's own result is discarded; the call reports success whatever it
				// returned.
				myresult = MyResultDAL.success_2();
				
			} else {
				String strURL;
				// The server reply is returned as HttpDAL gave it, without going through
				// SResultDAL, so a delete the server refuses can still show State true.
				strURL = WS.strWebServiceURL(context) + "event/del_event_all";
				strURL += "?event_id=" + strTaskID;
				strURL += "&token=" + Customer.strAccessToken;
				myresult = new MyResult(HttpDAL.get(strURL));
			}
		}
		catch(Exception ex){
			myresult = new MyResult("STaskDAL->deleteTask", ex);
		}
		
		return myresult;
	}

	/**
	 * Posts a new spot to add_event with its media sent inline as Base64 text; it needs the
	 * network and writes nothing locally.
	 */
	public static MyResult spot001(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strVideoFile,String strConfig){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				throw new UnknownHostException();
			}
			//File Settings
			String strPicture="";//Image file can be empty
			// A media path is read only when it is non-empty and the file exists; a missing file
			// is sent as an empty value instead of failing. Base64.DEFAULT wraps its output, so
			// the encoded text contains line breaks.
			if(!strPictureFile.equals("")){
				if(new File(strPictureFile).exists()){
					byte[] byePicture=FileDAL.read(strPictureFile);
					strPicture= Base64.encodeToString(byePicture, Base64.DEFAULT);
				}
			}
			// Same rule for the voice file: no file means an empty voice_data.
			String strVoice="";//Audio files can be empty
			if(!strVoiceFile.equals("")){
				if(new File(strVoiceFile).exists()){
					byte[] byeVoice=FileDAL.read(strVoiceFile);
					strVoice= Base64.encodeToString(byeVoice, Base64.DEFAULT);
				}
			}
			// Same rule for the video cover.
			String strCover="";//Video cover files can be empty
			if(!strCoverFile.equals("")){
				if(new File(strCoverFile).exists()){
					byte[] byeCover=FileDAL.read(strCoverFile);
					strCover= Base64.encodeToString(byeCover, Base64.DEFAULT);
				}
			}
			// Same rule for the video itself, which can make the form body very large.
			String strVideo="";//Video files can be empty
			if(!strVideoFile.equals("")){
				if(new File(strVideoFile).exists()){
					byte[] byeVideo=FileDAL.read(strVideoFile);
					strVideo= Base64.encodeToString(byeVideo, Base64.DEFAULT);
				}
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event");
			// The form body is built apart from the URL and sent with HttpDAL.post.
			StringBuilder sbParam=new StringBuilder();
			sbParam.append("teacher_ids=");//Teachers involved
			// IDs are joined with commas, so [3, 5, 9] becomes "3,5,9"; an empty list sends
			// teacher_ids with no value.
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			// Students are joined the same way into member_ids.
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			// Parents are joined the same way into parent_ids.
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			// An empty task, tag or lesson ID is sent as "0"; a non-empty task ID attaches the
			// spot under that task.
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			// The text is appended as is, without URL encoding.
			sbParam.append("&text="+strTwitter);//Task Description
			sbParam.append("&picture_data="+strPicture);//Picture data
			sbParam.append("&voice_data="+strVoice);//Voice data
			sbParam.append("&video_data="+strVideo);//Video
			sbParam.append("&video_cover_data="+strCover);//Video cover
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			// admin and teacher both post as type 1; a type outside the four leaves the value
			// empty.
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			// An admin posts under the first selected teacher's ID; with no teachers, no later
			// branch matches and owner_id goes out empty.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			// strConfig holds star and privacy as "star|private": "1|0" gives is_star=1 and
			// is_private=0, while "1" alone gives is_private=0. An empty strConfig splits into one
			// empty element, so is_star is then sent empty.
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			// File read errors, a network failure and post failures all end up here.
			result=new MyResult("STaskDAL->spot001",e);
		}
		return result;
	}
	/**
	 * Same parameters as spot001 but posts to add_event_new, with media given as path strings the
	 * caller supplies; nothing is read from disk.
	 */
	public static MyResult spot002(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureTag,String strVoiceTag,String strCoverTag,String strVideoTag,String strConfig){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				// Fails with a host error when offline, before any parameters are built.
				throw new UnknownHostException();
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			// add_event_new is also the endpoint spot004 uses.
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event_new");
			StringBuilder sbParam=new StringBuilder();
			sbParam.append("teacher_ids=");//Teachers involved
			// Comma-joined teacher IDs, empty when the list is empty.
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			// Empty IDs become "0", as in spot001.
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			sbParam.append("&text="+strTwitter);//Description of the mission
			// The four path arguments go out verbatim, in picture, voice, video, cover order.
			sbParam.append("&picture_path="+strPictureTag);//Picture path
			sbParam.append("&voice_path="+strVoiceTag);//Voice path
			sbParam.append("&video_path="+strVideoTag);//Video path
			sbParam.append("&video_cover_path="+strCoverTag);//Video cover path
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			// Type code 1 covers both admin and teacher.
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			// Admin posts under the first selected teacher; with none selected owner_id is empty.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			// Same "star|private" parsing as spot001.
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			// Tagged spot002.
			result=new MyResult("STaskDAL->spot002",e);
		}
		return result;
	}
	/**
	 * Stores the spot on the device through spot005, using the current time as its creation time;
	 * nothing is posted here.
	 */
	public static MyResult spot003(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,String strVideoFile,
			String strVideoUrl,String strConfig){
		MyResult result;
		try{
			// Delegates to the overload that opens its own database and transaction.
			result=spot005(context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
					strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,new Date());
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot003",ex);
		}
		return result;
	}
	/**
	 * Variant for callers that already hold a database and manage its transaction themselves.
	 */
	public static MyResult spot003(SQLiteDatabase sqlDB,Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,
			String strTaskID,String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,
			String strVideoFile,String strVideoUrl,String strConfig){
		MyResult result;
		try{
			// No transaction is opened here; committing or rolling back is up to the caller.
			result=spot005(sqlDB,context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
					strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,new Date());
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot003",ex);
		}
		return result;
	}
	/**
	 * Like spot002, but sends the caller's create_time first, so the server records the given
	 * time.
	 */
	public static MyResult spot004(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureTag,String strVoiceTag,String strCoverTag,String strVideoTag,String strConfig,
			String strDateTime){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				// Offline fails at once.
				throw new UnknownHostException();
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event_new");
			StringBuilder sbParam=new StringBuilder();
			// create_time goes out exactly as the caller formatted it.
			sbParam.append("create_time="+strDateTime);
			sbParam.append("&teacher_ids=");//Teachers involved
			// Comma-joined teacher IDs.
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			// Empty IDs become "0".
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			sbParam.append("&text="+strTwitter);//Task Description
			// Media paths are sent verbatim.
			sbParam.append("&picture_path="+strPictureTag);//Picture path
			sbParam.append("&voice_path="+strVoiceTag);//Voice path
			sbParam.append("&video_path="+strVideoTag);//Video path
			sbParam.append("&video_cover_path="+strCoverTag);//Video cover path
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			// admin and teacher both post as type 1.
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			// Admin uses the first selected teacher as owner.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			// Same "star|private" split as the other upload calls.
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			result=new MyResult("STaskDAL->spot004",e);
		}
		return result;
	}
	/**
	 * Opens the writable database from DataBase.sqlHelper and wraps the local insert in a
	 * transaction.
	 */
	public static MyResult spot005(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,String strVideoFile,
			String strVideoUrl,String strConfig,Date dtCreateTime){
		MyResult result;
		try{
			//Insert local task
			SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
			try{
				// The transaction begins before the insert, so a partial write can be undone.
				sqlDB.beginTransaction();
				result=spot005(sqlDB,context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
						strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,dtCreateTime);
				// Marked successful only when the insert reported success; endTransaction in
				// finally then commits, and in every other case, an exception included, rolls
				// back.
				if(result.State){
					sqlDB.setTransactionSuccessful();
				}
			}catch(Exception ex){
				// Rethrowing lets finally end the transaction before the outer catch builds the
				// failed result.
				throw ex;
			}finally{
				sqlDB.endTransaction();
			}
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot005",ex);
		}
		return result;
	}
	public static MyResult spot005(SQLiteDatabase sqlDB,Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,
			String strTaskID,String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,
			String strVideoFile,String strVideoUrl,String strConfig,Date dtCreateTime){
		MyResult result;
		try{
			// Local rows store times with slashes in this pattern, unlike the dash pattern used
			// when showing server times.
			SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String strDateTime=df.format(dtCreateTime);
			//Type, ExtendID1- Task number, ExtendID2-lesson ID, Config, TagID, DateTime, Twitter, Pictures, PictureTags, Voice, VoiceTag, Video, VideoTag, VideoCover, VideoCoverTag, TeacherIDs
			//ParentIDs, StudentIDs, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect
			String Type="spot";
			// The lesson lookup needs the network; offline it fails, strTaskID stays empty and
			// ExtendID1 becomes "0".
			if(!strLessonID.equals("") && strTaskID.equals("")){//If a lesson ID is given and the task number is empty, try to look up the task number by lesson ID
				MyResult result1=getTaskIDByLessonID(context,strLessonID);
				if(result1.State){
					strTaskID=result1.Data.toString();
				}
			}
			// Empty IDs are stored as "0", the same default the upload methods send.
			String ExtendID1=strTaskID.equals("")?"0":strTaskID;
			String ExtendID2=strLessonID.equals("")?"0":strLessonID;
			// The raw "star|private" config is stored unparsed.
			String Config=strConfig;
			String TagID=strTagID.equals("")?"0":strTagID;
			String DateTime=strDateTime;
			String Twitter=strTwitter;
			// Picture and voice keep their local file paths; the matching tag columns start empty.
			String Pictures=strPictureFile;
			String PictureTags="";
			String Voice=strVoiceFile;
			String VoiceTag="";
			// A non-empty URL takes precedence over the local file, for the video and for its
			// cover alike.
			String Video=strVideoUrl.equals("")?strVideoFile:strVideoUrl;
			String VideoTag="";
			String VideoCover=strCoverUrl.equals("")?strCoverFile:strCoverUrl;
			String VideoCoverTag="";
			String TeacherIDs="";
			// Teacher IDs are joined with commas, e.g. [2, 7] becomes "2,7".
			if(strTeacherIDs.size()>0){
				TeacherIDs+=strTeacherIDs.get(0);
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						TeacherIDs+=","+strTeacherIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			String ParentIDs="";
			// Parent IDs are joined the same way.
			if(strParentIDs.size()>0){
				ParentIDs+=strParentIDs.get(0);
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						ParentIDs+=","+strParentIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			String StudentIDs="";
			// Student IDs are joined the same way.
			if(strStudentIDs.size()>0){
				StudentIDs+=strStudentIDs.get(0);
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						StudentIDs+=","+strStudentIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			// Append and modify times are both the creation time.
			String AppendTime=strDateTime;
			// Fixed literal values go into the IP and MAC columns for local rows.
			String AppendIP="127.0.0.1";
			String AppendMAC="00-00-00-00-00-00";
			String AppendUserID="";
			// AppendUserID is "<type code>_<customer ID>" with admin as 0: a teacher with ID 42
			// gives "1_42". An unknown type leaves it empty.
			if(Customer.strType.equals("admin")){
				AppendUserID+="0_"+Customer.strID;
			}
			else if(Customer.strType.equals("teacher")){
				AppendUserID+="1_"+Customer.strID;
			}
			else if(Customer.strType.equals("student")){
				AppendUserID+="2_"+Customer.strID;
			}
			else if(Customer.strType.equals("parent")){
				AppendUserID+="3_"+Customer.strID;
			}
			String ModifyTime=strDateTime;
			String ModifyIP="127.0.0.1";
			String ModifyMAC="00-00-00-00-00-00";
			String ModifyUserID="";
			// ModifyUserID uses the same scheme, but an admin is recorded as type 1 with the first
			// selected teacher's ID; with no teachers it stays empty.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				ModifyUserID+="1_"+strTeacherIDs.get(0);
			}
			else if(Customer.strType.equals("teacher")){
				ModifyUserID+="1_"+Customer.strID;
			}
			else if(Customer.strType.equals("student")){
				ModifyUserID+="2_"+Customer.strID;
			}
			else if(Customer.strType.equals("parent")){
				ModifyUserID+="3_"+Customer.strID;
			}
			// Both flags are stored as "1" for new rows.
			String Inure="1";
			String Effect="1";
			//Submit Data
			int intTaskID=DBMUCTaskSpotDAL.insert(sqlDB,Type,ExtendID1,ExtendID2,Config,TagID,DateTime,Twitter,Pictures,PictureTags,Voice,VoiceTag,Video,VideoTag,VideoCover,VideoCoverTag,TeacherIDs,ParentIDs,StudentIDs,
					AppendTime,AppendIP,AppendMAC,AppendUserID,ModifyTime,ModifyIP,ModifyMAC,ModifyUserID,Inure,Effect);
			// insert returns the new row ID; only a positive ID counts as success and is returned
			// through success_3.
			if(intTaskID>0){
				result=MyResultDAL.success_3(intTaskID);
			}
			else{
				// A zero or negative ID becomes a defeat result.
				result=MyResultDAL.defeat("spot005", 1);
			}
		}catch(Exception ex){
			// An exception from the insert lands here; when called from the transaction wrapper,
			// that wrapper then rolls back.
			result=new MyResult("STaskDAL->spot005",ex);
		}
		return result;
	}

	/**
	 * Edits a spot's text and audience: local "C" spots in the device table, server spots through
	 * modify_event.
	 */
	public static MyResult modifyTaskSpot(Context mContext, String strTaskSpotID, ArrayList<String> strTeacherIDs, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTwitter, String strDateTime) {
		MyResult modelResult = null;

		try {
			// IDs prefixed with "C" belong to task spots stored on the client
			if (strTaskSpotID.startsWith("C")) {
				// The local row is loaded by the ID with every "C" removed.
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

				// The text is replaced outright.
				modelUCTaskSpot.MU_Twitter = strTwitter;

				// MUCTaskSpotDAL.update's return is wrapped into a MyResult; no network is needed
				// for local edits.
				modelResult = new MyResult(MUCTaskSpotDAL.update(modelUCTaskSpot));
			} else {
				// Only server spots need the network.
				if (!NetDAL.detect(mContext)) {
					throw new UnknownHostException();
				}

				StringBuilder stringURL = new StringBuilder();
				stringURL.append(WS.strWebServiceURL(mContext) + "event/modify_event");

				// Sent as a POST form body; create_time is passed through from strDateTime without
				// reformatting.
				StringBuilder stringBuilderParams = new StringBuilder();
				stringBuilderParams.append("event_id=" + strTaskSpotID);
				stringBuilderParams.append("&text=" + strTwitter);
				stringBuilderParams.append("&create_time=" + strDateTime);
				stringBuilderParams.append("&teacher_ids=");
				// Teacher IDs are comma-joined, and an empty list sends the key with no value,
				// which the server receives as an empty audience for that role.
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
				// Student IDs are joined into member_ids.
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
				// Parent IDs are joined into parent_ids.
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

				// The reply goes through SResultDAL like the other writes.
				modelResult = SResultDAL.getResult(mContext, stringURL.toString(), HttpDAL.post(stringURL.toString(), stringBuilderParams.toString()));
			}
		} catch (Exception e) {
			modelResult = new MyResult("STaskDAL->deleteTaskSpot", e);
		}
		return modelResult;

	}

	/**
	 * Deletes one spot; unlike deleteTask, a local spot is removed without a network check.
	 */
	public static MyResult deleteTaskSpot(Context mContext, String strTaskSpotID) {
		MyResult modelResult = null;

		try {
			if (strTaskSpotID.startsWith("C")) {
				// The current User ID, IP and MAC are passed along; the delete's result is then
				// replaced by a plain success.
				modelResult = CTaskDAL.deleteCTaskSpot(User.strUserID, User.strIP, User.strMAC, strTaskSpotID.replace("C", ""));

				modelResult = MyResultDAL.success_2();
			} else {
				// Server spots need the network.
				if (!NetDAL.detect(mContext)) {
					throw new UnknownHostException();
				}

				StringBuilder stringURL = new StringBuilder();
				// del_event removes a single spot, unlike the del_event_all used for whole tasks.
				stringURL.append(WS.strWebServiceURL(mContext) + "event/del_event");
				stringURL.append("?event_id=" + strTaskSpotID);
				stringURL.append("&token=" + Customer.strAccessToken);

				// A transport failure is returned at once.
				modelResult = new MyResult(HttpDAL.get(stringURL.toString()));
				if (modelResult.State) {
					// A parse failure is returned as the parser gave it.
					modelResult = SResultDAL.getResult(mContext, stringURL.toString(), modelResult.Data.toString());

					if (modelResult.State) {
						if (modelResult.Data instanceof JSONObject) {
							JSONObject jsonoTaskSpot = (JSONObject) modelResult.Data;
							// Success needs event_pid in the reply; it is returned as Data through
							// success_4 so the caller learns the parent task. A reply without it
							// becomes a defeat.
							if (jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")) {
								modelResult = MyResultDAL.success_4(1, jsonoTaskSpot.getString("event_pid"));
								return modelResult;
							}
						}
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
	 * Pages through the hot task list with stats; no local spots are merged into this list.
	 */
	public static MyResult getTaskStatListByHot(Context mContext, String strLastRefreshDateTime, int intStart, int intCount) {
		MyResult modelResult = null;

		try {
			// Offline fails at once with a host error.
			if (!NetDAL.detect(mContext)) {
				throw new UnknownHostException();
			}

			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			StringBuilder stringURL = new StringBuilder();
			stringURL.append(WS.strWebServiceURL(mContext) + "event/get_hot_event_list_with_stats");
			// 1-based page: intStart 20 and intCount 10 give p=3.
			stringURL.append("?p=" + (intStart / intCount + 1));
			stringURL.append("&page_size=" + intCount);
			stringURL.append("&token=" + Customer.strAccessToken);

			modelResult = new MyResult(HttpDAL.get(stringURL.toString()));
			if (modelResult.State) {
				modelResult = SResultDAL.getResult(mContext, stringURL.toString(), modelResult.Data.toString());
				if (modelResult.State) {
					if (modelResult.Data instanceof JSONObject) {
						// The payload is expected to hold "list" and "page".
						JSONObject jsonoResult = (JSONObject) modelResult.Data;

						int intTotalCount = 0;

						ArrayList<STask> TaskStats = new ArrayList<STask>();
						if (jsonoResult.has("list") && !jsonoResult.get("list").toString().equals("null")) {
							JSONArray jsonaTask = jsonoResult.getJSONArray("list");
							// Each task sits in nested tries, so a bad task is skipped without
							// losing the page.
							for (int intfor = 0; intfor < jsonaTask.length(); intfor++) {
								try {

									STask modelTask = new STask();

									JSONObject jsonoTask = null;
									try {
										jsonoTask = jsonaTask.getJSONObject(intfor);

										if (jsonoTask.has("event_id") && !jsonoTask.get("event_id").toString().equals("null")) {
											// The task ID comes from event_id here, not from id as
											// in the single-task call.
											modelTask.id = jsonoTask.getString("event_id");
										}

										if (jsonoTask.has("flag") && !jsonoTask.get("flag").toString().equals("null")) {
											// flag "1" is stored as delete "0", and any other
											// value as "1".
											modelTask.delete = jsonoTask.getString("flag").equals("1") ? "0" : "1";
										}

										modelTask.tag = new STag();
										// The tag falls back to getTagInfo when the reply lacks
										// tag_name; if that fails, the bare tag ID is still set.
										if (jsonoTask.has("tag_id") && !jsonoTask.get("tag_id").toString().equals("null")) {
											modelTask.tagid = jsonoTask.getString("tag_id");

											if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
												modelTask.tag.id = modelTask.tagid;
												modelTask.tag.title = jsonoTask.getString("tag_name");
											} else {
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
											// "1" means private; anything else is public.
											modelTask.privacy = jsonoTask.getString("is_private").equals("1") ? "private" : "public";
										}

										if (jsonoTask.has("event_count") && !jsonoTask.get("event_count").toString().equals("null")) {
											// Counts must be numeric; a bad count throws and drops
											// this task from the list.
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

										// Unlike getTaskInfo, start and end times come from
										// separate start_time and end_time fields; an
										// unconvertible value leaves the field unset.
										if (jsonoTask.has("start_time") && !jsonoTask.get("start_time").toString().equals("null")) {
											try {
												modelTask.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("start_time")));
											} catch (Exception exception) {
											}
										}
										if (jsonoTask.has("end_time") && !jsonoTask.get("end_time").toString().equals("null")) {
											try {
												modelTask.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTask.getLong("end_time")));
											} catch (Exception exception) {
											}
										}

										// The first-spot fields are named first_* in this reply.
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

										// Up to four cover URLs, skipping null or empty ones.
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

										// Owner codes 1, 2 and 3 map to teacher, student and
										// parent.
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

												// A full profile in the reply is used as is;
												// otherwise the owner is looked up by type.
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

										// Members are built from their own fields only, without
										// the owner-seeded defaults getTaskInfo uses.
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

																// A partial member profile triggers a lookup by
																// type.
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

													// A member without owner_type is still added, as a
													// bare entry.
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
										// Reached only when the inner parse did not throw.
										TaskStats.add(modelTask);
									} catch (Exception exception) {
									}
								} catch (Exception exception) {
								}
							}
						}

						// Total from page.total_rows, 0 when absent.
						if (jsonoResult.has("page") && !jsonoResult.get("page").toString().equals("null")) {
							JSONObject jsonoPage = jsonoResult.getJSONObject("page");
							if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
								intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}

						// Count first, then the task list.
						modelResult = MyResultDAL.success_5(intTotalCount, "", TaskStats);
					}
				}
			}
		} catch (Exception e) {
			modelResult = new MyResult("STaskDAL->getTaskStatList002ByTeacher", e);
		}
		return modelResult;
	}


	public static MyResult getTaskSpotListByTeacher(Context context, String strTeacherID, String strDate, String strStar, String strPublic, String strTagID, String strOrder, int intStart, int intCount)
	{
		MyResult result;
		
		try
		{
			// Uses the signed-in customer's token for the request.
			result = getTaskSpotListByTeacher(context,Customer.strAccessToken, strTeacherID, strDate, strStar, strPublic, strTagID, strOrder, intStart, intCount);
		}
		catch(Exception ex)
		{
			result = new MyResult("STaskDAL->getTaskSpotListByTeacher", ex);
		}
		
		return result;
	}
	/**
	 * Variant that takes the token explicitly, so a caller can list with a token other than the
	 * current one.
	 */
	public static MyResult getTaskSpotListByTeacher(Context context,String strAccessToken, String strTeacherID, String strDate, String strStar, String strPublic, String strTagID, String strOrder, int intStart, int intCount)
	{
		MyResult result;
		
		try
		{
			// Offline fails at once; this list has no local-only fallback.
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
			// event_pid=-1 is sent on every request from this method.
			sbUrl.append("&event_pid=-1");
			sbUrl.append("&login_user_type=");
			// login_user_type: admin and teacher send 1, student 2, parent 3.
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
			// An admin is sent as the teacher being listed; other types send their own customer
			// ID.
			if(Customer.strType.equals("admin"))
			{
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
			// Filters are sent only when non-empty, so "" means no filter for that field.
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
			// Page example: intStart 0 and intCount 15 give p=1.
			sbUrl.append("&p="+(intStart / intCount + 1));
			sbUrl.append("&page_size="+intCount);
			// The explicit token is used here, not Customer.strAccessToken.
			sbUrl.append("&token="+strAccessToken);
			
			result = new MyResult(HttpDAL.get(sbUrl.toString()));
			
			// A transport failure returns at once.
			if(result.State == false)
			{
				return result;
			}
			
			result = SResultDAL.getResult(context, sbUrl.toString(), result.Data.toString());
			
			// A parse failure returns at once.
			if(result.State == false)
			{
				return result;
			}
			
			// A non-object payload returns as the parser gave it.
			if(!(result.Data instanceof JSONObject))
			{
				return result;
			}
			
			JSONObject jsonoData = (JSONObject) result.Data;
			
			// 返回数据包含多个Key
			if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null"))
			{
				JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
				
				// Each spot sits in its own try; one that throws is left out.
				for(int i = 0; i < jsonaTaskSpot.length(); i++)
				{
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
							taskspot.delete = jsonoTaskSpot.getString("flag").equals("1")?"0":"1";
						}
						if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null"))
						{
							// event_pid "0" marks a top-level spot whose task ID is its own ID: id
							// 88 with event_pid 0 gives taskid 88, while event_pid 40 gives taskid
							// 40.
							taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0")?taskspot.id:jsonoTaskSpot.getString("event_pid");
						}
						taskspot.tag = new STag();
						// A tag with no name in the reply falls back to getTagInfo, and then to
						// the bare ID.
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
								// The creation time is formatted with dashes; a bad value leaves
								// datetime unset.
								taskspot.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time")));
							}
							catch(Exception ex)
							{
							}
						}
						if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null"))
						{
							// is_liked "1" becomes praise "0", anything else "1".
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
								
								// All three of name, nick and image must be present to skip the
								// lookup by type.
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
								try
								{
									JSONObject jsonoMember = jsonaMember.getJSONObject(j);
									STaskMember member = new STaskMember();
									
									// A member without owner_type is added as a bare entry.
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
						
						// pictures holds at most the single picture from the reply.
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
					intTotalRows = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
			
			// Local spots are merged only on the first page, with the server total passed in; the
			// merge's Code becomes the new total, so later pages see the server count alone.
			if(intStart == 0)
			{
				MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskSpotByTeacher(context, strTeacherID, intTotalRows, spots);
				
				if(resultTMP.State)
				{
					intTotalRows = resultTMP.Code;
					spots = (ArrayList<STaskSpot>) resultTMP.Data;
				}
			}
			
			// Returns the total and the spot list, merged or not.
			result = MyResultDAL.success_5(intTotalRows, "", spots);
		}
		catch(Exception ex)
		{
			result = new MyResult("STaskDAL->getTaskSpotListByTeacher", ex);
		}
		
		return result;
	}


    /**
     * Builds a teacher's task list with stats from the server, then adds and merges local tasks;
     * offline it is built from local tasks alone.
     */
    public static MyResult getTaskStatList002ByTeacher(final Context cont, final String teacherID, final String date, final String star, final String privacy, final String tagid, final String order, final int start, final int count) {
        try {
            ArrayList<STask> list = new ArrayList<STask>();
            int total = 0;
            // Offline, the server block is skipped and the list starts empty with total 0.
            if (NetDAL.detect(cont)) {
                final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final StringBuilder url = new StringBuilder();

                url.append(WS.strWebServiceURL(cont) + "event/get_event_list_with_stats");
                url.append(new StringBuilder("?teacher_id=").append(teacherID).toString());
                url.append("&login_user_type=");
                // admin and teacher send login_user_type 1.
                if (Customer.strType.equals("admin"))
                    url.append("1");
                else if (Customer.strType.equals("teacher"))
                    url.append("1");
                else if (Customer.strType.equals("student"))
                    url.append("2");
                else if (Customer.strType.equals("parent"))
                    url.append("3");
                url.append("&login_user_id=");
                // An admin is sent as the listed teacher.
                if (Customer.strType.equals("admin"))
                    url.append(teacherID);
                else if (Customer.strType.equals("teacher"))
                    url.append(Customer.strID);
                else if (Customer.strType.equals("student"))
                    url.append(Customer.strID);
                else if (Customer.strType.equals("parent"))
                    url.append(Customer.strID);
                // Optional filters are added only when non-empty.
                if (!date.equals("")) url.append(new StringBuilder("&dateline=").append(date).toString());
                if (!star.equals("")) url.append(new StringBuilder("&is_star=").append(star).toString());
                if (!privacy.equals("")) url.append(new StringBuilder("&is_private=").append(privacy).toString());
                if (!tagid.equals("")) url.append(new StringBuilder("&tag_id=").append(tagid).toString());
                // 1-based page: start 30 and count 10 give p=4; a count of 0 throws and the call
                // fails.
                final int p = (start / count) + 1;
                url.append("&p=" + p);
                url.append(new StringBuilder("&page_size=").append(count).toString());
                url.append("&token=" + Customer.strAccessToken);

                // A failed transport is not returned; the method goes on to the local steps and
                // still reports success.
                MyResult result = new MyResult(HttpDAL.get(url.toString()));
                if (result.State) {
                    result = SResultDAL.getResult(cont, url.toString(), result.Data.toString());
                    // A failed parse or a non-object payload is likewise skipped in favour of the
                    // local steps.
                    if (result.State && result.Data instanceof JSONObject) {
                        final JSONObject JSONOData = (JSONObject) result.Data;
                        if (JSONOData.has("list") && !JSONOData.get("list").toString().equals("null")) {
                            final JSONArray JSONAEvent = JSONOData.getJSONArray("list");
                            for (int i = 0; i < JSONAEvent.length(); i++) {
                                // Each task sits in its own try; a bad one is left out of the
                                // list.
                                try {
                                    final STask item = new STask();
                                    final JSONObject JSONOEvent = JSONAEvent.getJSONObject(i);
                                    if (JSONOEvent.has("event_id") && !JSONOEvent.get("event_id").toString().equals("null"))
                                        item.id = JSONOEvent.getString("event_id");
                                    if (JSONOEvent.has("flag") && !JSONOEvent.get("flag").toString().equals("null"))
                                        item.delete = JSONOEvent.getString("flag").equals("1") ? "0" : "1";
                                    // The tag falls back to getTagInfo, then to the bare ID.
                                    item.tag = new STag();
                                    if (JSONOEvent.has("tag_id") && !JSONOEvent.get("tag_id").toString().equals("null")) {
                                        item.tagid = JSONOEvent.getString("tag_id");
                                        if (JSONOEvent.has("tag_name") && !JSONOEvent.get("tag_name").toString().equals("null")) {
                                            item.tag.id = item.tagid;
                                            item.tag.title = JSONOEvent.getString("tag_name");
                                        } else {
                                            final MyResult resultTMP = getTagInfo(cont, item.tagid);
                                            if (resultTMP.State) {
                                                item.tag = (STag) resultTMP.Data;
                                            } else {
                                                item.tag.id = item.tagid;
                                                if (JSONOEvent.has("tag_name") && !JSONOEvent.get("tag_name").toString().equals("null")) {
                                                    item.tag.title = JSONOEvent.getString("tag_name");
                                                }
                                            }
                                        }
                                    }
                                    if (JSONOEvent.has("is_star") && !JSONOEvent.get("is_star").toString().equals("null"))
                                        item.star = JSONOEvent.getString("is_star");
                                    if (JSONOEvent.has("is_private") && !JSONOEvent.get("is_private").toString().equals("null"))
                                        item.privacy = JSONOEvent.getString("is_private").equals("1") ? "private" : "public";
                                    // Counts must be numeric, or the task is dropped.
                                    if (JSONOEvent.has("event_count") && !JSONOEvent.get("event_count").toString().equals("null"))
                                        item.spotcount = JSONOEvent.getInt("event_count");
                                    if (JSONOEvent.has("text_count") && !JSONOEvent.get("text_count").toString().equals("null"))
                                        item.twittercount = JSONOEvent.getInt("text_count");
                                    if (JSONOEvent.has("picture_count") && !JSONOEvent.get("picture_count").toString().equals("null"))
                                        item.picturecount = JSONOEvent.getInt("picture_count");
                                    if (JSONOEvent.has("voice_count") && !JSONOEvent.get("voice_count").toString().equals("null"))
                                        item.voicecount = JSONOEvent.getInt("voice_count");
                                    if (JSONOEvent.has("video_count") && !JSONOEvent.get("video_count").toString().equals("null"))
                                        item.videocount = JSONOEvent.getInt("video_count");
                                    // Start and end times each sit in their own try, so one bad
                                    // time does not drop the task.
                                    try {
                                        if (JSONOEvent.has("start_time") && !JSONOEvent.get("start_time").toString().equals("null"))
                                            item.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(JSONOEvent.getLong("start_time")));
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        if (JSONOEvent.has("end_time") && !JSONOEvent.get("end_time").toString().equals("null"))
                                            item.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(JSONOEvent.getLong("end_time")));
                                    } catch (Exception ex) {
                                    }
                                    if (JSONOEvent.has("first_text") && !JSONOEvent.get("first_text").toString().equals("null"))
                                        item.firsttwitter = JSONOEvent.getString("first_text");
                                    if (JSONOEvent.has("first_picture") && !JSONOEvent.get("first_picture").toString().equals("null"))
                                        item.firstpicture = JSONOEvent.getString("first_picture");
                                    if (JSONOEvent.has("first_voice") && !JSONOEvent.get("first_voice").toString().equals("null"))
                                        item.firstvoice = JSONOEvent.getString("first_voice");
                                    if (JSONOEvent.has("first_video") && !JSONOEvent.get("first_video").toString().equals("null"))
                                        item.firstvideo = JSONOEvent.getString("first_video");
                                    if (JSONOEvent.has("first_video_cover") && !JSONOEvent.get("first_video_cover").toString().equals("null"))
                                        item.firstvideocover = JSONOEvent.getString("first_video_cover");
                                    // Up to four non-empty cover URLs.
                                    if (JSONOEvent.has("first_picture") && !JSONOEvent.get("first_picture").toString().equals("null") && !JSONOEvent.get("first_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("first_picture"));
                                    if (JSONOEvent.has("second_picture") && !JSONOEvent.get("second_picture").toString().equals("null") && !JSONOEvent.get("second_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("second_picture"));
                                    if (JSONOEvent.has("third_picture") && !JSONOEvent.get("third_picture").toString().equals("null") && !JSONOEvent.get("third_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("third_picture"));
                                    if (JSONOEvent.has("fourth_picture") && !JSONOEvent.get("fourth_picture").toString().equals("null") && !JSONOEvent.get("fourth_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("fourth_picture"));
                                    // Owner codes 1, 2 and 3 map to teacher, student and parent; a
                                    // partial profile is looked up by type.
                                    if (JSONOEvent.has("owner_type") && !JSONOEvent.get("owner_type").toString().equals("null")) {
                                        item.owner = new STaskMember();
                                        if (JSONOEvent.getString("owner_type").equals("1"))
                                            item.owner.type = "teacher";
                                        else if (JSONOEvent.getString("owner_type").equals("2"))
                                            item.owner.type = "student";
                                        else if (JSONOEvent.getString("owner_type").equals("3"))
                                            item.owner.type = "parent";
                                        if (JSONOEvent.has("owner_id") && !JSONOEvent.get("owner_id").toString().equals("null")) {
                                            item.owner.id = JSONOEvent.getString("owner_id");
                                            if (JSONOEvent.has("owner_name") && !JSONOEvent.get("owner_name").toString().equals("null") && JSONOEvent.has("owner_nick") && !JSONOEvent.get("owner_nick").toString().equals("null") && JSONOEvent.has("owner_image_url") && !JSONOEvent.get("owner_image_url").toString().equals("null")) {
                                                item.owner.name = JSONOEvent.getString("owner_name");
                                                item.owner.nick = JSONOEvent.getString("owner_nick");
                                                item.owner.face = JSONOEvent.getString("owner_image_url");
                                            } else {
                                                if (item.owner.type.equals("teacher")) {
                                                    final MyResult resultTMP = STeacherDAL.getTeacherInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = (STeacher) resultTMP.Data;
                                                        item.owner.name = ((STeacher) item.owner.model).name;
                                                        item.owner.nick = ((STeacher) item.owner.model).nick;
                                                        item.owner.face = ((STeacher) item.owner.model).face;
                                                    }
                                                } else if (item.owner.type.equals("student")) {
                                                    final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = (SStudent) resultTMP.Data;
                                                        item.owner.name = ((SStudent) item.owner.model).name;
                                                        item.owner.nick = ((SStudent) item.owner.model).nick;
                                                        item.owner.face = ((SStudent) item.owner.model).face;
                                                    }
                                                } else if (item.owner.type.equals("parent")) {
                                                    final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = new SParent();
                                                        ((SParent) item.owner.model).id = ((SStudent) resultTMP.Data).id;
                                                        ((SParent) item.owner.model).name = ((SStudent) resultTMP.Data).name;
                                                        ((SParent) item.owner.model).nick = ((SStudent) resultTMP.Data).nick;
                                                        ((SParent) item.owner.model).face = ((SStudent) resultTMP.Data).face;
                                                        item.owner.name = ((SParent) item.owner.model).name;
                                                        item.owner.nick = ((SParent) item.owner.model).nick;
                                                        item.owner.face = ((SParent) item.owner.model).face;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Members are parsed one by one; a bad member is skipped.
                                    if (JSONOEvent.has("member_list") && !JSONOEvent.get("member_list").toString().equals("null")) {
                                        final JSONArray JSONAMember = JSONOEvent.getJSONArray("member_list");
                                        for (int j = 0; j < JSONAMember.length(); j++) {
                                            try {
                                                final JSONObject JSONOMember = JSONAMember.getJSONObject(j);
                                                final STaskMember member = new STaskMember();
                                                if (JSONOMember.has("owner_type") && !JSONOMember.get("owner_type").toString().equals("null")) {
                                                    if (JSONOMember.getString("owner_type").equals("1"))
                                                        member.type = "teacher";
                                                    else if (JSONOMember.getString("owner_type").equals("2"))
                                                        member.type = "student";
                                                    else if (JSONOMember.getString("owner_type").equals("3"))
                                                        member.type = "parent";
                                                    if (JSONOMember.has("owner_id") && !JSONOMember.get("owner_id").toString().equals("null")) {
                                                        member.id = JSONOMember.getString("owner_id");
                                                        if (JSONOMember.has("owner_name") && !JSONOMember.get("owner_name").toString().equals("null") && JSONOMember.has("owner_nick") && !JSONOMember.get("owner_nick").toString().equals("null") && JSONOMember.has("owner_image_url") && !JSONOMember.get("owner_image_url").toString().equals("null")) {
                                                            member.name = JSONOMember.getString("owner_name");
                                                            member.nick = JSONOMember.getString("owner_nick");
                                                            member.face = JSONOMember.getString("owner_image_url");
                                                        } else {
                                                            if (member.type.equals("teacher")) {
                                                                final MyResult resultTMP = STeacherDAL.getTeacherInfo(cont, member.id);
                                                                if (resultTMP.State) {
                                                                    member.model = (STeacher) resultTMP.Data;
                                                                    member.name = ((STeacher) member.model).name;
                                                                    member.nick = ((STeacher) member.model).nick;
                                                                    member.face = ((STeacher) member.model).face;
                                                                }
                                                            } else if (member.type.equals("student")) {
                                                                final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, member.id);
                                                                if (resultTMP.State) {
                                                                    member.model = (SStudent) resultTMP.Data;
                                                                    member.name = ((SStudent) member.model).name;
                                                                    member.nick = ((SStudent) member.model).nick;
                                                                    member.face = ((SStudent) member.model).face;
                                                                }
                                                            } else if (member.type.equals("parent")) {
                                                                final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, member.id);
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
                                                }
                                                item.members.add(member);
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                    list.add(item);
                                } catch (Exception ex) {
                                }
                            }
                        }
                        // Total from page.total_rows, 0 when absent.
                        if (JSONOData.has("page") && !JSONOData.get("page").toString().equals("null")) {
                            final JSONObject JSONOPage = JSONOData.getJSONObject("page");
                            if (JSONOPage.has("total_rows") && !JSONOPage.get("total_rows").toString().equals("null"))
                                total = Integer.valueOf(JSONOPage.getString("total_rows"));
                        }
                    }
                }
            }
            // The network is checked again here rather than reusing the first answer, so if it
            // dropped after the fetch, the offline branch runs on top of the server list.
            if (NetDAL.detect(cont)) {
                // On the first page, local tasks are appended using the server total; the append's
                // Code becomes the new total.
                if (start == 0) {
                    final MyResult resultTMP = CTaskDAL.appendCTaskSpotToSTaskByTeacher(cont, teacherID, total, list);
                    if (resultTMP.State) {
                        total = resultTMP.Code;
                        list = (ArrayList<STask>) resultTMP.Data;
                    }
                }
                // Local spots are merged into the tasks on every page, not just the first.
                final MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskByTeacher(cont, teacherID, list);
                if (resultTMP.State) {
                    list = (ArrayList<STask>) resultTMP.Data;
                }
            } else {
                // Offline, the first page is replaced whole by local tasks, with their Code as the
                // total; later pages keep total 0.
                if (start == 0) {
                    final MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskByTeacher(cont, teacherID);
                    if (resultTMP.State) {
                        total = resultTMP.Code;
                        list = (ArrayList<STask>) resultTMP.Data;
                    }
                }
                // The three-argument overload then runs on every page against the current list.
                final MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskByTeacher(cont, teacherID, list);
                if (resultTMP.State) {
                    list = (ArrayList<STask>) resultTMP.Data;
                }
            }
            // Success even when the server request failed, as long as no exception was thrown.
            return MyResultDAL.success_5(total, "", list);
        } catch (Exception ex) {
            return new MyResult("STaskDAL->getTaskStatList002ByTeacher", ex);
        }
    }

	
	/**
	 * Student counterpart of the teacher stats list: fetch from the server, then add and merge
	 * local tasks.
	 */
	public static MyResult getTaskStatList002ByStudent(Context context, String strStudentID, String strDateTime, String strIsStar, String strIsPrivate, String strTagID, String strSearchText, int intStart, int intCount) {
		try {			
			ArrayList<STask> objList = new ArrayList<STask>();
			int intTotal = 0;
			
			// Offline skips straight to the local steps.
			if (NetDAL.detect(context)) {
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");				
				//---------- get from server ----------
				//----- task list
				String strURL = "";
				strURL = WS.strWebServiceURL(context)+"event/get_event_list_with_stats";
				// The student ID is sent as member_id.
				strURL += "?member_id="+strStudentID;
				strURL += "&login_user_type=";
				// An admin is sent as type 2 with the student's ID as login_user_id, unlike the
				// teacher list where an admin is sent as type 1.
				if (Customer.strType.equals("admin")) {strURL += "2";}
				else if (Customer.strType.equals("teacher")) {strURL += "1";}
				else if (Customer.strType.equals("student")) {strURL += "2";}
				else if (Customer.strType.equals("parent")) {strURL += "3";}
				strURL += "&login_user_id=";
				if (Customer.strType.equals("admin")) {strURL += strStudentID;}
				else if (Customer.strType.equals("teacher")) {strURL += Customer.strID;}
				else if (Customer.strType.equals("student")) {strURL += Customer.strID;}
				else if (Customer.strType.equals("parent")) {strURL += Customer.strID;}
				if (!strDateTime.equals("")) {strURL += "&dateline="+strDateTime;}
				if (!strIsStar.equals("")) {strURL += "&is_star="+strIsStar;}
				if (!strIsPrivate.equals("")) {strURL += "&is_private="+strIsPrivate;}
				if (!strTagID.equals("")) {strURL += "&tag_id="+strTagID;}
				// 1-based page: intStart 40 and intCount 20 give p=3.
				strURL += "&p="+((intStart / intCount) + 1);
				strURL += "&page_size="+intCount;
				strURL += "&token="+Customer.strAccessToken;
				// A transport or parse failure is not returned; the local steps still run.
				MyResult objResultTMP = new MyResult(HttpDAL.get(strURL));
				if (objResultTMP.State) {
					objResultTMP = SResultDAL.getResult(context, strURL, objResultTMP.Data.toString());
					if (objResultTMP.State && objResultTMP.Data instanceof JSONObject) {
						JSONObject jsonoTMP = (JSONObject)objResultTMP.Data;
						if (jsonoTMP.has("list") && !jsonoTMP.get("list").toString().equals("null")) {
							JSONArray jsonaLT = jsonoTMP.getJSONArray("list");
							// Each task is parsed in its own try.
							for (int intLT=0; intLT<jsonaLT.length(); intLT++) {
								try {
									STask objTask = new STask();
									JSONObject jsonoTask = jsonaLT.getJSONObject(intLT);
									// Task ID from event_id; flag "1" maps to delete "0".
									if (jsonoTask.has("event_id") && !jsonoTask.get("event_id").toString().equals("null")) {objTask.id = jsonoTask.getString("event_id");}
									if (jsonoTask.has("flag") && !jsonoTask.get("flag").toString().equals("null")) {objTask.delete = jsonoTask.getString("flag").equals("1") ? "0" : "1";}
									//---------- tag ----------
									objTask.tag = new STag();
									// Tag from the reply, else getTagInfo, else the bare ID.
									if (jsonoTask.has("tag_id") && !jsonoTask.get("tag_id").toString().equals("null")) {
										objTask.tagid = jsonoTask.getString("tag_id");
										if (jsonoTask.has("tag_name") && !jsonoTask.get("tag_name").toString().equals("null")) {
											objTask.tag.id = objTask.tagid;
											objTask.tag.title = jsonoTask.getString("tag_name");
										}
										else {
											MyResult resultTMP = getTagInfo(context, objTask.tagid);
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
									if (jsonoTask.has("is_private") && !jsonoTask.get("is_private").toString().equals("null")) {objTask.privacy = jsonoTask.getString("is_private").equals("1") ? "private" : "public";}
									if (jsonoTask.has("event_count") && !jsonoTask.get("event_count").toString().equals("null")) {objTask.spotcount = jsonoTask.getInt("event_count");}
									if (jsonoTask.has("text_count") && !jsonoTask.get("text_count").toString().equals("null")) {objTask.twittercount = jsonoTask.getInt("text_count");}
									if (jsonoTask.has("picture_count") && !jsonoTask.get("picture_count").toString().equals("null")) {objTask.picturecount = jsonoTask.getInt("picture_count");}
									if (jsonoTask.has("voice_count") && !jsonoTask.get("voice_count").toString().equals("null")) {objTask.voicecount = jsonoTask.getInt("voice_count");}
									if (jsonoTask.has("video_count") && !jsonoTask.get("video_count").toString().equals("null")) {objTask.videocount = jsonoTask.getInt("video_count");}
									// Bad times are skipped without dropping the task.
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
										// Owner codes 1, 2 and 3 map to teacher, student and
										// parent.
										objTask.owner = new STaskMember();
										if (jsonoTask.getString("owner_type").equals("1")) {objTask.owner.type = "teacher";}
										else if (jsonoTask.getString("owner_type").equals("2")) {objTask.owner.type = "student";}
										else if (jsonoTask.getString("owner_type").equals("3")) {objTask.owner.type = "parent";}									
										if (jsonoTask.has("owner_id") && !jsonoTask.get("owner_id").toString().equals("null")) {
											objTask.owner.id = jsonoTask.getString("owner_id");
											// A partial owner profile is looked up by type.
											if (jsonoTask.has("owner_name") && !jsonoTask.get("owner_name").toString().equals("null") && 
												jsonoTask.has("owner_nick") && !jsonoTask.get("owner_nick").toString().equals("null") && 
												jsonoTask.has("owner_image_url") && !jsonoTask.get("owner_image_url").toString().equals("null")) {
												objTask.owner.name = jsonoTask.getString("owner_name");
												objTask.owner.nick = jsonoTask.getString("owner_nick");
												objTask.owner.face = jsonoTask.getString("owner_image_url");
											}
											else {
												if (objTask.owner.type.equals("teacher")) {
													MyResult resultTMP = STeacherDAL.getTeacherInfo(context, objTask.owner.id);
													if (resultTMP.State) {
														objTask.owner.model = (STeacher)resultTMP.Data;
														objTask.owner.name = ((STeacher)objTask.owner.model).name;
														objTask.owner.nick = ((STeacher)objTask.owner.model).nick;
														objTask.owner.face = ((STeacher)objTask.owner.model).face;
													}
												}
												else if (objTask.owner.type.equals("student")) {
													MyResult resultTMP = SStudentDAL.getStudentInfo(context, objTask.owner.id);
													if (resultTMP.State) {
														objTask.owner.model = (SStudent)resultTMP.Data;
														objTask.owner.name = ((SStudent)objTask.owner.model).name;
														objTask.owner.nick = ((SStudent)objTask.owner.model).nick;
														objTask.owner.face = ((SStudent)objTask.owner.model).face;
													}
												}
												else if (objTask.owner.type.equals("parent")) {
													MyResult resultTMP = SStudentDAL.getStudentInfo(context, objTask.owner.id);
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
											try {
												JSONObject jsonoMember = jsonaMembers.getJSONObject(intMembers);
												STaskMember objMember = new STaskMember();
												// A member without owner_type is added bare.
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
																MyResult resultTMP = STeacherDAL.getTeacherInfo(context, objMember.id);
																if (resultTMP.State) {
																	objMember.model = (STeacher)resultTMP.Data;
																	objMember.name = ((STeacher)objMember.model).name;
																	objMember.nick = ((STeacher)objMember.model).nick;
																	objMember.face = ((STeacher)objMember.model).face;
																}
															}
															else if (objMember.type.equals("student")) {
																MyResult resultTMP = SStudentDAL.getStudentInfo(context, objMember.id);
																if (resultTMP.State) {
																	objMember.model = (SStudent)resultTMP.Data;
																	objMember.name = ((SStudent)objMember.model).name;
																	objMember.nick = ((SStudent)objMember.model).nick;
																	objMember.face = ((SStudent)objMember.model).face;
																}
															}
															else if (objMember.type.equals("parent")) {
																MyResult resultTMP = SStudentDAL.getStudentInfo(context, objMember.id);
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
												objTask.members.add(objMember);
											} catch(Exception ex) {;}
										}
									}
									
									objList.add(objTask);
								} catch(Exception ex) {;}
							}
						}
						if (jsonoTMP.has("page") && !jsonoTMP.get("page").toString().equals("null")) {
							// jsonoTMP is reused for the page object; the list has already been
							// read.
							jsonoTMP = jsonoTMP.getJSONObject("page");
							if (jsonoTMP.has("total_rows") && !jsonoTMP.get("total_rows").toString().equals("null")) {
								intTotal = Integer.valueOf(jsonoTMP.getString("total_rows"));
							}
						}
					}
				}
			}
			
			// A second network check decides between the online and offline local steps.
			if (NetDAL.detect(context)) {
				if (intStart == 0) {
					//----- get task1
					MyResult resultTMP = CTaskDAL.appendCTaskSpotToSTaskByStudent(context, strStudentID, intTotal, objList);
					if (resultTMP.State) {
						intTotal = resultTMP.Code;
						objList = (ArrayList<STask>)resultTMP.Data;
					}
				}
				//----- get task2
				MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskByStudent(context, strStudentID, objList);
				if (resultTMP.State) {objList = (ArrayList<STask>)resultTMP.Data;}
			}
			else {
				if (intStart == 0) {
					//----- get task1
					MyResult objResultTMP = CTaskDAL.getCTaskSpotToSTaskByStudent(context, strStudentID);
					if (objResultTMP.State) {
						intTotal = objResultTMP.Code;
						objList = (ArrayList<STask>)objResultTMP.Data;
					}
				}
				//----- get task2
				MyResult objResultTMP = CTaskDAL.getCTaskSpotToSTaskByStudent(context, strStudentID, objList);
				if (objResultTMP.State) {objList = (ArrayList<STask>)objResultTMP.Data;}
			}			
			// Success with the merged total and list.
			return MyResultDAL.success_5(intTotal, "", objList);
		} catch(Exception ex) {return new MyResult("STaskDAL->getTaskStatList002ByStudent", ex);}
	}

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
			// Local task: only device data is used, and no network is needed.
			if (strTaskID.startsWith("C")) {
				// ···Client···
				ArrayList<STaskSpot> spots = new ArrayList<STaskSpot>();
				// Local spots are loaded on the first page only; later pages return an empty list
				// with total 0.
				if (intStart == 0) {
					MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskSpot(context, strTaskID);
					if (resultTMP.State) {
						spots = (ArrayList<STaskSpot>) resultTMP.Data;
					}
				}
				// The total is the local list's size, since there is no server count for a local
				// task.
				return MyResultDAL.success_5(spots.size(), "", spots);
			} else {
				// ···Server···
				if (!NetDAL.detect(context)) {
					// A server task needs the network.
					throw new UnknownHostException();
				} else {
					MyResult result;
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 0.请求
					StringBuilder sbUrl = new StringBuilder();
					sbUrl.append(WS.strWebServiceURL(context) + "event/get_event_list_with_event");
					sbUrl.append("?event_id=" + strTaskID);
					sbUrl.append("&login_user_type=");
					// An admin sends empty login_user_type and login_user_id here, unlike the
					// other list calls.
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
					// Privacy filter sent only when non-empty.
					if (!strPrivacy.equals("")) {
						sbUrl.append("&is_private=" + strPrivacy);
					}
					// 1-based page: intStart 10 and intCount 5 give p=3.
					sbUrl.append("&p=" + (intStart / intCount + 1));
					sbUrl.append("&page_size=" + intCount);
					sbUrl.append("&token=" + Customer.strAccessToken);
					// 1.连接
					result = new MyResult(HttpDAL.get(sbUrl.toString()));
					// A transport failure returns at once.
					if (!result.State) {
						return result;
					}
					// 2.解析
					result = SResultDAL.getResult(context, sbUrl.toString(), result.Data.toString());
					// A parse failure or non-object payload returns at once.
					if (!result.State || !(result.Data instanceof JSONObject)) {
						return result;
					}
					JSONObject jsonoData = (JSONObject) result.Data;
					int totalrows = 0;
					ArrayList<STaskSpot> spots = new ArrayList<STaskSpot>();
					if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
						JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
						for (int i = 0; i < jsonaTaskSpot.length(); i++) {
							try {
								STaskSpot taskspot = new STaskSpot();
								JSONObject jsonoTaskSpot = jsonaTaskSpot.getJSONObject(i);
								if (jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null")) {
									taskspot.id = jsonoTaskSpot.getString("id");
								}
								if (jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")) {
									// event_pid "0" means the spot is the task itself, so taskid
									// falls back to its own id.
									taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0") ? taskspot.id : jsonoTaskSpot.getString("event_pid");
								}
								if (jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null")) {
									// flag "1" becomes delete "0".
									taskspot.delete = jsonoTaskSpot.getString("flag").equals("1") ? "0" : "1";
								}
								taskspot.tag = new STag();
								if (jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null")) {
									taskspot.tagid = jsonoTaskSpot.getString("tag_id");
									if (jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")) {
										taskspot.tag.id = taskspot.tagid;
										taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
									} else {
										// Tag fallback through getTagInfo, then the bare ID.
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
									// is_liked "1" becomes praise "0".
									taskspot.praise = jsonoTaskSpot.getString("is_liked").equals("1") ? "0" : "1";
								}
								if (jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null")) {
									taskspot.praisecount = jsonoTaskSpot.getString("likes");
								}
								if (jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null")) {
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
										// A full owner profile in the reply skips the lookup by
										// type.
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
								if (jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null")) {
									JSONArray jsonaMember = jsonoTaskSpot.getJSONArray("member_list");
									for (int j = 0; j < jsonaMember.length(); j++) {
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
											// A member without owner_type is still added.
											taskspot.members.add(member);
										} catch (Exception e) {
											// skip a member that fails to parse
										}
									}
								}
								if (jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null")) {
									taskspot.twitter = jsonoTaskSpot.getString("text");
								}
								// At most one picture per spot.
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
							totalrows = Integer.valueOf(jsonoPage.getString("total_rows"));
						}
					}
					// First page only: local spots for this task are merged in, and the merge's
					// Code replaces the server total.
					if (intStart == 0) {
						MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskSpot(context, strTaskID, totalrows, spots);
						if (resultTMP.State) {
							totalrows = resultTMP.Code;
							spots = (ArrayList<STaskSpot>) resultTMP.Data;
						}
					}
					// Later pages return the server list and total untouched.
					return MyResultDAL.success_5(totalrows, "", spots);
				}
			}
		} catch (Exception e) {
			return new MyResult("STaskDAL->getTaskSpotListByTask", e);
		}
	}

	
	//场景列表
	public static MyResult getTaskSpotListByTask(Context context, String strTaskID, String strTeacherID, String strParentID, String strStudentID, String strPrivacy, String strOrder, int intStart, int intCount){
		MyResult result = null;
		// Total and list start empty; the final return after the catch reports whatever they hold.
		int CTotal = 0;
		ArrayList<STaskSpot> STaskSpots = null;
		try{
			if(strTaskID.startsWith("C")){//以C开头的是本地任务
				STaskSpots = new ArrayList<STaskSpot>();
				if(intStart == 0){ //只在第一次访问时，去加载本地场景，在第二次（或以上）可以不去访问，因为第一次时已经加载了，在下一个分页时去读本地已经在前一个分页是初已经加载好的场景。
					// A local task starts from an empty list and total 0, so the merge supplies
					// both.
					result = CTaskDAL.mergerCTaskSpotToSTaskSpot(context, strTaskID, CTotal, STaskSpots);
					if(result.State){
						CTotal = result.Code;
						STaskSpots = (ArrayList<STaskSpot>) result.Data;
					}
				}
				// Later pages of a local task return an empty list with total 0.
				return MyResultDAL.success_5(CTotal, "", STaskSpots);
			}
			else{
				// Reset for the server path, so a failed request still leaves a valid empty list.
				CTotal =0; STaskSpots = new ArrayList<STaskSpot>();
				// Offline goes to the local-only branch at the end.
				if (NetDAL.detect(context)) {
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					StringBuilder str = new StringBuilder();
					str.append(WS.strWebServiceURL(context));
					str.append("event/get_event_list_with_event");

					//STaskSpot
					str.append("?event_id=" + strTaskID);
					// teacher_id is sent even when empty.
					str.append("&teacher_id=" + strTeacherID);
					// member_id carries the parent ID when given, else the student ID, else
					// nothing.
					str.append("&member_id=" + (strParentID.equals("") ? (strStudentID.equals("") ? "" : strStudentID) : strParentID));
					str.append("&login_user_type=");
					// admin and teacher both send login_user_type 1.
					if(Customer.strType.equals("admin")){     str.append("1");}
					else if(Customer.strType.equals("teacher")){  str.append("1");}
					else if(Customer.strType.equals("student")){   str.append("2");}
					else if(Customer.strType.equals("parent")){   str.append("3");}
					str.append("&login_user_id=");
					// An admin is sent as the given teacher.
					if(Customer.strType.equals("admin")){     str.append(strTeacherID);}
					else if(Customer.strType.equals("teacher")){   str.append(Customer.strID);}
					else if(Customer.strType.equals("student")){   str.append(Customer.strID);}
					else if(Customer.strType.equals("parent")){   str.append(Customer.strID);}
					if(!strPrivacy.equals("")){ str.append("&is_private=" + strPrivacy); }
					// 1-based page: intStart 0 gives p=1 for any non-zero count.
					str.append("&p=" + (intStart/intCount+1));
					str.append("&page_size=" + intCount);
					str.append("&token=" + Customer.strAccessToken);

					// A failed request is not returned; the local merge below still runs and the
					// call succeeds with whatever was collected.
					result = new MyResult(HttpDAL.get(str.toString()));
					if(result.State){
						result = SResultDAL.getResult(context, str.toString(), result.Data.toString());
						if(result.State && result.Data instanceof JSONObject){
							JSONObject jsonoData = (JSONObject)result.Data;
							if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")){
								JSONArray jsonaTaskSpot = jsonoData.getJSONArray("list");
								STaskSpot taskspot = null;
								JSONObject jsonoTaskSpot = null;
								// Each spot is parsed inside its own try.
								for(int intfor = 0; intfor < jsonaTaskSpot.length(); intfor++){
									try{
										taskspot = new STaskSpot();

										//STask
										jsonoTaskSpot = jsonaTaskSpot.getJSONObject(intfor);

										if(jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null")){
											taskspot.id = jsonoTaskSpot.getString("id");
										}
										if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null")){
											// event_pid "0" means taskid is the spot's own id.
											taskspot.taskid = jsonoTaskSpot.getString("event_pid").equals("0") ? taskspot.id : jsonoTaskSpot.getString("event_pid");
										}
										if(jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null")){
											taskspot.delete = jsonoTaskSpot.getString("flag").equals("1") ? "0" : "1";
										}
										taskspot.tag = new STag();
										if(jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null")){
											taskspot.tagid = jsonoTaskSpot.getString("tag_id");
											if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null")){
												taskspot.tag.id = taskspot.tagid;
												taskspot.tag.title = jsonoTaskSpot.getString("tag_name");
											}else{
												// result is reused for nested lookups; it is
												// reassigned before it is next read, so this does
												// not change the returned value.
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
										if(jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null")){
											taskspot.privacy = jsonoTaskSpot.getString("is_private").equals("1") ? "private" : "public";
										}
										
										if(jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null")){
											try{ taskspot.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time"))); }catch(Exception ex){}
										}

										//STaskSpot
										if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null")){
											// is_liked "1" becomes praise "0".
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
												// All three profile fields are needed to skip the
												// lookup.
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
													// Members without owner_type are added bare.
													taskspot.members.add(member);
												}catch(Exception ex){}
											}
										}

										if(jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null")){
											taskspot.twitter = jsonoTaskSpot.getString("text");
										}

										// At most one picture per spot.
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
									// The total is read only when the request and parse both
									// succeeded.
									CTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
								}
							}
						}
					}
					
					//合并本地场景
					if(intStart == 0){ //只在第一次访问时，去加载本地场景，在第二次（或以上）可以不去访问，因为第一次时已经加载了，在下一个分页时去读本地已经在前一个分页是初已经加载好的场景。
						// The merged Code replaces the server total only when the merge succeeds.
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
						// Offline, the first page comes from the device alone and takes its total
						// from Code; later pages return empty with total 0.
						result = CTaskDAL.getCTaskSpotToSTaskSpot(context, strTaskID);
						if(result.State){
							CTotal = result.Code;
							STaskSpots = (ArrayList<STaskSpot>) result.Data;
						}
					}
				}
			}
		}catch(Exception ex){ return new MyResult("STaskDAL->getTaskSpotListByTask", ex); }

		// Success is reported whether or not the server request worked.
		return MyResultDAL.success_5(CTotal, "", STaskSpots);
	}

   /**
    * Lists the spots of an activity's task, merging local spots on the first page.
    */
   public static MyResult getTaskSpotListByActivity(Context context,String strActivityID,String strPrivacy,String strOrder,int intStart,int intCount)
   {
      MyResult myresult=null;
      try
      {
         // Offline fails at once.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl,sbParameters;
         SimpleDateFormat sdfDateTime;

         sdfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

         sbUrl=new StringBuilder();
         // The activity endpoint returns spots in the same shape as the event lists.
         sbUrl.append(WS.strWebServiceURL(context)+"activity/get_activity_for_event_list");

         sbParameters=new StringBuilder();
         // Parameters are built apart and appended to the URL, giving a plain GET query.
         sbParameters.append("?activity_id="+strActivityID);
         if (!strPrivacy.equals("")) sbParameters.append("&is_private="+strPrivacy);
         // 1-based page: intStart 50 and intCount 25 give p=3.
         sbParameters.append("&p="+(intStart/intCount+1));
         sbParameters.append("&page_size="+intCount);
         sbParameters.append("&token="+Customer.strAccessToken);

         sbUrl.append(sbParameters);
         myresult=new MyResult(HttpDAL.get(sbUrl.toString()));
         // A transport failure returns at once.
         if (!myresult.State) return myresult;
         myresult=SResultDAL.getResult(context,sbUrl.toString(),myresult.Data.toString());
         // A failed parse or non-object payload returns at once.
         if (!myresult.State || !(myresult.Data instanceof JSONObject)) return myresult;

         int i;
         JSONObject jsonoData;
         JSONArray jsonaTaskSpot;

         jsonoData=(JSONObject)myresult.Data;

         int intTotal=0;
         ArrayList<STaskSpot> alTaskSpot=new ArrayList<STaskSpot>();

         if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null"))
         {
            jsonaTaskSpot=jsonoData.getJSONArray("list");

            // Each spot sits in its own try.
            for(i=0;i<jsonaTaskSpot.length();i++)
            {
               try
               {
                  JSONObject jsonoTaskSpot;

                  STaskSpot taskspot=new STaskSpot();

                  jsonoTaskSpot=jsonaTaskSpot.getJSONObject(i);
                  if(jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null"))
                  {
                     taskspot.id=jsonoTaskSpot.getString("id");
                  }
                  if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null"))
                  {
                     // event_pid "0" makes the spot its own task.
                     if(jsonoTaskSpot.getString("event_pid").equals("0"))
                     {
                        taskspot.taskid=taskspot.id;
                     }
                     else
                     {
                        taskspot.taskid=jsonoTaskSpot.getString("event_pid");
                     }
                  }
                  if(jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null"))
                  {
                     // flag "1" maps to delete "0", anything else to "1".
                     if(jsonoTaskSpot.getString("flag").equals("1"))
                     {
                        taskspot.delete="0";
                     }
                     else
                     {
                        taskspot.delete="1";
                     }
                  }
                  taskspot.tag=new STag();
                  // Tag fallback through getTagInfo, then the bare ID.
                  if(jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null"))
                  {
                     taskspot.tagid=jsonoTaskSpot.getString("tag_id");
                     if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
                     {
                        taskspot.tag.id=taskspot.tagid;
                        taskspot.tag.title=jsonoTaskSpot.getString("tag_name");
                     }
                     else
                     {
                        MyResult resultTMP=getTagInfo(context,taskspot.tagid);
                        if(resultTMP.State)
                        {
                           taskspot.tag=(STag)resultTMP.Data;
                        }
                        else
                        {
                           taskspot.tag.id=taskspot.tagid;
                           if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
                           {
                              taskspot.tag.title=jsonoTaskSpot.getString("tag_name");
                           }
                        }
                     }
                  }
                  if(jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null"))
                  {
                     // "1" means private, anything else public.
                     if(jsonoTaskSpot.getString("is_private").equals("1"))
                     {
                        taskspot.privacy="private";
                     }
                     else
                     {
                        taskspot.privacy="public";
                     }
                  }
                  if(jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null"))
                  {
                     try
                     {
                        taskspot.datetime=sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time")));
                     }
                     catch(Exception ex)
                     {
                     }
                  }
                  if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null"))
                  {
                     // is_liked "1" maps to praise "0", anything else "1".
                     if(jsonoTaskSpot.getString("is_liked").equals("1"))
                     {
                        taskspot.praise="0";
                     }
                     else
                     {
                        taskspot.praise="1";
                     }
                  }
                  if(jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null"))
                  {
                     taskspot.praisecount=jsonoTaskSpot.getString("likes");
                  }
                  if(jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null"))
                  {
                     taskspot.owner=new STaskMember();
                     if(jsonoTaskSpot.getString("owner_type").equals("1"))
                     {
                        taskspot.owner.type="teacher";
                     }
                     else if(jsonoTaskSpot.getString("owner_type").equals("2"))
                     {
                        taskspot.owner.type="student";
                     }
                     else if(jsonoTaskSpot.getString("owner_type").equals("3"))
                     {
                        taskspot.owner.type="parent";
                     }
                     if(jsonoTaskSpot.has("owner_id") && !jsonoTaskSpot.get("owner_id").toString().equals("null"))
                     {
                        taskspot.owner.id=jsonoTaskSpot.getString("owner_id");
                        // The lookup by type runs only when the reply's owner profile is
                        // incomplete.
                        if(jsonoTaskSpot.has("owner_name") && !jsonoTaskSpot.get("owner_name").toString().equals("null") && jsonoTaskSpot.has("owner_nick") && !jsonoTaskSpot.get("owner_nick").toString().equals("null") && jsonoTaskSpot.has("owner_image_url") && !jsonoTaskSpot.get("owner_image_url").toString().equals("null"))
                        {
                           taskspot.owner.name=jsonoTaskSpot.getString("owner_name");
                           taskspot.owner.nick=jsonoTaskSpot.getString("owner_nick");
                           taskspot.owner.face=jsonoTaskSpot.getString("owner_image_url");
                        }
                        else if(taskspot.owner.type.equals("teacher"))
                        {
                           MyResult resultTMP=STeacherDAL.getTeacherInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=(STeacher)resultTMP.Data;
                              taskspot.owner.name=((STeacher)taskspot.owner.model).name;
                              taskspot.owner.nick=((STeacher)taskspot.owner.model).nick;
                              taskspot.owner.face=((STeacher)taskspot.owner.model).face;
                           }
                        }
                        else if(taskspot.owner.type.equals("student"))
                        {
                           MyResult resultTMP=SStudentDAL.getStudentInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=(SStudent)resultTMP.Data;
                              taskspot.owner.name=((SStudent)taskspot.owner.model).name;
                              taskspot.owner.nick=((SStudent)taskspot.owner.model).nick;
                              taskspot.owner.face=((SStudent)taskspot.owner.model).face;
                           }
                        }
                        else if(taskspot.owner.type.equals("parent"))
                        {
                           MyResult resultTMP=SStudentDAL.getStudentInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=new SParent();
                              ((SParent)taskspot.owner.model).id=((SStudent)resultTMP.Data).id;
                              ((SParent)taskspot.owner.model).name=((SStudent)resultTMP.Data).name;
                              ((SParent)taskspot.owner.model).nick=((SStudent)resultTMP.Data).nick;
                              ((SParent)taskspot.owner.model).face=((SStudent)resultTMP.Data).face;
                              taskspot.owner.name=((SParent)taskspot.owner.model).name;
                              taskspot.owner.nick=((SParent)taskspot.owner.model).nick;
                              taskspot.owner.face=((SParent)taskspot.owner.model).face;
                           }
                        }
                     }
                  }
                  if(jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null"))
                  {
                     JSONArray jsonaMember=jsonoTaskSpot.getJSONArray("member_list");
                     for(int j=0;j<jsonaMember.length();j++)
                     {
                        try
                        {
                           JSONObject jsonoMember=jsonaMember.getJSONObject(j);
                           STaskMember member=new STaskMember();
                           // Members without owner_type are added bare.
                           if(jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null"))
                           {
                              if(jsonoMember.getString("owner_type").equals("1"))
                              {
                                 member.type="teacher";
                              }
                              else if(jsonoMember.getString("owner_type").equals("2"))
                              {
                                 member.type="student";
                              }
                              else if(jsonoMember.getString("owner_type").equals("3"))
                              {
                                 member.type="parent";
                              }
                              if(jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null"))
                              {
                                 member.id=jsonoMember.getString("owner_id");
                                 if(jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null") && jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null") && jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null"))
                                 {
                                    member.name=jsonoMember.getString("owner_name");
                                    member.nick=jsonoMember.getString("owner_nick");
                                    member.face=jsonoMember.getString("owner_image_url");
                                 }
                                 else if(member.type.equals("teacher"))
                                 {
                                    MyResult resultTMP=STeacherDAL.getTeacherInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=(STeacher)resultTMP.Data;
                                       member.name=((STeacher)member.model).name;
                                       member.nick=((STeacher)member.model).nick;
                                       member.face=((STeacher)member.model).face;
                                    }
                                 }
                                 else if(member.type.equals("student"))
                                 {
                                    MyResult resultTMP=SStudentDAL.getStudentInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=(SStudent)resultTMP.Data;
                                       member.name=((SStudent)member.model).name;
                                       member.nick=((SStudent)member.model).nick;
                                       member.face=((SStudent)member.model).face;
                                    }
                                 }
                                 else if(member.type.equals("parent"))
                                 {
                                    MyResult resultTMP=SStudentDAL.getStudentInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=new SParent();
                                       ((SParent)member.model).id=((SStudent)resultTMP.Data).id;
                                       ((SParent)member.model).name=((SStudent)resultTMP.Data).name;
                                       ((SParent)member.model).nick=((SStudent)resultTMP.Data).nick;
                                       ((SParent)member.model).face=((SStudent)resultTMP.Data).face;
                                       member.name=((SParent)member.model).name;
                                       member.nick=((SParent)member.model).nick;
                                       member.face=((SParent)member.model).face;
                                    }
                                 }
                              }
                           }
                           taskspot.members.add(member);
                        }
                        catch(Exception ex)
                        {
                        }
                     }
                  }
                  if(jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null"))
                  {
                     taskspot.twitter=jsonoTaskSpot.getString("text");
                  }
                  // At most one picture per spot.
                  taskspot.pictures=new ArrayList<String>();
                  if(jsonoTaskSpot.has("picture") && !jsonoTaskSpot.get("picture").toString().equals("null"))
                  {
                     taskspot.pictures.add(jsonoTaskSpot.getString("picture"));
                  }
                  if(jsonoTaskSpot.has("voice") && !jsonoTaskSpot.get("voice").toString().equals("null"))
                  {
                     taskspot.voice=jsonoTaskSpot.getString("voice");
                  }
                  if(jsonoTaskSpot.has("video") && !jsonoTaskSpot.get("video").toString().equals("null"))
                  {
                     taskspot.video=jsonoTaskSpot.getString("video");
                  }
                  if(jsonoTaskSpot.has("video_cover") && !jsonoTaskSpot.get("video_cover").toString().equals("null"))
                  {
                     taskspot.videocover=jsonoTaskSpot.getString("video_cover");
                  }

                  alTaskSpot.add(taskspot);
               }
               catch(Exception ex)
               {
               }
            }
         }

         // Total from page.total_rows, 0 when absent.
         if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
         {
            JSONObject jsonoPage=jsonoData.getJSONObject("page");
            if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
            {
               intTotal=Integer.valueOf(jsonoPage.getString("total_rows"));
            }
         }

         // On the first page, merge the locally held spots of the task into the list
         if(intStart==0)
         {
            // The activity's task ID is resolved with a second request; if that fails, the server
            // list is returned without local spots.
            myresult=getTaskIDByActivityID(context,strActivityID);
            if(myresult.State)
            {
               String strTaskID=myresult.Data.toString();

               // The merge takes the server total and returns the combined total in Code.
               myresult=CTaskDAL.mergerCTaskSpotToSTaskSpot(context,strTaskID,intTotal,alTaskSpot);
               if(myresult.State)
               {
                  intTotal=myresult.Code;
                  alTaskSpot=(ArrayList<STaskSpot>)myresult.Data;
               }
            }
         }

         // myresult may hold the lookup or merge result until here; it is replaced by the final
         // success.
         myresult=MyResultDAL.success_5(intTotal,"",alTaskSpot);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->getTaskSpotListByActivity",ex);
      }

      return myresult;
   }

   /**
    * Toggles or records a like on a spot and returns the server's like count and action.
    */
   public static MyResult praiseTaskSpot(Context context,String strTaskSpotID)
   {
      MyResult myresult=null;
      try
      {
         // Offline fails at once.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl,sbParameters;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/like_event");

         sbParameters=new StringBuilder();
         sbParameters.append("?event_id="+strTaskSpotID);
         // Only the ID field matching the customer's type is filled; the other two go out empty,
         // and an admin sends all three empty.
         sbParameters.append("&teacher_id="+(Customer.strType.equals("teacher")?Customer.strID:""));
         sbParameters.append("&member_id="+(Customer.strType.equals("student")?Customer.strID:""));
         sbParameters.append("&parent_id="+(Customer.strType.equals("parent")?Customer.strID:""));
         sbParameters.append("&token="+Customer.strAccessToken);

         sbUrl.append(sbParameters);
         myresult=new MyResult(HttpDAL.get(sbUrl.toString()));
         // A transport failure returns at once.
         if (!myresult.State) return myresult;
         myresult=SResultDAL.getResult(context,sbUrl.toString(),myresult.Data.toString());
         // A parse failure or non-object payload returns at once.
         if (!myresult.State || !(myresult.Data instanceof JSONObject)) return myresult;

         JSONObject jsonoData;
         HashMap<String,String> hmData;

         jsonoData=(JSONObject)myresult.Data;
         hmData=new HashMap<String,String>();

         // The map gets "count" from likes and "action" from action, each only when the reply has
         // it; an empty map is still a success.
         if(jsonoData.has("likes") && !jsonoData.get("likes").toString().equals("null"))
         {
            hmData.put("count",jsonoData.getString("likes"));
         }
         if(jsonoData.has("action") && !jsonoData.get("action").toString().equals("null"))
         {
            hmData.put("action",jsonoData.getString("action"));
         }

         myresult=MyResultDAL.success_5(1,"",hmData);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->praiseTaskSpot",ex);
      }

      return myresult;
   }

   /**
    * Sets a task's star value on the server with a POST.
    */
   public static MyResult setStarByTask(Context context,String strTaskID,String strStar)
   {
      MyResult myresult=null;
      try
      {
         // Offline fails at once.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_star");

         // strStar and the task ID go out verbatim in the form body.
         strParameters="event_id="+strTaskID+"&is_star="+strStar+"&token="+Customer.strAccessToken;

         // The reply text is parsed by SResultDAL with the endpoint URL.
         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setStarByTask",ex);
      }

      return myresult;
   }

   /**
    * Sets a task's privacy on the server.
    */
   public static MyResult setPrivacyByTask(Context context,String strTaskID,String strPrivacy)
   {
      MyResult myresult=null;
      try
      {
         // Offline fails at once.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_private");

         // Same endpoint and parameter shape as setPrivacyByTaskSpot; only the error tag differs.
         strParameters="event_id="+strTaskID+"&is_private="+strPrivacy+"&token="+Customer.strAccessToken;

         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setPrivacyByTask",ex);
      }

      return myresult;
   }

   /**
    * Sets one spot's privacy through the same set_private endpoint used for tasks.
    */
   public static MyResult setPrivacyByTaskSpot(Context context,String strTaskSpotID,String strPrivacy)
   {
      MyResult myresult=null;
      try
      {
         // Offline fails at once.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_private");

         // The spot ID is sent as event_id, the same key used for tasks.
         strParameters="event_id="+strTaskSpotID+"&is_private="+strPrivacy+"&token="+Customer.strAccessToken;

         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         // The parsed reply is returned directly; there is no local step.
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setPrivacyByTaskSpot",ex);
      }

      return myresult;
   }
}

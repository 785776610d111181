package lib.dal.business.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for tags and task IDs from the web service. Every public method catches all
 * exceptions and returns them as a failed MyResult tagged with the method name, so callers get a
 * result instead of a throw.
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
		MyResult myResult = null;
		
		try {
			StringBuilder sbUri = new StringBuilder();
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			sbUri.append("?organization_id=" + strOrgID);
			// Page numbers start at 1, so intStart 20 with intCount 10 requests p=3. An intStart
			// that is not a multiple of intCount rounds down to the page that contains it. An
			// intCount of 0 throws ArithmeticException, which ends up in the error result.
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			sbUri.append("&token=" + Customer.strAccessToken);
			
			String sResult = "";
			
			if(NetDAL.detect(context)) //如果网络正常
			{
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				// Returning here, before the preferences write, keeps a failed request from
				// replacing the cached list.
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        // All three list methods write the same "taglist" key, so the cache holds only the
		        // list fetched most recently, whichever organization, teacher or student it was
		        // for. getTagInfo reads this same key when offline.
		        Editor editor = preferences.edit();
		        editor.putString("taglist", myResult.Data.toString());

		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				sResult = preferences.getString("taglist", "");
		        // With no network, an empty or absent cache is reported as UnknownHostException,
		        // the same failure as an unreachable host.
		        if(sResult.equals(""))
		        {
		        	throw new UnknownHostException();
		        }
			}
			
			// Live or cached, the raw text goes through SResultDAL.getResult. If its Data is not a
			// JSONObject, that result is returned unchanged instead of a tag list.
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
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
						// JSONObject.NULL prints as "null", so this skips an explicit JSON null. A
						// missing or null list gives an empty tag list, not an error.
						if(!jsonoData.get("list").toString().equals("null"))
						{
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}

					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							// A malformed entry is skipped on its own, so the returned list can be
							// shorter than the server's list.
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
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
					
					if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
					{
						JSONObject jsonoPage = null;
						jsonoPage = jsonoData.getJSONObject("page");
						
						if(jsonoPage.has("total_rows"))
						{
							if(!jsonoPage.get("total_rows").toString().equals("null"))
							{
								// total_rows stays 0 when page or the field is missing. A value
								// that is not an integer throws NumberFormatException and fails
								// the whole call.
								intCountTmp = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}
					}
					
					// The result carries the total row count for paging plus the tags of this page
					// only.
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}
			}
		} catch (Exception e) {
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
		// Same flow, paging and cache key as getTagListByOrg, filtered by teacher_id.
		MyResult myResult = null;
		
		try {
			StringBuilder sbUri = new StringBuilder();
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			sbUri.append("?teacher_id=" + strTeacherID);
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			sbUri.append("&token=" + Customer.strAccessToken);

			String sResult = "";
			
			if(NetDAL.detect(context)) //如果网络正常
			{
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        Editor editor = preferences.edit();
		        editor.putString("taglist", myResult.Data.toString());

		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	throw new UnknownHostException();
		        }
			}
			
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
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
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}
					
					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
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
					
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}	
			}
		} catch (Exception e) {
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
		// Same flow, paging and cache key as getTagListByOrg, filtered by member_id.
		MyResult myResult = null;
		
		try {
			StringBuilder sbUri = new StringBuilder();
			sbUri.append(WS.strWebServiceURL(context) + "event/get_tag_lists");
			sbUri.append("?member_id=" + strStudentID);
			sbUri.append("&p=" + (1 + (intStart / intCount)));
			sbUri.append("&page_size=" + intCount);
			sbUri.append("&token=" + Customer.strAccessToken);

			String sResult = "";
			
			if(NetDAL.detect(context)) //如果网络正常
			{
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(!myResult.State)
				{
					return myResult;
				}
				
		        //保存标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		        Editor editor = preferences.edit();
		        editor.putString("taglist", myResult.Data.toString());

		        if(editor.commit())
		        {
		        	sResult = myResult.Data.toString();
		        }
			}
			else //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	throw new UnknownHostException();
		        }
			}
		
			myResult = SResultDAL.getResult(context, sbUri.toString(), sResult);
			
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
							jsonaTag = jsonoData.getJSONArray("list");
						}
					}

					if(null != jsonaTag)
					{
						for(int intfor=0; intfor<jsonaTag.length(); intfor++)
						{
							try{
								objTag = new STag();
								jsonoTag = jsonaTag.getJSONObject(intfor);
								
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
					
					myResult = MyResultDAL.success_5(intCountTmp, "", listTags);
					return myResult;
				}	
			}
		} catch (Exception e) {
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
		// There is no cached fallback here: without network it fails at once with
		// UnknownHostException.
		MyResult myResult = null;
		
		try {
			if(NetDAL.detect(context)) //如果网络正常
			{
				StringBuilder sbUri = new StringBuilder();
				sbUri.append(WS.strWebServiceURL(context) + "event/get_event_id");
				sbUri.append("?lesson_id=" + strLessonID);
				sbUri.append("&token=" + Customer.strAccessToken);

				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					// Only a successful HTTP response is handed on. A failed one is returned as
					// HttpDAL reported it.
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
				}
			}
			else //如果网络异常
			{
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
		// Same flow as getTaskIDByLessonID, against activity/get_activity_id, with no offline
		// fallback.
		MyResult myResult = null;
		
		try {
			if(NetDAL.detect(context)) //如果网络正常
			{
				StringBuilder sbUri = new StringBuilder();
				sbUri.append(WS.strWebServiceURL(context) + "activity/get_activity_id");
				sbUri.append("?activity_id=" + strActivityID);
				sbUri.append("&token=" + Customer.strAccessToken);

				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
				}
			}
			else //如果网络异常
			{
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
		// Offline, the tag is looked up in the cached "taglist" written by the list methods.
		// Online, it is fetched from event/get_tag. Either way, success carries a count of 1 and
		// one STag.
		MyResult myResult = null;
		
		try {
			if(!NetDAL.detect(context)) //如果网络异常
			{
				//读取保存的标签列表
				SharedPreferences preferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
				String sResult = preferences.getString("taglist", "");
		        if(sResult.equals(""))
		        {
		        	throw new UnknownHostException();
		        }
		        else //如果标签列表存在
		        {
		        	myResult = SResultDAL.getResult(context, "STaskDAL->getTagInfo", sResult);
					
					if(myResult.State)
					{
						if(myResult.Data instanceof JSONObject)
						{
							JSONObject jsonoData = (JSONObject)myResult.Data;
							JSONArray jsonaTag = null;
							
							if(jsonoData.has("list"))
							{	
								if(!jsonoData.get("list").toString().equals("null"))
								{
									jsonaTag = jsonoData.getJSONArray("list");
								}
								else
								{
									// A cached list that is absent or null counts the same as no
									// cache.
									throw new UnknownHostException();
								}
							}
							else
							{
								throw new UnknownHostException();
							}
							
							for(int intfor=0; intfor<jsonaTag.length(); intfor++)
							{
								try{
									if(jsonaTag.getJSONObject(intfor).has("id"))
									{
										// Ids are matched by exact string equality of the printed
										// value, so a numeric id 5 matches "5". Entries without an
										// id are skipped.
										if(!jsonaTag.getJSONObject(intfor).get("id").toString().equals(strTagID))
										{
											continue;
										}
									}
									else
									{
										continue;
									}
									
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

									// The first matching entry wins. If none matches, the loop
									// ends and the throw after it reports the tag as unavailable.
									myResult = MyResultDAL.success_5(1, "", objTag);
									return myResult;
								}catch(Exception e){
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
				StringBuilder sbUri = new StringBuilder();
				sbUri.append(WS.strWebServiceURL(context) + "event/get_tag");
				sbUri.append("?tag_id=" + strTagID);
				sbUri.append("&token=" + Customer.strAccessToken);
				
				myResult = new MyResult(HttpDAL.get(sbUri.toString()));
				if(myResult.State)
				{
					myResult = SResultDAL.getResult(context, sbUri.toString(), myResult.Data.toString());
					
					if(myResult.State)
					{
						// If Data is not a JSONObject, the result from getResult is returned as
						// is.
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

							myResult = MyResultDAL.success_5(1, "", objTag);
						}	
					}
				}
			}
		} catch (Exception e) {
			myResult = new MyResult("STaskDAL->getTagInfo", e);
		}
		
		return myResult;
	}
}

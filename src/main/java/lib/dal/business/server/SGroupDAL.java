/*
 * Fetches page-by-page lists of class groups from the web service, either for a training
 * organisation or for a teacher. Each group is built into an SGroup together with its students'
 * images. Both methods check the network first, then request the matching endpoint with a page
 * number, page size and the static access token. They validate the body through
 * SResultDAL.getResult, then read "list" into groups and "page.total_rows" into the total. The
 * pair differ only in endpoint and ID parameter, and return their results through
 * MyResultDAL.success_5.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.util.ArrayList;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SGroup;
import lib.model.business.server.SStudent;

import org.json.JSONArray;
import org.json.JSONObject;

//服务器端班级数据类
public class SGroupDAL {

	/**
	 * 按培训机构获取班级列表
	 * @param context
	 * @param strOrgID 培训机构ID
	 * @param intStart 开始记录
	 * @param intCount 每页数据
	 * @return see MyResult
	 */
	public static MyResult getGroupListByOrg(Context context, String strOrgID, String strOrder, int intStart, int intCount) {
		// Any exception, a failed network check included, is caught below and returned as a failed
		// result instead of propagating.
		MyResult myResult;
		try {
			//检测网络
			if (!NetDAL.detect(context))
				throw new UnknownHostException();
			
			//构造URL
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "member/get_group_list_for_organization");
			
			sbUrl.append("?organization_id=" + strOrgID); //培训机构ID
			// The page is derived as intStart / intCount + 1 with integer division, so intStart 0
			// with intCount 10 gives page 1. A zero intCount throws and lands in the catch.
			sbUrl.append("&p=" + (intStart / intCount + 1)); //第几页
			sbUrl.append("&page_size=" + intCount); //每页数量
			sbUrl.append("&token=" + Customer.strAccessToken); //授权码
			
			//初始化结果
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (!myResult.State)
				return myResult;

			//分析返回结果
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());
			if (!myResult.State)
				return myResult;

			//Data
			if (!(myResult.Data instanceof JSONObject))
				return myResult;
			JSONObject jsonoData = (JSONObject) myResult.Data;

			//分析返回数据
			int intTotal = 0;
			// The result list holds SGroup objects rather than maps. Groups keep the server's
			// order.
			ArrayList<SGroup> groups = new ArrayList<SGroup>();
			
			//list
			if (jsonoData.has("list") && 
					!jsonoData.get("list").toString().equals("null")) {
				
				//分析列表
				JSONArray jsonaGroup = jsonoData.getJSONArray("list");
				// The list is read only when present and not JSON null or the text "null".
				// Otherwise the result is an empty list.
				for (int intfor = 0; intfor < jsonaGroup.length(); intfor++) {
					// A failure anywhere inside one group drops that group only, including any
					// students already added to it.
					try {
						//group
						SGroup group = new SGroup();
						
						//obj
						JSONObject jsonoGroup = jsonaGroup.getJSONObject(intfor);
						
						//id
						if (jsonoGroup.has("id") && 
								!jsonoGroup.get("id").toString().equals("null")) {
							// Only fields present and non-null are assigned. Others keep whatever
							// the SGroup constructor sets.
							group.id = jsonoGroup.getString("id");
						}
						
						//title
						if (jsonoGroup.has("name") && 
								!jsonoGroup.get("name").toString().equals("null")) {
							group.title = jsonoGroup.getString("name");
						}
						
						//studentcount
						if (jsonoGroup.has("studentcount") && 
								!jsonoGroup.get("studentcount").toString().equals("null")) {
							// getInt accepts numbers or numeric strings. Anything else throws and
							// drops the whole group through the surrounding catch.
							group.studentcount = jsonoGroup.getInt("studentcount");
						}
						
						//studentlist
						if (jsonoGroup.has("studentlist") && 
								jsonoGroup.get("studentlist") instanceof JSONArray) {
							
							//分析列表
							JSONArray jsonaStudent = jsonoGroup.getJSONArray("studentlist");
							// Students are read only when studentlist is an actual JSON array. A
							// null or any other type leaves the group's list as it started.
							for (int intfor1 = 0; intfor1 < jsonaStudent.length(); intfor1++) {
								// A bad student entry is skipped alone, without losing the group.
								try {
									//obj
									JSONObject jsonoStudent = jsonaStudent.getJSONObject(intfor1);
									
									//student
									SStudent student = new SStudent();
									
									//image_url
									if (jsonoStudent.has("image_url") && 
											!jsonoStudent.get("image_url").toString().equals("null")) {
										// Only image_url is taken, stored as the student's face.
										// No other student field is read here.
										student.face = jsonoStudent.getString("image_url");
									}
									
									//add
									group.students.add(student);
								} catch (Exception ex1) { }
							}
						}
						//add
						groups.add(group);
					} catch (Exception ex) { }
				}
			}
			
			//page
			if (jsonoData.has("page") && 
					!jsonoData.get("page").toString().equals("null")) {
				
				//get
				JSONObject jsonoPage = jsonoData.getJSONObject("page");
				
				//total_rows
				if (jsonoPage.has("total_rows") && 
						!jsonoPage.get("total_rows").toString().equals("null")) {
					// Stays 0 without a page block. A non-integer value throws and fails the whole
					// call, discarding the parsed groups.
					intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
		
			//返回结果
			myResult = MyResultDAL.success_5(intTotal, "", groups);
			// The total is the server's full row count, not the number of groups on this page.
			return myResult;
		}
		catch (Exception ex) {
			myResult = new MyResult("SGroupDAL->getGroupListByTeacher", ex);
			return myResult;
		}
	}
	
	/**
	 * 按教师获取班级列表
	 * @param context
	 * @param strTeacherID 教师ID
	 * @param intStart 开始记录
	 * @param intCount 每页数据
	 * @return see MyResult
	 */
	public static MyResult getGroupListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount) {
		// Same stages as getGroupListByOrg, but keyed by teacher instead of organisation.
		MyResult myResult;
		try {
			//检测网络
			if (!NetDAL.detect(context))
				throw new UnknownHostException();
			
			//构造URL
			StringBuilder sbUrl = new StringBuilder();
			// Only the endpoint and the ID parameter below differ from the organisation query.
			// Parsing is identical.
			sbUrl.append(WS.strWebServiceURL(context) + "member/get_group_list_for_teacher");
			
			sbUrl.append("?teacher_id=" + strTeacherID); //教师ID
			sbUrl.append("&p=" + (intStart / intCount + 1)); //第几页
			sbUrl.append("&page_size=" + intCount); //每页数量
			sbUrl.append("&token=" + Customer.strAccessToken); //授权码
			
			//初始化结果
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			if (!myResult.State)
				return myResult;

			//分析返回结果
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());
			if (!myResult.State)
				return myResult;

			//Data
			if (!(myResult.Data instanceof JSONObject))
				return myResult;
			JSONObject jsonoData = (JSONObject) myResult.Data;

			//分析返回数据
			int intTotal = 0;
			// A group with a failed field read is left out entirely, so this list can be shorter
			// than the page size the server returned.
			ArrayList<SGroup> groups = new ArrayList<SGroup>();
			
			//list
			if (jsonoData.has("list") && 
					!jsonoData.get("list").toString().equals("null")) {
				
				//分析列表
				JSONArray jsonaGroup = jsonoData.getJSONArray("list");
				for (int intfor = 0; intfor < jsonaGroup.length(); intfor++) {
					try {
						//group
						SGroup group = new SGroup();
						
						//obj
						JSONObject jsonoGroup = jsonaGroup.getJSONObject(intfor);
						
						//id
						if (jsonoGroup.has("id") && 
								!jsonoGroup.get("id").toString().equals("null")) {
							group.id = jsonoGroup.getString("id");
						}
						
						//title
						if (jsonoGroup.has("name") && 
								!jsonoGroup.get("name").toString().equals("null")) {
							group.title = jsonoGroup.getString("name");
						}
						
						//studentcount
						if (jsonoGroup.has("studentcount") && 
								!jsonoGroup.get("studentcount").toString().equals("null")) {
							// A non-numeric studentcount drops the group rather than defaulting
							// the count.
							group.studentcount = jsonoGroup.getInt("studentcount");
						}
						
						//studentlist
						if (jsonoGroup.has("studentlist") && 
								jsonoGroup.get("studentlist") instanceof JSONArray) {
							
							//分析列表
							JSONArray jsonaStudent = jsonoGroup.getJSONArray("studentlist");
							// Each student element must be a JSON object. Otherwise getJSONObject
							// throws and only that student is skipped.
							for (int intfor1 = 0; intfor1 < jsonaStudent.length(); intfor1++) {
								try {
									//obj
									JSONObject jsonoStudent = jsonaStudent.getJSONObject(intfor1);
									
									//student
									SStudent student = new SStudent();
									
									//image_url
									if (jsonoStudent.has("image_url") && 
											!jsonoStudent.get("image_url").toString().equals("null")) {
										student.face = jsonoStudent.getString("image_url");
									}
									
									//add
									group.students.add(student);
								} catch (Exception ex1) { }
							}
						}
						//add
						groups.add(group);
					} catch (Exception ex) { }
				}
			}
			
			//page
			if (jsonoData.has("page") && 
					!jsonoData.get("page").toString().equals("null")) {
				
				//get
				JSONObject jsonoPage = jsonoData.getJSONObject("page");
				
				//total_rows
				if (jsonoPage.has("total_rows") && 
						!jsonoPage.get("total_rows").toString().equals("null")) {
					// Parsed from its string form, so both numeric and quoted totals are accepted.
					intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
		
			//返回结果
			myResult = MyResultDAL.success_5(intTotal, "", groups);
			return myResult;
		}
		catch (Exception ex) {
			// Wraps the exception with this method's label. A missing network shows up here as
			// UnknownHostException.
			myResult = new MyResult("SGroupDAL->getGroupListByTeacher", ex);
			return myResult;
		}
	}
	
}

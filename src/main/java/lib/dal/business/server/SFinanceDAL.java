/*
 * Fetches a teacher's finance figures from the web service in three page-by-page views: one row
 * per month, one row per day within a month, and one row per lesson on a given date. Each method
 * follows the same pipeline. It checks the network, builds a GET URL from the service base address
 * and the static access token, and passes the raw body through SResultDAL.getResult. It then
 * flattens each object under "list" into a string map and reads "page.total_rows" as the total.
 * Every outcome, failures included, comes back as a MyResult rather than a thrown exception.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;

import org.json.JSONArray;
import org.json.JSONObject;

//服务器端财务数据类
public class SFinanceDAL {

	/**
	 * 按教师获取财务列表
	 * @param context
	 * @param strTeacherID 教师ID
	 * @param intStart 开始记录
	 * @param intCount 每页数据
	 * @return see MyResult
	 */
	public static MyResult getFinanceListByTeacher(Context context, String strTeacherID, String strOrder, int intStart, int intCount) {
		// Reassigned at each stage. Each early return hands back the latest result unchanged, so a
		// failure from an earlier stage reaches the caller as-is.
		MyResult myResult;
		try {
			//检测网络
			if (!NetDAL.detect(context))
				throw new UnknownHostException();
			
			//构造URL
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "finance/get_teacher_list");
			sbUrl.append("?teacher_id=" + strTeacherID); //教师id
			// The page number is derived from the start offset with integer division. For example,
			// intStart 40 and intCount 20 give p=3, and intStart 45 gives p=3 as well. A zero
			// intCount throws ArithmeticException, which the outer catch turns into a failed
			// result.
			sbUrl.append("&p=" + (intStart / intCount + 1)); //第几页
			sbUrl.append("&page_size=" + intCount); //每页数量
			// The token is read from the static Customer field when the call is made, so whatever
			// value is current at that moment is sent.
			sbUrl.append("&token=" + Customer.strAccessToken); //授权码
			
			//初始化结果
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			// On success, Data holds the response body, which is passed on below as a string.
			if (!myResult.State)
				return myResult;

			//分析返回结果
			myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());
			// getResult receives both the URL and the raw body. Only its successful result is
			// unpacked further.
			if (!myResult.State)
				return myResult;

			//Data
			if (!(myResult.Data instanceof JSONObject))
				return myResult;
			// This line is reached only when Data is a JSONObject. Any other Data was returned
			// above untouched, so a successful result may arrive without a list or total.
			JSONObject jsonoData = (JSONObject) myResult.Data;

			//分析返回数据
			int intTotal = 0;
			// Each row is a map of display keys to raw string values. A key is absent when the
			// server omitted that field or sent null.
			ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			
			//list
			if (jsonoData.has("list") && 
					!jsonoData.get("list").toString().equals("null")) {
				
				//分析列表
				JSONArray jsonaFinance = jsonoData.getJSONArray("list");
				// The "null" string test skips both JSON null and a value that is literally the
				// text "null". An empty array yields an empty list with success.
				for (int intfor = 0; intfor < jsonaFinance.length(); intfor++) {
					// The per-row try means a row that is not an object, or fails while being
					// read, is dropped alone. Rows before and after it are kept.
					try {
						//obj
						JSONObject jsonoFinance = jsonaFinance.getJSONObject(intfor);
						
						//data
						HashMap<String, String> data = new HashMap<String, String>();
						
						//month
						if (jsonoFinance.has("month") && 
								!jsonoFinance.get("month").toString().equals("null")) {
							// The server fields are renamed for the caller: month, class_number to
							// count, pay_amount to income, and total_amount to remuneration.
							data.put("month", jsonoFinance.getString("month"));
						}
						
						//count
						if (jsonoFinance.has("class_number") && 
								!jsonoFinance.get("class_number").toString().equals("null")) {
							data.put("count", jsonoFinance.getString("class_number"));
						}
						
						//income
						if (jsonoFinance.has("pay_amount") && 
								!jsonoFinance.get("pay_amount").toString().equals("null")) {
							data.put("income", jsonoFinance.getString("pay_amount"));
						}
						
						//remuneration
						if (jsonoFinance.has("total_amount") && 
								!jsonoFinance.get("total_amount").toString().equals("null")) {
							data.put("remuneration", jsonoFinance.getString("total_amount"));
						}
						
						//add
						datas.add(data);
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
					// This stays 0 when "page" or "total_rows" is missing. A value that does not
					// parse as an int throws and fails the whole call, discarding the rows already
					// read.
					intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
		
			//返回结果
			myResult = MyResultDAL.success_5(intTotal, "", datas);
			// success_5 packages the total, an empty message and the row list into the returned
			// result.
			return myResult;
		}
		catch (Exception ex) {
			// Catches the UnknownHostException thrown when the network check fails, along with
			// parse and arithmetic errors. Each is labelled with this class and method.
			myResult = new MyResult("SFinanceDAL->getFinanceListByTeacher", ex);
			return myResult;
		}
	}
	
	/**
	 * 按教师与月份获取财务列表
	 * @param context
	 * @param strTeacherID 教师ID
	 * @param intStart 开始记录
	 * @param intCount 每页数据
	 * @return see MyResult
	 */
	public static MyResult getFinanceListByTeacherAndMonth(Context context, 
			String strTeacherID, String strMonth, String strOrder, int intStart, int intCount) {
		// Follows the same stages as getFinanceListByTeacher, but narrows the query to a single
		// month.
		MyResult myResult;
		try {
			//检测网络
			if (!NetDAL.detect(context))
				throw new UnknownHostException();
			
			//构造URL
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "finance/get_teacher_month_list");
			
			sbUrl.append("?teacher_id=" + strTeacherID); //教师ID
			// The month text is sent exactly as given, with no formatting or checking here.
			sbUrl.append("&month=" + strMonth); //月份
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
			ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			
			//list
			if (jsonoData.has("list") && 
					!jsonoData.get("list").toString().equals("null")) {
				
				//分析列表
				JSONArray jsonaFinance = jsonoData.getJSONArray("list");
				for (int intfor = 0; intfor < jsonaFinance.length(); intfor++) {
					try {
						//obj
						JSONObject jsonoFinance = jsonaFinance.getJSONObject(intfor);
						
						//data
						HashMap<String, String> data = new HashMap<String, String>();
						
						//day
						if (jsonoFinance.has("dateline") && 
								!jsonoFinance.get("dateline").toString().equals("null")) {
							// Rows in this view are per day: dateline becomes day. There is no
							// income field, only count and remuneration.
							data.put("day", jsonoFinance.getString("dateline"));
						}
						
						//count
						if (jsonoFinance.has("class_number") && 
								!jsonoFinance.get("class_number").toString().equals("null")) {
							data.put("count", jsonoFinance.getString("class_number"));
						}
						
						//remuneration
						if (jsonoFinance.has("total_amount") && 
								!jsonoFinance.get("total_amount").toString().equals("null")) {
							data.put("remuneration", jsonoFinance.getString("total_amount"));
						}
						
						//add
						datas.add(data);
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
					// Falls back to 0 under the same conditions as the monthly list. A malformed
					// value fails the call.
					intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
		
			//返回结果
			myResult = MyResultDAL.success_5(intTotal, "", datas);
			return myResult;
		}
		catch (Exception ex) {
			// The label names this method, so logged failures can be told apart from the sibling
			// queries.
			myResult = new MyResult("SFinanceDAL->getFinanceListByTeacherAndMonth", ex);
			return myResult;
		}
	}
	
	/**
	 * 按教师与日期获取教师课时列表
	 * @param context
	 * @param strTeacherID 教师ID
	 * @param intStart 开始记录
	 * @param intCount 每页数据
	 * @return see MyResult
	 */
	public static MyResult getFinanceLessonListByTeacherAndDate(Context context, 
			String strTeacherID, String strDate, String strOrder, int intStart, int intCount) {
		MyResult myResult;
		try {
			//检测网络
			if (!NetDAL.detect(context))
				throw new UnknownHostException();
			
			//构造URL
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "finance/get_teacher_day_list");
			
			sbUrl.append("?teacher_id=" + strTeacherID); //教师ID
			// The date text is sent exactly as given under the "day" parameter.
			sbUrl.append("&day=" + strDate); //日期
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
			ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			
			//list
			if (jsonoData.has("list") && 
					!jsonoData.get("list").toString().equals("null")) {
				
				//分析列表
				JSONArray jsonaFinance = jsonoData.getJSONArray("list");
				for (int intfor = 0; intfor < jsonaFinance.length(); intfor++) {
					try {
						//obj
						JSONObject jsonoFinance = jsonaFinance.getJSONObject(intfor);
						
						//data
						HashMap<String, String> data = new HashMap<String, String>();
						
						//classname
						if (jsonoFinance.has("name") && 
								!jsonoFinance.get("name").toString().equals("null")) {
							// Rows here are lessons: name becomes classname, class_cost becomes
							// price, and base_commission becomes remuneration.
							data.put("classname", jsonoFinance.getString("name"));
						}
						
						//price
						if (jsonoFinance.has("class_cost") && 
								!jsonoFinance.get("class_cost").toString().equals("null")) {
							data.put("price", jsonoFinance.getString("class_cost"));
						}
						
						//remuneration
						if (jsonoFinance.has("base_commission") && 
								!jsonoFinance.get("base_commission").toString().equals("null")) {
							data.put("remuneration", jsonoFinance.getString("base_commission"));
						}
						
						//add
						datas.add(data);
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
					intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
				}
			}
		
			//返回结果
			myResult = MyResultDAL.success_5(intTotal, "", datas);
			return myResult;
		}
		catch (Exception ex) {
			// Every exception from this method, a missing network included, ends here as a failed
			// result.
			myResult = new MyResult("SFinanceDAL->getFinanceLessonListByTeacherAndDate", ex);
			return myResult;
		}
	}
	
}

/*
 * Moves MUCBaseData records between the app's local SQLite database, database cursors and XML
 * text. Every database method first checks the shared Debug.DB switch; when it is off, writes
 * return defeat code 1 and reads return an empty list or null. Each operation comes in two forms.
 * The form taking an SQLiteDatabase does the work and reports through a Result. The form without
 * it opens the database from DataBase.sqlHelper, wraps the first form in a transaction for writes,
 * and commits only when the Result's State is true. Models hold two copies of each column:
 * underscore-prefixed fields keep the values as read, plain fields hold current values, and update
 * and getXMLByModel send only the fields where the two differ.
 */
package lib.dal.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cj5260.common.dal.XMLDAL;
import com.cj5260.common.model.Result;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.DataBase;
import lib.model.business.Debug;
import lib.model.table.MUCBaseData;
import lib.model.table.MUCBaseDataHandler;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***********************************************************************************************
	Business:		MUCBaseData 对应的业务逻辑类
***********************************************************************************************/

public class MUCBaseDataDAL {
	/*数据库增删改查--------------------------------------------------------------------------*/
	
	/**
	 * 内部调用;向数据库中添加一条数据
	 * @param sqlDB 数据库对象
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result insert(SQLiteDatabase sqlDB,MUCBaseData mu) throws Exception {
		try {
			Result result;
			// With the switch off, nothing is written and the caller gets defeat(1) as a Result
			// rather than an exception.
			if(Debug.DB) {
				//添加记录到本地数据库
				int num=DBMUCBaseDataDAL.insert(sqlDB,
						mu.MU_PID,
						mu.MU_Name,
						mu.MU_Code,
						mu.MU_Desc,
						mu.MU_URL,
						mu.MU_Image,
						mu.MU_Priority,
						mu.MU_AppendTime,
						mu.MU_AppendIP,
						mu.MU_AppendMAC,
						mu.MU_AppendUserID,
						mu.MU_ModifyTime,
						mu.MU_ModifyIP,
						mu.MU_ModifyMAC,
						mu.MU_ModifyUserID,
						mu.MU_Inure,
						mu.MU_Effect);
								
				// Any value above zero from DBMUCBaseDataDAL.insert counts as success and is
				// passed back in the Result. Zero or less becomes defeat code 100.
				if(num>0)result=MyResultDAL.success_4(num, "添加记录成功");
				else result=MyResultDAL.defeat(100);//数据库添加失败
			}
			else {
				// Code 1 is the same code returned by every write method in this class when
				// Debug.DB is off.
				result=MyResultDAL.defeat(1);//添加功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 向数据库中添加一条数据
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result insert(MUCBaseData mu) throws Exception {
		try {
			Result result;
			if(Debug.DB) {
				// The transaction is opened here rather than in the inner insert, so the inner
				// form can also join a transaction a caller already holds on its own
				// SQLiteDatabase.
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();//開始事務
					
					result=MUCBaseDataDAL.insert(sqlDB,mu);
	
					// Returning here skips setTransactionSuccessful, so the endTransaction in
					// finally rolls back whatever the inner call wrote. The failed Result still
					// reaches the caller.
					if(!result.State)return result;//返回错误
					
					// This only marks the transaction for commit; the commit itself happens in
					// endTransaction.
					sqlDB.setTransactionSuccessful();//設置事務完成
				}
				catch(Exception e) {
					throw e;
				}
				finally {
					// This runs on every exit (normal return, early return on failure, or
					// exception), so the transaction is always closed.
					sqlDB.endTransaction();//結束事務
				}
			}
			else {
				result=MyResultDAL.defeat(1);//添加功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 内部调用;根据唯一ID删除数据库中的数据
	 * @param sqlDB 数据库对象
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result delete(SQLiteDatabase sqlDB,MUCBaseData mu) throws Exception {
		try {
			Result result;
			if(Debug.DB){
				//从本地数据库删除
				int num=DBMUCBaseDataDAL.deleteByID(sqlDB, mu._MU_ID);
				// The row is chosen by _MU_ID, the id as read from the database, not by MU_ID. If
				// no row matches, num is 0 and the result is defeat(100).
				if(num>0)result=MyResultDAL.success_4(num, "删除记录成功");
				else result=MyResultDAL.defeat(100);//数据库操作失败
			}
			else {
				result=MyResultDAL.defeat(1);//删除功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 根据唯一ID删除数据库中的数据
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result delete(MUCBaseData mu) throws Exception {
		try {
			Result result;
			if(Debug.DB){
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
				try {
					//開始事務
					sqlDB.beginTransaction();
					
					//从本地数据库删除
					result=delete(sqlDB, mu);
					// A failed delete returns before setTransactionSuccessful, so endTransaction
					// rolls it back.
					if(!result.State)return result;//返回错误
					
					sqlDB.setTransactionSuccessful();//設置事務完成
				}
				catch(Exception e) {
					throw e;
				}
				finally {
					sqlDB.endTransaction();//結束事務
				}
			}
			else {
				result=MyResultDAL.defeat(1);//删除功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 内部调用;根据唯一ID编辑数据库中的数据
	 * @param sqlDB 数据库对象
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result update(SQLiteDatabase sqlDB,MUCBaseData mu) throws Exception {
		try {
			Result result;
			if(Debug.DB){
				//数据比对
				String MU_PID=null;
				// Each field is compared with its loaded snapshot, and only changed values are
				// kept; unchanged ones stay null and are passed to updateByID as null. Example: if
				// only MU_Name went from "A" to "B", MU_Name is "B" and the other sixteen are
				// null.
				if(!mu._MU_PID.equals(mu.MU_PID))MU_PID=mu.MU_PID;
				String MU_Name=null;
				if(!mu._MU_Name.equals(mu.MU_Name))MU_Name=mu.MU_Name;
				String MU_Code=null;
				if(!mu._MU_Code.equals(mu.MU_Code))MU_Code=mu.MU_Code;
				String MU_Desc=null;
				if(!mu._MU_Desc.equals(mu.MU_Desc))MU_Desc=mu.MU_Desc;
				String MU_URL=null;
				if(!mu._MU_URL.equals(mu.MU_URL))MU_URL=mu.MU_URL;
				String MU_Image=null;
				if(!mu._MU_Image.equals(mu.MU_Image))MU_Image=mu.MU_Image;
				String MU_Priority=null;
				if(!mu._MU_Priority.equals(mu.MU_Priority))MU_Priority=mu.MU_Priority;
				String MU_AppendTime=null;
				if(!mu._MU_AppendTime.equals(mu.MU_AppendTime))MU_AppendTime=mu.MU_AppendTime;
				String MU_AppendIP=null;
				if(!mu._MU_AppendIP.equals(mu.MU_AppendIP))MU_AppendIP=mu.MU_AppendIP;
				String MU_AppendMAC=null;
				if(!mu._MU_AppendMAC.equals(mu.MU_AppendMAC))MU_AppendMAC=mu.MU_AppendMAC;
				String MU_AppendUserID=null;
				if(!mu._MU_AppendUserID.equals(mu.MU_AppendUserID))MU_AppendUserID=mu.MU_AppendUserID;
				String MU_ModifyTime=null;
				if(!mu._MU_ModifyTime.equals(mu.MU_ModifyTime))MU_ModifyTime=mu.MU_ModifyTime;
				String MU_ModifyIP=null;
				if(!mu._MU_ModifyIP.equals(mu.MU_ModifyIP))MU_ModifyIP=mu.MU_ModifyIP;
				String MU_ModifyMAC=null;
				if(!mu._MU_ModifyMAC.equals(mu.MU_ModifyMAC))MU_ModifyMAC=mu.MU_ModifyMAC;
				String MU_ModifyUserID=null;
				if(!mu._MU_ModifyUserID.equals(mu.MU_ModifyUserID))MU_ModifyUserID=mu.MU_ModifyUserID;
				String MU_Inure=null;
				if(!mu._MU_Inure.equals(mu.MU_Inure))MU_Inure=mu.MU_Inure;
				String MU_Effect=null;
				if(!mu._MU_Effect.equals(mu.MU_Effect))MU_Effect=mu.MU_Effect;
				
				// When nothing differs, the database is not touched and the call succeeds with a
				// count of 0. The outer update then commits an empty transaction.
				if(MU_PID==null
							&&MU_Name==null
							&&MU_Code==null
							&&MU_Desc==null
							&&MU_URL==null
							&&MU_Image==null
							&&MU_Priority==null
							&&MU_AppendTime==null
							&&MU_AppendIP==null
							&&MU_AppendMAC==null
							&&MU_AppendUserID==null
							&&MU_ModifyTime==null
							&&MU_ModifyIP==null
							&&MU_ModifyMAC==null
							&&MU_ModifyUserID==null
							&&MU_Inure==null
							&&MU_Effect==null) {
					//返回成功
					result=MyResultDAL.success_4(0, "记录无需修改");
				}
				else {
					//本地数据库修改
					int num=DBMUCBaseDataDAL.updateByID(sqlDB,
							mu._MU_ID,
							MU_PID,
							MU_Name,
							MU_Code,
							MU_Desc,
							MU_URL,
							MU_Image,
							MU_Priority,
							MU_AppendTime,
							MU_AppendIP,
							MU_AppendMAC,
							MU_AppendUserID,
							MU_ModifyTime,
							MU_ModifyIP,
							MU_ModifyMAC,
							MU_ModifyUserID,
							MU_Inure,
							MU_Effect);
					
					// Success always reports a count of 1 rather than num. If no row matches
					// _MU_ID, the result is defeat(100).
					if(num>0)result=MyResultDAL.success_4(1, "修改记录成功");
					else result=MyResultDAL.defeat(100);//数据库修改失败
				}
			}
			else {
				result=MyResultDAL.defeat(1);//修改功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 根据唯一ID编辑数据库中的数据
	 * @param mu 代表要操作的记录
	 * @return result 操作结果
	 * @throws Exception
	 */
	public static Result update(MUCBaseData mu) throws Exception {
		try {
			Result result;
			if(Debug.DB){
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
				try {
					//開始事務
					sqlDB.beginTransaction();
					
					//本地数据库修改
					result=update(sqlDB,mu);
					// A failed update skips setTransactionSuccessful, so endTransaction rolls back
					// any change.
					if(!result.State)return result;//返回错误
					
					sqlDB.setTransactionSuccessful();//設置事務完成
				}
				catch(Exception e) {
					throw e;
				}
				finally {
					sqlDB.endTransaction();//結束事務
				}
			}
			else {
				result=MyResultDAL.defeat(1);//修改功能关闭
			}
			return result;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 内部调用;查询数据库中的数据
	 * @param sqlDB 数据库对象
	 * @param blDistinct 用于筛选是否重复(真为去除重复)
	 * @param strWhere 字符串包含SQL where子句中的过滤器声明中的WHERE(排除WHERE本身),代表各个条件
	 * @param strWheres 字符串数组包含SQL where子句中的过滤器声明中的选择声明,代表各个查询条件;传入则将按顺序替换strWhere中"?"
	 * @param strGroupBy 字符串包含SQL GROUP BY子句(去除GROUP BY本身),它声明分组
	 * @param strHaving 字符串包含SQL HAVING子句(去除HAVING本身),它声明群组过滤器
	 * @param strOrderBy 字符串包含SQL ORDER BY子句(去除ORDER BY本身),它有译员决定
	 * @param intStart 定义开游标返回实例的位置
	 * @param intCount 定义最大数量的返回游标(intCount为-1代表检索全部)
	 * @return models 对象数组
	 * @throws Exception
	 */
	public static ArrayList<MUCBaseData> getByWhere(SQLiteDatabase sqlDB,
			Boolean blDistinct,
			String strWhere,
			String[] strWheres,
			String strGroupBy,
			String strHaving,
			String strOrderBy,
			int intStart,
			int intCount) throws Exception {
		try {
			ArrayList<MUCBaseData> models=new ArrayList<MUCBaseData>();
			if(Debug.DB) {
				// Only -1 (all rows) or a positive count runs the query. A count of 0, or any
				// negative other than -1, returns the empty list without reading the database.
				if(intCount==-1||intCount>0){
					//查询本地数据库
						Cursor cursor=DBMUCBaseDataDAL.getByWhere(sqlDB,
							blDistinct,
							strWhere,
							strWheres,
							strGroupBy,
							strHaving,
							strOrderBy, 
							intStart,
							intCount);
					
					// model is declared outside the loop because the while condition tests the
					// value read in the last pass.
					MUCBaseData model=null;
					try {
						// Each getFromCursor call advances the cursor one row and returns null
						// once the rows run out, which ends the loop. A null is never added to the
						// list.
						do {
							model=getFromCursor(cursor);
							if(model!=null)models.add(model);
						}while(model!=null);
					}
					finally {
						// The cursor is closed in finally, so it is released even if reading a row
						// throws.
						cursor.close();
					}
				}
			}
			return models;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 查询数据库中的数据
	 * @param blDistinct 用于筛选是否重复(真为去除重复)
	 * @param strWhere 字符串包含SQL where子句中的过滤器声明中的WHERE(排除WHERE本身),代表各个条件
	 * @param strWheres 字符串数组包含SQL where子句中的过滤器声明中的选择声明,代表各个查询条件;传入则将按顺序替换strWhere中"?"
	 * @param strGroupBy 字符串包含SQL GROUP BY子句(去除GROUP BY本身),它声明分组
	 * @param strHaving 字符串包含SQL HAVING子句(去除HAVING本身),它声明群组过滤器
	 * @param strOrderBy 字符串包含SQL ORDER BY子句(去除ORDER BY本身),它有译员决定
	 * @param intStart 定义开游标返回实例的位置
	 * @param intCount 定义最大数量的返回游标(intCount为-1代表检索全部)
	 * @return models 对象数组
	 * @throws Exception
	 */
	public static ArrayList<MUCBaseData> getByWhere(Boolean blDistinct,
			String strWhere,
			String[] strWheres,
			String strGroupBy,
			String strHaving,
			String strOrderBy,
			int intStart,
			int intCount) throws Exception {
		try {
			// This starts as null rather than empty, so with Debug.DB off this form returns null
			// while the SQLiteDatabase form returns an empty list.
			ArrayList<MUCBaseData> models=null;
			if(Debug.DB) {
				// Reads use the readable database and open no transaction.
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getReadableDatabase();
				models=getByWhere(sqlDB,
							blDistinct,
							strWhere,
							strWheres,
							strGroupBy,
							strHaving,
							strOrderBy, 
							intStart,
							intCount);
			}
			return models;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 内部调用;根据ID查询数据库中的数据
	 * @param sqlDB 数据库对象
	 * @param ConID 数据唯一标记
	 * @return model 代表要操作的记录
	 * @throws Exception
	 */
	public static MUCBaseData getByID(SQLiteDatabase sqlDB,String ConID) throws Exception {
		try {
			MUCBaseData model=null;
			if(Debug.DB) {
				//查询本地数据库
				Cursor cursor=DBMUCBaseDataDAL.getByID(sqlDB,ConID);
				try {
					// Only the first row is read; the result is null when no row matches, and any
					// further rows are ignored.
					model=getFromCursor(cursor);
				}
				finally {
					cursor.close();
				}
			}
			return model;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 根据ID查询数据库中的数据
	 * @param ConID 数据唯一标记
	 * @return model 代表要操作的记录
	 * @throws Exception
	 */
	public static MUCBaseData getByID(String ConID) throws Exception {
		try {
			// The result is null either when Debug.DB is off or when no row has this ID; callers
			// cannot tell the two cases apart.
			MUCBaseData model=null;
			if(Debug.DB) {
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getReadableDatabase();
				model=getByID(sqlDB,ConID);
			}
			return model;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/*辅助方法区--------------------------------------------------------------------------*/
	
	/**
	 * 获取游标数据
	 * @param cursor 数据游标
	 * @return null:数据游标数据已取尽;other:操作的数据
	 * @throws Exception
	 */
	public static MUCBaseData getFromCursor(Cursor cursor) throws Exception{
		try{
			MUCBaseData mu=null;
			if(Debug.DB) {
				// moveToNext moves from before the first row to the first row on the first call. A
				// fresh cursor therefore yields its first row, and repeated calls walk the rest. A
				// false result means the cursor is exhausted and null is returned.
				if(cursor.moveToNext()) {
					mu=new MUCBaseData();
					
					// A column missing from the cursor, for example when the query selected fewer
					// columns, is skipped, and that field keeps whatever value MUCBaseData's
					// constructor gave it.
					if(cursor.getColumnIndex("MU_ID")>=0)mu._MU_ID= cursor.getString(cursor.getColumnIndex("MU_ID"));
					if(cursor.getColumnIndex("MU_PID")>=0)mu._MU_PID= cursor.getString(cursor.getColumnIndex("MU_PID"));
					if(cursor.getColumnIndex("MU_Name")>=0)mu._MU_Name= cursor.getString(cursor.getColumnIndex("MU_Name"));
					if(cursor.getColumnIndex("MU_Code")>=0)mu._MU_Code= cursor.getString(cursor.getColumnIndex("MU_Code"));
					if(cursor.getColumnIndex("MU_Desc")>=0)mu._MU_Desc= cursor.getString(cursor.getColumnIndex("MU_Desc"));
					if(cursor.getColumnIndex("MU_URL")>=0)mu._MU_URL= cursor.getString(cursor.getColumnIndex("MU_URL"));
					if(cursor.getColumnIndex("MU_Image")>=0)mu._MU_Image= cursor.getString(cursor.getColumnIndex("MU_Image"));
					if(cursor.getColumnIndex("MU_Priority")>=0)mu._MU_Priority= cursor.getString(cursor.getColumnIndex("MU_Priority"));
					if(cursor.getColumnIndex("MU_AppendTime")>=0)mu._MU_AppendTime= cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
					if(cursor.getColumnIndex("MU_AppendIP")>=0)mu._MU_AppendIP= cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
					if(cursor.getColumnIndex("MU_AppendMAC")>=0)mu._MU_AppendMAC= cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
					if(cursor.getColumnIndex("MU_AppendUserID")>=0)mu._MU_AppendUserID= cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
					if(cursor.getColumnIndex("MU_ModifyTime")>=0)mu._MU_ModifyTime= cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
					if(cursor.getColumnIndex("MU_ModifyIP")>=0)mu._MU_ModifyIP= cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
					if(cursor.getColumnIndex("MU_ModifyMAC")>=0)mu._MU_ModifyMAC= cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
					if(cursor.getColumnIndex("MU_ModifyUserID")>=0)mu._MU_ModifyUserID= cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
					if(cursor.getColumnIndex("MU_Inure")>=0)mu._MU_Inure= cursor.getString(cursor.getColumnIndex("MU_Inure"));
					if(cursor.getColumnIndex("MU_Effect")>=0)mu._MU_Effect= cursor.getString(cursor.getColumnIndex("MU_Effect"));
					
					// The plain fields receive the same values as the snapshot, so a model just
					// read has no differences. Until a caller edits its plain fields, update
					// reports no change and getXMLByModel emits only the id.
					if(cursor.getColumnIndex("MU_ID")>=0)mu.MU_ID= cursor.getString(cursor.getColumnIndex("MU_ID"));
					if(cursor.getColumnIndex("MU_PID")>=0)mu.MU_PID= cursor.getString(cursor.getColumnIndex("MU_PID"));
					if(cursor.getColumnIndex("MU_Name")>=0)mu.MU_Name= cursor.getString(cursor.getColumnIndex("MU_Name"));
					if(cursor.getColumnIndex("MU_Code")>=0)mu.MU_Code= cursor.getString(cursor.getColumnIndex("MU_Code"));
					if(cursor.getColumnIndex("MU_Desc")>=0)mu.MU_Desc= cursor.getString(cursor.getColumnIndex("MU_Desc"));
					if(cursor.getColumnIndex("MU_URL")>=0)mu.MU_URL= cursor.getString(cursor.getColumnIndex("MU_URL"));
					if(cursor.getColumnIndex("MU_Image")>=0)mu.MU_Image= cursor.getString(cursor.getColumnIndex("MU_Image"));
					if(cursor.getColumnIndex("MU_Priority")>=0)mu.MU_Priority= cursor.getString(cursor.getColumnIndex("MU_Priority"));
					if(cursor.getColumnIndex("MU_AppendTime")>=0)mu.MU_AppendTime= cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
					if(cursor.getColumnIndex("MU_AppendIP")>=0)mu.MU_AppendIP= cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
					if(cursor.getColumnIndex("MU_AppendMAC")>=0)mu.MU_AppendMAC= cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
					if(cursor.getColumnIndex("MU_AppendUserID")>=0)mu.MU_AppendUserID= cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
					if(cursor.getColumnIndex("MU_ModifyTime")>=0)mu.MU_ModifyTime= cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
					if(cursor.getColumnIndex("MU_ModifyIP")>=0)mu.MU_ModifyIP= cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
					if(cursor.getColumnIndex("MU_ModifyMAC")>=0)mu.MU_ModifyMAC= cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
					if(cursor.getColumnIndex("MU_ModifyUserID")>=0)mu.MU_ModifyUserID= cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
					if(cursor.getColumnIndex("MU_Inure")>=0)mu.MU_Inure= cursor.getString(cursor.getColumnIndex("MU_Inure"));
					if(cursor.getColumnIndex("MU_Effect")>=0)mu.MU_Effect= cursor.getString(cursor.getColumnIndex("MU_Effect"));
				}
			}

			return mu;
		}
		catch(Exception e){
			throw e;
		}
	}
	/**
	 * 内部调用;将XML解析为数据对象
	 * @param strXML	操作的XML
	 * @return	models	对象数组
	 * @throws Exception
	 */
	public static ArrayList<MUCBaseData> getFromXML(String strXML)
			throws Exception {
		try {
			// get a factory
			SAXParserFactory spf = SAXParserFactory.newInstance();

			// get a new SAXParser from the SAXPrasrFactory
			SAXParser sp = spf.newSAXParser();

			// get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();

			// do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// These two features stop the parser from loading external entities named in the XML,
			// so parsing reads nothing beyond strXML.
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// create a new ContentHandler and apply it to the XML-Reader
			MUCBaseDataHandler handler = new MUCBaseDataHandler();
			// MUCBaseDataHandler receives the SAX events while parse runs and fills its models
			// list. The list is only read after parse returns.
			xr.setContentHandler(handler);

			// create a new Inputsource and parse
			xr.parse(new InputSource(new StringReader(strXML)));

			// The handler's own list is returned; a parse error propagates as an exception instead
			// of returning a partial list.
			return handler.models;
		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * 数据转为XML(仅包含已修改的字段)
	 * @param model 数据类
	 * @return XML
	 * @throws Exception
	 */
	public static String getXMLByModel(MUCBaseData model)
			throws Exception {
		try {
			StringBuilder strXML = new StringBuilder("<basedata>");
			// The id always comes from the snapshot _MU_ID and is always present, so the receiver
			// can identify the record even when no other field changed.
			strXML.append("<id>" + XMLDAL.operate(model._MU_ID) + "</id>");
			// A field is appended only when its current value differs from the snapshot, and each
			// value is passed through XMLDAL.operate. Example: if only MU_Code changed, the output
			// is <basedata><id>…</id><code>…</code></basedata>.
			if(!model.MU_PID.equals(model._MU_PID))
				strXML.append("<pid>" + XMLDAL.operate(model.MU_PID)
						+ "</pid>");
			if(!model.MU_Name.equals(model._MU_Name))
				strXML.append("<name>" + XMLDAL.operate(model.MU_Name)
						+ "</name>");
			if(!model.MU_Code.equals(model._MU_Code))
				strXML.append("<code>" + XMLDAL.operate(model.MU_Code)
						+ "</code>");
			if(!model.MU_Desc.equals(model._MU_Desc))
				strXML.append("<desc>" + XMLDAL.operate(model.MU_Desc)
						+ "</desc>");
			if(!model.MU_URL.equals(model._MU_URL))
				strXML.append("<url>" + XMLDAL.operate(model.MU_URL)
						+ "</url>");
			if(!model.MU_Image.equals(model._MU_Image))
				strXML.append("<image>" + XMLDAL.operate(model.MU_Image)
						+ "</image>");
			if(!model.MU_Priority.equals(model._MU_Priority))
				strXML.append("<priority>" + XMLDAL.operate(model.MU_Priority)
						+ "</priority>");
			if(!model.MU_AppendTime.equals(model._MU_AppendTime))
				strXML.append("<appendtime>" + XMLDAL.operate(model.MU_AppendTime)
						+ "</appendtime>");
			if(!model.MU_AppendIP.equals(model._MU_AppendIP))
				strXML.append("<appendip>" + XMLDAL.operate(model.MU_AppendIP)
						+ "</appendip>");
			if(!model.MU_AppendMAC.equals(model._MU_AppendMAC))
				strXML.append("<appendmac>" + XMLDAL.operate(model.MU_AppendMAC)
						+ "</appendmac>");
			if(!model.MU_AppendUserID.equals(model._MU_AppendUserID))
				strXML.append("<appenduserid>" + XMLDAL.operate(model.MU_AppendUserID)
						+ "</appenduserid>");
			if(!model.MU_ModifyTime.equals(model._MU_ModifyTime))
				strXML.append("<modifytime>" + XMLDAL.operate(model.MU_ModifyTime)
						+ "</modifytime>");
			if(!model.MU_ModifyIP.equals(model._MU_ModifyIP))
				strXML.append("<modifyip>" + XMLDAL.operate(model.MU_ModifyIP)
						+ "</modifyip>");
			if(!model.MU_ModifyMAC.equals(model._MU_ModifyMAC))
				strXML.append("<modifymac>" + XMLDAL.operate(model.MU_ModifyMAC)
						+ "</modifymac>");
			if(!model.MU_ModifyUserID.equals(model._MU_ModifyUserID))
				strXML.append("<modifyuserid>" + XMLDAL.operate(model.MU_ModifyUserID)
						+ "</modifyuserid>");
			if(!model.MU_Inure.equals(model._MU_Inure))
				strXML.append("<inure>" + XMLDAL.operate(model.MU_Inure)
						+ "</inure>");
			if(!model.MU_Effect.equals(model._MU_Effect))
				strXML.append("<effect>" + XMLDAL.operate(model.MU_Effect)
						+ "</effect>");
			// The root element is closed last. Tag names are lowercase and drop the MU_ prefix, so
			// MU_AppendUserID is written as appenduserid.
			strXML.append("</basedata>");

			return strXML.toString();
		} catch (Exception e) {
			throw e;
		}
	}
}

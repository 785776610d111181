/*
 * Reads and writes rows of one table in an Android SQLite database, and turns the same model to
 * and from XML. Each operation has an overload that takes an open database and does the work
 * through DBMUCConfigDAL, and an overload that opens one from DataBase.sqlHelper; for writes, that
 * overload wraps the call in a transaction. Every path is gated on Debug.DB: when it is false,
 * writes return MyResultDAL.defeat(1), and reads return an empty list, a null list or a null
 * model. The model keeps underscore-prefixed fields holding the values as loaded from the cursor,
 * and plain fields holding the current values. update and getXMLByModel act only on the fields
 * where the two differ.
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
import lib.model.table.MUCConfig;
import lib.model.table.MUCConfigHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * All members are static and the class holds no state, so callers choose between the overloads by
 * whether they already hold a database and transaction.
 */
public class MUCConfigDAL
{
	////////////////////////////////////数据库增删改查的封装//////////////////////////////////////////////////
	public static Result insert(SQLiteDatabase sqlDB, lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				// Every current field except MU_ID is handed to the lower-level insert. A positive
				// row count becomes a success carrying that count, and zero becomes failure code
				// 100.
				int intCount = DBMUCConfigDAL.insert(sqlDB, model.MU_Type, model.MU_Value, model.MU_AppendTime, model.MU_AppendIP, model.MU_AppendMAC, model.MU_AppendUserID, model.MU_ModifyTime, model.MU_ModifyIP, model.MU_ModifyMAC, model.MU_ModifyUserID, model.MU_Inure, model.MU_Effect);
				if (intCount > 0) result = MyResultDAL.success_4(intCount, "添加记录成功");
				else result = MyResultDAL.defeat(100);
			}
			else
			{
				// defeat(1) is the result that every write method in this class returns whenever
				// Debug.DB is false.
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    // The exception is rethrown unchanged, so callers see the original failure; this catch
		    // adds no handling, here or in the other methods.
		    throw lException;
		}
	}
	
	/**
	 * Opens a writable database and runs the database-taking insert inside its own transaction, so
	 * do not call this from inside a caller's transaction on another path.
	 */
	public static Result insert(lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try
				{
					sqlDB.beginTransaction();
						
					result = MUCConfigDAL.insert(sqlDB, model);
					// The transaction is marked successful only when the Result reports State
					// true. A failure code such as 100 therefore leaves it unmarked, and
					// endTransaction rolls it back.
					if (result.State) sqlDB.setTransactionSuccessful();
				}
				catch (Exception lException){ throw lException; }
				finally
				{
					// endTransaction runs in finally, so an exception thrown by the insert also
					// ends the transaction without committing it.
					sqlDB.endTransaction();
				}	
			}
			else
			{
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}

	public static Result delete(SQLiteDatabase sqlDB, lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				// The row is chosen by _MU_ID, the id as loaded from the database, not by the
				// current MU_ID field.
				int intCount = DBMUCConfigDAL.deleteByID(sqlDB, model._MU_ID);
				if (intCount > 0) result = MyResultDAL.success_4(intCount, "删除记录成功");
				else result = MyResultDAL.defeat(100);
			}
			else
			{
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	public static Result delete(lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try
				{
					sqlDB.beginTransaction();
					
					result = MUCConfigDAL.delete(sqlDB, model);
					// Same commit rule as insert: only a Result with State true is committed;
					// anything else is rolled back when the transaction ends.
					if (result.State) sqlDB.setTransactionSuccessful();
				}
				catch (Exception lException){ throw lException; }
				finally
				{
					sqlDB.endTransaction();
				}	
			}
			else
			{
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	public static Result update(SQLiteDatabase sqlDB, lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				// Each string stays null unless the current value differs from the loaded one. The
				// loaded fields must be non-null here, since equals is called on them; a column
				// that was SQL NULL or missing from the query would make this line throw.
				String strType = null; if (!model._MU_Type.equals(model.MU_Type)) strType = model.MU_Type;
				String strValue = null; if (!model._MU_Value.equals(model.MU_Value)) strValue = model.MU_Value;
				String strAppendTime = null; if (!model._MU_AppendTime.equals(model.MU_AppendTime)) strAppendTime = model.MU_AppendTime;
				String strAppendIP = null; if (!model._MU_AppendIP.equals(model.MU_AppendIP)) strAppendIP = model.MU_AppendIP;
				String strAppendMAC = null; if (!model._MU_AppendMAC.equals(model.MU_AppendMAC)) strAppendMAC = model.MU_AppendMAC;
				String strAppendUserID = null; if (!model._MU_AppendUserID.equals(model.MU_AppendUserID)) strAppendUserID = model.MU_AppendUserID;
				String strModifyTime = null; if (!model._MU_ModifyTime.equals(model.MU_ModifyTime)) strModifyTime = model.MU_ModifyTime;
				String strModifyIP = null; if (!model._MU_ModifyIP.equals(model.MU_ModifyIP)) strModifyIP = model.MU_ModifyIP;
				String strModifyMAC = null; if (!model._MU_ModifyMAC.equals(model.MU_ModifyMAC)) strModifyMAC = model.MU_ModifyMAC;
				String strModifyUserID = null; if (!model._MU_ModifyUserID.equals(model.MU_ModifyUserID)) strModifyUserID = model.MU_ModifyUserID;
				String strInure = null; if (!model._MU_Inure.equals(model.MU_Inure)) strInure = model.MU_Inure;
				String strEffect = null; if (!model._MU_Effect.equals(model.MU_Effect)) strEffect = model.MU_Effect;
				// When no field changed, the database is not touched, and a success with count 0
				// is returned. For example, if only MU_Value went from "a" to "b", strValue is
				// "b", every other string is null, and updateByID is called.
				if (strType == null && strValue == null && strAppendTime == null && strAppendIP == null && strAppendMAC == null && strAppendUserID == null && strModifyTime == null && strModifyIP == null && strModifyMAC == null && strModifyUserID == null && strInure == null && strEffect == null)
				{
					result = MyResultDAL.success_4(0, "记录无需修改");
				}
				else
				{
					int intCount = DBMUCConfigDAL.updateByID(sqlDB, model._MU_ID, strType, strValue, strAppendTime, strAppendIP, strAppendMAC, strAppendUserID, strModifyTime, strModifyIP, strModifyMAC, strModifyUserID, strInure, strEffect);
					// The success reports a count of 1 whatever positive count updateByID
					// returned.
					if (intCount > 0) result = MyResultDAL.success_4(1, "修改记录成功");
					else result = MyResultDAL.defeat(100);
				}	
			}
			else
			{
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	public static Result update(lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			Result result = null;
			if (Debug.DB)
			{
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try
				{
					sqlDB.beginTransaction();
					
					result = MUCConfigDAL.update(sqlDB, model);
					// An update with no changes still has State true, so it commits an empty
					// transaction.
					if (result.State) sqlDB.setTransactionSuccessful();
				}
				catch (Exception lException){ throw lException; }
				finally
				{
					sqlDB.endTransaction();
				}	
			}
			else
			{
				result = MyResultDAL.defeat(1);
			}			
			return result;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
		
	/**
	 * Only intCount of -1 or a positive value runs the query. Any other value, such as 0 or -5,
	 * returns an empty list without opening a cursor.
	 */
	public static ArrayList<lib.model.table.MUCConfig> getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception
	{
		try
		{
			ArrayList<lib.model.table.MUCConfig> models = new ArrayList<lib.model.table.MUCConfig>();
			if (Debug.DB && (intCount == -1 || intCount > 0))
			{
				Cursor cursor = DBMUCConfigDAL.getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);	
				try
				{
					lib.model.table.MUCConfig model;
					// getFromCursor advances one row per call and returns null once the rows run
					// out, so this loop collects every row the cursor yields, and then stops.
					do
					{
						model = getFromCursor(cursor);
						if (model != null) models.add(model);
					}
					while(model != null);
				}
				finally
				{
					// The cursor is closed even if mapping a row throws.
					cursor.close();
				}
			}
			return models;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	public static ArrayList<lib.model.table.MUCConfig> getByWhere(Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception
	{
		try
		{
			// This overload returns null, not an empty list, when Debug.DB is false, unlike the
			// overload above, so callers must check for null.
			ArrayList<lib.model.table.MUCConfig> models = null;
			if (Debug.DB)
			{
				// Reads use the readable database and no transaction.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				models = getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
			}
			return models;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	/**
	 * Maps only the first row the cursor yields; any further rows are ignored. The result is null
	 * when there is no match.
	 */
	public static lib.model.table.MUCConfig getByID(SQLiteDatabase sqlDB, String ConID) throws Exception
	{
		try
		{
			lib.model.table.MUCConfig model = null;
			if (Debug.DB)
			{
				Cursor cursor = DBMUCConfigDAL.getByID(sqlDB, ConID);
				try
				{
					model = getFromCursor(cursor);
				}
				finally
				{
					cursor.close();
				}
			}
			return model;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	public static lib.model.table.MUCConfig getByID(String ConID) throws Exception
	{
		try
		{
			lib.model.table.MUCConfig model = null;
			if (Debug.DB)
			{
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				model = getByID(sqlDB, ConID);
			}
			return model;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	/**
	 * Each call moves the cursor forward by exactly one row, so calling it again reads the next
	 * record. It returns null when moveToNext finds no row, which is the end signal that
	 * getByWhere relies on.
	 */
	public static lib.model.table.MUCConfig getFromCursor(Cursor cursor) throws Exception
	{
		try
		{
			lib.model.table.MUCConfig model = null;
			if (Debug.DB)
			{
				if (cursor.moveToNext())
				{
					model = new lib.model.table.MUCConfig();
					// A column missing from the query's projection gives index -1 and is skipped,
					// leaving that field at the model's default.
					if (cursor.getColumnIndex("MU_ID") >= 0) model._MU_ID = cursor.getString(cursor.getColumnIndex("MU_ID"));
					if (cursor.getColumnIndex("MU_Type") >= 0) model._MU_Type = cursor.getString(cursor.getColumnIndex("MU_Type"));
					if (cursor.getColumnIndex("MU_Value") >= 0) model._MU_Value = cursor.getString(cursor.getColumnIndex("MU_Value"));
					if (cursor.getColumnIndex("MU_AppendTime") >= 0) model._MU_AppendTime = cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
					if (cursor.getColumnIndex("MU_AppendIP") >= 0) model._MU_AppendIP = cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
					if (cursor.getColumnIndex("MU_AppendMAC") >= 0) model._MU_AppendMAC = cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
					if (cursor.getColumnIndex("MU_AppendUserID") >= 0) model._MU_AppendUserID = cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
					if (cursor.getColumnIndex("MU_ModifyTime") >= 0) model._MU_ModifyTime = cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
					if (cursor.getColumnIndex("MU_ModifyIP") >= 0) model._MU_ModifyIP = cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
					if (cursor.getColumnIndex("MU_ModifyMAC") >= 0) model._MU_ModifyMAC = cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
					if (cursor.getColumnIndex("MU_ModifyUserID") >= 0) model._MU_ModifyUserID = cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
					if (cursor.getColumnIndex("MU_Inure") >= 0) model._MU_Inure = cursor.getString(cursor.getColumnIndex("MU_Inure"));
					if (cursor.getColumnIndex("MU_Effect") >= 0) model._MU_Effect = cursor.getString(cursor.getColumnIndex("MU_Effect"));
					// The current fields get the same values as the loaded ones, so a freshly read
					// model has no differences. update and getXMLByModel then see no changes until
					// a current field is edited.
					if (cursor.getColumnIndex("MU_ID") >= 0) model.MU_ID = cursor.getString(cursor.getColumnIndex("MU_ID"));
					if (cursor.getColumnIndex("MU_Type") >= 0) model.MU_Type = cursor.getString(cursor.getColumnIndex("MU_Type"));
					if (cursor.getColumnIndex("MU_Value") >= 0) model.MU_Value = cursor.getString(cursor.getColumnIndex("MU_Value"));
					if (cursor.getColumnIndex("MU_AppendTime") >= 0) model.MU_AppendTime = cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
					if (cursor.getColumnIndex("MU_AppendIP") >= 0) model.MU_AppendIP = cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
					if (cursor.getColumnIndex("MU_AppendMAC") >= 0) model.MU_AppendMAC = cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
					if (cursor.getColumnIndex("MU_AppendUserID") >= 0) model.MU_AppendUserID = cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
					if (cursor.getColumnIndex("MU_ModifyTime") >= 0) model.MU_ModifyTime = cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
					if (cursor.getColumnIndex("MU_ModifyIP") >= 0) model.MU_ModifyIP = cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
					if (cursor.getColumnIndex("MU_ModifyMAC") >= 0) model.MU_ModifyMAC = cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
					if (cursor.getColumnIndex("MU_ModifyUserID") >= 0) model.MU_ModifyUserID = cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
					if (cursor.getColumnIndex("MU_Inure") >= 0) model.MU_Inure = cursor.getString(cursor.getColumnIndex("MU_Inure"));
					if (cursor.getColumnIndex("MU_Effect") >= 0) model.MU_Effect = cursor.getString(cursor.getColumnIndex("MU_Effect"));
				}		
			}
			return model;
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	///////////////////////////////////////XML中解析获得MUCConfig信息的封装/////////////////////////////////////
	public static ArrayList<lib.model.table.MUCConfig> getFromXML(String strXML) throws Exception
	{
		try
		{
			// The SAX parser streams the string through MUCConfigHandler, which builds the list
			// while parsing.
			SAXParserFactory factory = SAXParserFactory.newInstance();  
	        SAXParser sp = factory.newSAXParser();  
	        XMLReader reader = sp.getXMLReader();  
	        // Do not resolve external entities where the parser allows turning them off
	        try
	        {
	            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        }
	        catch (SAXException lIgnored) { }
	        // The returned list is whatever handler.models holds once parse finishes. Malformed
	        // XML ends the parse with an exception instead of a partial list.
	        MUCConfigHandler handler = new MUCConfigHandler();
	        reader.setContentHandler(handler);
	        reader.parse(new InputSource(new StringReader(strXML)));  
	        return handler.models;		
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
	
	/////////////////////////////////////去除MUCConfig不必要的属性后组成XML格式的信息/////////////////////////////
	public static String getXMLByModel(lib.model.table.MUCConfig model) throws Exception
	{
		try
		{
			// The output always has an id tag taken from _MU_ID, and a tag for each other field
			// only when its current value differs from the loaded one. For example, a model whose
			// only change is MU_Effect yields a config element holding just id and effect.
			StringBuilder strXML = new StringBuilder("");
			strXML.append("<config>");
	
			// Every value passes through XMLDAL.operate before it is placed between the tags.
			strXML.append("<id>" + com.cj5260.common.dal.XMLDAL.operate(model._MU_ID) + "</id>");
			// equals is called on the current fields here, the reverse of update, so every current
			// field must be non-null.
			if(!model.MU_Type.equals(model._MU_Type)) strXML.append("<type>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_Type) + "</type>");
			if(!model.MU_Value.equals(model._MU_Value)) strXML.append("<value>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_Value) + "</value>");
			if(!model.MU_AppendTime.equals(model._MU_AppendTime)) strXML.append("<appendtime>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_AppendTime) + "</appendtime>");
			if(!model.MU_AppendIP.equals(model._MU_AppendIP)) strXML.append("<appendip>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_AppendIP) + "</appendip>");
			if(!model.MU_AppendMAC.equals(model._MU_AppendMAC)) strXML.append("<appendmac>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_AppendMAC) + "</appendmac>");
			if(!model.MU_AppendUserID.equals(model._MU_AppendUserID)) strXML.append("<appenduserid>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_AppendUserID) + "</appenduserid>");
			if(!model.MU_ModifyTime.equals(model._MU_ModifyTime)) strXML.append("<modifytime>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_ModifyTime) + "</modifytime>");
			if(!model.MU_ModifyIP.equals(model._MU_ModifyIP)) strXML.append("<modifyip>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_ModifyIP) + "</modifyip>");
			if(!model.MU_ModifyMAC.equals(model._MU_ModifyMAC)) strXML.append("<modifymac>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_ModifyMAC) + "</modifymac>");
			if(!model.MU_ModifyUserID.equals(model._MU_ModifyUserID)) strXML.append("<modifyuserid>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_ModifyUserID) + "</modifyuserid>");
			if(!model.MU_Inure.equals(model._MU_Inure)) strXML.append("<inure>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_Inure) + "</inure>");
			if(!model.MU_Effect.equals(model._MU_Effect)) strXML.append("<effect>" + com.cj5260.common.dal.XMLDAL.operate(model.MU_Effect) + "</effect>");
			
			strXML.append("</config>");
			return strXML.toString();
		}
		catch (Exception lException)
		{
		    throw lException;
		}
	}
}

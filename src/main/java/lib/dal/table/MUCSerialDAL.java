/*
 * Provides static data access for MUCSerial records on an Android SQLite database: insert, delete,
 * update, queries, row-to-model mapping and XML conversion. Most operations come in two overloads.
 * One takes an open SQLiteDatabase and delegates to DBMUCSerialDAL. The other obtains a database
 * from DataBase.sqlHelper and, for writes, wraps the first overload in a transaction that commits
 * only when the returned Result has State true. Every database path is gated on Debug.DB, and a
 * model carries two field sets: underscore-prefixed fields hold the values as loaded, and plain
 * fields hold current values, which update and getXMLByModel compare to act only on changed
 * fields.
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
import lib.model.table.MUCSerial;
import lib.model.table.MUCSerialHandler;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MUCSerialDAL {
	/**
	 * Passes every current field to DBMUCSerialDAL.insert and treats a positive return as the new
	 * row ID, reporting it through success_4; zero or a negative value yields defeat(100). No
	 * transaction is opened here, so the caller that supplied sqlDB owns commit and rollback.
	 */
	public static Result insert(SQLiteDatabase sqlDB, MUCSerial model) throws Exception {
		Result result = null;
		
        try {
        	if (Debug.DB == true) {
        		int intMU_ID = DBMUCSerialDAL.insert(sqlDB, model.MU_Type, model.MU_Value, model.MU_AppendTime, model.MU_AppendIP, model.MU_AppendMAC, model.MU_AppendUserID, model.MU_ModifyTime, model.MU_ModifyIP, model.MU_ModifyMAC, model.MU_ModifyUserID, model.MU_Inure, model.MU_Effect);
        		if (intMU_ID > 0) {
       				result = MyResultDAL.success_4(intMU_ID, "添加记录成功");
        		}
        		else {
        			result = MyResultDAL.defeat(100);
        		}
        	}
        	else {
        		// When Debug.DB is false, no database work happens and defeat(1) is returned;
        		// every write method in this class uses the same code for that case.
        		result = MyResultDAL.defeat(1);
        	}
        }
        catch (Exception e) {
        	throw e;
        }
        
        return result;
	}
	
	/**
	 * Opens a writable database and runs the sqlDB overload inside a transaction of its own.
	 */
	public static Result insert(MUCSerial model) throws Exception {
		Result result = null;
        
        try {
        	if (Debug.DB == true) {
        		SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
        		
        		try {        			
					sqlDB.beginTransaction();
					
					result = insert(sqlDB, model);
					// Only a Result with State true marks the transaction successful. If State is
					// false, such as defeat(100) when no ID came back, endTransaction rolls the
					// insert back.
					if (result.State == true) sqlDB.setTransactionSuccessful();
        		}
               	catch (Exception e) {
            		throw e;
            	}
               	finally {
            		// endTransaction sits in finally so the transaction is closed even when the
            		// insert throws; the exception is then rethrown unchanged.
            		sqlDB.endTransaction();
            	}
        	}
        	else {
        		result = MyResultDAL.defeat(1);
        	}
        }
        catch (Exception e) {
        	throw e;
        }
        
        return result;
	}
	
	/**
	 * Deletes by the loaded ID _MU_ID, not MU_ID, and on success reports the number of deleted
	 * rows as the payload. A count of zero, for example when no row had that ID, gives
	 * defeat(100).
	 */
	public static Result delete(SQLiteDatabase sqlDB, MUCSerial model) throws Exception {
		 Result result = null;
		 
	     try {
	        if (Debug.DB == true) {
	        	int intRows = DBMUCSerialDAL.deleteByID(sqlDB, model._MU_ID);
	        	if (intRows > 0) {
		       		result = MyResultDAL.success_4(intRows, "删除记录成功");
	        	}
	        	else {
	        		result = MyResultDAL.defeat(100);
	        	}
	        }
	        else {
	        	result = MyResultDAL.defeat(1);
	        }
	     }
	     catch (Exception e) {
	    	 throw e;
	     }
	     
	     return result;
	}
	
	/**
	 * Follows the same transaction pattern as insert(model): the delete commits only when the
	 * inner Result has State true.
	 */
	public static Result delete(MUCSerial model) throws Exception {
		Result result = null;
        
        try {
        	if (Debug.DB == true) {
        		SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
        		
        		try {
        			sqlDB.beginTransaction();			
        			
        			result = delete(sqlDB, model);
        			if (result.State == true) sqlDB.setTransactionSuccessful();
        		}
               	catch (Exception e) {
            		throw e;
            	}
               	finally {
            		sqlDB.endTransaction();
            	}
        	}
        	else {
        		result = MyResultDAL.defeat(1);
        	}
        }
        catch (Exception e) {
        	throw e;
        }
        
        return result;
	}
	
	/**
	 * Builds a partial update in which each column value stays null unless the current field
	 * differs from its loaded counterpart. Example: if only MU_Value changed from "a" to "b",
	 * strMU_Value becomes "b" and the other eleven stay null. Each underscore field must be
	 * non-null, because equals is invoked on it.
	 */
	public static Result update(SQLiteDatabase sqlDB, MUCSerial model) throws Exception {
		 Result result = null;
		 
	     try {
	    	 if (Debug.DB == true) {
	    		 String strMU_Type = null;
	    		 String strMU_Value = null;
	    		 String strMU_AppendTime = null;
	    		 String strMU_AppendIP = null;
	    		 String strMU_AppendMAC = null;
	    		 String strMU_AppendUserID = null;
	    		 String strMU_ModifyTime = null;
	    		 String strMU_ModifyIP = null;
	    		 String strMU_ModifyMAC = null;
	    		 String strMU_ModifyUserID = null;
	    		 String strMU_Inure = null;
	    		 String strMU_Effect = null;
	    		 
	    		 if (model._MU_Type.equals(model.MU_Type) == false) strMU_Type = model.MU_Type;
	    		 if (model._MU_Value.equals(model.MU_Value) == false) strMU_Value = model.MU_Value;
	    		 if (model._MU_AppendTime.equals(model.MU_AppendTime) == false) strMU_AppendTime = model.MU_AppendTime;
	    		 if (model._MU_AppendIP.equals(model.MU_AppendIP) == false) strMU_AppendIP = model.MU_AppendIP;
	    		 if (model._MU_AppendMAC.equals(model.MU_AppendMAC) == false) strMU_AppendMAC = model.MU_AppendMAC;
	    		 if (model._MU_AppendUserID.equals(model.MU_AppendUserID) == false) strMU_AppendUserID = model.MU_AppendUserID;
	    		 if (model._MU_ModifyTime.equals(model.MU_ModifyTime) == false) strMU_ModifyTime = model.MU_ModifyTime;
	    		 if (model._MU_ModifyIP.equals(model.MU_ModifyIP) == false) strMU_ModifyIP = model.MU_ModifyIP;
	    		 if (model._MU_ModifyMAC.equals(model.MU_ModifyMAC) == false) strMU_ModifyMAC = model.MU_ModifyMAC;
	    		 if (model._MU_ModifyUserID.equals(model.MU_ModifyUserID) == false) strMU_ModifyUserID = model.MU_ModifyUserID;
	    		 if (model._MU_Inure.equals(model.MU_Inure) == false) strMU_Inure = model.MU_Inure;
	    		 if (model._MU_Effect.equals(model.MU_Effect) == false) strMU_Effect = model.MU_Effect;
	    		 
	    		 // When no field changed, no database call is made and success_4(0, ...) is
	    		 // returned, so the transactional overload still sees State true and commits an
	    		 // empty transaction.
	    		 if (strMU_Type == null && strMU_Value == null && strMU_AppendTime == null && strMU_AppendIP == null && strMU_AppendMAC == null && strMU_AppendUserID == null && strMU_ModifyTime == null && strMU_ModifyIP == null && strMU_ModifyMAC == null && strMU_ModifyUserID == null && strMU_Inure == null && strMU_Effect == null) {
	    			 result = MyResultDAL.success_4(0, "记录无需修改");
	    		 }
	    		 else {
	    			 // Targets the row by the loaded ID _MU_ID; null arguments are the fields this
	    			 // method found unchanged.
	    			 int intRows = DBMUCSerialDAL.updateByID(sqlDB, model._MU_ID, strMU_Type, strMU_Value, strMU_AppendTime, strMU_AppendIP, strMU_AppendMAC, strMU_AppendUserID, strMU_ModifyTime, strMU_ModifyIP, strMU_ModifyMAC, strMU_ModifyUserID, strMU_Inure, strMU_Effect);
	    			 if (intRows > 0) {
	    				 // The success payload is fixed at 1 whatever intRows is, unlike delete,
	    				 // which reports its row count.
	    				 result = MyResultDAL.success_4(1, "修改记录成功");
	    			 }
	    			 else {
	    				 result = MyResultDAL.defeat(100);
	    			 }
	    		 }
	    	 }
	    	 else {
	    		 result =  MyResultDAL.defeat(1);
	    	 }
	     }
	     catch (Exception e) {
	    	throw e;
	     }
	     
	     return result;
	}

	/**
	 * Wraps update(sqlDB, model) in a transaction that commits on State true, including the
	 * no-change case.
	 */
	public static Result update(MUCSerial model) throws Exception {
		Result result = null;

        try {
        	if (Debug.DB == true) {
        		SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
        		
        		try {
        			sqlDB.beginTransaction();			
        			
        			result = update(sqlDB, model);
        			if (result.State == true) sqlDB.setTransactionSuccessful();
        		}
               	catch (Exception e) {
            		throw e;
            	}
               	finally {
            		sqlDB.endTransaction();
            	}
        	}
        	else {
        		result = MyResultDAL.defeat(1);
        	}
        }
        catch (Exception e) {
        	throw e;
        }
        
        return result;
	}

	/**
	 * Runs the query only when intCount is -1 or positive. With intCount 0 or any other negative
	 * value, the database is not touched and an empty list is returned; the same empty list comes
	 * back when Debug.DB is false.
	 */
	public static ArrayList<MUCSerial> getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String strWhere, String[] strWheres,
										   String strGroupBy, String strHaving, String strOrderBy,
										   int intStart, int intCount) throws Exception {
		ArrayList<MUCSerial> models = new ArrayList<MUCSerial>();
		
		try {
	    	 if (Debug.DB == true && (intCount == -1 || intCount > 0)) {
	    		 MUCSerial model = null;
	    		 Cursor cursor = DBMUCSerialDAL.getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
	    		 
	    		 try {
	    			 // getFromCursor advances one row per call, so this loop adds each row in
	    			 // order and ends at the first null, which happens once the cursor is
	    			 // exhausted. An empty result leaves the list empty.
	    			 do {
	    				 model = getFromCursor(cursor);
	    				 
	    				 if (model != null) models.add(model);
	    			 } while (model != null);
	    		 }
	    		 finally {
	    			 // The cursor is closed in finally, so it is released even if mapping a row
	    			 // throws.
	    			 cursor.close();
	    		 }
	    	 }
	     }
	     catch (Exception e) {
	    	 throw e;
	     }
	     
	     return models;
	}
	
	/**
	 * Uses a readable database and no transaction, since it only reads. Unlike the sqlDB overload,
	 * it returns null rather than an empty list when Debug.DB is false.
	 */
	public static ArrayList<MUCSerial> getByWhere(Boolean blDistinct, String strWhere, String[] strWheres,
			   					   String strGroupBy, String strHaving, String strOrderBy,
			   					   int intStart, int intCount) throws Exception {
		ArrayList<MUCSerial> models = null;
		
		try {
	    	 if (Debug.DB == true) {
	    		 SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
	    		 
	    		 models = getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
	    	 }
	     }
	     catch (Exception e) {
	    	 throw e;
	     }
	     
       	 return models;
	}
	
	/**
	 * Maps only the first row of the cursor and returns null when no row matched or Debug.DB is
	 * false; the cursor is always closed afterward.
	 */
	public static MUCSerial getByID(SQLiteDatabase sqlDB, String ConID) throws Exception {
		MUCSerial model = null;
		
		try {
			if (Debug.DB == true) {
				Cursor cursor = DBMUCSerialDAL.getByID(sqlDB, ConID);

				try {
					model = getFromCursor(cursor);
				}
				finally {
					cursor.close();
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		
		return model;
	}
	
	/**
	 * Obtains a readable database and delegates to getByID(sqlDB, ConID), returning null when
	 * Debug.DB is false.
	 */
	public static MUCSerial getByID(String ConID) throws Exception {
		MUCSerial model = null;
		
		try {
			if (Debug.DB == true) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

				model = getByID(sqlDB, ConID);
			}
		}
		catch (Exception e) {
			throw e;
		}
		
		return model;
	}
	
	/**
	 * Fills both field sets from the same columns of the current row. A freshly loaded model
	 * therefore has each underscore field equal to its current field, which is what lets update
	 * and getXMLByModel detect that nothing changed.
	 */
	public static MUCSerial getFromCursor(Cursor cursor) throws Exception {
		MUCSerial model = null;
       
        try {
        	if (Debug.DB == true) {
        		// Reads only the next row; callers loop until null is returned
        		if (cursor.moveToNext()) {
        			model = new MUCSerial();
        			
        			// A column missing from the result set gives getColumnIndex -1 and is skipped,
        			// leaving that field at its default. This matters for getByWhere queries that
        			// select only some columns.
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
        			
        			// These current fields start equal to the snapshot above. Callers then edit
        			// only these before calling update or getXMLByModel.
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
        }
    	catch (Exception e) {
    		throw e;
    	}
        
        return model;
	}
	
	/**
	 * Parses strXML with a SAX reader whose events go to a MUCSerialHandler. Once parse returns,
	 * the list the handler built is returned. A parse error propagates as an exception, and no
	 * partial list is returned.
	 */
	public static ArrayList<MUCSerial> getFromXML(String strXML) throws Exception {
		ArrayList<MUCSerial> models = null;
		
		try {			
			SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser sp = factory.newSAXParser(); 
	        XMLReader reader = sp.getXMLReader();

	        // External entities resolve to empty content instead of being loaded
	        reader.setEntityResolver(new EntityResolver() {
	        	@Override
	        	public InputSource resolveEntity(String publicId, String systemId) {
	        		return new InputSource(new StringReader(""));
	        	}
	        });

	        // A new handler is created per call, so models from separate parses never share one
	        // list.
	        MUCSerialHandler handler = new MUCSerialHandler();

	        reader.setContentHandler(handler);
	        // Reads the XML from the in-memory string through a StringReader, so no file or
	        // network input is opened for the document itself.
	        reader.parse(new InputSource(new StringReader(strXML)));
	        
	        // Returns the handler's own list object, as it was left when parsing finished.
	        models = handler.models;
		}
		catch (Exception e) {
			throw e;
		}
		
		return models;
	}
	
	/**
	 * Emits a serial element whose id child always carries the loaded ID _MU_ID. After it comes
	 * one child per field whose current value differs from the loaded one, each value passed
	 * through XMLDAL.operate. Example: if only MU_Type changed, the result is serial containing id
	 * and type elements and nothing else.
	 */
	public static String getXMLByModel(MUCSerial model) throws Exception {
		String strXML = "";
		
		try {
			strXML = "<serial>";			
			
			strXML += "<id>" + XMLDAL.operate(model._MU_ID) + "</id>";
			// Here equals is called on the current field, so the plain fields must be non-null;
			// update instead calls it on the underscore fields.
			if (model.MU_Type.equals(model._MU_Type) == false) strXML += "<type>" + XMLDAL.operate(model.MU_Type) + "</type>";
			if (model.MU_Value.equals(model._MU_Value) == false) strXML += "<value>" + XMLDAL.operate(model.MU_Value) + "</value>";
			if (model.MU_AppendTime.equals(model._MU_AppendTime) == false) strXML += "<appendtime>" + XMLDAL.operate(model.MU_AppendTime) + "</appendtime>";
			if (model.MU_AppendIP.equals(model._MU_AppendIP) == false) strXML += "<appendip>" + XMLDAL.operate(model.MU_AppendIP) + "</appendip>";
			if (model.MU_AppendMAC.equals(model._MU_AppendMAC) == false) strXML += "<appendmac>" + XMLDAL.operate(model.MU_AppendMAC) + "</appendmac>";
			if (model.MU_AppendUserID.equals(model._MU_AppendUserID) == false) strXML += "<appenduserid>" + XMLDAL.operate(model.MU_AppendUserID) + "</appenduserid>";
			if (model.MU_ModifyTime.equals(model._MU_ModifyTime) == false) strXML += "<modifytime>" + XMLDAL.operate(model.MU_ModifyTime) + "</modifytime>";
			if (model.MU_ModifyIP.equals(model._MU_ModifyIP) == false) strXML += "<modifyip>" + XMLDAL.operate(model.MU_ModifyIP) + "</modifyip>";
			if (model.MU_ModifyMAC.equals(model._MU_ModifyMAC) == false) strXML += "<modifymac>" + XMLDAL.operate(model.MU_ModifyMAC) + "</modifymac>";
			if (model.MU_ModifyUserID.equals(model._MU_ModifyUserID) == false) strXML += "<modifyuserid>" + XMLDAL.operate(model.MU_ModifyUserID) + "</modifyuserid>";
			if (model.MU_Inure.equals(model._MU_Inure) == false) strXML += "<inure>" + XMLDAL.operate(model.MU_Inure) + "</inure>";
			if (model.MU_Effect.equals(model._MU_Effect) == false) strXML += "<effect>" + XMLDAL.operate(model.MU_Effect) + "</effect>";
			
			// The closing tag is appended unconditionally, so an unchanged model still yields a
			// well-formed element holding only the id.
			strXML += "</serial>";
		}
		catch (Exception e) {
			throw e;
		}
		
		return strXML;
	}
}

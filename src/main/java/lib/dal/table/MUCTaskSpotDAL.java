/*
 * Maps MUCTaskSpot records between an SQLite table, Cursor rows and XML text, and hands the SQL
 * itself to DBMUCTaskSpotDAL. Each write comes in two forms. One runs on a caller-supplied
 * database inside whatever transaction the caller holds. The other opens the shared writable
 * database, wraps the first form in its own transaction and commits only when the returned Result
 * reports success. Reads go through getFromCursor, which loads each present column into both the
 * underscore-prefixed snapshot fields and the plain current fields; update and getXMLByModel then
 * compare the two sets, so only fields changed since loading are written or emitted.
 */
package lib.dal.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cj5260.common.dal.ResultDAL;
import com.cj5260.common.dal.XMLDAL;
import com.cj5260.common.model.Result;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lib.model.business.DataBase;
import lib.model.business.Debug;
import lib.model.table.MUCTaskSpot;
import lib.model.table.MUCTaskSpotHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * All members are static and share one convention. When Debug.DB is false, writes return
 * ResultDAL.defeat(1) and reads return an empty list or null without opening a database. A write
 * that the lower layer reports as affecting nothing returns ResultDAL.defeat(100).
 */
public class MUCTaskSpotDAL {
	/**
	 * Inserts the model's 35 current fields, not the underscore snapshot, so a model built in
	 * memory needs only its MU_ fields set. MU_ID is not passed; the value returned by
	 * DBMUCTaskSpotDAL.insert becomes the Result. This form runs inside the caller's transaction,
	 * so committing is left to the caller.
	 */
	public static Result insert(SQLiteDatabase sqlDB, MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				// The arguments are positional: keep their order in step with update's argument
				// list and with getFromCursor whenever a column is added or moved.
				int intID = DBMUCTaskSpotDAL.insert(sqlDB,
						model.MU_Type,
						model.MU_ExtendID1,
						model.MU_ExtendID2,
						model.MU_ExtendID3,
						model.MU_ExtendID4,
						model.MU_ExtendID5,
						model.MU_ExtendID6,
						model.MU_ExtendID7,
						model.MU_ExtendID8,
						model.MU_ExtendID9,
						model.MU_Config,
						model.MU_TagID,
						model.MU_DateTime,
						model.MU_Twitter,
						model.MU_Pictures,
						model.MU_PictureTags,
						model.MU_Voice,
						model.MU_VoiceTag,
						model.MU_Video,
						model.MU_VideoTag,
						model.MU_VideoCover,
						model.MU_VideoCoverTag,
						model.MU_TeacherIDs,
						model.MU_ParentIDs,
						model.MU_StudentIDs,
						model.MU_AppendTime,
						model.MU_AppendIP,
						model.MU_AppendMAC,
						model.MU_AppendUserID,
						model.MU_ModifyTime,
						model.MU_ModifyIP,
						model.MU_ModifyMAC,
						model.MU_ModifyUserID,
						model.MU_Inure,
						model.MU_Effect);
				// A positive id becomes the success value, so an id of 42 gives success(42, ...).
				// Zero or a negative return from the lower layer becomes defeat(100) rather than
				// an exception.
				result = intID > 0 ? ResultDAL.success(intID, "添加记录成功") : ResultDAL.defeat(100);
			} else
				result = ResultDAL.defeat(1);
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Opens the shared writable database and runs the sqlDB overload inside a transaction that
	 * this method begins and ends itself.
	 */
	public static Result insert(MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					result = MUCTaskSpotDAL.insert(sqlDB, model);
					// Only a successful Result marks the transaction for commit. A defeat(100)
					// leaves it unmarked, so endTransaction in the finally block rolls the insert
					// back, as it also does when the insert throws.
					if (result.State)
						sqlDB.setTransactionSuccessful();
				} catch (Exception ex) {
					throw ex;
				} finally {
					// endTransaction has to run on every path, exceptions included, or the
					// transaction begun above would stay open on the shared connection.
					sqlDB.endTransaction();
				}
			} else
				result = ResultDAL.defeat(1);
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Deletes by the snapshot id _MU_ID, not the current MU_ID. The model should therefore come
	 * from getFromCursor or getByID, or have _MU_ID set explicitly.
	 */
	public static Result delete(SQLiteDatabase sqlDB, MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				int intCount = DBMUCTaskSpotDAL.deleteByID(sqlDB, model._MU_ID);
				// The affected-row count is returned as the success value, and a count of 0 turns
				// into defeat(100).
				result = intCount > 0 ? ResultDAL.success(intCount, "删除记录成功") : ResultDAL.defeat(100);
			} else
				result = ResultDAL.defeat(1);
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Same transaction pattern as the single-argument insert: the delete is committed on a
	 * successful Result and rolled back on a defeat or an exception.
	 */
	public static Result delete(MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					result = MUCTaskSpotDAL.delete(sqlDB, model);
					if (result.State)
						sqlDB.setTransactionSuccessful();
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			} else
				result = ResultDAL.defeat(1);
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	

	
	/**
	 * Builds a sparse update by comparing each snapshot field (_MU_X, as loaded) with its current
	 * field (MU_X). A changed field passes its new value and an unchanged one passes null. Because
	 * equals is called on the snapshot, every _MU_ field must be non-null. Because null already
	 * means unchanged, a current value set to null is never written.
	 */
	public static Result update(SQLiteDatabase sqlDB, MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				// Each strX below stays null unless its pair differs. For example, _MU_Type "a"
				// with MU_Type "b" gives strType "b", while equal values keep strType null.
				String strType = null;
				if (!model._MU_Type.equals(model.MU_Type))
					strType = model.MU_Type;
				String strExtendID1 = null;
				if (!model._MU_ExtendID1.equals(model.MU_ExtendID1))
					strExtendID1 = model.MU_ExtendID1;
				String strExtendID2 = null;
				if (!model._MU_ExtendID2.equals(model.MU_ExtendID2))
					strExtendID2 = model.MU_ExtendID2;
				String strExtendID3 = null;
				if (!model._MU_ExtendID3.equals(model.MU_ExtendID3))
					strExtendID3 = model.MU_ExtendID3;
				String strExtendID4 = null;
				if (!model._MU_ExtendID4.equals(model.MU_ExtendID4))
					strExtendID4 = model.MU_ExtendID4;
				String strExtendID5 = null;
				if (!model._MU_ExtendID5.equals(model.MU_ExtendID5))
					strExtendID5 = model.MU_ExtendID5;
				String strExtendID6 = null;
				if (!model._MU_ExtendID6.equals(model.MU_ExtendID6))
					strExtendID6 = model.MU_ExtendID6;
				String strExtendID7 = null;
				if (!model._MU_ExtendID7.equals(model.MU_ExtendID7))
					strExtendID7 = model.MU_ExtendID7;
				String strExtendID8 = null;
				if (!model._MU_ExtendID8.equals(model.MU_ExtendID8))
					strExtendID8 = model.MU_ExtendID8;
				String strExtendID9 = null;
				if (!model._MU_ExtendID9.equals(model.MU_ExtendID9))
					strExtendID9 = model.MU_ExtendID9;
				String strConfig = null;
				if (!model._MU_Config.equals(model.MU_Config))
					strConfig = model.MU_Config;
				String strTagID = null;
				if (!model._MU_TagID.equals(model.MU_TagID))
					strTagID = model.MU_TagID;
				String strDateTime = null;
				if (!model._MU_DateTime.equals(model.MU_DateTime))
					strDateTime = model.MU_DateTime;
				String strTwitter = null;
				if (!model._MU_Twitter.equals(model.MU_Twitter))
					strTwitter = model.MU_Twitter;
				String strPictures = null;
				if (!model._MU_Pictures.equals(model.MU_Pictures))
					strPictures = model.MU_Pictures;
				String strPictureTags = null;
				if (!model._MU_PictureTags.equals(model.MU_PictureTags))
					strPictureTags = model.MU_PictureTags;
				String strVoice = null;
				if (!model._MU_Voice.equals(model.MU_Voice))
					strVoice = model.MU_Voice;
				String strVoiceTag = null;
				if (!model._MU_VoiceTag.equals(model.MU_VoiceTag))
					strVoiceTag = model.MU_VoiceTag;
				String strVideo = null;
				if (!model._MU_Video.equals(model.MU_Video))
					strVideo = model.MU_Video;
				String strVideoTag = null;
				if (!model._MU_VideoTag.equals(model.MU_VideoTag))
					strVideoTag = model.MU_VideoTag;
				String strVideoCover = null;
				if (!model._MU_VideoCover.equals(model.MU_VideoCover))
					strVideoCover = model.MU_VideoCover;
				String strVideoCoverTag = null;
				if (!model._MU_VideoCoverTag.equals(model.MU_VideoCoverTag))
					strVideoCoverTag = model.MU_VideoCoverTag;
				String strTeacherIDs = null;
				if (!model._MU_TeacherIDs.equals(model.MU_TeacherIDs))
					strTeacherIDs = model.MU_TeacherIDs;
				String strParentIDs = null;
				if (!model._MU_ParentIDs.equals(model.MU_ParentIDs))
					strParentIDs = model.MU_ParentIDs;
				String strStudentIDs = null;
				if (!model._MU_StudentIDs.equals(model.MU_StudentIDs))
					strStudentIDs = model.MU_StudentIDs;
				String strAppendTime = null;
				if (!model._MU_AppendTime.equals(model.MU_AppendTime))
					strAppendTime = model.MU_AppendTime;
				String strAppendIP = null;
				if (!model._MU_AppendIP.equals(model.MU_AppendIP))
					strAppendIP = model.MU_AppendIP;
				String strAppendMAC = null;
				if (!model._MU_AppendMAC.equals(model.MU_AppendMAC))
					strAppendMAC = model.MU_AppendMAC;
				String strAppendUserID = null;
				if (!model._MU_AppendUserID.equals(model.MU_AppendUserID))
					strAppendUserID = model.MU_AppendUserID;
				String strModifyTime = null;
				if (!model._MU_ModifyTime.equals(model.MU_ModifyTime))
					strModifyTime = model.MU_ModifyTime;
				String strModifyIP = null;
				if (!model._MU_ModifyIP.equals(model.MU_ModifyIP))
					strModifyIP = model.MU_ModifyIP;
				String strModifyMAC = null;
				if (!model._MU_ModifyMAC.equals(model.MU_ModifyMAC))
					strModifyMAC = model.MU_ModifyMAC;
				String strModifyUserID = null;
				if (!model._MU_ModifyUserID.equals(model.MU_ModifyUserID))
					strModifyUserID = model.MU_ModifyUserID;
				String strInure = null;
				if (!model._MU_Inure.equals(model.MU_Inure))
					strInure = model.MU_Inure;
				String strEffect = null;
				if (!model._MU_Effect.equals(model.MU_Effect))
					strEffect = model.MU_Effect;
				
				// If none of the 35 comparisons found a change, the method succeeds with value 0
				// and runs no SQL. Otherwise updateByID receives _MU_ID plus the 35 values, and
				// any positive row count maps to success(1, ...) while 0 maps to defeat(100).
				// Changing only MU_Config, for instance, sends one non-null value among 35. MU_ID
				// itself is never compared, so editing it alters nothing in the table.
				result = strType == null &&
						strExtendID1 == null &&
						strExtendID2 == null &&
						strExtendID3 == null &&
						strExtendID4 == null &&
						strExtendID5 == null &&
						strExtendID6 == null &&
						strExtendID7 == null &&
						strExtendID8 == null &&
						strExtendID9 == null &&
						strConfig == null &&
						strTagID == null &&
						strDateTime == null &&
						strTwitter == null &&
						strPictures == null &&
						strPictureTags == null &&
						strVoice == null &&
						strVoiceTag == null &&
						strVideo == null &&
						strVideoTag == null &&
						strVideoCover == null &&
						strVideoCoverTag == null &&
						strTeacherIDs == null &&
						strParentIDs == null &&
						strStudentIDs == null &&
						strAppendTime == null &&
						strAppendIP == null &&
						strAppendMAC == null &&
						strAppendUserID == null &&
						strModifyTime == null &&
						strModifyIP == null &&
						strModifyMAC == null &&
						strModifyUserID == null &&
						strInure == null &&
						strEffect == null ?
						ResultDAL.success(0, "记录无需修改") :
						DBMUCTaskSpotDAL.updateByID(sqlDB,
								model._MU_ID,
								strType,
								strExtendID1,
								strExtendID2,
								strExtendID3,
								strExtendID4,
								strExtendID5,
								strExtendID6,
								strExtendID7,
								strExtendID8,
								strExtendID9,
								strConfig,
								strTagID,
								strDateTime,
								strTwitter,
								strPictures,
								strPictureTags,
								strVoice,
								strVoiceTag,
								strVideo,
								strVideoTag,
								strVideoCover,
								strVideoCoverTag,
								strTeacherIDs,
								strParentIDs,
								strStudentIDs,
								strAppendTime,
								strAppendIP,
								strAppendMAC,
								strAppendUserID,
								strModifyTime,
								strModifyIP,
								strModifyMAC,
								strModifyUserID,
								strInure,
								strEffect) > 0 ?
						ResultDAL.success(1, "修改记录成功") : ResultDAL.defeat(100);
			} else
				result = ResultDAL.defeat(1);
			// The snapshot fields are not refreshed after a successful update, so calling update
			// again on the same model sends the same changed values once more.
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Runs the comparison-based update in its own transaction on the shared writable database. The
	 * no-change case also reports success, so an empty transaction is committed.
	 */
	public static Result update(MUCTaskSpot model) throws Exception {
		try {
			Result result = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					result = MUCTaskSpotDAL.update(sqlDB, model);
					if (result.State)
						sqlDB.setTransactionSuccessful();
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			} else
				result = ResultDAL.defeat(1);
			return result;
		} catch (Exception ex) {
			throw ex;
		}
	}
	

	
	/**
	 * Runs the query through DBMUCTaskSpotDAL.getByWhere with the given filter, grouping, ordering
	 * and paging arguments, and maps each returned row to a model. The list is never null. It is
	 * empty when Debug.DB is false, or when intCount is 0 or a negative value other than -1; in
	 * those cases no query is issued at all.
	 */
	public static ArrayList<MUCTaskSpot> getByWhere(SQLiteDatabase sqlDB,
			Boolean blDistinct,
			String strWhere,
			String[] strWheres, 
			String strGroupBy,
			String strHaving,
			String strOrderBy,
			int intFristRow,
			int intCount) throws Exception {
		try {
			ArrayList<MUCTaskSpot> models = new ArrayList<MUCTaskSpot>();
			if (Debug.DB && (intCount == -1 || intCount > 0)) {
				Cursor cursor = DBMUCTaskSpotDAL.getByWhere(sqlDB,
						blDistinct,
						strWhere,
						strWheres,
						strGroupBy,
						strHaving,
						strOrderBy,
						intFristRow,
						intCount);
				// getFromCursor advances the cursor by one row per call and returns null once
				// moveToNext fails, so this loop reads each row once and stops at the first null.
				// With 3 rows it makes 4 calls and returns 3 models.
				try {
					MUCTaskSpot model;
					do {
						model = getFromCursor(cursor);
						if (model != null)
							models.add(model);
					} while (model != null);
				} finally {
					// The cursor is closed even when mapping a row throws, so it never escapes
					// this method.
					cursor.close();
				}
			}
			return models;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Opens the readable database and delegates to the sqlDB overload. Unlike that overload, it
	 * returns null rather than an empty list when Debug.DB is false, so callers must check for
	 * null.
	 */
	public static ArrayList<MUCTaskSpot> getByWhere(Boolean blDistinct,
			String strWhere,
			String[] strWheres,
			String strGroupBy,
			String strHaving,
			String strOrderBy,
			int intFristRow,
			int intCount) throws Exception {
		try {
			ArrayList<MUCTaskSpot> models = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				models = MUCTaskSpotDAL.getByWhere(sqlDB,
						blDistinct,
						strWhere,
						strWheres,
						strGroupBy,
						strHaving,
						strOrderBy,
						intFristRow,
						intCount);
			}
			return models;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Reads at most one model because getFromCursor is called once. With no matching row the
	 * result is null; if the query yields several rows, only the first is mapped.
	 */
	public static MUCTaskSpot getByID(SQLiteDatabase sqlDB, String ConID) throws Exception {
		try {
			MUCTaskSpot model = null;
			if (Debug.DB) {
				Cursor cursor = DBMUCTaskSpotDAL.getByID(sqlDB, ConID);
				try {
					model = getFromCursor(cursor);
				} finally {
					cursor.close();
				}
			}
			return model;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Readable-database form of getByID. It returns null both when Debug.DB is false and when no
	 * row matches.
	 */
	public static MUCTaskSpot getByID(String ConID) throws Exception {
		try {
			MUCTaskSpot model = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				model = MUCTaskSpotDAL.getByID(sqlDB, ConID);
			}
			return model;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Moves the cursor one row forward before reading. A fresh cursor, positioned before its first
	 * row, therefore yields that row on the first call, and the method returns null once the rows
	 * run out or when Debug.DB is false. Each column is read only if the cursor's projection
	 * contains it, since getColumnIndex returns -1 for an absent column. Fields for absent columns
	 * keep whatever the MUCTaskSpot constructor gave them.
	 */
	public static MUCTaskSpot getFromCursor(Cursor cursor) throws Exception {
		MUCTaskSpot model = null;
		try {
			if (Debug.DB && cursor.moveToNext()) {
				model = new MUCTaskSpot();
				// This first block fills the underscore snapshot fields, which update, delete and
				// getXMLByModel treat as the stored state of the row.
				if (cursor.getColumnIndex("MU_ID") >= 0)
					model._MU_ID = cursor.getString(cursor.getColumnIndex("MU_ID"));
				if (cursor.getColumnIndex("MU_Type") >= 0)
					model._MU_Type = cursor.getString(cursor.getColumnIndex("MU_Type"));
				if (cursor.getColumnIndex("MU_ExtendID1") >= 0)
					model._MU_ExtendID1 = cursor.getString(cursor.getColumnIndex("MU_ExtendID1"));
				if (cursor.getColumnIndex("MU_ExtendID2") >= 0)
					model._MU_ExtendID2 = cursor.getString(cursor.getColumnIndex("MU_ExtendID2"));
				if (cursor.getColumnIndex("MU_ExtendID3") >= 0)
					model._MU_ExtendID3 = cursor.getString(cursor.getColumnIndex("MU_ExtendID3"));
				if (cursor.getColumnIndex("MU_ExtendID4") >= 0)
					model._MU_ExtendID4 = cursor.getString(cursor.getColumnIndex("MU_ExtendID4"));
				if (cursor.getColumnIndex("MU_ExtendID5") >= 0)
					model._MU_ExtendID5 = cursor.getString(cursor.getColumnIndex("MU_ExtendID5"));
				if (cursor.getColumnIndex("MU_ExtendID6") >= 0)
					model._MU_ExtendID6 = cursor.getString(cursor.getColumnIndex("MU_ExtendID6"));
				if (cursor.getColumnIndex("MU_ExtendID7") >= 0)
					model._MU_ExtendID7 = cursor.getString(cursor.getColumnIndex("MU_ExtendID7"));
				if (cursor.getColumnIndex("MU_ExtendID8") >= 0)
					model._MU_ExtendID8 = cursor.getString(cursor.getColumnIndex("MU_ExtendID8"));
				if (cursor.getColumnIndex("MU_ExtendID9") >= 0)
					model._MU_ExtendID9 = cursor.getString(cursor.getColumnIndex("MU_ExtendID9"));
				if (cursor.getColumnIndex("MU_Config") >= 0)
					model._MU_Config = cursor.getString(cursor.getColumnIndex("MU_Config"));
				if (cursor.getColumnIndex("MU_TagID") >= 0)
					model._MU_TagID = cursor.getString(cursor.getColumnIndex("MU_TagID"));
				if (cursor.getColumnIndex("MU_DateTime") >= 0)
					model._MU_DateTime = cursor.getString(cursor.getColumnIndex("MU_DateTime"));
				if (cursor.getColumnIndex("MU_Twitter") >= 0)
					model._MU_Twitter = cursor.getString(cursor.getColumnIndex("MU_Twitter"));
				if (cursor.getColumnIndex("MU_Pictures") >= 0)
					model._MU_Pictures = cursor.getString(cursor.getColumnIndex("MU_Pictures"));
				if (cursor.getColumnIndex("MU_PictureTags") >= 0)
					model._MU_PictureTags = cursor.getString(cursor.getColumnIndex("MU_PictureTags"));
				if (cursor.getColumnIndex("MU_Voice") >= 0)
					model._MU_Voice = cursor.getString(cursor.getColumnIndex("MU_Voice"));
				if (cursor.getColumnIndex("MU_VoiceTag") >= 0)
					model._MU_VoiceTag = cursor.getString(cursor.getColumnIndex("MU_VoiceTag"));
				if (cursor.getColumnIndex("MU_Video") >= 0)
					model._MU_Video = cursor.getString(cursor.getColumnIndex("MU_Video"));
				if (cursor.getColumnIndex("MU_VideoTag") >= 0)
					model._MU_VideoTag = cursor.getString(cursor.getColumnIndex("MU_VideoTag"));
				if (cursor.getColumnIndex("MU_VideoCover") >= 0)
					model._MU_VideoCover = cursor.getString(cursor.getColumnIndex("MU_VideoCover"));
				if (cursor.getColumnIndex("MU_VideoCoverTag") >= 0)
					model._MU_VideoCoverTag = cursor.getString(cursor.getColumnIndex("MU_VideoCoverTag"));
				if (cursor.getColumnIndex("MU_TeacherIDs") >= 0)
					model._MU_TeacherIDs = cursor.getString(cursor.getColumnIndex("MU_TeacherIDs"));
				if (cursor.getColumnIndex("MU_ParentIDs") >= 0)
					model._MU_ParentIDs = cursor.getString(cursor.getColumnIndex("MU_ParentIDs"));
				if (cursor.getColumnIndex("MU_StudentIDs") >= 0)
					model._MU_StudentIDs = cursor.getString(cursor.getColumnIndex("MU_StudentIDs"));
				if (cursor.getColumnIndex("MU_AppendTime") >= 0)
					model._MU_AppendTime = cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
				if (cursor.getColumnIndex("MU_AppendIP") >= 0)
					model._MU_AppendIP = cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
				if (cursor.getColumnIndex("MU_AppendMAC") >= 0)
					model._MU_AppendMAC = cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
				if (cursor.getColumnIndex("MU_AppendUserID") >= 0)
					model._MU_AppendUserID = cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
				if (cursor.getColumnIndex("MU_ModifyTime") >= 0)
					model._MU_ModifyTime = cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
				if (cursor.getColumnIndex("MU_ModifyIP") >= 0)
					model._MU_ModifyIP = cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
				if (cursor.getColumnIndex("MU_ModifyMAC") >= 0)
					model._MU_ModifyMAC = cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
				if (cursor.getColumnIndex("MU_ModifyUserID") >= 0)
					model._MU_ModifyUserID = cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
				if (cursor.getColumnIndex("MU_Inure") >= 0)
					model._MU_Inure = cursor.getString(cursor.getColumnIndex("MU_Inure"));
				if (cursor.getColumnIndex("MU_Effect") >= 0)
					model._MU_Effect = cursor.getString(cursor.getColumnIndex("MU_Effect"));
				
				// This second block copies the same columns into the current fields, so a freshly
				// read model has every pair equal. On such a model update returns the no-change
				// success and getXMLByModel emits only the id, until a caller edits an MU_ field.
				if (cursor.getColumnIndex("MU_ID") >= 0)
					model.MU_ID = cursor.getString(cursor.getColumnIndex("MU_ID"));
				if (cursor.getColumnIndex("MU_Type") >= 0)
					model.MU_Type = cursor.getString(cursor.getColumnIndex("MU_Type"));
				if (cursor.getColumnIndex("MU_ExtendID1") >= 0)
					model.MU_ExtendID1 = cursor.getString(cursor.getColumnIndex("MU_ExtendID1"));
				if (cursor.getColumnIndex("MU_ExtendID2") >= 0)
					model.MU_ExtendID2 = cursor.getString(cursor.getColumnIndex("MU_ExtendID2"));
				if (cursor.getColumnIndex("MU_ExtendID3") >= 0)
					model.MU_ExtendID3 = cursor.getString(cursor.getColumnIndex("MU_ExtendID3"));
				if (cursor.getColumnIndex("MU_ExtendID4") >= 0)
					model.MU_ExtendID4 = cursor.getString(cursor.getColumnIndex("MU_ExtendID4"));
				if (cursor.getColumnIndex("MU_ExtendID5") >= 0)
					model.MU_ExtendID5 = cursor.getString(cursor.getColumnIndex("MU_ExtendID5"));
				if (cursor.getColumnIndex("MU_ExtendID6") >= 0)
					model.MU_ExtendID6 = cursor.getString(cursor.getColumnIndex("MU_ExtendID6"));
				if (cursor.getColumnIndex("MU_ExtendID7") >= 0)
					model.MU_ExtendID7 = cursor.getString(cursor.getColumnIndex("MU_ExtendID7"));
				if (cursor.getColumnIndex("MU_ExtendID8") >= 0)
					model.MU_ExtendID8 = cursor.getString(cursor.getColumnIndex("MU_ExtendID8"));
				if (cursor.getColumnIndex("MU_ExtendID9") >= 0)
					model.MU_ExtendID9 = cursor.getString(cursor.getColumnIndex("MU_ExtendID9"));
				if (cursor.getColumnIndex("MU_Config") >= 0)
					model.MU_Config = cursor.getString(cursor.getColumnIndex("MU_Config"));
				if (cursor.getColumnIndex("MU_TagID") >= 0)
					model.MU_TagID = cursor.getString(cursor.getColumnIndex("MU_TagID"));
				if (cursor.getColumnIndex("MU_DateTime") >= 0)
					model.MU_DateTime = cursor.getString(cursor.getColumnIndex("MU_DateTime"));
				if (cursor.getColumnIndex("MU_Twitter") >= 0)
					model.MU_Twitter = cursor.getString(cursor.getColumnIndex("MU_Twitter"));
				if (cursor.getColumnIndex("MU_Pictures") >= 0)
					model.MU_Pictures = cursor.getString(cursor.getColumnIndex("MU_Pictures"));
				if (cursor.getColumnIndex("MU_PictureTags") >= 0)
					model.MU_PictureTags = cursor.getString(cursor.getColumnIndex("MU_PictureTags"));
				if (cursor.getColumnIndex("MU_Voice") >= 0)
					model.MU_Voice = cursor.getString(cursor.getColumnIndex("MU_Voice"));
				if (cursor.getColumnIndex("MU_VoiceTag") >= 0)
					model.MU_VoiceTag = cursor.getString(cursor.getColumnIndex("MU_VoiceTag"));
				if (cursor.getColumnIndex("MU_Video") >= 0)
					model.MU_Video = cursor.getString(cursor.getColumnIndex("MU_Video"));
				if (cursor.getColumnIndex("MU_VideoTag") >= 0)
					model.MU_VideoTag = cursor.getString(cursor.getColumnIndex("MU_VideoTag"));
				if (cursor.getColumnIndex("MU_VideoCover") >= 0)
					model.MU_VideoCover = cursor.getString(cursor.getColumnIndex("MU_VideoCover"));
				if (cursor.getColumnIndex("MU_VideoCoverTag") >= 0)
					model.MU_VideoCoverTag = cursor.getString(cursor.getColumnIndex("MU_VideoCoverTag"));
				if (cursor.getColumnIndex("MU_TeacherIDs") >= 0)
					model.MU_TeacherIDs = cursor.getString(cursor.getColumnIndex("MU_TeacherIDs"));
				if (cursor.getColumnIndex("MU_ParentIDs") >= 0)
					model.MU_ParentIDs = cursor.getString(cursor.getColumnIndex("MU_ParentIDs"));
				if (cursor.getColumnIndex("MU_StudentIDs") >= 0)
					model.MU_StudentIDs = cursor.getString(cursor.getColumnIndex("MU_StudentIDs"));
				if (cursor.getColumnIndex("MU_AppendTime") >= 0)
					model.MU_AppendTime = cursor.getString(cursor.getColumnIndex("MU_AppendTime"));
				if (cursor.getColumnIndex("MU_AppendIP") >= 0)
					model.MU_AppendIP = cursor.getString(cursor.getColumnIndex("MU_AppendIP"));
				if (cursor.getColumnIndex("MU_AppendMAC") >= 0)
					model.MU_AppendMAC = cursor.getString(cursor.getColumnIndex("MU_AppendMAC"));
				if (cursor.getColumnIndex("MU_AppendUserID") >= 0)
					model.MU_AppendUserID = cursor.getString(cursor.getColumnIndex("MU_AppendUserID"));
				if (cursor.getColumnIndex("MU_ModifyTime") >= 0)
					model.MU_ModifyTime = cursor.getString(cursor.getColumnIndex("MU_ModifyTime"));
				if (cursor.getColumnIndex("MU_ModifyIP") >= 0)
					model.MU_ModifyIP = cursor.getString(cursor.getColumnIndex("MU_ModifyIP"));
				if (cursor.getColumnIndex("MU_ModifyMAC") >= 0)
					model.MU_ModifyMAC = cursor.getString(cursor.getColumnIndex("MU_ModifyMAC"));
				if (cursor.getColumnIndex("MU_ModifyUserID") >= 0)
					model.MU_ModifyUserID = cursor.getString(cursor.getColumnIndex("MU_ModifyUserID"));
				if (cursor.getColumnIndex("MU_Inure") >= 0)
					model.MU_Inure = cursor.getString(cursor.getColumnIndex("MU_Inure"));
				if (cursor.getColumnIndex("MU_Effect") >= 0)
					model.MU_Effect = cursor.getString(cursor.getColumnIndex("MU_Effect"));
			}
			return model;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Parses the XML text in one SAX pass with a MUCTaskSpotHandler as the content handler, then
	 * returns that handler's models field. Malformed input surfaces as an exception from parse,
	 * which is rethrown to the caller.
	 */
	public static ArrayList<MUCTaskSpot> getFromXML(String strXML) throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser sp = factory.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			try {
				// Switches off external general and parameter entities before parsing, so entity
				// references in the text are not resolved from outside sources.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ex) {
				// the parser does not support switching these features
			}
			// A new handler is created for each call, and its models field is exactly what the
			// method returns.
			MUCTaskSpotHandler handler = new MUCTaskSpotHandler();
			reader.setContentHandler(handler);
			// A null strXML makes the StringReader constructor throw NullPointerException before
			// any parsing starts.
			reader.parse(new InputSource(new StringReader(strXML)));
			return handler.models;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Serialises only changes. The root ctaskspot element always holds an id element with the
	 * snapshot _MU_ID, followed by one lowercase element for each field whose current value
	 * differs from its snapshot, in the same field order as update. Each value goes through
	 * XMLDAL.operate before being placed between its tags. A model loaded from the table with only
	 * MU_Voice then edited yields exactly two children, id and voice.
	 */
	public static String getXMLByModel(MUCTaskSpot model) throws Exception {
		try {
			StringBuilder strXML = new StringBuilder("<ctaskspot>");
				strXML.append("<id>" + XMLDAL.operate(model._MU_ID) + "</id>");
			// Here equals is called on the current MU_ value, the reverse of update, so in this
			// method it is the MU_ fields that must be non-null.
			if (!model.MU_Type.equals(model._MU_Type))
				strXML.append("<type>" + XMLDAL.operate(model.MU_Type) + "</type>");
			if (!model.MU_ExtendID1.equals(model._MU_ExtendID1))
				strXML.append("<extendid1>" + XMLDAL.operate(model.MU_ExtendID1) + "</extendid1>");
			if (!model.MU_ExtendID2.equals(model._MU_ExtendID2))
				strXML.append("<extendid2>" + XMLDAL.operate(model.MU_ExtendID2) + "</extendid2>");
			if (!model.MU_ExtendID3.equals(model._MU_ExtendID3))
				strXML.append("<extendid3>" + XMLDAL.operate(model.MU_ExtendID3) + "</extendid3>");
			if (!model.MU_ExtendID4.equals(model._MU_ExtendID4))
				strXML.append("<extendid4>" + XMLDAL.operate(model.MU_ExtendID4) + "</extendid4>");
			if (!model.MU_ExtendID5.equals(model._MU_ExtendID5))
				strXML.append("<extendid5>" + XMLDAL.operate(model.MU_ExtendID5) + "</extendid5>");
			if (!model.MU_ExtendID6.equals(model._MU_ExtendID6))
				strXML.append("<extendid6>" + XMLDAL.operate(model.MU_ExtendID6) + "</extendid6>");
			if (!model.MU_ExtendID7.equals(model._MU_ExtendID7))
				strXML.append("<extendid7>" + XMLDAL.operate(model.MU_ExtendID7) + "</extendid7>");
			if (!model.MU_ExtendID8.equals(model._MU_ExtendID8))
				strXML.append("<extendid8>" + XMLDAL.operate(model.MU_ExtendID8) + "</extendid8>");
			if (!model.MU_ExtendID9.equals(model._MU_ExtendID9))
				strXML.append("<extendid9>" + XMLDAL.operate(model.MU_ExtendID9) + "</extendid9>");
			if (!model.MU_Config.equals(model._MU_Config))
				strXML.append("<config>" + XMLDAL.operate(model.MU_Config) + "</config>");
			if (!model.MU_TagID.equals(model._MU_TagID))
				strXML.append("<tagid>" + XMLDAL.operate(model.MU_TagID) + "</tagid>");
			if (!model.MU_DateTime.equals(model._MU_DateTime))
				strXML.append("<datetime>" + XMLDAL.operate(model.MU_DateTime) + "</datetime>");
			if (!model.MU_Twitter.equals(model._MU_Twitter))
				strXML.append("<twitter>" + XMLDAL.operate(model.MU_Twitter) + "</twitter>");
			if (!model.MU_Pictures.equals(model._MU_Pictures))
				strXML.append("<pictures>" + XMLDAL.operate(model.MU_Pictures) + "</pictures>");
			if (!model.MU_PictureTags.equals(model._MU_PictureTags))
				strXML.append("<picturetags>" + XMLDAL.operate(model.MU_PictureTags) + "</picturetags>");
			if (!model.MU_Voice.equals(model._MU_Voice))
				strXML.append("<voice>" + XMLDAL.operate(model.MU_Voice) + "</voice>");
			if (!model.MU_VoiceTag.equals(model._MU_VoiceTag))
				strXML.append("<voicetag>" + XMLDAL.operate(model.MU_VoiceTag) + "</voicetag>");
			if (!model.MU_Video.equals(model._MU_Video))
				strXML.append("<video>" + XMLDAL.operate(model.MU_Video) + "</video>");
			if (!model.MU_VideoTag.equals(model._MU_VideoTag))
				strXML.append("<videotag>" + XMLDAL.operate(model.MU_VideoTag) + "</videotag>");
			if (!model.MU_VideoCover.equals(model._MU_VideoCover))
				strXML.append("<videocover>" + XMLDAL.operate(model.MU_VideoCover) + "</videocover>");
			if (!model.MU_VideoCoverTag.equals(model._MU_VideoCoverTag))
				strXML.append("<videocovertag>" + XMLDAL.operate(model.MU_VideoCoverTag) + "</videocovertag>");
			if (!model.MU_TeacherIDs.equals(model._MU_TeacherIDs))
				strXML.append("<teacherids>" + XMLDAL.operate(model.MU_TeacherIDs) + "</teacherids>");
			if (!model.MU_ParentIDs.equals(model._MU_ParentIDs))
				strXML.append("<parentids>" + XMLDAL.operate(model.MU_ParentIDs) + "</parentids>");
			if (!model.MU_StudentIDs.equals(model._MU_StudentIDs))
				strXML.append("<studentids>" + XMLDAL.operate(model.MU_StudentIDs) + "</studentids>");
			if (!model.MU_AppendTime.equals(model._MU_AppendTime))
				strXML.append("<appendtime>" + XMLDAL.operate(model.MU_AppendTime) + "</appendtime>");
			if (!model.MU_AppendIP.equals(model._MU_AppendIP))
				strXML.append("<appendip>" + XMLDAL.operate(model.MU_AppendIP) + "</appendip>");
			if (!model.MU_AppendMAC.equals(model._MU_AppendMAC))
				strXML.append("<appendmac>" + XMLDAL.operate(model.MU_AppendMAC) + "</appendmac>");
			if (!model.MU_AppendUserID.equals(model._MU_AppendUserID))
				strXML.append("<appenduserid>" + XMLDAL.operate(model.MU_AppendUserID) + "</appenduserid>");
			if (!model.MU_ModifyTime.equals(model._MU_ModifyTime))
				strXML.append("<modifytime>" + XMLDAL.operate(model.MU_ModifyTime) + "</modifytime>");
			if (!model.MU_ModifyIP.equals(model._MU_ModifyIP))
				strXML.append("<modifyip>" + XMLDAL.operate(model.MU_ModifyIP) + "</modifyip>");
			if (!model.MU_ModifyMAC.equals(model._MU_ModifyMAC))
				strXML.append("<modifymac>" + XMLDAL.operate(model.MU_ModifyMAC) + "</modifymac>");
			if (!model.MU_ModifyUserID.equals(model._MU_ModifyUserID))
				strXML.append("<modifyuserid>" + XMLDAL.operate(model.MU_ModifyUserID) + "</modifyuserid>");
			if (!model.MU_Inure.equals(model._MU_Inure))
				strXML.append("<inure>" + XMLDAL.operate(model.MU_Inure) + "</inure>");
			if (!model.MU_Effect.equals(model._MU_Effect))
				strXML.append("<effect>" + XMLDAL.operate(model.MU_Effect) + "</effect>");
			// The closing tag is appended on every path, so even an unchanged model produces a
			// complete root element holding just the id.
			strXML.append("</ctaskspot>");
			return strXML.toString();
		} catch (Exception ex) {
			throw ex;
		}
	}
}

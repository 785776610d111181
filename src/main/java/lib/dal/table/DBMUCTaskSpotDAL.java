/*
 * Wraps one SQLite table, MU_CTaskSpot, in static helpers that create and drop it, insert, update
 * and delete rows, count rows and return query cursors. Most operations come in pairs. One
 * overload takes an open SQLiteDatabase and runs a single statement with no transaction of its
 * own. Its partner gets a database from DataBase.sqlHelper, delegates to it and, for writes, wraps
 * the call in a transaction that is committed only when the result is above zero. Every method
 * checks Debug.DB first and returns 0 or null without touching the database when it is false;
 * shorter insert overloads fill trailing MU_ExtendID columns with empty strings and funnel into
 * the full 35-value insert.
 */
package lib.dal.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.model.business.DataBase;
import lib.model.business.Debug;

/**
 * Has no fields and no instance members. All state lives in the SQLiteDatabase a caller passes in
 * or the one DataBase.sqlHelper returns, and callers own and must close every Cursor returned
 * here.
 */
public class DBMUCTaskSpotDAL {
    /**
     * Builds the CREATE TABLE text and runs it on the given database without opening a
     * transaction, so it joins whatever transaction the caller holds. Returns 1 once execSQL
     * completes and 0 when Debug.DB is false. Any SQL error is thrown rather than turned into 0.
     */
    public static int create(SQLiteDatabase sqlDB) throws Exception {
        int i = 0;
        try {
        	// When Debug.DB is false nothing below runs and the caller gets 0, which the
        	// transactional wrapper treats as failure and does not commit.
        	if (Debug.DB) {
        		StringBuilder SqlText = new StringBuilder();
        		SqlText.append("create table MU_CTaskSpot(");
        		// The declared type integer plus the table-level primary key makes MU_ID an alias
        		// of SQLite's rowid. The inserts leave it out and SQLite assigns it, normally one
        		// above the largest existing id, for example 8 when the highest id is 7.
        		SqlText.append("MU_ID integer UNIQUE NOT NULL, ");
        		// SQLite does not enforce varchar lengths, so a value longer than 20 characters is
        		// stored whole. Nothing in this class checks the sizes either.
        		SqlText.append("MU_Type varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID1 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID2 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID3 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID4 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID5 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID6 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID7 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID8 varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ExtendID9 varchar(20) DEFAULT NULL,");
        		// Text columns such as MU_Config store whatever string the caller passes; nothing
        		// here parses or validates them.
        		SqlText.append("MU_Config text DEFAULT NULL,");
        		SqlText.append("MU_TagID varchar(20) DEFAULT NULL,");
        		// Datetime columns are filled from plain strings supplied by callers. Ordering or
        		// range filters on them only behave like date comparisons when every caller uses
        		// the same sortable format.
        		SqlText.append("MU_DateTime datetime DEFAULT NULL,");
        		SqlText.append("MU_Twitter text DEFAULT NULL,");
        		SqlText.append("MU_Pictures text DEFAULT NULL,");
        		SqlText.append("MU_PictureTags text DEFAULT NULL,");
        		SqlText.append("MU_Voice text DEFAULT NULL,");
        		SqlText.append("MU_VoiceTag text DEFAULT NULL,");
        		SqlText.append("MU_Video text DEFAULT NULL,");
        		SqlText.append("MU_VideoTag text DEFAULT NULL,");
        		SqlText.append("MU_VideoCover text DEFAULT NULL,");
        		SqlText.append("MU_VideoCoverTag text DEFAULT NULL,");
        		SqlText.append("MU_TeacherIDs text DEFAULT NULL,");
        		SqlText.append("MU_ParentIDs text DEFAULT NULL,");
        		SqlText.append("MU_StudentIDs text DEFAULT NULL,");
        		SqlText.append("MU_AppendTime datetime DEFAULT NULL,");
        		// The IP columns declare 24 characters and the MAC columns 20, but as with the
        		// other varchar columns the limit is not enforced.
        		SqlText.append("MU_AppendIP varchar(24) DEFAULT NULL,");
        		SqlText.append("MU_AppendMAC varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_AppendUserID varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ModifyTime datetime DEFAULT NULL,");
        		SqlText.append("MU_ModifyIP varchar(24) DEFAULT NULL,");
        		SqlText.append("MU_ModifyMAC varchar(20) DEFAULT NULL,");
        		SqlText.append("MU_ModifyUserID varchar(20) DEFAULT NULL,");
        		// MU_Inure and MU_Effect fall back to '1' only when an INSERT omits the column.
        		// The full insert below always names both columns, so a null argument stores NULL
        		// instead of this default.
        		SqlText.append("MU_Inure char(1) DEFAULT '1',");
        		SqlText.append("MU_Effect char(1) DEFAULT '1',");
        		// ON CONFLICT FAIL makes a statement that would duplicate an MU_ID stop with a
        		// constraint error at that row instead of replacing the existing row. Changes the
        		// same statement already made are kept, and the enclosing transaction is not
        		// rolled back by SQLite itself.
        		SqlText.append("Primary Key(MU_ID) ON CONFLICT Fail");  
        		SqlText.append(");");
        		// Throws if MU_CTaskSpot already exists, since the statement has no IF NOT EXISTS.
        		// The SQLException reaches the caller through the catch below.
        		sqlDB.execSQL(SqlText.toString());
        		i = 1;
        	}
        } catch (Exception e) {
            // Rethrows unchanged, so callers see the original exception type and message.
            throw e;
        }
        
        return i;
    }
    
    /**
     * Runs create(SQLiteDatabase) in its own transaction and commits only when it returns 1. If
     * execSQL throws or Debug.DB is false, nothing is committed, and SQLite rolls back DDL inside
     * a transaction the same as data.
     */
    public static int create() throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        // Obtained from DataBase.sqlHelper on each call; this class never closes it.
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            // If the calling thread already holds a transaction on this database, Android
		            // nests this one inside it. Ending the nested transaction without the success
		            // mark then makes the whole outer transaction roll back.
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.create(sqlDB);
		            // Only a positive result marks success; a 0 ends the transaction as a
		            // rollback.
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            // In finally, so a begun transaction is ended whether the delegate returns
		            // normally, returns 0 or throws.
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
	
	/**
	 * Runs DROP TABLE on the given database with no transaction of its own and returns 1 after it
	 * executes. Every row goes with the table. There is no IF EXISTS, so dropping a table that is
	 * absent throws.
	 */
	public static int drop(SQLiteDatabase sqlDB) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		StringBuilder SqlText = new StringBuilder();
        		SqlText.append("drop table MU_CTaskSpot ");
        		sqlDB.execSQL(SqlText.toString());
        		i = 1;
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Transactional counterpart of drop(SQLiteDatabase). It commits only when that returns 1, so a
     * thrown error, or Debug.DB being false, leaves the table in place.
     */
    public static int drop() throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.drop(sqlDB);
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Writes one row from 35 column values on the caller's database without a transaction. Returns
     * the new row id cast to int, or -1 when SQLite rejects the row. MU_ID is not among the
     * values, so SQLite assigns it, and every other column is always named, even when its value is
     * null.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
							String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
							String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime, 
							String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
							String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
							String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
							String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
							String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		// ContentValues.put with a null String still records the key, so all 35 columns
        		// appear in the INSERT. Passing null stores NULL rather than the column's declared
        		// default.
        		ContentValues values = new ContentValues();
        		values.put("MU_Type", Type);
        		values.put("MU_ExtendID1", ExtendID1);
        		values.put("MU_ExtendID2", ExtendID2);
        		values.put("MU_ExtendID3", ExtendID3);
        		values.put("MU_ExtendID4", ExtendID4);
        		values.put("MU_ExtendID5", ExtendID5);
        		values.put("MU_ExtendID6", ExtendID6);
        		values.put("MU_ExtendID7", ExtendID7);
        		values.put("MU_ExtendID8", ExtendID8);
        		values.put("MU_ExtendID9", ExtendID9);
        		values.put("MU_Config", Config);
        		values.put("MU_TagID", TagID);
        		values.put("MU_DateTime", DateTime);
        		values.put("MU_Twitter", Twitter);
        		values.put("MU_Pictures", Pictures);
        		values.put("MU_PictureTags", PictureTags);
        		values.put("MU_Voice", Voice);
        		values.put("MU_VoiceTag", VoiceTag);
        		values.put("MU_Video", Video);
        		values.put("MU_VideoTag", VideoTag);
        		values.put("MU_VideoCover", VideoCover);
        		values.put("MU_VideoCoverTag", VideoCoverTag);
        		values.put("MU_TeacherIDs", TeacherIDs);
        		values.put("MU_ParentIDs", ParentIDs);
        		values.put("MU_StudentIDs", StudentIDs);
        		values.put("MU_AppendTime", AppendTime);
        		values.put("MU_AppendIP", AppendIP);
        		values.put("MU_AppendMAC", AppendMAC);
        		values.put("MU_AppendUserID", AppendUserID);
        		values.put("MU_ModifyTime", ModifyTime);
        		values.put("MU_ModifyIP", ModifyIP);
        		values.put("MU_ModifyMAC", ModifyMAC);
        		values.put("MU_ModifyUserID", ModifyUserID);
        		// Because these keys are always present, MU_Inure holds '1' only when the caller
        		// passes "1"; a null gives NULL.
        		values.put("MU_Inure", Inure);
        		values.put("MU_Effect", Effect);
        		// SQLiteDatabase.insert catches SQL errors such as a constraint failure and
        		// returns -1 instead of throwing, so a rejected row shows as a negative result
        		// rather than an exception. The long row id is cast to int here.
        		i = (int)sqlDB.insert("MU_CTaskSpot", "MU_ID", values);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Runs the full insert in its own transaction on a database from DataBase.sqlHelper. A row id
     * above zero commits. A -1 from a rejected row, an exception or Debug.DB being false leaves
     * nothing written. The returned row id equals the new row's MU_ID.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
							String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
							String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime, 
							String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
							String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
							String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
							String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
							String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.insert(sqlDB,
		            							Type, ExtendID1, ExtendID2, 
												ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
												ExtendID8, ExtendID9, Config, TagID, DateTime, 
												Twitter, Pictures, PictureTags, Voice, VoiceTag, 
												Video, VideoTag, VideoCover, VideoCoverTag, 
												TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
												AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
												ModifyMAC, ModifyUserID, Inure, Effect);
		            // Row ids that SQLite assigns start at 1 on an empty table and grow from
		            // there, so a successful insert is always positive here and -1 is the failure
		            // case that skips the commit.
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Deletes the rows matching strWhere on the caller's database, without a transaction, and
     * returns how many rows were removed. The clause text is used as given, and its ? marks are
     * bound in order from strWheres. A null clause matches every row.
     */
    public static int deleteByWhere(SQLiteDatabase sqlDB, String strWhere, String[] strWheres) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		// Example: strWhere "MU_Type = ? AND MU_TagID = ?" with strWheres {"a", "b"} binds
        		// "a" to the first mark and "b" to the second. More array entries than marks makes
        		// Android throw IllegalArgumentException.
        		i = sqlDB.delete("MU_CTaskSpot", strWhere, strWheres);
        	}
        } catch (Exception e) {
        	throw e;
        }
        return i;
    }
    
    /**
     * Transactional wrapper that commits when at least one row was deleted. A count of 0 ends the
     * transaction without success. That changes nothing here, but it does roll back an enclosing
     * transaction on the same thread.
     */
    public static int deleteByWhere(String strWhere, String[] strWheres) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.deleteByWhere(sqlDB, strWhere, strWheres);
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Deletes the row whose MU_ID equals ID, with no transaction of its own. Returns 1 if that row
     * existed and 0 if not; the primary key rules out more than one match.
     */
    public static int deleteByID(SQLiteDatabase sqlDB, String ID) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		// The id is bound as text. Because MU_ID has integer affinity, SQLite converts a
        		// numeric string such as "42" before comparing, so it matches the row with id 42.
        		String[] strWheres = { ID };
        		i = sqlDB.delete("MU_CTaskSpot", "MU_ID = ?", strWheres);
        	}
        } catch (Exception e) {
        	throw e;
        }
        return i;
    }
    
    /**
     * Runs deleteByID(SQLiteDatabase, String) in its own transaction and commits only when a row
     * was removed. An unknown ID returns 0 and commits nothing.
     */
    public static int deleteByID(String ID) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.deleteByID(sqlDB, ID);
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Updates the rows matching strWhere on the caller's database without a transaction, setting
     * only the columns whose argument is non-null. Returns the number of rows SQLite reports as
     * changed. When every value argument is null it returns 1 without running any SQL.
     */
    public static int updateByWhere(SQLiteDatabase sqlDB, String strWhere, String[] strWheres
							, String Type, String ExtendID1, String ExtendID2, 
							String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
							String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime, 
							String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
							String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
							String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
							String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
							String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		// All 35 value arguments null leaves nothing to set. Android's update throws
        		// IllegalArgumentException for an empty ContentValues, so this case is answered
        		// here instead of reaching the database.
        		if (Type == null && ExtendID1 == null && ExtendID2 == null 
						&& ExtendID3 == null && ExtendID4 == null && ExtendID5 == null && ExtendID6 == null && ExtendID7 == null 
						&& ExtendID8 == null && ExtendID9 == null && Config == null && TagID == null && DateTime == null 
						&& Twitter == null && Pictures == null && PictureTags == null && Voice == null && VoiceTag == null 
						&& Video == null && VideoTag == null && VideoCover == null && VideoCoverTag == null 
						&& TeacherIDs == null && ParentIDs == null && StudentIDs == null && AppendTime == null && AppendIP == null 
						&& AppendMAC == null && AppendUserID == null && ModifyTime == null && ModifyIP == null 
						&& ModifyMAC == null && ModifyUserID == null && Inure == null && Effect == null) {
        			// Reports 1 even though no row was read or written. The transactional wrapper
        			// therefore commits an empty transaction, and callers cannot tell this result
        			// from a one-row update.
        			i = 1;
        		} else {
	                // A null argument means "leave this column unchanged", so this method cannot
	                // set a column to NULL. An empty string is a real value and is written.
	                ContentValues values = new ContentValues();
	                if (Type != null) {
	                	values.put("MU_Type", Type);
	                }
	                if (ExtendID1 != null) {
	                	values.put("MU_ExtendID1", ExtendID1);
	                }
	                if (ExtendID2 != null) {
	                	values.put("MU_ExtendID2", ExtendID2);
	                }
	                if (ExtendID3 != null) {
	                	values.put("MU_ExtendID3", ExtendID3);
	                }
	                if (ExtendID4 != null) {
	                	values.put("MU_ExtendID4", ExtendID4);
	                }
	                if (ExtendID5 != null) {
	                	values.put("MU_ExtendID5", ExtendID5);
	                }
	                if (ExtendID6 != null) {
	                	values.put("MU_ExtendID6", ExtendID6);
	                }
	                if (ExtendID7 != null) {
	                	values.put("MU_ExtendID7", ExtendID7);
	                }
	                if (ExtendID8 != null) {
	                	values.put("MU_ExtendID8", ExtendID8);
	                }
	                if (ExtendID9 != null) {
	                	values.put("MU_ExtendID9", ExtendID9);
	                }
	                if (Config != null) {
	                	values.put("MU_Config", Config);
	                }
	                if (TagID != null) {
	                	values.put("MU_TagID", TagID);
	                }
	                if (DateTime != null) {
	                	values.put("MU_DateTime", DateTime);
	                }
	                if (Twitter != null) {
	                	values.put("MU_Twitter", Twitter);
	                }
	                if (Pictures != null) {
	                	values.put("MU_Pictures", Pictures);
	                }
	                if (PictureTags != null) {
	                	values.put("MU_PictureTags", PictureTags);
	                }
	                if (Voice != null) {
	                	values.put("MU_Voice", Voice);
	                }
	                if (VoiceTag != null) {
	                	values.put("MU_VoiceTag", VoiceTag);
	                }
	                if (Video != null) {
	                	values.put("MU_Video", Video);
	                }
	                if (VideoTag != null) {
	                	values.put("MU_VideoTag", VideoTag);
	                }
	                if (VideoCover != null) {
	                	values.put("MU_VideoCover", VideoCover);
	                }
	                if (VideoCoverTag != null) {
	                	values.put("MU_VideoCoverTag", VideoCoverTag);
	                }
	                if (TeacherIDs != null) {
	                	values.put("MU_TeacherIDs", TeacherIDs);
	                }
	                if (ParentIDs != null) {
	                	values.put("MU_ParentIDs", ParentIDs);
	                }
	                if (StudentIDs != null) {
	                	values.put("MU_StudentIDs", StudentIDs);
	                }
	                if (AppendTime != null) {
	                	values.put("MU_AppendTime", AppendTime);
	                }
	                if (AppendIP != null) {
	                	values.put("MU_AppendIP", AppendIP);
	                }
	                if (AppendMAC != null) {
	                	values.put("MU_AppendMAC", AppendMAC);
	                }
	                if (AppendUserID != null) {
	                	values.put("MU_AppendUserID", AppendUserID);
	                }
	                if (ModifyTime != null) {
	                	values.put("MU_ModifyTime", ModifyTime);
	                }
	                if (ModifyIP != null) {
	                	values.put("MU_ModifyIP", ModifyIP);
	                }
	                if (ModifyMAC != null) {
	                	values.put("MU_ModifyMAC", ModifyMAC);
	                }
	                if (ModifyUserID != null) {
	                	values.put("MU_ModifyUserID", ModifyUserID);
	                }
	                if (Inure != null) {
	                	values.put("MU_Inure", Inure);
	                }
	                if (Effect != null) {
	                	values.put("MU_Effect", Effect);
	                }
		            // Example: Type "b" with every other value null, strWhere "MU_TagID = ?" and
		            // strWheres {"t1"} sets MU_Type to "b" on every row tagged t1 and returns that
		            // row count. A null strWhere updates every row in the table.
		            i = sqlDB.update("MU_CTaskSpot", values, strWhere, strWheres);
        		}
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Runs the same update in its own transaction on a database from DataBase.sqlHelper and
     * commits only when the count is above zero. An update that matches no row commits nothing,
     * while the all-null shortcut's 1 commits an empty transaction.
     */
    public static int updateByWhere(String strWhere, String[] strWheres
							, String Type, String ExtendID1, String ExtendID2
							, String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7
							, String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime
							, String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag
							, String Video, String VideoTag, String VideoCover, String VideoCoverTag
							, String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP
							, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP
							, String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.updateByWhere(sqlDB,
		            							strWhere, strWheres
		            							, Type, ExtendID1, ExtendID2
												, ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7
												, ExtendID8, ExtendID9, Config, TagID, DateTime
												, Twitter, Pictures, PictureTags, Voice, VoiceTag
												, Video, VideoTag, VideoCover, VideoCoverTag
												, TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP
												, AppendMAC, AppendUserID, ModifyTime, ModifyIP
												, ModifyMAC, ModifyUserID, Inure, Effect);
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Updates the row whose MU_ID equals ConID, with the same rule that only non-null arguments
     * are written. Returns 1 when that row exists and was updated and 0 when no row has that id.
     */
    public static int updateByID(SQLiteDatabase sqlDB, String ConID, String Type, String ExtendID1, String ExtendID2, 
							String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
							String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime, 
							String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
							String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
							String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
							String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
							String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		// Same all-null shortcut as updateByWhere. Here it returns 1 whether or not a row
        		// with ConID exists, because no query is run to check.
        		if (Type == null && ExtendID1 == null && ExtendID2 == null 
						&& ExtendID3 == null && ExtendID4 == null && ExtendID5 == null && ExtendID6 == null && ExtendID7 == null 
						&& ExtendID8 == null && ExtendID9 == null && Config == null && TagID == null && DateTime == null 
						&& Twitter == null && Pictures == null && PictureTags == null && Voice == null && VoiceTag == null 
						&& Video == null && VideoTag == null && VideoCover == null && VideoCoverTag == null 
						&& TeacherIDs == null && ParentIDs == null && StudentIDs == null && AppendTime == null && AppendIP == null 
						&& AppendMAC == null && AppendUserID == null && ModifyTime == null && ModifyIP == null 
						&& ModifyMAC == null && ModifyUserID == null && Inure == null && Effect == null) {
        			i = 1;
        		} else {
	                ContentValues values = new ContentValues();
	                if (Type != null) {
	                	values.put("MU_Type", Type);
	                }
	                if (ExtendID1 != null) {
	                	values.put("MU_ExtendID1", ExtendID1);
	                }
	                if (ExtendID2 != null) {
	                	values.put("MU_ExtendID2", ExtendID2);
	                }
	                if (ExtendID3 != null) {
	                	values.put("MU_ExtendID3", ExtendID3);
	                }
	                if (ExtendID4 != null) {
	                	values.put("MU_ExtendID4", ExtendID4);
	                }
	                if (ExtendID5 != null) {
	                	values.put("MU_ExtendID5", ExtendID5);
	                }
	                if (ExtendID6 != null) {
	                	values.put("MU_ExtendID6", ExtendID6);
	                }
	                if (ExtendID7 != null) {
	                	values.put("MU_ExtendID7", ExtendID7);
	                }
	                if (ExtendID8 != null) {
	                	values.put("MU_ExtendID8", ExtendID8);
	                }
	                if (ExtendID9 != null) {
	                	values.put("MU_ExtendID9", ExtendID9);
	                }
	                if (Config != null) {
	                	values.put("MU_Config", Config);
	                }
	                if (TagID != null) {
	                	values.put("MU_TagID", TagID);
	                }
	                if (DateTime != null) {
	                	values.put("MU_DateTime", DateTime);
	                }
	                if (Twitter != null) {
	                	values.put("MU_Twitter", Twitter);
	                }
	                if (Pictures != null) {
	                	values.put("MU_Pictures", Pictures);
	                }
	                if (PictureTags != null) {
	                	values.put("MU_PictureTags", PictureTags);
	                }
	                if (Voice != null) {
	                	values.put("MU_Voice", Voice);
	                }
	                if (VoiceTag != null) {
	                	values.put("MU_VoiceTag", VoiceTag);
	                }
	                if (Video != null) {
	                	values.put("MU_Video", Video);
	                }
	                if (VideoTag != null) {
	                	values.put("MU_VideoTag", VideoTag);
	                }
	                if (VideoCover != null) {
	                	values.put("MU_VideoCover", VideoCover);
	                }
	                if (VideoCoverTag != null) {
	                	values.put("MU_VideoCoverTag", VideoCoverTag);
	                }
	                if (TeacherIDs != null) {
	                	values.put("MU_TeacherIDs", TeacherIDs);
	                }
	                if (ParentIDs != null) {
	                	values.put("MU_ParentIDs", ParentIDs);
	                }
	                if (StudentIDs != null) {
	                	values.put("MU_StudentIDs", StudentIDs);
	                }
	                if (AppendTime != null) {
	                	values.put("MU_AppendTime", AppendTime);
	                }
	                if (AppendIP != null) {
	                	values.put("MU_AppendIP", AppendIP);
	                }
	                if (AppendMAC != null) {
	                	values.put("MU_AppendMAC", AppendMAC);
	                }
	                if (AppendUserID != null) {
	                	values.put("MU_AppendUserID", AppendUserID);
	                }
	                if (ModifyTime != null) {
	                	values.put("MU_ModifyTime", ModifyTime);
	                }
	                if (ModifyIP != null) {
	                	values.put("MU_ModifyIP", ModifyIP);
	                }
	                if (ModifyMAC != null) {
	                	values.put("MU_ModifyMAC", ModifyMAC);
	                }
	                if (ModifyUserID != null) {
	                	values.put("MU_ModifyUserID", ModifyUserID);
	                }
	                if (Inure != null) {
	                	values.put("MU_Inure", Inure);
	                }
	                if (Effect != null) {
	                	values.put("MU_Effect", Effect);
	                }
	                // The key filter is built here, so callers pass only the id. It binds as text
	                // and matches through MU_ID's integer affinity, as deleteByID does.
	                String strWhere = "MU_ID = ?";
	                String[] strWheres = { ConID };
		            i = sqlDB.update("MU_CTaskSpot", values, strWhere, strWheres);
        		}
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Transactional wrapper over updateByID(SQLiteDatabase, ...) that commits when the row was
     * updated. An unknown ConID returns 0 and nothing is committed.
     */
    public static int updateByID(String ConID, String Type, String ExtendID1, String ExtendID2
							, String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7
							, String ExtendID8, String ExtendID9, String Config, String TagID, String DateTime
							, String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag
							, String Video, String VideoTag, String VideoCover, String VideoCoverTag
							, String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP
							, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP
							, String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
		        try {
		            sqlDB.beginTransaction();
		            i = DBMUCTaskSpotDAL.updateByID(sqlDB, ConID, Type, ExtendID1, ExtendID2
															, ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7
															, ExtendID8, ExtendID9, Config, TagID, DateTime
															, Twitter, Pictures, PictureTags, Voice, VoiceTag
															, Video, VideoTag, VideoCover, VideoCoverTag
															, TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP
															, AppendMAC, AppendUserID, ModifyTime, ModifyIP
															, ModifyMAC, ModifyUserID, Inure, Effect);
		            if (i > 0) {
		                sqlDB.setTransactionSuccessful();
		            }
		        } catch (Exception e) {
		            throw e;
		        } finally {
		            sqlDB.endTransaction();
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Runs SELECT count(*) with the given filter, grouping and having clauses and returns the
     * integer in the first result row, or 0 when no row comes back. Without strGroupBy that is the
     * number of matching rows. With it there is one row per group, and only the first group's
     * count is returned.
     */
    public static int getCountByWhere(SQLiteDatabase sqlDB, Boolean blDistinct
    		, String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String[] strColumns = { "count(*)" };
		        // Empty order and limit strings add no clause, and Android treats an empty or null
		        // group or having clause as absent. A non-empty strHaving with no strGroupBy makes
		        // Android throw IllegalArgumentException. blDistinct is unboxed to boolean, so a
		        // null Boolean throws NullPointerException.
		        Cursor cursor = sqlDB.query(blDistinct, "MU_CTaskSpot", strColumns, strWhere, strWheres, strGroupBy, strHaving, "", "");
                try {
                    // Example: three groups with counts 4, 2 and 7 give three rows, and only the
                    // first one SQLite returns is read. With no ORDER BY, which group that is is
                    // not fixed.
                    if (cursor.moveToNext()) {
                        i = cursor.getInt(0);
                    }
                } finally {
                    // Closed in finally, so the cursor is released even when reading the count
                    // throws.
                    cursor.close();
                }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Read-only variant that runs on getReadableDatabase from DataBase.sqlHelper. It opens no
     * transaction because it writes nothing.
     */
    public static int getCountByWhere(Boolean blDistinct
    		, String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
		        SQLiteDatabase sqlDB= DataBase.sqlHelper.getReadableDatabase();
		        try {
                    i = DBMUCTaskSpotDAL.getCountByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving);
		        } catch (Exception e) {
		            throw e;
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Every other getByWhere overload ends in this query. It runs a SELECT on MU_CTaskSpot with
     * the chosen columns, filter, grouping, order and paging, and returns the open Cursor
     * positioned before the first row. The caller owns the cursor and must close it; null comes
     * back when Debug.DB is false.
     */
    public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String[] strColumns, String strWhere, String[] strWheres,
	        String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
	    Cursor cursor = null;
	    try {
	    	if (Debug.DB) {
		        String strLimit = "";
		        // An intCount of -1 means no LIMIT clause at all, and intStart is then ignored.
		        // Any other value, including 0, produces a limit.
		        if (intCount != -1) {
		            // SQLite reads this as "offset, count". Example: intStart 20 and intCount 10
		            // give "20, 10", which skips 20 rows and returns at most 10, the 21st through
		            // the 30th. Another negative count such as -5 also reaches SQLite, which
		            // treats a negative limit as no upper bound.
		            strLimit = String.valueOf(intStart) + ", " + String.valueOf(intCount);
		        }
		        // A null strColumns selects every column. blDistinct is unboxed here too, so a
		        // null Boolean throws NullPointerException.
		        cursor = sqlDB.query(blDistinct, "MU_CTaskSpot", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, strLimit);
	    	}
	    } catch (Exception e) {
	        throw e;
	    }
	    return cursor;
	}
    
    /**
     * Same query against getReadableDatabase from DataBase.sqlHelper. The caller closes the
     * returned cursor, and the database is left to the helper.
     */
    public static Cursor getByWhere(Boolean blDistinct, String[] strColumns, String strWhere, String[] strWheres,
	        String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
	    Cursor cursor = null;
	    try {
	    	if (Debug.DB) {
		        SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
		        try {
                    cursor = DBMUCTaskSpotDAL.getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
		        } catch (Exception e) {
		            throw e;
		        }
	    	}
	    } catch (Exception e) {
	        throw e;
	    }
	    return cursor;
	}
	    
	/**
	 * Fixes the column list to every table column and passes the other arguments unchanged to the
	 * base query.
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String strWhere, String[] strWheres,
	        String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
	    Cursor cursor = null;
	    try {
	    	if (Debug.DB) {
				// This order fixes cursor indices: MU_ID is 0, MU_Type 1, MU_ExtendID1 to
				// MU_ExtendID9 are 2 to 10, MU_Config 11, and so on up to MU_Inure 34 and
				// MU_Effect 35. Code that reads by index depends on it, and the two identical
				// lists further down must stay in step.
				String[] strColumns = new String[] 
		                         {"MU_ID", "MU_Type", "MU_ExtendID1", "MU_ExtendID2", 
								"MU_ExtendID3", "MU_ExtendID4", "MU_ExtendID5", "MU_ExtendID6", "MU_ExtendID7", 
								"MU_ExtendID8", "MU_ExtendID9", "MU_Config", "MU_TagID", "MU_DateTime", 
								"MU_Twitter", "MU_Pictures", "MU_PictureTags", "MU_Voice", "MU_VoiceTag", 
								"MU_Video", "MU_VideoTag", "MU_VideoCover", "MU_VideoCoverTag", 
								"MU_TeacherIDs", "MU_ParentIDs", "MU_StudentIDs", "MU_AppendTime", "MU_AppendIP", 
								"MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", 
								"MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect"};
                cursor = DBMUCTaskSpotDAL.getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
	    	}
	    } catch (Exception e) {
	        throw e;
	    }
	    return cursor;
	}
    
    /**
     * Readable-database counterpart of the all-columns overload, with paging and ordering passed
     * through.
     */
    public static Cursor getByWhere(Boolean blDistinct, String strWhere, String[] strWheres,
	        String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
	    Cursor cursor = null;
	    try {
	    	if (Debug.DB) {
	            SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
	            try {
		            cursor = DBMUCTaskSpotDAL.getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
		        } catch (Exception e) {
		            throw e;
		        }
	    	}
	    } catch (Exception e) {
	        throw e;
	    }
	    return cursor;
	}
	    
    /**
     * Simplest filter query: all columns, no DISTINCT and no grouping, with order and paging from
     * the caller. An intCount of -1 returns every matching row.
     */
    public static Cursor getByWhere (SQLiteDatabase sqlDB, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
	            Boolean blDistinct = false;
	            // Same 36 columns in the same order as the list above, so code that reads by index
	            // works with either overload.
	            String[] strColumns = new String[] 
		                         {"MU_ID", "MU_Type", "MU_ExtendID1", "MU_ExtendID2", 
								"MU_ExtendID3", "MU_ExtendID4", "MU_ExtendID5", "MU_ExtendID6", "MU_ExtendID7", 
								"MU_ExtendID8", "MU_ExtendID9", "MU_Config", "MU_TagID", "MU_DateTime", 
								"MU_Twitter", "MU_Pictures", "MU_PictureTags", "MU_Voice", "MU_VoiceTag", 
								"MU_Video", "MU_VideoTag", "MU_VideoCover", "MU_VideoCoverTag", 
								"MU_TeacherIDs", "MU_ParentIDs", "MU_StudentIDs", "MU_AppendTime", "MU_AppendIP", 
								"MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", 
								"MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect"};
	            // Empty group and having strings add no clauses, which also keeps Android's
	            // HAVING-without-GROUP-BY check from being triggered.
	            String strGroupBy = "";
		        String strHaving = "";
		        cursor =  DBMUCTaskSpotDAL.getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * Gets a readable database from DataBase.sqlHelper and runs the simplest filter query on it.
     * The caller closes the cursor.
     */
    public static Cursor getByWhere (String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
	            SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
	            try {
		            cursor =  DBMUCTaskSpotDAL.getByWhere(sqlDB, strWhere, strWheres, strOrderBy, intStart, intCount);
		        } catch (Exception e) {
		            throw e;
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * Looks up one row by MU_ID with the caller's column list, using the query form that has no
     * DISTINCT or LIMIT. Because MU_ID is the primary key, the cursor holds one row or none, so
     * callers must check moveToFirst before reading.
     */
    public static Cursor getByID (SQLiteDatabase sqlDB, String[] strColumns, String ConID) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
	            String strWhere = "MU_ID = ?";
	            String[] strWheres = { ConID };
	            String strGroupBy = "";
	            String strHaving = "";
	            String strOrderBy = "";
        		// ConID fills the single ? mark. Android binds query arguments as strings and
        		// throws IllegalArgumentException for a null one, so a null ConID fails here
        		// rather than matching nothing.
        		cursor = sqlDB.query("MU_CTaskSpot", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy);
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * Uses caller-chosen columns on getReadableDatabase from DataBase.sqlHelper; the returned
     * cursor must be closed by the caller.
     */
    public static Cursor getByID (String[] strColumns, String ConID) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
	            SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
	            try {
		            cursor = DBMUCTaskSpotDAL.getByID(sqlDB, strColumns, ConID);
		        } catch (Exception e) {
		            throw e;
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * All-columns lookup by id that delegates to the column-list overload with the shared
     * 36-column order.
     */
    public static Cursor getByID (SQLiteDatabase sqlDB, String ConID) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
                String[] strColumns = new String[] 
		                         {"MU_ID", "MU_Type", "MU_ExtendID1", "MU_ExtendID2", 
								"MU_ExtendID3", "MU_ExtendID4", "MU_ExtendID5", "MU_ExtendID6", "MU_ExtendID7", 
								"MU_ExtendID8", "MU_ExtendID9", "MU_Config", "MU_TagID", "MU_DateTime", 
								"MU_Twitter", "MU_Pictures", "MU_PictureTags", "MU_Voice", "MU_VoiceTag", 
								"MU_Video", "MU_VideoTag", "MU_VideoCover", "MU_VideoCoverTag", 
								"MU_TeacherIDs", "MU_ParentIDs", "MU_StudentIDs", "MU_AppendTime", "MU_AppendIP", 
								"MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", 
								"MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect"};
        		cursor =  DBMUCTaskSpotDAL.getByID(sqlDB, strColumns, ConID);
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * Reads one full row by id without the caller supplying a database: a readable database from
     * DataBase.sqlHelper, all columns, and a cursor owned by the caller.
     */
    public static Cursor getByID (String ConID) throws Exception {
    	Cursor cursor = null;
        try {
        	if (Debug.DB) {
	            SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
	            try {
		            cursor =  DBMUCTaskSpotDAL.getByID(sqlDB, ConID);
		        } catch (Exception e) {
		            throw e;
		        }
        	}
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }
    
    /**
     * Insert for callers with eight extension ids. MU_ExtendID9 is stored as an empty string
     * rather than NULL, and the row goes through the full insert on the caller's database with no
     * transaction added. Returns the row id or -1.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
    		String ExtendID8, String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                // The empty string matters for filters: a row written here matches MU_ExtendID9 =
                // '' but not MU_ExtendID9 IS NULL.
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, 
				        Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Seven extension ids. MU_ExtendID8 and MU_ExtendID9 become empty strings before the full
     * insert runs on the caller's database.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Six extension ids. MU_ExtendID7 through MU_ExtendID9 are written as empty strings, and every
     * other value passes through in order.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Five extension ids. The remaining four, MU_ExtendID6 to MU_ExtendID9, are stored as empty
     * strings.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Four extension ids; MU_ExtendID5 to MU_ExtendID9 are stored empty. These overloads take only
     * Strings after sqlDB and differ only in how many. The compiler therefore picks one purely by
     * argument count, and a call with one value too many or too few compiles against a
     * neighbouring overload instead of failing.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Three extension ids. MU_ExtendID4 to MU_ExtendID9 are stored as empty strings on the
     * caller's database, inside whatever transaction it holds.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Two extension ids. MU_ExtendID3 to MU_ExtendID9 are stored as empty strings.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, String ExtendID2, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * One extension id. MU_ExtendID2 to MU_ExtendID9 are stored as empty strings.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, String ExtendID1, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String ExtendID2 = "";
                String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * No extension ids. All nine MU_ExtendID columns are stored as empty strings, and the
     * remaining values pass through unchanged.
     */
    public static int insert(SQLiteDatabase sqlDB, String Type, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
        		String ExtendID1 = "";
                String ExtendID2 = "";
                String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
        	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Same eight-id shortcut as the sqlDB version, but it delegates to the transactional full
     * insert, so each call commits on its own when the row id is positive. A bare null as the
     * first argument fits both this overload and the SQLiteDatabase overload with the same total
     * argument count, so such a call needs a cast to compile.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
    		String ExtendID8, String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID9 = "";
                // Goes through insert(String, ...) with all 35 values, which opens and ends the
                // transaction; this method adds none of its own.
                i =  DBMUCTaskSpotDAL.insert(
				        Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Seven extension ids, committed in its own transaction. MU_ExtendID8 and MU_ExtendID9 are
     * stored as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, String ExtendID7, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Six extension ids, committed in its own transaction. MU_ExtendID7 to MU_ExtendID9 are stored
     * as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, String ExtendID6, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Five extension ids, committed in its own transaction. MU_ExtendID6 to MU_ExtendID9 are
     * stored as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, String ExtendID5, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Four extension ids, committed in its own transaction. MU_ExtendID5 to MU_ExtendID9 are
     * stored as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, String ExtendID4, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Three extension ids, committed in its own transaction. MU_ExtendID4 to MU_ExtendID9 are
     * stored as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String ExtendID3, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * Two extension ids, committed in its own transaction. MU_ExtendID3 to MU_ExtendID9 are stored
     * as empty strings.
     */
    public static int insert(String Type, String ExtendID1, String ExtendID2, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * One extension id, committed in its own transaction. MU_ExtendID2 to MU_ExtendID9 are stored
     * as empty strings.
     */
    public static int insert(String Type, String ExtendID1, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
				String ExtendID2 = "";
                String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
    
    /**
     * No extension ids, committed in its own transaction. The nine MU_ExtendID columns are written
     * as empty strings, and the row commits only when SQLite returns a positive row id.
     */
    public static int insert(String Type, 
    		String Config, String TagID, String DateTime, 
    		String Twitter, String Pictures, String PictureTags, String Voice, String VoiceTag, 
    		String Video, String VideoTag, String VideoCover, String VideoCoverTag, 
    		String TeacherIDs, String ParentIDs, String StudentIDs, String AppendTime, String AppendIP, 
    		String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, 
    		String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
        int i = 0;
        try {
        	if (Debug.DB) {
                String ExtendID1 = "";
				String ExtendID2 = "";
                String ExtendID3 = "";
                String ExtendID4 = "";
                String ExtendID5 = "";
				String ExtendID6 = "";
                String ExtendID7 = "";
                String ExtendID8 = "";
                String ExtendID9 = "";
                i =  DBMUCTaskSpotDAL.insert(Type, ExtendID1, ExtendID2, 
						ExtendID3, ExtendID4, ExtendID5, ExtendID6, ExtendID7, 
						ExtendID8, ExtendID9, Config, TagID, DateTime, 
						Twitter, Pictures, PictureTags, Voice, VoiceTag, 
						Video, VideoTag, VideoCover, VideoCoverTag, 
						TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, 
						AppendMAC, AppendUserID, ModifyTime, ModifyIP, 
						ModifyMAC, ModifyUserID, Inure, Effect);
	    	}
        } catch (Exception e) {
            throw e;
        }
        return i;
    }
}

/*
 * Static helpers that create, drop, insert into, delete from, update, count and query the
 * MU_CCategory SQLite table. Most operations come in pairs: one overload does the work on a
 * SQLiteDatabase it is given, and the other gets a database from DataBase.sqlHelper and calls the
 * first. Writing wrappers run the inner call in a transaction that is committed only when it
 * returns a number above zero. Otherwise endTransaction rolls it back. Every method does nothing
 * and returns 0 or null unless Debug.DB is true, and exceptions are rethrown unchanged. Query
 * methods return an open Cursor that the caller must close.
 */
package lib.dal.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.model.business.DataBase;
import lib.model.business.Debug;

/**
 * This class is a data access object(DAO), used for table MU_CCategory database
 * operations
 * 
 */
public class DBMUCCategoryDAL {
	//The static method create table.
	public static int create(SQLiteDatabase sqlDB) throws Exception {
		// Builds one CREATE TABLE statement. MU_ID is UNIQUE NOT NULL and also the table's primary
		// key with ON CONFLICT FAIL, so inserting a duplicate id makes the statement fail. Because
		// it is a single INTEGER primary key column, SQLite uses it as the rowid, which is why
		// insert can leave it out.
		try {
			int r = 0;
			if (Debug.DB) {
				String SqlText = "";
				SqlText += "create table MU_CCategory("; // table name
				SqlText += "MU_ID integer UNIQUE NOT NULL, ";
				SqlText += "MU_PID varchar(200) DEFAULT NULL,"; 
				SqlText += "MU_Name varchar(200) DEFAULT NULL,";
				SqlText += "MU_Code varchar(50) DEFAULT NULL,"; 
				SqlText += "MU_Desc text DEFAULT NULL,";
				SqlText += "MU_Priority int(4) DEFAULT 99,";
				SqlText += "MU_AppendTime datetime DEFAULT NULL,";
				SqlText += "MU_AppendIP varchar(24) DEFAULT NULL,"; 
				SqlText += "MU_AppendMAC varchar(20) DEFAULT NULL,";
				SqlText += "MU_AppendUserID varchar(20) DEFAULT NULL,";
				SqlText += "MU_ModifyTime datetime DEFAULT NULL,";
				SqlText += "MU_ModifyIP varchar(24) DEFAULT NULL,"; 
				SqlText += "MU_ModifyMAC varchar(20) DEFAULT NULL,";
				SqlText += "MU_ModifyUserID varchar(20) DEFAULT NULL,";
				SqlText += "MU_Inure char(1) DEFAULT '1',";
				SqlText += "MU_Effect char(1) DEFAULT '1',";
			    // This last clause has no trailing comma; the closing parenthesis is added on the
			    // next line. There is no IF NOT EXISTS, so running this on an existing table
			    // throws and the exception is rethrown.
			    SqlText += "Primary Key(MU_ID) ON CONFLICT Fail"; 
				sqlDB.execSQL(SqlText+");");
				// Returning 1 is what lets the wrapper commit; a return of 0, when Debug.DB is
				// false, leaves nothing to commit.
				r = 1;
			}
			return r;
		} catch (Exception e) {
			throw e;
		}

	}

	//Create method combination by creating table
	public static int create() throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Gets the writable database from the shared helper; this and the other wrappers
				// take the database from this same helper.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					// The transaction must start before the inner call so its work can be rolled
					// back. setTransactionSuccessful is called only for a positive result, and
					// endTransaction in the finally block commits or rolls back, even when the
					// inner call throws.
					sqlDB.beginTransaction();
					r = create(sqlDB);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The drop static table method
	public static int drop(SQLiteDatabase sqlDB) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				String SqlText = "";
				// There is no IF EXISTS, so dropping a table that is not there throws from
				// execSQL.
				SqlText += "drop table MU_CCategory ";// table name
				sqlDB.execSQL(SqlText);
				r = 1;
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	// drop table here
	public static int drop() throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					// The inner drop returns 1 after execSQL succeeds, so a completed drop is
					// committed.
					r = drop(sqlDB);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The insert method of table operations
	public static int insert(SQLiteDatabase sqlDB
			,String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Every one of the 15 columns is put, including null values. A null argument
				// therefore stores NULL rather than the column DEFAULT; for example, a null
				// Priority gives NULL, not 99. MU_ID is never put, so SQLite assigns it.
				ContentValues cv = new ContentValues();
				
				cv.put("MU_PID", PID);
				cv.put("MU_Name", Name);
				cv.put("MU_Code", Code);
				cv.put("MU_Desc", Desc);
				// Priority is passed as a String. SQLite's column affinity stores a numeric string
				// such as "5" in the int column as the integer 5.
				cv.put("MU_Priority", Priority);
				cv.put("MU_AppendTime", AppendTime);
				cv.put("MU_AppendIP", AppendIP);
				cv.put("MU_AppendMAC", AppendMAC);
				cv.put("MU_AppendUserID", AppendUserID);
				cv.put("MU_ModifyTime", ModifyTime);
				cv.put("MU_ModifyIP", ModifyIP);
				cv.put("MU_ModifyMAC", ModifyMAC);
				cv.put("MU_ModifyUserID", ModifyUserID);
				cv.put("MU_Inure", Inure);
				cv.put("MU_Effect", Effect);
				
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, and the cast
				// narrows it to int. The "MU_ID" null-column hack only matters for an empty
				// ContentValues, which cannot happen here because all 15 keys are always put.
				r = (int) sqlDB.insert("MU_CCategory", "MU_ID", cv);
			}
			return r;
		} catch (Exception e) {
			throw e;
		}

	}

	//The insert method combination
	public static int insert(String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect
			) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					r = insert(sqlDB
							,PID 
							,Name 
							,Code 
							,Desc 
							,Priority 
							,AppendTime 
							,AppendIP 
							,AppendMAC 
							,AppendUserID 
							,ModifyTime 
							,ModifyIP 
							,ModifyMAC 
							,ModifyUserID 
							,Inure 
							,Effect);
					// A -1 result from a failed insert is not above zero, so the transaction rolls
					// back; the caller sees -1.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The delete method, deleting table data based on requirements
	public static int deleteByWhere(SQLiteDatabase sqlDB, String strWhere,
			String[] strWheres) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Returns the number of rows deleted. A null strWhere deletes every row; each ? in
				// strWhere is bound, in order, from strWheres.
				r = sqlDB.delete("MU_CCategory", strWhere, strWheres);
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The delete method combination
	public static int deleteByWhere(String strWhere, String strWheres[])throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					r = deleteByWhere(sqlDB, strWhere,strWheres);
					// Deleting zero rows returns 0 and rolls back, which leaves the table as it
					// was.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The delete method, delete table data based on ID
	public static int deleteByID(SQLiteDatabase sqlDB, String ID)throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// The ID is bound as a parameter. MU_ID's integer affinity lets a text value such
				// as "7" match the stored 7.
				String strWheres[] = { ID };
				// MU_ID is unique, so this removes at most one row and returns 0 or 1.
				r = sqlDB.delete("MU_CCategory", "MU_ID = ?", strWheres);

			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The delete method combination, delete table data based on ID
	public static int deleteByID(String ID) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					// When no row has this ID, the result is 0 and the wrapper rolls back.
					r = deleteByID(sqlDB, ID);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The update method, modifying the table data based on requirements
	public static int updateByWhere(SQLiteDatabase sqlDB, String strWhere,String strWheres[] 
			,String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// When every field is null there is nothing to set. The method returns 1 without
				// touching the database, and the wrapper then commits an empty transaction.
				if (PID == null
						&& Name == null
						&& Code == null
						&& Desc == null
						&& Priority == null
						&& AppendTime == null
						&& AppendIP == null
						&& AppendMAC == null
						&& AppendUserID == null
						&& ModifyTime == null
						&& ModifyIP == null
						&& ModifyMAC == null
						&& ModifyUserID == null
						&& Inure == null
						&& Effect == null
				) {
					r = 1;
				} else {
					// Only non-null arguments become SET columns, so null means "leave unchanged".
					// Unlike insert, this method cannot set a column to NULL. For example, passing
					// only Name and ModifyTime updates just those two columns.
					ContentValues cv = new ContentValues();
					
					if (PID != null) {
						cv.put("MU_PID", PID);
					}
					if (Name != null) {
						cv.put("MU_Name", Name);
					}
					if (Code != null) {
						cv.put("MU_Code", Code);
					}
					if (Desc != null) {
						cv.put("MU_Desc", Desc);
					}
					if (Priority != null) {
						cv.put("MU_Priority", Priority);
					}
					if (AppendTime != null) {
						cv.put("MU_AppendTime", AppendTime);
					}
					if (AppendIP != null) {
						cv.put("MU_AppendIP", AppendIP);
					}
					if (AppendMAC != null) {
						cv.put("MU_AppendMAC", AppendMAC);
					}
					if (AppendUserID != null) {
						cv.put("MU_AppendUserID", AppendUserID);
					}
					if (ModifyTime != null) {
						cv.put("MU_ModifyTime", ModifyTime);
					}
					if (ModifyIP != null) {
						cv.put("MU_ModifyIP", ModifyIP);
					}
					if (ModifyMAC != null) {
						cv.put("MU_ModifyMAC", ModifyMAC);
					}
					if (ModifyUserID != null) {
						cv.put("MU_ModifyUserID", ModifyUserID);
					}
					if (Inure != null) {
						cv.put("MU_Inure", Inure);
					}
					if (Effect != null) {
						cv.put("MU_Effect", Effect);
					}
					
					// Returns the number of rows matched. A null strWhere updates every row in the
					// table.
					r = sqlDB.update("MU_CCategory", cv,strWhere, strWheres);
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}

	}

	//The update method combination
	public static int updateByWhere(String strWhere, String strWheres[]
			,String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect	
			) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					r = updateByWhere(sqlDB, strWhere, strWheres
							,PID 
							,Name 
							,Code 
							,Desc 
							,Priority 
							,AppendTime 
							,AppendIP 
							,AppendMAC 
							,AppendUserID 
							,ModifyTime 
							,ModifyIP 
							,ModifyMAC 
							,ModifyUserID 
							,Inure 
							,Effect);
					// When no rows match, update returns 0 and the transaction is rolled back.
					// That leaves the same table contents, since nothing was changed.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The update method, update the contents of the table according to ID
	public static int updateByID(SQLiteDatabase sqlDB, String ConID
			,String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Same all-null short cut as updateByWhere: it returns 1 without checking that
				// ConID exists.
				if (PID == null
						&& Name == null
						&& Code == null
						&& Desc == null
						&& Priority == null
						&& AppendTime == null
						&& AppendIP == null
						&& AppendMAC == null
						&& AppendUserID == null
						&& ModifyTime == null
						&& ModifyIP == null
						&& ModifyMAC == null
						&& ModifyUserID == null
						&& Inure == null
						&& Effect == null
						) {
					r = 1;
				} else {
					ContentValues cv = new ContentValues();
					
					if (PID != null) {
						cv.put("MU_PID", PID);
					}
					if (Name != null) {
						cv.put("MU_Name", Name);
					}
					if (Code != null) {
						cv.put("MU_Code", Code);
					}
					if (Desc != null) {
						cv.put("MU_Desc", Desc);
					}
					if (Priority != null) {
						cv.put("MU_Priority", Priority);
					}
					if (AppendTime != null) {
						cv.put("MU_AppendTime", AppendTime);
					}
					if (AppendIP != null) {
						cv.put("MU_AppendIP", AppendIP);
					}
					if (AppendMAC != null) {
						cv.put("MU_AppendMAC", AppendMAC);
					}
					if (AppendUserID != null) {
						cv.put("MU_AppendUserID", AppendUserID);
					}
					if (ModifyTime != null) {
						cv.put("MU_ModifyTime", ModifyTime);
					}
					if (ModifyIP != null) {
						cv.put("MU_ModifyIP", ModifyIP);
					}
					if (ModifyMAC != null) {
						cv.put("MU_ModifyMAC", ModifyMAC);
					}
					if (ModifyUserID != null) {
						cv.put("MU_ModifyUserID", ModifyUserID);
					}
					if (Inure != null) {
						cv.put("MU_Inure", Inure);
					}
					if (Effect != null) {
						cv.put("MU_Effect", Effect);
					}

					
					// The WHERE clause is fixed to the primary key, so at most one row changes and
					// the result is 0 or 1.
					String strWhere = "MU_ID = ?";
					String strWheres[] = { ConID };
					r = sqlDB.update("MU_CCategory", cv,strWhere, strWheres);
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The update method combination
	public static int updateByID(String ConID
			,String PID
			,String Name
			,String Code
			,String Desc
			,String Priority
			,String AppendTime
			,String AppendIP 
			,String AppendMAC
			,String AppendUserID
			,String ModifyTime 
			,String ModifyIP 
			,String ModifyMAC 
			,String ModifyUserID 
			,String Inure 
			,String Effect
	) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					// An unknown ConID makes the inner call return 0, so nothing is committed.
					r = updateByID(sqlDB, ConID
							,PID 
							,Name 
							,Code 
							,Desc 
							,Priority 
							,AppendTime 
							,AppendIP 
							,AppendMAC 
							,AppendUserID 
							,ModifyTime 
							,ModifyIP 
							,ModifyMAC 
							,ModifyUserID 
							,Inure 
							,Effect);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The query method, getting the number of the query according to demands
	public static int getCountByWhere(SQLiteDatabase sqlDB, Boolean blDistinct,
			String strWhere, String[] strWheres, String strGroupBy,
			String strHaving) throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Selects count(*) and reads only the first result row. With strGroupBy set, that
				// is the count of whichever group comes first. For example, groups of 3 and 2 rows
				// give 3 or 2, not 5.
				String strColumns[] = { "count(*)" };
				// The empty strings for order and limit add no ORDER BY or LIMIT clause.
				Cursor cur = sqlDB.query(blDistinct, "MU_CCategory", strColumns,
						strWhere, strWheres, strGroupBy, strHaving, "", "");
				try {
					// Without GROUP BY, count(*) always yields one row. With a grouping that
					// matches nothing, no row comes back and r stays 0.
					if (cur.moveToNext()) {
						r = cur.getInt(0);
					}
				} finally {
					// The cursor is closed in finally, so it does not leak when getInt throws.
					cur.close();
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//The combination of the query method
	public static int getCountByWhere(Boolean blDistinct, String strWhere,
			String[] strWheres, String strGroupBy, String strHaving)
			throws Exception {
		try {
			int r = 0;
			if (Debug.DB) {
				// Counting only reads, so this wrapper uses the readable database and opens no
				// transaction.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					r = getCountByWhere(sqlDB, blDistinct, strWhere, strWheres,
							strGroupBy, strHaving);
				} catch (Exception e) {
					throw e;
				}
			}
			return r;
		} catch (Exception e) {
			throw e;
		}
	}

	//Query method, query data according to request
	public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct,
			String[] strColumns, String strWhere, String[] strWheres,
			String strGroupBy, String strHaving, String strOrderBy,
			int intStart, int intCount) throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				String strLimit = "";
				// An intCount of -1 means no limit, and intStart is then ignored. Otherwise the
				// string is SQLite's "offset, count" form; for example, intStart 20 and intCount
				// 10 give "20, 10", which returns rows 21 through 30 of the result.
				if (intCount != -1) {
					strLimit = String.valueOf(intStart) + ", "
							+ String.valueOf(intCount);
				}
				// The cursor is returned open. Every getByWhere and getByID overload passes it up
				// unchanged, so the caller owns it and must close it.
				cur = sqlDB.query(blDistinct, "MU_CCategory", strColumns, strWhere,
						strWheres, strGroupBy, strHaving, strOrderBy, strLimit);
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query combination
	public static Cursor getByWhere(Boolean blDistinct, String[] strColumns,
			String strWhere, String[] strWheres, String strGroupBy,
			String strHaving, String strOrderBy, int intStart, int intCount)
			throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				// No transaction is needed for a query, so the readable database is passed
				// straight to the inner overload.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cur = getByWhere(sqlDB, blDistinct, strColumns, strWhere,
							strWheres, strGroupBy, strHaving, strOrderBy,
							intStart, intCount);
				} catch (Exception e) {
					throw e;
				}
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query method, query data according to request
	public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct,
			String strWhere, String[] strWheres, String strGroupBy,
			String strHaving, String strOrderBy, int intStart, int intCount)
			throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				// Lists all 16 columns in table order, so cursor index 0 is MU_ID and index 15 is
				// MU_Effect; callers reading by index depend on this order.
				String strColumns[] = { "MU_ID"
						,"MU_PID"
						,"MU_Name"
						,"MU_Code"
						,"MU_Desc"
						,"MU_Priority"
						,"MU_AppendTime"
						,"MU_AppendIP" 
						,"MU_AppendMAC"
						,"MU_AppendUserID"
						,"MU_ModifyTime" 
						,"MU_ModifyIP" 
						,"MU_ModifyMAC" 
						,"MU_ModifyUserID" 
						,"MU_Inure" 
						,"MU_Effect" 	
				};
				
				// Delegates to the overload that takes explicit columns, which builds the limit
				// and runs the query.
				cur = getByWhere(sqlDB, blDistinct, strColumns, strWhere,
						strWheres, strGroupBy, strHaving, strOrderBy, intStart,
						intCount);
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query combination
	public static Cursor getByWhere(Boolean blDistinct, String strWhere,
			String[] strWheres, String strGroupBy, String strHaving,
			String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cur = getByWhere(sqlDB, blDistinct, strWhere, strWheres,
							strGroupBy, strHaving, strOrderBy, intStart,
							intCount);
				} catch (Exception e) {
					throw e;
				}
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	
	//Query method, query data according to request
	public static Cursor getByWhere(SQLiteDatabase sqlDB, String strWhere,
			String[] strWheres, String strOrderBy,
			int intStart, int intCount) throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				// Fixes distinct to false and group and having to empty, which leaves only filter,
				// order and paging to the caller.
				Boolean blDistinct = false;
				String strColumns[] = { "MU_ID"
						,"MU_PID"
						,"MU_Name"
						,"MU_Code"
						,"MU_Desc"
						,"MU_Priority"
						,"MU_AppendTime"
						,"MU_AppendIP" 
						,"MU_AppendMAC"
						,"MU_AppendUserID"
						,"MU_ModifyTime" 
						,"MU_ModifyIP" 
						,"MU_ModifyMAC" 
						,"MU_ModifyUserID" 
						,"MU_Inure" 
						,"MU_Effect" 	
				};
				String strGroupBy = "";
				String strHaving = "";
				
				// The same column list as the other overload is passed, so both return rows of
				// identical shape.
				cur = getByWhere(sqlDB, blDistinct, strColumns, strWhere,
						strWheres, strGroupBy, strHaving, strOrderBy, intStart,
						intCount);
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query combination
	public static Cursor getByWhere(String strWhere,
			String[] strWheres, String strOrderBy, int intStart, int intCount)
			throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					// Passes the caller's paging through unchanged; an intCount of -1 returns all
					// matching rows.
					cur = getByWhere(sqlDB, strWhere, strWheres,
							strOrderBy,
							intStart, intCount);
				} catch (Exception e) {
					throw e;
				}
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query method, get data according to ID
	public static Cursor getByID(SQLiteDatabase sqlDB, String strColumns[],
			String ConID) throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				String strWhere = "MU_ID = ?";
				// ConID is bound as the single parameter of the primary key filter, so the cursor
				// holds zero or one row.
				String strWheres[] = { ConID };
				String strGroupBy = "";
				String strHaving = "";
				String strOrderBy = "";
				// Uses the query overload with no limit, since the primary key filter already caps
				// the result at one row.
				cur = sqlDB.query("MU_CCategory", strColumns, strWhere, strWheres,
						strGroupBy, strHaving, strOrderBy);
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query combination
	public static Cursor getByID(String strColumns[], String ConID)
			throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					// The caller chooses the columns; the returned cursor is open and must be
					// closed.
					cur = getByID(sqlDB, strColumns, ConID);
				} catch (Exception e) {
					throw e;
				}
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query method, get data according to ID
	public static Cursor getByID(SQLiteDatabase sqlDB, String ConID)
			throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				String strColumns[] = { "MU_ID"
						,"MU_PID"
						,"MU_Name"
						,"MU_Code"
						,"MU_Desc"
						,"MU_Priority"
						,"MU_AppendTime"
						,"MU_AppendIP" 
						,"MU_AppendMAC"
						,"MU_AppendUserID"
						,"MU_ModifyTime" 
						,"MU_ModifyIP" 
						,"MU_ModifyMAC" 
						,"MU_ModifyUserID" 
						,"MU_Inure" 
						,"MU_Effect" 	
				};
				// Reuses the caller-columns overload with all 16 columns in table order.
				cur = getByID(sqlDB, strColumns, ConID);
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}

	}

	//Query combination, get data according to ID
	public static Cursor getByID(String ConID) throws Exception {
		try {
			Cursor cur = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					// Returns the cursor positioned before its first row; the caller moves to it
					// and, if it exists, reads the columns by index.
					cur = getByID(sqlDB, ConID);
				} catch (Exception e) {
					throw e;
				}
			}
			return cur;
		} catch (Exception e) {
			throw e;
		}
	}

}

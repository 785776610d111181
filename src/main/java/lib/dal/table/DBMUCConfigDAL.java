/*
 * Wraps create, drop, insert, delete, update, count and query operations on the SQLite table
 * MU_CConfig, which holds typed configuration values with append and modify audit columns and two
 * one-character flags. Each operation has two forms. One takes an open SQLiteDatabase and only
 * issues the statement. The other opens a database from DataBase.sqlHelper and delegates to the
 * first; for writes it does so inside a transaction that commits only when the result is positive.
 * Every method checks Debug.DB first and, when it is false, touches nothing and returns 0 or null.
 * Cursors handed back by the query methods must be closed by the caller.
 */
package lib.dal.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.model.business.DataBase;
import lib.model.business.Debug;

/**
 * Holds no fields, so all shared state lives in DataBase.sqlHelper and the Debug.DB switch read on
 * every call.
 */
public class DBMUCConfigDAL {
	/**
	 * 创建会议全局配置表
	 * 
	 * @param sqlDB
	 */
	public static int create(SQLiteDatabase sqlDB) throws Exception {
		try {
			// When the database switch is off, the method returns 0 without running any SQL, and
			// the wrapper overload also returns 0 without opening a transaction.
			if (Debug.DB) {
				String SqlText = "";
				// The columns are built in the same order that the full column lists in the
				// getByWhere and getByID overloads use, so cursor index 0 is MU_ID and index 12 is
				// MU_Effect. Only MU_Inure and MU_Effect have a non-null default, '1'.
				SqlText = SqlText + "create table MU_CConfig(";
				SqlText = SqlText + "MU_ID integer UNIQUE NOT NULL, ";
				SqlText = SqlText + "MU_Type varchar(200) DEFAULT NULL,";
				SqlText = SqlText + "MU_Value varchar(200) DEFAULT NULL,";
				SqlText = SqlText + "MU_AppendTime datetime DEFAULT NULL,";
				SqlText = SqlText + "MU_AppendIP varchar(24) DEFAULT NULL,";
				SqlText = SqlText + "MU_AppendMAC varchar(20) DEFAULT NULL,";
				SqlText = SqlText + "MU_AppendUserID varchar(20) DEFAULT NULL,";
				SqlText = SqlText + "MU_ModifyTime datetime DEFAULT NULL,";
				SqlText = SqlText + "MU_ModifyIP varchar(24) DEFAULT NULL,";
				SqlText = SqlText + "MU_ModifyMAC varchar(20) DEFAULT NULL,";
				SqlText = SqlText + "MU_ModifyUserID varchar(20) DEFAULT NULL,";
				SqlText = SqlText + "MU_Inure char(1) DEFAULT '1',";
				SqlText = SqlText + "MU_Effect char(1) DEFAULT '1',";
				// A single INTEGER column declared as the primary key acts as SQLite's rowid
				// alias. Inserts that leave MU_ID out therefore get it assigned, and an explicit
				// duplicate MU_ID aborts the statement with a constraint error.
				SqlText = SqlText + "Primary Key(MU_ID) ON CONFLICT Fail";
				SqlText = SqlText + ");";
				// Without IF NOT EXISTS this throws when the table already exists. The exception
				// reaches the caller, and the wrapper's finally block then ends the transaction
				// uncommitted.
				sqlDB.execSQL(SqlText);
				// A fixed 1 is the success signal the transactional overload tests with r > 0
				// before it commits.
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 创建会议全局配置表
	 */
	public static int create() throws Exception {
		try {
			if (Debug.DB) {
				// The writable database comes from the shared helper and is not closed here; only
				// the transaction opened on it is ended.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					// Each wrapper repeats this pattern: begin a transaction, call the overload
					// that takes sqlDB, and mark success only when r > 0. The finally block then
					// commits the marked work or rolls it back.
					sqlDB.beginTransaction();
					r = create(sqlDB);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					// Because it sits in finally, the transaction also ends when the inner call
					// throws, and the unmarked changes are rolled back before the exception
					// propagates.
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 删除会议全局配置表
	 * 
	 * @param sqlDB
	 */
	public static int drop(SQLiteDatabase sqlDB) throws Exception {
		try {
			if (Debug.DB) {
				String SqlText = "";
				// Without IF EXISTS, dropping a missing table throws instead of returning, so
				// callers should only drop a table they know was created.
				SqlText = SqlText + "drop table MU_CConfig ";
				sqlDB.execSQL(SqlText);
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 删除会议全局配置表
	 */
	public static int drop() throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = drop(sqlDB);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 增加会议全局配置
	 * 
	 * @param sqlDB
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int insert(SQLiteDatabase sqlDB, String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, String ModifyUserID,
			String Inure, String Effect) throws Exception {
		try {
			if (Debug.DB) {
				// Every one of the twelve keys is put even when its argument is null. A null Inure
				// or Effect therefore stores NULL rather than the column default '1'.
				ContentValues values = new ContentValues();
				values.put("MU_Type", Type);
				values.put("MU_Value", Value);
				values.put("MU_AppendTime", AppendTime);
				values.put("MU_AppendIP", AppendIP);
				values.put("MU_AppendMAC", AppendMAC);
				values.put("MU_AppendUserID", AppendUserID);
				values.put("MU_ModifyTime", ModifyTime);
				values.put("MU_ModifyIP", ModifyIP);
				values.put("MU_ModifyMAC", ModifyMAC);
				values.put("MU_ModifyUserID", ModifyUserID);
				values.put("MU_Inure", Inure);
				values.put("MU_Effect", Effect);
				// MU_ID is left out so SQLite assigns it. The second argument is only used when
				// values is empty, which never happens here. SQLiteDatabase.insert returns the new
				// row id, which equals MU_ID, or -1 on error.
				return (int) sqlDB.insert("MU_CConfig", "MU_ID", values);
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 增加会议全局配置
	 * 
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int insert(String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, String ModifyUserID, String Inure, String Effect)
			throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = insert(sqlDB, Type, Value, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect);
					// Both branches return r, so a -1 from a failed insert reaches the caller as
					// -1 rather than 0. Only the r > 0 branch commits the transaction.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return r;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据条件删除会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 */
	public static int deleteByWhere(SQLiteDatabase sqlDB, String strWhere, String[] strWheres) throws Exception {
		try {
			if (Debug.DB) {
				// A null strWhere makes SQLiteDatabase.delete remove every row. The return value
				// is the number of rows removed.
				return sqlDB.delete("MU_CConfig", strWhere, strWheres);
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据条件删除会议全局配置信息
	 * 
	 * @param strWhere
	 * @param strWheres
	 */
	public static int deleteByWhere(String strWhere, String[] strWheres) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = deleteByWhere(sqlDB, strWhere, strWheres);
					// When the condition matches no rows, r is 0. The transaction then ends
					// without being marked and the method returns 0, the same as when the switch
					// is off.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID删除会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param ID
	 */
	public static int deleteByID(SQLiteDatabase sqlDB, String ID) throws Exception {
		try {
			int R = 0;
			if (Debug.DB) {
				// The ID is bound as a selection argument rather than pasted into the SQL text, so
				// any string value can be passed.
				String strWhere = "MU_ID = ?";
				String[] strWheres =
				{ ID };
				R = sqlDB.delete("MU_CConfig", strWhere, strWheres);
			}
			return R;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID删除会议全局配置信息
	 * 
	 * @param ID
	 */
	public static int deleteByID(String ID) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = deleteByID(sqlDB, ID);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 按条件更新会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int updateByWhere(SQLiteDatabase sqlDB, String strWhere, String[] strWheres, String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP,
			String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
		try {
			if (Debug.DB) {
				// When every field argument is null there is nothing to write, so the method
				// returns 1 without querying the table and the caller's r > 0 check treats it as a
				// success.
				if (Type == null && Value == null && AppendTime == null && AppendIP == null && AppendMAC == null && AppendUserID == null && ModifyTime == null && ModifyIP == null && ModifyMAC == null && ModifyUserID == null
						&& Inure == null && Effect == null) {
					return 1;
				} else {
					// Only non-null arguments become keys, so a null means "leave this column
					// unchanged". These update methods cannot set a column to NULL.
					ContentValues values = new ContentValues();
					if (Type != null) {
						values.put("MU_Type", Type);
					}
					if (Value != null) {
						values.put("MU_Value", Value);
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
					// Returns the count of matched rows. With a null strWhere, every row in the
					// table receives the same values.
					return sqlDB.update("MU_CConfig", values, strWhere, strWheres);
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 按条件更新会议全局配置信息
	 * 
	 * @param strWhere
	 * @param strWheres
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int updateByWhere(String strWhere, String[] strWheres, String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC,
			String ModifyUserID, String Inure, String Effect) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = updateByWhere(sqlDB, strWhere, strWheres, Type, Value, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect);
					// A result of 1 from the all-null shortcut also lands here and commits an
					// empty transaction.
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID更新会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param ConID
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int updateByID(SQLiteDatabase sqlDB, String ConID, String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP,
			String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
		try {
			if (Debug.DB) {
				// Uses the same all-null shortcut as updateByWhere: it returns 1 without checking
				// whether ConID exists.
				if (Type == null && Value == null && AppendTime == null && AppendIP == null && AppendMAC == null && AppendUserID == null && ModifyTime == null && ModifyIP == null && ModifyMAC == null && ModifyUserID == null
						&& Inure == null && Effect == null) {
					return 1;
				} else {
					ContentValues values = new ContentValues();
					if (Type != null) {
						values.put("MU_Type", Type);
					}
					if (Value != null) {
						values.put("MU_Value", Value);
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
					// MU_ID is unique, so at most one row changes and the result is 0 or 1 unless
					// the all-null shortcut returned earlier.
					String strWhere = "MU_ID = ?";
					String[] strWheres =
					{ ConID };
					return sqlDB.update("MU_CConfig", values, strWhere, strWheres);
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID更新会议全局配置信息
	 * 
	 * @param ConID
	 * @param Type
	 * @param Value
	 * @param AppendTime
	 * @param AppendIP
	 * @param AppendMAC
	 * @param AppendUserID
	 * @param ModifyTime
	 * @param ModifyIP
	 * @param ModifyMAC
	 * @param ModifyUserID
	 * @param Inure
	 * @param Effect
	 */
	public static int updateByID(String ConID, String Type, String Value, String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, String ModifyUserID, String Inure,
			String Effect) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					int r;
					sqlDB.beginTransaction();
					r = updateByID(sqlDB, ConID, Type, Value, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect);
					if (r > 0) {
						sqlDB.setTransactionSuccessful();
						return r;
					} else {
						return 0;
					}
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 按条件获取会议全局配置信息数量
	 * 
	 * @param sqlDB
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 */
	public static int getCountByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
		try {
			if (Debug.DB) {
				// Selecting count(*) returns the count in column 0 of the first result row, which
				// the code reads with getInt(0).
				String[] strColumns =
				{ "count(*)" };
				// Passing empty strings for the order and limit arguments leaves those clauses
				// out. When strGroupBy is set, the result holds one row per group, and only the
				// first group's count is returned below.
				Cursor C = sqlDB.query(blDistinct, "MU_CConfig", strColumns, strWhere, strWheres, strGroupBy, strHaving, "", "");
				try {
					if (C.moveToNext()) {
						return C.getInt(0);
					} else {
						return 0;
					}
				} finally {
					// This cursor is created and consumed here, so it is closed in finally even if
					// getInt throws. This differs from getByWhere, which hands its cursor to the
					// caller.
					C.close();
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 按条件获取会议全局配置信息数量
	 * 
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 */
	public static int getCountByWhere(Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
		try {
			if (Debug.DB) {
				// A read needs no transaction, so the readable database is used and the call is
				// simply delegated.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getCountByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param sqlDB
	 * @param blDistinct
	 * @param strColumns
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount 为 -1 时不限制条数
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String[] strColumns, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount)
			throws Exception {
		try {
			if (Debug.DB) {
				// The empty default leaves out the LIMIT clause.
				String strLimit = "";
				// With intCount of -1 there is no limit and intStart is ignored. With intStart 20
				// and intCount 10, the limit string is "20, 10", which SQLite reads as skip 20
				// rows and return at most 10.
				if (intCount != -1) {
					strLimit = String.valueOf(intStart) + ", " + String.valueOf(intCount);
				}
				// The returned cursor is open and belongs to the caller, who must close it.
				// Nothing in this class closes it.
				return sqlDB.query(blDistinct, "MU_CConfig", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, strLimit);
			} else {
				// Callers must handle null here, because every query overload returns null rather
				// than an empty cursor when the switch is off.
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param blDistinct
	 * @param strColumns
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 */
	public static Cursor getByWhere(Boolean blDistinct, String[] strColumns, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param sqlDB
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			if (Debug.DB) {
				// The full column list in schema order, so a caller can read fields by fixed index
				// from MU_ID at 0 to MU_Effect at 12.
				String[] strColumns =
				{ "MU_ID", "MU_Type", "MU_Value", "MU_AppendTime", "MU_AppendIP", "MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", "MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect" };
				return getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 */
	public static Cursor getByWhere(Boolean blDistinct, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			if (Debug.DB) {
				// Fixes the options the shorter signature leaves out: no DISTINCT, all columns,
				// and no grouping. The empty strings are treated as absent clauses.
				boolean blDistinct = false;
				String[] strColumns =
				{ "MU_ID", "MU_Type", "MU_Value", "MU_AppendTime", "MU_AppendIP", "MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", "MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect" };
				String strGroupBy = "";
				String strHaving = "";
				return getByWhere(sqlDB, blDistinct, strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取会议全局配置信息列表按条件
	 * 
	 * @param strWhere
	 * @param strWheres
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 */
	public static Cursor getByWhere(String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getByWhere(sqlDB, strWhere, strWheres, strOrderBy, intStart, intCount);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID获取会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param strColumns
	 * @param ConID
	 */
	public static Cursor getByID(SQLiteDatabase sqlDB, String[] strColumns, String ConID) throws Exception {
		try {
			if (Debug.DB) {
				// The ID is compared through a bound argument. MU_ID is unique, so the cursor
				// holds zero or one row.
				String strWhere = "MU_ID = ?";
				String[] strWheres =
				{ ConID };
				String strGroupBy = "";
				String strHaving = "";
				String strOrderBy = "";
				// Uses the query overload without a limit, because the unique key already caps the
				// result at one row.
				return sqlDB.query("MU_CConfig", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID获取会议全局配置信息
	 * 
	 * @param strColumns
	 * @param ConID
	 */
	public static Cursor getByID(String[] strColumns, String ConID) throws Exception {
		try {
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getByID(sqlDB, strColumns, ConID);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID获取会议全局配置信息
	 * 
	 * @param sqlDB
	 * @param ConID
	 */
	public static Cursor getByID(SQLiteDatabase sqlDB, String ConID) throws Exception {
		try {
			if (Debug.DB) {
				String[] strColumns =
				{ "MU_ID", "MU_Type", "MU_Value", "MU_AppendTime", "MU_AppendIP", "MU_AppendMAC", "MU_AppendUserID", "MU_ModifyTime", "MU_ModifyIP", "MU_ModifyMAC", "MU_ModifyUserID", "MU_Inure", "MU_Effect" };
				// Supplies the full schema-ordered column list, so the row can be read by the same
				// indexes as the getByWhere results.
				return getByID(sqlDB, strColumns, ConID);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 根据ID获取会议全局配置信息
	 * 
	 * @param ConID
	 */
	public static Cursor getByID(String ConID) throws Exception {
		try {
			if (Debug.DB) {
				// Like the other read wrappers, this opens no transaction and returns an open
				// cursor the caller must close, or null when the switch is off.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					return getByID(sqlDB, ConID);
				} catch (Exception e) {
					throw e;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}
}

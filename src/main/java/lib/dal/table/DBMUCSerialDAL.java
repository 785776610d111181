package lib.dal.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.model.business.DataBase;
import lib.model.business.Debug;

/**
 * 流水号（表：MU_CSerial）执行器
 */
public class DBMUCSerialDAL {
	/**
	 * 创建表（MU_CSerial）
	 * 
	 * @param sqlDB
	 * @throws Exception 
	 */
	public static int create(SQLiteDatabase sqlDB) throws Exception {
		try {
			int intResult = 0;
			String SqlText = "";
			// Every method in this class does nothing when Debug.DB is false. In that case writes
			// return 0 and reads return null.
			if (Debug.DB) {
				SqlText = SqlText + "create table MU_CSerial(";
				SqlText = SqlText + "MU_ID integer UNIQUE NOT NULL, ";// 流水号ID
				SqlText = SqlText + "MU_Type varchar(200) NOT NULL ,";//单号类型
				// The column is declared bigint, so it takes integer affinity. A numeric string
				// such as "42" passed as MU_Value is stored as the integer 42.
				SqlText = SqlText + "MU_Value bigint(8) NOT NULL ,";// 当前流水号
				SqlText = SqlText + "MU_AppendTime datetime DEFAULT NULL,";// 创建时间
				SqlText = SqlText + "MU_AppendIP varchar(24) DEFAULT NULL,";// 创建IP
				SqlText = SqlText + "MU_AppendMAC varchar(20) DEFAULT NULL,";// 创建MAC
				SqlText = SqlText + "MU_AppendUserID varchar(20) DEFAULT NULL,";// 创建者ID
				SqlText = SqlText + "MU_ModifyTime datetime DEFAULT NULL,";// 修改时间
				SqlText = SqlText + "MU_ModifyIP varchar(24) DEFAULT NULL,";// 修改IP
				SqlText = SqlText + "MU_ModifyMAC varchar(20) DEFAULT NULL,";// 修改MAC
				SqlText = SqlText + "MU_ModifyUserID varchar(20) DEFAULT NULL,";// 修改者ID
				SqlText = SqlText + "MU_Inure char(1) DEFAULT '1',";//是否有效 1:有效；0：无效
				SqlText = SqlText + "MU_Effect char(1) DEFAULT '1',";//是否生效 1:生效；0：取消
				// Inserting a row with an MU_ID that already exists fails that statement with a
				// constraint error rather than replacing the row.
				SqlText = SqlText + "Primary Key(MU_ID) ON CONFLICT Fail";
				SqlText = SqlText + ");";
				// execSQL returns nothing, so success is reported as 1 for the wrapper to commit.
				// The statement has no "if not exists", so it throws when the table is already
				// there.
				sqlDB.execSQL(SqlText);
				intResult = 1;

			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 创建表（MU_CSerial）
	 * 
	 * @throws Exception 
	 */
	public static int create() throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				// The wrapper opens its own transaction. Call the overload that takes sqlDB
				// instead to work inside a transaction the caller already holds, since that
				// overload begins none.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = create(sqlDB);
					// The transaction is committed only when the inner call reports a positive
					// result. Any other result, or an exception, reaches endTransaction
					// uncommitted and is rolled back.
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 删除表（MU_CSerial）
	 * 
	 * @param sqlDB
	 * @throws Exception 
	 */
	public static int drop(SQLiteDatabase sqlDB) throws Exception {
		try {
			int intResult = 0;
			String SqlText = "";
			if (Debug.DB) {
				// The statement has no "if exists", so it throws when the table is absent. The
				// exception propagates and the wrapper rolls back.
				SqlText = SqlText + "drop table MU_CSerial ";
				sqlDB.execSQL(SqlText);
				intResult = 1;
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 删除表（MU_CSerial）
	 * 
	 * @throws Exception 
	 */
	public static int drop() throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = drop(sqlDB);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 新增记录
	 * 
	 * @param sqlDB
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int insert(SQLiteDatabase sqlDB, String MU_Type,
			String MU_Value, String MU_AppendTime, String MU_AppendIP,
			String MU_AppendMAC, String MU_AppendUserID, String MU_ModifyTime,
			String MU_ModifyIP, String MU_ModifyMAC, String MU_ModifyUserID,
			String MU_Inure, String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				ContentValues cv = new ContentValues();
				cv.put("MU_Type", MU_Type);
				cv.put("MU_Value", MU_Value);
				cv.put("MU_AppendTime", MU_AppendTime);
				cv.put("MU_AppendIP", MU_AppendIP);
				cv.put("MU_AppendMAC", MU_AppendMAC);
				cv.put("MU_AppendUserID", MU_AppendUserID);
				cv.put("MU_ModifyTime", MU_ModifyTime);
				cv.put("MU_ModifyIP", MU_ModifyIP);
				cv.put("MU_ModifyMAC", MU_ModifyMAC);
				cv.put("MU_ModifyUserID", MU_ModifyUserID);
				cv.put("MU_Inure", MU_Inure);
				cv.put("MU_Effect", MU_Effect);
				// Every column is put, even when its value is null, so the values are never empty
				// and the "MU_ID" null-column hack never takes effect. MU_ID is left out. Because
				// it is declared integer and is the primary key, it aliases the rowid, so SQLite
				// assigns it and the returned rowid is the new MU_ID.
				// A failed insert returns -1, which stays -1 after the cast, so the wrapper sees a
				// non-positive result and does not commit.
				intResult = (int) sqlDB.insert("MU_CSerial", "MU_ID", cv);
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 新增记录
	 * 
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int insert(String MU_Type, String MU_Value,
			String MU_AppendTime, String MU_AppendIP, String MU_AppendMAC,
			String MU_AppendUserID, String MU_ModifyTime, String MU_ModifyIP,
			String MU_ModifyMAC, String MU_ModifyUserID, String MU_Inure,
			String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = insert(sqlDB, MU_Type, MU_Value, MU_AppendTime,
							MU_AppendIP, MU_AppendMAC,
							MU_AppendUserID, MU_ModifyTime,
							MU_ModifyIP, MU_ModifyMAC,
							MU_ModifyUserID, MU_Inure, MU_Effect);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 根据条件删除记录
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 * @throws Exception 
	 */
	public static int deleteByWhere(SQLiteDatabase sqlDB, String strWhere,
			String[] strWheres) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				// A null strWhere deletes every row. The number of deleted rows is returned, so no
				// match gives 0 and the wrapper does not commit.
				intResult = sqlDB.delete("MU_CSerial", strWhere,
						strWheres);
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 根据条件删除记录
	 * 
	 * @param strWhere
	 * @param strWheres
	 * @throws Exception 
	 */
	public static int deleteByWhere(String strWhere, String[] strWheres)
			throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = deleteByWhere(sqlDB, strWhere, strWheres);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 根据ID删除记录
	 * 
	 * @param sqlDB
	 * @param MU_ID
	 * @throws Exception 
	 */
	public static int deleteByID(SQLiteDatabase sqlDB, String MU_ID)
			throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				// The id is bound as an argument, not written into the SQL text, so any characters
				// in it are taken literally.
				String whereClause = "MU_ID = ?";
				String[] whereArgs = { MU_ID };
				intResult = sqlDB.delete("MU_CSerial", whereClause, whereArgs);
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 根据ID删除记录
	 * 
	 * @param MU_ID
	 * @throws Exception 
	 */
	public static int deleteByID(String MU_ID)
			throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = deleteByID(sqlDB, MU_ID);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 根据条件编辑记录
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int updateByWhere(SQLiteDatabase sqlDB, String strWhere,
			String[] strWheres, String MU_Type, String MU_Value,
			String MU_AppendTime, String MU_AppendIP, String MU_AppendMAC,
			String MU_AppendUserID, String MU_ModifyTime,
			String MU_ModifyIP, String MU_ModifyMAC,
			String MU_ModifyUserID, String MU_Inure,
			String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				// If all twelve values are null there is nothing to set. The method then returns 1
				// without touching the table, so the wrapper still commits its empty transaction.
				// A null argument always means leave this column as it is, so these update methods
				// cannot set a column to NULL.
				if (MU_Type==null&&
					MU_Value==null&&MU_AppendTime==null&&MU_AppendIP==null&&
					MU_AppendMAC==null&&MU_AppendUserID==null&&MU_ModifyTime==null&&
					MU_ModifyIP==null&&MU_ModifyMAC==null&&MU_ModifyUserID==null&&
					MU_Inure==null&&MU_Effect==null) {
					intResult = 1;
				}else{
					ContentValues cv = new ContentValues();
					if (MU_Type!=null) {
						cv.put("MU_Type", MU_Type);	
					}
					if (MU_Value!=null) {
						cv.put("MU_Value", MU_Value);	
					}
					if (MU_AppendTime!=null) {
						cv.put("MU_AppendTime", MU_AppendTime);
					}
					if (MU_AppendIP!=null) {
						cv.put("MU_AppendIP", MU_AppendIP);
					}
					if (MU_AppendMAC!=null) {
						cv.put("MU_AppendMAC", MU_AppendMAC);
					}
					if (MU_AppendUserID!=null) {
						cv.put("MU_AppendUserID", MU_AppendUserID);
					}
					if (MU_ModifyTime!=null) {
						cv.put("MU_ModifyTime", MU_ModifyTime);
					}
					if (MU_ModifyIP!=null) {
						cv.put("MU_ModifyIP", MU_ModifyIP);
					}
					if (MU_ModifyMAC!=null) {
						cv.put("MU_ModifyMAC", MU_ModifyMAC);
					}
					if (MU_ModifyUserID!=null) {
						cv.put("MU_ModifyUserID", MU_ModifyUserID);
					}
					if (MU_Inure!=null) {
						cv.put("MU_Inure", MU_Inure);
					}
					if (MU_Effect!=null) {
						cv.put("MU_Effect", MU_Effect);
					}
					// A null strWhere updates every row. The number of changed rows is returned,
					// so no match gives 0 and the wrapper does not commit.
					intResult = sqlDB.update("MU_CSerial", cv, strWhere, strWheres);
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 根据条件编辑记录
	 * 
	 * @param strWhere
	 * @param strWheres
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int updateByWhere(String strWhere, String[] strWheres,
			String MU_Type, String MU_Value, String MU_AppendTime,
			String MU_AppendIP, String MU_AppendMAC,
			String MU_AppendUserID, String MU_ModifyTime,
			String MU_ModifyIP, String MU_ModifyMAC,
			String MU_ModifyUserID, String MU_Inure,
			String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = updateByWhere(sqlDB, strWhere, strWheres,
							MU_Type, MU_Value,
							MU_AppendTime, MU_AppendIP, MU_AppendMAC,
							MU_AppendUserID, MU_ModifyTime, MU_ModifyIP,
							MU_ModifyMAC, MU_ModifyUserID, MU_Inure,
							MU_Effect);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
	/**
	 * 根据ID编辑记录
	 * 
	 * @param sqlDB
	 * @param ConID
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int updateByID(SQLiteDatabase sqlDB, String ConID,
			String MU_Type, String MU_Value,
			String MU_AppendTime, String MU_AppendIP, String MU_AppendMAC,
			String MU_AppendUserID, String MU_ModifyTime,
			String MU_ModifyIP, String MU_ModifyMAC,
			String MU_ModifyUserID, String MU_Inure,
			String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				// This follows the same rule as updateByWhere. All null returns 1 without a query,
				// and each null argument leaves its column unchanged.
				if (MU_Type==null&&
					MU_Value==null&&MU_AppendTime==null&&MU_AppendIP==null&&
					MU_AppendMAC==null&&MU_AppendUserID==null&&MU_ModifyTime==null&&
					MU_ModifyIP==null&&MU_ModifyMAC==null&&MU_ModifyUserID==null&&
					MU_Inure==null&&MU_Effect==null) {
					intResult = 1;
				}else{
					ContentValues cv = new ContentValues();
					if (MU_Type!=null) {
						cv.put("MU_Type", MU_Type);	
					}
					if (MU_Value!=null) {
						cv.put("MU_Value", MU_Value);	
					}
					if (MU_AppendTime!=null) {
						cv.put("MU_AppendTime", MU_AppendTime);
					}
					if (MU_AppendIP!=null) {
						cv.put("MU_AppendIP", MU_AppendIP);
					}
					if (MU_AppendMAC!=null) {
						cv.put("MU_AppendMAC", MU_AppendMAC);
					}
					if (MU_AppendUserID!=null) {
						cv.put("MU_AppendUserID", MU_AppendUserID);
					}
					if (MU_ModifyTime!=null) {
						cv.put("MU_ModifyTime", MU_ModifyTime);
					}
					if (MU_ModifyIP!=null) {
						cv.put("MU_ModifyIP", MU_ModifyIP);
					}
					if (MU_ModifyMAC!=null) {
						cv.put("MU_ModifyMAC", MU_ModifyMAC);
					}
					if (MU_ModifyUserID!=null) {
						cv.put("MU_ModifyUserID", MU_ModifyUserID);
					}
					if (MU_Inure!=null) {
						cv.put("MU_Inure", MU_Inure);
					}
					if (MU_Effect!=null) {
						cv.put("MU_Effect", MU_Effect);
					}
					// As in deleteByID, the id is bound as an argument and compared with MU_ID, so
					// at most one row changes and 0 means no such id.
					String strWhere = "MU_ID = ?";
					String[] strWheres = { ConID };
					intResult = sqlDB.update("MU_CSerial", cv, strWhere, strWheres);
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 根据ID编辑记录
	 * 
	 * @param ConID
	 * @param MU_Type
	 * @param MU_Value
	 * @param MU_AppendTime
	 * @param MU_AppendIP
	 * @param MU_AppendMAC
	 * @param MU_AppendUserID
	 * @param MU_ModifyTime
	 * @param MU_ModifyIP
	 * @param MU_ModifyMAC
	 * @param MU_ModifyUserID
	 * @param MU_Inure
	 * @param MU_Effect
	 * @throws Exception 
	 */
	public static int updateByID(String ConID, String MU_Type, 
			String MU_Value, String MU_AppendTime, String MU_AppendIP,
			String MU_AppendMAC, String MU_AppendUserID, String MU_ModifyTime,
			String MU_ModifyIP, String MU_ModifyMAC, String MU_ModifyUserID,
			String MU_Inure, String MU_Effect) throws Exception {
		try {
			int intResult = 0;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
				try {
					sqlDB.beginTransaction();
					intResult = updateByID(sqlDB, ConID, MU_Type, MU_Value,
							MU_AppendTime, MU_AppendIP, MU_AppendMAC,
							MU_AppendUserID, MU_ModifyTime, MU_ModifyIP,
							MU_ModifyMAC, MU_ModifyUserID, MU_Inure,
							MU_Effect);
					if (intResult > 0) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();
				}
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取记录条数
	 * 
	 * @param sqlDB
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @throws Exception 
	 */
	public static int getCountByWhere(SQLiteDatabase sqlDB,Boolean blDistinct,String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
		try {
			int intResult=0;
			if (Debug.DB) {
				// Without strGroupBy the query yields exactly one row holding the total. With
				// strGroupBy it yields one row per group, and only the first group's count is
				// read. If there are no groups the result stays 0.
				String[] strColumns = new String[] { "count(*)" };								
				// blDistinct is unboxed here, so passing null throws a NullPointerException. Order
				// by and limit are passed as empty strings, which means none.
				Cursor cursor = sqlDB.query(blDistinct,"MU_CSerial", strColumns, strWhere, strWheres, strGroupBy, strHaving, "", "");				
				try {
					if (cursor.moveToNext()) {
						intResult = cursor.getInt(0);
					}
				} finally {
					cursor.close();
				}				
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取记录条数
	 * 
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @throws Exception 
	 */
	public static int getCountByWhere(Boolean blDistinct,String strWhere, String[] strWheres, String strGroupBy, String strHaving) throws Exception {
		try {
			int intResult=0;
			if (Debug.DB) {
				// Reads use the readable database and open no transaction, so nothing here is
				// committed or rolled back.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {					
					intResult = getCountByWhere(sqlDB,blDistinct,strWhere,strWheres,strGroupBy,strHaving);
				} catch (Exception ex) {
					throw ex;
				}			
			}
			return intResult;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取所有记录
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
	 * @param intCount
	 * @throws Exception 
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB,Boolean blDistinct,String[] strColumns, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {									
				String strLimit = "";
				// An intCount of -1 means no limit. Otherwise SQLite reads "start, count" as an
				// offset followed by a row count. For example, intStart 20 and intCount 10 give
				// "20, 10", which returns rows 21 to 30 of the result.
				if (intCount != -1) {
					strLimit = String.valueOf(intStart) + ", "
							+ String.valueOf(intCount);
				}
				// The caller owns the returned cursor and has to close it. When Debug.DB is false,
				// null is returned instead of a cursor.
				cursor = sqlDB.query(blDistinct,"MU_CSerial", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, strLimit);
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取所有记录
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
	 * @throws Exception 
	 */
	public static Cursor getByWhere(Boolean blDistinct,String[] strColumns, String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cursor = getByWhere(sqlDB,blDistinct,strColumns,strWhere,strWheres,strGroupBy,strHaving,strOrderBy,intStart,intCount);				
				} catch (Exception ex) {
					throw ex;
				}
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取所有记录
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
	 * @throws Exception 
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB,Boolean blDistinct,String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {	
				// The columns come back in this order, with MU_ID at index 0, for callers that
				// read by position.
				String[] strColumns = new String[] { 
						"MU_ID",   
						"MU_Type",
						"MU_Value",
						"MU_AppendTime",
						"MU_AppendIP",
						"MU_AppendMAC",
						"MU_AppendUserID",
						"MU_ModifyTime",
						"MU_ModifyIP",
						"MU_ModifyMAC",
						"MU_ModifyUserID",
						"MU_Inure",
						"MU_Effect"};										
				cursor = getByWhere(sqlDB,blDistinct,strColumns,strWhere,strWheres,strGroupBy,strHaving,strOrderBy,intStart,intCount);			
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取所有记录
	 * 
	 * @param blDistinct
	 * @param strWhere
	 * @param strWheres
	 * @param strGroupBy
	 * @param strHaving
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 * @throws Exception 
	 */
	public static Cursor getByWhere(Boolean blDistinct,String strWhere, String[] strWheres, String strGroupBy, String strHaving, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cursor = getByWhere(sqlDB,blDistinct,strWhere,strWheres,strGroupBy,strHaving,strOrderBy,intStart,intCount);				
				} catch (Exception ex) {
					throw ex;
				}
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
	/**
	 * 根据条件获取所有记录
	 * 
	 * @param sqlDB
	 * @param strWhere
	 * @param strWheres
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 * @throws Exception 
	 */
	public static Cursor getByWhere(SQLiteDatabase sqlDB,String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {				
				// These are fixed defaults: no distinct, every column, and no grouping or having
				// clause.
				Boolean blDistinct=false;				
				String[] strColumns = new String[] { 
						"MU_ID",   
						"MU_Type",
						"MU_Value",
						"MU_AppendTime",
						"MU_AppendIP",
						"MU_AppendMAC",
						"MU_AppendUserID",
						"MU_ModifyTime",
						"MU_ModifyIP",
						"MU_ModifyMAC",
						"MU_ModifyUserID",
						"MU_Inure",
						"MU_Effect"};
				String strGroupBy = "";
				String strHaving = "";							
				cursor = getByWhere(sqlDB,blDistinct,strColumns,strWhere,strWheres,strGroupBy,strHaving,strOrderBy,intStart,intCount);			
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 根据条件获取所有记录
	 * 
	 * @param strWhere
	 * @param strWheres
	 * @param strOrderBy
	 * @param intStart
	 * @param intCount
	 * @throws Exception 
	 */
	public static Cursor getByWhere(String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cursor = getByWhere(sqlDB,strWhere,strWheres,strOrderBy,intStart,intCount);				
				} catch (Exception ex) {
					throw ex;
				}
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 跟据ID获取记录
	 * 
	 * @param sqlDB
	 * @param strColumns
	 * @param ConID
	 * @throws Exception 
	 */
	public static Cursor getByID(SQLiteDatabase sqlDB,String[] strColumns, String ConID) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {				
				String strWhere = "MU_ID = ?";
				// The id is bound as text. Comparing it with the integer MU_ID column converts a
				// numeric string such as "5" to 5, so the row still matches.
				String[] strWheres = { ConID };
				String strGroupBy = "";
				String strHaving = "";
				String strOrderBy = "";
				cursor = sqlDB.query("MU_CSerial", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy);
				
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 跟据ID获取记录
	 * 
	 * @param strColumns
	 * @param ConID
	 * @throws Exception 
	 */
	public static Cursor  getByID(String[] strColumns, String ConID) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cursor =getByID(sqlDB,strColumns,ConID);				
				} catch (Exception ex) {
					throw ex;
				}
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 跟据ID获取记录
	 * 
	 * @param sqlDB
	 * @param ConID
	 * @throws Exception 
	 */
	public static Cursor getByID(SQLiteDatabase sqlDB,String ConID) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {		
				String[] strColumns = new String[] { 
						"MU_ID",   
						"MU_Type",
						"MU_Value",
						"MU_AppendTime",
						"MU_AppendIP",
						"MU_AppendMAC",
						"MU_AppendUserID",
						"MU_ModifyTime",
						"MU_ModifyIP",
						"MU_ModifyMAC",
						"MU_ModifyUserID",
						"MU_Inure",
						"MU_Effect"};									
				cursor = getByID(sqlDB,strColumns,ConID);			
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 跟据ID获取记录
	 * 
	 * @param ConID
	 * @throws Exception 
	 */
	public static Cursor getByID(String ConID) throws Exception {
		try {
			Cursor cursor=null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				try {
					cursor = getByID(sqlDB, ConID);
				} catch (Exception ex) {
					throw ex;
				}
			}
			return cursor;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
}

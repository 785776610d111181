/*
 * Manages one SQLite table, MU_CBaseData, on Android: it creates and drops the table, inserts
 * rows, updates or deletes rows by primary key or by a caller's WHERE clause, counts rows, and
 * returns cursors over them. Most operations come in pairs. One overload takes an open
 * SQLiteDatabase and runs the statement itself. The other gets the database from the shared
 * DataBase.sqlHelper and calls the first. The writing wrappers begin a transaction and commit only
 * when the delegate returns a positive number, while the reading wrappers use no transaction.
 */
package lib.dal.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.model.business.DataBase;
import lib.model.business.Debug;

/**
 * All members are static and the class keeps no state of its own. The only shared state is
 * DataBase.sqlHelper and the Debug.DB flag, which every method reads again on each call, so
 * changing the flag turns all access to this table on or off at once. The outer catch blocks
 * rethrow the same exception, so errors such as SQLException reach the caller unchanged.
 */
public class DBMUCBaseDataDAL {
	// 建立表 MU_CBaseData
	public static int create(SQLiteDatabase sqlDB) throws Exception {
		try {
			int i = 0;// 0表失败

			// When Debug.DB is false no SQL runs and 0 is returned. A failure inside execSQL
			// throws instead of returning, so a result of 1 means the statement ran.
			if (Debug.DB == true) {

				String SqlText = "";
				SqlText += "create table MU_CBaseData(";
				// MU_ID is declared integer and is the only primary-key column, so SQLite makes it
				// an alias of the rowid. This is why insert can leave it out and SQLite still
				// assigns it.
				SqlText += "MU_ID integer UNIQUE NOT NULL, ";
				SqlText += "MU_PID varchar(200) DEFAULT NULL,";
				SqlText += "MU_Name varchar(200) DEFAULT NULL,";
				SqlText += "MU_Code varchar(50) DEFAULT NULL,";
				SqlText += "MU_Desc text DEFAULT NULL,";
				SqlText += "MU_URL varchar(200) DEFAULT NULL,";
				SqlText += "MU_Image varchar(200) DEFAULT NULL,";
				// The int(4) type gives this column integer affinity, so the numeric strings
				// passed in by insert and update are stored as numbers. Insert always sends this
				// key, even when it is null, so the default of 99 applies only to rows written by
				// other SQL.
				SqlText += "MU_Priority int(4) DEFAULT 99,";
				SqlText += "MU_AppendTime datetime DEFAULT NULL,";
				SqlText += "MU_AppendIP varchar(24) DEFAULT NULL,";
				SqlText += "MU_AppendMAC varchar(20) DEFAULT NULL,";
				SqlText += "MU_AppendUserID varchar(20) DEFAULT NULL,";
				SqlText += "MU_ModifyTime datetime DEFAULT NULL,";
				SqlText += "MU_ModifyIP varchar(24) DEFAULT NULL,";
				SqlText += "MU_ModifyMAC varchar(20) DEFAULT NULL,";
				SqlText += "MU_ModifyUserID varchar(20) DEFAULT NULL,";
				// As with MU_Priority, a null Inure or Effect passed to insert stores SQL NULL
				// rather than the default '1', because the key is still present in the values.
				SqlText += "MU_Inure char(1) DEFAULT '1',";
				SqlText += "MU_Effect char(1) DEFAULT '1',";

				// ON CONFLICT Fail makes a duplicate MU_ID stop that statement with a constraint
				// error. SQLiteDatabase.insert reports that error as -1 rather than throwing.
				SqlText += "Primary Key(MU_ID) ON CONFLICT Fail";
				SqlText += ");";
				// There is no IF NOT EXISTS, so create throws when the table already exists. The
				// wrapper then skips the commit and rolls the transaction back.
				sqlDB.execSQL(SqlText);
				i = 1;// 1表成功
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	// 建立表 MU_CBaseData
	public static int create() throws Exception {
		try {
			// 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    // Running the DDL in a transaction means that if create(sqlDB) throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the work back.
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.create(sqlDB);
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    // endTransaction sits in finally so it runs on every path, including a throw.
                    // Otherwise the connection would be left inside an open transaction.
                    sqlDB.endTransaction(); // 关闭事务
                }
            }
            return i;
		} catch (Exception e) {
			throw e;
		}
	}
	
//	删除表 MU_CBaseData
	public static int drop(SQLiteDatabase sqlDB) throws Exception {
		try {
			int i = 0;// 0表失败

			if (Debug.DB == true) {
				
				String SqlText = "";
				// There is no IF EXISTS, so dropping a table that does not exist throws from
				// execSQL and the method never reaches the return of 1.
				SqlText += "drop table MU_CBaseData ";
				sqlDB.execSQL(SqlText);
				i = 1;// 1表成功
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	// 删除表 MU_CBaseData
	public static int drop() throws Exception {
		try {
			// 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.drop(sqlDB);
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    sqlDB.endTransaction(); // 关闭事务
                }
            }
            return i;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writes one row containing all seventeen non-key columns. Every argument is put even when it
	 * is null, so a null stores SQL NULL and overrides the column's DEFAULT. For example, a null
	 * Priority leaves MU_Priority NULL, not 99. The result is the new row id, which is also the
	 * generated MU_ID, or -1 when SQLite rejects the row.
	 */
	public static int insert(SQLiteDatabase sqlDB, String PID, String Name, String Code, 
            String Desc, String URL, String Image, String Priority, String AppendTime, String AppendIP, 
            String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, 
            String ModifyUserID, String Inure, String Effect) throws Exception {
		try {
			int i = 0;// 0表失败

			if (Debug.DB == true) {

				ContentValues cv = new ContentValues();
				cv.put("MU_PID", PID);
				cv.put("MU_Name", Name);
				cv.put("MU_Code", Code);
				cv.put("MU_Desc", Desc);
				cv.put("MU_URL", URL);
				cv.put("MU_Image", Image);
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

				// MU_ID is passed as the null-column hack, which matters only when the
				// ContentValues is empty. That cannot happen here, since all seventeen keys are
				// always put, even with null values.
				i = (int) sqlDB.insert("MU_CBaseData", "MU_ID", cv);
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	// 添加实体到 MU_CBaseData
    public static int insert(String PID, String Name, String Code, 
            String Desc, String URL, String Image, String Priority, String AppendTime, String AppendIP, 
            String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, 
            String ModifyUserID, String Inure, String Effect) throws Exception
    {
        try {
            // 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.insert(sqlDB, PID, Name, Code, Desc, 
                            URL, Image, Priority, AppendTime, AppendIP, AppendMAC, 
                            AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, 
                            Inure, Effect);
                    // A rejected insert returns -1. That is not above zero, so the transaction is
                    // rolled back and -1, not 0, goes back to the caller. A new id of 1 or more
                    // commits the row.
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    sqlDB.endTransaction(); // 关闭事务
                }

            }
            return i;
        } catch (Exception e) {
            throw e;
        }
    }

    

	// 根据条件删除 MU_CBaseData
	public static int deleteByWhere(SQLiteDatabase sqlDB, String strWhere,
			String[] strWheres) throws Exception {
		// Works inside whatever transaction the caller already holds on sqlDB and starts none of
		// its own.
		try {
			int i = 0;// 0表失败

			if (Debug.DB == true) {
				// strWhere uses ? placeholders that are filled in order from strWheres, e.g.
				// "MU_PID = ?" with {"7"}. A null strWhere deletes every row. The result counts
				// the rows removed, so 0 means nothing matched and is not an exception.
				i = sqlDB.delete("MU_CBaseData", strWhere, strWheres);
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
    // 根据条件删除 MU_CBaseData
    public static int deleteByWhere(String strWhere, String[] strWheres) throws Exception
    {
        try {
            // 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.deleteByWhere(sqlDB, strWhere, strWheres);
                    // When nothing matched, the count is 0. The transaction then ends without a
                    // commit, which is harmless because nothing changed, and the caller still sees
                    // 0.
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    sqlDB.endTransaction(); // 关闭事务
                }

            }
            return i;
        } catch (Exception e) {
            throw e;
        }
    }

    // 根据主键删除 MU_CBaseData
    public static int deleteByID(SQLiteDatabase sqlDB, String ID) throws Exception
    {
        try {
            int i = 0;// 0表失败

            if (Debug.DB == true)
            {
            	// ID is bound as the only parameter. Because MU_ID has integer affinity, SQLite
            	// converts a numeric string such as "5" before comparing, so it matches the stored
            	// integer 5. MU_ID is unique, so at most one row is removed.
            	String strWhere = "MU_ID = ?";
                String[] strWheres = new String[]{ ID };
                i = sqlDB.delete("MU_CBaseData", strWhere, strWheres);
            }
            return i;
        } catch (Exception e) {
            throw e;
        }
    }

    // 根据主键删除 MU_CBaseData
    public static int deleteByID(String ID) throws Exception {
    	try {
			int i = 0;// 0表失败

			if (Debug.DB == true) {
				// 打开资源
				SQLiteDatabase sqlDB = DataBase.sqlHelper
						.getWritableDatabase();

				try {
					sqlDB.beginTransaction(); // 开始事务

					i = DBMUCBaseDataDAL.deleteByID(sqlDB, ID);
					// An ID that matches no row returns 0, so nothing is committed and the caller
					// gets 0.
					if (i > 0) // 操作执行成功，提交事务
						sqlDB.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					sqlDB.endTransaction(); // 关闭事务
				}

			}
			return i;
		} catch (Exception e) {
			throw e;
		}
    }

    /*  
     * 根据条件实体更新 MU_CBaseData
     * 说明：
     *      1.值为null的Column，将不更新
     *      2.所有参数都为null，也不更新
     */
    public static int updateByWhere(SQLiteDatabase sqlDB, String strWhere, String [] strWheres, 
    		String PID, String Name, String Code, String Desc, String URL, 
    		String Image, String Priority, String AppendTime, String AppendIP, String AppendMAC, 
             String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, 
             String ModifyUserID, String Inure, String Effect) throws Exception {
    	// Builds a partial update in which only non-null arguments become SET columns. A column
    	// therefore cannot be set to NULL through this method, while an empty string is written as
    	// an empty value rather than skipped.
    	try {
    		int i = 0;
        	
    		if (Debug.DB == true) {
            
    			// When every value is null, no UPDATE runs and 1 is returned as if one row had
    			// changed. The wrapper then commits an empty transaction, and the caller cannot
    			// tell this case from a real one-row update.
    			if (PID == null && Name == null && Code == null && Desc == null
    					&& URL == null && Image == null && Priority == null
    					&& AppendTime == null && AppendIP == null && AppendMAC == null
                        && AppendUserID == null && ModifyTime == null && ModifyIP == null
                        && ModifyMAC == null && ModifyUserID == null && Inure == null && Effect == null) {
                i = 1;// 1表成功，不更新
            }
            else {

                ContentValues cv = new ContentValues();
                if (PID != null)
                    cv.put("MU_PID", PID);
                if (Name != null)
                	cv.put("MU_Name", Name);
                if (Code != null)
                	cv.put("MU_Code", Code);
                if (Desc != null)
                	cv.put("MU_Desc", Desc);
                if (URL != null)
                	cv.put("MU_URL", URL);
                if (Image != null)
                	cv.put("MU_Image", Image);
                if (Priority != null)
                	cv.put("MU_Priority", Priority);
                if (AppendTime != null)
                	cv.put("MU_AppendTime", AppendTime);
                if (AppendIP != null)
                	cv.put("MU_AppendIP", AppendIP);
                if (AppendMAC != null)
                	cv.put("MU_AppendMAC", AppendMAC);
                if (AppendUserID != null)
                	cv.put("MU_AppendUserID", AppendUserID);
                if (ModifyTime != null)
                	cv.put("MU_ModifyTime", ModifyTime);
                if (ModifyIP != null)
                	cv.put("MU_ModifyIP", ModifyIP);
                if (ModifyMAC != null)
                	cv.put("MU_ModifyMAC", ModifyMAC);
                if (ModifyUserID != null)
                	cv.put("MU_ModifyUserID", ModifyUserID);
                if (Inure != null)
                	cv.put("MU_Inure", Inure);
                if (Effect != null)
                	cv.put("MU_Effect", Effect);

                // Returns the number of matched rows. For example, strWhere "MU_PID = ?" with
                // {"3"} matching four rows returns 4, and a filter matching none returns 0. A null
                // strWhere updates every row in the table.
                i = sqlDB.update("MU_CBaseData", cv, strWhere, strWheres);
            }
        }
        return i;
    } catch (Exception e) {
        throw e;
    }
    }
    
    
    /*  
     * 根据条件实体更新 MU_CBaseData
     * 说明：
     *      1.值为null的Column，将不更新
     *      2.所有参数都为null，也不更新
     */
    public static int updateByWhere(String strWhere, String [] strWheres, String PID, String Name, 
    		String Code, String Desc, String URL, String Image, String Priority, 
    		String AppendTime, String AppendIP, String AppendMAC, String AppendUserID, String ModifyTime, 
    		String ModifyIP, String ModifyMAC, String ModifyUserID, String Inure, String Effect) throws Exception {
    	try {
            // 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.updateByWhere(sqlDB, strWhere, strWheres, 
                    		PID, Name, Code, Desc, URL, Image, Priority, AppendTime, AppendIP, 
                            AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, 
                            ModifyUserID, Inure, Effect);
                    // A count of zero leaves the transaction uncommitted. The all-null shortcut
                    // returns 1 and so commits without having changed anything.
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    sqlDB.endTransaction(); // 关闭事务
                }

            }
            return i;
        } catch (Exception e) {
            throw e;
        }
    }

        

    /*  
     * 根据主键更新 MU_CBaseData
     * 说明：
     *      1.值为null的Column，将不更新
     *      2.所有参数都为null，也不更新
     */
    public static int updateByID(SQLiteDatabase sqlDB, String ConID, 
    		String PID, String Name, String Code, String Desc, String URL, 
   		 	String Image, String Priority, String AppendTime, String AppendIP, String AppendMAC, 
            String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, 
            String ModifyUserID, String Inure, String Effect) throws Exception {
   	try {
   		int i = 0;
       	
   		if (Debug.DB == true) {
           
   			// Column selection works exactly as in updateByWhere, but the filter is fixed to the
   			// primary key. A real update therefore returns 1 or 0.
   			if (PID == null && Name == null && Code == null && Desc == null
					&& URL == null && Image == null && Priority == null
					&& AppendTime == null && AppendIP == null && AppendMAC == null
                    && AppendUserID == null && ModifyTime == null && ModifyIP == null
                    && ModifyMAC == null && ModifyUserID == null && Inure == null && Effect == null) {
               i = 1;// 1表成功，不更新
           }
           else {

               ContentValues cv = new ContentValues();
               if (PID != null)
                   cv.put("MU_PID", PID);
               if (Name != null)
               	cv.put("MU_Name", Name);
               if (Code != null)
               	cv.put("MU_Code", Code);
               if (Desc != null)
               	cv.put("MU_Desc", Desc);
               if (URL != null)
               	cv.put("MU_URL", URL);
               if (Image != null)
               	cv.put("MU_Image", Image);
               if (Priority != null)
               	cv.put("MU_Priority", Priority);
               if (AppendTime != null)
               	cv.put("MU_AppendTime", AppendTime);
               if (AppendIP != null)
               	cv.put("MU_AppendIP", AppendIP);
               if (AppendMAC != null)
               	cv.put("MU_AppendMAC", AppendMAC);
               if (AppendUserID != null)
               	cv.put("MU_AppendUserID", AppendUserID);
               if (ModifyTime != null)
               	cv.put("MU_ModifyTime", ModifyTime);
               if (ModifyIP != null)
               	cv.put("MU_ModifyIP", ModifyIP);
               if (ModifyMAC != null)
               	cv.put("MU_ModifyMAC", ModifyMAC);
               if (ModifyUserID != null)
               	cv.put("MU_ModifyUserID", ModifyUserID);
               if (Inure != null)
               	cv.put("MU_Inure", Inure);
               if (Effect != null)
               	cv.put("MU_Effect", Effect);

               
               String strWhere = "MU_ID = ?";
               // ConID is the only bound value. As in deleteByID, integer affinity lets a numeric
               // string match the stored integer key.
               String [] strWheres = new String[]{ ConID };

               i = sqlDB.update("MU_CBaseData", cv, strWhere, strWheres);
           }
       }
       return i;
   } catch (Exception e) {
       throw e;
   }
    }

    

    /*  
     * 根据主键更新 MU_CBaseData
     * 说明：
     *      1.值为null的Column，将不更新
     *      2.所有参数都为null，也不更新
     */

    public static int updateByID(String ConID, String PID, String Name, String Code, 
    		String Desc, String URL, String Image, String Priority, String AppendTime, String AppendIP, 
             String AppendMAC, String AppendUserID, String ModifyTime, String ModifyIP, String ModifyMAC, 
             String ModifyUserID, String Inure, String Effect) throws Exception {
    	try {
            // 0表失败
            int i = 0;

            if (Debug.DB == true) {
                // 打开资源
            	SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

                try {
                    sqlDB.beginTransaction();   // 开始事务

                    i = DBMUCBaseDataDAL.updateByID(sqlDB, ConID, 
                    		PID, Name, Code, Desc, URL, Image, Priority, AppendTime, AppendIP, 
                            AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, 
                            ModifyUserID, Inure, Effect);
                    // When ConID matches no row the result is 0, so the transaction ends without a
                    // commit and 0 is returned.
                    if(i > 0)                   // 操作执行成功，提交事务
                        sqlDB.setTransactionSuccessful();
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    sqlDB.endTransaction(); // 关闭事务
                }

            }
            return i;
        } catch (Exception e) {
            throw e;
        }
    }

    

	// 从 MU_CBaseData 中检索指定记录总数
	public static int getCountByWhere(SQLiteDatabase sqlDB,
			Boolean blDistinct, String strWhere, String[] strWheres,
			String strGroupBy, String strHaving) throws Exception {
			try {

			// Runs SELECT count(*) through the same query call that getByWhere uses. The empty
			// order-by and limit strings add no ORDER BY or LIMIT clause.
			int i = 0;

			if (Debug.DB == true) {

				String[] strColumns = new String[] { "count(*)" };
				String strOrderBy = "";
				String strLimit = "";

				// blDistinct is unboxed into the primitive boolean that query takes, so passing a
				// null Boolean throws NullPointerException here.
				Cursor cursor = sqlDB.query(blDistinct, "MU_CBaseData",
						strColumns, strWhere, strWheres, strGroupBy, strHaving,
						strOrderBy, strLimit);
				try {
					// Only the first row is read. Without strGroupBy there is exactly one row, and
					// it holds the total. With grouping, count(*) is worked out per group: groups
					// of 3 and 5 rows give two rows, and only the count of whichever group SQLite
					// returns first comes back. An empty result keeps the initial 0.
					if (cursor.moveToNext())
						i = cursor.getInt(0);
				} finally {
					// The cursor is closed in finally, so it is released even when getInt throws.
					cursor.close();
				}
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}

	// 从 MU_CBaseData 中检索指定记录总数
	public static int getCountByWhere(Boolean blDistinct, String strWhere,
			String[] strWheres, String strGroupBy, String strHaving)
			throws Exception {
		try {

			int i = 0;

			if (Debug.DB == true) {
				// 打开资源
				SQLiteDatabase sqlDB = DataBase.sqlHelper
						.getReadableDatabase();

				try {
					// A read needs no transaction. The readable database comes from the shared
					// helper on each call and is not closed here.
					i = DBMUCBaseDataDAL.getCountByWhere(sqlDB, blDistinct,
							strWhere, strWheres, strGroupBy, strHaving);
				} catch (Exception e) {
					throw e;
				}
			}
			return i;
		} catch (Exception e) {
			throw e;
		}
	}

	 

	    /*  从 MU_CBaseData 中检索所有记录
	     * 返回游标识：
	     *  Debug.DB == false ---> null
	     *  intCount == -1  ---> 不分页
	     */
	 public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct,
			String[] strColumns, String strWhere, String[] strWheres,
			String strGroupBy, String strHaving, String strOrderBy,
			int intStart, int intCount) throws Exception {
		 try {
	        	Cursor cursor = null;
	            
	            if (Debug.DB == true) {
	                
	                String strLimit = "";
	                // Only -1 turns paging off. Any other value builds an SQLite LIMIT of the form
	                // "offset, count": intStart 20 with intCount 10 gives "20, 10", which skips 20
	                // rows and returns the next 10. Without strOrderBy, SQLite does not guarantee
	                // which rows fall on each page.
	                if (intCount != -1)
	                    strLimit = String.valueOf(intStart) + ", " + String.valueOf(intCount);

	                // The returned cursor stays open. The caller owns it and must close it after
	                // use.
	                cursor = sqlDB.query(blDistinct, "MU_CBaseData", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, strLimit);
	            }
	            return cursor;
		 } catch (Exception e) {
	            throw e;
	        }
	}

    /*  从 MU_CBaseData 中检索所有记录
     * 返回游标识：
     *  Debug.DB == false ---> null
     *  intCount == -1  ---> 不分页
     */
    public static Cursor getByWhere(Boolean blDistinct, String[] strColumns, String strWhere, 
            String[] strWheres, String strGroupBy, String strHaving, 
            String strOrderBy, int intStart, int intCount) throws Exception {
    	try {
    		//新建一个游标
       	 	Cursor cursor = null;
        	
       		if (Debug.DB == true) {
       			//打开资源
       			SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

       			try {
       				// The database is not closed here, because the returned cursor still reads
       				// from it through the shared helper.
       				cursor = DBMUCBaseDataDAL.getByWhere(sqlDB, blDistinct, 
       						strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
       			} catch (Exception e) {
       				throw e;
       			}
       		}
       		return cursor;
    	} catch (Exception e) {
    		throw e;
    	}
    }


	//  从 MU_CBaseData 中检索所有记录
	//  返回游标识：
	//   Debug.DB == false ---> null
	//   intCount == -1  ---> 不分页
	 public static Cursor getByWhere(SQLiteDatabase sqlDB, Boolean blDistinct,
	            String strWhere, String[] strWheres, String strGroupBy, String strHaving,
	            String strOrderBy, int intStart, int intCount) throws Exception {
		 try {
			 	Cursor cursor = null;
	        	
	     		// The column list names all eighteen columns of the create statement in table
	     		// order. A column added to the table must also be added here and to the two other
	     		// copies below, or it will not appear in these results.
	     		if (Debug.DB == true) {
	     			//定义需要返回的字段
	     			String[] strColumns = new String[]{
	     	                "MU_ID",
	     	                "MU_PID",
	     	                "MU_Name",
	     	                "MU_Code",
	     	                "MU_Desc",
	     	                "MU_URL",
	     	                "MU_Image",
	     	                "MU_Priority",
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
	     			// Hands off to the overload with explicit columns, so the paging rule, the
	     			// null result when Debug.DB is false, and cursor ownership all stay the same.
	     			cursor = getByWhere(sqlDB, blDistinct, strColumns, strWhere, 
	     	        		strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
	     			
	     		}
	     		return cursor;
	     	} catch (Exception e) {
	     		throw e;
	     	}
	 }
	 //  从 MU_CBaseData 中检索所有记录
    //  返回游标识：
    //   Debug.DB == false ---> null
    //   intCount == -1  ---> 不分页
     public static Cursor getByWhere(Boolean blDistinct, String strWhere,
            String[] strWheres, String strGroupBy, String strHaving,
            String strOrderBy, int intStart, int intCount) throws Exception {
    	 try {
    		 //新建一个游标
        	 Cursor cursor = null;
         	
        		if (Debug.DB == true) {
        			//打开资源
        			SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

        			try {
        				// Debug.DB is checked again inside the called overload, which returns null
        				// when it is off. That null passes straight through.
        				cursor = DBMUCBaseDataDAL.getByWhere(sqlDB, blDistinct, 
        						strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
        			} catch (Exception e) {
        				throw e;
        			}
        		}
        		return cursor;
    	 } catch (Exception e) {
    		 throw e;
    	 }
     }

    /*  从 MU_CBaseData 中检索所有记录
     * 返回游标识：
     *  Debug.DB == false ---> null
     *  intCount == -1  ---> 不分页
     */
     public static Cursor getByWhere(SQLiteDatabase sqlDB, String strWhere, 
            String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
    	 try {
    		 Cursor cursor = null;
         	
      		if (Debug.DB == true) {
      			//定义需要返回的字段
      			String[] strColumns = new String[]{
      	                "MU_ID",
      	                "MU_PID",
      	                "MU_Name",
      	                "MU_Code",
      	                "MU_Desc",
      	                "MU_URL",
      	                "MU_Image",
      	                "MU_Priority",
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
      			// Fixing DISTINCT off and leaving group-by and having empty reduces this overload
      			// to a plain filtered, ordered and paged select of every column.
      			boolean blDistinct = false;
      			String strGroupBy = "";
      			String strHaving = "";

      			cursor = getByWhere(sqlDB, blDistinct, strColumns, strWhere, 
      	        		strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
      		}
      		return cursor;
    	 } catch (Exception e) {
    		 throw e;
    	 }
     }
   //  从 MU_CBaseData 中检索所有记录
   //  返回游标识：
   //   Debug.DB == false ---> null
   //   intCount == -1  ---> 不分页
    public static Cursor getByWhere(String strWhere, 
           String[] strWheres, String strOrderBy, int intStart, int intCount) throws Exception {
   	 try {
   		 //新建一个游标
       	 Cursor cursor = null;
        	
     		if (Debug.DB == true) {
     			//打开资源
     			SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

     			try {
     				// Passes the arguments through unchanged. Paging still depends on intCount
     				// being -1 or not, as in the general overload.
     				cursor = DBMUCBaseDataDAL.getByWhere(sqlDB, strWhere, strWheres, strOrderBy, intStart, intCount);
     			} catch (Exception e) {
     				throw e;
     			}
     		}
     		return cursor;
   	 } catch (Exception e) {
   		 throw e;
   	 }
    }


    /*  从 MU_CBaseData 中根据主键检索指定记录
     * 返回游标识：
     *  Debug.DB == false ---> null
     */
    public static Cursor getByID(SQLiteDatabase sqlDB, String[] strColumns, String ConID) throws Exception {
    	try {
    		Cursor cursor = null;

    		if (Debug.DB == true) {

                // The filter is fixed to the primary key. Since MU_ID is unique, the cursor holds
                // one row for a known ID and none for an unknown one.
                String strWhere = "MU_ID = ?";
                String[] strWheres = new String[]{ ConID };
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "";
                // This form of query has no DISTINCT or LIMIT. The empty group-by, having and
                // order strings add no clauses. A null strColumns returns every column of the
                // table.
                cursor = sqlDB.query("MU_CBaseData", strColumns, strWhere, strWheres, strGroupBy, strHaving, strOrderBy);

            }
            return cursor;
        } catch (Exception e) {
            throw e;
        }
    }
    

    /*  从 MU_CBaseData 中根据主键检索指定记录
     * 返回游标识：
     *  Debug.DB == false ---> null
     */
    public static Cursor getByID(String[] strColumns, String ConID) throws Exception {
    	try {
    		Cursor cursor = null;

    		if (Debug.DB == true) {
    			//打开资源
    			SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

    			try {
    				// Callers receive an open cursor positioned before its first row. They must
    				// move to that row before reading and close the cursor afterwards.
    				cursor = getByID(sqlDB, strColumns, ConID);
    			} catch (Exception e) {
    				throw e;
    			}
    		}
    		return cursor;
    	} catch (Exception e) {
    		throw e;
    	}
    }
    
    
    

	//  从 MU_CBaseData 中根据主键检索指定记录
	//  返回游标识：
	//   Debug.DB == false ---> null
	 public static Cursor getByID(SQLiteDatabase sqlDB, String ConID) throws Exception {
		 try {
	        	Cursor cursor = null;

	     		if (Debug.DB == true) {
	     			//定义需要返回的字段
	     			String[] strColumns = new String[]{
	     	                "MU_ID",
	     	                "MU_PID",
	     	                "MU_Name",
	     	                "MU_Code",
	     	                "MU_Desc",
	     	                "MU_URL",
	     	                "MU_Image",
	     	                "MU_Priority",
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
	     			// Reuses the full column list, so the row comes back with all eighteen columns
	     			// in the listed order, and positions 0 to 17 match that list.
	     			cursor = getByID(sqlDB, strColumns, ConID);
	     			
	     		}
	     		return cursor;
	     	} catch (Exception e) {
	     		throw e;
	     	}
	}
	
	//  从 MU_CBaseData 中根据主键检索指定记录
	//  返回游标识：
	//   Debug.DB == false ---> null
	 public static Cursor getByID(String ConID) throws Exception {
		 try {
			//新建一个游标
       	 	Cursor cursor = null;
        	
       		if (Debug.DB == true) {
       			//打开资源
       			SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();

       			try {
       				// Returns the open cursor, or null when Debug.DB is false. Callers must check
       				// for null before moving or closing it.
       				cursor = getByID(sqlDB, ConID);
       			} catch (Exception e) {
       				throw e;
       			}
       		}
       		return cursor;
		 } catch (Exception e) {
     		throw e;
     	}
	 }
}

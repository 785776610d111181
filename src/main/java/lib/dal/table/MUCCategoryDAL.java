/*
 * Moves MUCCategory records between SQLite rows, model objects and XML, and leaves the SQL itself
 * to DBMUCCategoryDAL. Every database method first checks Debug.DB. When it is false, writes
 * return defeat(1) and reads return an empty list or null without touching the database. A model
 * holds each column twice: the underscored fields keep the values as loaded, and the plain fields
 * hold the edited values. update and getXMLByModel send only the columns where the two differ. The
 * overloads without a database argument get one from DataBase.sqlHelper, and the write overloads
 * run inside a transaction that is committed only when the returned Result has State true.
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
import lib.model.table.MUCCategory;
import lib.model.table.MUCCategoryHandler;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * All members are static and keep no state of their own; each overload pair shares one body, with
 * the no-database overload opening the connection and delegating.
 */
public class MUCCategoryDAL {

	// ////////////////////////////////////////////
	// 方法名称：insert
	// 功能描述：添加记录
	// 输 入 值：SQLiteDatabase sqlDB,MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result insert(SQLiteDatabase sqlDB, MUCCategory model)
			throws Exception {
		try {
			Result rs;
			if (Debug.DB) {

				// Only the plain (edited) fields are passed, and MU_ID is not among them, so the
				// ID of the new row is decided inside DBMUCCategoryDAL.insert rather than taken
				// from the model.
				int intResult = DBMUCCategoryDAL.insert(sqlDB, model.MU_PID,
						model.MU_Name, model.MU_Code, model.MU_Desc,
						model.MU_Priority, model.MU_AppendTime,
						model.MU_AppendIP, model.MU_AppendMAC,
						model.MU_AppendUserID, model.MU_ModifyTime,
						model.MU_ModifyIP, model.MU_ModifyMAC,
						model.MU_ModifyUserID, model.MU_Inure, model.MU_Effect);

				// A positive count from the insert counts as success and is passed on to
				// success_4; zero or a negative value becomes defeat(100).
				if (intResult > 0) {
					rs = MyResultDAL.success_4(intResult, "添加记录成功");
				} else {
					rs = MyResultDAL.defeat(100);
				}

			} else {
				// With Debug.DB off, no statement is run and the caller gets defeat(1).
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：insert
	// 功能描述：添加记录
	// 输 入 值：MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result insert(MUCCategory model) throws Exception {
		try {
			Result rs;
			if (Debug.DB) {
				// Wraps the database-taking overload in its own transaction so a failed insert
				// leaves nothing behind.
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

				try {
					sqlDB.beginTransaction();
					rs = insert(sqlDB, model);
					// The transaction is marked successful only for a Result with State true; a
					// failed Result falls through to endTransaction without the mark, so SQLite
					// rolls the work back.
					if (rs.State) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					// endTransaction sits in finally, so it runs both after a failed Result and
					// after an exception. In both cases the transaction ends without being
					// committed before any exception is rethrown.
					sqlDB.endTransaction();

				}
			} else {
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：delete
	// 功能描述：根据编号删除记录
	// 输 入 值：SQLiteDatabase sqlDB,MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result delete(SQLiteDatabase sqlDB, MUCCategory model)
			throws Exception {
		try {
			Result rs;
			if (Debug.DB) {

				// Deletes by _MU_ID, the ID as read from the cursor, not by MU_ID; a model that
				// was never loaded through getFromCursor must have _MU_ID set by the caller.
				int intResult = DBMUCCategoryDAL.deleteByID(sqlDB,
						model._MU_ID);
				if (intResult > 0) {
					rs = MyResultDAL.success_4(intResult, "删除记录成功");
				} else {
					rs = MyResultDAL.defeat(100);
				}
			} else {
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：delete
	// 功能描述：根据编号删除记录
	// 输 入 值：MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result delete(MUCCategory model) throws Exception {
		try {
			Result rs;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

				try {
					sqlDB.beginTransaction();
					rs = delete(sqlDB, model);
					if (rs.State) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();

				}
			} else {
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：update
	// 功能描述：根据编号修改记录
	// 输 入 值：SQLiteDatabase sqlDB, MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result update(SQLiteDatabase sqlDB, MUCCategory model)
			throws Exception {
		try {
			Result rs;
			if (Debug.DB) {
				String strPID = null;
				// Each column is compared loaded-versus-current, and an unchanged column stays
				// null so updateByID leaves it out. The underscored field is the receiver of
				// equals, so it must be non-null or a NullPointerException is thrown. Example: a
				// model loaded with MU_Name "A" and edited to "B" gives strName "B" and null for
				// the other fourteen columns.
				if (!model._MU_PID.equals(model.MU_PID)) {
					strPID = model.MU_PID;
				}
				String strName = null;
				if (!model._MU_Name.equals(model.MU_Name)) {
					strName = model.MU_Name;
				}
				String strCode = null;
				if (!model._MU_Code.equals(model.MU_Code)) {
					strCode = model.MU_Code;
				}
				String strDesc = null;
				if (!model._MU_Desc.equals(model.MU_Desc)) {
					strDesc = model.MU_Desc;
				}
				String strPriority = null;
				if (!model._MU_Priority.equals(model.MU_Priority)) {
					strPriority = model.MU_Priority;
				}
				String strAppendTime = null;
				if (!model._MU_AppendTime.equals(model.MU_AppendTime)) {
					strAppendTime = model.MU_AppendTime;
				}
				String strAppendIP = null;
				if (!model._MU_AppendIP.equals(model.MU_AppendIP)) {
					strAppendIP = model.MU_AppendIP;
				}
				String strAppendMAC = null;
				if (!model._MU_AppendMAC.equals(model.MU_AppendMAC)) {
					strAppendMAC = model.MU_AppendMAC;
				}
				String strAppendUserID = null;
				if (!model._MU_AppendUserID.equals(model.MU_AppendUserID)) {
					strAppendUserID = model.MU_AppendUserID;
				}
				String strModifyTime = null;
				if (!model._MU_ModifyTime.equals(model.MU_ModifyTime)) {
					strModifyTime = model.MU_ModifyTime;
				}
				String strModifyIP = null;
				if (!model._MU_ModifyIP.equals(model.MU_ModifyIP)) {
					strModifyIP = model.MU_ModifyIP;
				}
				String strModifyMAC = null;
				if (!model._MU_ModifyMAC.equals(model.MU_ModifyMAC)) {
					strModifyMAC = model.MU_ModifyMAC;
				}
				String strModifyUserID = null;
				if (!model._MU_ModifyUserID.equals(model.MU_ModifyUserID)) {
					strModifyUserID = model.MU_ModifyUserID;
				}
				String strInure = null;
				if (!model._MU_Inure.equals(model.MU_Inure)) {
					strInure = model.MU_Inure;
				}
				String strEffect = null;
				if (!model._MU_Effect.equals(model.MU_Effect)) {
					strEffect = model.MU_Effect;
				}

				// When no column differs, no query is issued and the method reports success with a
				// count of zero.
				if (strPID == null && strName == null && strCode == null
						&& strDesc == null && strPriority == null
						&& strAppendTime == null && strAppendIP == null
						&& strAppendMAC == null && strAppendUserID == null
						&& strModifyTime == null && strModifyIP == null
						&& strModifyMAC == null && strModifyUserID == null
						&& strInure == null && strEffect == null) {
					rs = MyResultDAL.success_4(0, "记录无需修改");
				} else {

					// Rows are matched on _MU_ID, and every null argument marks a column that is
					// left unchanged.
					int intResult = DBMUCCategoryDAL.updateByID(sqlDB,
							model._MU_ID, strPID, strName, strCode, strDesc,
							strPriority, strAppendTime, strAppendIP,
							strAppendMAC, strAppendUserID, strModifyTime,
							strModifyIP, strModifyMAC, strModifyUserID,
							strInure, strEffect);

					if (intResult > 0) {
						// Success always reports a count of 1 here, whatever positive number
						// updateByID returned.
						rs = MyResultDAL.success_4(1, "修改记录成功");
					} else {
						rs = MyResultDAL.defeat(100);
					}
				}
			} else {
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：update
	// 功能描述：根据编号修改记录
	// 输 入 值：MUCCategory model
	// 返 回 值：Result
	// ////////////////////////////////////////////
	public static Result update(MUCCategory model) throws Exception {
		try {
			Result rs;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();

				try {
					sqlDB.beginTransaction();
					rs = update(sqlDB, model);
					if (rs.State) {
						sqlDB.setTransactionSuccessful();
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					sqlDB.endTransaction();

				}
			} else {
				rs = MyResultDAL.defeat(1);
			}
			return rs;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getByWhere
	// 功能描述：根据条件获取记录
	// 输 入 值：SQLiteDatabase sqlDB,Boolean blDistinct,String strWhere,String[]
	// strWheres,String strGroupBy,String strHaving,String strOrderBy,int
	// intStart,int intCount
	// 返 回 值：ArrayList<MUCCategory>
	// ////////////////////////////////////////////
	public static ArrayList<MUCCategory> getByWhere(SQLiteDatabase sqlDB,
			Boolean blDistinct, String strWhere, String[] strWheres,
			String strGroupBy, String strHaving, String strOrderBy,
			int intStart, int intCount) throws Exception {
		try {
			ArrayList<MUCCategory> models = new ArrayList<MUCCategory>();
			if (!Debug.DB) {
				return models;
			}
			// A count of -1 or any positive count runs the query; zero or any other negative value
			// returns the empty list without a query. For example, intCount 0 yields an empty
			// list, and intCount -1 passes -1 on to DBMUCCategoryDAL.getByWhere.
			if (intCount == -1 || intCount > 0) {
				Cursor cur = DBMUCCategoryDAL.getByWhere(sqlDB, blDistinct,
						strWhere, strWheres, strGroupBy, strHaving, strOrderBy,
						intStart, intCount);

				try {
					// getFromCursor advances the cursor by one row on each call and returns null
					// once moveToNext fails, so this loop reads every row of the result in order.
					while (true) {
						MUCCategory model = getFromCursor(cur);
						if (model != null) {
							models.add(model);
						} else {
							break;
						}
					}
				} finally {
					// The cursor is closed in finally so it is released even if building a model
					// throws.
					if (cur != null) {
						cur.close();
					}
				}
			}
			return models;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getByWhere
	// 功能描述：根据条件获取记录
	// 输 入 值：Boolean blDistinct,String strWhere,String[] strWheres,String
	// strGroupBy,String strHaving,String strOrderBy,int intStart,int intCount
	// 返 回 值：ArrayList<MUCCategory>
	// ////////////////////////////////////////////
	public static ArrayList<MUCCategory> getByWhere(Boolean blDistinct,
			String strWhere, String[] strWheres, String strGroupBy,
			String strHaving, String strOrderBy, int intStart, int intCount)
			throws Exception {
		try {
			// Unlike the overload that takes a database, this one returns null rather than an
			// empty list when Debug.DB is off, so callers must handle both.
			ArrayList<MUCCategory> models = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				models = getByWhere(sqlDB, blDistinct, strWhere, strWheres,
						strGroupBy, strHaving, strOrderBy, intStart, intCount);

			}
			return models;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getByID
	// 功能描述：根据编号获取记录
	// 输 入 值：SQLiteDatabase sqlDB,String ConID
	// 返 回 值：MUCCategory
	// ////////////////////////////////////////////
	public static MUCCategory getByID(SQLiteDatabase sqlDB, String ConID)
			throws Exception {
		try {
			if (!Debug.DB) {
				return null;
			}
			Cursor cur = DBMUCCategoryDAL.getByID(sqlDB, ConID);

			try {
				// Only the first row of the cursor is turned into a model; the result is null when
				// the query returns no rows.
				return getFromCursor(cur);
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getByID
	// 功能描述：根据编号获取记录
	// 输 入 值：String ConID
	// 返 回 值：MUCCategory
	// ////////////////////////////////////////////
	public static MUCCategory getByID(String ConID) throws Exception {
		try {
			MUCCategory model = null;
			if (Debug.DB) {
				SQLiteDatabase sqlDB = DataBase.sqlHelper.getReadableDatabase();
				model = getByID(sqlDB, ConID);

			}
			return model;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getFromCursor
	// 功能描述：从Cursor对象中获取本地对象
	// 输 入 值：Cursor cur
	// 返 回 值：MUCCategory
	// ////////////////////////////////////////////
	public static MUCCategory getFromCursor(Cursor cur) throws Exception {
		try {
			MUCCategory model = null;
			if (!Debug.DB) {
				return model;
			}
			// Each call consumes exactly one row, so the caller decides how many models to read;
			// at the end of the cursor the model stays null.
			if (cur.moveToNext()) {
				model = new MUCCategory();
				// 编号
				if (cur.getColumnIndex("MU_ID") >= 0) {
					// The underscored fields record the values as loaded; update and getXMLByModel
					// later compare against them to find edited columns.
					model._MU_ID = cur.getString(cur.getColumnIndex("MU_ID"));
				}
				// 父编号
				if (cur.getColumnIndex("MU_PID") >= 0) {
					model._MU_PID = cur.getString(cur.getColumnIndex("MU_PID"));
				}
				// 名称
				if (cur.getColumnIndex("MU_Name") >= 0) {
					model._MU_Name = cur.getString(cur
							.getColumnIndex("MU_Name"));
				}
				// 识别码
				if (cur.getColumnIndex("MU_Code") >= 0) {
					model._MU_Code = cur.getString(cur
							.getColumnIndex("MU_Code"));
				}
				// 描述
				if (cur.getColumnIndex("MU_Desc") >= 0) {
					model._MU_Desc = cur.getString(cur
							.getColumnIndex("MU_Desc"));
				}
				// 优先级
				if (cur.getColumnIndex("MU_Priority") >= 0) {
					model._MU_Priority = cur.getString(cur
							.getColumnIndex("MU_Priority"));
				}
				// 添加时间
				if (cur.getColumnIndex("MU_AppendTime") >= 0) {
					model._MU_AppendTime = cur.getString(cur
							.getColumnIndex("MU_AppendTime"));
				}
				// 添加终端IP
				if (cur.getColumnIndex("MU_AppendIP") >= 0) {
					model._MU_AppendIP = cur.getString(cur
							.getColumnIndex("MU_AppendIP"));
				}
				// 添加终端Mac
				if (cur.getColumnIndex("MU_AppendMAC") >= 0) {
					model._MU_AppendMAC = cur.getString(cur
							.getColumnIndex("MU_AppendMAC"));
				}
				// 添加人员编号
				if (cur.getColumnIndex("MU_AppendUserID") >= 0) {
					model._MU_AppendUserID = cur.getString(cur
							.getColumnIndex("MU_AppendUserID"));
				}
				// 修改时间
				if (cur.getColumnIndex("MU_ModifyTime") >= 0) {
					model._MU_ModifyTime = cur.getString(cur
							.getColumnIndex("MU_ModifyTime"));
				}
				// 修改终端IP
				if (cur.getColumnIndex("MU_ModifyIP") >= 0) {
					model._MU_ModifyIP = cur.getString(cur
							.getColumnIndex("MU_ModifyIP"));
				}
				// 修改终端Mac
				if (cur.getColumnIndex("MU_ModifyMAC") >= 0) {
					model._MU_ModifyMAC = cur.getString(cur
							.getColumnIndex("MU_ModifyMAC"));
				}
				// 修改人员编号
				if (cur.getColumnIndex("MU_ModifyUserID") >= 0) {
					model._MU_ModifyUserID = cur.getString(cur
							.getColumnIndex("MU_ModifyUserID"));
				}
				// 是否有效
				if (cur.getColumnIndex("MU_Inure") >= 0) {
					model._MU_Inure = cur.getString(cur
							.getColumnIndex("MU_Inure"));
				}
				// 是否生效
				if (cur.getColumnIndex("MU_Effect") >= 0) {
					model._MU_Effect = cur.getString(cur
							.getColumnIndex("MU_Effect"));
				}
				// 编号
				if (cur.getColumnIndex("MU_ID") >= 0) {
					// The plain fields get the same values as the underscored ones, so a freshly
					// loaded model shows no differences. Calling update on it unchanged issues no
					// query, and getXMLByModel emits only the id element.
					model.MU_ID = cur.getString(cur.getColumnIndex("MU_ID"));
				}
				// 父编号
				if (cur.getColumnIndex("MU_PID") >= 0) {
					model.MU_PID = cur.getString(cur.getColumnIndex("MU_PID"));
				}
				// 名称
				if (cur.getColumnIndex("MU_Name") >= 0) {
					model.MU_Name = cur
							.getString(cur.getColumnIndex("MU_Name"));
				}
				// 识别码
				if (cur.getColumnIndex("MU_Code") >= 0) {
					model.MU_Code = cur
							.getString(cur.getColumnIndex("MU_Code"));
				}
				// 描述
				if (cur.getColumnIndex("MU_Desc") >= 0) {
					model.MU_Desc = cur
							.getString(cur.getColumnIndex("MU_Desc"));
				}
				// 优先级
				if (cur.getColumnIndex("MU_Priority") >= 0) {
					model.MU_Priority = cur.getString(cur
							.getColumnIndex("MU_Priority"));
				}
				// 添加时间
				if (cur.getColumnIndex("MU_AppendTime") >= 0) {
					model.MU_AppendTime = cur.getString(cur
							.getColumnIndex("MU_AppendTime"));
				}
				// 添加终端IP
				if (cur.getColumnIndex("MU_AppendIP") >= 0) {
					model.MU_AppendIP = cur.getString(cur
							.getColumnIndex("MU_AppendIP"));
				}
				// 添加终端Mac
				if (cur.getColumnIndex("MU_AppendMAC") >= 0) {
					model.MU_AppendMAC = cur.getString(cur
							.getColumnIndex("MU_AppendMAC"));
				}
				// 添加人员编号
				if (cur.getColumnIndex("MU_AppendUserID") >= 0) {
					model.MU_AppendUserID = cur.getString(cur
							.getColumnIndex("MU_AppendUserID"));
				}
				// 修改时间
				if (cur.getColumnIndex("MU_ModifyTime") >= 0) {
					model.MU_ModifyTime = cur.getString(cur
							.getColumnIndex("MU_ModifyTime"));
				}
				// 修改终端IP
				if (cur.getColumnIndex("MU_ModifyIP") >= 0) {
					model.MU_ModifyIP = cur.getString(cur
							.getColumnIndex("MU_ModifyIP"));
				}
				// 修改终端Mac
				if (cur.getColumnIndex("MU_ModifyMAC") >= 0) {
					model.MU_ModifyMAC = cur.getString(cur
							.getColumnIndex("MU_ModifyMAC"));
				}
				// 修改人员编号
				if (cur.getColumnIndex("MU_ModifyUserID") >= 0) {
					model.MU_ModifyUserID = cur.getString(cur
							.getColumnIndex("MU_ModifyUserID"));
				}
				// 是否有效
				if (cur.getColumnIndex("MU_Inure") >= 0) {
					model.MU_Inure = cur
							.getString(cur.getColumnIndex("MU_Inure"));
				}
				// 是否生效
				if (cur.getColumnIndex("MU_Effect") >= 0) {
					model.MU_Effect = cur.getString(cur
							.getColumnIndex("MU_Effect"));
				}
			}
			return model;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getFromXML
	// 功能描述：由XML字符串获取本地对象列表
	// 输 入 值：String strXML
	// 返 回 值：ArrayList<MUCCategory>
	// ////////////////////////////////////////////
	public static ArrayList<MUCCategory> getFromXML(String strXML)
			throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser sp = factory.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId,
						String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The handler builds the list of models from SAX events during parse, so its models
			// field is complete only after reader.parse returns.
			MUCCategoryHandler handler = new MUCCategoryHandler();
			reader.setContentHandler(handler);
			StringReader sReader = new StringReader(strXML);
			InputSource inSource = new InputSource(sReader);
			reader.parse(inSource);

			// Returns the handler's own list object; a parse error is rethrown before this line is
			// reached.
			return handler.models;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ////////////////////////////////////////////
	// 方法名称：getXMLByModel
	// 功能描述：将本地对象转换成XML字符串
	// 输 入 值：MUCCategory model
	// 返 回 值：String
	// ////////////////////////////////////////////
	public static String getXMLByModel(MUCCategory model) throws Exception {
		try {
			StringBuilder strXML = new StringBuilder();

			strXML.append("<category>");
			// The id element is always written, from the loaded _MU_ID, and every value passes
			// through XMLDAL.operate before it is placed between tags.
			strXML.append("<id>" + XMLDAL.operate(model._MU_ID) + "</id>");
			// Each later element appears only when the current value differs from the loaded one.
			// Here the plain field is the receiver of equals, so it must be non-null, the reverse
			// of the precondition in update. Example: a model with only MU_Code changed produces
			// the id element, a code element and the closing tag.
			if (!model.MU_PID.equals(model._MU_PID)) {
				strXML.append("<pid>" + XMLDAL.operate(model.MU_PID) + "</pid>");
			}
			if (!model.MU_Name.equals(model._MU_Name)) {
				strXML.append("<name>" + XMLDAL.operate(model.MU_Name)
						+ "</name>");
			}
			if (!model.MU_Code.equals(model._MU_Code)) {
				strXML.append("<code>" + XMLDAL.operate(model.MU_Code)
						+ "</code>");
			}
			if (!model.MU_Desc.equals(model._MU_Desc)) {
				strXML.append("<desc>" + XMLDAL.operate(model.MU_Desc)
						+ "</desc>");
			}
			if (!model.MU_Priority.equals(model._MU_Priority)) {
				strXML.append("<priority>"
						+ XMLDAL.operate(model.MU_Priority) + "</priority>");
			}
			if (!model.MU_AppendTime.equals(model._MU_AppendTime)) {
				strXML.append("<appendtime>"
						+ XMLDAL.operate(model.MU_AppendTime) + "</appendtime>");
			}
			if (!model.MU_AppendIP.equals(model._MU_AppendIP)) {
				strXML.append("<appendip>" + XMLDAL.operate(model.MU_AppendIP)
						+ "</appendip>");
			}
			if (!model.MU_AppendMAC.equals(model._MU_AppendMAC)) {
				strXML.append("<appendmac>"
						+ XMLDAL.operate(model.MU_AppendMAC) + "</appendmac>");
			}
			if (!model.MU_AppendUserID.equals(model._MU_AppendUserID)) {
				strXML.append("<appenduserid>"
						+ XMLDAL.operate(model.MU_AppendUserID) + "</appenduserid>");
			}
			if (!model.MU_ModifyTime.equals(model._MU_ModifyTime)) {
				strXML.append("<modifytime>"
						+ XMLDAL.operate(model.MU_ModifyTime) + "</modifytime>");
			}
			if (!model.MU_ModifyIP.equals(model._MU_ModifyIP)) {
				strXML.append("<modifyip>" + XMLDAL.operate(model.MU_ModifyIP)
						+ "</modifyip>");
			}
			if (!model.MU_ModifyMAC.equals(model._MU_ModifyMAC)) {
				strXML.append("<modifymac>"
						+ XMLDAL.operate(model.MU_ModifyMAC) + "</modifymac>");
			}
			if (!model.MU_ModifyUserID.equals(model._MU_ModifyUserID)) {
				strXML.append("<modifyuserid>"
						+ XMLDAL.operate(model.MU_ModifyUserID) + "</modifyuserid>");
			}
			if (!model.MU_Inure.equals(model._MU_Inure)) {
				strXML.append("<inure>" + XMLDAL.operate(model.MU_Inure)
						+ "</inure>");
			}
			if (!model.MU_Effect.equals(model._MU_Effect)) {
				strXML.append("<effect>" + XMLDAL.operate(model.MU_Effect)
						+ "</effect>");
			}
			// The closing tag is appended unconditionally, so even an unchanged model gives a
			// well-formed category element holding just its id.
			strXML.append("</category>");
			return strXML.toString();
		} catch (Exception ex) {
			throw ex;
		}
	}
}

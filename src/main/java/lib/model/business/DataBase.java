package lib.model.business;

import lib.dal.business.SQLiteHelper;

/**
 * The helper of the local database data.db, set by Config.init.
 */
public class DataBase {
	public static SQLiteHelper sqlHelper = null;
}

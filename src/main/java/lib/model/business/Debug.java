package lib.model.business;

/**
 * DB switches the local database on: every DBMUC*DAL and MUC*DAL method does nothing while it is
 * false.
 */
public class Debug {
	public static boolean DB = true;
}

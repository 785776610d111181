/*
 * Creates and upgrades the app's SQLite database file through Android's SQLiteOpenHelper
 * callbacks. On first creation it builds four base tables, fills each by merging rows parsed from
 * a bundled XML asset, and then creates the task table. On upgrade it first requires a successful
 * backup, then runs per-table steps keyed on the old schema version, then calls a check. Every
 * step works on the SQLiteDatabase handed in by the framework and reads the static User fields for
 * audit columns and Config.asset for the XML files, so both must be set before the helper first
 * opens the database. Exceptions from any step travel up to onCreate or onUpgrade, which rethrow
 * them unchecked.
 */
package lib.dal.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lib.dal.table.DBMUCBaseDataDAL;
import lib.dal.table.DBMUCCategoryDAL;
import lib.dal.table.DBMUCConfigDAL;
import lib.dal.table.DBMUCSerialDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.dal.table.MUCBaseDataDAL;
import lib.dal.table.MUCCategoryDAL;
import lib.dal.table.MUCConfigDAL;
import lib.dal.table.MUCSerialDAL;
import lib.model.business.Config;
import lib.model.business.User;
import lib.model.table.MUCBaseData;
import lib.model.table.MUCBaseDataHandler;
import lib.model.table.MUCCategory;
import lib.model.table.MUCCategoryHandler;
import lib.model.table.MUCConfig;
import lib.model.table.MUCConfigHandler;
import lib.model.table.MUCSerial;
import lib.model.table.MUCSerialHandler;

/**
 * Extends SQLiteOpenHelper so the framework picks onCreate or onUpgrade from the version stored in
 * the file.
 */
public class SQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Passes name, factory and version straight to SQLiteOpenHelper; callers using this form
     * choose their own file and version, while the oldVersion < 3 checks below stay as they are.
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Opens "data.db" at schema version 3 with the default cursor factory. A file at version 1
     * gets onUpgrade(db, 1, 3), one at version 2 gets onUpgrade(db, 2, 3), and a missing file gets
     * onCreate. The upgrade methods act only when oldVersion is below 3, so a higher number here
     * reaches them with no step for versions 3 and up.
     */
    public SQLiteHelper(Context context)
    {
        super(context, "data.db", null, 3);
    }

    /**
     * Base tables are created before the task table. Exceptions are printed here and rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The framework runs onCreate inside a transaction, so the rethrown exception ends it
        // unsuccessfully and none of the tables or rows written here are committed; the next open
        // calls onCreate again.
        try
        {
            // Base tables come first, and a failure in any of them stops creation before initTask
            // runs.
            initBaseData(db);
            
            initTask(db);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * SQLiteOpenHelper records newVersion once this method returns without throwing. This method
     * throws when a step fails, so the version does not advance and a later open calls onUpgrade
     * again for the same versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // The backup must report a true State before any schema change runs. When it reports
            // false, no step runs and the method still returns normally, so the framework records
            // newVersion without these upgrades having been applied.
            if (DataBaseDAL.backup().State)
            {
                upgradeBaseData(db, oldVersion, newVersion);
                
                upgradeTask(db, oldVersion, newVersion);

                // The check runs only after both upgrade groups finish without throwing, and it
                // receives the same static user, IP and MAC values that are written into the audit
                // columns.
                DataBaseDAL.check(User.strUserID, User.strIP, User.strMAC);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates and fills the four base tables in a fixed order; each init method creates its table
     * before seeding it, and the first exception stops the remaining ones.
     */
    public void initBaseData(SQLiteDatabase db) throws Exception
    {
        try
        {
            initMUCBaseData(db);
            
            initMUCCategory(db);
            
            initMUCSerial(db);
            
            initMUCConfig(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void initMUCBaseData(SQLiteDatabase db) throws Exception
    {
        try
        {
            // The table must exist before initMUCBaseDataData inserts into it, so create runs
            // first.
            DBMUCBaseDataDAL.create(db);
            
            initMUCBaseDataData(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Seeds the base-data table in two passes. First it inserts a block of identical placeholder
     * rows, then it merges the rows parsed from the XML asset. A parsed row whose MU_ID is already
     * stored has its content columns overwritten and is updated; any other row is inserted with
     * audit columns taken from User and the fixed timestamp.
     */
    public void initMUCBaseDataData(SQLiteDatabase db) throws Exception
    {
        try
        {
            final String xml = "xml/cbasedata.xml";
            // One model object is reused for every placeholder insert below, so all of them carry
            // the same empty text fields, priority "99" and flags "0".
            MUCBaseData model = new MUCBaseData();
            model.MU_PID = "";
            model.MU_Name = "";
            model.MU_Code = "";
            model.MU_Desc = "";
            model.MU_URL = "";
            model.MU_Image = "";
            model.MU_Priority = "99";
            model.MU_AppendUserID = User.strUserID;
            model.MU_AppendIP = User.strIP;
            model.MU_AppendMAC = User.strMAC;
            model.MU_AppendTime = "2012/01/01 00:00:00";
            model.MU_ModifyUserID = User.strUserID;
            model.MU_ModifyIP = User.strIP;
            model.MU_ModifyMAC = User.strMAC;
            model.MU_ModifyTime = "2012/01/01 00:00:00";
            model.MU_Inure = "0";
            model.MU_Effect = "0";
            int i = 0;
            // Inserts the same model 100 times; the loop index is then reused as the index into
            // the parsed list.
            for (i = 0; i < 100; i++)
            {
                MUCBaseDataDAL.insert(db, model);
            }
            MUCBaseDataHandler xmlHandler = new MUCBaseDataHandler();
            InputStream is = null;
            is = Config.asset.open(xml);
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                sp.parse(is, xmlHandler);
            }
            catch (Exception e)
            {
            }
            finally
            {
                // Closes the asset stream whether or not parsing succeeded, before the parsed
                // models are read.
                is.close();
            }
            MUCBaseData modelTMP;
            MUCBaseData MUCBaseData_T;
            for (i = 0; i < xmlHandler.models.size(); i++)
            {
                modelTMP = xmlHandler.models.get(i);
                // Looks up the stored row by the XML MU_ID. If that id matches an existing row,
                // including one of the placeholders inserted above, the row is updated instead of
                // a new one being inserted.
                MUCBaseData_T = MUCBaseDataDAL
                        .getByID(db, modelTMP.MU_ID);
                if (MUCBaseData_T != null)
                {
                    // Only content columns are copied; the stored row keeps its own append and
                    // modify audit values, so an update leaves those columns as they were.
                    MUCBaseData_T.MU_PID = modelTMP.MU_PID;
                    MUCBaseData_T.MU_Name = modelTMP.MU_Name;
                    MUCBaseData_T.MU_Code = modelTMP.MU_Code;
                    MUCBaseData_T.MU_Desc = modelTMP.MU_Desc;
                    MUCBaseData_T.MU_URL = modelTMP.MU_URL;
                    MUCBaseData_T.MU_Image = modelTMP.MU_Image;
                    MUCBaseData_T.MU_Priority = modelTMP.MU_Priority;
                    MUCBaseData_T.MU_Inure = modelTMP.MU_Inure;
                    MUCBaseData_T.MU_Effect = modelTMP.MU_Effect;
                    MUCBaseDataDAL.update(db, MUCBaseData_T);
                }
                else
                {
                    // A parsed row whose MU_ID equals this literal marker is skipped only when no
                    // stored row has that id; the check comes after the lookup, so a stored row
                    // with that id would still be updated.
                    if (modelTMP.MU_ID.equals("主键"))
                    {
                        continue;
                    }
                    // New rows take the current static user, IP and MAC, with both timestamps set
                    // to the same fixed literal.
                    modelTMP.MU_AppendUserID = User.strUserID;
                    modelTMP.MU_AppendIP = User.strIP;
                    modelTMP.MU_AppendMAC = User.strMAC;
                    modelTMP.MU_AppendTime = "2012/01/01 00:00:00";
                    modelTMP.MU_ModifyUserID = User.strUserID;
                    modelTMP.MU_ModifyIP = User.strIP;
                    modelTMP.MU_ModifyMAC = User.strMAC;
                    modelTMP.MU_ModifyTime = "2012/01/01 00:00:00";

                    MUCBaseDataDAL.insert(db, modelTMP);
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void initMUCCategory(SQLiteDatabase db) throws Exception
    {
        try
        {
            // Same create-then-seed order as the base-data table.
            DBMUCCategoryDAL.create(db);
            
            initMUCCategoryData(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Follows the same merge as initMUCBaseDataData for the category table, copying PID, name,
     * code, description, priority and the two flags on update.
     */
    public void initMUCCategoryData(SQLiteDatabase db) throws Exception
    {
        try
        {
            final String xml = "xml/ccategory.xml";
            MUCCategory model = new MUCCategory();
            model.MU_PID = "";
            model.MU_Name = "";
            model.MU_Code = "";
            model.MU_Desc = "";
            model.MU_Priority = "99";
            model.MU_AppendUserID = User.strUserID;
            model.MU_AppendIP = User.strIP;
            model.MU_AppendMAC = User.strMAC;
            model.MU_AppendTime = "2012/01/01 00:00:00";
            model.MU_ModifyUserID = User.strUserID;
            model.MU_ModifyIP = User.strIP;
            model.MU_ModifyMAC = User.strMAC;
            model.MU_ModifyTime = "2012/01/01 00:00:00";
            model.MU_Inure = "0";
            model.MU_Effect = "0";
            int i = 0;
            for (i = 0; i < 0; i++)
            {
                MUCCategoryDAL.insert(db, model);
            }
            MUCCategoryHandler xmlHandler = new MUCCategoryHandler();
            InputStream is = null;
            is = Config.asset.open(xml);
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                sp.parse(is, xmlHandler);
            }
            catch (Exception e)
            {
            }
            finally
            {
                is.close();
            }
            MUCCategory modelTMP;
            MUCCategory MUCCategory_T;
            for (i = 0; i < xmlHandler.models.size(); i++)
            {
                modelTMP = xmlHandler.models.get(i);
                // Example: if the XML holds ids A and B and only A is stored, A gets its content
                // columns overwritten and B is inserted with fresh audit values.
                MUCCategory_T = MUCCategoryDAL.getByID(db, modelTMP.MU_ID);
                if (MUCCategory_T != null)
                {
                    MUCCategory_T.MU_PID = modelTMP.MU_PID;
                    MUCCategory_T.MU_Name = modelTMP.MU_Name;
                    MUCCategory_T.MU_Code = modelTMP.MU_Code;
                    MUCCategory_T.MU_Desc = modelTMP.MU_Desc;
                    MUCCategory_T.MU_Priority = modelTMP.MU_Priority;
                    MUCCategory_T.MU_Inure = modelTMP.MU_Inure;
                    MUCCategory_T.MU_Effect = modelTMP.MU_Effect;
                    MUCCategoryDAL.update(db, MUCCategory_T);
                }
                else
                {
                    // Same marker skip as the base-data merge, applied only after the lookup found
                    // nothing.
                    if (modelTMP.MU_ID.equals("主键"))
                    {
                        continue;
                    }
                    modelTMP.MU_AppendUserID = User.strUserID;
                    modelTMP.MU_AppendIP = User.strIP;
                    modelTMP.MU_AppendMAC = User.strMAC;
                    modelTMP.MU_AppendTime = "2012/01/01 00:00:00";
                    modelTMP.MU_ModifyUserID = User.strUserID;
                    modelTMP.MU_ModifyIP = User.strIP;
                    modelTMP.MU_ModifyMAC = User.strMAC;
                    modelTMP.MU_ModifyTime = "2012/01/01 00:00:00";

                    MUCCategoryDAL.insert(db, modelTMP);
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void initMUCSerial(SQLiteDatabase db) throws Exception
    {
        try
        {
            // Create-then-seed, as for the other base tables.
            DBMUCSerialDAL.create(db);
            
            initMUCSerialData(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Same merge for the serial table, where an update copies only MU_Type, MU_Value and the two
     * flags and leaves the stored row's audit columns untouched.
     */
    public void initMUCSerialData(SQLiteDatabase db) throws Exception
    {
        try
        {
            final String xml = "xml/cserial.xml";
            MUCSerial model = new MUCSerial();
            model.MU_Type = "";
            model.MU_Value = "";
            model.MU_AppendUserID = User.strUserID;
            model.MU_AppendIP = User.strIP;
            model.MU_AppendMAC = User.strMAC;
            model.MU_AppendTime = "2012/01/01 00:00:00";
            model.MU_ModifyUserID = User.strUserID;
            model.MU_ModifyIP = User.strIP;
            model.MU_ModifyMAC = User.strMAC;
            model.MU_ModifyTime = "2012/01/01 00:00:00";
            model.MU_Inure = "0";
            model.MU_Effect = "0";
            int i = 0;
            for (i = 0; i < 0; i++)
            {
                MUCSerialDAL.insert(db, model);
            }
            MUCSerialHandler xmlHandler = new MUCSerialHandler();
            InputStream is = null;
            is = Config.asset.open(xml);
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                sp.parse(is, xmlHandler);
            }
            catch (Exception e)
            {
            }
            finally
            {
                is.close();
            }
            MUCSerial modelTMP;
            MUCSerial MUCSerial_T;
            for (i = 0; i < xmlHandler.models.size(); i++)
            {
                modelTMP = xmlHandler.models.get(i);
                // Matching is by MU_ID alone, so when an id is already stored and appears twice in
                // the XML, both entries update that row in turn and the later values remain.
                MUCSerial_T = MUCSerialDAL.getByID(db, modelTMP.MU_ID);
                if (MUCSerial_T != null)
                {
                    MUCSerial_T.MU_Type = modelTMP.MU_Type;
                    MUCSerial_T.MU_Value = modelTMP.MU_Value;
                    MUCSerial_T.MU_Inure = modelTMP.MU_Inure;
                    MUCSerial_T.MU_Effect = modelTMP.MU_Effect;
                    MUCSerialDAL.update(db, MUCSerial_T);
                }
                else
                {
                    if (modelTMP.MU_ID.equals("主键"))
                    {
                        continue;
                    }
                    modelTMP.MU_AppendUserID = User.strUserID;
                    modelTMP.MU_AppendIP = User.strIP;
                    modelTMP.MU_AppendMAC = User.strMAC;
                    modelTMP.MU_AppendTime = "2012/01/01 00:00:00";
                    modelTMP.MU_ModifyUserID = User.strUserID;
                    modelTMP.MU_ModifyIP = User.strIP;
                    modelTMP.MU_ModifyMAC = User.strMAC;
                    modelTMP.MU_ModifyTime = "2012/01/01 00:00:00";

                    MUCSerialDAL.insert(db, modelTMP);
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void initMUCConfig(SQLiteDatabase db) throws Exception
    {
        try
        {
            // Create-then-seed, as for the other base tables.
            DBMUCConfigDAL.create(db);
            
            initMUCConfigData(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Same merge for the config table; before the merge it inserts two identical placeholder rows
     * with empty type and value.
     */
    public void initMUCConfigData(SQLiteDatabase db) throws Exception
    {
        try
        {
            final String xml = "xml/cconfig.xml";
            MUCConfig model = new MUCConfig();
            model.MU_Type = "";
            model.MU_Value = "";
            model.MU_AppendUserID = User.strUserID;
            model.MU_AppendIP = User.strIP;
            model.MU_AppendMAC = User.strMAC;
            model.MU_AppendTime = "2012/01/01 00:00:00";
            model.MU_ModifyUserID = User.strUserID;
            model.MU_ModifyIP = User.strIP;
            model.MU_ModifyMAC = User.strMAC;
            model.MU_ModifyTime = "2012/01/01 00:00:00";
            model.MU_Inure = "0";
            model.MU_Effect = "0";
            int i = 0;
            // Two inserts of the shared model; the index is then reused for the parsed list.
            for (i = 0; i < 2; i++)
            {
                MUCConfigDAL.insert(db, model);
            }
            MUCConfigHandler xmlHandler = new MUCConfigHandler();
            InputStream is = null;
            is = Config.asset.open(xml);
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                // The handler fills its models list during parse, and the merge loop below reads
                // that list after the stream is closed.
                sp.parse(is, xmlHandler);
            }
            catch (Exception e)
            {
            }
            finally
            {
                is.close();
            }
            MUCConfig modelTMP;
            MUCConfig MUCConfig_T;
            for (i = 0; i < xmlHandler.models.size(); i++)
            {
                modelTMP = xmlHandler.models.get(i);
                // Lookup, update and insert follow the same rules as the serial table, since both
                // models carry type and value rather than name and code.
                MUCConfig_T = MUCConfigDAL.getByID(db, modelTMP.MU_ID);
                if (MUCConfig_T != null)
                {
                    MUCConfig_T.MU_Type = modelTMP.MU_Type;
                    MUCConfig_T.MU_Value = modelTMP.MU_Value;
                    MUCConfig_T.MU_Inure = modelTMP.MU_Inure;
                    MUCConfig_T.MU_Effect = modelTMP.MU_Effect;
                    MUCConfigDAL.update(db, MUCConfig_T);
                }
                else
                {
                    if (modelTMP.MU_ID.equals("主键"))
                    {
                        continue;
                    }
                    modelTMP.MU_AppendUserID = User.strUserID;
                    modelTMP.MU_AppendIP = User.strIP;
                    modelTMP.MU_AppendMAC = User.strMAC;
                    modelTMP.MU_AppendTime = "2012/01/01 00:00:00";
                    modelTMP.MU_ModifyUserID = User.strUserID;
                    modelTMP.MU_ModifyIP = User.strIP;
                    modelTMP.MU_ModifyMAC = User.strMAC;
                    modelTMP.MU_ModifyTime = "2012/01/01 00:00:00";

                    MUCConfigDAL.insert(db, modelTMP);
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }
    

    /**
     * Task tables are grouped here so onCreate can create them after the base tables; only the
     * task-spot table is created.
     */
    public void initTask(SQLiteDatabase db) throws Exception
    {
        try
        {
            initMUCTaskSpot(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void initMUCTaskSpot(SQLiteDatabase db) throws Exception
    {
        try
        {
            // Create must precede the seed step, matching the order used by the version-1 branch
            // of upgradeMUCTaskSpot.
            DBMUCTaskSpotDAL.create(db);
            
            initMUCTaskSpotData(db);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Adds no rows, so the task-spot table starts empty both on fresh creation and when it is
     * created during an upgrade from version 1.
     */
    public void initMUCTaskSpotData(SQLiteDatabase db) throws Exception
    {
    }

    /**
     * Runs the four base-table upgrades in the same order as initBaseData. The first exception
     * stops the rest and reaches onUpgrade, which rethrows it so the version is not advanced.
     */
    public void upgradeBaseData(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            upgradeMUCBaseData(db, oldVersion, newVersion);
            
            upgradeMUCCategory(db, oldVersion, newVersion);
            
            upgradeMUCSerial(db, oldVersion, newVersion);
            
            upgradeMUCConfig(db, oldVersion, newVersion);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void upgradeMUCBaseData(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            // Only databases older than version 3 are affected; for oldVersion 3 or higher the
            // method returns without reading the asset.
            if (oldVersion < 3)
            {
                final String xml = "xml/cbasedata.xml";
                MUCBaseDataHandler xmlHandler = new MUCBaseDataHandler();
                InputStream is = null;
                is = Config.asset.open(xml);
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    sp.parse(is, xmlHandler);
                }
                catch (Exception e)
                {
                    // Returning here skips the outer rethrow, so a parse error ends this step
                    // without an exception and onUpgrade carries on with the next table. The
                    // finally block still closes the stream first.
                    return;
                }
                finally
                {
                    is.close();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void upgradeMUCCategory(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            // Same version gate as upgradeMUCBaseData, here for the category asset.
            if (oldVersion < 3)
            {
                final String xml = "xml/ccategory.xml";
                MUCCategoryHandler xmlHandler = new MUCCategoryHandler();
                InputStream is = null;
                is = Config.asset.open(xml);
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    sp.parse(is, xmlHandler);
                }
                catch (Exception e)
                {
                    // As in the base-data step, the finally block runs before this return, and the
                    // caller goes on to the serial table.
                    return;
                }
                finally
                {
                    is.close();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void upgradeMUCSerial(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            // Same version gate, for the serial asset.
            if (oldVersion < 3)
            {
                final String xml = "xml/cserial.xml";
                MUCSerialHandler xmlHandler = new MUCSerialHandler();
                InputStream is = null;
                is = Config.asset.open(xml);
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    sp.parse(is, xmlHandler);
                }
                catch (Exception e)
                {
                    // The finally close runs before returning, and upgradeBaseData then continues
                    // with the config table.
                    return;
                }
                finally
                {
                    is.close();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void upgradeMUCConfig(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            // Same version gate, for the config asset; this is the last base-table step before the
            // task tables.
            if (oldVersion < 3)
            {
                final String xml = "xml/cconfig.xml";
                MUCConfigHandler xmlHandler = new MUCConfigHandler();
                InputStream is = null;
                is = Config.asset.open(xml);
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    sp.parse(is, xmlHandler);
                }
                catch (Exception e)
                {
                    // Returning after the finally close lets upgradeBaseData finish normally, so
                    // onUpgrade moves on to upgradeTask.
                    return;
                }
                finally
                {
                    is.close();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Runs after every base-table step has returned; an exception here reaches onUpgrade before
     * the check call.
     */
    public void upgradeTask(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            upgradeMUCTaskSpot(db, oldVersion, newVersion);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public void upgradeMUCTaskSpot(SQLiteDatabase db, int oldVersion,
            int newVersion) throws Exception
    {
        try
        {
            // Worked cases: oldVersion 1 takes the first branch and creates the table from
            // scratch, oldVersion 2 takes the second branch and adds one column, and oldVersion 3
            // or higher does nothing.
            if (oldVersion < 3)
            {
                if (oldVersion < 2)
                {
                    // Databases below version 2 get the task-spot table created whole here rather
                    // than altered, then pass through the same seed step as onCreate.
                    DBMUCTaskSpotDAL.create(db);
                    
                    initMUCTaskSpotData(db);
                }
                else if (oldVersion < 3)
                {
                    // Reached only for oldVersion 2, since lower values take the first branch and
                    // the outer test already limits values to below 3.
                    String SqlText = "";
                    SqlText = SqlText + "alter table MU_CTaskSpot add ";
                    SqlText = SqlText + "MU_Config text DEFAULT NULL ";
                    SqlText = SqlText + ";";

                    // Adds the MU_Config text column with a NULL default, so existing task-spot
                    // rows read NULL in it. SQLite rejects adding a column that already exists, so
                    // this must run only once per database; the oldVersion gate keeps it to that
                    // once after the framework records the new version.
                    db.execSQL(SqlText);
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }
}

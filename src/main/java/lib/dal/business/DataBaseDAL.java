/*
 * Backs up, deletes and checks the app database file databases/data.db. Each overload without a
 * context uses Config.context. A backup without a file name uses a timestamp, and the copy goes to
 * external storage under Global.strFilePath as name plus ".db". Each method catches every
 * exception and returns it as a MyResult, so callers read failure from the result instead of a
 * throw.
 */
package lib.dal.business;

import android.content.Context;
import android.os.Environment;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.model.Result;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Config;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;

public final class DataBaseDAL 
{	
	public static Result backup()
    {
		Result result;
        try
        {
            // Config.context must already be set, or the exception is returned as the result.
            result = backup(Config.context);
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->backup", ex);
        }
        return result;
    }
	
	public static Result backup(String strFileName)
    {
		Result result;
        try
        {
            result = backup(Config.context, strFileName);
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->backup", ex);
        }
        return result;
    }
	
	public static Result backup(Context context)
    {
		Result result;
        try
        {
        	// The pattern gives a 14-digit name down to the second in the default time zone, so
        	// two backups within one second get the same name.
        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        	result = backup(context, df.format(new Date()));
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->backup", ex);
        }
        return result;
    }
	
    public static Result backup(Context context, String strFileName)
    {
    	Result result;
        try
        {
        	// When external storage is not mounted, nothing is copied and the method returns
        	// defeat with code 1.
        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        	{
		    	// getFilesDir().getParentFile() is the app's private data directory, which holds
		    	// the databases folder.
		    	File fDataBase = new File(context.getFilesDir().getParentFile().toString()
		        	+ File.separator + "databases" + File.separator + "data.db");
		        
		        File fTMP = new File(Environment.getExternalStorageDirectory().toString() + Global.strFilePath);
		        // mkdirs also creates any missing parent folders; its return value is not checked.
		        if (!fTMP.exists())
		        	fTMP.mkdirs();
		        
		        // Global.strFilePath is joined directly to the storage root and the file name, so
		        // it needs a leading and trailing separator for a valid path.
		        File fDataBaseBackupFile = new File(Environment.getExternalStorageDirectory().toString() 
			        + Global.strFilePath + strFileName + ".db");		        
		        FileDAL.copy(fDataBase, fDataBaseBackupFile);
		        
		        result = MyResultDAL.success_2();
        	}
        	else
        	{
        		// The message means "SD card not inserted".
        		result = MyResultDAL.defeat(1, "未插入SD卡！");
        	}
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->backup", ex);
        }
        return result;
    }
    
    public static Result clear()
    {
    	Result result;
        try
        {
            result = clear(Config.context);
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->clear", ex);
        }
        return result;
    }
    
    public static Result clear(Context context)
    {
    	Result result;
        try
        {
        	File fDataBase = new File(context.getFilesDir().getParentFile().toString()
	        	+ File.separator + "databases" + File.separator + "data.db");
	        
	        // delete() returns false when the file does not exist or cannot be removed, and that
	        // gives defeat with code 1.
	        result = fDataBase.delete() ? MyResultDAL.success_2() : MyResultDAL.defeat(1);
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->clear", ex);
        }
        return result;
    }
    
    public static Result check(String strUserID, String strIP, String strMAC)
    {
    	Result result;
        try
        {
            result = check(strUserID, strIP, strMAC, Config.context);
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->check", ex);
        }
        return result;
    }
    
    public static Result check(String strUserID, String strIP, String strMAC, Context context)
    {
    	MyResult result;
        try
        {
            // The arguments are ignored; this always reports success_2 unless building the result
            // throws.
            result = MyResultDAL.success_2();
        }
        catch(Exception ex)
        {
        	result = new MyResult("DataBaseDAL->check", ex);
        }
        return result;
    }
}

/*
 * Reports whether this app is running by scanning the running services the system lists, up to
 * 1000 of them. It returns true as soon as one belongs to this app's package.
 */
package lib.dal.business;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public final class ActivityDAL 
{
	public static boolean isRunning(Context context)
	{
		boolean isAppRunning = false;
		
	    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	// This is the largest number of running services requested in one call.
    	int intGetTastCounter = 1000;  
	    List<RunningServiceInfo> mRunningService = mActivityManager.getRunningServices(intGetTastCounter);  
	    
	    for (RunningServiceInfo amService : mRunningService)
	    {
	        // A failure on one entry is swallowed and the scan moves on to the next service.
	        try
	        {
	            // A compareTo result of 0 means the service's package equals this app's package
	            // name as resolved through PackageManager.
	            if (amService.service.getPackageName().compareTo(context.getPackageManager()
            		.getPackageInfo(context.getPackageName(), 0).packageName) == 0)
	            {
	            	isAppRunning = true;
	            	break;
	            } 
	        } 
	        catch(Exception ex) {}
	    }
	    
	    return isAppRunning;
	}
}

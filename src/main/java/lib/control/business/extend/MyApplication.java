/*
 * Holds one process-wide MyApplication, created on the first getInstance call. It keeps weak
 * references to registered activities, so the list does not keep them alive. addActivity registers
 * each activity once, and exit finishes every still-live activity before ending the process.
 */
package lib.control.business.extend;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application
{ 
	private static MyApplication instance = null;
	
	public List<WeakReference<MyActivity>> activitys = null;
	
	private MyApplication()
	{
		activitys = new LinkedList<WeakReference<MyActivity>>();
	} 

	public static MyApplication getInstance()
	{
		if (instance == null)
		{
			instance = new MyApplication();
		}

		return instance;
	}
	
	
	public void addActivity(MyActivity ac)
	{
		if ((activitys != null) && (activitys.size() > 0))
		{
			//列表中存放的是弱引用，需按引用的对象查重
			boolean exists = false;
			
			for (WeakReference<MyActivity> weakReference : activitys)
			{
				if ((weakReference != null) && (weakReference.get() == ac))
				{
					exists = true;
					break;
				}
			}
			
			if (exists == false)
			{
				activitys.add(new WeakReference<MyActivity>(ac));
			}
		}
		else
		{
			// An empty list needs no duplicate scan.
			activitys.add(new WeakReference<MyActivity>(ac));
		}
	}
	
	public void exit()
	{
		//退出应用程序
		
		if ((activitys != null) && (activitys.size() > 0))
		{
			Iterator<WeakReference<MyActivity>> iterator = activitys.iterator();
			
			while (iterator.hasNext())
			{
				WeakReference<MyActivity> weakReference = iterator.next();
				
				if (weakReference != null)
				{
					// A failure while finishing one activity is swallowed, so the remaining
					// activities are still processed.
					try
					{
						if (weakReference.get() == null)
						{
							// Removing through the iterator drops references whose activity was
							// already collected without a concurrent modification error.
							iterator.remove();
						}
						else
						{
							weakReference.get().finish();
						}
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
		
		// Ends the process whether or not every finish call succeeded.
		System.exit(0);
	}
}

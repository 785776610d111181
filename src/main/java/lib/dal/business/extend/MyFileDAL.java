/*
 * Fetches bytes for a URL or local path through a disk cache on external storage, keyed by the
 * URL's host and path with a .tmp suffix. get returns the bytes, reading the cached copy when
 * present and otherwise downloading and then writing it. preget does the same download-and-store
 * but returns the cached file's path instead of its bytes. Both keep cache paths inside the cache
 * root via isInside, and both report -1 to the obtainer before a network fetch.
 */
package lib.dal.business.extend;

import android.content.Context;
import android.os.Environment;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.NetDAL;
import com.cj5260.common.model.file.FileObtainer;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import lib.model.business.Global;

public class MyFileDAL extends ImageDAL
{		
	public static byte[] get(Context context, String strURL, FileObtainer obtainer)throws Exception
	{							
		byte[] byte_data;
		
		try
		{
			if(strURL.startsWith("http://") || strURL.startsWith("https://"))
			{
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				{
					//cached copy lives under external storage, mirroring the URL's host and path
				    String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
				    
					String strPath = strURL.substring(0, strURL.lastIndexOf( "/" )+ "/".length());
					strPath =strPath.replace("http://", "").replace("https://", "");		
					strPath =strPath.replace("/", File.separator);			
									
					String strFile = strURL.substring(strURL.lastIndexOf( "/" )+ "/".length()) + ".tmp";					
					
					File ff = new File(strStartPath + strPath + strFile);
					// Paths whose canonical form leaves the cache root, for example through ..
					// segments, are fetched directly and never written to disk.
					if(!isInside(strStartPath, strStartPath + strPath + strFile))
					{
						byte_data = FileDAL.get(strURL, obtainer);
					}
					else if(ff.exists())
					{
						byte_data = FileDAL.read( strStartPath + strPath + strFile);				
					}
					else
					{
						if(obtainer != null)
						{
							// -1 goes to the obtainer before the connectivity check and download
							// begin.
							obtainer.OnUpdate(-1);
						}
						
						if(!NetDAL.detect( context ))
						{	
							// No connectivity surfaces as UnknownHostException rather than as a
							// null result.
							throw new UnknownHostException();
						}
						
						byte_data = FileDAL.get(strURL, obtainer);
						if(byte_data != null)
						{
							File f = new File(strStartPath + strPath);
				            if(!f.exists())
				            {
				            	// Creates the whole mirrored directory chain so the write below
				            	// has a parent directory.
				            	f.mkdirs();
				            }
				            
				            FileDAL.write( strStartPath + strPath + strFile, byte_data);
						}	            
					}		
					
					
		            
				}
				else
				{
					// Without mounted storage nothing is cached, so every call downloads again.
					byte_data = FileDAL.get(strURL, obtainer);				
				}
				
				
			}
			else
			{
				byte_data = FileDAL.read( strURL);
			}	
		}
		catch(Exception e )
		{
			throw e;
		}	
			
		return byte_data;
	}		
	
	
	
	
	
	public static String preget(Context context, String strURL, FileObtainer obtainer)throws Exception
	{							
		try
		{
			if(strURL.startsWith("http://"))
			{
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				{
					//cached copy lives under external storage, mirroring the URL's host and path
				    String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
				    
					String strPath = strURL.substring(0, strURL.lastIndexOf( "/" )+ "/".length());
					strPath =strPath.replace("http://", "").replace("https://", "");		
					strPath =strPath.replace("/", File.separator);			
									
					String strFile = strURL.substring(strURL.lastIndexOf( "/" )+ "/".length()) + ".tmp";					
					
					File ff = new File(strStartPath + strPath + strFile);
					if(!isInside(strStartPath, strStartPath + strPath + strFile))
					{
						// An empty string means no cached path is available: the path escapes the
						// root, the download returned null, or storage is unmounted.
						return "";
					}
					else if(ff.exists())
					{
						return strStartPath + strPath + strFile;				
					}
					else
					{
						if(obtainer != null)
						{
							obtainer.OnUpdate(-1);
						}
						
						if(!NetDAL.detect( context ))
						{	
							throw new UnknownHostException();
						}
						
						byte[] byte_data = FileDAL.get(strURL, obtainer);
						if(byte_data != null)
						{
							File f = new File(strStartPath + strPath);
				            if(!f.exists())
				            {
				            	f.mkdirs();
				            }
				            
				            FileDAL.write( strStartPath + strPath + strFile, byte_data);
				            return strStartPath + strPath + strFile;
						}	          
						else
						{
							return "";
						}
				            
					}		
					
					
		            
				}	
				else
				{
					return "";
				}		
							
			}			
		}
		catch(Exception e )
		{
			throw e;
		}	
		
		
		return strURL;		
	}	
	
	/**
	 * Canonical paths resolve .. and symlinks; the prefix gets a trailing separator so a sibling
	 * such as /cache2 does not count as inside /cache.
	 */
	private static boolean isInside(String strBase, String strTarget) throws IOException
	{
		String strBaseCanonical = new File(strBase).getCanonicalPath();
		String strTargetCanonical = new File(strTarget).getCanonicalPath();
		String strPrefix = strBaseCanonical.endsWith(File.separator) ? strBaseCanonical : strBaseCanonical + File.separator;
		return strTargetCanonical.equals(strBaseCanonical) || strTargetCanonical.startsWith(strPrefix);
	}
}

/*
 * LRU cache of bitmaps keyed by string, with capacity and entry sizes both measured in KB.
 * Capacity comes from heap headroom (maxMemory minus totalMemory) or from an explicit KB value. A
 * trim that has to evict entries is followed by a garbage collection request.
 */
package lib.control.business.extend;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.ByteArrayOutputStream;

public class MyLruCacheForBitmap extends LruCache<String, Bitmap>
{

	public MyLruCacheForBitmap()
	{
		// Half the headroom in KB, capped at 1024: 48 MB of headroom is 49152 KB, halved to 24576,
		// so the cap of 1024 applies.
		super(((int) (((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024) / 2) < 1024 ? (int) (((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024) / 2) : 1024));
	}
	public MyLruCacheForBitmap(int rate, int max)
	{
		// Same rule with a chosen divisor and cap; a rate of zero throws ArithmeticException.
		super(((int) (((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024) / rate) < max ? (int) (((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024) / rate) : max));
	}
	public MyLruCacheForBitmap(int maxKB)
	{
		super(maxKB);
	}
	
	
	
	@Override
	protected int sizeOf(String key, Bitmap bitmap)
	{
		//默认是元素个数，我们自定义为：压缩后占用的KB数
		
		int ret = 0;

		try
		{
			if (bitmap != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// Integer division rounds down, so an image that compresses to under 1024 bytes
				// counts as 0 KB.
				ret = baos.toByteArray().length / 1024;
			}
		}
		catch (Exception ex)
		{
		}

		return ret;
	}
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
	{
		try
		{
			// No bitmap is recycled here: an evicted one may still be shown in a view, so it is left
			// to the garbage collector.
			super.entryRemoved(evicted, key, oldValue, newValue);
		}
		catch (Exception ex)
		{
		}
	}
	@Override
	public void trimToSize(int maxSize)
	{
		boolean blFlag = false;
		
		try
		{
			// Compared before the base trim runs, since afterwards the size is already within
			// maxSize.
			if (this.size() > maxSize)
			{
				blFlag = true;
			}
			else
			{
				blFlag = false;
			}
			
			super.trimToSize(maxSize);
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (blFlag)
			{
				System.gc();  //注意：触发垃圾回收，可能会导致业务有点卡，请根据自己的业务把握
			}
		}
	}
	
}

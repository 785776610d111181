/*
 * Decodes images into Android bitmaps, resizes, rotates, mirrors and recolours them, and encodes
 * them back to bytes or streams, all through static methods that share no state. Images come in as
 * a byte array, a path given to FileDAL, a stream, a raw resource or a drawable. Most overloads
 * fill in defaults and delegate to one full version. That version reads only the bounds, picks a
 * subsample factor with getInSampleSize, and then decodes. The filters copy their input to a
 * mutable ARGB_8888 bitmap and rewrite it pixel by pixel, while the bender blends overwrite and
 * return their first argument. Composite effects such as film, lomo and soft glow chain the
 * simpler filters, gradients and blends.
 */
package com.cj5260.common.dal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageDAL
{
  /**
   * Every byte-array overload ends up here. Null or empty input returns null and the decoder is
   * never called. When either target size is positive, the image is subsampled, and the requested
   * config reaches the decoder only in that branch; unscaled decodes use the decoder's default
   * config. A positive degree rotates the decoded picture into a new bitmap and recycles the
   * intermediate one, so the caller holds only the rotated result. A target of 0 means no limit on
   * that side, and a negative target counts the same as 0.
   */
  public static Bitmap getBitmap(byte[] byteArray, int degree, Bitmap.Config Bitmap_Config, int intWidth, int intHeight) throws Exception
  {
    try
    {
      Bitmap bmpTMP = null;
      if ((null != byteArray) && (byteArray.length != 0))
      {
        if ((intWidth > 0) || (intHeight > 0))
        {
          BitmapFactory.Options opts = new BitmapFactory.Options();
          // The first pass fills only outWidth and outHeight and allocates no pixels;
          // getInSampleSize needs those sizes before the real decode.
          opts.inJustDecodeBounds = true;
          BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
          opts.inPreferredConfig = Bitmap_Config;
          // Example: a 4000×3000 image with target 1000×1000 gives max(4, 3) = 4, so the decoder
          // is asked for a quarter-size image of about 1000×750.
          opts.inSampleSize = getInSampleSize(opts, intWidth, intHeight);
          // This must be reset, or the second call would again return no pixels.
          opts.inJustDecodeBounds = false;
          // Only a positive angle rotates; 0 or a negative degree decodes the image unrotated.
          if (degree > 0)
          {
            Bitmap bmpPicture = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
            try
            {
              Matrix m = new Matrix();
              m.postRotate(degree);
              // With filter true the rotated pixels are interpolated. At 90 or 270 degrees the
              // output takes the rotated bounds, so its width and height are swapped relative to
              // the decoded picture.
              bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight(), m, true);
            }
            catch (Exception ex)
            {
              throw ex;
            }
            finally
            {
              // Recycled in finally, so the unrotated pixels are freed whether the rotation
              // succeeds or throws.
              bmpPicture.recycle();
              bmpPicture = null;
            }
          }
          else
          {
            bmpTMP = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
          }
        }
        else if (degree > 0)
        {
          // Without a target size, the image is decoded at full resolution before it is rotated,
          // so the peak memory holds both full-size bitmaps.
          Bitmap bmpPicture = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
          try
          {
            Matrix m = new Matrix();
            m.postRotate(degree);
            bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight(), m, true);
          }
          catch (Exception ex)
          {
            throw ex;
          }
          finally
          {
            bmpPicture.recycle();
            bmpPicture = null;
          }
        }
        else
        {
          // A plain full-size decode; bytes the decoder cannot read give null here.
          bmpTMP = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
      }
      // Stays null when the input was null or empty.
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The full version with degree 0, so no rotation; the config matters only when a target size is
   * given.
   */
  public static Bitmap getBitmap(byte[] byteArray, Bitmap.Config Bitmap_Config, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      return getBitmap(byteArray, 0, Bitmap_Config, intWidth, intHeight);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(byte[] byteArray, int degree, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // RGB_565 is the default config here. It has no alpha channel, so in the scaled branch
      // transparent areas come out opaque.
      return getBitmap(byteArray, degree, Bitmap.Config.RGB_565, intWidth, intHeight);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(byte[] byteArray, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // No rotation and RGB_565; as above, the config takes effect only when a target size is
      // positive.
      return getBitmap(byteArray, 0, Bitmap.Config.RGB_565, intWidth, intHeight);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(byte[] byteArray, int degree)
    throws Exception
  {
    try
    {
      // Width and height 0 mean no subsampling, so only the rotation applies and the decoder's
      // default config is used.
      return getBitmap(byteArray, degree ,0, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(byte[] byteArray)
    throws Exception
  {
    try
    {
      // A plain full-size decode with no rotation.
      return getBitmap(byteArray, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(String strURI, Bitmap.Config Bitmap_Config, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // The bytes come from FileDAL.get and then take the byte-array path, so the null and empty
      // rules apply to whatever it returns.
      return getBitmap(FileDAL.get(strURI), Bitmap_Config, intWidth, intHeight);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(String strURI, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // Uses RGB_565 through the byte-array overload with those sizes.
      return getBitmap(FileDAL.get(strURI), intWidth, intHeight);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap getBitmap(String strURI)
    throws Exception
  {
    try
    {
      // 0 and 0 ask for no subsampling, so this is a full-size decode.
      return getBitmap(strURI, 0, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Resizes an in-memory bitmap. Zero on both sides copies it; zero on one side keeps the aspect
   * ratio by scaling both axes with the ratio of the given side; two nonzero sizes stretch each
   * axis on its own. A ratio of exactly 1.0 falls back to a copy, so the input bitmap is never
   * returned as is.
   */
  public static Bitmap getBitmap(Bitmap bmpPicture, Bitmap.Config Bitmap_Config, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = null;
      if ((intWidth == 0) && (intHeight == 0)) {
        // Only the copy branches receive Bitmap_Config; the scaling branches pass the matrix to
        // createBitmap without it.
        bmpTMP = bmpPicture.copy(Bitmap_Config, true);
      } else if ((intWidth != 0) && (intHeight == 0))
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        // Example: 800×600 with intWidth 400 gives 0.5 on both axes, so the result is 400×300.
        float ftScale = intWidth * 1.0F / intPicWidth;
        if (ftScale == 1.0F) {
          bmpTMP = bmpPicture.copy(Bitmap_Config, true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScale, ftScale);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      else if ((intWidth == 0) && (intHeight != 0))
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        // Example: 800×600 with intHeight 300 gives 0.5, again 400×300.
        float ftScale = intHeight * 1.0F / intPicHeight;
        if (ftScale == 1.0F) {
          bmpTMP = bmpPicture.copy(Bitmap_Config, true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScale, ftScale);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      else
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        // Example: 800×600 to 400×600 scales x by 0.5 and y by 1.0, which squeezes the image to
        // 400×600.
        float ftScaleX = intWidth * 1.0F / intPicWidth;
        float ftScaleY = intHeight * 1.0F / intPicHeight;
        // Exact float equality holds only when the target matches the source size, as in 800 /
        // 800.
        if ((ftScaleX == 1.0F) && (ftScaleY == 1.0F)) {
          bmpTMP = bmpPicture.copy(Bitmap_Config, true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScaleX, ftScaleY);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The same sizing rules as the overload above, but each copy keeps the source bitmap's own
   * config.
   */
  public static Bitmap getBitmap(Bitmap bmpPicture, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = null;
      if ((intWidth == 0) && (intHeight == 0)) {
        bmpTMP = bmpPicture.copy(bmpPicture.getConfig(), true);
      } else if ((intWidth != 0) && (intHeight == 0))
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        float ftScale = intWidth * 1.0F / intPicWidth;
        if (ftScale == 1.0F) {
          bmpTMP = bmpPicture.copy(bmpPicture.getConfig(), true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScale, ftScale);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      else if ((intWidth == 0) && (intHeight != 0))
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        float ftScale = intHeight * 1.0F / intPicHeight;
        if (ftScale == 1.0F) {
          bmpTMP = bmpPicture.copy(bmpPicture.getConfig(), true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScale, ftScale);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      else
      {
        int intPicWidth = bmpPicture.getWidth();
        int intPicHeight = bmpPicture.getHeight();
        float ftScaleX = intWidth * 1.0F / intPicWidth;
        float ftScaleY = intHeight * 1.0F / intPicHeight;
        if ((ftScaleX == 1.0F) && (ftScaleY == 1.0F)) {
          bmpTMP = bmpPicture.copy(bmpPicture.getConfig(), true);
        } else {
          Matrix matrix = new Matrix();
          matrix.postScale(ftScaleX, ftScaleY);
          bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, intPicWidth, intPicHeight, matrix, true);
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Uses the same two-pass pattern of reading bounds and then decoding. inPreferredConfig is not
   * set here, so the decoder's default applies. The stream is read to its end and closed.
   */
  public static Bitmap getBitmap(InputStream isPicture, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // The whole stream is buffered because the decoder makes two passes over the same data, and
      // the stream itself is consumed only once.
      byte[] byteArray = FileDAL.getBytes(isPicture);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
      // With 0 and 0, getInSampleSize returns the fresh options' own inSampleSize, which does not
      // subsample, so this decodes at full size.
      opts.inSampleSize = getInSampleSize(opts, intWidth, intHeight);
      opts.inJustDecodeBounds = false;
      return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Decodes a raw resource with the given options, as decodeStream does (no density scaling), and
   * closes the stream it opens.
   */
  public static Bitmap getBitmap(Resources resources, int intID, BitmapFactory.Options options)
    throws Exception
  {
    // Opened before the try, so if openRawResource throws there is no stream to close and the
    // finally block never runs.
    InputStream isPicture = resources.openRawResource(intID);
    try
    {
      // Null options decode with the decoder's defaults.
      return BitmapFactory.decodeStream(isPicture, null, options);
    }
    finally
    {
      isPicture.close();
    }
  }
  
  public static Bitmap getBitmap(InputStream isPicture)
    throws Exception
  {
    try
    {
      // 0 and 0 keep full resolution.
      return getBitmap(isPicture, 0, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Renders any drawable into a new bitmap of its intrinsic size with the given config.
   */
  public static Bitmap getBitmap(Drawable drawable, Bitmap.Config Bitmap_Config)
    throws Exception
  {
    try
    {
      // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes that are not
      // positive, so such a drawable throws here.
      Bitmap bmpTMP = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap_Config);
      Canvas canvas = new Canvas(bmpTMP);
      // The bounds must match the bitmap so the whole drawable lands on the canvas. setBounds
      // changes the drawable itself, and the caller sees these bounds after this returns.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.draw(canvas);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Same rendering as the overload above, but the config is chosen from the drawable's opacity.
   */
  public static Bitmap getBitmap(Drawable drawable)
    throws Exception
  {
    try
    {
      // A drawable that is not opaque gets ARGB_8888 so translucent pixels keep their alpha. An
      // opaque one gets RGB_565.
      Bitmap bmpTMP = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bmpTMP);
      // Same bounds rule as above; the drawable keeps these bounds afterwards.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.draw(canvas);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Encodes the bitmap in memory and returns the encoded bytes; the bitmap itself is left as it
   * was.
   */
  public static byte[] getBytes(Bitmap bmpPicture, Bitmap.CompressFormat Bitmap_CompressFormat, int intQuality)
    throws Exception
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The boolean result of compress is not checked, so a failed compression returns whatever
      // bytes were written, which may be none.
      bmpPicture.compress(Bitmap_CompressFormat, intQuality, baos);
      return baos.toByteArray();
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static byte[] getBytes(Bitmap bmpPicture, int intQuality)
    throws Exception
  {
    try
    {
      // PNG is lossless and its encoder ignores the quality setting, so this overload gives the
      // same bytes for any intQuality.
      return getBytes(bmpPicture, Bitmap.CompressFormat.PNG, intQuality);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static byte[] getBytes(Bitmap bmpPicture, Bitmap.CompressFormat Bitmap_CompressFormat)
    throws Exception
  {
    try
    {
      // 100 is the highest quality for a lossy format such as JPEG.
      return getBytes(bmpPicture, Bitmap_CompressFormat, 100);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static byte[] getBytes(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Lossless PNG by default, which keeps the alpha channel.
      return getBytes(bmpPicture, Bitmap.CompressFormat.PNG, 100);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static byte[] getBytes(Drawable drawable)
    throws Exception
  {
    try
    {
      // The drawable is first rendered to a temporary bitmap whose config follows its opacity.
      Bitmap bmpTMP = getBitmap(drawable);
      try
      {
        return getBytes(bmpTMP);
      }
      catch (Exception ex)
      {
        throw ex;
      }
      finally
      {
        // Recycling after compression does not affect the result, because the returned array
        // already holds the encoded bytes.
        bmpTMP.recycle();
        bmpTMP = null;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Same encoding as getBytes, but the bytes are wrapped in a stream that reads from memory.
   */
  public static InputStream getInputStream(Bitmap bmpPicture, Bitmap.CompressFormat Bitmap_CompressFormat, int intQuality)
    throws Exception
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bmpPicture.compress(Bitmap_CompressFormat, intQuality, baos);
      // The stream wraps a copy of the encoded bytes, so later changes to the bitmap do not reach
      // it, and closing it frees nothing.
      return new ByteArrayInputStream(baos.toByteArray());
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static InputStream getInputStream(Bitmap bmpPicture, int intQuality)
    throws Exception
  {
    try
    {
      // PNG ignores intQuality, as in the matching getBytes overload.
      return getInputStream(bmpPicture, Bitmap.CompressFormat.PNG, intQuality);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static InputStream getInputStream(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Lossless PNG at the highest quality setting.
      return getInputStream(bmpPicture, Bitmap.CompressFormat.PNG, 100);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static InputStream getInputStream(Drawable drawable)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = getBitmap(drawable);
      try
      {
        // The temporary bitmap is encoded before the finally block runs, so the returned stream
        // already holds all of its data.
        return getInputStream(bmpTMP);
      }
      catch (Exception ex)
      {
        throw ex;
      }
      finally
      {
        // The stream keeps its own bytes, so recycling the temporary bitmap here leaves the stream
        // readable.
        bmpTMP.recycle();
        bmpTMP = null;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Decodes with RGB_565 and no rotation, then wraps the result.
   */
  public static Drawable getDrawable(byte[] byteArray, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // A null or empty array gives a null bitmap here, and that null goes on to the
      // BitmapDrawable constructor.
      Bitmap bmpTMP = getBitmap(byteArray, intWidth, intHeight);
      try
      {
        // The drawable keeps using the bitmap, so it must not be recycled here.
        return getDrawable(bmpTMP);
      }
      catch (Exception ex)
      {
        throw ex;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Drawable getDrawable(byte[] byteArray)
    throws Exception
  {
    try
    {
      // 0 and 0 mean full resolution.
      return getDrawable(byteArray, 0, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Drawable getDrawable(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // No Resources object is passed, so the drawable gets no density from one.
      return new BitmapDrawable(bmpPicture);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Drawable getDrawable(InputStream isPicture, int intWidth, int intHeight)
    throws Exception
  {
    try
    {
      // The stream path sets no config, so the decoder's default applies.
      Bitmap bmpTMP = getBitmap(isPicture, intWidth, intHeight);
      try
      {
        // The drawable keeps using the bitmap, so it must not be recycled here.
        return getDrawable(bmpTMP);
      }
      catch (Exception ex)
      {
        throw ex;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Drawable getDrawable(InputStream isPicture)
    throws Exception
  {
    try
    {
      // 0 and 0 mean full resolution.
      return getDrawable(isPicture, 0, 0);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Picks a subsample factor from the sizes that a bounds-only decode left in options. Each
   * quotient uses integer division before it becomes a float, so fractions are dropped: 4000 /
   * 1500 gives 2, not 2.67. A result below 1, as when the source is smaller than the target, is
   * raised to 1. With both sizes given, the larger ratio wins, so the decoded image is no more
   * than about the target on each side. With one size only that axis counts, and with neither the
   * existing inSampleSize is returned unchanged.
   */
  public static int getInSampleSize(BitmapFactory.Options options, int intDescWidth, int intDescHeight)
    throws Exception
  {
    try
    {
      if ((intDescWidth > 0) && (intDescHeight > 0))
      {
        // Example: 4000×3000 into 1000×500 gives max(4, 6) = 6.
        float ftRate = Math.max(options.outWidth / intDescWidth, options.outHeight / intDescHeight);
        if (ftRate < 1.0F) {
          ftRate = 1.0F;
        }
        return (int)ftRate;
      }
      if (intDescWidth > 0)
      {
        // Example: 4000 wide with target 3000 gives 4000 / 3000 = 1.
        float ftRate = options.outWidth / intDescWidth;
        if (ftRate < 1.0F) {
          ftRate = 1.0F;
        }
        return (int)ftRate;
      }
      if (intDescHeight > 0)
      {
        float ftRate = options.outHeight / intDescHeight;
        if (ftRate < 1.0F) {
          ftRate = 1.0F;
        }
        return (int)ftRate;
      }
      return options.inSampleSize;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Copies the pixels through an int array into a new mutable ARGB_8888 bitmap of the same size,
   * so the result does not share pixels or config with the source.
   */
  public static Bitmap getDstBitmap(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      Bitmap dstBitmap = Bitmap.createBitmap(bmpPicture.getWidth(), bmpPicture.getHeight(), Bitmap.Config.ARGB_8888);
      // The stride equals the width because getColorArray stores the rows back to back with no
      // padding.
      dstBitmap.setPixels(colorArray, 0, bmpPicture.getWidth(), 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight());
      return dstBitmap;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Builds the picture with a fading mirror image below it. ftReflected is the fraction of the
   * height that is reflected. A 200×100 picture with 0.5 takes rows 50 to 99, flips them and
   * places them after an intGap-pixel gap, giving a 200×(150 + gap) result. A null picture, or one
   * with a zero side, returns null.
   */
  public static Bitmap getReflected(Bitmap bmpPicture, int intGap, float ftReflected)
    throws Exception
  {
    try
    {
      if (bmpPicture == null) {
        return null;
      }
      int intSrcWidth = bmpPicture.getWidth();
      int intSrcHeight = bmpPicture.getHeight();
      int intReflectWidth = bmpPicture.getWidth();
      // Truncated to int. createBitmap's height below uses the same truncated product, so the
      // strip and this height agree.
      int intReflectHeight = (int)(bmpPicture.getHeight() * ftReflected);
      if ((intSrcWidth == 0) || (intSrcHeight == 0)) {
        return null;
      }
      Matrix matrix = new Matrix();
      // A y scale of -1 flips the strip upside down, so its last row becomes the first row of the
      // reflection.
      matrix.preScale(1.0F, -1.0F);
      
      // The strip starts at the height minus the reflected height, so it is the bottom part of the
      // picture. A ftReflected of 0 gives a strip of zero height, which createBitmap rejects with
      // an exception.
      Bitmap reflectionBitmap = Bitmap.createBitmap(bmpPicture, 0, (int)(intSrcHeight - intSrcHeight * ftReflected), intSrcWidth, (int)(intSrcHeight * ftReflected), matrix, false);

      if (reflectionBitmap == null) {
        return null;
      }
      try
      {
        // ARGB_8888 is needed because the fade works by changing the reflection's alpha.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(intReflectWidth, intSrcHeight + intReflectHeight + intGap, Bitmap.Config.ARGB_8888);
        if (bitmapWithReflection == null) {
          return null;
        }
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bmpPicture, 0.0F, 0.0F, null);
        // Drawn intGap pixels below the original; the gap rows stay transparent.
        canvas.drawBitmap(reflectionBitmap, 0.0F, intSrcHeight + intGap, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The gradient runs down from the top of the reflection area, and the alpha of its two
        // colours sets how much of the reflection remains at each end. MIRROR tiling repeats it
        // mirrored beyond that span.
        LinearGradient shader = new LinearGradient(0.0F, intSrcHeight, 0.0F, bitmapWithReflection.getHeight() + intGap, 1895825407, 16777215, Shader.TileMode.MIRROR);
        
        paint.setShader(shader);
        // DST_IN keeps what is already on the canvas and multiplies its alpha by the paint's
        // alpha, so the rectangle adds no colour of its own and only fades what lies beneath it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The rectangle starts at intSrcHeight, so the original picture above it is left untouched
        // while the gap and the reflection are faded.
        canvas.drawRect(0.0F, intSrcHeight, intSrcWidth, bitmapWithReflection.getHeight() + intGap, paint);
        return bitmapWithReflection;
      }
      catch (Exception ex)
      {
        throw ex;
      }
      finally
      {
        // The flipped strip has already been drawn onto the result, so it is recycled on every
        // path, including the early null return inside the try.
        reflectionBitmap.recycle();
        reflectionBitmap = null;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Masks the picture to a rounded rectangle of the same size, returning a new ARGB_8888 bitmap.
   * roundPixels is the corner radius in pixels on both axes; 0 gives square corners.
   */
  public static Bitmap getRoundCorner(Bitmap bmpPicture, float roundPixels)
    throws Exception
  {
    try
    {
      int intHeight = bmpPicture.getHeight();
      int intWidth = bmpPicture.getWidth();
      Bitmap bmpTMP = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bmpTMP);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, intWidth, intHeight);
      RectF rectF = new RectF(rect);
      paint.setAntiAlias(true);
      // Clears the new bitmap to fully transparent, so everything outside the rounded shape stays
      // transparent.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(-12434878);
      canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
      // SRC_IN draws the picture only where the rounded rectangle already covers the canvas,
      // scaled by that coverage. The rectangle's colour channels do not show in the result.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      // The same source and destination rectangle, so the picture is drawn at its own size without
      // scaling.
      canvas.drawBitmap(bmpPicture, rect, rect, paint);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Copies every pixel of the bitmap on each call, then reads the copy at y × width + x. An x past
   * the row end but still inside the array wraps into the next row, and an index outside the array
   * throws ArrayIndexOutOfBoundsException.
   */
  public static int getPixelColor(Bitmap bmpPicture, int x, int y)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return colorArray[(y * bmpPicture.getWidth() + x)];
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * offset is added to the linear index. 1 is the pixel to the right and the bitmap width is the
   * pixel below; at the end of a row, 1 reaches the first pixel of the next row.
   */
  public static int getPixelColor(Bitmap bmpPicture, int x, int y, int offset)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return colorArray[(y * bmpPicture.getWidth() + x + offset)];
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The red channel at (x, y), again from a full copy of the pixels.
   */
  public static int getRComponent(Bitmap bmpPicture, int x, int y)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.red(colorArray[(y * bmpPicture.getWidth() + x)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The red channel at the linear index plus offset; the glowing-edge filter uses it for
   * differences to neighbours.
   */
  public static int getRComponent(Bitmap bmpPicture, int x, int y, int offset)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.red(colorArray[(y * bmpPicture.getWidth() + x + offset)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The green channel at (x, y), from a full pixel copy.
   */
  public static int getGComponent(Bitmap bmpPicture, int x, int y)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.green(colorArray[(y * bmpPicture.getWidth() + x)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The green channel at the offset index, with the same wrapping rules as getPixelColor.
   */
  public static int getGComponent(Bitmap bmpPicture, int x, int y, int offset)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.green(colorArray[(y * bmpPicture.getWidth() + x + offset)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The blue channel at (x, y), from a full pixel copy.
   */
  public static int getBComponent(Bitmap bmpPicture, int x, int y)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.blue(colorArray[(y * bmpPicture.getWidth() + x)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The blue channel at the offset index, with the same wrapping rules as getPixelColor.
   */
  public static int getBComponent(Bitmap bmpPicture, int x, int y, int offset)
    throws Exception
  {
    try
    {
      int[] colorArray = getColorArray(bmpPicture);
      return Color.blue(colorArray[(y * bmpPicture.getWidth() + x + offset)]);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Returns the pixels as ARGB ints, row after row, in an array of width × height entries; a
   * 100×50 bitmap gives 5000 entries.
   */
  public static int[] getColorArray(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      int[] colorArray = new int[bmpPicture.getWidth() * bmpPicture.getHeight()];
      bmpPicture.getPixels(colorArray, 0, bmpPicture.getWidth(), 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight());
      return colorArray;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Black to white at slop 0, so the colour changes along the x axis.
   */
  public static Bitmap getGradientForBlackAndWhite(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForBlackAndWhite(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Two stops, black then white. slop is the angle in degrees of the direction in which the colour
   * changes.
   */
  public static Bitmap getGradientForBlackAndWhite(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(Color.WHITE));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Returns only the three lookup tables of intLenght entries each; the gradient-map filter asks
   * for 256.
   */
  public static int[][] getGradientForBlackAndWhite(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(Color.WHITE));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0, so the colour changes from left to right.
   */
  public static Bitmap getGradientForBlackAndSepia(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForBlackAndSepia(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Black then a fixed second colour constant, recolouring by position while keeping alpha.
   */
  public static Bitmap getGradientForBlackAndSepia(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(-5000218));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same two stops as the bitmap overload.
   */
  public static int[][] getGradientForBlackAndSepia(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(-5000218));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForWhiteAndSepia(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForWhiteAndSepia(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * White then the same fixed second colour as the black-and-sepia preset.
   */
  public static Bitmap getGradientForWhiteAndSepia(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(-5000218));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same two stops.
   */
  public static int[][] getGradientForWhiteAndSepia(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(-5000218));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForRainBow(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForRainBow(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Seven stops that start and end in red, so the table has six equal segments and its two ends
   * match.
   */
  public static Bitmap getGradientForRainBow(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.RED));
      colors.add(Integer.valueOf(Color.MAGENTA));
      colors.add(Integer.valueOf(Color.BLUE));
      colors.add(Integer.valueOf(Color.CYAN));
      colors.add(Integer.valueOf(Color.GREEN));
      colors.add(Integer.valueOf(Color.YELLOW));
      colors.add(Integer.valueOf(Color.RED));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same seven stops as the bitmap overload.
   */
  public static int[][] getGradientForRainBow(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.RED));
      colors.add(Integer.valueOf(Color.MAGENTA));
      colors.add(Integer.valueOf(Color.BLUE));
      colors.add(Integer.valueOf(Color.CYAN));
      colors.add(Integer.valueOf(Color.GREEN));
      colors.add(Integer.valueOf(Color.YELLOW));
      colors.add(Integer.valueOf(Color.RED));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForFade(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForFade(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Black at both ends with a light colour in the middle, so the image runs dark, light and dark
   * along the direction. The film filter uses this preset at 45 degrees.
   */
  public static Bitmap getGradientForFade(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(Color.rgb(205, 232, 238)));
      colors.add(Integer.valueOf(Color.BLACK));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same three stops.
   */
  public static int[][] getGradientForFade(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.BLACK));
      colors.add(Integer.valueOf(Color.rgb(205, 232, 238)));
      colors.add(Integer.valueOf(Color.BLACK));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForScene(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForScene(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * The same colour at both ends with white in the middle; Scene1 to Scene3 follow this pattern
   * with other end colours.
   */
  public static Bitmap getGradientForScene(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same three stops.
   */
  public static int[][] getGradientForScene(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForScene1(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForScene1(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Three stops: an end colour, white, and the end colour again.
   */
  public static Bitmap getGradientForScene1(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(237, 149, 100)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(237, 149, 100)));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same three stops.
   */
  public static int[][] getGradientForScene1(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(237, 149, 100)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(237, 149, 100)));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForScene2(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForScene2(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Three stops: an end colour, white, and the end colour again.
   */
  public static Bitmap getGradientForScene2(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(255, 191, 0)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(255, 191, 0)));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same three stops.
   */
  public static int[][] getGradientForScene2(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(255, 191, 0)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(255, 191, 0)));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * slop 0.
   */
  public static Bitmap getGradientForScene3(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      return getGradientForScene3(bmpPicture, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Three stops: an end colour, white, and the end colour again.
   */
  public static Bitmap getGradientForScene3(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(0, 165, 255)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(0, 165, 255)));
      return getGradient(bmpPicture, colors, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Tables only, with the same three stops.
   */
  public static int[][] getGradientForScene3(int intLenght)
    throws Exception
  {
    try
    {
      List<Integer> colors = new ArrayList<Integer>();
      colors.add(Integer.valueOf(Color.rgb(0, 165, 255)));
      colors.add(Integer.valueOf(Color.WHITE));
      colors.add(Integer.valueOf(Color.rgb(0, 165, 255)));
      return getGradient(colors, intLenght);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Sizes a lookup table so it covers each pixel's position along the gradient direction, then
   * hands it to the table-based overload. The length is the absolute projection of the far corner
   * onto the direction, raised to at least the width and the height. Example: a 100×100 bitmap at
   * 45 degrees gives 0.707 × 200 ≈ 141 entries, and the farthest pixel (99, 99) projects to about
   * 140.
   */
  public static Bitmap getGradient(Bitmap bmpPicture, List<Integer> colors, float slop)
    throws Exception
  {
    try
    {
      int intx = bmpPicture.getWidth();
      int inty = bmpPicture.getHeight();
      // Degrees to radians; the factor is pi / 180.
      double rr = slop * 0.0174532925D;
      float cosv = (float)Math.cos(rr);
      float sinv = (float)Math.sin(rr);
      float radio = cosv * intx + sinv * inty;
      float dx = cosv * radio;
      float dy = sinv * radio;
      // dx and dy lie along the unit direction, so this square root is just the absolute value of
      // radio.
      int dis = (int)Math.sqrt(dx * dx + dy * dy);
      // The maximum covers directions whose corner projection is small. At 135 degrees a square
      // image projects its far corner to 0, and the length is raised to the side length.
      dis = Math.max(Math.max(dis, intx), inty);
      
      int[][] intarray = getGradient(colors, dis);
      return getGradient(bmpPicture, intarray, slop);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Recolours each pixel from the three rows of colors (red, green, blue) by its distance along
   * the direction slop, in degrees, and keeps each pixel's own alpha. The table index is the
   * absolute projection |x cos + y sin|, truncated: at slop 0 it is the column x, and at 90 it is
   * about the row y.
   */
  public static Bitmap getGradient(Bitmap bmpPicture, int[][] colors, float slop)
    throws Exception
  {
    try
    {
      // The copy is what gets recoloured; the source keeps its pixels.
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intx = bmpPicture.getWidth();
      int inty = bmpPicture.getHeight();
      
      double rr = slop * 0.0174532925D;
      float cosv = (float)Math.cos(rr);
      float sinv = (float)Math.sin(rr);
      float radio = cosv * intx + sinv * inty;
      float dx = cosv * radio;
      float dy = sinv * radio;
      int dis = (int)Math.sqrt(dx * dx + dy * dy);
      
      int[] colorR = colors[0];
      int[] colorG = colors[1];
      int[] colorB = colors[2];
      for (int i = 0; i < inty; i++) {
        for (int j = 0; j < intx; j++)
        {
          // The projection of this pixel onto the direction; the square root below turns it into
          // its absolute value.
          radio = cosv * j + sinv * i;
          dx = cosv * radio;
          dy = sinv * radio;
          dis = (int)Math.sqrt(dx * dx + dy * dy);
          try
          {
            // An index past the end of a table throws, and the empty catch skips that pixel, so it
            // keeps its original colour.
            bmpTMP.setPixel(j, i, Color.argb(Color.alpha(bmpTMP.getPixel(j, i)), colorR[dis], colorG[dis], colorB[dis]));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Builds three parallel tables (red, green and blue) of intLenght entries each by linear
   * interpolation between consecutive colours. Each pair of stops gets intLenght / (stops − 1)
   * entries. A segment starts at its earlier stop, and the later stop is written only as the first
   * entry of the next segment. Only the RGB bits of each colour are read, so alpha in the stops is
   * ignored. A list with a single colour divides by zero and throws.
   */
  public static int[][] getGradient(List<Integer> colors, int intLenght)
    throws Exception
  {
    try
    {
      int[] red = new int[intLenght];
      int[] green = new int[intLenght];
      int[] blue = new int[intLenght];
      
      // Example: 256 entries over 3 stops give 128 per segment.
      int num = intLenght / (colors.size() - 1);
      // The step per entry: 1/128 in that example, so entry 64 lies halfway along the segment.
      float num1 = 1.0F / num;
      int index = 0;
      
      int int_firstColor = colors.get(0);
      // Masks and shifts take red, green and blue out of an ARGB int.
      int int_firstColorR = (int_firstColor & 0xFF0000) >> 16;
      int int_firstColorG = (int_firstColor & 0xFF00) >> 8;
      int int_firstColorB = int_firstColor & 0xFF;
      for (int i = 1; i < colors.size(); i++) {
        try
        {
          int int_secondColorR = (colors.get(i) & 0xFF0000) >> 16;
          int int_secondColorG = (colors.get(i) & 0xFF00) >> 8;
          int int_secondColorB = colors.get(i) & 0xFF;
          for (int j = 0; j < num; j++)
          {
            // The fraction of the way to the next stop. j never reaches num, so the later stop
            // itself is not written in this segment.
            float num2 = num1 * j;
            
            // Example: from 0 to a red of 205 at j = 64 of 128 gives 0 + (int)(205 × 0.5) = 102.
            // The cast truncates toward zero, so a falling step rounds toward the earlier stop.
            int red1 = int_firstColorR + (int)((int_secondColorR - int_firstColorR) * num2);
            int green1 = int_firstColorG + (int)((int_secondColorG - int_firstColorG) * num2);
            int blue1 = int_firstColorB + (int)((int_secondColorB - int_firstColorB) * num2);
            // These clamps keep every table entry within 0 to 255.
            if (red1 > 255) {
              red1 = 255;
            } else if (red1 < 0) {
              red1 = 0;
            }
            try
            {
              red[index] = red1;
              if (green1 > 255) {
                green1 = 255;
              } else if (green1 < 0) {
                green1 = 0;
              }
              green[index] = green1;
              if (blue1 > 255) {
                blue1 = 255;
              } else if (blue1 < 0) {
                blue1 = 0;
              }
              blue[index] = blue1;
              index++;
            }
            catch (Exception ex) {}
          }
          // The stop just reached becomes the start of the next segment.
          int_firstColorR = int_secondColorR;
          int_firstColorG = int_secondColorG;
          int_firstColorB = int_secondColorB;
        }
        catch (Exception ex) {}
      }
      // Integer division can leave entries unwritten. For example, 256 entries over six segments
      // write 6 * 42 = 252, and then entries 252 to 255 repeat entry 251.
      while (index < intLenght)
      {
        red[index] = red[(index - 1)];
        green[index] = green[(index - 1)];
        blue[index] = blue[(index - 1)];
        index++;
      }
      // Row 0 is red, row 1 green and row 2 blue, the layout the bitmap overload reads.
      return new int[][] { red, green, blue };
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Plain blend at percentage 0.9; source1 is overwritten.
   */
  public static Bitmap bender(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return bender(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Mixes source2 into source1 channel by channel and writes the result back into source1, which
   * is also returned. percentage is the weight of source2: alpha1 = (int)(255 × percentage),
   * alpha2 = 255 − alpha1, and the weighted sum is shifted right by 8. Example at 0.9: alpha1 is
   * 229 and alpha2 is 26, so channels 100 and 200 give (100 × 26 + 200 × 229) >> 8 = 189.
   * source1's alpha is kept. Without a per-pixel catch, a source2 smaller than source1 throws and
   * leaves source1 partly blended.
   */
  public static Bitmap bender(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++)
        {
          int r1 = Color.red(source1.getPixel(x, y));
          int g1 = Color.green(source1.getPixel(x, y));
          int b1 = Color.blue(source1.getPixel(x, y));
          
          int r2 = Color.red(source2.getPixel(x, y));
          int g2 = Color.green(source2.getPixel(x, y));
          int b2 = Color.blue(source2.getPixel(x, y));
          
          r2 = r1 * alpha2 + r2 * alpha1;
          g2 = g1 * alpha2 + g2 * alpha1;
          b2 = b1 * alpha2 + b2 * alpha1;
          // Shifting by 8 divides by 256 rather than 255, so white in both gives 255 × 255 >> 8 =
          // 254.
          source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Additive blend at 0.9, written into source1.
   */
  public static Bitmap benderByAdditive(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByAdditive(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Additive blend: the channel sum, capped at 255, is the mode result. It is weighted by alpha1
   * and source1's original value by alpha2, and the mix is written back into source1, as in every
   * mode blend below. Pixels that throw, such as coordinates outside source2, are skipped and keep
   * their value. Example at 0.9: 200 + 100 caps at 255, and (255 × 229 + 200 × 26) >> 8 = 248.
   */
  public static Bitmap benderByAdditive(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = r1 + r2;
            int tmpg = g1 + g2;
            int tmpb = b1 + b2;
            if (tmpr > 255) {
              tmpr = 255;
            }
            if (tmpg > 255) {
              tmpg = 255;
            }
            if (tmpb > 255) {
              tmpb = 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Subtractive blend at 0.9, written into source1.
   */
  public static Bitmap benderBySubractive(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderBySubractive(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Subtractive blend: r1 + r2 − 255, floored at 0, then mixed with source1 by percentage as in
   * the additive blend. Example: 200 and 100 give 45, while 100 and 100 give 0. Pixels that throw
   * keep their value.
   */
  public static Bitmap benderBySubractive(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = r1 + r2;
            int tmpg = g1 + g2;
            int tmpb = b1 + b2;
            if (tmpr < 255) {
              tmpr = 0;
            } else {
              tmpr -= 255;
            }
            if (tmpg < 255) {
              tmpg = 0;
            } else {
              tmpg -= 255;
            }
            if (tmpb < 255) {
              tmpb = 0;
            } else {
              tmpb -= 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Multiply blend at 0.9, written into source1.
   */
  public static Bitmap benderByMultiply(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByMultiply(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Multiply blend: r1 × r2 / 255, which never brightens a channel. Example: 200 and 128 give 100
   * before the percentage mix. Pixels that throw keep their value.
   */
  public static Bitmap benderByMultiply(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = r1 * r2 / 255;
            int tmpg = g1 * g2 / 255;
            int tmpb = b1 * b2 / 255;
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Overlay blend at 0.9, written into source1.
   */
  public static Bitmap benderByOverlay(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByOverlay(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Overlay-style blend driven by source2's channel. Below 128 it multiplies, 2 × r1 × r2 / 255;
   * from 128 up it screens, 255 − 2 × (255 − r1) × (255 − r2) / 255. Example: r1 100 and r2 200
   * give 255 − 17050 / 255 = 255 − 66 = 189, before the percentage mix.
   */
  public static Bitmap benderByOverlay(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            if (r2 < 128) {
              tmpr = 2 * r1 * r2 / 255;
            } else {
              tmpr = 255 - 2 * (255 - r1) * (255 - r2) / 255;
            }
            if (g2 < 128) {
              tmpg = 2 * g1 * g2 / 255;
            } else {
              tmpg = 255 - 2 * (255 - g1) * (255 - g2) / 255;
            }
            if (b2 < 128) {
              tmpb = 2 * b1 * b2 / 255;
            } else {
              tmpb = 255 - 2 * (255 - b1) * (255 - b2) / 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Colour-dodge blend at 0.9, written into source1.
   */
  public static Bitmap benderByColorDodge(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByColorDodge(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Colour dodge: (r1 << 8) / (255 − r2), capped at 255, and 255 outright when r2 is 255. In that
   * case the divisor is set to 1 only so the division cannot fail. Example: r1 100 and r2 155 give
   * 25600 / 100 = 256, capped to 255; r1 50 and r2 55 give 12800 / 200 = 64.
   */
  public static Bitmap benderByColorDodge(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            int tmp2r = 255 - r2 == 0 ? 1 : 255 - r2;
            int tmp2g = 255 - g2 == 0 ? 1 : 255 - g2;
            int tmp2b = 255 - b2 == 0 ? 1 : 255 - b2;
            tmpr = (r1 << 8) / tmp2r;
            tmpg = (g1 << 8) / tmp2g;
            tmpb = (b1 << 8) / tmp2b;
            if (r2 == 255) {
              tmpr = r2;
            } else if (tmpr >= 255) {
              tmpr = 255;
            }
            if (g2 == 255) {
              tmpg = g2;
            } else if (tmpg >= 255) {
              tmpg = 255;
            }
            if (b2 == 255) {
              tmpb = b2;
            } else if (tmpb >= 255) {
              tmpb = 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Colour-burn blend at 0.9, written into source1.
   */
  public static Bitmap benderByColorBurn(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByColorBurn(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Colour burn: 255 − ((255 − r1) << 8) / r2, floored at 0, and 0 when r2 is 0. Because << binds
   * more loosely than −, 255 - r1 << 8 shifts the whole difference. Example: r1 200 and r2 128
   * give 255 − 14080 / 128 = 145.
   */
  public static Bitmap benderByColorBurn(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            int tmp2r = r2 == 0 ? 1 : r2;
            int tmp2g = g2 == 0 ? 1 : g2;
            int tmp2b = b2 == 0 ? 1 : b2;
            tmpr = 255 - (255 - r1 << 8) / tmp2r;
            tmpg = 255 - (255 - g1 << 8) / tmp2g;
            tmpb = 255 - (255 - b1 << 8) / tmp2b;
            if (r2 == 0) {
              tmpr = r2;
            } else if (tmpr <= 0) {
              tmpr = 0;
            }
            if (g2 == 0) {
              tmpg = g2;
            } else if (tmpg <= 0) {
              tmpg = 0;
            }
            if (b2 == 0) {
              tmpb = b2;
            } else if (tmpb <= 0) {
              tmpb = 0;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Lighten blend at 0.9, written into source1.
   */
  public static Bitmap benderByLighten(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByLighten(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Lighten: each channel takes the larger of the two values, then the percentage mix. Example at
   * 0.9: r1 100 and r2 200 give (200 × 229 + 100 × 26) >> 8 = 189.
   */
  public static Bitmap benderByLighten(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            tmpr = r2 > r1 ? r2 : r1;
            tmpg = g2 > g1 ? g2 : g1;
            tmpb = b2 > b1 ? b2 : b1;
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Darken blend at 0.9, written into source1.
   */
  public static Bitmap benderByDarken(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByDarken(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Darken: each channel takes the smaller of the two values, then the percentage mix, so only
   * channels where source2 is darker change noticeably.
   */
  public static Bitmap benderByDarken(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            tmpr = r2 > r1 ? r1 : r2;
            tmpg = g2 > g1 ? g1 : g2;
            tmpb = b2 > b1 ? b1 : b2;
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Reflect blend at 0.9, written into source1.
   */
  public static Bitmap benderByReflect(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByReflect(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Reflect: r1² / (255 − r2), capped at 255, and 255 when r2 is 255. Example: r1 100 and r2 155
   * give 10000 / 100 = 100, before the percentage mix.
   */
  public static Bitmap benderByReflect(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            int tmp2r = 255 - r2 == 0 ? 1 : 255 - r2;
            int tmp2g = 255 - g2 == 0 ? 1 : 255 - g2;
            int tmp2b = 255 - b2 == 0 ? 1 : 255 - b2;
            tmpr = r1 * r1 / tmp2r;
            tmpg = g1 * g1 / tmp2g;
            tmpb = b1 * b1 / tmp2b;
            if (r2 == 255) {
              tmpr = r2;
            } else if (tmpr >= 255) {
              tmpr = 255;
            }
            if (g2 == 255) {
              tmpg = g2;
            } else if (tmpg >= 255) {
              tmpg = 255;
            }
            if (b2 == 255) {
              tmpb = b2;
            } else if (tmpb >= 255) {
              tmpb = 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Glow blend at 0.9, written into source1.
   */
  public static Bitmap benderByGlow(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByGlow(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Glow is reflect with the roles swapped: r2² / (255 − r1), capped at 255, and 255 when r1 is
   * 255. Example: r1 155 and r2 100 give 100.
   */
  public static Bitmap benderByGlow(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            int tmp1r = 255 - r1 == 0 ? 1 : 255 - r1;
            int tmp1g = 255 - g1 == 0 ? 1 : 255 - g1;
            int tmp1b = 255 - b1 == 0 ? 1 : 255 - b1;
            tmpr = r2 * r2 / tmp1r;
            tmpg = g2 * g2 / tmp1g;
            tmpb = b2 * b2 / tmp1b;
            if (r1 == 255) {
              tmpr = r1;
            } else if (tmpr >= 255) {
              tmpr = 255;
            }
            if (g1 == 255) {
              tmpg = g1;
            } else if (tmpg >= 255) {
              tmpg = 255;
            }
            if (b1 == 255) {
              tmpb = b1;
            } else if (tmpb >= 255) {
              tmpb = 255;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Linear-light blend at 0.9, written into source1.
   */
  public static Bitmap benderByLinearLight(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByLinearLight(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Linear light, driven by source2. Below 128 the result is r1 + 2 × r2 − 255, floored at 0; from
   * 128 up it is r1 + 2 × (r2 − 128), capped at 255. Example: r1 100 gives 0 with r2 64 and 244
   * with r2 200.
   */
  public static Bitmap benderByLinearLight(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            if (r2 < 128)
            {
              tmpr = r1 + 2 * r2;
              if (tmpr < 255) {
                tmpr = 0;
              } else {
                tmpr -= 255;
              }
            }
            else
            {
              tmpr = r1 + 2 * (r2 - 128);
              if (tmpr > 255) {
                tmpr = 255;
              }
            }
            if (g2 < 128)
            {
              tmpg = g1 + 2 * g2;
              if (tmpg < 255) {
                tmpg = 0;
              } else {
                tmpg -= 255;
              }
            }
            else
            {
              tmpg = g1 + 2 * (g2 - 128);
              if (tmpg > 255) {
                tmpg = 255;
              }
            }
            if (b2 < 128)
            {
              tmpb = b1 + 2 * b2;
              if (tmpb < 255) {
                tmpb = 0;
              } else {
                tmpb -= 255;
              }
            }
            else
            {
              tmpb = b1 + 2 * (b2 - 128);
              if (tmpb > 255) {
                tmpb = 255;
              }
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Frame blend at 0.9, written into source1.
   */
  public static Bitmap benderByFrame(Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      return benderByFrame(0.9F, source1, source2);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Treats pure black (0, 0, 0) in source2 as see-through. There the mode result is source1's own
   * colour, so the pixel stays the same apart from the >> 8 rounding. Anywhere else, source2's
   * colour is mixed in at percentage.
   */
  public static Bitmap benderByFrame(float percentage, Bitmap source1, Bitmap source2)
    throws Exception
  {
    try
    {
      int alpha1 = (int)(255.0F * percentage);
      int alpha2 = 255 - alpha1;
      for (int x = 0; x < source1.getWidth(); x++) {
        for (int y = 0; y < source1.getHeight(); y++) {
          try
          {
            int r1 = Color.red(source1.getPixel(x, y));
            int g1 = Color.green(source1.getPixel(x, y));
            int b1 = Color.blue(source1.getPixel(x, y));
            
            int r2 = Color.red(source2.getPixel(x, y));
            int g2 = Color.green(source2.getPixel(x, y));
            int b2 = Color.blue(source2.getPixel(x, y));
            
            int tmpr = 0;
            int tmpg = 0;
            int tmpb = 0;
            if ((r2 == 0) && (g2 == 0) && (b2 == 0))
            {
              tmpr = r1;
              tmpg = g1;
              tmpb = b1;
            }
            else
            {
              tmpr = r2;
              tmpg = g2;
              tmpb = b2;
            }
            r2 = tmpr * alpha1 + r1 * alpha2;
            g2 = tmpg * alpha1 + g1 * alpha2;
            b2 = tmpb * alpha1 + b1 * alpha2;
            
            source1.setPixel(x, y, Color.argb(Color.alpha(source1.getPixel(x, y)), r2 >> 8, g2 >> 8, b2 >> 8));
          }
          catch (Exception ex) {}
        }
      }
      return source1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Lays a frame image over the picture in a new RGB_565 bitmap of the picture's size. The frame
   * is first stretched to exactly that size on each axis. Where a frame pixel is near black, with
   * every channel below 20, the picture shows through unchanged. Elsewhere the result is 30%
   * picture and 70% frame.
   */
  public static Bitmap benderByFrame1(Bitmap bmpPicture, Bitmap bmpPictureFrame)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = null;
      int intWidth = bmpPicture.getWidth();
      int intHeight = bmpPicture.getHeight();
      bmpTMP = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.RGB_565);
      int intFrameWidth = bmpPictureFrame.getWidth();
      int intFrameHeight = bmpPictureFrame.getHeight();
      float ftXScale = intWidth * 1.0F / intFrameWidth;
      float ftYScale = intHeight * 1.0F / intFrameHeight;
      Matrix matrix = new Matrix();
      matrix.postScale(ftXScale, ftYScale);
      // The parameter is reassigned to the scaled copy, so the caller's frame bitmap is not
      // modified.
      bmpPictureFrame = Bitmap.createBitmap(bmpPictureFrame, 0, 0, intFrameWidth, intFrameHeight, matrix, true);
      for (int i = 0; i < intWidth; i++) {
        for (int k = 0; k < intHeight; k++) {
          try
          {
            int pixColor = bmpPicture.getPixel(i, k);
            int layColor = bmpPictureFrame.getPixel(i, k);
            int pixR = Color.red(pixColor);
            int pixG = Color.green(pixColor);
            int pixB = Color.blue(pixColor);
            int pixA = Color.alpha(pixColor);
            int layR = Color.red(layColor);
            int layG = Color.green(layColor);
            int layB = Color.blue(layColor);
            int layA = Color.alpha(layColor);
            // Near-black frame pixels keep the picture, others blend in the frame
            float ftTop = ((layR < 20) && (layG < 20) && (layB < 20)) ? 1.0F : 0.3F;
            float fTopR = ftTop;
            float fTopG = ftTop;
            float fTopB = ftTop;
            // Example: picture 200 and frame 100 give 200 × 0.3 + 100 × 0.7 = 130.
            int newR = (int)(pixR * fTopR + layR * (1.0F - fTopR));
            int newG = (int)(pixG * fTopG + layG * (1.0F - fTopG));
            int newB = (int)(pixB * fTopB + layB * (1.0F - fTopB));
            
            // Alpha is blended as well, but the pixel below keeps only the new bitmap's own alpha,
            // which in RGB_565 is always opaque.
            int newA = (int)(pixA * ftTop + layA * (1.0F - ftTop));
            newR = Math.min(255, Math.max(0, newR));
            newG = Math.min(255, Math.max(0, newG));
            newB = Math.min(255, Math.max(0, newB));
            newA = Math.min(255, Math.max(0, newA));
            int newColor = Color.argb(newA, newR, newG, newB);
            bmpTMP.setPixel(i, k, Color.argb(Color.alpha(bmpTMP.getPixel(i, k)), Color.red(newColor), Color.green(newColor), Color.blue(newColor)));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Desaturates a copy by drawing it onto itself through a colour matrix with saturation 0, which
   * turns each colour into a weighted grey.
   */
  public static Bitmap filterBitmapForGray(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      Canvas c = new Canvas(bmpTMP);
      Paint paint = new Paint();
      ColorMatrix cm = new ColorMatrix();
      cm.setSaturation(0.0F);
      ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
      paint.setColorFilter(f);
      c.drawBitmap(bmpTMP, 0.0F, 0.0F, paint);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Each channel becomes 1.5 times its difference from the other two, made positive and capped at
   * 255. The channels are updated in turn, and later ones use values already changed. Example:
   * (200, 100, 50) gives red 1.5 × 50 = 75, green |−25| × 1.5 → 37, and blue from 50 − 75 − 37 =
   * −62, which becomes 93.
   */
  public static Bitmap filterBitmapForIce(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            int newR = red - green - blue;
            // Integer arithmetic truncates toward zero: 3 × −25 / 2 is −37.
            newR = 3 * newR / 2;
            if (newR < 0) {
              newR = -newR;
            }
            if (newR > 255) {
              newR = 255;
            }
            red = newR;
            int newG = green - blue - red;
            newG = 3 * newG / 2;
            if (newG < 0) {
              newG = -newG;
            }
            if (newG > 255) {
              newG = 255;
            }
            green = newG;
            int newB = blue - red - green;
            newB = 3 * newB / 2;
            if (newB < 0) {
              newB = -newB;
            }
            if (newB > 255) {
              newB = 255;
            }
            blue = newB;
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Each channel becomes 128 × itself / (sum of the other two + 1), clamped to 0 to 255; the +1
   * keeps black pixels from dividing by zero. As in the ice filter, later channels use earlier
   * results. Example: (200, 100, 50) gives red 25600 / 151 = 169, green 12800 / 220 = 58, and blue
   * 6400 / 228 = 28.
   */
  public static Bitmap filterBitmapForFire(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            int newR = 128 * red / (green + blue + 1);
            if (newR < 0) {
              newR = 0;
            }
            if (newR > 255) {
              newR = 255;
            }
            red = newR;
            int newG = 128 * green / (blue + red + 1);
            if (newG < 0) {
              newG = 0;
            }
            if (newG > 255) {
              newG = 255;
            }
            green = newG;
            int newB = 128 * blue / (red + green + 1);
            if (newB < 0) {
              newB = 0;
            }
            if (newB > 255) {
              newB = 255;
            }
            blue = newB;
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Computes each channel from sums and differences of the others, scaled by another channel / 256
   * and capped at 255, each step using values already replaced. The result is then greyed with
   * filterBitmapForGray, so the output is grey. Example: (100, 100, 100) gives red 200 × 100 / 256
   * = 78, green 178 × 78 / 256 = 54, and blue 224 × 54 / 256 = 47 before greying.
   */
  public static Bitmap filterBitmapForComic(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            
            int newR = green - blue + green + red;
            if (newR < 0) {
              newR = -newR;
            }
            newR = newR * red / 256;
            if (newR > 255) {
              newR = 255;
            }
            red = newR;
            int newG = blue - green + blue + red;
            if (newG < 0) {
              newG = -newG;
            }
            newG = newG * red / 256;
            if (newG > 255) {
              newG = 255;
            }
            green = newG;
            int newB = blue - green + blue + red;
            if (newB < 0) {
              newB = -newB;
            }
            newB = newB * green / 256;
            if (newB > 255) {
              newB = 255;
            }
            blue = newB;
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      // The greyscale pass copies again, so this intermediate bitmap is not the one returned.
      return filterBitmapForGray(bmpTMP);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Screens each pixel with itself: every channel becomes 255 − (255 − c)² / 255, which brightens
   * every value except pure black and pure white. Example: 128 gives 255 − 16129 / 255 = 255 − 63
   * = 192.
   */
  public static Bitmap filterBitmapForWhitening(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      // The loops stop one short of the width and height, so the last column and the last row keep
      // their colours.
      for (int x = 0; x < intWidth - 1; x++) {
        for (int y = 0; y < intHeight - 1; y++) {
          try
          {
            int r = Color.red(bmpTMP.getPixel(x, y));
            int g = Color.green(bmpTMP.getPixel(x, y));
            int b = Color.blue(bmpTMP.getPixel(x, y));
            // Both factors read the same pixel, so the second read equals the value just taken.
            r = 255 - (255 - r) * (255 - Color.red(bmpTMP.getPixel(x, y))) / 255;
            g = 255 - (255 - g) * (255 - Color.green(bmpTMP.getPixel(x, y))) / 255;
            b = 255 - (255 - b) * (255 - Color.blue(bmpTMP.getPixel(x, y))) / 255;
            
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), r, g, b));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Replaces each pixel with twice the length of its local gradient per channel. The differences
   * are taken to the pixel one row below and to the pixel on the right, combined as 2 × √(a² + b²)
   * and capped at 255. Example: 100 with 70 below and 60 to the right gives a = 30 and b = 40, so
   * 2 × 50 = 100. The last row and column are outside the loops and keep their colours.
   */
  public static Bitmap filterBitmapForGlowingEdge(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      int top = 0;
      int bottom = intHeight - 1;
      int left = 0;
      int right = intWidth - 1;
      for (int y = top; y < bottom; y++) {
        for (int x = left; x < right; x++) {
          try
          {
            // In this top-to-bottom, left-to-right pass, the neighbours below and to the right
            // have not been rewritten yet, so the differences use original values. Each component
            // helper copies the whole bitmap, which makes twelve full copies per pixel.
            int a = getBComponent(bmpTMP, x, y) - getBComponent(bmpTMP, x, y, intWidth);
            int b = getBComponent(bmpTMP, x, y) - getBComponent(bmpTMP, x, y, 1);
            int newValue = (int)(2.0D * Math.sqrt(Math.pow(a, 2.0D) + Math.pow(b, 2.0D)));
            if (newValue < 0) {
              newValue = 0;
            }
            if (newValue > 255) {
              newValue = 255;
            }
            int blue = newValue;
            
            a = getGComponent(bmpTMP, x, y) - getGComponent(bmpTMP, x, y, intWidth);
            b = getGComponent(bmpTMP, x, y) - getGComponent(bmpTMP, x, y, 1);
            // The sum is cast to int before the square root; squares of integers have no
            // fractional part, so the cast drops nothing.
            newValue = (int)(2.0D * Math.sqrt((int)(Math.pow(a, 2.0D) + Math.pow(b, 2.0D))));
            if (newValue < 0) {
              newValue = 0;
            }
            if (newValue > 255) {
              newValue = 255;
            }
            int green = newValue;
            
            a = getRComponent(bmpTMP, x, y) - getRComponent(bmpTMP, x, y, intWidth);
            b = getRComponent(bmpTMP, x, y) - getRComponent(bmpTMP, x, y, 1);
            newValue = (int)(2.0D * Math.sqrt((int)(Math.pow(a, 2.0D) + Math.pow(b, 2.0D))));
            if (newValue < 0) {
              newValue = 0;
            }
            if (newValue > 255) {
              newValue = 255;
            }
            int red = newValue;
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForFeather(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default slop 0.5.
      return filterBitmapForFeather(bmpPicture, 0.5F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Brightens a copy by adding the same amount to every channel, growing with the squared distance
   * from the centre: amount = distSq / diff × 255, where diff is slop times the squared
   * half-diagonal. Example: 200×200 at slop 0.5 has max 20000 and diff 10000. Pixel (50, 50) gets
   * 5000 / 10000 × 255 = 127.5, so red 100 becomes 227, and pixels nearer the corners reach 255.
   */
  public static Bitmap filterBitmapForFeather(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      int num;
      if (intWidth > intHeight) {
        // The short side over the long side, with 15 fractional bits: 400×200 gives 16384, one
        // half.
        num = 32768 * intHeight / intWidth;
      } else {
        num = 32768 * intWidth / intHeight;
      }
      int centerX = intWidth >> 1;
      int centerY = intHeight >> 1;
      
      int max = centerX * centerX + centerY * centerY;
      int min = (int)(max * (1.0F - slop));
      int diff = max - min;
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            
            int dx = centerX - x;
            int dy = centerY - y;
            if (intWidth > intHeight) {
              // Shrinks the offset along the longer axis by that ratio, so equal amounts fall on a
              // circle: for a 400×200 image, dx 100 becomes 50.
              dx = dx * num >> 15;
            } else {
              dy = dy * num >> 15;
            }
            int distSq = dx * dx + dy * dy;
            
            float avg = (float)distSq / diff * 255.0F;
            int newRed = (int)(red + avg);
            int newGreen = (int)(green + avg);
            int newBlue = (int)(blue + avg);
            if (newRed > 255) {
              newRed = 255;
            } else if (newRed < 0) {
              newRed = 0;
            }
            if (newGreen > 255) {
              newGreen = 255;
            } else if (newGreen < 0) {
              newGreen = 0;
            }
            if (newBlue > 255) {
              newBlue = 255;
            } else if (newBlue < 0) {
              newBlue = 0;
            }
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), newRed, newGreen, newBlue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForZoomBlur(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default amount 1.
      return filterBitmapForZoomBlur(bmpPicture, 1);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForZoomBlur(Bitmap bmpPicture, int intAmount)
    throws Exception
  {
    try
    {
      // 64 sampling passes, with the zoom centre at the middle of the image.
      return filterBitmapForZoomBlur(bmpPicture, 64, intAmount, 0.0D, 0.0D);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Averages each pixel with up to intRadius samples taken on the line toward the zoom centre;
   * each pass moves intAmount / 16384 of the remaining offset closer. Coordinates use 16.16 fixed
   * point. The pixel itself counts once with weight 255, and each sample inside the image adds
   * another 255. Pixels are rewritten in place, so samples can read pixels already blurred earlier
   * in the pass.
   */
  public static Bitmap filterBitmapForZoomBlur(Bitmap bmpPicture, int intRadius, int intAmount, double ftOffsetX, double ftOffsetY)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int m_length;
      if (intAmount < 1) {
        m_length = 1;
      } else {
        m_length = intAmount;
      }
      double m_offset_x;
      // Offsets above 2 are clamped to 2, and offsets below −2 are reset to 0, the centre.
      if (ftOffsetX > 2.0D) {
        m_offset_x = 2.0D;
      } else if (ftOffsetX < -2.0D) {
        m_offset_x = 0.0D;
      } else {
        m_offset_x = ftOffsetX;
      }
      double m_offset_y;
      if (ftOffsetY > 2.0D) {
        m_offset_y = 2.0D;
      } else if (ftOffsetY < -2.0D) {
        m_offset_y = 0.0D;
      } else {
        m_offset_y = ftOffsetY;
      }
      int passes = intRadius;
      
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      
      // Zoom centre in 16.16 fixed point
      int m_fcx = (int)(intWidth * m_offset_x * 32768.0D) + 32768 * intWidth;
      // This equals height × (offset + 1) × 32768, so offset 0 puts the centre at half the height.
      int m_fcy = (int)(intHeight * m_offset_y * 32768.0D) + 32768 * intHeight;
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int sr = Color.red(bmpTMP.getPixel(x, y)) * 255;
            int sg = Color.green(bmpTMP.getPixel(x, y)) * 255;
            int sb = Color.blue(bmpTMP.getPixel(x, y)) * 255;
            int sa = 255;
            // The offset from the centre. For x = 0 in a 100-wide image with offset 0 it is
            // −3276800, that is 50 pixels to the left.
            int fx = (x << 16) - m_fcx;
            int fy = (y << 16) - m_fcy;
            for (int i = 0; i < passes; i++) {
              try
              {
                // Moves the offset toward the centre by intAmount / 16384 of itself. In the
                // example, −3276800 / 16 × 1 / 1024 = −200, so fx becomes −3276600, a move of 200
                // / 65536 of a pixel.
                fx -= fx / (1 << 4) * m_length / 1024;
                fy -= fy / (1 << 4) * m_length / 1024;
                
                // Adding 32768 before dividing by 65536 rounds non-negative positions to the
                // nearest pixel.
                int u = (32768 + (fx + m_fcx)) / 65536;
                int v = (32768 + (fy + m_fcy)) / 65536;
                if ((u >= 0) && (u < intWidth) && (v >= 0) && (v < intHeight))
                {
                  sr += Color.red(bmpTMP.getPixel(u, v)) * 255;
                  sg += Color.green(bmpTMP.getPixel(u, v)) * 255;
                  sb += Color.blue(bmpTMP.getPixel(u, v)) * 255;
                  sa += 255;
                }
              }
              catch (Exception ex) {}
            }
            // The channel sums and the count were both multiplied by 255, so each quotient is an
            // average in 0 to 255 before ColorDAL.getColor.
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), ColorDAL.getColor(sr / sa), ColorDAL.getColor(sg / sa), ColorDAL.getColor(sb / sa)));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorRED(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default value 192.
      return filterBitmapForColor(bmpPicture, Color.RED, 192);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorRED(Bitmap bmpPicture, int intColorValue)
    throws Exception
  {
    try
    {
      // Red hue with the caller's strength.
      return filterBitmapForColor(bmpPicture, Color.RED, intColorValue);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorGREEN(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default value 192.
      return filterBitmapForColor(bmpPicture, Color.GREEN, 192);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorGREEN(Bitmap bmpPicture, int intColorValue)
    throws Exception
  {
    try
    {
      // Green hue with the caller's strength.
      return filterBitmapForColor(bmpPicture, Color.GREEN, intColorValue);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorBLUE(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default value 192.
      return filterBitmapForColor(bmpPicture, Color.BLUE, 192);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColorBLUE(Bitmap bmpPicture, int intColorValue)
    throws Exception
  {
    try
    {
      // Blue hue with the caller's strength.
      return filterBitmapForColor(bmpPicture, Color.BLUE, intColorValue);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForColor(Bitmap bmpPicture, int intColor)
    throws Exception
  {
    try
    {
      // Default value 192.
      return filterBitmapForColor(bmpPicture, intColor, 192);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Recolours a copy with the single hue of intColor. Each pixel's grey level picks a lightness
   * from a 256-entry table, and ColorDAL.getRGBFromHLS rebuilds the pixel from the fixed hue, the
   * fixed saturation and that lightness, keeping alpha. intValue sets the strength: the saturation
   * from getHLS is scaled by (intValue / 255)² and capped at 1, so 192 keeps about 0.57 of it.
   */
  public static Bitmap filterBitmapForColor(Bitmap bmpPicture, int intColor, int intValue)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      double ftHue = 0.0D;
      double ftSaturation = 0.0D;
      double[] _lum_tab = new double[256];
      double ftLum1 = 0.0D;
      // Java passes the doubles by value, so getHLS cannot set ftHue, ftLum1 or ftSaturation; the
      // results are read from the returned array.
      double[] values = ColorDAL.getHLS(intColor, ftHue, ftLum1, ftSaturation);
      ftHue = values[0];
      ftLum1 = values[1];
      ftSaturation = values[2];
      ftSaturation = intValue / 255.0D * ftSaturation * (intValue / 255.0D);
      if (ftSaturation >= 1.0D) {
        ftSaturation = 1.0D;
      }
      for (int i = 0; i < 256; i++) {
        try
        {
          int cr = Color.rgb(i, i, i);
          double h = 0.0D;
          double ll = 0.0D;
          double s = 0.0D;
          // The same by-value rule applies here; only the second element of the returned array is
          // used.
          values = ColorDAL.getHLS(cr, h, ll, s);
          ll = values[1];
          
          // The lightness boost is largest at intValue 128, where the factor is 1 + 1/9 ≈ 1.11. At
          // 192 it is 1 + 0.5 / 9 ≈ 1.056, and at 0 it is exactly 1.
          double ftLum2 = ll * (1.0D + (128 - Math.abs(intValue - 128)) / 128.0D / 9.0D);
          if (ftLum2 >= 1.0D) {
            ftLum2 = 1.0D;
          }
          _lum_tab[i] = ftLum2;
        }
        catch (Exception ex) {}
      }
      for (int x = 0; x < bmpTMP.getWidth(); x++) {
        for (int y = 0; y < bmpTMP.getHeight(); y++) {
          try
          {
            int r = Color.red(bmpTMP.getPixel(x, y));
            int g = Color.green(bmpTMP.getPixel(x, y));
            int b = Color.blue(bmpTMP.getPixel(x, y));
            
            // ColorDAL.getGray's result indexes the table directly, so it must stay within 0 to
            // 255; a value outside throws, and that pixel is skipped.
            double lTMP = _lum_tab[ColorDAL.getGray(r, g, b)];
            
            intColor = ColorDAL.getRGBFromHLS(ftHue, lTMP, ftSaturation);
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), Color.red(intColor), Color.green(intColor), Color.blue(intColor)));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForBrightContrast(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Defaults: brightness 0.25 and contrast 1.0.
      return filterBitmapForBrightContrast(bmpPicture, 0.25F, 1.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Adds 255 × ftBright to every channel and clamps, then stretches around 128 by (1 +
   * ftContrast)² with 15 fractional bits. Each stage is skipped when it would change nothing:
   * brightness 0 gives bfi 0, and contrast 0 gives cfi 32769. Example with the defaults: 100 + 63
   * = 163, then (163 − 128) × 131073 >> 15 = 140, plus 128 is 268, clamped to 255.
   */
  public static Bitmap filterBitmapForBrightContrast(Bitmap bmpPicture, float ftBright, float ftContrast)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      
      int bfi = (int)(255.0F * ftBright);
      float cf = 1.0F + ftContrast;
      cf *= cf;
      // The +1 is why the check for no contrast below compares with 32769 rather than 32768.
      int cfi = (int)(32768.0F * cf) + 1;
      for (int x = 0; x < intWidth; x++) {
        for (int y = 0; y < intHeight; y++) {
          try
          {
            int r = Color.red(bmpTMP.getPixel(x, y));
            int g = Color.green(bmpTMP.getPixel(x, y));
            int b = Color.blue(bmpTMP.getPixel(x, y));
            int ri;
            int gi;
            int bi;
            if (bfi != 0)
            {
              ri = r + bfi;
              gi = g + bfi;
              bi = b + bfi;
              if (ri > 255) {
                r = 255;
              } else if (ri < 0) {
                r = 0;
              } else {
                r = ri;
              }
              if (gi > 255) {
                g = 255;
              } else if (gi < 0) {
                g = 0;
              } else {
                g = gi;
              }
              if (bi > 255) {
                b = 255;
              } else if (bi < 0) {
                b = 0;
              } else {
                b = bi;
              }
            }
            if (cfi != 32769)
            {
              // Works on the brightened values, so brightness is always applied before contrast.
              ri = r - 128;
              gi = g - 128;
              bi = b - 128;
              
              ri = ri * cfi >> 15;
              gi = gi * cfi >> 15;
              bi = bi * cfi >> 15;
              
              ri += 128;
              gi += 128;
              bi += 128;
              if (ri > 255) {
                r = 255;
              } else if (ri < 0) {
                r = 0;
              } else {
                r = ri;
              }
              if (gi > 255) {
                g = 255;
              } else if (gi < 0) {
                g = 0;
              } else {
                g = gi;
              }
              if (bi > 255) {
                b = 255;
              } else if (bi < 0) {
                b = 0;
              } else {
                b = bi;
              }
            }
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), r, g, b));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForSaturation(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default amount 0.5.
      return filterBitmapForSaturation(bmpPicture, 0.5F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Moves each channel away from the luminance L = 0.2126 r + 0.7152 g + 0.0722 b: it becomes (1 +
   * fitAmt) × c − fitAmt × L, clamped to 0 to 255. Greys stay the same, −1 gives pure greyscale,
   * and positive amounts strengthen colour. Example at 0.5: (200, 100, 50) has L ≈ 117.6 and
   * becomes (241, 91, 16).
   */
  public static Bitmap filterBitmapForSaturation(Bitmap bmpPicture, float fitAmt)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      float mulfactor1 = 1.0F + fitAmt;
      float mulfactor2 = 1.0F - mulfactor1;
      for (int x = 0; x < bmpTMP.getWidth(); x++) {
        for (int y = 0; y < bmpTMP.getHeight(); y++) {
          try
          {
            int r = Color.red(bmpTMP.getPixel(x, y));
            int g = Color.green(bmpTMP.getPixel(x, y));
            int b = Color.blue(bmpTMP.getPixel(x, y));
            // The three weights sum to 1, which is what leaves grey pixels unchanged.
            float redR = mulfactor2 * 0.2126F;
            float redG = mulfactor2 * 0.7152F;
            float redB = mulfactor2 * 0.0722F;
            float redMR = redR + mulfactor1;
            float redMG = redG + mulfactor1;
            float redMB = redB + mulfactor1;
            float tmpr = r * redMR + g * redG + b * redB;
            float tmpg = r * redR + g * redMG + b * redB;
            float tmpb = r * redR + g * redG + b * redMB;
            
            if (tmpr > 255.0F) {
              r = 255;
            } else if (tmpr < 0.0F) {
              r = 0;
            } else {
              r = (int)tmpr;
            }
            if (tmpg > 255.0F) {
              g = 255;
            } else if (tmpg < 0.0F) {
              g = 0;
            } else {
              g = (int)tmpg;
            }
            if (tmpb > 255.0F) {
              b = 255;
            } else if (tmpb < 0.0F) {
              b = 0;
            } else {
              b = (int)tmpb;
            }
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), r, g, b));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForFilm(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default gradient angle 45 degrees.
      return filterBitmapForFilm(bmpPicture, 45.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Multiplies a copy by the fade gradient (dark, light, dark along slop degrees) at strength 0.9,
   * then reduces saturation with amount −0.6, so each channel becomes 0.4 × c + 0.6 × L.
   */
  public static Bitmap filterBitmapForFilm(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      
      // The gradient copies the original, recolours it and keeps its alpha, so it has the same
      // size as bmpTMP.
      Bitmap gradient = getGradientForFade(bmpPicture, slop);
      // benderByMultiply writes into bmpTMP, the copy, so the caller's bitmap does not change.
      bmpTMP = benderByMultiply(bmpTMP, gradient);
      
      return filterBitmapForSaturation(bmpTMP, -0.6F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForGaussianBlur(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Radius 3 and sigma 0.75.
      return filterBitmapForGaussianBlur(bmpPicture, 3, 0.75F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Copies the image into a float array padded by intRadius on every side, with the edge pixels
   * repeated into the padding and three floats per pixel in 0 to 1. MathDAL.applyBlur returns the
   * array that is read back, from the unpadded region, into the copy with alpha kept. Example: a
   * 10×8 image with radius 3 becomes a 16×14 grid of 672 floats, and pixel (0, 0) is read from
   * grid cell 3 × 16 + 3.
   */
  public static Bitmap filterBitmapForGaussianBlur(Bitmap bmpPicture, int intRadius, float ftSigma)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      int height = intHeight + intRadius * 2;
      int width = intWidth + intRadius * 2;
      
      float[] imageArray = new float[height * width * 3];
      int pos = 0;
      
      int py = -intRadius;
      for (int row = 0; row < height; row++)
      {
        int ix = py;
        int px = -intRadius;
        // Clamping the source row repeats the first and last rows into the padding.
        if (ix < 0) {
          ix = 0;
        } else if (ix >= intHeight) {
          ix = intHeight - 1;
        }
        for (int col = 0; col < width; col++)
        {
          int jx = px;
          // Clamping the column does the same for the left and right edges.
          if (jx < 0) {
            jx = 0;
          } else if (jx >= intWidth) {
            jx = intWidth - 1;
          }
          try
          {
            // 0.003921569 is 1 / 255, which scales each channel to 0 to 1.
            imageArray[pos] = (Color.red(bmpTMP.getPixel(jx, ix)) * 0.003921569F);
            imageArray[(pos + 1)] = (Color.green(bmpTMP.getPixel(jx, ix)) * 0.003921569F);
            imageArray[(pos + 2)] = (Color.blue(bmpTMP.getPixel(jx, ix)) * 0.003921569F);
            pos += 3;
            px++;
          }
          catch (Exception ex) {}
        }
        py++;
      }
      // The unpadded width and height go with the padded array, whose layout is the one built
      // above.
      imageArray = MathDAL.applyBlur(intRadius, ftSigma, imageArray, intWidth, intHeight);
      for (int y = 0; y < intHeight; y++)
      {
        int position = (y + intRadius) * width + intRadius;
        for (int x = 0; x < intWidth; x++)
        {
          int a = (position + x) * 3;
          try
          {
            // The cast truncates, so 0.5 comes back as 127.
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), (int)(imageArray[a] * 255.0F), (int)(imageArray[(a + 1)] * 255.0F), (int)(imageArray[(a + 2)] * 255.0F)));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForGradientMap(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // 0 and 0 skip both the brightness and the contrast stage.
      return filterBitmapForGradientMap(bmpPicture, 0.0F, 0.0F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Turns each pixel into a luminance index, adjusts it with the same brightness and contrast
   * arithmetic as filterBitmapForBrightContrast, and replaces it with that entry of a 256-entry
   * black-to-white table. The output is fully opaque, because alpha is set to 255 rather than
   * kept.
   */
  public static Bitmap filterBitmapForGradientMap(Bitmap bmpPicture, float ftBright, float ftContrast)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int[][] ints = getGradientForBlackAndWhite(256);
      int[] lut_r = ints[0];
      int[] lut_g = ints[1];
      int[] lut_b = ints[2];
      
      int intBright = (int)(255.0F * ftBright);
      float ftFactor = 1.0F + ftContrast;
      ftFactor *= ftFactor;
      int intContrast = (int)(32768.0F * ftFactor) + 1;
      // A single loop over the linear index: i % width is x and i / width is y.
      for (int i = 0; i < bmpTMP.getWidth() * bmpTMP.getHeight(); i++) {
        try
        {
          int red = (bmpTMP.getPixel(i % bmpTMP.getWidth(), i / bmpTMP.getWidth()) & 0xFF0000) >>> 16;
          
          int green = (bmpTMP.getPixel(i % bmpTMP.getWidth(), i / bmpTMP.getWidth()) & 0xFF00) >>> 8;
          
          int blue = bmpTMP.getPixel(i % bmpTMP.getWidth(), i / bmpTMP.getWidth()) & 0xFF;
          
          // The weights sum to 32768, so >> 15 gives a weighted average in 0 to 255. Example:
          // (200, 100, 50) gives 3855100 >> 15 = 117, whose table entry is (int)(255 × 117 / 256)
          // = 116.
          int index = 6966 * red + 23436 * green + 2366 * blue >> 15;
          if (intBright != 0)
          {
            index += intBright;
            if (index > 255) {
              index = 255;
            } else if (index < 0) {
              index = 0;
            }
          }
          if (intContrast != 32769)
          {
            index -= 128;
            index = (index * intContrast >> 15) + 128;
            if (index > 255) {
              index = 255;
            } else if (index < 0) {
              index = 0;
            }
          }
          bmpTMP.setPixel(i % bmpTMP.getWidth(), i / bmpTMP.getWidth(), Color.argb(255, lut_r[index], lut_g[index], lut_b[index]));
        }
        catch (Exception ex) {}
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForVignette(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default slop 0.5.
      return filterBitmapForVignette(bmpPicture, 0.5F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Darkens a copy toward the edges, using the same aspect-scaled distance from the centre as the
   * feather filter. Pixels with a squared distance above min are multiplied by v / 65536, where v
   * = ((max − distSq) × 256 / diff)²; v is 65536 at min and 0 at the half-diagonal. Example:
   * 200×200 at 0.5 has max 20000 and min 10000. Pixel (20, 20) has distSq 12800 and v = 184² =
   * 33856, so red 200 becomes 103, and the corner turns black.
   */
  public static Bitmap filterBitmapForVignette(Bitmap bmpPicture, float slop)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      
      int num;
      if (intWidth > intHeight) {
        num = 32768 * intHeight / intWidth;
      } else {
        num = 32768 * intWidth / intHeight;
      }
      int centerX = intWidth >> 1;
      int centerY = intHeight >> 1;
      int max = centerX * centerX + centerY * centerY;
      int min = (int)(max * (1.0F - slop));
      int diff = max - min;
      for (int y = 0; y < intHeight; y++) {
        for (int x = 0; x < intWidth; x++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            int dx = centerX - x;
            int dy = centerY - y;
            if (intWidth > intHeight) {
              dx = dx * num >> 15;
            } else {
              dy = dy * num >> 15;
            }
            int distSq = dx * dx + dy * dy;
            if (distSq > min)
            {
              // << binds more loosely than −, so the whole difference is shifted.
              int v = max - distSq << 8;
              v /= diff;
              v *= v;
              
              int newR = red * v >> 16;
              int newG = green * v >> 16;
              int newB = blue * v >> 16;
              if (newR > 255) {
                red = 255;
              } else if (newR < 0) {
                red = 0;
              } else {
                red = newR;
              }
              if (newG > 255) {
                green = 255;
              } else if (newG < 0) {
                green = 0;
              } else {
                green = newG;
              }
              if (newB > 255) {
                blue = 255;
              } else if (newB < 0) {
                blue = 0;
              } else {
                blue = newB;
              }
            }
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForNoise(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Default intensity 0.2.
      return filterBitmapForNoise(bmpPicture, 0.2F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Adds a separate random offset to each channel of each pixel. The offset is uniform over −255
   * to 255, scaled by ftIntensity with 15 fractional bits, and the result is clamped to 0 to 255.
   * At 0.2 the offsets span about ±51. Because Math.random is used, each call gives a different
   * result.
   */
  public static Bitmap filterBitmapForNoise(Bitmap bmpPicture, float ftIntensity)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      
      int num = (int)(32768.0F * ftIntensity);
      for (int x = 0; x < bmpTMP.getWidth(); x++) {
        for (int y = 0; y < bmpTMP.getHeight(); y++) {
          try
          {
            int red = Color.red(bmpTMP.getPixel(x, y));
            int green = Color.green(bmpTMP.getPixel(x, y));
            int blue = Color.blue(bmpTMP.getPixel(x, y));
            if (num != 0)
            {
              // Math.random() × 511, truncated, gives 0 to 510, so the sum spans −255 to 255.
              int rr = (-255 + (int)(Math.random() * (255 - -255 + 1))) * num;
              int gg = (-255 + (int)(Math.random() * (255 - -255 + 1))) * num;
              int bb = (-255 + (int)(Math.random() * (255 - -255 + 1))) * num;
              
              // The arithmetic shift rounds down, so a small negative product gives −1 rather than
              // 0.
              rr = red + (rr >> 15);
              gg = green + (gg >> 15);
              bb = blue + (bb >> 15);
              if (rr > 255) {
                red = 255;
              } else if (rr < 0) {
                red = 0;
              } else {
                red = rr;
              }
              if (gg > 255) {
                green = 255;
              } else if (gg < 0) {
                green = 0;
              } else {
                green = gg;
              }
              if (bb > 255) {
                blue = 255;
              } else if (bb < 0) {
                blue = 0;
              } else {
                blue = bb;
              }
            }
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), red, green, blue));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Chains several filters: a slight brightness and moderate contrast lift, light noise, then a
   * half-strength multiply by the image's own black-to-white gradient map, and finally a vignette
   * at 0.6. Each filter works on a new copy, except the multiply, which writes into its first
   * argument.
   */
  public static Bitmap filterBitmapForLomo(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      bmpTMP = filterBitmapForBrightContrast(bmpTMP, 0.05F, 0.5F);
      bmpTMP = filterBitmapForNoise(bmpTMP, 0.02F);
      
      Bitmap bmpTMP1 = filterBitmapForGradientMap(bmpTMP);
      // bmpTMP1 is a grey rendering of the same image, so multiplying by it darkens shadows more
      // than highlights.
      bmpTMP = benderByMultiply(0.5F, bmpTMP, bmpTMP1);
      bmpTMP = filterBitmapForVignette(bmpTMP, 0.6F);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public static Bitmap filterBitmapForSoftGlow(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      // Radius 3, sigma 10, and brightness and contrast of 0.1 each.
      return filterBitmapForSoftGlow(bmpPicture, 3, 10, 0.1F, 0.1F);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Blurs a copy, lifts its brightness and contrast, and then screens each pixel with itself,
   * using the same curve 255 − (255 − c)² / 255 as filterBitmapForWhitening.
   */
  public static Bitmap filterBitmapForSoftGlow(Bitmap bmpPicture, int intRadius, int intSigma, float ftBright, float ftContrast)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      // The int sigma is widened to float for the blur.
      bmpTMP = filterBitmapForGaussianBlur(bmpTMP, intRadius, intSigma);
      bmpTMP = filterBitmapForBrightContrast(bmpTMP, ftBright, ftContrast);
      
      int intWidth = bmpTMP.getWidth();
      int intHeight = bmpTMP.getHeight();
      // As in the whitening filter, the last column and row fall outside the loops and skip the
      // screen step.
      for (int x = 0; x < intWidth - 1; x++) {
        for (int y = 0; y < intHeight - 1; y++) {
          try
          {
            int r = Color.red(bmpTMP.getPixel(x, y));
            int g = Color.green(bmpTMP.getPixel(x, y));
            int b = Color.blue(bmpTMP.getPixel(x, y));
            r = 255 - (255 - r) * (255 - Color.red(bmpTMP.getPixel(x, y))) / 255;
            g = 255 - (255 - g) * (255 - Color.green(bmpTMP.getPixel(x, y))) / 255;
            b = 255 - (255 - b) * (255 - Color.blue(bmpTMP.getPixel(x, y))) / 255;
            
            bmpTMP.setPixel(x, y, Color.argb(Color.alpha(bmpTMP.getPixel(x, y)), r, g, b));
          }
          catch (Exception ex) {}
        }
      }
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Blurs a copy with a 3×3 kernel weighted 1-2-1, 2-4-2, 1-2-1 and divided by its sum of 16. Only
   * pixels whose squared distance from (intCenterX, intCenterY) exceeds ftRadius² are blurred, so
   * a sharp disc stays around the centre. Border pixels are skipped. The kernel reads the array it
   * writes, so the neighbours above and to the left are already blurred when a pixel is processed.
   * Blurred pixels become fully opaque.
   */
  public static Bitmap filterBitmapForHalo(Bitmap bmpPicture, int intCenterX, int intCenterY, float ftRadius)
    throws Exception
  {
    try
    {
      Bitmap bmpTMP = bmpPicture.copy(Bitmap.Config.ARGB_8888, true);
      int[] filter = new int[9];
      filter[0] = 1;
      filter[1] = 2;
      filter[2] = 1;
      
      filter[3] = 2;
      filter[4] = 4;
      filter[5] = 2;
      
      filter[6] = 1;
      filter[7] = 2;
      filter[8] = 1;
      
      int width = bmpTMP.getWidth();
      int height = bmpTMP.getHeight();
      
      int sum = 16;
      
      int[] pixels = new int[width * height];
      bmpTMP.getPixels(pixels, 0, width, 0, 0, width, height);
      for (int y = 1; y < height - 1; y++) {
        for (int x = 1; x < width - 1; x++) {
          try
          {
            int r = 0;
            int g = 0;
            int b = 0;
            int pos = 0;
            // Pixels inside the radius stay sharp
            int distance = (int)(Math.pow(x - intCenterX, 2.0D) + Math.pow(y - intCenterY, 2.0D));
            // Pixels exactly on the radius also stay sharp, since only strictly greater distances
            // are blurred.
            if (!(distance > ftRadius * ftRadius)) {
              continue;
            }
            for (int row = -1; row <= 1; row++) {
              for (int col = -1; col <= 1; col++) {
                try
                {
                  int pixColor = pixels[((y + row) * width + x + col)];
                  int newR = Color.red(pixColor);
                  int newG = Color.green(pixColor);
                  int newB = Color.blue(pixColor);
                  r += filter[pos] * newR;
                  g += filter[pos] * newG;
                  b += filter[pos] * newB;
                  pos++;
                }
                catch (Exception ex1) {}
              }
            }
            // Example: a uniform area of 100 sums to 1600 and divides back to 100.
            r /= sum;
            g /= sum;
            b /= sum;
            
            r = Math.min(255, Math.max(0, r));
            g = Math.min(255, Math.max(0, g));
            b = Math.min(255, Math.max(0, b));
            
            pixels[(y * width + x)] = Color.argb(255, r, g, b);
            
            r = 0;
            g = 0;
            b = 0;
          }
          catch (Exception ex) {}
        }
      }
      // Written back in one call after all pixels have been processed.
      bmpTMP.setPixels(pixels, 0, width, 0, 0, width, height);
      return bmpTMP;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Draws into a new height x width bitmap, so the dimensions are swapped, except at 180 degrees,
   * which keeps width x height.
   */
  public static Bitmap rotate(Bitmap bmpPicture, int degree)
    throws Exception
  {
    try
    {
      Matrix m = new Matrix();
      // Rotating about the centre moves the top-left corner away from the origin; the matrix's
      // translation entries, read below, give where (0, 0) lands.
      m.setRotate(degree, bmpPicture.getWidth() / 2.0F, bmpPicture.getHeight() / 2.0F);
      
      float targetX = 0.0F;float targetY = 0.0F;
      // The target for the source's top-left corner in the new bitmap. Turned 90 degrees
      // clockwise, it belongs at the top right, (height, 0); at 270 degrees, at the bottom left,
      // (0, width). Any other angle uses the bottom right, (width, height), which is the position
      // for 180 degrees.
      if (degree == 90)
      {
        targetX = bmpPicture.getHeight();
        targetY = 0.0F;
      }
      else if (degree == 270)
      {
        targetX = 0.0F;
        targetY = bmpPicture.getWidth();
      }
      else
      {
        targetX = bmpPicture.getWidth();
        targetY = bmpPicture.getHeight();
      }
      float[] values = new float[9];
      m.getValues(values);
      
      // values[2] and values[5] are the x and y translation of the 3×3 matrix, that is, where (0,
      // 0) now maps.
      float x1 = values[2];
      float y1 = values[5];
      // Shifts the image so that corner lands exactly on the target; the rest of the image
      // follows, because rotation keeps distances.
      m.postTranslate(targetX - x1, targetY - y1);
      
      Bitmap bm1 = Bitmap.createBitmap(degree == 180 ? bmpPicture.getWidth() : bmpPicture.getHeight(), degree == 180 ? bmpPicture.getHeight() : bmpPicture.getWidth(), bmpPicture.getConfig());
      Paint paint = new Paint();
      Canvas canvas = new Canvas(bm1);
      canvas.drawBitmap(bmpPicture, m, paint);
      return bm1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Maps each pixel (x, y) to (y, x). The x scale of −1 gives (−x, y), and the −90 degree rotation
   * turns that into (y, x). This is why the output is height × width and no translation is needed:
   * the image is reflected across its main diagonal.
   */
  public static Bitmap getMirrorByHorizontal(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Matrix m = new Matrix();
      m.postScale(-1.0F, 1.0F);
      m.postRotate(-90.0F);
      Bitmap bm1 = Bitmap.createBitmap(bmpPicture.getHeight(), bmpPicture.getWidth(), bmpPicture.getConfig());
      Paint paint = new Paint();
      Canvas canvas = new Canvas(bm1);
      canvas.drawBitmap(bmpPicture, m, paint);
      return bm1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Maps each pixel (x, y) to (height − y, width − x). The y scale gives (x, −y), the −90 degree
   * rotation gives (−y, −x), and the translation moves that into the height × width result.
   */
  public static Bitmap getMirrorByVertical(Bitmap bmpPicture)
    throws Exception
  {
    try
    {
      Matrix m = new Matrix();
      m.postScale(1.0F, -1.0F);
      m.postRotate(-90.0F);
      m.postTranslate(bmpPicture.getHeight(), bmpPicture.getWidth());
      Bitmap bm1 = Bitmap.createBitmap(bmpPicture.getHeight(), bmpPicture.getWidth(), bmpPicture.getConfig());
      Paint paint = new Paint();
      Canvas canvas = new Canvas(bm1);
      canvas.drawBitmap(bmpPicture, m, paint);
      return bm1;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  /**
   * Reads the EXIF orientation tag of the file at picPath and turns the three rotation
   * orientations into 90, 180 or 270. A missing tag and every other orientation, including the
   * mirrored ones, give 0. The result fits the degree argument of the byte-array getBitmap
   * overloads. A file that cannot be read throws IOException from the ExifInterface constructor.
   */
  public static int getDegree(String picPath)
    throws IOException
  {
    int degree = 0;
    try
    {
      ExifInterface exifInterface = new ExifInterface(picPath);
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation)
      {
      case ExifInterface.ORIENTATION_ROTATE_90: 
        degree = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180: 
        degree = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270: 
        // No break follows, but as the last case the switch ends here anyway.
        degree = 270;
      }
      return degree;
    }
    catch (IOException ex)
    {
      throw ex;
    }
  }
}

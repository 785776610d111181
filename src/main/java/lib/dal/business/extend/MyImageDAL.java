package lib.dal.business.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.media.ExifInterface;
import android.os.Environment;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.NetDAL;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import lib.dal.business.server.SBaseDataDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;

/**
 * All members are static; image decoding and plain URL or path loading are taken from ImageDAL.
 */
public class MyImageDAL extends ImageDAL {

	private static boolean isCacheableUrl(String strUrl) {
		for (String strSegment : strUrl.substring("http://".length()).split("/")) {
			if (strSegment.equals("..") || strSegment.equals("."))
				return false;
		}
		return true;
	}

	/**
	 * Returns a decoded Bitmap for a network URL or a local path. intWidth and intHeight pick the
	 * size variant, and 0 means that side is not requested. Any failure, including a missing
	 * network, reaches the caller as an exception.
	 */
	public static Bitmap getBitmap(Context context, String strUrl, Config inPreferredConfig, int intWidth, int intHeight) throws Exception {
		try {
			if (strUrl.startsWith("http://")) {// 表示图片的url是网络地址
				// 首先判断外部存储设备是否可以使用
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && isCacheableUrl(strUrl)) {// 可用
					// 获取外部存储设备中的根目录
					String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;

					// strPath就是这个图片在服务器上的文件目录信息
					String strPath = strUrl.substring(0, strUrl.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);

					// strFile就是这个图片在服务器上的文件名，本地缓存时加上".tmp"后缀
					String strFile = strUrl.substring(strUrl.lastIndexOf("/") + "/".length()) + ".tmp";

					// strUrlTMP below always names the file whose bytes are in result, so EXIF
					// orientation is read from that same file.
					byte[] result = null;
					// 当前读取的临时图片文件名
					String strUrlTMP = strStartPath + strPath + strFile;
					// The MD5 check asks the server, so it runs only on Wi-Fi. On other
					// connections the cached file is used as it is.
					if (NetDAL.isWifiActive(context)) {
						try {
							MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl);
							// The cached copy is kept when the server reports failure, sends an
							// empty digest, or sends a digest equal to the local file's
							// lower-cased MD5. On a mismatch result stays null, and the code goes
							// on to the variant lookup and download.
							if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile).toLowerCase()))
								result = FileDAL.read(strStartPath + strPath + strFile);
						} catch (Exception ex) {
							// If the MD5 request throws, the cached file is used rather than
							// failing the whole load.
							result = FileDAL.read(strStartPath + strPath + strFile);
						}
					} else
						result = FileDAL.read(strStartPath + strPath + strFile);
					// 显示之前文件里面的内容
					if (result != null) {
						// 显示之前，先判断它是否旋转了
						ExifInterface exif = null;
						// An unreadable EXIF block is only logged. The image is then decoded with
						// no rotation.
						try {
							exif = new ExifInterface(strUrlTMP);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						int intDegrees = 0;
						if (exif != null) {
							// Only the plain 90, 180 and 270 rotation tags change the angle.
							// Normal, undefined and every other value, mirrored ones included,
							// leave it at 0.
							int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
							switch (intOrientation) {
							case ExifInterface.ORIENTATION_NORMAL:
							case ExifInterface.ORIENTATION_UNDEFINED:
								intDegrees = 0;
								break;
							case ExifInterface.ORIENTATION_ROTATE_90:
								intDegrees = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								intDegrees = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								intDegrees = 270;
								break;
							default:
								intDegrees = 0;
								break;
							}
						}
						// Passes the rotation to ImageDAL so the bitmap comes out upright.
						return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
					} else {
						// The cached full image was missing or stale. If the URL carries a size
						// suffix, the code now looks for a smaller cached variant.
						int intWidthTMP = 0;
						if (strUrl.indexOf("_w") >= 0 && strUrl.lastIndexOf(".") >= 0) {
							// Reads the number between the first "_w" and the last "." as the
							// stored width, e.g. "a_w640.jpg" gives 640. If that text is not a
							// number, Integer.valueOf throws and the exception goes to the caller.
							intWidthTMP = Integer.valueOf(strUrl.substring(strUrl.indexOf("_w") + "_w".length(), strUrl.lastIndexOf(".")));

							// 如果请求的宽或高小于32，则尝试显示本地w32的这个小类型的照片
							if ((intWidth > 0 && 32 > intWidth)
									|| (intHeight > 0 && 32 > intHeight)) {
								// These five size checks are separate ifs, not else-ifs. With
								// intWidth=100 and intHeight=0 the 32 and 80 checks fail, then
								// "_w160" is tried. If it is missing, "_w320" and then "_w640" are
								// tried before downloading.
								result = null;
								// Reset to the full-size path so that a later EXIF read never uses
								// a name left over from an earlier failed try.
								strUrlTMP = strStartPath + strPath + strFile;
								if (NetDAL.isWifiActive(context)) {
									try {
										// The server is asked for the MD5 of the "_w32" URL, and
										// it is compared with the local "_w32" cache file.
										MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl.replace("_w" + String.valueOf(intWidthTMP), "_w32"));
										if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32")).toLowerCase())) {
											result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32"));
											strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32");
										}
									} catch (Exception ex) {
										// If the MD5 request throws, this falls back to the
										// original-size cache path, not the variant path.
										strUrlTMP = strStartPath + strPath + strFile;
										result = FileDAL.read(strStartPath + strPath + strFile);
									}
								} else {
									// Without Wi-Fi the cached variant is read with no MD5 check.
									strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32");
									result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32"));
								}
								// A variant was found, so it is decoded with its own EXIF rotation
								// at the requested size.
								if (result != null) {
									// 显示之前，先判断它是否旋转了
									ExifInterface exif = null;
									try {
										exif = new ExifInterface(strUrlTMP);
									} catch (IOException ex) {
										ex.printStackTrace();
									}
									int intDegrees = 0;
									if (exif != null) {
										int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
										switch (intOrientation) {
										case ExifInterface.ORIENTATION_NORMAL:
										case ExifInterface.ORIENTATION_UNDEFINED:
											intDegrees = 0;
											break;
										case ExifInterface.ORIENTATION_ROTATE_90:
											intDegrees = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											intDegrees = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											intDegrees = 270;
											break;
										default:
											intDegrees = 0;
											break;
										}
									}
									return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
								}
							}

							// 如果请求的宽或高小于80，则尝试显示本地w80的这个小类型的照片
							if ((intWidth > 0 && 80 > intWidth)
									|| (intHeight > 0 && 80 > intHeight)) {
								// The same lookup as for 32, here for the "_w80" variant. It runs
								// when either requested side is positive and under 80.
								result = null;
								strUrlTMP = strStartPath + strPath + strFile;
								if (NetDAL.isWifiActive(context)) {
									try {
										MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl.replace("_w" + String.valueOf(intWidthTMP), "_w80"));
										if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80")).toLowerCase())) {
											result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80"));
											strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80");
										}
									} catch (Exception ex) {
										result = FileDAL.read(strStartPath + strPath + strFile);
										strUrlTMP = strStartPath + strPath + strFile;
									}
								} else {
									result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80"));
									strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80");

								}
								if (result != null) {
									// 显示之前，先判断它是否旋转了
									ExifInterface exif = null;
									try {
										exif = new ExifInterface(strUrlTMP);
									} catch (IOException ex) {
										ex.printStackTrace();
									}
									int intDegrees = 0;
									if (exif != null) {
										int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
										switch (intOrientation) {
										case ExifInterface.ORIENTATION_NORMAL:
										case ExifInterface.ORIENTATION_UNDEFINED:
											intDegrees = 0;
											break;
										case ExifInterface.ORIENTATION_ROTATE_90:
											intDegrees = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											intDegrees = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											intDegrees = 270;
											break;
										default:
											intDegrees = 0;
											break;
										}
									}
									return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
								}
							}

							// 如果请求的宽或高小于160，则尝试显示本地w160的这个小类型的照片
							if ((intWidth > 0 && 160 > intWidth)
									|| (intHeight > 0 && 160 > intHeight)) {
								// The same lookup for the "_w160" variant, used when either
								// requested side is positive and under 160.
								result = null;
								strUrlTMP = strStartPath + strPath + strFile;
								if (NetDAL.isWifiActive(context)) {
									try {
										MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl.replace("_w" + String.valueOf(intWidthTMP), "_w160"));
										if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160")).toLowerCase())) {
											result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160"));
											strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160");
										}
									} catch (Exception ex) {
										result = FileDAL.read(strStartPath + strPath + strFile);
										strUrlTMP = strStartPath + strPath + strFile;
									}
								} else {
									result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160"));
									strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160");
								}
								if (result != null) {
									// 显示之前，先判断它是否旋转了
									ExifInterface exif = null;
									try {
										exif = new ExifInterface(strUrlTMP);
									} catch (IOException ex) {
										ex.printStackTrace();
									}
									int intDegrees = 0;
									if (exif != null) {
										int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
										switch (intOrientation) {
										case ExifInterface.ORIENTATION_NORMAL:
										case ExifInterface.ORIENTATION_UNDEFINED:
											intDegrees = 0;
											break;
										case ExifInterface.ORIENTATION_ROTATE_90:
											intDegrees = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											intDegrees = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											intDegrees = 270;
											break;
										default:
											intDegrees = 0;
											break;
										}
									}
									return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
								}
							}

							// 如果请求的宽或高小于320，则尝试显示本地w320的这个小类型的照片
							if ((intWidth > 0 && 320 > intWidth)
									|| (intHeight > 0 && 320 > intHeight)) {
								// The same lookup for the "_w320" variant, used when either
								// requested side is positive and under 320.
								result = null;
								strUrlTMP = strStartPath + strPath + strFile;
								if (NetDAL.isWifiActive(context)) {
									try {
										MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl.replace("_w" + String.valueOf(intWidthTMP), "_w320"));
										if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320")).toLowerCase())) {
											result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320"));
											strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320");
										}
									} catch (Exception ex) {
										result = FileDAL.read(strStartPath + strPath + strFile);
										strUrlTMP = strStartPath + strPath + strFile;
									}
								} else {
									result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320"));
									strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320");
								}
								if (result != null) {
									// 显示之前，先判断它是否旋转了
									ExifInterface exif = null;
									try {
										exif = new ExifInterface(strUrlTMP);
									} catch (IOException ex) {
										ex.printStackTrace();
									}
									int intDegrees = 0;
									if (exif != null) {
										int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
										switch (intOrientation) {
										case ExifInterface.ORIENTATION_NORMAL:
										case ExifInterface.ORIENTATION_UNDEFINED:
											intDegrees = 0;
											break;
										case ExifInterface.ORIENTATION_ROTATE_90:
											intDegrees = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											intDegrees = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											intDegrees = 270;
											break;
										default:
											intDegrees = 0;
											break;
										}
									}
									return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
								}
							}

							// 如果请求的宽或高小于640，则尝试显示本地w640的这个小类型的照片
							if ((intWidth > 0 && 640 > intWidth)
									|| (intHeight > 0 && 640 > intHeight)) {
								// The same lookup for the "_w640" variant. It is the last one
								// tried before the image is fetched from the network.
								result = null;
								strUrlTMP = strStartPath + strPath + strFile;
								if (NetDAL.isWifiActive(context)) {
									try {
										MyResult objResult = SBaseDataDAL.getFileMD5(context, strUrl.replace("_w" + String.valueOf(intWidthTMP), "_w640"));
										if (objResult.State == false || objResult.Detail.trim().equals("") || objResult.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640")).toLowerCase())) {
											result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640"));
											strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640");
										}
									} catch (Exception ex) {
										result = FileDAL.read(strStartPath + strPath + strFile);
										strUrlTMP = strStartPath + strPath + strFile;
									}
								} else {
									result = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640"));
									strUrlTMP = strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640");
								}
								if (result != null) {
									// 显示之前，先判断它是否旋转了
									ExifInterface exif = null;
									try {
										exif = new ExifInterface(strUrlTMP);
									} catch (IOException ex) {
										ex.printStackTrace();
									}
									int intDegrees = 0;
									if (exif != null) {
										int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
										switch (intOrientation) {
										case ExifInterface.ORIENTATION_NORMAL:
										case ExifInterface.ORIENTATION_UNDEFINED:
											intDegrees = 0;
											break;
										case ExifInterface.ORIENTATION_ROTATE_90:
											intDegrees = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											intDegrees = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											intDegrees = 270;
											break;
										default:
											intDegrees = 0;
											break;
										}
									}
									return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
								}
							}
						}
						// No cached file can be used, so a network fetch is needed. An unreachable
						// network is reported as UnknownHostException before any folder is
						// created.
						if (!NetDAL.detect(context))
							throw new UnknownHostException();
						// 如果外部存储设备中的文件夹不存在，则会新建
						File pathTMP = new File(strStartPath + strPath);
						if (!pathTMP.exists()) {
							// Creates the folder for the host and path so that the later write has
							// somewhere to go.
							pathTMP.mkdirs();
						}

						// 文件不存在则从服务器上获取
						if (strUrl.indexOf("_w") >= 0 && strUrl.lastIndexOf(".") >= 0) {
							// Unlike the lookup above, this chain uses else-if, so only the
							// smallest fitting variant is downloaded. Example: intWidth=100 fails
							// 32 and 80 and matches 160, so "_w640" becomes "_w160" in both the
							// URL and the cache name.
							String strUrlTMPTemp = strUrl;
							intWidthTMP = Integer.valueOf(strUrl.substring(strUrl.indexOf("_w") + "_w".length(), strUrl.lastIndexOf(".")));
							
							// 如果请求的宽或高小于32，则获取w32的这个小类型的照片
							if ((intWidth > 0 && 32 > intWidth)
									|| (intHeight > 0 && 32 > intHeight)) {
								strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w32");
								// Renaming strFile the same way saves the download under the
								// variant name that later lookups read.
								strFile = strFile.replace("_w" + String.valueOf(intWidthTMP), "_w32");

							}
							// 如果请求的宽或高小于80，则获取w80的这个小类型的照片
							else if ((intWidth > 0 && 80 > intWidth)
									|| (intHeight > 0 && 80 > intHeight)) {
								strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w80");
								strFile = strFile.replace("_w" + String.valueOf(intWidthTMP), "_w80");
							}
							// 如果请求的宽或高小于160，则获取w160的这个小类型的照片
							else if ((intWidth > 0 && 160 > intWidth)
									|| (intHeight > 0 && 160 > intHeight)) {
								strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w160");
								strFile = strFile.replace("_w" + String.valueOf(intWidthTMP), "_w160");
							}
							// 如果请求的宽或高小于320，则获取w320的这个小类型的照片
							else if ((intWidth > 0 && 320 > intWidth)
									|| (intHeight > 0 && 320 > intHeight)) {
								strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w320");
								strFile = strFile.replace("_w" + String.valueOf(intWidthTMP), "_w320");
							}
							// 如果请求的宽或高小于640，则获取w640的这个小类型的照片
							else if ((intWidth > 0 && 640 > intWidth)
									|| (intHeight > 0 && 640 > intHeight)) {
								strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w640");
								strFile = strFile.replace("_w" + String.valueOf(intWidthTMP), "_w640");
							}
							// 获取图片
							result = FileDAL.get(strUrlTMPTemp);
						} else
							result = FileDAL.get(strUrl);

						// 将获取到的文件写入本地文件系统中
						FileDAL.write(strStartPath + strPath + strFile, result);
					}
					// Reached only after a download. The fetched bytes are decoded without an EXIF
					// rotation.
					return ImageDAL.getBitmap(result, inPreferredConfig, intWidth, intHeight);
				} else// 不可用
				{
					// No cache is used when external storage is not mounted or the URL has "." or
					// ".." segments. The network must be reachable, and the image is loaded
					// directly from the URL.
					if (!NetDAL.detect(context))
						throw new UnknownHostException();
					// Picks the same smallest fitting variant as the download branch above, e.g.
					// intHeight=50 turns "_w640" into "_w80".
					if (strUrl.indexOf("_w") >= 0 && strUrl.lastIndexOf(".") >= 0) {
						int intWidthTMP = Integer.valueOf(strUrl.substring(strUrl.indexOf("_w") + "_w".length(), strUrl.lastIndexOf(".")));
						String strUrlTMPTemp = strUrl;
						
						// 如果请求的宽或高小于32，则获取w32的这个小类型的照片
						if ((intWidth > 0 && 32 > intWidth)
								|| (intHeight > 0 && 32 > intHeight))
							strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w32");
						// 如果请求的宽或高小于80，则获取w80的这个小类型的照片
						else if ((intWidth > 0 && 80 > intWidth)
								|| (intHeight > 0 && 80 > intHeight))
							strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w80");
						// 如果请求的宽或高小于160，则获取w160的这个小类型的照片
						else if ((intWidth > 0 && 160 > intWidth)
								|| (intHeight > 0 && 160 > intHeight))
							strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w160");
						// 如果请求的宽或高小于320，则获取w320的这个小类型的照片
						else if ((intWidth > 0 && 320 > intWidth)
								|| (intHeight > 0 && 320 > intHeight))
							strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w320");
						// 如果请求的宽或高小于640，则获取w640的这个小类型的照片
						else if ((intWidth > 0 && 640 > intWidth)
								|| (intHeight > 0 && 640 > intHeight))
							strUrlTMPTemp = strUrlTMPTemp.replace("_w" + String.valueOf(intWidthTMP), "_w640");
						// The inherited URL loader fetches and decodes the image. No cache file is
						// written here.
						return ImageDAL.getBitmap(strUrlTMPTemp, inPreferredConfig, intWidth, intHeight);
					} else
						return ImageDAL.getBitmap(strUrl, inPreferredConfig, intWidth, intHeight);
				}
			} else {// 表示图片的url是本地文件路径
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 可用
					byte[] result = FileDAL.read(strUrl);
					// 显示之前文件里面的内容
					if (result != null) {
						// 显示之前，先判断它是否旋转了
						ExifInterface exif = null;
						try {
							// Orientation is read from the same local file whose bytes were
							// loaded.
							exif = new ExifInterface(strUrl);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						int intDegrees = 0;
						if (exif != null) {
							int intOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
							switch (intOrientation) {
							case ExifInterface.ORIENTATION_NORMAL:
							case ExifInterface.ORIENTATION_UNDEFINED:
								intDegrees = 0;
								break;
							case ExifInterface.ORIENTATION_ROTATE_90:
								intDegrees = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								intDegrees = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								intDegrees = 270;
								break;
							default:
								intDegrees = 0;
								break;
							}
						}
						// Decodes with the angle from EXIF. If the file cannot be read, or storage
						// is not mounted, the path is passed to the inherited loader instead.
						return ImageDAL.getBitmap(result, intDegrees, inPreferredConfig, intWidth, intHeight);
					} else// 如果读取本地文件失败
						return ImageDAL.getBitmap(strUrl, inPreferredConfig, intWidth, intHeight);
				} else// 不可用
					return ImageDAL.getBitmap(strUrl, inPreferredConfig, intWidth, intHeight);
			}
		} catch (Exception ex) {
			// Exceptions are rethrown unchanged, so callers see the original type, such as
			// UnknownHostException.
			throw ex;
		}
	}

	/**
	 * Checks reachability for network URLs, then loads with the given Config and 0 for both sizes.
	 * The call goes to the inherited overload that takes no Context, so the cache and variant
	 * logic above is not used.
	 */
	public static Bitmap getBitmap(Context context, String strUrl, Config inPreferredConfig) throws Exception {
		try {
			if (strUrl.startsWith("http://") && !NetDAL.detect(context))
				throw new UnknownHostException();
			return getBitmap(strUrl, inPreferredConfig, 0, 0);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * The same network check, then a load at the requested size with Config.RGB_565 as the pixel
	 * format.
	 */
	public static Bitmap getBitmap(Context context, String strUrl, int intWidth, int intHeight) throws Exception {
		try {
			if (strUrl.startsWith("http://") && !NetDAL.detect(context))
				throw new UnknownHostException();
			return getBitmap(strUrl, Config.RGB_565, intWidth, intHeight);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * The same network check, then the inherited three-argument loader with 0 for both sizes.
	 */
	public static Bitmap getBitmap(Context context, String strUrl) throws Exception {
		try {
			if (strUrl.startsWith("http://") && !NetDAL.detect(context))
				throw new UnknownHostException();
			return getBitmap(strUrl, 0, 0);
		} catch (Exception ex) {
			throw ex;
		}
	}
}

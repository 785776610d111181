/*
 * Static helpers for byte-level file work: whole or ranged reads, overwrite and append writes,
 * chunked copies, sizes in kilobytes, recursive clearing, MD5 hashing, and fetching bytes from
 * either a local path or an HTTP(S) URL. The get methods choose by URL prefix. Downloads go
 * through getBytes, which can report progress to a FileObtainer and poll it for cancellation;
 * local paths go through read. No state is shared between calls, and each call opens and closes
 * its own streams. A missing local file yields null rather than an exception.
 */
package com.cj5260.common.dal;

import com.cj5260.common.model.file.FileObtainer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileDAL {
	/**
	 * 获取文件数据流
	 * @param strUrl 文件路径或Url
	 * @param obtainer 回调函数
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] get(String strUrl,FileObtainer obtainer) throws Exception {
		try {
			byte[] bData=null;
			if (strUrl.startsWith("http://") || strUrl.startsWith("https://")) {
				// 创建连接
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// No read timeout is set, so reading waits as long as the connection's default
				// allows.
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// If the status is not 200, bData stays null and null is returned.
				InputStream inStream = conn.getInputStream();
				// 请求正常
				if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
					// Progress is counted in whole kilobytes: a Content-Length of 5000 gives
					// 5000/1024 = 4, which is passed to setMax. A missing or non-numeric header
					// makes parseInt throw and leaves intMax at 0. A body under 1024 bytes or a
					// null obtainer also leaves it at 0. In all of these cases getBytes does no
					// progress reporting and no cancellation.
					Integer intMax=0;
					if(obtainer!=null){
						
						try {
							intMax=Integer.parseInt(conn.getHeaderField("Content-Length"));
							intMax=intMax/1024;
							obtainer.setMax(intMax);
						} catch (Exception e) {
							intMax=0;
						}
					}					
					bData=getBytes(inStream,obtainer,intMax);
				}				
			}else{
				// 读取本地
				bData=read(strUrl);
			}
			return bData;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 获取文件数据流
	 * @param strUrl 文件路径或Url
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] get(String strUrl) throws Exception {
		try {
			// With a null obtainer, intMax stays 0, so the download runs without callbacks.
			return get(strUrl,null);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 以字节流的形式读取文件
	 * @param strFile 要读取的文件路径
	 * @return byte[] 文件数据流
	 * @throws Exception
	 */
	public static byte[] read(String strFile) throws Exception {
		// 判断是不是文件
		File file = new File(strFile);
		// Stays null when the path does not exist. A directory passes exists(), but opening it as
		// a FileInputStream throws.
		byte[] data = null;
		// 如果是文件
		if (file.exists()) {
			FileChannel inC = null;
			try {
				// 打开文件输入流
				FileInputStream in = new FileInputStream(strFile);
				try {
					// 获取文件通道
					inC = in.getChannel();
					// The array is sized from the channel length cast to int and filled by a
					// single read call. The channel belongs to the same stream, so closing the
					// stream in the inner finally closes it too.
					data = new byte[(int) inC.size()];
					// 读取文件字节流
					in.read(data);
				} catch (Exception e) {
					throw e;
				} finally {
					// 关闭文件输入流
					in.close();
				}
			} finally {
				// 关闭文件通道
				if (inC != null && inC.isOpen()) {
					inC.close();
				}
			}
		}
		return data;
	}

	/**
	 * 读取文件的部分内容
	 * @param strFile 文件路径
	 * @param lgStart 开始位置
	 * @param lgSize 读取长度
	 * @return byte[] 读取到的数据
	 * @throws Exception
	 */
	public static byte[] read(String strFile, long lgStart, long lgSize)throws Exception {
		// 判断是不是文件
		File file = new File(strFile);
		byte[] data = null;
		// 如果是文件
		if (file.exists()) {
			FileChannel inC = null;
			try {
				// 打开文件输入流
				FileInputStream in = new FileInputStream(strFile);
				try {
					// 跳到开始位置
					in.skip(lgStart);
					// skip has already moved the stream position, but inC.size() still reports the
					// whole file length, which is why the bounds below compare it with start plus
					// size.
					inC = in.getChannel();
					// 如果文件长度不够要求，则取到文件尾
					if (inC.size() < (lgStart + lgSize)) {
						data = new byte[(int) Math.max(0, inC.size() - lgStart)];
					} else {
						data = new byte[(int) lgSize];
					}
					// 读取文件字节流
					in.read(data);
				} catch (Exception e) {
					throw e;
				} finally {
					// 关闭文件输入流
					in.close();
				}
			} finally {
				// 关闭文件通道
				if (inC != null && inC.isOpen()) {
					inC.close();
				}
			}
		}
		return data;
	}

	/**
	 * 写入文件
	 * @param strFile 目标文件路径
	 * @param data 数据流
	 * @return 是否成功
	 * @throws Exception 
	 */
	public static boolean write(String strFile, byte[] data) throws Exception {
		try {
			// 创建文件
			File file = new File(strFile);
			// 创建目录
			File dir = file.getAbsoluteFile().getParentFile();
			// Taking the absolute file first means a bare name such as a.txt still has a parent,
			// the working directory, instead of null.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 创建文件
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening without the append flag truncates an existing file, so data replaces its
			// content. true is returned only after write and close succeed; otherwise the
			// exception propagates.
			FileOutputStream out = new FileOutputStream(strFile);
			try {
				// 写入数据
				out.write(data);
			} catch (Exception e) {
				throw e;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw e;
		}
		return true;
	}

	/**
	 * 追加文件
	 * @param strFile 目标文件路径
	 * @param data 数据流
	 * @return 是否成功
	 * @throws Exception 
	 */
	public static boolean append(String strFile, byte[] data) throws Exception {
		try {
			// 创建文件
			File file = new File(strFile);
			// 创建目录
			File dir = file.getAbsoluteFile().getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 创建文件
			if (!file.exists()) {
				file.createNewFile();
			}
			// The true flag opens in append mode, so data goes after the existing bytes. Directory
			// and file creation match write.
			FileOutputStream out = new FileOutputStream(strFile, true);
			try {
				// 写入数据
				out.write(data);
			} catch (Exception e) {
				throw e;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw e;
		}
		return true;
	}

	/**
	 * 复制文件
	 * @param srcFile 原文件路径
	 * @param dstFile 目标文件路径
	 * @throws Exception 
	 */
	public static void copy(String srcFile, String dstFile) throws Exception {
		// 定义约1M缓存
		int buff = 1048891;
		FileChannel inC = null;
		FileChannel outC = null;
		// Both existence checks throw before any stream opens, so inC and outC stay null and the
		// finally block has nothing to close. An existing destination is never overwritten.
		try {
			// 如果原文件不存在抛出异常
			if (!(new File(srcFile)).exists()) {
				throw new Exception(srcFile + "不存在！");
			}
			// 如果目标文件已存在
			if ((new File(dstFile)).exists()) {
				throw new Exception(dstFile + "已存在！");
			}
			// 判断目录是否存在，不存在则自动创建
			File dir = (new File(dstFile)).getAbsoluteFile().getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileInputStream in = null;
			FileOutputStream out = null;
			// 打开流
			in = new FileInputStream(srcFile);
			inC = in.getChannel();
			out = new FileOutputStream(dstFile);
			outC = out.getChannel();
			// 复制
			while (true) {
				// The loop is driven by the input channel's position, which read advances, so a
				// read that fills less than the buffer is simply continued on the next pass.
				if (inC.position() >= inC.size()) {
					break;
				}
				// The last chunk is sized to the remainder. For a file 100 bytes longer than one
				// chunk, the first pass copies a full chunk, the second a 100-byte buffer, and the
				// third finds position equal to size and stops.
				if ((inC.size() - inC.position()) < buff) {
					buff = (int) (inC.size() - inC.position());
				} else {
					buff = 1048891;
				}
				// A new direct buffer is allocated for each chunk. flip limits it to the bytes
				// just read, and force(false) pushes file content, without metadata, to storage
				// after every chunk.
				ByteBuffer b = ByteBuffer.allocateDirect(buff);
				inC.read(b);
				b.flip();
				outC.write(b);
				outC.force(false);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			// 复制完毕关闭文件流
			try {
				if (inC != null && inC.isOpen()) {
					inC.close();
				}
				if (outC != null && outC.isOpen()) {
					outC.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}
	}

	/**
	 * 复制文件
	 * @param srcFile 原文件
	 * @param dstFile 目标文件
	 * @throws Exception 
	 */
	public static void copy(File srcFile, File dstFile) throws Exception {
		try {
			copy(srcFile.toString(), dstFile.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取文件的大小（KB）
	 * @param file 原文件
	 * @return 大小
	 * @throws Exception 
	 */
	public static long getSize(File file) throws Exception {
		try {
			// Each regular file is rounded up to whole kilobytes before summing. 1500 bytes gives
			// 1500/1024 = 1, plus 1 for the remainder, so 2; exactly 2048 gives 2. Directories
			// recurse, so every file in the tree is rounded on its own.
			long knbSize = 0;
			// 如果是文件
			if (file.isFile()) {
				// 返回大小
				knbSize = (file.length() / 1024) + ((file.length() % 1024 > 0) ? 1 : 0);
			} else {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						knbSize += (files[i].length() / 1024) + ((files[i].length() % 1024 > 0) ? 1 : 0);
					} else {
						knbSize += getSize(files[i]);
					}
				}
			}
			return knbSize;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 删除文件
	 * @param file 文件路径
	 * @return 是否成功
	 * @throws Exception 
	 */
	public static boolean delete(File file) throws Exception {
		try {
			// 如果文件存在
			boolean bln = false;
			// A missing path counts as success. For a directory, child files are deleted and
			// subdirectories emptied recursively, but no directory itself is removed. The first
			// child that fails or throws stops the walk with false, and earlier deletions stay
			// done.
			if (file.exists()) {
				// 如果是文件
				if (file.isFile()) {
					bln = file.delete();
				} else {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						try {
							if (files[i].isFile()) {
								if (!files[i].delete()) {
									return bln;
								}
							} else {
								if (!delete(files[i])) {
									return bln;
								}
							}
						} catch (Exception e) {
							return bln;
						}
					}
					// 成功地遍历完成文件夹
					return true;
				}
			} else {
				bln = true;
			}
			return bln;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 从输入流中获取字节
	 * @param inStream 提供数据流
	 * @return 数据流
	 * @throws Exception
	 */
	public static byte[] getBytes(InputStream inStream, FileObtainer obtainer,Integer intMax) throws Exception {
		try {
			// blFlag uses the same condition that guards OnUpdate, so progress and cancellation
			// are enabled together: both need a callback and a positive intMax.
			boolean blFlag=false;
			if(obtainer!=null){
				if(intMax>0){
					blFlag=true;
				}
			}			
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				if(obtainer!=null){
					if(intMax>0){
						// Reports whole kilobytes received so far after each read of up to 1024
						// bytes; after 3000 bytes it reports 3000/1024 = 2.
						obtainer.OnUpdate(outStream.size()/1024);
					}
				}				
				if(blFlag){
					if(obtainer!=null){
						// Cancellation is polled after every chunk. On cancel, the input stream is
						// closed and null is returned, and the bytes already read are dropped.
						if(obtainer.isCancel()){
							inStream.close();
							return null;
						}
					}
				}				
			}
			// The caller's input stream is closed here on success as well, so it cannot be reused
			// afterwards.
			outStream.close();
			inStream.close();
			return outStream.toByteArray();
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 从输入流中获取字节
	 * @param inStream 提供数据流
	 * @return 数据流
	 * @throws Exception
	 */
	public static byte[] getBytes(InputStream inStream) throws Exception {
		try {
			// A plain drain: a null callback and intMax 0 disable progress and cancellation.
			return getBytes(inStream,null,0);
		} catch (Exception e) {
			throw e;
		}
	}

		/**
		 * 获取文件的MD5值
		 * @param strFile 文件路径
		 * @return 文件的MD5值 
		 * @throws Exception 
		 */
		public static String getMD5(String strFile) throws Exception {
			try {
				String strMD5=null;
				File file=new File(strFile);
				// Anything that is not a regular file returns null.
				if(file.isFile()){
					MessageDigest digest;
			        byte[] buffer=new byte[1024];
			        int len;
			        try {
			            digest=MessageDigest.getInstance("MD5");
			            FileInputStream in=new FileInputStream(file);
			            try {
			                while((len=in.read(buffer, 0, 1024))!=-1){
			                    digest.update(buffer,0,len);
			                }
			            } finally {
			                in.close();
			            }
			        } catch (Exception e) {
			            // Any failure while hashing, including MD5 being unavailable, is printed
			            // and becomes a null result rather than an exception.
			            e.printStackTrace();
			            return strMD5;
			        }
			        // Signum 1 makes the digest unsigned. Its hex form drops leading zeros, so the
			        // loop left-pads to 32 lowercase digits: a digest starting with byte 0x0a
			        // yields 31 digits and gets one 0 added.
			        BigInteger bigInt=new BigInteger(1, digest.digest());
			        strMD5=bigInt.toString(16);
			        while(strMD5.length()<32){
			        	try {
			        		strMD5="0"+strMD5;
						} catch (Exception e) {
						}					
			        }
				}
		        return strMD5;
			} catch (Exception e) {
				throw e;
			}			
		}
}

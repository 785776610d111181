/*
 * Sends HTTP GET and POST requests and wraps the outcome in a Result, using two client stacks. The
 * Apache DefaultHttpClient overloads take NameValuePair lists and an encoding. The HashMap and
 * byte-array overloads use HttpURLConnection and decode 200 bodies through readContent. A 200
 * reply builds a Result from true, 1, an empty message and the body; other statuses pass the URL,
 * false and the status code. The Apache overloads turn exceptions raised while executing into a
 * failed Result, while the HttpURLConnection ones let exceptions escape.
 */
package com.cj5260.common.dal;

import com.cj5260.common.model.Result;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpDAL {
	
	/**
	 * Also catches what the form overload lets escape, such as a malformed URL rejected by the
	 * HttpPost constructor, and turns it into a failed Result with code 1.
	 */
	public static Result post(String strUrl) throws Exception{
		Result result=null;
		try {
			result=post(strUrl,"UTF-8",new ArrayList<NameValuePair>());
		} catch (Exception e) {
			result=new Result(strUrl,false,1,e.getMessage(),null);
		}
		return result;
	}
	
	public static Result post(String strUrl,String strEncoding,List<NameValuePair> nvpParams) throws Exception{
		Result result=null;
		// The fallback UTF-8 both encodes the form body and decodes the reply.
		if(strEncoding==null){
			strEncoding="UTF-8";
		}
		HttpPost httpRequest =new HttpPost(strUrl);
		// A fresh client is made per call. Shutting down its connection manager in finally
		// releases its connections whether the request succeeded or not.
		DefaultHttpClient httpClient=new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(nvpParams,strEncoding));			
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			int intCode=httpResponse.getStatusLine().getStatusCode();
			if (intCode==HttpStatus.SC_OK){
				result=new Result(true, 1, "", EntityUtils.toString(httpResponse.getEntity(),strEncoding));
			}else{
				result=new Result(strUrl, false, intCode,"","");	
			}	 
		} catch (Exception e) {
			// An exception result reuses the 1 passed on success, so only the false flag
			// distinguishes it.
			result=new Result(strUrl,false,1,e.getMessage(),null);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	public static Result post(String strUrl, HashMap<String, String> strPropertys, HashMap<String, String> strParams) throws Exception{
		StringBuilder sbParams=new StringBuilder();
		// Builds key=value pairs joined by &. Only values are URL-encoded, using the platform
		// default charset of the one-argument encode. HashMap order sets the pair order, so {a=1,
		// b=x y} can become a=1&b=x+y.
		for (String strKey:strParams.keySet()) {
			try {
				if(!sbParams.toString().trim().equals("")){
			    	sbParams.append("&");
			    }
				sbParams.append(strKey+"="+ URLEncoder.encode(strParams.get(strKey)));
			} catch (Exception e) {
				
			}			
		}
		// The body bytes use the platform default charset.
		byte[] bParams=sbParams.toString().getBytes();
		return post(strUrl, strPropertys,bParams);		
	}
	public static Result post(String strUrl, HashMap<String, String> strPropertys, byte[] bParams) throws Exception{
		URL url = new URL(strUrl);  
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
		conn.setConnectTimeout(1000*3);  
		conn.setRequestMethod("POST");
		// The default form Content-Type is added only when the map lacks that exact,
		// case-sensitive key. Caller properties are applied next, and Content-Length is set last
		// from the body length.
		if(!strPropertys.containsKey("Content-Type")){
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		}		
		for (String strKey:strPropertys.keySet()) {
			conn.setRequestProperty(strKey, strPropertys.get(strKey));  
		}		
		//关键设置1  
		conn.setRequestProperty("Content-Length", String.valueOf(bParams.length));  
		//关键设置2  
		conn.setDoOutput(true);  

		try {
			// getOutputStream needs the doOutput flag set above. Writing the body and then asking
			// for the response code sends the request, with a 3 second connect timeout and no read
			// timeout.
			OutputStream os = conn.getOutputStream();  
			try {
				os.write(bParams);  
			} finally {
				os.close();
			}

			int intCode = conn.getResponseCode();  
			if (intCode==HttpStatus.SC_OK){
				return new Result(true, 1, "", readContent(conn));
			}else{
				// A non-200 reply returns the server's reason phrase and no body. disconnect in
				// finally runs on both paths.
				return new Result(strUrl, false, intCode,conn.getResponseMessage(),null);
			}
		} finally {
			conn.disconnect();
		}
	}
	/**
	 * Returns the body as a String rather than a Result. The data is sent in the platform default
	 * charset, and both connect and read time out after 30 seconds.
	 */
	public static String post(String strUrl, String strData) throws Exception {
		HttpURLConnection conn=null;
		DataOutputStream dos=null;
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			try {
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(1000 * 30);
				conn.setRequestMethod("POST");
				conn.setReadTimeout(1000 * 30);
				dos = new DataOutputStream(conn.getOutputStream());
				try {
					dos.write(strData.getBytes());
				} catch (Exception e) {
					throw e;
				} finally {
					dos.flush();
					dos.close();
				}
				return getResponse(conn);
			} catch (Exception ex) {
				throw ex;
			} finally {
				conn.disconnect();
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	private static String getResponse(HttpURLConnection conn) throws Exception{
		String strResult=null;
		StringBuilder sbResult=new StringBuilder();
		try {
			// Opening the input stream is outside the inner try, so a failure there, such as the
			// IOException HttpURLConnection raises for error statuses, propagates to the caller.
			InputStream inStream = conn.getInputStream();
			try {
				// 请求正常
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {															
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					try {
						while ((len = inStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
						// The body is decoded with the platform default charset.
						sbResult.append(outStream.toString());
					} catch (Exception ex) {
						// 读取失败时返回null
						return strResult;
					} finally {
						outStream.close();
					}
				} else {
					// This exception and any read failure are caught by the inner handlers and
					// become a null return. A status that still opens a stream but is not 200,
					// such as 201, therefore yields null.
					throw new Exception("网络存在问题!");
				}
			} catch (Exception ex) {
				// 请求异常时返回null
				return strResult;
			} finally {
				inStream.close();
			}
			strResult=sbResult.toString();
			return strResult;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static Result get(String strUrl) throws Exception{
		Result result=null;
		try {
			result=get(strUrl,"UTF-8",new ArrayList<NameValuePair>());
		} catch (Exception e) {
			result=new Result(strUrl,false,1,e.getMessage(),null);
		}
		return result;
	}
	
	public static Result get(String strUrl,String strEncoding,List<NameValuePair> nvpParams) throws Exception{
		Result result=null;
		StringBuilder sbParams=new StringBuilder();
		// Parameters are appended after a ?, with names left raw and values URL-encoded in the
		// default charset. An empty list leaves the URL unchanged.
		for (NameValuePair nvpParma:nvpParams) {
			try {
				if(!sbParams.toString().trim().equals("")){
			    	sbParams.append("&");
			    }
				sbParams.append(nvpParma.getName()+"="+ URLEncoder.encode(nvpParma.getValue()));
			} catch (Exception e) {
				
			}			
		}
		if(!sbParams.toString().trim().equals("")){
			strUrl+="?"+sbParams.toString();
	    }
		// The encoding only decodes the reply here, since a GET sends no body.
		if(strEncoding==null){
			strEncoding="UTF-8";
		}
		HttpGet httpRequest =new HttpGet(strUrl);
		DefaultHttpClient httpClient=new DefaultHttpClient();
		try {
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			int intCode=httpResponse.getStatusLine().getStatusCode();
			if (intCode==HttpStatus.SC_OK){
				result=new Result(true, 1, "", EntityUtils.toString(httpResponse.getEntity(),strEncoding));
			}else{
				result=new Result(strUrl, false, intCode,"","");	
			}	 
		} catch (Exception e) {
			result=new Result(strUrl,false,1,e.getMessage(),null);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	   
	public static Result get(String strUrl, HashMap<String, String> strParams) throws Exception{
    	try {
    		StringBuilder sbParams=new StringBuilder();
			for (String strKey:strParams.keySet()) {
				try {
					if(!sbParams.toString().trim().equals("")){
				    	sbParams.append("&");
				    }
					sbParams.append(strKey+"="+ URLEncoder.encode(strParams.get(strKey)));
				} catch (Exception e) {
					
				}			
			}
			if(!sbParams.toString().trim().equals("")){
				strUrl+="?"+sbParams.toString();
		    }
			// The query string is built as in the POST map overload. getResponseCode below is what
			// sends the request.
			URL url = new URL(strUrl);  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			try {
				conn.setConnectTimeout(1000*3);  
				conn.setRequestMethod("GET");
				int intCode = conn.getResponseCode();  
				if (intCode==HttpStatus.SC_OK){
					return new Result(true, 1, "", readContent(conn));
				}else{
					return new Result(strUrl, false, intCode,conn.getResponseMessage(),null);
				}
			} finally {
				conn.disconnect();
			}
			
			
		} catch (Exception e) {	
			throw e;
		}
	}

	/**
	 * The body of a 200 reply. A gzip or deflate Content-Encoding is unpacked; any other one is
	 * used as the charset when Java knows it.
	 */
	private static String readContent(HttpURLConnection conn) throws Exception {
		String encoding = conn.getContentEncoding();  
		InputStream is = conn.getInputStream();  
		try {
			// A gzip or deflate body is unpacked, but those names then fail Charset.isSupported,
			// so such bodies decode with the platform default. Only a header that names a charset,
			// such as UTF-8, changes the decoding.
			if ("gzip".equalsIgnoreCase(encoding) || "x-gzip".equalsIgnoreCase(encoding)) {
				is = new GZIPInputStream(is);
			} else if ("deflate".equalsIgnoreCase(encoding)) {
				is = new InflaterInputStream(is);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			while (true) {  
			    int read = is.read();  
			    if (read == -1) {  
			        break;  
			    }  
			    baos.write(read);  
			}  
			byte[] data = baos.toByteArray();  
			baos.close();  
			String content=null;
			//关键设置3  
			if (encoding != null && Charset.isSupported(encoding)) {  
			    content = new String(data, encoding);  
			} else {  
			    content = new String(data);  
			}  
			return content;
		} finally {
			// Closing a GZIPInputStream or InflaterInputStream wrapper also closes the connection
			// stream underneath.
			is.close();
		}
	}
}

/*
 * Client-side requests to a media service, each a static method that checks connectivity, builds a
 * request on a base URL from WS, adds the session token from Customer, sends it through HttpDAL
 * and hands the response to SResultDAL.getResult before turning the parsed JSON into a MyResult.
 * One method reads a page of a brand's videos into SMedia objects. Pictures, voice, videos and
 * video covers each have a prepare call that sends a size and returns a server path, and a chunk
 * call that sends data at a position for that path. Other methods register a remote video or
 * picture by URL or tag, or resolve a link through two info endpoints into a map. Each method
 * catches any Exception, including the UnknownHostException it raises when offline, and returns it
 * wrapped in a MyResult labelled "SMediaDAL->" plus the method name.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SMedia;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods; the one shared state read is the static Customer.strAccessToken,
 * appended to every request as token, so its value at call time is what the server receives.
 */
public class SMediaDAL
{
	/**
	 * Fetches one page of a brand's videos and, on success, returns the server's total row count
	 * with a list of SMedia for that page. Unlike the other methods it sends a GET, and when the
	 * parsed data is not a JSON object it returns SResultDAL's result unchanged instead of a
	 * defeat result.
	 */
	public static MyResult getMediaListByBrand(Context context, String strBrandID, String strOrder, int intStart, int intCount)
	{
		MyResult myResult;
		
		try
		{
			// Raising UnknownHostException when offline sends the no-network case through the same
			// catch as a failed request, so callers see one wrapped error form.
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "organization/get_video_list");
			sbUrl.append("?organization_pid=" + strBrandID);
			// Turns the zero-based item offset into a one-based page number by integer division:
			// intStart 40 with intCount 20 gives page 3, and intStart 45 also gives page 3 because
			// the remainder is dropped. An intCount of 0 throws ArithmeticException, which becomes
			// the wrapped error result.
			sbUrl.append("&p=" + String.valueOf(intStart / intCount + 1));
			sbUrl.append("&page_size=" + String.valueOf(intCount));
			sbUrl.append("&token=" + Customer.strAccessToken);
			
			// This first MyResult only holds the raw GET result; its State is checked before the
			// body string goes to SResultDAL, so a failed GET is returned as is.
			myResult = new MyResult(HttpDAL.get(sbUrl.toString()));
			
			if(myResult.State)
			{
				// SResultDAL receives the request URL along with the body and replaces myResult
				// with its own parsed result.
				myResult = SResultDAL.getResult(context, sbUrl.toString(), myResult.Data.toString());
				
				if(myResult.State)
				{
					if(myResult.Data instanceof JSONObject)
					{
						JSONObject jsonoData = (JSONObject)myResult.Data;
						
						// Stays 0 when the page block or its total_rows is missing or null, so the
						// result is a success with count 0 rather than a failure.
						int intCountTemp = 0;
						ArrayList<SMedia> arrMedia = new ArrayList<SMedia>();
						
						// Comparing toString() with "null" rejects both a JSON null and a literal
						// "null" string; the same guard comes before every field read in this
						// class.
						if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null"))
						{
							JSONArray jsonaMedia = jsonoData.getJSONArray("list");
							
							for(int i = 0; i < jsonaMedia.length(); i++)
							{
								// Each item has its own try, so a malformed entry is dropped and
								// the loop goes on; fields that fail their guard keep whatever
								// SMedia starts them with.
								try
								{
									SMedia media = new SMedia();
									JSONObject jsonoMedia = jsonaMedia.getJSONObject(i);
									
									if(jsonoMedia.has("id") && !jsonoMedia.get("id").toString().equals("null"))
									{
										media.id = jsonoMedia.getString("id");
									}
									
									if(jsonoMedia.has("organization_id") && !jsonoMedia.get("organization_id").toString().equals("null"))
									{
										media.brandid = jsonoMedia.getString("organization_id");
									}
									
									if(jsonoMedia.has("title") && !jsonoMedia.get("title").toString().equals("null"))
									{
										media.introduce = jsonoMedia.getString("title");
									}
									
									if(jsonoMedia.has("create_time") && !jsonoMedia.get("create_time").toString().equals("null"))
									{
										try
										{
											// create_time is read as a long, converted by
											// SBaseDataDAL.getDateTime and formatted as yyyy-MM-dd
											// HH:mm:ss; a non-numeric value only leaves datetime
											// unset because of the empty inner catch.
											media.datetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoMedia.getLong("create_time")));
										}
										catch(Exception e){}
									}
									
									if(jsonoMedia.has("video_cover") && !jsonoMedia.get("video_cover").toString().equals("null"))
									{
										media.cover = jsonoMedia.getString("video_cover");
									}
									
									if(jsonoMedia.has("video") && !jsonoMedia.get("video").toString().equals("null"))
									{
										media.video = jsonoMedia.getString("video");
									}
                                    // Runs after the video field, so a non-empty youku_video_id
                                    // replaces any plain video URL with the id prefixed by
                                    // "YOUKU-"; an empty string keeps the earlier value.
                                    if(jsonoMedia.has("youku_video_id") && !jsonoMedia.get("youku_video_id").toString().equals("null") && !jsonoMedia.getString("youku_video_id").equals("")){
                                        media.video = "YOUKU-" + jsonoMedia.getString("youku_video_id");
                                    }
									
									arrMedia.add(media);
								}
								catch(Exception e){}
							}
						}
						
						if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
						{
							JSONObject jsonoPage = jsonoData.getJSONObject("page");
							
							if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
							{
								// total_rows is read as a string and parsed; a non-numeric value
								// throws outside the per-item catch, so the whole call fails even
								// though the list was built.
								intCountTemp = Integer.valueOf(jsonoPage.getString("total_rows"));
							}
						}
						
						// The count passed is the server's total, not arrMedia.size(), so it can
						// be larger than the number of items in this page.
						myResult = MyResultDAL.success_5(intCountTemp, "", arrMedia);
					}
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->getMediaListByBrand", e);
		}
		
		return myResult;
	}
	
	/**
	 * Registers an upcoming picture upload of size lgSize on the image service and returns the
	 * picture_path the server assigns, under the same field name the chunk upload sends. A missing
	 * field or non-object data becomes a defeat result tagged with the method name.
	 */
	public static MyResult preuploadTaskPicture(Context context, long lgSize)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strImageServiceURL(context) + "event/add_prepare_picture");
			String strData1 = "picture_size=" + String.valueOf(lgSize);
			String strData2 = "&token=" + Customer.strAccessToken;
			// The body is form-style key=value pairs joined with &, with the size written as plain
			// digits.
			String strData = strData1 + strData2;
			
			// The POST response goes straight to SResultDAL, with no separate State check on the
			// HTTP call as in getMediaListByBrand.
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			// When State is false the SResultDAL result is returned unchanged; only a successful
			// parse is narrowed to the path or turned into a defeat.
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("picture_path") && !jsonoData.get("picture_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("picture_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("preuploadTaskPicture", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("preuploadTaskPicture", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->preuploadTaskPicture", e);
		}
		
		return myResult;
	}
	
	/**
	 * Sends one chunk of picture data for the path in strTag, with lgPostion as start and lgSize
	 * as offset. On success the server's bytes value is returned as a string with first argument
	 * 1, where the prepare methods pass 0.
	 */
	public static MyResult uploadTaskPicture(Context context, String strTag, long lgPostion, long lgSize, String strData)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strImageServiceURL(context) + "event/add_picture");
			// strTag and strData are concatenated as given; only the ByUrl and ByTag methods and
			// the info lookups run their input through URLEncoder.
			String strData1 = "picture_path=" + strTag;
			String strData2 = "&start=" + String.valueOf(lgPostion);
			String strData3 = "&offset=" + String.valueOf(lgSize);
			String strData4 = "&picture_data=" + strData;
			String strData5 = "&token=" + Customer.strAccessToken;
			String strDataAll = strData1 + strData2 + strData3 + strData4 + strData5;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strDataAll));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("bytes") && !jsonoData.get("bytes").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(1, jsonoData.getString("bytes"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskPicture", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskPicture", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskPicture", e);
		}
		
		return myResult;
	}
	
	/**
	 * Asks the image service to take a picture from strUrl and returns the picture_path it
	 * reports, in the same result shape as preuploadTaskPicture.
	 */
	public static MyResult uploadTaskPictureByUrl(Context context, String strUrl)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strImageServiceURL(context) + "event/add_remote_picture");
			// URLEncoder.encode without a charset uses the platform default encoding; it escapes
			// characters such as & and = so the URL stays one form field.
			String strData1 = "picture_url=" + URLEncoder.encode(strUrl);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("picture_path") && !jsonoData.get("picture_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("picture_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskPictureByUrl", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskPictureByUrl", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskPictureByUrl", e);
		}
		
		return myResult;
	}
	
	/**
	 * Voice counterpart of preuploadTaskPicture on the voice service, sending voice_size and
	 * reading voice_path.
	 */
	public static MyResult preuploadTaskVoice(Context context, long lgSize)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVoiceServiceURL(context) + "event/add_prepare_voice");
			String strData1 = "voice_size=" + String.valueOf(lgSize);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("voice_path") && !jsonoData.get("voice_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("voice_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("preuploadTaskVoice", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("preuploadTaskVoice", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->preuploadTaskVoice", e);
		}
		
		return myResult;
	}
	
	/**
	 * Voice counterpart of uploadTaskPicture: the chunk goes to the voice service under voice_path
	 * and voice_data, and bytes comes back with first argument 1.
	 */
	public static MyResult uploadTaskVoice(Context context, String strTag, long lgPostion, long lgSize, String strData)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVoiceServiceURL(context) + "event/add_voice");
			String strData1 = "voice_path=" + strTag;
			String strData2 = "&start=" + String.valueOf(lgPostion);
			String strData3 = "&offset=" + String.valueOf(lgSize);
			String strData4 = "&voice_data=" + strData;
			String strData5 = "&token=" + Customer.strAccessToken;
			String strDataAll = strData1 + strData2 + strData3 + strData4 + strData5;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strDataAll));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("bytes") && !jsonoData.get("bytes").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(1, jsonoData.getString("bytes"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskVoice", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskVoice", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskVoice", e);
		}
		
		return myResult;
	}
	
	/**
	 * Video counterpart of the prepare call on the video service, sending video_size and reading
	 * video_path.
	 */
	public static MyResult preuploadTaskVideo(Context context, long lgSize)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVideoServiceURL(context) + "event/add_prepare_video");
			String strData1 = "video_size=" + String.valueOf(lgSize);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("video_path") && !jsonoData.get("video_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("video_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("preuploadTaskVideo", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("preuploadTaskVideo", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->preuploadTaskVideo", e);
		}
		
		return myResult;
	}
	
	/**
	 * Sends a video chunk to the video service; like the other chunk methods it needs a bytes
	 * field in the parsed data, else it returns a defeat tagged uploadTaskVideo.
	 */
	public static MyResult uploadTaskVideo(Context context, String strTag, long lgPostion, long lgSize, String strData)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVideoServiceURL(context) + "event/add_video");
			String strData1 = "video_path=" + strTag;
			String strData2 = "&start=" + String.valueOf(lgPostion);
			String strData3 = "&offset=" + String.valueOf(lgSize);
			String strData4 = "&video_data=" + strData;
			String strData5 = "&token=" + Customer.strAccessToken;
			String strDataAll = strData1 + strData2 + strData3 + strData4 + strData5;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strDataAll));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("bytes") && !jsonoData.get("bytes").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(1, jsonoData.getString("bytes"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskVideo", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskVideo", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskVideo", e);
		}
		
		return myResult;
	}
	
	/**
	 * Registers a remote video by its encoded URL and returns the video_path the server gives, in
	 * the same shape as preuploadTaskVideo.
	 */
	public static MyResult uploadTaskVideoByUrl(Context context, String strUrl)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVideoServiceURL(context) + "event/add_remote_video");
			String strData1 = "video_url=" + URLEncoder.encode(strUrl);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("video_path") && !jsonoData.get("video_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("video_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskVideoByUrl", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskVideoByUrl", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskVideoByUrl", e);
		}
		
		return myResult;
	}
	
	/**
	 * Same request and result shape as uploadTaskVideoByUrl, but posts the encoded strTag as
	 * video_tag to add_video_tag.
	 */
	public static MyResult uploadTaskVideoByTag(Context context, String strTag)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strVideoServiceURL(context) + "event/add_video_tag");
			String strData1 = "video_tag=" + URLEncoder.encode(strTag);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("video_path") && !jsonoData.get("video_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("video_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskVideoByTag", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskVideoByTag", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskVideoByTag", e);
		}
		
		return myResult;
	}
	
	/**
	 * Prepares a video cover upload on the image service, not the video service, and expects
	 * video_cover_path back.
	 */
	public static MyResult preuploadTaskVideoCover(Context context, long lgSize)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strImageServiceURL(context) + "event/add_prepare_video_cover");
			String strData1 = "video_cover_size=" + String.valueOf(lgSize);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("video_cover_path") && !jsonoData.get("video_cover_path").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(0, jsonoData.getString("video_cover_path"));
					}
					else
					{
						myResult = MyResultDAL.defeat("preuploadTaskVideoCover", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("preuploadTaskVideoCover", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->preuploadTaskVideoCover", e);
		}
		
		return myResult;
	}
	
	/**
	 * Chunk upload for a cover, also on the image service, so it and preuploadTaskVideoCover
	 * address the same service.
	 */
	public static MyResult uploadTaskVideoCover(Context context, String strTag, long lgPostion, long lgSize, String strData)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strImageServiceURL(context) + "event/add_video_cover");
			String strData1 = "video_cover_path=" + strTag;
			String strData2 = "&start=" + String.valueOf(lgPostion);
			String strData3 = "&offset=" + String.valueOf(lgSize);
			String strData4 = "&video_cover_data=" + strData;
			String strData5 = "&token=" + Customer.strAccessToken;
			String strDataAll = strData1 + strData2 + strData3 + strData4 + strData5;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strDataAll));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					if(jsonoData.has("bytes") && !jsonoData.get("bytes").toString().equals("null"))
					{
						myResult = MyResultDAL.success_4(1, jsonoData.getString("bytes"));
					}
					else
					{
						myResult = MyResultDAL.defeat("uploadTaskVideoCover", 1);
					}
				}
				else
				{
					myResult = MyResultDAL.defeat("uploadTaskVideoCover", 1);
				}
			}
		}
		catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->uploadTaskVideoCover", e);
		}
		
		return myResult;
	}
	
	/**
	 * Posts the encoded strUrl to get_meipai_info on the web service and returns a map with
	 * video_url and video_cover_url, renamed from the server's video and video_cover fields.
	 */
	public static MyResult getVideoResourceFromMeiPai(Context context, String strUrl)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "event/get_meipai_info");
			String strData1 = "url=" + URLEncoder.encode(strUrl);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					HashMap<String, String> hmData = new HashMap<String, String>();
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					// Both fields are required: a missing one returns a defeat at once, so a
					// successful map always holds both keys.
					if(jsonoData.has("video") && !jsonoData.get("video").toString().equals("null"))
					{
						hmData.put("video_url", jsonoData.getString("video"));
					}
					else
					{
						// The early return inside try still yields a normal result; nothing after
						// it runs and the partly filled hmData is dropped.
						myResult = MyResultDAL.defeat("getVideoResourceFromMeiPai", 1);
						return myResult;
					}
					
					if(jsonoData.has("video_cover") && !jsonoData.get("video_cover").toString().equals("null"))
					{
						hmData.put("video_cover_url", jsonoData.getString("video_cover"));
					}
					else
					{
						myResult = MyResultDAL.defeat("getVideoResourceFromMeiPai", 1);
						return myResult;
					}
					
					// success_5 gets 1, an empty string and the map, the same call shape
					// getMediaListByBrand uses for its count and list.
					myResult = MyResultDAL.success_5(1, "", hmData);
				}
				else
				{
					myResult = MyResultDAL.defeat("getVideoResourceFromMeiPai", 1);
				}
			}
		}
    	catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->getVideoResourceFromMeiPai", e);
		}
		
		return myResult;
	}
	
	/**
	 * Resolves strUrl through get_weishi_info into a map that always holds video_cover_url plus
	 * either video_url or the pair video_id and msg_id.
	 */
	public static MyResult getVideoResourceFromWeiShi(Context context, String strUrl)
	{
		MyResult myResult;
		
		try
		{
			if(!NetDAL.detect(context))
    		{
    			throw new UnknownHostException();
    		}
			
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context) + "event/get_weishi_info");
			String strData1 = "url=" + URLEncoder.encode(strUrl);
			String strData2 = "&token=" + Customer.strAccessToken;
			String strData = strData1 + strData2;
			
			myResult = SResultDAL.getResult(context, sbUrl.toString(), HttpDAL.post(sbUrl.toString(), strData));
			
			if(myResult.State)
			{
				if(myResult.Data instanceof JSONObject)
				{
					HashMap<String, String> hmData = new HashMap<String, String>();
					JSONObject jsonoData = (JSONObject)myResult.Data;
					
					// The cover is checked first, so a response without video_cover fails even
					// when it has a video URL.
					if(jsonoData.has("video_cover") && !jsonoData.get("video_cover").toString().equals("null"))
					{
						hmData.put("video_cover_url", jsonoData.getString("video_cover"));
					}
					else
					{
						myResult = MyResultDAL.defeat("getVideoResourceFromWeiShi", 1);
						return myResult;
					}
					
					// video_url wins when present; otherwise video_id is accepted only with
					// msg_id. A response with video_cover, video_id and msg_id but no video_url
					// yields the keys video_cover_url, video_id and msg_id; the same response
					// without msg_id yields a defeat.
					if(jsonoData.has("video_url") && !jsonoData.get("video_url").toString().equals("null"))
					{
						hmData.put("video_url", jsonoData.getString("video_url"));
					}
					else if(jsonoData.has("video_id") && !jsonoData.get("video_id").toString().equals("null"))
					{
						hmData.put("video_id", jsonoData.getString("video_id"));
						
						if(jsonoData.has("msg_id") && !jsonoData.get("msg_id").toString().equals("null"))
						{
							hmData.put("msg_id", jsonoData.getString("msg_id"));
						}
						else
						{
							myResult = MyResultDAL.defeat("getVideoResourceFromWeiShi", 1);
							return myResult;
						}
					}
					else
					{
						myResult = MyResultDAL.defeat("getVideoResourceFromWeiShi", 1);
						return myResult;
					}
					
					myResult = MyResultDAL.success_5(1, "", hmData);
				}
				else
				{
					// Non-object data gives a defeat here, while a false State from SResultDAL
					// skips this block and is returned as SResultDAL built it.
					myResult = MyResultDAL.defeat("getVideoResourceFromWeiShi", 1);
				}
			}
		}
    	catch(Exception e)
		{
			myResult = new MyResult("SMediaDAL->getVideoResourceFromWeiShi", e);
		}
		
		return myResult;
	}
}

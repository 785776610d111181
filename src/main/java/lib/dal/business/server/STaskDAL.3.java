package lib.dal.business.server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.DataBase;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;

// Synchronization Task Information Class
public class STaskDAL {
	/**
	 * Posts a task to add_event with any media embedded as Base64 text. All string and list
	 * arguments must be non-null; pass "" for no value. A null throws inside the try and comes
	 * back as an error result.
	 */
	public static MyResult spot001(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strVideoFile,String strConfig){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				// Raised so the catch below turns an offline device into an error result before
				// any file is read or post attempted.
				throw new UnknownHostException();
			}
			//File Settings
			String strPicture="";//Image file can be empty
			if(!strPictureFile.equals("")){
				// A path to a missing file is skipped silently, so the server receives that field
				// empty instead of an error.
				if(new File(strPictureFile).exists()){
					byte[] byePicture=FileDAL.read(strPictureFile);
					// Base64.DEFAULT breaks the encoded text into lines with newline characters.
					strPicture= Base64.encodeToString(byePicture, Base64.DEFAULT);
				}
			}
			String strVoice="";//Audio files can be empty
			if(!strVoiceFile.equals("")){
				if(new File(strVoiceFile).exists()){
					byte[] byeVoice=FileDAL.read(strVoiceFile);
					strVoice= Base64.encodeToString(byeVoice, Base64.DEFAULT);
				}
			}
			String strCover="";//Video cover files can be empty
			if(!strCoverFile.equals("")){
				if(new File(strCoverFile).exists()){
					byte[] byeCover=FileDAL.read(strCoverFile);
					strCover= Base64.encodeToString(byeCover, Base64.DEFAULT);
				}
			}
			String strVideo="";//Video files can be empty
			if(!strVideoFile.equals("")){
				if(new File(strVideoFile).exists()){
					byte[] byeVideo=FileDAL.read(strVideoFile);
					strVideo= Base64.encodeToString(byeVideo, Base64.DEFAULT);
				}
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event");
			StringBuilder sbParam=new StringBuilder();
			// Each list is joined with commas, e.g. ["3","7"] gives "teacher_ids=3,7". An empty
			// list sends the key with no value.
			sbParam.append("teacher_ids=");//Teachers involved
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			// An empty ID is sent as "0".
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			sbParam.append("&text="+strTwitter);//Task Description
			sbParam.append("&picture_data="+strPicture);//Picture data
			sbParam.append("&voice_data="+strVoice);//Voice data
			sbParam.append("&video_data="+strVideo);//Video
			sbParam.append("&video_cover_data="+strCover);//Video cover
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			// An admin posts as a teacher, so both map to 1.
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			// An admin with no teacher IDs matches none of these branches, so owner_id is sent
			// empty. Any user type not listed also leaves both owner_type and owner_id empty.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			// Config is "star|private". "1|0" gives is_star=1 and is_private=0. "1|" splits to
			// just ["1"] because split drops trailing empty strings, so is_private falls back to
			// 0. "" splits to [""], so is_star is sent empty rather than 0.
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			result=new MyResult("STaskDAL->spot001",e);
		}
		return result;
	}
	/**
	 * Posts a task to add_event_new with media given as paths or tags instead of embedded data. No
	 * files are read here.
	 */
	public static MyResult spot002(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureTag,String strVoiceTag,String strCoverTag,String strVideoTag,String strConfig){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				throw new UnknownHostException();
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event_new");
			StringBuilder sbParam=new StringBuilder();
			sbParam.append("teacher_ids=");//Teachers involved
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			sbParam.append("&text="+strTwitter);//Description of the mission
			sbParam.append("&picture_path="+strPictureTag);//Picture path
			sbParam.append("&voice_path="+strVoiceTag);//Voice path
			sbParam.append("&video_path="+strVideoTag);//Video path
			sbParam.append("&video_cover_path="+strCoverTag);//Video cover path
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			result=new MyResult("STaskDAL->spot002",e);
		}
		return result;
	}
	/**
	 * Saves the task locally with the current time as its creation time. Nothing is posted to the
	 * server here.
	 */
	public static MyResult spot003(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,String strVideoFile,
			String strVideoUrl,String strConfig){
		MyResult result;
		try{
			result=spot005(context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
					strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,new Date());
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot003",ex);
		}
		return result;
	}
	/**
	 * Same as above, but the insert runs on the caller's database and inside whatever transaction
	 * the caller holds.
	 */
	public static MyResult spot003(SQLiteDatabase sqlDB,Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,
			String strTaskID,String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,
			String strVideoFile,String strVideoUrl,String strConfig){
		MyResult result;
		try{
			result=spot005(sqlDB,context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
					strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,new Date());
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot003",ex);
		}
		return result;
	}
	/**
	 * Same request as spot002, plus create_time. create_time is the first parameter, so
	 * teacher_ids is the one that takes the leading "&".
	 */
	public static MyResult spot004(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureTag,String strVoiceTag,String strCoverTag,String strVideoTag,String strConfig,
			String strDateTime){
		MyResult result;
		try{
			//Check if the network is available
			if(!NetDAL.detect(context)){
				throw new UnknownHostException();
			}
			//Parameter Settings
			StringBuilder sbUrl=new StringBuilder();
			sbUrl.append(WS.strWebServiceURL(context)+"event/add_event_new");
			StringBuilder sbParam=new StringBuilder();
			sbParam.append("create_time="+strDateTime);
			sbParam.append("&teacher_ids=");//Teachers involved
			if(strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						sbParam.append(","+strTeacherIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&member_ids=");//Students involved
			if(strStudentIDs.size()>0){
				sbParam.append(strStudentIDs.get(0));
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						sbParam.append(","+strStudentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&parent_ids=");//Involving parents
			if(strParentIDs.size()>0){
				sbParam.append(strParentIDs.get(0));
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						sbParam.append(","+strParentIDs.get(intfor));
					}catch(Exception ex){
					}
				}
			}
			sbParam.append("&event_pid="+(strTaskID.equals("")?"0":strTaskID));//Task ID, the default 0
			sbParam.append("&tag_id="+(strTagID.equals("")?"0":strTagID));//Tag ID, default 0
			sbParam.append("&lesson_id="+(strLessonID.equals("")?"0":strLessonID));//Lesson ID, the default 0
			sbParam.append("&text="+strTwitter);//Task Description
			sbParam.append("&picture_path="+strPictureTag);//Picture path
			sbParam.append("&voice_path="+strVoiceTag);//Voice path
			sbParam.append("&video_path="+strVideoTag);//Video path
			sbParam.append("&video_cover_path="+strCoverTag);//Video cover path
			sbParam.append("&owner_type=");//Task issued user type, 1 teacher, 2 students, 3 parents
			if(Customer.strType.equals("admin")){
				sbParam.append("1");
			}else if(Customer.strType.equals("teacher")){
				sbParam.append("1");
			}else if(Customer.strType.equals("student")){
				sbParam.append("2");
			}else if(Customer.strType.equals("parent")){
				sbParam.append("3");
			}
			sbParam.append("&owner_id=");//Task user ID; for admin, the first teacher ID
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				sbParam.append(strTeacherIDs.get(0));
			}else if(Customer.strType.equals("teacher")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("student")){
				sbParam.append(Customer.strID);
			}else if(Customer.strType.equals("parent")){
				sbParam.append(Customer.strID);
			}
			sbParam.append("&token="+Customer.strAccessToken);//Access Token
			String[] strConfigs=strConfig.split("\\|");
			sbParam.append("&is_star="+(strConfigs.length>0?strConfigs[0]:"0"));
			sbParam.append("&is_private="+(strConfigs.length>1?strConfigs[1]:"0"));
			//Data request
			result=SResultDAL.getResult(context,sbUrl.toString(),HttpDAL.post(sbUrl.toString(),sbParam.toString()));
		}
		catch(Exception e){
			result=new MyResult("STaskDAL->spot004",e);
		}
		return result;
	}
	/**
	 * Opens the writable database and wraps the local insert in its own transaction.
	 */
	public static MyResult spot005(Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,String strTaskID,
			String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,String strVideoFile,
			String strVideoUrl,String strConfig,Date dtCreateTime){
		MyResult result;
		try{
			//Insert local task
			SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
			try{
				sqlDB.beginTransaction();
				// The row is committed only when the insert reports success. Otherwise
				// endTransaction in the finally block rolls it back. Exceptions still end the
				// transaction and are turned into an error result below.
				result=spot005(sqlDB,context,strTeacherIDs,strStudentIDs,strParentIDs,strTaskID,strTagID,strLessonID,strTwitter,
						strPictureFile,strVoiceFile,strCoverFile,strCoverUrl,strVideoFile,strVideoUrl,strConfig,dtCreateTime);
				if(result.State){
					sqlDB.setTransactionSuccessful();
				}
			}catch(Exception ex){
				throw ex;
			}finally{
				sqlDB.endTransaction();
			}
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot005",ex);
		}
		return result;
	}
	/**
	 * Builds and inserts the local task row on the caller's database. It opens no transaction of
	 * its own and sends nothing to the server.
	 */
	public static MyResult spot005(SQLiteDatabase sqlDB,Context context,ArrayList<String> strTeacherIDs,ArrayList<String> strStudentIDs,ArrayList<String> strParentIDs,
			String strTaskID,String strTagID,String strLessonID,String strTwitter,String strPictureFile,String strVoiceFile,String strCoverFile,String strCoverUrl,
			String strVideoFile,String strVideoUrl,String strConfig,Date dtCreateTime){
		MyResult result;
		try{
			// This pattern gives a zero-padded month, day and 24-hour time. The same string is
			// stored as DateTime, AppendTime and ModifyTime.
			SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String strDateTime=df.format(dtCreateTime);
			//Type, ExtendID1- Task number, ExtendID2-lesson ID, Config, TagID, DateTime, Twitter, Pictures, PictureTags, Voice, VoiceTag, Video, VideoTag, VideoCover, VideoCoverTag, TeacherIDs
			//ParentIDs, StudentIDs, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect
			String Type="spot";
			// A failed lookup leaves the task number empty, which is then stored as "0".
			if(!strLessonID.equals("") && strTaskID.equals("")){//If a lesson ID is given and the task number is empty, try to look up the task number by lesson ID
				MyResult result1=getTaskIDByLessonID(context,strLessonID);
				if(result1.State){
					strTaskID=result1.Data.toString();
				}
			}
			String ExtendID1=strTaskID.equals("")?"0":strTaskID;
			String ExtendID2=strLessonID.equals("")?"0":strLessonID;
			String Config=strConfig;
			String TagID=strTagID.equals("")?"0":strTagID;
			String DateTime=strDateTime;
			String Twitter=strTwitter;
			String Pictures=strPictureFile;
			String PictureTags="";
			String Voice=strVoiceFile;
			String VoiceTag="";
			// A non-empty URL takes precedence over the local file path, for both the video and
			// its cover.
			String Video=strVideoUrl.equals("")?strVideoFile:strVideoUrl;
			String VideoTag="";
			String VideoCover=strCoverUrl.equals("")?strCoverFile:strCoverUrl;
			String VideoCoverTag="";
			String TeacherIDs="";
			if(strTeacherIDs.size()>0){
				TeacherIDs+=strTeacherIDs.get(0);
				for(int intfor=1;intfor<strTeacherIDs.size();intfor++){
					try{
						TeacherIDs+=","+strTeacherIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			String ParentIDs="";
			if(strParentIDs.size()>0){
				ParentIDs+=strParentIDs.get(0);
				for(int intfor=1;intfor<strParentIDs.size();intfor++){
					try{
						ParentIDs+=","+strParentIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			String StudentIDs="";
			if(strStudentIDs.size()>0){
				StudentIDs+=strStudentIDs.get(0);
				for(int intfor=1;intfor<strStudentIDs.size();intfor++){
					try{
						StudentIDs+=","+strStudentIDs.get(intfor);
					}catch(Exception ex){
					}
				}
			}
			String AppendTime=strDateTime;
			String AppendIP="127.0.0.1";
			String AppendMAC="00-00-00-00-00-00";
			String AppendUserID="";
			// The prefix is the user type code: admin 0, teacher 1, student 2, parent 3. A teacher
			// with ID 42 gets "1_42".
			if(Customer.strType.equals("admin")){
				AppendUserID+="0_"+Customer.strID;
			}
			else if(Customer.strType.equals("teacher")){
				AppendUserID+="1_"+Customer.strID;
			}
			else if(Customer.strType.equals("student")){
				AppendUserID+="2_"+Customer.strID;
			}
			else if(Customer.strType.equals("parent")){
				AppendUserID+="3_"+Customer.strID;
			}
			String ModifyTime=strDateTime;
			String ModifyIP="127.0.0.1";
			String ModifyMAC="00-00-00-00-00-00";
			String ModifyUserID="";
			// Unlike AppendUserID, an admin is recorded as modified by the first listed teacher
			// with the teacher prefix 1. With no teachers the field stays empty.
			if(Customer.strType.equals("admin") && strTeacherIDs.size()>0){
				ModifyUserID+="1_"+strTeacherIDs.get(0);
			}
			else if(Customer.strType.equals("teacher")){
				ModifyUserID+="1_"+Customer.strID;
			}
			else if(Customer.strType.equals("student")){
				ModifyUserID+="2_"+Customer.strID;
			}
			else if(Customer.strType.equals("parent")){
				ModifyUserID+="3_"+Customer.strID;
			}
			String Inure="1";
			String Effect="1";
			//Submit Data
			int intTaskID=DBMUCTaskSpotDAL.insert(sqlDB,Type,ExtendID1,ExtendID2,Config,TagID,DateTime,Twitter,Pictures,PictureTags,Voice,VoiceTag,Video,VideoTag,VideoCover,VideoCoverTag,TeacherIDs,ParentIDs,StudentIDs,
					AppendTime,AppendIP,AppendMAC,AppendUserID,ModifyTime,ModifyIP,ModifyMAC,ModifyUserID,Inure,Effect);
			// A positive value is taken as the new row ID. Zero or less is reported as failure
			// code 1.
			if(intTaskID>0){
				result=MyResultDAL.success_3(intTaskID);
			}
			else{
				result=MyResultDAL.defeat("spot005", 1);
			}
		}catch(Exception ex){
			result=new MyResult("STaskDAL->spot005",ex);
		}
		return result;
	}
}

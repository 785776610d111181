/*
 * Holds one hot-spot record as plain public strings in two parallel blocks: underscore-prefixed
 * fields and unprefixed fields with identical names and defaults. The class has no methods, so
 * callers read and write the fields directly. MUCTaskSpotHandler creates one instance for each
 * ctaskspot element and writes the same reoperated text into both copies of a field. Untouched
 * fields keep their defaults: "NULL" for the ID, the 1900/01/01 00:00:00 timestamp for the time
 * fields, "1" for Inure and Effect, and the empty string elsewhere.
 */
package lib.model.table;

/**
 * The class is final and has only public mutable fields, with no constructor logic or validation.
 * Any value assigned is stored as given, including text that does not follow the pipe and @
 * formats noted on the fields.
 */
public final class MUCTaskSpot{ 										///<问题热点类		
	////数据库校验信息///
	public String _MU_ID       		= "NULL";			///<问题热点ID
	public String _MU_Type          = "";     			///<类型
	public String _MU_ExtendID1     = "";     			///<辅助字段1
	public String _MU_ExtendID2     = "";     			///<辅助字段2
	public String _MU_ExtendID3     = "";     			///<辅助字段3
	public String _MU_ExtendID4     = "";     			///<辅助字段4
	public String _MU_ExtendID5     = "";     			///<辅助字段5
	public String _MU_ExtendID6     = "";     			///<辅助字段6
	public String _MU_ExtendID7     = "";     			///<辅助字段7
	public String _MU_ExtendID8     = "";     			///<辅助字段8
	public String _MU_ExtendID9     = "";     			///<辅助字段9
	public String _MU_Config        = "";     			///<配置文件
	public String _MU_TagID         = "";     			///<标识码
	/**
	 * Time fields are plain strings. The handler copies XML text into them without parsing, so the
	 * slash-separated default is the only format this class itself guarantees.
	 */
	public String _MU_DateTime      = "1900/01/01 00:00:00"; 	///<问题日期
	public String _MU_Twitter       = "";     			///<问题描述
	public String _MU_Pictures      = "";     			///<照片|照片|......格式：文件名@APPID 
	public String _MU_PictureTags   = "";     			///<照片|照片|......格式：文件标签@APPID    
	public String _MU_Voice         = "";     			///<声音|声音|......格式：文件名@APPID 
	public String _MU_VoiceTag      = "";     			///<声音|声音|......格式：文件标签@APPID 
	public String _MU_Video         = "";     			///<视频|视频|......格式：文件名@APPID  
	public String _MU_VideoTag      = "";     			///<视频|视频|......格式：文件标签@APPID 
	public String _MU_VideoCover    = "";     			///<视频封面|视频封面|......格式：文件名@APPID 
	public String _MU_VideoCoverTag = "";     			///<视频封面|视频封面|......格式：文件标签@APPID 
	public String _MU_TeacherIDs    = "";     			///<老师员工ID|老师员工ID|......格式：老师员工ID@APPID 		        	
	public String _MU_ParentIDs     = "";     			///<家长ID|家长ID|......格式：家长ID@APPID                     	
	public String _MU_StudentIDs    = "";     			///<学生ID|学生ID|......格式：学生ID@APPID     
	public String _MU_AppendTime	= "1900/01/01 00:00:00"; 	///<添加时间
	public String _MU_AppendIP		= "";				///<添加时的IP
	public String _MU_AppendMAC		= "";				///<添加时的MAC
	public String _MU_AppendUserID	= "";				///<添加的用户ID
	public String _MU_ModifyTime 	= "1900/01/01 00:00:00";  ///<修改时间
	public String _MU_ModifyIP    	= "";     			///<修改时的IP
	public String _MU_ModifyMAC   	= "";     			///<修改时的MAC 
	public String _MU_ModifyUserID	= "";     			///<修改的用户ID 
	/**
	 * Inure and Effect start as "1". A record whose XML has no inure or effect element therefore
	 * still reports "1" in both copies after parsing.
	 */
	public String _MU_Inure         = "1";     			///<是否有效
	public String _MU_Effect        = "1";     			///<是否生效
	////数据操作信息///	
	public String MU_ID       		= "NULL";			///<问题热点ID
	public String MU_Type           = "";     			///<类型
	public String MU_ExtendID1      = "";     			///<辅助字段1
	public String MU_ExtendID2      = "";     			///<辅助字段2
	public String MU_ExtendID3      = "";     			///<辅助字段3
	public String MU_ExtendID4      = "";     			///<辅助字段4
	public String MU_ExtendID5      = "";     			///<辅助字段5
	public String MU_ExtendID6      = "";     			///<辅助字段6
	public String MU_ExtendID7      = "";     			///<辅助字段7
	public String MU_ExtendID8      = "";     			///<辅助字段8
	public String MU_ExtendID9      = "";     			///<辅助字段9
	public String MU_Config         = "";     			///<配置文件
	public String MU_TagID          = "";     			///<标识码
	public String MU_DateTime       = "1900/01/01 00:00:00"; 	///<问题日期
	public String MU_Twitter        = "";     			///<问题描述
	public String MU_Pictures       = "";     			///<照片|照片|......格式：文件名@APPID 
	public String MU_PictureTags    = "";     			///<照片|照片|......格式：文件标签@APPID    
	public String MU_Voice          = "";     			///<声音|声音|......格式：文件名@APPID 
	public String MU_VoiceTag       = "";     			///<声音|声音|......格式：文件标签@APPID 
	public String MU_Video          = "";     			///<视频|视频|......格式：文件名@APPID  
	public String MU_VideoTag       = "";     			///<视频|视频|......格式：文件标签@APPID 
	public String MU_VideoCover     = "";     			///<视频封面|视频封面|......格式：文件名@APPID 
	public String MU_VideoCoverTag  = "";     			///<视频封面|视频封面|......格式：文件标签@APPID 
	public String MU_TeacherIDs     = "";     			///<老师员工ID|老师员工ID|......格式：老师员工ID@APPID 		        	
	public String MU_ParentIDs      = "";     			///<家长ID|家长ID|......格式：家长ID@APPID                     	
	public String MU_StudentIDs     = "";     			///<学生ID|学生ID|......格式：学生ID@APPID     
	public String MU_AppendTime		= "1900/01/01 00:00:00"; 	///<添加时间
	public String MU_AppendIP		= "";				///<添加时的IP
	public String MU_AppendMAC		= "";				///<添加时的MAC
	public String MU_AppendUserID	= "";				///<添加的用户ID
	public String MU_ModifyTime 	= "1900/01/01 00:00:00";  ///<修改时间
	public String MU_ModifyIP    	= "";     			///<修改时的IP
	public String MU_ModifyMAC   	= "";     			///<修改时的MAC 
	public String MU_ModifyUserID	= "";     			///<修改的用户ID 
	public String MU_Inure        	= "1";     			///<是否有效
	public String MU_Effect        	= "1";     			///<是否生效
}

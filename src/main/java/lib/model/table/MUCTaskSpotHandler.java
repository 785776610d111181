/*
 * Parses XML through SAX callbacks into a list of MUCTaskSpot records. startDocument creates the
 * list, and a ctaskspot start element opens a new record. Every start element records its local
 * name in tag and empties the text buffer. characters accumulates the element text and, while a
 * record is open and tag names a known field, writes the reoperated text into both copies of that
 * field. A closing ctaskspot appends the record to models and clears it. The callbacks share
 * model, tag and text. Local names are compared, so the parser must report them (a namespace-aware
 * parser), and each callback prints and swallows its own exceptions.
 */
package lib.model.table;

import com.cj5260.common.dal.XMLDAL;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 问题热点数据
 */
public final class MUCTaskSpotHandler extends DefaultHandler {
	/**	问题热点数据	*/
	public ArrayList<MUCTaskSpot> models = null; 	
	/**	问题热点数据	*/
	private MUCTaskSpot model = null;      	
	/**	当前节点名称	*/
	private String tag = "";	
	/**	当前节点文本	*/
	private StringBuilder text = new StringBuilder();
			
 	/**
	 * 开始读XML数据文件,初始化列表
     */
	@Override
	public void startDocument() throws SAXException {
		// The list is created here and nowhere else, so models stays null until a document starts.
		// Each new parse with the same handler replaces the list rather than adding to it.
		try {
			// 初始化列表
			models = new ArrayList<MUCTaskSpot>();
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
	
 	/**
	 * 读某项目的开始信息
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Exceptions are printed and swallowed here as in every callback, so a failing element
		// does not stop the SAX parse; the callback simply returns.
		try {			
			// A second ctaskspot start before the first one closes replaces the open record. The
			// fields collected so far for the earlier record are then never added to models.
			if (localName.equals("ctaskspot")){
				// 构造项目对象
				model = new MUCTaskSpot();	
			}
			// Every element sets tag, including ctaskspot itself and unknown names. Text under
			// those elements reaches characters but matches no branch below, so it is collected
			// and then ignored.
			tag = localName;			
			// Clearing the buffer keeps one element's text from prefixing the next. For example,
			// with <id>12</id><type>3</type>, type receives "3" rather than "123".
			text.setLength(0);
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
	
 	/**
	 * 读某项目的属性信息
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is taken only while a record is open, so elements outside ctaskspot are ignored.
		// Each call appends the given slice to the text collected since the element opened and
		// assigns the whole text, so text split over several calls is kept in full.
		try {
			// Worked example: if the parser delivers "ab" and then "cd" for one element, the first
			// call assigns "ab" and the second assigns "abcd". The last assignment is the one that
			// remains.
			text.append(ch, start, length);
			// The parameters are rebound to a copy of the whole buffer, so every branch below
			// builds its string from offset 0 over the full accumulated text rather than from the
			// latest slice. The parser's own array is left unchanged.
			ch = text.toString().toCharArray();
			start = 0;
			length = ch.length;
			// 对象不为空
			if (model != null) {
				// Tags are matched case-sensitively with equals, so an element such as <ID> fills
				// nothing. Each matching branch calls XMLDAL.reoperate twice on the same text,
				// once for the underscore copy and once for the plain copy.
				if (tag.equals("id")){
					// 问题热点ID
					/**数据库*/
					model._MU_ID = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ID = XMLDAL.reoperate(new String(ch, start, length));
					
				}
				else if (tag.equals("type")){
					// 类型
					/**数据库*/
					model._MU_Type = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Type = XMLDAL.reoperate(new String(ch, start, length));
				}				
				else if (tag.equals("extendid1")){				
					// 辅助字段1
					/**数据库*/
					model._MU_ExtendID1 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID1 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid2")){				
					// 辅助字段2
					/**数据库*/
					model._MU_ExtendID2 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID2 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid3")){				
					// 辅助字段3
					/**数据库*/
					model._MU_ExtendID3 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID3 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid4")){				
					// 辅助字段4
					/**数据库*/
					model._MU_ExtendID4 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID4 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid5")){				
					// 辅助字段5
					/**数据库*/
					model._MU_ExtendID5 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID5 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid6")){				
					// 辅助字段6
					/**数据库*/
					model._MU_ExtendID6 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID6 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid7")){				
					// 辅助字段7
					/**数据库*/
					model._MU_ExtendID7 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID7 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid8")){				
					// 辅助字段8
					/**数据库*/
					model._MU_ExtendID8 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID8 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("extendid9")){				
					// 辅助字段9
					/**数据库*/
					model._MU_ExtendID9 = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ExtendID9 = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("config")){				
					// 配置文件
					/**数据库*/
					model._MU_Config = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Config = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("tagid")){				
					// 标识码
					/**数据库*/
					model._MU_TagID = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_TagID = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("datetime")){				
					// 问题日期
					/**数据库*/
					model._MU_DateTime = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_DateTime = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("twitter")){				
					// 问题描述
					/**数据库*/
					model._MU_Twitter = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Twitter = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("pictures")){				
					// 照片|照片|......格式：文件名@APPID
					/**数据库*/
					model._MU_Pictures = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Pictures = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("picturetags")){				
					// 照片|照片|......格式：文件标签@APPID
					/**数据库*/
					model._MU_PictureTags = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_PictureTags = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("voice")){				
					// 声音|声音|......格式：文件名@APPID
					/**数据库*/
					model._MU_Voice = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Voice = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("voicetag")){				
					// 声音|声音|......格式：文件标签@APPID
					/**数据库*/
					model._MU_VoiceTag = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_VoiceTag = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("video")){				
					// 视频|视频|......格式：文件名@APPID
					/**数据库*/
					model._MU_Video = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Video = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("videotag")){				
					// 视频|视频|......格式：文件标签@APPID
					/**数据库*/
					model._MU_VideoTag = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_VideoTag = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("videocover")){				
					// 视频封面|视频封面|......格式：文件名@APPID
					/**数据库*/
					model._MU_VideoCover = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_VideoCover = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("videocovertag")){				
					// 视频封面|视频封面|......格式：文件标签@APPID
					/**数据库*/
					model._MU_VideoCoverTag = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_VideoCoverTag = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("teacherids")){				
					// 老师员工ID|老师员工ID|......格式：老师员工ID@APPID 		        	
					/**数据库*/
					model._MU_TeacherIDs = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_TeacherIDs = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("parentids")){				
					// 家长ID|家长ID|......格式：家长ID@APPID     
					/**数据库*/
					model._MU_ParentIDs = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ParentIDs = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("studentids")){				
					// 学生ID|学生ID|......格式：学生ID@APPID
					/**数据库*/
					model._MU_StudentIDs = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_StudentIDs = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("appendtime")){				
					// 添加时间
					/**数据库*/
					model._MU_AppendTime = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_AppendTime = XMLDAL.reoperate(new String(ch, start, length));					
				}				
				else if (tag.equals("appendip")){				
					// 添加时的IP
					/**数据库*/
					model._MU_AppendIP = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_AppendIP = XMLDAL.reoperate(new String(ch, start, length));					
				}			
				else if (tag.equals("appendmac")){
					// 添加时的MAC
					/**数据库*/
					model._MU_AppendMAC = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_AppendMAC = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("appenduserid")){
					// 添加的用户ID
					/**数据库*/
					model._MU_AppendUserID = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_AppendUserID = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("modifytime")){
					// 修改时间
					/**数据库*/
					model._MU_ModifyTime = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ModifyTime = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("modifyip")){
					// 修改时的IP
					/**数据库*/
					model._MU_ModifyIP = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ModifyIP = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("modifymac")){
					// 修改时的MAC
					/**数据库*/
					model._MU_ModifyMAC = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ModifyMAC = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("modifyuserid")){
					// 修改的用户ID
					/**数据库*/
					model._MU_ModifyUserID = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ModifyUserID = XMLDAL.reoperate(new String(ch, start, length));					
				}
				else if (tag.equals("inure")){
					// 是否有效
					/**数据库*/
					model._MU_Inure = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Inure = XMLDAL.reoperate(new String(ch, start, length));					
				}	
				else if (tag.equals("effect")){
					// 是否生效
					/**数据库*/
					model._MU_Effect = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Effect = XMLDAL.reoperate(new String(ch, start, length));					
				}				
			}	
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
	
 	/**
	 * 读某项目的结束信息
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// endElement is the only place a finished record reaches models, so a ctaskspot that never
		// closes is dropped at the end of the document.
		try {
			// Closing a child element such as id leaves the record open. Only the closing
			// ctaskspot hands the record over.
			if (localName.equals("ctaskspot")) {
				// The null check means a stray closing ctaskspot with no open record adds nothing.
				// This branch relies on startDocument having already created models.
				if (model !=null) {
					// 将对象加入列表
					models.add(model);
					// 将项目对象清空
					model = null;
				}
			}
			// Clearing tag stops text that follows a close, such as the whitespace in "</id>\n
			// <type>", from matching a branch. That text is appended to the buffer but is not
			// assigned, so it cannot overwrite the field just read. The next start element then
			// empties the buffer.
			tag = "";
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
	
 	/**
	 * 转换XML文件结束
     */
	@Override
	public void endDocument() throws SAXException {
		// Finishing the document does no further work on the data: models is left exactly as
		// filled, for the caller to read after the parse returns.
		try {
			// DefaultHandler.endDocument does nothing, so this call has no effect on models or on
			// any record state.
			super.endDocument();
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
}

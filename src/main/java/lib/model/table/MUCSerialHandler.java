/*
 * Reads SAX events into a list of MUCSerial records: startDocument makes the list, each serial
 * element opens a record, its child elements' text fills the matching fields, and its end tag
 * appends the record to models. The open record, the current element name and the text gathered
 * for it are kept in fields between callbacks, so the callbacks must come in the order a SAX
 * parser sends them. Values land in both the loaded and the current field of MUCSerial. Each
 * callback prints and swallows its exceptions.
 */
package lib.model.table;

import com.cj5260.common.dal.XMLDAL;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 流水号数据: reads <serial> records (the form MUCSerialDAL.getXMLByModel writes) into MUCSerial.
 * Built like MUCTaskSpotHandler, except that an element is named by qName when localName is empty:
 * the parsers of SQLiteHelper and MUCSerialDAL.getFromXML are not namespace-aware, and fill only qName.
 */
public final class MUCSerialHandler extends DefaultHandler {
	/**	流水号数据	*/
	public ArrayList<MUCSerial> models = null; 	
	/**	流水号数据	*/
	private MUCSerial model = null;      	
	/**	当前节点名称	*/
	private String tag = "";	
	/**	当前节点文本	*/
	private StringBuilder text = new StringBuilder();
			
 	/**
	 * 开始读XML数据文件,初始化列表
     */
	@Override
	public void startDocument() throws SAXException {
		// models is null before the first parse and replaced at the start of each one.
		try {
			// 初始化列表
			models = new ArrayList<MUCSerial>();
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
		try {
			// Starting each element with an empty buffer keeps text from before its tag out of its
			// value.
			text.setLength(0);
			// Parsers without namespace support pass an empty localName and the element name in
			// qName.
			String name = localName.equals("") ? qName : localName;
			// Any serial start tag, even one nested in another, starts a fresh record and drops
			// the one that was open.
			if (name.equals("serial")){
				// 构造项目对象
				model = new MUCSerial();	
			}
			// Set for every element; characters uses it to choose the field.
			tag = name;			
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
		try {
			// 累积当前节点的全部文本
			text.append(ch, start, length);
			// One value may reach this method in several chunks, so each call stores the result
			// for everything gathered so far; "12" in the chunks "1" and "2" is stored first as
			// reoperate("1"), then as reoperate("12").
			ch = text.toString().toCharArray();
			start = 0;
			length = ch.length;
			// 对象不为空
			if (model != null) {
				// Thirteen element names map to fields; other names and text outside an open
				// serial are ignored, and a child that appears twice keeps its later value.
				if (tag.equals("id")){
					// 流水号ID
					/**数据库*/
					model._MU_ID = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_ID = XMLDAL.reoperate(new String(ch, start, length));
				}
				else if (tag.equals("type")){
					// 单号类型
					/**数据库*/
					model._MU_Type = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Type = XMLDAL.reoperate(new String(ch, start, length));
				}
				else if (tag.equals("value")){
					// 当前流水号
					/**数据库*/
					model._MU_Value = XMLDAL.reoperate(new String(ch, start, length));					
					/**数据操作*/
					model.MU_Value = XMLDAL.reoperate(new String(ch, start, length));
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
		try {
			String name = localName.equals("") ? qName : localName;
			if (name.equals("serial")) {
				// If the record was already added, as by an inner serial closing first, model is
				// null and nothing is added.
				if (model !=null) {
					// 将对象加入列表
					models.add(model);
					// 将项目对象清空
					model = null;
				}
			}
			// With tag empty, whitespace after a closed child cannot overwrite its field before
			// the next start tag.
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
		try {
			// The inherited endDocument does nothing; models is ready to read once the parse
			// returns.
			super.endDocument();
		} catch (Exception ex) {
			// 输出调试信息
			ex.printStackTrace();
		}
	}
}

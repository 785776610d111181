package lib.model.table;

/**
 * Holds one 基础数据信息 record (table MU_CBaseData) as two parallel sets of public string fields: the
 * underscore-prefixed set under 数据库校验信息 holds the values as loaded, the unprefixed set under
 * 数据操作信息 the current ones. MUCBaseDataDAL writes only the fields whose two values differ. Defaults
 * follow MUCTaskSpot: ID "NULL", times "1900/01/01 00:00:00", Inure and Effect "1", Priority "99".
 */
public final class MUCBaseData{ 										///<基础数据信息类
	////数据库校验信息///
	public String _MU_ID                 = "NULL";	///<基础数据ID
	public String _MU_PID                = "";	///<上级ID
	public String _MU_Name               = "";	///<名称
	public String _MU_Code               = "";	///<编码
	public String _MU_Desc               = "";	///<描述
	public String _MU_URL                = "";	///<链接地址
	public String _MU_Image              = "";	///<图片
	public String _MU_Priority           = "99";	///<排序
	public String _MU_AppendTime         = "1900/01/01 00:00:00";	///<添加时间
	public String _MU_AppendIP           = "";	///<添加时的IP
	public String _MU_AppendMAC          = "";	///<添加时的MAC
	public String _MU_AppendUserID       = "";	///<添加的用户ID
	public String _MU_ModifyTime         = "1900/01/01 00:00:00";	///<修改时间
	public String _MU_ModifyIP           = "";	///<修改时的IP
	public String _MU_ModifyMAC          = "";	///<修改时的MAC
	public String _MU_ModifyUserID       = "";	///<修改的用户ID
	public String _MU_Inure              = "1";	///<是否有效
	public String _MU_Effect             = "1";	///<是否生效
	////数据操作信息///
	public String MU_ID                  = "NULL";	///<基础数据ID
	public String MU_PID                 = "";	///<上级ID
	public String MU_Name                = "";	///<名称
	public String MU_Code                = "";	///<编码
	public String MU_Desc                = "";	///<描述
	public String MU_URL                 = "";	///<链接地址
	public String MU_Image               = "";	///<图片
	public String MU_Priority            = "99";	///<排序
	public String MU_AppendTime          = "1900/01/01 00:00:00";	///<添加时间
	public String MU_AppendIP            = "";	///<添加时的IP
	public String MU_AppendMAC           = "";	///<添加时的MAC
	public String MU_AppendUserID        = "";	///<添加的用户ID
	public String MU_ModifyTime          = "1900/01/01 00:00:00";	///<修改时间
	public String MU_ModifyIP            = "";	///<修改时的IP
	public String MU_ModifyMAC           = "";	///<修改时的MAC
	public String MU_ModifyUserID        = "";	///<修改的用户ID
	public String MU_Inure               = "1";	///<是否有效
	public String MU_Effect              = "1";	///<是否生效
}

package lib.model.table;

/**
 * Holds one 配置信息 record (table MU_CConfig) as two parallel sets of public string fields: the
 * underscore-prefixed set under 数据库校验信息 holds the values as loaded, the unprefixed set under
 * 数据操作信息 the current ones. MUCConfigDAL writes only the fields whose two values differ. Defaults
 * follow MUCTaskSpot: ID "NULL", times "1900/01/01 00:00:00", Inure and Effect "1".
 */
public final class MUCConfig{ 										///<配置信息类
	////数据库校验信息///
	public String _MU_ID                 = "NULL";	///<配置ID
	public String _MU_Type               = "";	///<配置类型
	public String _MU_Value              = "";	///<配置值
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
	public String MU_ID                  = "NULL";	///<配置ID
	public String MU_Type                = "";	///<配置类型
	public String MU_Value               = "";	///<配置值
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

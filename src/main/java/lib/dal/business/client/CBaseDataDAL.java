/*
 * Wraps table-level data access for four record kinds (base data, categories, serial numbers and
 * global config) with the steps the client layer needs: stamping audit fields, checking that a
 * record exists before changing it, pairing list pages with a total count, and rewording success
 * messages. Every public method is static, and the class holds no fields, so calls share no state.
 * Each method builds or loads a model, calls the matching MUC*DAL, then adjusts the returned
 * Result. Any Exception is caught and turned into a MyResult tagged with the class and method
 * name, so callers read failure from the returned Result rather than from a throw.
 */
package lib.dal.business.client;

import com.cj5260.common.dal.StringDAL;
import com.cj5260.common.model.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCBaseDataDAL;
import lib.dal.table.DBMUCCategoryDAL;
import lib.dal.table.DBMUCConfigDAL;
import lib.dal.table.DBMUCSerialDAL;
import lib.dal.table.MUCBaseDataDAL;
import lib.dal.table.MUCCategoryDAL;
import lib.dal.table.MUCConfigDAL;
import lib.dal.table.MUCSerialDAL;
import lib.model.business.extend.MyResult;
import lib.model.table.MUCBaseData;
import lib.model.table.MUCCategory;
import lib.model.table.MUCConfig;
import lib.model.table.MUCSerial;

/**
 * BusinessDAL - 客户端 - 基础数据相关功能
 */
public final class CBaseDataDAL
{
    
    //region 基础数据信息
    
    // 添加基础数据信息
    public static Result addCBaseData(String strUserID, String strIP, String strMAC, MUCBaseData model)
    {
        // Stamps the caller's identity and the current time on the model, inserts it, and on
        // success replaces the description texts; a failed insert Result is returned exactly as
        // MUCBaseDataDAL produced it.
        Result result;
        try
        {
            // A fresh formatter is built on each call, so no formatter instance is shared between
            // calls; the pattern gives a four-digit year, zero-padded month and day, and 24-hour
            // time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
            String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
            
            // 系统信息
            model.MU_AppendUserID = strUserID;
            // Append and modify stamps get identical values, so a newly inserted record reads as
            // last modified by its creator at its creation time. The passed model is mutated, and
            // a null model throws on the first assignment and comes back through the catch as a
            // MyResult.
            model.MU_AppendIP = strIP;
            model.MU_AppendMAC = strMAC;
            model.MU_AppendTime = strDateTime;
            model.MU_ModifyUserID = strUserID;
            model.MU_ModifyIP = strIP;
            model.MU_ModifyMAC = strMAC;
            model.MU_ModifyTime = strDateTime;
            
            result = MUCBaseDataDAL.insert(model);
            // Desc and Detail are only overwritten when State is true, which leaves the lower
            // layer's failure messages intact.
            if (result.State == true)
            {
                result.Desc = "添加记录成功";
                result.Detail = "添加基础数据信息表记录成功";
            }
        }
        catch (Exception e)
        {
            // Covers any Exception from a null model or from the insert; the tag string identifies
            // where the failure happened.
            result = new MyResult("CBaseDataDAL->addCBaseData", e);
        }
        return result;
    }
    
    // 删除基础数据信息
    public static Result deleteCBaseData(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Delete works on the record loaded by ID rather than on caller-supplied data, so the
            // row handed to delete is the stored one.
            MUCBaseData model = MUCBaseDataDAL.getByID(strID);
            // A record whose _MU_ID is the literal string "NULL" counts as not found, the same as
            // a null return; the null test must stay first, because && short-circuits before
            // _MU_ID is read.
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MUCBaseDataDAL.delete(model);
                if (result.State == true)
                {
                    result.Desc = "删除记录成功";
                    result.Detail = "删除基础数据信息表记录成功";
                }
            }
            else
            {
                // defeat(300) is the code this class returns on every path where the target record
                // is absent.
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->deleteCBaseData", e);
        }
        return result;
    }
    
    // 修改基础数据信息
    public static Result modifyCBaseData(String strUserID, String strIP, String strMAC, MUCBaseData model)
    {
        Result result;
        try
        {
            // No database lookup happens here: existence is judged only from the model passed in,
            // so a null model or one whose _MU_ID is "NULL" fails with defeat(300) before any
            // write. The || checks for null first, so _MU_ID is never read on a null model.
            if (model == null || model._MU_ID.equals("NULL") == true)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
                String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
                
                // 系统信息
                model.MU_AppendUserID = model._MU_AppendUserID;
                // The append stamps are taken from the model's underscore-prefixed fields, so any
                // append values the caller put in the plain fields are replaced; only the modify
                // stamps take the current caller and time.
                model.MU_AppendIP = model._MU_AppendIP;
                model.MU_AppendMAC = model._MU_AppendMAC;
                model.MU_AppendTime = model._MU_AppendTime;
                model.MU_ModifyUserID = strUserID;
                model.MU_ModifyIP = strIP;
                model.MU_ModifyMAC = strMAC;
                model.MU_ModifyTime = strDateTime;
                
                // update returns its own Result; as with insert, only a successful one gets the
                // success texts.
                result = MUCBaseDataDAL.update(model);
                if (result.State == true)
                {
                    result.Desc = "修改记录成功";
                    result.Detail = "修改基础数据信息表记录成功";
                }
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->modifyCBaseData", e);
        }
        return result;
    }
    
    // 查询基础数据信息列表
    public static Result getCBaseDataList(String strUserID, String strIP, String strMAC, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount)
    {
        MyResult result;
        try
        {
            // Distinct, group-by and having are fixed here, and the same values go to both the
            // count and the row query so the two agree; callers control only the where clause, its
            // parameters, the order and the paging.
            boolean blDistinct=false;
            String strGroupBy="";
            String strHaving="";
            // The count call receives no order or paging arguments, so it reports every match
            // while getByWhere returns one page; for example, intStart 20 and intCount 10 over 57
            // matching rows still gives a count of 57 beside the requested page. Both queries run
            // inside one try, so a failure in either yields the error MyResult rather than a
            // partial answer.
            result = MyResultDAL.success_5(DBMUCBaseDataDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving), "", MUCBaseDataDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount));
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCBaseDataList", e);
        }
        return result;
    }
    
    // 查询基础数据信息详情
    public static Result getCBaseDataDetail(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Uses the same existence rule as deleteCBaseData; a found record is wrapped with a
            // count of 1 and an empty second argument, matching the shape of the list result.
            MUCBaseData model = MUCBaseDataDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MyResultDAL.success_5(1, "", model);
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCBaseDataDetail", e);
        }
        return result;
    }
    
    // 以上级ID获取基础数据信息列表
    public static Result getCBaseDataByPID(String strUserID, String strIP, String strMAC, String strPID)
    {
        Result result;
        try
        {
            // Only rows whose MU_Effect and MU_Inure both equal "1" and whose MU_PID matches the
            // given parent ID are returned.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_PID = ?";
            // Values bind to the ? placeholders by position, so this array's order must match the
            // where clause.
            String[] strWheres = new String[]
            {
                "1","1", strPID
            };
            // Children come back in ascending MU_Priority order.
            String strOrderBy = "MU_Priority ASC";
            int intStart = 0;
            // -1 is handed to getByWhere unchanged as the count, with a start of 0; the total in
            // the result comes from the count query and is unaffected by it.
            int intCount = -1;
            // getCBaseDataList catches its own exceptions, so this catch only sees failures raised
            // before that call.
            result=getCBaseDataList(strUserID, strIP, strMAC, strWhere, strWheres, strOrderBy, intStart, intCount);
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCBaseDataByPID", e);
        }
        return result;
    }
    
    //endregion
    
    //region 分类信息
    
    // 添加分类信息
    public static Result addCCategory(String strUserID, String strIP, String strMAC, MUCCategory model)
    {
        // Follows the same flow as addCBaseData against the category table: stamp both audit
        // groups with the caller and current time, insert, then reword a successful Result.
        Result result;
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
            String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
            
            // 系统信息
            model.MU_AppendUserID = strUserID;
            model.MU_AppendIP = strIP;
            model.MU_AppendMAC = strMAC;
            model.MU_AppendTime = strDateTime;
            model.MU_ModifyUserID = strUserID;
            model.MU_ModifyIP = strIP;
            model.MU_ModifyMAC = strMAC;
            model.MU_ModifyTime = strDateTime;
            
            result = MUCCategoryDAL.insert(model);
            if (result.State == true)
            {
                result.Desc = "添加记录成功";
                result.Detail = "添加分类信息表记录成功";
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->addCCategory", e);
        }
        return result;
    }
    
    // 删除分类信息
    public static Result deleteCCategory(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Loads by ID first so that a missing row, or one with _MU_ID "NULL", returns
            // defeat(300) without calling delete.
            MUCCategory model = MUCCategoryDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MUCCategoryDAL.delete(model);
                if (result.State == true)
                {
                    result.Desc = "删除记录成功";
                    result.Detail = "删除分类信息表记录成功";
                }
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->deleteCCategory", e);
        }
        return result;
    }
    
    // 修改分类信息
    public static Result modifyCCategory(String strUserID, String strIP, String strMAC, MUCCategory model)
    {
        Result result;
        try
        {
            // Existence is checked on the given model only, as in modifyCBaseData, with no lookup
            // by ID.
            if (model == null || model._MU_ID.equals("NULL") == true)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
                String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
                
                // 系统信息
                model.MU_AppendUserID = model._MU_AppendUserID;
                // Append stamps come back from the underscore fields and only the modify stamps
                // change, so the record keeps its creation data.
                model.MU_AppendIP = model._MU_AppendIP;
                model.MU_AppendMAC = model._MU_AppendMAC;
                model.MU_AppendTime = model._MU_AppendTime;
                model.MU_ModifyUserID = strUserID;
                model.MU_ModifyIP = strIP;
                model.MU_ModifyMAC = strMAC;
                model.MU_ModifyTime = strDateTime;
                
                result = MUCCategoryDAL.update(model);
                if (result.State == true)
                {
                    result.Desc = "修改记录成功";
                    result.Detail = "修改分类信息表记录成功";
                }
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->modifyCCategory", e);
        }
        return result;
    }
    
    // 查询分类信息列表
    public static Result getCCategoryList(String strUserID, String strIP, String strMAC, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount)
    {
        MyResult result;
        try
        {
            boolean blDistinct=false;
            String strGroupBy="";
            String strHaving="";
            // The total match count and the requested page come from separate queries built from
            // the same criteria; the count ignores ordering and paging.
            result = MyResultDAL.success_5(DBMUCCategoryDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving), "", MUCCategoryDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount));
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCCategoryList", e);
        }
        return result;
    }
    
    // 查询分类信息详情
    public static Result getCCategoryDetail(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Found records are returned with a count of 1; absent ones, or ones with _MU_ID
            // "NULL", get defeat(300).
            MUCCategory model = MUCCategoryDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MyResultDAL.success_5(1, "", model);
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCCategoryDetail", e);
        }
        return result;
    }
    
    //endregion
    
    //region 流水号信息
    
    // 添加流水号信息
    public static Result addCSerial(String strUserID, String strIP, String strMAC, MUCSerial model)
    {
        // Inserts a serial record with both audit groups set to the caller and current time;
        // MU_Value is inserted as the caller supplied it, and getCSerial later increments it.
        Result result;
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
            String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
            
            // 系统信息
            model.MU_AppendUserID = strUserID;
            model.MU_AppendIP = strIP;
            model.MU_AppendMAC = strMAC;
            model.MU_AppendTime = strDateTime;
            model.MU_ModifyUserID = strUserID;
            model.MU_ModifyIP = strIP;
            model.MU_ModifyMAC = strMAC;
            model.MU_ModifyTime = strDateTime;
            
            result = MUCSerialDAL.insert(model);
            if (result.State == true)
            {
                result.Desc = "添加记录成功";
                result.Detail = "添加流水号信息表记录成功";
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->addCSerial", e);
        }
        return result;
    }
    
    // 删除流水号信息
    public static Result deleteCSerial(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Deletes only a record that can first be loaded by ID and whose _MU_ID is not "NULL".
            MUCSerial model = MUCSerialDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MUCSerialDAL.delete(model);
                if (result.State == true)
                {
                    result.Desc = "删除记录成功";
                    result.Detail = "删除流水号信息表记录成功";
                }
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->deleteCSerial", e);
        }
        return result;
    }
    
    // 修改流水号信息
    public static Result modifyCSerial(String strUserID, String strIP, String strMAC, MUCSerial model)
    {
        Result result;
        try
        {
            if (model == null || model._MU_ID.equals("NULL") == true)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
                String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
                
                // 系统信息
                model.MU_AppendUserID = model._MU_AppendUserID;
                model.MU_AppendIP = model._MU_AppendIP;
                model.MU_AppendMAC = model._MU_AppendMAC;
                model.MU_AppendTime = model._MU_AppendTime;
                model.MU_ModifyUserID = strUserID;
                model.MU_ModifyIP = strIP;
                model.MU_ModifyMAC = strMAC;
                model.MU_ModifyTime = strDateTime;
                
                // Apart from the audit stamps, the model goes to update exactly as the caller
                // built it, including its MU_Value.
                result = MUCSerialDAL.update(model);
                if (result.State == true)
                {
                    result.Desc = "修改记录成功";
                    result.Detail = "修改流水号信息表记录成功";
                }
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->modifyCSerial", e);
        }
        return result;
    }
    
    // 查询流水号信息列表
    public static Result getCSerialList(String strUserID, String strIP, String strMAC, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount)
    {
        MyResult result;
        try
        {
            boolean blDistinct=false;
            String strGroupBy="";
            String strHaving="";
            // Count and page are queried separately with the same where clause and parameters.
            result = MyResultDAL.success_5(DBMUCSerialDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving), "", MUCSerialDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount));
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCSerialList", e);
        }
        return result;
    }
    
    // 查询流水号信息详情
    public static Result getCSerialDetail(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Looks the record up by ID and treats a null result or a "NULL" _MU_ID as not found.
            MUCSerial model = MUCSerialDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MyResultDAL.success_5(1, "", model);
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCSerialDetail", e);
        }
        return result;
    }
    
    // 获取流水号信息
    public static Result getCSerial(String strUserID, String strIP, String strMAC, String strType)
    {
        // Advances the counter for one serial type and reports a value through success_4: it reads
        // the first active record of that type, adds one to its MU_Value and writes the record
        // back.
        Result result;
        try
        {
            boolean blDistinct = false;
            // Active means MU_Effect and MU_Inure both equal "1"; if several rows share the type,
            // ordering by MU_ID ascending with a count of 1 picks the lowest ID.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_Type = ?";
            String[] strWheres = new String[]
            {
                "1", "1", strType
            };
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_ID ASC";
            int intStart = 0;
            int intCount = 1;
            ArrayList<MUCSerial> models = MUCSerialDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
            // No matching row gives defeat(300), and nothing is written.
            if (models.size() == 0)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                // MU_Value is stored as text, parsed with StringDAL.toLong, incremented and turned
                // back into a string; for example, "41" becomes "42". Only this field changes
                // before the update, and the audit fields are written as they were loaded.
                models.get(0).MU_Value = String.valueOf(StringDAL.toLong(models.get(0).MU_Value) + 1);
                // The update's Result decides the outcome: on failure it is returned unchanged and
                // no value is reported.
                result = MUCSerialDAL.update(models.get(0));
                if (result.State == true)
                {
                    // On success the reported value is read from _MU_Value, not from the MU_Value
                    // just set, and is paired with a count of 1.
                    result = MyResultDAL.success_4(1, models.get(0)._MU_Value);
                }
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCSerial", e);
        }
        return result;
    }
    
    //endregion
    
    //region 全局参数信息
    
    // 添加全局参数信息
    public static Result addCConfig(String strUserID, String strIP, String strMAC, MUCConfig model)
    {
        // Uses the same stamping and insert flow as addCBaseData, applied to the config table.
        Result result;
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
            String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
            
            // 系统信息
            model.MU_AppendUserID = strUserID;
            model.MU_AppendIP = strIP;
            model.MU_AppendMAC = strMAC;
            model.MU_AppendTime = strDateTime;
            model.MU_ModifyUserID = strUserID;
            model.MU_ModifyIP = strIP;
            model.MU_ModifyMAC = strMAC;
            model.MU_ModifyTime = strDateTime;
            
            result = MUCConfigDAL.insert(model);
            if (result.State == true)
            {
                result.Desc = "添加记录成功";
                result.Detail = "添加全局参数信息表记录成功";
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->addCConfig", e);
        }
        return result;
    }
    
    // 删除全局参数信息
    public static Result deleteCConfig(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Looks the config record up by ID and deletes it only if it is found and its _MU_ID
            // is not "NULL".
            MUCConfig model = MUCConfigDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MUCConfigDAL.delete(model);
                if (result.State == true)
                {
                    result.Desc = "删除记录成功";
                    result.Detail = "删除全局参数信息表记录成功";
                }
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->deleteCConfig", e);
        }
        return result;
    }
    
    // 修改全局参数信息
    public static Result modifyCConfig(String strUserID, String strIP, String strMAC, MUCConfig model)
    {
        Result result;
        try
        {
            // Only the passed model is checked; a null model or one with _MU_ID "NULL" fails with
            // defeat(300).
            if (model == null || model._MU_ID.equals("NULL") == true)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
                String strDateTime = df.format(new Date());// new Date()为获取当前系统时间
                
                // 系统信息
                model.MU_AppendUserID = model._MU_AppendUserID;
                // Append stamps come from the underscore fields; modify stamps are set to the
                // caller and current time.
                model.MU_AppendIP = model._MU_AppendIP;
                model.MU_AppendMAC = model._MU_AppendMAC;
                model.MU_AppendTime = model._MU_AppendTime;
                model.MU_ModifyUserID = strUserID;
                model.MU_ModifyIP = strIP;
                model.MU_ModifyMAC = strMAC;
                model.MU_ModifyTime = strDateTime;
                
                result = MUCConfigDAL.update(model);
                if (result.State == true)
                {
                    result.Desc = "修改记录成功";
                    result.Detail = "修改全局参数信息表记录成功";
                }
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->modifyCConfig", e);
        }
        return result;
    }
    
    // 查询全局参数信息列表
    public static Result getCConfigList(String strUserID, String strIP, String strMAC, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount)
    {
        MyResult result;
        try
        {
            boolean blDistinct=false;
            String strGroupBy="";
            String strHaving="";
            // Pairs the total match count with the requested page, as in getCBaseDataList.
            result = MyResultDAL.success_5(DBMUCConfigDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving), "", MUCConfigDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount));
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCConfigList", e);
        }
        return result;
    }
    
    // 查询全局参数信息详情
    public static Result getCConfigDetail(String strUserID, String strIP, String strMAC, String strID)
    {
        Result result;
        try
        {
            // Returns a found config with a count of 1, otherwise defeat(300).
            MUCConfig model = MUCConfigDAL.getByID(strID);
            if (model != null && model._MU_ID.equals("NULL") == false)
            {
                result = MyResultDAL.success_5(1, "", model);
            }
            else
            {
                result = MyResultDAL.defeat(300);
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCConfigDetail", e);
        }
        return result;
    }
    
    // 获取全局参数信息
    public static Result getCConfig(String strUserID, String strIP, String strMAC, String strType)
    {
        // Looks up a config by type rather than by ID and returns the whole record, not just its
        // value.
        Result result;
        try
        {
            boolean blDistinct = false;
            // Uses the same active-row filter and lowest-MU_ID choice as getCSerial, so getCConfig
            // and setCConfig act on the same row for a given type.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_Type = ?";
            String[] strWheres = new String[]
            {
                "1", "1", strType
            };
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_ID ASC";
            int intStart = 0;
            int intCount = 1;
            ArrayList<MUCConfig> models = MUCConfigDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
            // When no active row of the type exists, the result is defeat(300) and nothing is
            // created.
            if (models.size() == 0)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                result = MyResultDAL.success_5(1, "", models.get(0));
            }
        }
        catch (Exception e)
        {
            result = new MyResult("CBaseDataDAL->getCConfig", e);
        }
        return result;
    }
    
    // 设置全局参数信息
    public static Result setCConfig(String strUserID, String strIP, String strMAC, String strType, String strValue)
    {
        // Sets MU_Value on the active config row for a type; the method only updates and never
        // inserts, so the type must already have an active row.
        Result result;
        try
        {
            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_Type = ?";
            String[] strWheres = new String[]
            {
                "1", "1", strType
            };
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_ID ASC";
            int intStart = 0;
            int intCount = 1;
            ArrayList<MUCConfig> models = MUCConfigDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
            if (models.size() == 0)
            {
                result = MyResultDAL.defeat(300);
            }
            else
            {
                // Only MU_Value is changed; unlike modifyCConfig, no audit stamps are set here, so
                // the record is written with the modify values it was loaded with.
                models.get(0).MU_Value = strValue;
                result = MUCConfigDAL.update(models.get(0));
                // The success texts match those of modifyCConfig; a failed update Result passes
                // through unchanged.
                if (result.State == true)
                {
                    result.Desc = "修改记录成功";
                    result.Detail = "修改全局参数信息表记录成功";
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions from the query or the update come back as a MyResult tagged with
            // setCConfig.
            result = new MyResult("CBaseDataDAL->setCConfig", e);
        }
        return result;
    }
    
    //endregion
    
}

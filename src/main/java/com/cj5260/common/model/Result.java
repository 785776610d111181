/*
 * Carries the outcome of an operation in public fields: a tag, a success flag, a numeric code,
 * description and detail text, and an optional payload. The no-argument constructor describes a
 * success with code 0 and empty strings. The exception constructors mark a failure with code 1 and
 * take the detail from the exception message. The constructors that take an exception or a detail
 * string also write an error-level Android log line when the result is a failure with non-null
 * Detail, so building such a result is also the logging step. Fields can be changed later without
 * any further logging.
 */
package com.cj5260.common.model;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * type:数据交换。 <br />
 * name:Result(数据交换)。 <br />
 */
public class Result
{
    /**
     * String:类别标识。 <br />
     * Tag,一般用来区分具体的数据类型
     */
    public String Tag;
    
    /**
     * boolean:处理是否成功。 <br />
     * True 成功 False失败
     */
    public boolean State;
    
    /**
     * int:接口返回的代码。 <br />
     * 0：正常
     */
    public int Code;
    
    /**
     * String:接口返回的描述信息。 <br />
     */
    public String Desc;
    
    /**
     * String:接口返回的详细信息。 <br />
     */
    public String Detail;
    
    
    /**
     * Object:具体的结果对象。 <br />
     */
    public Object Data;
    
    /**
     * 默认构造函数<br />
     */
    public Result()
    {
        // These defaults describe a success: State true, Code 0, empty strings and no Data.
        // Nothing is logged.
        this.Tag = "";
        this.State = true;
        this.Code = 0;
        this.Desc = "";
        this.Detail = "";
        this.Data = null;
    }

    /**
     * 
     * @param exception
     * 
     * 异常构造函数
     */
    public Result(Exception exception)
    {
        // Failure preset: Tag "exception", State false, Code 1. Desc is not assigned, so it keeps
        // the field default null.
        this.Tag = "exception";
        this.State = false;
        this.Code = 1;
        // The exception must be non-null, otherwise getMessage throws NullPointerException out of
        // the constructor. A null message leaves Detail null, and no log line is written.
        this.Detail = exception.getMessage();
        this.Data = null;
        
        // State was just set to false, so only the message decides whether a line is logged.
        if (!this.State && this.Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            // The line is logged at error level under the tag "false", the String.valueOf of
            // State. For an exception whose message is "disk full" it reads
            // <time>——Tag:exception——Code:1——Desc:null——Detail:disk full, since a null field
            // concatenates as "null".
            Log.e(String.valueOf(this.State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }
    
    /**
     * 
     * @param Tag
     * @param exception
     * 
     * 异常构造函数
     */
    public Result(String Tag,Exception exception)
    {
        // Same as the constructor above, but the caller's Tag is kept and appears in the log line.
        // A null Tag prints as Tag:null.
        this.Tag = Tag;
        this.State = false;
        this.Code = 1;
        this.Detail = exception.getMessage();
        this.Data = null;
        
        if (!State && Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + Code + "——" + "Desc:" + Desc + "——" + "Detail:" + Detail);
        }
    }
    
    /**
     * 构造函数
     */
    public Result(boolean State, int Code)
    {
        this.Tag = "";
        this.State = State;
        this.Code = Code;
        this.Detail = this.Desc;
        this.Data = null;
        
        if (!this.State && (this.Desc != null && this.Detail != null))
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }

    /**
     * 构造函数
     */
    public Result(String Tag, boolean State, int Code)
    {
        this.Tag = Tag;
        this.State = State;
        this.Code = Code;
        this.Detail = this.Desc;
        this.Data = null;
        
        if (!this.State && (this.Desc != null && this.Detail != null))
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }

    /**
     * 构造函数
     */
    public Result(boolean State, int Code, String Detail)
    {
        // None of the detail-bearing constructors sets Desc, so their log lines show Desc:null.
        this.Tag = "";
        this.State = State;
        this.Code = Code;
        this.Detail = Detail;
        this.Data = null;
        
        // A failure with a null Detail is built without logging, and a success is never logged
        // whatever Detail holds.
        if (!this.State && this.Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }

    /**
     * 构造函数
     */
    public Result(String Tag, boolean State, int Code, String Detail)
    {
        this.Tag = Tag;
        this.State = State;
        this.Code = Code;
        this.Detail = Detail;
        this.Data = null;
        
        if (!this.State && this.Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }
    
    /**
     * 构造函数
     */
    public Result(boolean State, int Code, String Detail, Object Data)
    {
        // Data holds the payload for the caller. Only the reference is stored.
        this.Tag = "";
        this.State = State;
        this.Code = Code;
        this.Detail = Detail;
        this.Data = Data;
        
        if (!this.State && this.Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }

    /**
     * 构造函数
     */
    public Result(String Tag, boolean State, int Code, String Detail, Object Data)
    {
        // Fills every field except Desc. new Result("upload", false, 2, "timeout", null) logs
        // <time>——Tag:upload——Code:2——Desc:null——Detail:timeout.
        this.Tag = Tag;
        this.State = State;
        this.Code = Code;
        this.Detail = Detail;
        this.Data = Data;
        
        if (!this.State && this.Detail != null)
        {
            SimpleDateFormat sdfTMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTMP = sdfTMP.format(new Date());
            Log.e(String.valueOf(State), strTMP + "——" + "Tag:" + this.Tag + "——" + "Code:" + this.Code + "——" + "Desc:" + this.Desc + "——" + "Detail:" + this.Detail);
        }
    }

}

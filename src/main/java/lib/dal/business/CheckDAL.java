/*
 * Both methods ignore their user, IP, MAC and check arguments and return a success_4 result with
 * code 1. If building that result throws, the exception is wrapped in a MyResult tagged with the
 * method's name.
 */
package lib.dal.business;

import com.cj5260.common.model.Result;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

public final class CheckDAL 
{
	public static Result create(String strUserID, String strIP, String strMAC)
    {
		MyResult result;
    	try
        {
    		result = MyResultDAL.success_4(1, "");
        } 
    	catch(Exception ex)
        {
    		result = new MyResult("CheckDAL->create", ex);
        }
        return result;
    }
	
	public static Result check(String strUserID, String strIP, String strMAC, String strCheck)
    {
		MyResult result;
    	try
        {
    		// The message here means "success"; create() uses an empty message.
    		result = MyResultDAL.success_4(1, "成功");
        } 
    	catch(Exception ex)
        {
    		result = new MyResult("CheckDAL->check", ex);
        }
        return result;
    }
}

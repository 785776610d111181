/*
 * Builds MyResult objects for the data-access classes: success variants set State true with
 * optional code, detail and data, and defeat variants set State false and attach a tag naming
 * where the failure came from. The tag comes from the caller's getTag() for MyActivity,
 * MyRunnable, MyDialog and MyView, from a plain string, or from a Context. The unnumbered success
 * overloads only forward to the numbered success_2 to success_5 methods.
 */
package lib.dal.business.extend;

import android.content.Context;

import com.cj5260.common.dal.ResultDAL;
import com.cj5260.common.model.Result;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.model.business.extend.MyResult;

public final class MyResultDAL extends ResultDAL {
	/**
	 * Each unnumbered success overload returns what the matching numbered method builds, but typed
	 * only as Result, so callers that need MyResult fields use success_2 to success_5 directly.
	 */
	public static Result success() {
		return success_2();
	}
	public static Result success(int Code) {
		return success_3(Code);
	}
	public static Result success(int Code, String Detail) {
		return success_4(Code, Detail);
	}
	public static Result success(int Code, String Detail, Object Data) {
		return success_5(Code, Detail, Data);
	}
	/**
	 * A Context that is a MyActivity uses its own tag; any other Context falls back to its fully
	 * qualified class name as the tag.
	 */
	public static MyResult defeat(Context context, int Code) {
		return (context instanceof MyActivity) ? new MyResult(((MyActivity)context).getTag(), false, Code) : new MyResult(context.getClass().getName(), false, Code);
	}
	public static MyResult defeat(MyActivity customActivity, int Code) {
		return new MyResult(customActivity.getTag(), false, Code);
	}
	public static MyResult defeat(MyRunnable customRunnable, int Code) {
		return new MyResult(customRunnable.getTag(), false, Code);
	}
	public static MyResult defeat(MyDialog customDialog, int Code) {
		return new MyResult(customDialog.getTag(), false, Code);
	}
	public static MyResult defeat(MyView customView, int Code) {
		return new MyResult(customView.getTag(), false, Code);
	}
	/**
	 * The tag is stored as given; SBaseDataDAL passes short method names such as "getDateTime" or
	 * "dealSQL" here.
	 */
	public static MyResult defeat(String Tag, int Code) {
		return new MyResult(Tag, false, Code);
	}
	public static MyResult defeat(Context context, int Code, String Detail) {
		return (context instanceof MyActivity) ? new MyResult(((MyActivity)context).getTag(), false, Code, Detail) : new MyResult(context.getClass().getName(), false, Code, Detail);
	}
	public static MyResult defeat(MyActivity customActivity, int Code, String Detail) {
		return new MyResult(customActivity.getTag(), false, Code, Detail);
	}
	public static MyResult defeat(MyRunnable customRunnable, int Code, String Detail) {
		return new MyResult(customRunnable.getTag(), false, Code, Detail);
	}
	public static MyResult defeat(MyDialog customDialog, int Code, String Detail) {
		return new MyResult(customDialog.getTag(), false, Code, Detail);
	}
	public static MyResult defeat(MyView customView, int Code, String Detail) {
		return new MyResult(customView.getTag(), false, Code, Detail);
	}
	public static MyResult defeat(String Tag, int Code, String Detail) {
		return new MyResult(Tag, false, Code, Detail);
	}
	/**
	 * Built with MyResult's no-argument constructor, unlike success_3 to success_5, which pass
	 * true for the state explicitly.
	 */
	public static MyResult success_2() {
		return new MyResult();
	}
	public static MyResult success_3(int Code) {
		return new MyResult(true, Code);
	}
	public static MyResult success_4(int Code, String Detail) {
		return new MyResult(true, Code, Detail);
	}
	public static MyResult success_5(int Code, String Detail, Object Data) {
		return new MyResult(true, Code, Detail, Data);
	}
}

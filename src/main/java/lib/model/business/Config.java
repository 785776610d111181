/*
 * Holds app-wide static state and a table of integer codes. init stores the given Android Context
 * and its AssetManager, builds a SQLiteHelper from that Context into DataBase.sqlHelper, and then
 * calls refresh. It reports success as a boolean instead of throwing. The remaining fields are int
 * constants in blocks: from request code 2 onward, a request code N is followed by result codes
 * 10N+1 to 10N+4, suffixed COMMIT, RETURN, ERROR and HOME. A second group uses request codes 901
 * to 914 with four-digit result codes built the same way. Callers must run init before reading
 * context or asset, which start out null.
 */
package lib.model.business;

import android.content.Context;
import android.content.res.AssetManager;

import com.galtedex.project.music.teacher.MainService;

import lib.dal.business.SQLiteHelper;

/**
 * The class has only static members, so every caller shares the one set of values that init
 * writes.
 */
public class Config {

	/**
	 * init sets this field before anything else it does. It stays null until init runs, and each
	 * later call overwrites it.
	 */
	public static Context context = null;
	/**
	 * Filled from Config.context inside init, so it becomes non-null only once init gets past
	 * getAssets. If that call throws, this field keeps its previous value.
	 */
	public static AssetManager asset = null;
	/**
	 * init never assigns this field. It starts null and changes only where other code writes to it
	 * directly.
	 */
	public static MainService service =null;

	/**
	 * Returns true only when every step, refresh included, finishes without an exception; any
	 * Exception is caught and becomes false. Steps are not undone, so if the SQLiteHelper
	 * constructor throws, context and asset are already updated while DataBase.sqlHelper keeps its
	 * old value. Each call builds a new helper and replaces the one before it.
	 */
	public static boolean init(Context context) {
		// Starts false, so the only way to return true is to reach the assignment after refresh.
		boolean result = false;
		try {
			// Must come first, because the next line reads this field rather than the parameter. A
			// null argument makes getAssets throw NullPointerException, which the catch turns into
			// false, leaving context set to null.
			Config.context = context;
			Config.asset = Config.context.getAssets();
			// The helper is built from the same Context the class now stores, so
			// DataBase.sqlHelper and Config.context refer to one Context.
			DataBase.sqlHelper = new SQLiteHelper(context);
			// Runs last, after context, asset and the helper are all set. Its result is ignored,
			// so it can make init fail only by throwing.
			Config.refresh();
			result = true;
		} catch (Exception e) {
			// failure is reported through the return value
		}
		// Callers learn of a failure only from this value; the caught exception is neither kept
		// nor rethrown.
		return result;
	}

	/**
	 * Takes no input and only returns true, so a caller that checks its result always sees
	 * success.
	 */
	public static boolean refresh() {
		return true;
	}

	/**
	 * Request code 1 has no result codes after it. From request code 2 onward, each request code
	 * is followed by four result codes derived from it.
	 */
	public static final int ACTIVITY_FLASH_REQUEST_CODE = 1;
	/**
	 * Request code 2 gives result codes 21, 22, 23 and 24: multiply by ten, then add 1 for COMMIT,
	 * 2 for RETURN, 3 for ERROR and 4 for HOME.
	 */
	public static final int ACTIVITY_MAIN_REQUEST_CODE = 2;
	public static final int ACTIVITY_MAIN_RESULT_CODE_COMMIT = 21;
	public static final int ACTIVITY_MAIN_RESULT_CODE_RETURN = 22;
	public static final int ACTIVITY_MAIN_RESULT_CODE_ERROR = 23;
	public static final int ACTIVITY_MAIN_RESULT_CODE_HOME = 24;
	/** 首页  **/

	public static final  int ACTIVITY_ACTIVITY_INFO_REQUEST_CODE = 3;
	/**
	 * Same rule for request code 3: 3 × 10 + 1 = 31 for COMMIT, up to 3 × 10 + 4 = 34 for HOME.
	 * Because the suffix digit is fixed, code % 10 gives the outcome and code / 10 gives back the
	 * request code.
	 */
	public static final  int ACTIVITY_ACTIVITY_INFO_RESULT_CODE_COMMIT = 31;
	public static final  int ACTIVITY_ACTIVITY_INFO_RESULT_CODE_RETURN = 32;
	public static final  int ACTIVITY_ACTIVITY_INFO_RESULT_CODE_ERROR = 33;
	public static final  int ACTIVITY_ACTIVITY_INFO_RESULT_CODE_HOME = 34;
	/** 活动详情  **/
	public static final  int ACTIVITY_ACTIVITY_SPOTLIST_REQUEST_CODE = 4;
	/**
	 * Traced for request code 4: 44 / 10 = 4 and 44 % 10 = 4, the HOME slot. Both checks hold for
	 * every result code in this first group.
	 */
	public static final  int ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_COMMIT = 41;
	public static final  int ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_RETURN = 42;
	public static final  int ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_ERROR = 43;
	public static final  int ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_HOME = 44;
	/** 活动签到列表  **/
	public static final  int ACTIVITY_BRAND_INFO_REQUEST_CODE = 5;
	public static final  int ACTIVITY_BRAND_INFO_RESULT_CODE_COMMIT = 51;
	public static final  int ACTIVITY_BRAND_INFO_RESULT_CODE_RETURN = 52;
	public static final  int ACTIVITY_BRAND_INFO_RESULT_CODE_ERROR = 53;
	public static final  int ACTIVITY_BRAND_INFO_RESULT_CODE_HOME = 54;
	/** 品牌详情  **/
	public static final  int ACTIVITY_CURRICULUM_MAIN_REQUEST_CODE = 6;
	/**
	 * Request code 6 gives results 61 to 64. If a request code is renumbered, move its four result
	 * codes with it, or the /10 link between them breaks.
	 */
	public static final  int ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_COMMIT = 61;
	public static final  int ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_RETURN = 62;
	public static final  int ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_ERROR = 63;
	public static final  int ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_HOME = 64;
	/** 课程主页  **/
	public static final  int ACTIVITY_FORGETPWD_SETPWD_REQUEST_CODE = 7;
	public static final  int ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_COMMIT = 71;
	public static final  int ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_RETURN = 72;
	public static final  int ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_ERROR = 73;
	public static final  int ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_HOME = 74;
	/** 重置密码  **/
	public static final  int ACTIVITY_FORGETPWD_VALIDATE_REQUEST_CODE = 8;
	public static final  int ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_COMMIT = 81;
	public static final  int ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_RETURN = 82;
	public static final  int ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_ERROR = 83;
	public static final  int ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_HOME = 84;
	/** 验证手机  **/
	public static final  int ACTIVITY_LOGIN_MAIN_REQUEST_CODE = 9;
	/**
	 * If these values are passed to setResult, their positive values stay apart from the
	 * platform's Activity.RESULT_OK (-1) and RESULT_CANCELED (0), and are at or above
	 * RESULT_FIRST_USER (1).
	 */
	public static final  int ACTIVITY_LOGIN_MAIN_RESULT_CODE_COMMIT = 91;
	public static final  int ACTIVITY_LOGIN_MAIN_RESULT_CODE_RETURN = 92;
	public static final  int ACTIVITY_LOGIN_MAIN_RESULT_CODE_ERROR = 93;
	public static final  int ACTIVITY_LOGIN_MAIN_RESULT_CODE_HOME = 94;
	/** 登陆页  **/
	public static final  int ACTIVITY_INTRODUCTION_FIRST_REQUEST_CODE = 10;
	/**
	 * At request code 10 the results become three digits, 101 to 104, yet the rule still holds:
	 * 104 / 10 = 10 and 104 % 10 = 4.
	 */
	public static final  int ACTIVITY_INTRODUCTION_FIRST_RESULT_CODE_COMMIT = 101;
	public static final  int ACTIVITY_INTRODUCTION_FIRST_RESULT_CODE_RETURN = 102;
	public static final  int ACTIVITY_INTRODUCTION_FIRST_RESULT_CODE_ERROR = 103;
	public static final  int ACTIVITY_INTRODUCTION_FIRST_RESULT_CODE_HOME = 104;
	/** 功能引导  **/
	public static final  int ACTIVITY_MINE_COMMENTHOMEWORKREPLY_REQUEST_CODE = 11;
	public static final  int ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_COMMIT = 111;
	public static final  int ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_RETURN = 112;
	public static final  int ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_ERROR = 113;
	public static final  int ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_HOME = 114;
	/** 点评作业回复  **/
	public static final  int ACTIVITY_MINE_COMMENTLIST_REQUEST_CODE = 12;
	/**
	 * Request code 12 gives 121 to 124; 12 × 10 + 3 = 123 is the ERROR value.
	 */
	public static final  int ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_COMMIT = 121;
	public static final  int ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_RETURN = 122;
	public static final  int ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_ERROR = 123;
	public static final  int ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_HOME = 124;
	/** 评论列表  **/
	public static final  int ACTIVITY_MINE_DEGREEINFO_REQUEST_CODE = 13;
	public static final  int ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_COMMIT = 131;
	public static final  int ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_RETURN = 132;
	public static final  int ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_ERROR = 133;
	public static final  int ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_HOME = 134;
	/** 成长值页面  **/
	public static final  int ACTIVITY_MINE_EXCHANGESCORE_REQUEST_CODE = 14;
	/**
	 * Request code 14 gives 141 to 144. Only the last digit encodes the outcome; every digit
	 * before it is the request code.
	 */
	public static final  int ACTIVITY_MINE_EXCHANGESCORE_RESULT_CODE_COMMIT = 141;
	public static final  int ACTIVITY_MINE_EXCHANGESCORE_RESULT_CODE_RETURN = 142;
	public static final  int ACTIVITY_MINE_EXCHANGESCORE_RESULT_CODE_ERROR = 143;
	public static final  int ACTIVITY_MINE_EXCHANGESCORE_RESULT_CODE_HOME = 144;
	/** 成长值提现  **/
	public static final  int ACTIVITY_MINE_FINANCELIST_REQUEST_CODE = 15;
	public static final  int ACTIVITY_MINE_FINANCELIST_RESULT_CODE_COMMIT = 151;
	public static final  int ACTIVITY_MINE_FINANCELIST_RESULT_CODE_RETURN = 152;
	public static final  int ACTIVITY_MINE_FINANCELIST_RESULT_CODE_ERROR = 153;
	public static final  int ACTIVITY_MINE_FINANCELIST_RESULT_CODE_HOME = 154;
	/** 收益列表  **/
	public static final  int ACTIVITY_MINE_HOMEWORKREPLYLIST_REQUEST_CODE = 16;
	public static final  int ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_COMMIT = 161;
	public static final  int ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_RETURN = 162;
	public static final  int ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_ERROR = 163;
	public static final  int ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_HOME = 164;
	/** 作业回复列表  **/
	public static final  int ACTIVITY_MINE_MANAGEACTIVITY_REQUEST_CODE = 17;
	public static final  int ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_COMMIT = 171;
	public static final  int ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_RETURN = 172;
	public static final  int ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_ERROR = 173;
	public static final  int ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_HOME = 174;
	/** 活动管理  **/
	public static final  int ACTIVITY_MINE_MESSAGELIST_REQUEST_CODE = 18;
	public static final  int ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_COMMIT = 181;
	public static final  int ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_RETURN = 182;
	public static final  int ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_ERROR = 183;
	public static final  int ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_HOME = 184;
	/** 消息列表  **/
	public static final  int ACTIVITY_MINE_READMESSAGE_REQUEST_CODE = 19;
	public static final  int ACTIVITY_MINE_READMESSAGE_RESULT_CODE_COMMIT = 191;
	public static final  int ACTIVITY_MINE_READMESSAGE_RESULT_CODE_RETURN = 192;
	public static final  int ACTIVITY_MINE_READMESSAGE_RESULT_CODE_ERROR = 193;
	public static final  int ACTIVITY_MINE_READMESSAGE_RESULT_CODE_HOME = 194;
	/** 消息详情  **/
	public static final  int ACTIVITY_MINE_SCOREINFO_REQUEST_CODE = 20;
	/**
	 * Request code 20 ends in zero, yet 20 × 10 + 1 = 201 still keeps the outcome in the last
	 * digit and the request code in the digits before it.
	 */
	public static final  int ACTIVITY_MINE_SCOREINFO_RESULT_CODE_COMMIT = 201;
	public static final  int ACTIVITY_MINE_SCOREINFO_RESULT_CODE_RETURN = 202;
	public static final  int ACTIVITY_MINE_SCOREINFO_RESULT_CODE_ERROR = 203;
	public static final  int ACTIVITY_MINE_SCOREINFO_RESULT_CODE_HOME = 204;
	/** 成长值明细  **/
	public static final  int ACTIVITY_MINE_SCORERULE_REQUEST_CODE = 21;
	public static final  int ACTIVITY_MINE_SCORERULE_RESULT_CODE_COMMIT = 211;
	public static final  int ACTIVITY_MINE_SCORERULE_RESULT_CODE_RETURN = 212;
	public static final  int ACTIVITY_MINE_SCORERULE_RESULT_CODE_ERROR = 213;
	public static final  int ACTIVITY_MINE_SCORERULE_RESULT_CODE_HOME = 214;
	/** 成长值规则  **/
	public static final  int ACTIVITY_MINE_SET_REQUEST_CODE = 22;
	/**
	 * Request code 22 gives 221 to 224; for example, 22 × 10 + 2 = 222 for RETURN.
	 */
	public static final  int ACTIVITY_MINE_SET_RESULT_CODE_COMMIT = 221;
	public static final  int ACTIVITY_MINE_SET_RESULT_CODE_RETURN = 222;
	public static final  int ACTIVITY_MINE_SET_RESULT_CODE_ERROR = 223;
	public static final  int ACTIVITY_MINE_SET_RESULT_CODE_HOME = 224;
	/** 设置  **/
	public static final  int ACTIVITY_MINE_SETINFO_REQUEST_CODE = 23;
	public static final  int ACTIVITY_MINE_SETINFO_RESULT_CODE_COMMIT = 231;
	public static final  int ACTIVITY_MINE_SETINFO_RESULT_CODE_RETURN = 232;
	public static final  int ACTIVITY_MINE_SETINFO_RESULT_CODE_ERROR = 233;
	public static final  int ACTIVITY_MINE_SETINFO_RESULT_CODE_HOME = 234;
	/** 设置我的资料  **/
	public static final  int ACTIVITY_MINE_STUDENTLIST_REQUEST_CODE = 24;
	/**
	 * Request code 24 gives 241 to 244.
	 */
	public static final  int ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_COMMIT = 241;
	public static final  int ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_RETURN = 242;
	public static final  int ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_ERROR = 243;
	public static final  int ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_HOME = 244;
	/** 老师学生列表  **/
	public static final  int ACTIVITY_MINE_TASKLIST_REQUEST_CODE = 25;
	public static final  int ACTIVITY_MINE_TASKLIST_RESULT_CODE_COMMIT = 251;
	public static final  int ACTIVITY_MINE_TASKLIST_RESULT_CODE_RETURN = 252;
	public static final  int ACTIVITY_MINE_TASKLIST_RESULT_CODE_ERROR = 253;
	public static final  int ACTIVITY_MINE_TASKLIST_RESULT_CODE_HOME = 254;
	/** 老师任务详情**/
	public static final  int ACTIVITY_NOTIFY_HOMEWORK_REQUEST_CODE = 26;
	public static final  int ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_COMMIT = 261;
	public static final  int ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_RETURN = 262;
	public static final  int ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_ERROR = 263;
	public static final  int ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_HOME = 264;
	/** 通知作业  **/
	public static final  int ACTIVITY_NOTIFY_LESSON_REQUEST_CODE = 27;
	public static final  int ACTIVITY_NOTIFY_LESSON_RESULT_CODE_COMMIT = 271;
	public static final  int ACTIVITY_NOTIFY_LESSON_RESULT_CODE_RETURN = 272;
	public static final  int ACTIVITY_NOTIFY_LESSON_RESULT_CODE_ERROR = 273;
	public static final  int ACTIVITY_NOTIFY_LESSON_RESULT_CODE_HOME = 274;
	/** 通知课程  **/
	public static final  int ACTIVITY_NOTIFY_MESSAGE_REQUEST_CODE = 28;
	public static final  int ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_COMMIT = 281;
	public static final  int ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_RETURN = 282;
	public static final  int ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_ERROR = 283;
	public static final  int ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_HOME = 284;
	/** 通知消息  **/
	public static final  int ACTIVITY_REGISTER_MAIN_REQUEST_CODE = 29;
	/**
	 * Request code 29 gives 291 to 294.
	 */
	public static final  int ACTIVITY_REGISTER_MAIN_RESULT_CODE_COMMIT = 291;
	public static final  int ACTIVITY_REGISTER_MAIN_RESULT_CODE_RETURN = 292;
	public static final  int ACTIVITY_REGISTER_MAIN_RESULT_CODE_ERROR = 293;
	public static final  int ACTIVITY_REGISTER_MAIN_RESULT_CODE_HOME = 294;
	/** 注册  **/
	public static final  int ACTIVITY_SET_CLEARCACHE_REQUEST_CODE = 30;
	/**
	 * Request code 30 gives 301 to 304, with the same zero-ending case as request code 20.
	 */
	public static final  int ACTIVITY_SET_CLEARCACHE_RESULT_CODE_COMMIT = 301;
	public static final  int ACTIVITY_SET_CLEARCACHE_RESULT_CODE_RETURN = 302;
	public static final  int ACTIVITY_SET_CLEARCACHE_RESULT_CODE_ERROR = 303;
	public static final  int ACTIVITY_SET_CLEARCACHE_RESULT_CODE_HOME = 304;
	/**
	 * Request code 31 gives 311 to 314; 311 / 10 = 31.
	 */
	public static final  int ACTIVITY_SET_SETPREFERENCE_REQUEST_CODE = 31;
	public static final  int ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_COMMIT = 311;
	public static final  int ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_RETURN = 312;
	public static final  int ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_ERROR = 313;
	public static final  int ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_HOME = 314;
	/**
	 * Request code 32 gives 321 to 324.
	 */
	public static final  int ACTIVITY_SET_SETPWD_REQUEST_CODE = 32;
	public static final  int ACTIVITY_SET_SETPWD_RESULT_CODE_COMMIT = 321;
	public static final  int ACTIVITY_SET_SETPWD_RESULT_CODE_RETURN = 322;
	public static final  int ACTIVITY_SET_SETPWD_RESULT_CODE_ERROR = 323;
	public static final  int ACTIVITY_SET_SETPWD_RESULT_CODE_HOME = 324;
	/** 修改密码  **/
	public static final  int ACTIVITY_SET_UPLOADLIST_REQUEST_CODE = 33;
	/**
	 * Request code 33 gives 331 to 334.
	 */
	public static final  int ACTIVITY_SET_UPLOADLIST_RESULT_CODE_COMMIT = 331;
	public static final  int ACTIVITY_SET_UPLOADLIST_RESULT_CODE_RETURN = 332;
	public static final  int ACTIVITY_SET_UPLOADLIST_RESULT_CODE_ERROR = 333;
	public static final  int ACTIVITY_SET_UPLOADLIST_RESULT_CODE_HOME = 334;
	/** 上传列表  **/
	public static final  int ACTIVITY_STUDENT_CHOSE_REQUEST_CODE = 34;
	public static final  int ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT = 341;
	public static final  int ACTIVITY_STUDENT_CHOSE_RESULT_CODE_RETURN = 342;
	public static final  int ACTIVITY_STUDENT_CHOSE_RESULT_CODE_ERROR = 343;
	public static final  int ACTIVITY_STUDENT_CHOSE_RESULT_CODE_HOME = 344;
	/** 选择学生详情  **/
	public static final  int ACTIVITY_STUDENT_INFO_REQUEST_CODE = 35;
	public static final  int ACTIVITY_STUDENT_INFO_RESULT_CODE_COMMIT = 351;
	public static final  int ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN = 352;
	public static final  int ACTIVITY_STUDENT_INFO_RESULT_CODE_ERROR = 353;
	public static final  int ACTIVITY_STUDENT_INFO_RESULT_CODE_HOME = 354;
	/** 学生信息  **/
	public static final  int ACTIVITY_STUDENT_LIST001_REQUEST_CODE = 36;
	/**
	 * Request code 36 gives 361 to 364. The 001 in the name is part of the identifier only and
	 * plays no part in the numbers.
	 */
	public static final  int ACTIVITY_STUDENT_LIST001_RESULT_CODE_COMMIT = 361;
	public static final  int ACTIVITY_STUDENT_LIST001_RESULT_CODE_RETURN = 362;
	public static final  int ACTIVITY_STUDENT_LIST001_RESULT_CODE_ERROR = 363;
	public static final  int ACTIVITY_STUDENT_LIST001_RESULT_CODE_HOME = 364;
	/** 学生的列表  **/
	public static final  int ACTIVITY_STUDENT_TASKLIST001_REQUEST_CODE = 37;
	public static final  int ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_COMMIT = 371;
	public static final  int ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_RETURN = 372;
	public static final  int ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_ERROR = 373;
	public static final  int ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_HOME = 374;
	/** 任务列表  **/
	public static final  int ACTIVITY_STUDENT_TASKLIST002_REQUEST_CODE = 38;
	/**
	 * Request code 38 gives 381 to 384.
	 */
	public static final  int ACTIVITY_STUDENT_TASKLIST002_RESULT_CODE_COMMIT = 381;
	public static final  int ACTIVITY_STUDENT_TASKLIST002_RESULT_CODE_RETURN = 382;
	public static final  int ACTIVITY_STUDENT_TASKLIST002_RESULT_CODE_ERROR = 383;
	public static final  int ACTIVITY_STUDENT_TASKLIST002_RESULT_CODE_HOME = 384;
	/** 学生任务列表  **/
	public static final  int ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE = 39;
	public static final  int ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_COMMIT = 391;
	public static final  int ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_RETURN = 392;
	public static final  int ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_ERROR = 393;
	public static final  int ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_HOME = 394;
	/** 课程签到  **/
	public static final  int ACTIVITY_SUBJECT_CALLTHEBYCAMERA_REQUEST_CODE = 40;
	/**
	 * Request code 40 gives 401 to 404.
	 */
	public static final  int ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_COMMIT = 401;
	public static final  int ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_RETURN = 402;
	public static final  int ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_ERROR = 403;
	public static final  int ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_HOME = 404;
	/** 课程拍照签到  **/
	public static final  int ACTIVITY_SUBJECT_COURSEINFO_REQUEST_CODE = 41;
	public static final  int ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_COMMIT = 411;
	public static final  int ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_RETURN = 412;
	public static final  int ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_ERROR = 413;
	public static final  int ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_HOME = 414;
	/** 课程详情  **/
	public static final  int ACTIVITY_SUBJECT_HOMEWORKINFO_REQUEST_CODE = 42;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_COMMIT = 421;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_RETURN = 422;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_ERROR = 423;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_HOME = 424;
	/** 课程作业详情  **/
	public static final  int ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_REQUEST_CODE = 43;
	/**
	 * Request code 43 gives 431 to 434.
	 */
	public static final  int ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_COMMIT = 431;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_RETURN = 432;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_ERROR = 433;
	public static final  int ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_HOME = 434;
	/** 作业回复详情  **/
	public static final  int ACTIVITY_SUBJECT_LESSONINFO_REQUEST_CODE = 44;
	public static final  int ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_COMMIT = 441;
	public static final  int ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_RETURN = 442;
	public static final  int ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_ERROR = 443;
	public static final  int ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_HOME = 444;
	/** 课程详情  **/
	public static final  int ACTIVITY_SUBJECT_LESSONLIST_REQUEST_CODE = 45;
	public static final  int ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_COMMIT = 451;
	public static final  int ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_RETURN = 452;
	public static final  int ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_ERROR = 453;
	public static final  int ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_HOME = 454;
	/** 课程列表  **/
	public static final  int ACTIVITY_SUBJECT_MAIN_REQUEST_CODE = 46;
	/**
	 * Request code 46 gives 461 to 464.
	 */
	public static final  int ACTIVITY_SUBJECT_MAIN_RESULT_CODE_COMMIT = 461;
	public static final  int ACTIVITY_SUBJECT_MAIN_RESULT_CODE_RETURN = 462;
	public static final  int ACTIVITY_SUBJECT_MAIN_RESULT_CODE_ERROR = 463;
	public static final  int ACTIVITY_SUBJECT_MAIN_RESULT_CODE_HOME = 464;
	/** 课程主页  **/
	public static final  int ACTIVITY_SUBJECT_SPOTLIST_REQUEST_CODE = 47;
	public static final  int ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_COMMIT = 471;
	public static final  int ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_RETURN = 472;
	public static final  int ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_ERROR = 473;
	public static final  int ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_HOME = 474;
	/** 课程签到列表  **/
	public static final  int ACTIVITY_TASK_SPOTINFO_REQUEST_CODE = 48;
	/**
	 * Request code 48 gives 481 to 484.
	 */
	public static final  int ACTIVITY_TASK_SPOTINFO_RESULT_CODE_COMMIT = 481;
	public static final  int ACTIVITY_TASK_SPOTINFO_RESULT_CODE_RETURN = 482;
	public static final  int ACTIVITY_TASK_SPOTINFO_RESULT_CODE_ERROR = 483;
	public static final  int ACTIVITY_TASK_SPOTINFO_RESULT_CODE_HOME = 484;
	/** 活动签到详情  **/
	public static final  int ACTIVITY_TASK_SPOTLIST_REQUEST_CODE = 49;
	public static final  int ACTIVITY_TASK_SPOTLIST_RESULT_CODE_COMMIT = 491;
	public static final  int ACTIVITY_TASK_SPOTLIST_RESULT_CODE_RETURN = 492;
	public static final  int ACTIVITY_TASK_SPOTLIST_RESULT_CODE_ERROR = 493;
	public static final  int ACTIVITY_TASK_SPOTLIST_RESULT_CODE_HOME = 494;
	/** 活动签到列表  **/
	public static final  int ACTIVITY_TEACHER_INFO_REQUEST_CODE = 50;
	/**
	 * Request code 50 gives 501 to 504.
	 */
	public static final  int ACTIVITY_TEACHER_INFO_RESULT_CODE_COMMIT = 501;
	public static final  int ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN = 502;
	public static final  int ACTIVITY_TEACHER_INFO_RESULT_CODE_ERROR = 503;
	public static final  int ACTIVITY_TEACHER_INFO_RESULT_CODE_HOME = 504;
	/** 老师信息  **/
	public static final  int ACTIVITY_TEACHER_TASKLIST001_REQUEST_CODE = 51;
	/**
	 * Request code 51 gives 511 to 514.
	 */
	public static final  int ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_COMMIT = 511;
	public static final  int ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_RETURN = 512;
	public static final  int ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_ERROR = 513;
	public static final  int ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_HOME = 514;
	/**
	 * In the first group, request codes 1 to 52 each appear exactly once, in file order. A new
	 * block that follows the same rule would take 53 and results 531 to 534, values no existing
	 * constant uses.
	 */
	public static final  int ACTIVITY_TEACHER_TASKLIST002_REQUEST_CODE = 52;
	public static final  int ACTIVITY_TEACHER_TASKLIST002_RESULT_CODE_COMMIT = 521;
	public static final  int ACTIVITY_TEACHER_TASKLIST002_RESULT_CODE_RETURN = 522;
	public static final  int ACTIVITY_TEACHER_TASKLIST002_RESULT_CODE_ERROR = 523;
	/**
	 * 52 × 10 + 4 = 524 is the largest value in the first group, well below the second group's 901
	 * and above.
	 */
	public static final  int ACTIVITY_TEACHER_TASKLIST002_RESULT_CODE_HOME = 524;



	/**
	 * -1 fits neither the request-code nor the result-code pattern, and both SHOW_VERSION fields
	 * share this value.
	 */
	public static final int DIALOG_INTRODUCTION_SCORE_001_SHOW_VERSION = -1;
	/** 功能引导  **/
	public static final int ACTIVITY_INTRODUCTION_FIRST_SHOW_VERSION = -1;
	/** 功能引导  **/

	// ---------------------------------------------------------------------------------
	//                                       camera_face   视频人脸
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_CAPTUREFACE_REQUEST_CODE = 901;

	/**
	 * The second group applies the same rule to three-digit request codes: 901 × 10 + 1 = 9011 up
	 * to 9014. Its request codes 901 to 914 sit above every first-group value (at most 524), so
	 * the two ranges never overlap.
	 */
	public static final int ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT = 9011;
	public static final int ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_RETURN = 9012;
	public static final int ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_ERROR = 9013;
	public static final int ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_HOME = 9014;
	/** 视频关联  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_capture  视频编辑
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_REQUEST_CODE = 902;

	/**
	 * Request code 902 gives 9021 to 9024; 9024 / 10 = 902 and 9024 % 10 = 4.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT = 9021;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_RETURN = 9022;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_ERROR = 9023;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_HOME = 9024;
	/** 视频编辑  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_choseVideoFromTemp   选择视频
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_REQUEST_CODE = 903;

	/**
	 * Request code 903 gives 9031 to 9034.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_COMMIT = 9031;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_RETURN = 9032;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_ERROR = 9033;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_HOME = 9034;
	/** 选择视频  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_commit003   发布视频
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE = 904;

	/**
	 * Request code 904 gives 9041 to 9044.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_COMMIT = 9041;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_RETURN = 9042;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_ERROR = 9043;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_HOME = 9044;
	/**
	 * GOON takes suffix 5: 904 × 10 + 5 = 9045. Only request codes 904 to 909 have a GOON
	 * constant, six blocks in all.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_GOON = 9045;
	/** 发布视频  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_commit004   发动态
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE = 905;

	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_COMMIT = 9051;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_RETURN = 9052;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_ERROR = 9053;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_HOME = 9054;
	/**
	 * 905 × 10 + 5 = 9055. Within these blocks, code % 10 == 5 marks GOON.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_GOON = 9055;
	/** 发动态  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_commit005   发评论
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE = 906;

	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_COMMIT = 9061;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_RETURN = 9062;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_ERROR = 9063;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_HOME = 9064;
	/**
	 * 906 gives 9061 to 9065, including GOON.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_GOON = 9065;
	/** 发评论  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_commit006   报名
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE = 907;

	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_COMMIT = 9071;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_RETURN = 9072;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_ERROR = 9073;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_HOME = 9074;
	/**
	 * 907 gives 9071 to 9075, including GOON.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_GOON = 9075;
	/** 报名  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_commit007   签到
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE = 908;

	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_COMMIT = 9081;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_RETURN = 9082;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_ERROR = 9083;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_HOME = 9084;
	/**
	 * 908 gives 9081 to 9085, including GOON.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_GOON = 9085;
	/** 签到  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_modify001   视频编辑
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_REQUEST_CODE = 909;

	/**
	 * Request code 909 gives 9091 to 9094.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_COMMIT = 9091;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_RETURN = 9092;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_ERROR = 9093;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_HOME = 9094;
	/**
	 * 909 × 10 + 5 = 9095 is the last GOON value in the class.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_GOON = 9095;
	/** 视频编辑  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_pictures_chosedImagePreview   预览
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE = 910;

	/**
	 * Request code 910 ends in zero: 910 × 10 = 9100, so COMMIT is 9101 and the outcome still sits
	 * alone in the last digit.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT = 9101;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_RETURN = 9102;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_ERROR = 9103;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_HOME = 9104;
	/** 预览  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_pictures_folderSelect   文件夹选择
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE = 911;

	/**
	 * Request code 911 gives 9111 to 9114.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT = 9111;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_RETURN = 9112;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_ERROR = 9113;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_HOME = 9114;

	// ---------------------------------------------------------------------------------
	//                                       multimedia_pictures_imagePreview   图片预览
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_REQUEST_CODE = 912;

	/**
	 * Request code 912 gives 9121 to 9124.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_COMMIT = 9121;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_RETURN = 9122;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_ERROR = 9123;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_HOME = 9124;

	// ---------------------------------------------------------------------------------
	//                                       multimedia_pictures_imageSelect   图片选择
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_REQUEST_CODE = 913;

	/**
	 * Request code 913 gives 9131 to 9134.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_COMMIT = 9131;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_RETURN = 9132;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_ERROR = 9133;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_HOME = 9134;
	/** 图片选择  **/

	// ---------------------------------------------------------------------------------
	//                                       multimedia_playVideo   视频播放
	// ---------------------------------------------------------------------------------
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_REQUEST_CODE = 914;

	/**
	 * Request code 914 gives 9141 to 9144.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_COMMIT = 9141;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_RETURN = 9142;
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_ERROR = 9143;
	/**
	 * 914 × 10 + 4 = 9144 is the largest constant in the class. If startActivityForResult is used
	 * through a FragmentActivity, the largest request code here, 914, fits well within the lower
	 * 16 bits it accepts.
	 */
	public static final int ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_HOME = 9144;
	/** 视频播放  **/
}

package com.galtedex.project.music.teacher.task;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.musicforteacher.R;

import java.io.InputStream;
import java.util.HashMap;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SOrg;
import lib.model.business.server.SStudent;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STeacher;

import org.json.JSONObject;

public class SpotListView extends MyView {
	// ==================================================
	private JSONObject filter = new JSONObject() ;
	/**
	 * Task id, sent only in the analytics event.
	 */
	private String id = "" ;
	/**
	 * deal() dereferences task without a null check, so this must be set before a share runs.
	 */
	private STask task = null ;
	// ==================================================
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable {
		public shareToWeiXinRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Builds the thumbnail, title, description and page URL for a WeChat share of the current
		 * task.
		 */
		@Override
		protected MyResult deal() throws Exception {
			Bitmap coverBitmap = null ;
			try {
				// The image source is picked in a fixed order: first cover, then first picture,
				// then first video cover. Each is loaded at 50x50 in RGB_565.
				if(task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) {
					// Keys that start with "C" lose everything up to the first "_", so
					// "C12_abc.jpg" becomes "abc.jpg". Without a "_", indexOf gives -1, so
					// substring(0) keeps the whole key.
					coverBitmap = MyImageDAL.getBitmap(context, task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0), Bitmap.Config.RGB_565, 50, 50) ;
				} else if(!task.firstpicture.equals("")) {
					coverBitmap = MyImageDAL.getBitmap(context, task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50) ;
				} else if(!task.firstvideocover.equals("")) {
					coverBitmap = MyImageDAL.getBitmap(context, task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50) ;
				}
				if(coverBitmap == null) {
					// no cover available: fall back to the bundled share background
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
			        bitmapOptions.inPurgeable = true;
			        bitmapOptions.inInputShareable = true;
		            InputStream is = parent.getResources().openRawResource(R.drawable.self_common_image_layout_share_weixin_bg);
			        thumb = BitmapFactory.decodeStream(is, null, bitmapOptions);
				} else {
					// Share a copy rather than the decoded bitmap, because the finally block
					// recycles coverBitmap and thumb must outlive that call.
					thumb = coverBitmap.copy(Bitmap.Config.RGB_565, true);
				}
				//====================
				title = " [" + task.tag.title + "] &&Nick&&的故事" ;
				//====================
				description = "&&Nick&&艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")" ;
				// A first twitter text takes precedence. Otherwise, when the task has any image,
				// the description changes only if the logged-in customer is one of the members.
				if(!task.firsttwitter.equals("")) {
					description = task.firsttwitter ;
				} else if((task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) || !task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
					//====================
					boolean isTeacher = false ;
					for(STaskMember member : task.members) {
						try {
							// Members whose fields throw on access are skipped, not treated as a
							// failure.
							if(member.type.equals(Customer.strType) && member.id.equals(Customer.strID)) {
								isTeacher = true ;
								break ;
							}
						} catch(Exception e) {
							;
						}
					}
					if(isTeacher) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~" ;
					}
					//====================
				}
				//====================
				webpageUrl = task.url ;
				//====================
				boolean hasFound = false ;
				// Only the first key found applies, in this order: brand, org, teacher, student,
				// parent.
				if(filter.has("brand")) {
					hasFound = true ;
					String strBrandID = filter.getString("brand") ;
					MyResult resultTMP = SBrandDAL.getBrandInfo(context, strBrandID) ;
					if(resultTMP.State) {
						SBrand brand = (SBrand)resultTMP.Data ;
						title = title.replace("&&Nick&&", brand.name) ;
						title = title.replace("&&Name&&", brand.name) ;
						description = description.replace("&&Nick&&", brand.name) ;
						description = description.replace("&&Name&&", brand.name) ;
					}
				} else if(filter.has("org")) {
					hasFound = true ;
					String strOrgID = filter.getString("org") ;
					MyResult resultTMP = SBrandDAL.getOrgInfo(context, strOrgID) ;
					if(resultTMP.State) {
						SOrg org = (SOrg)resultTMP.Data ;
						title = title.replace("&&Nick&&", org.name) ;
						title = title.replace("&&Name&&", org.name) ;
						description = description.replace("&&Nick&&", org.name) ;
						description = description.replace("&&Name&&", org.name) ;
					}
				} else if(filter.has("teacher")) {
					hasFound = true ;
					String strTeacherID = filter.getString("teacher") ;
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID) ;
					if(resultTMP.State) {
						STeacher teacher = (STeacher)resultTMP.Data ;
						title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
						title = title.replace("&&Name&&", teacher.name) ;
						description = description.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
						description = description.replace("&&Name&&", teacher.name) ;
					}
					{
						// Start the query string with "?" or continue it with "&", depending on
						// whether the URL already has one.
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						// owner_type is 1 for teacher, 2 for student and 3 for parent, in every
						// branch of this method.
						webpageUrl += "owner_type=1" ;
						//==========
						webpageUrl += "&owner_id=" + strTeacherID ;
					}
				} else if(filter.has("student")) {
					hasFound = true ;
					//==========
					String strStudentID = filter.getString("student") ;
					//==========
					HashMap<String, SStudent> studentsTMP = new HashMap<String, SStudent>() ;
					// Check whether the filtered student is one of the logged-in customer's own
					// children.
					for(SStudent child : Customer.childs) {
						try {
							if(child.id.equals(strStudentID)) {
								studentsTMP.put(child.id, child) ;
							}
						} catch(Exception e) {
							;
						}
					}
					//==========
					if(studentsTMP.size() == 0) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
					} else {
						//==========
						if(Customer.childs.size() > 1 && task.members != null && task.members.size() > 0) {
							for(SStudent child : Customer.childs) {
								try {
									if(child.id.equals(strStudentID) || studentsTMP.containsKey(child.id)) {
										;
									} else {
										for(STaskMember member : task.members) {
											try {
												if(member.type.equals("student") && member.id.equals(child.id)) {
													studentsTMP.put(child.id, child) ;
													break ;
												}
											} catch(Exception e) {
												;
											}
										}
									}
								} catch(Exception e) {
									;
								}
							}
						}
						//==========
						MyResult resultTMP = MyResultDAL.success_5(studentsTMP.size(), "", studentsTMP) ;
						if(resultTMP.State) {
							StringBuilder sbName = new StringBuilder() ;
							StringBuilder sbNick = new StringBuilder() ;
							// HashMap iteration order is not defined, so the order of the joined
							// names can differ between runs.
							for(Object data : ((HashMap<String, Object>)resultTMP.Data).values()) {
								try {
									// A separator is added before each entry except the first. An
									// entry that appends nothing leaves a doubled separator, which
									// the loop below collapses.
									if(!sbNick.toString().equals("")) {
										sbNick.append("、") ;
									}
									if(!sbName.toString().equals("")) {
										sbName.append("、") ;
									}
									if(data instanceof SBrand) {
										sbNick.append(((SBrand)data).name) ;
										sbName.append(((SBrand)data).name) ;
									} else if(data instanceof SOrg) {
										sbNick.append(((SOrg)data).name) ;
										sbName.append(((SOrg)data).name) ;
									} else if(data instanceof STeacher) {
										sbNick.append(((STeacher)data).nick.equals("") ? ((STeacher)data).name : ((STeacher)data).nick) ;
										sbName.append(((STeacher)data).name) ;
									} else if(data instanceof SStudent) {
										sbNick.append(((SStudent)data).nick) ;
										sbName.append(((SStudent)data).name) ;
									}
								} catch(Exception e) {
									;
								}
							}
							// Collapse runs of separators, for example "A、、B" becomes "A、B". Only
							// the nick list is cleaned this way.
							while(sbNick.toString().indexOf("、、") >= 0) {
								sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、") ;
							}
							if(sbNick.toString().endsWith("、")) {
								sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "") ;
							}
							title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString()) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString()) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString()) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + sbName.toString()) ;
						}
					}
					{
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						webpageUrl += "owner_type=2" ;
						//==========
						webpageUrl += "&owner_id=" + strStudentID ;
					}
				} else if(filter.has("parent")) {
					hasFound = true ;
					//==========
					String strParentID = Customer.strID ;
					//==========
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strParentID) ;
					if(resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data ;
						title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
						title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
						description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
					}
					{
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						webpageUrl += "owner_type=3" ;
						//==========
						webpageUrl += "&owner_id=" + strParentID ;
					}
				}
				//====================
				// no filter matched: name the share after the logged-in customer
				if(!hasFound) {
					if(Customer.strType.equals("admin")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID) ;
						if(resultTMP.State) {
							SBrand brand = (SBrand)resultTMP.Data ;
							title = title.replace("&&Nick&&", brand.name) ;
							title = title.replace("&&Name&&", brand.name) ;
							description = description.replace("&&Nick&&", brand.name) ;
							description = description.replace("&&Name&&", brand.name) ;
						}
					} else if(Customer.strType.equals("teacher")) {
						String strTeacherID = Customer.strID ;
						MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID) ;
						if(resultTMP.State) {
							STeacher teacher = (STeacher)resultTMP.Data ;
							title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
							title = title.replace("&&Name&&", teacher.name) ;
							description = description.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
							description = description.replace("&&Name&&", teacher.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=1" ;
							//==========
							webpageUrl += "&owner_id=" + strTeacherID ;
						}
					} else if(Customer.strType.equals("student")) {
						// Both the student and parent types name the share after
						// Customer.strChildID. Only the parent type links to the customer's own
						// ID.
						String strStudentID = Customer.strChildID ;
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=2" ;
							//==========
							webpageUrl += "&owner_id=" + strStudentID ;
						}
					} else if(Customer.strType.equals("parent")) {
						String strStudentID = Customer.strChildID ;
						String strParentID = Customer.strID ;
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=3" ;
							//==========
							webpageUrl += "&owner_id=" + strParentID ;
						}
					} else {
						// Unknown customer type: drop the placeholders so no literal &&Nick&&
						// remains.
						title = title.replace("&&Nick&&", "") ;
						title = title.replace("&&Name&&", "") ;
						description = description.replace("&&Nick&&", "") ;
						description = description.replace("&&Name&&", "") ;
					}
					//====================
				}
				//====================
				return MyResultDAL.success_2() ;
			} catch(Exception e) {
				throw e ;
			} finally {
				// Recycling runs on success and on failure. It is only done because thumb never
				// refers to this bitmap.
				if(coverBitmap != null) {
					coverBitmap.recycle();
				}
			}
		}

		/**
		 * After the base class success handling, log the share with the task id and filter as the
		 * event label.
		 */
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				super.success(result) ;
				//==========
				MobclickAgent.onEvent(parent, "shareTaskByWeiXin", "id=" + id + "&filter=" + String.valueOf(filter)) ;
			} catch(Exception e) {
				throw e ;
			}
		}
	}
	// ==================================================

}

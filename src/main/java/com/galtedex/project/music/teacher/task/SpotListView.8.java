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
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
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

/**
 * Holds the WeChat friend sharing runnable, which builds the share title,
 * description and link for a task and then records the share event.
 */
public class SpotListView extends MyView {

	private String id = "";

	private JSONObject filter = new JSONObject();

	private STask task = null;

	/**
	 * Shares the current task to a WeChat friend.
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable {

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Builds the thumbnail, title, description and link for the current task on the worker
		 * side. It returns success unless a lookup or string step throws.
		 */
		@Override
		protected MyResult deal() throws Exception {
			MyResult resultTMP = null;
			Bitmap src = null;
			InputStream is = null;
			BitmapFactory.Options options = null;

			try {
				// thumbnail: cover, then first picture, then first video cover
				if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) {
					// A source starting with "C" is cut after its first underscore: "Cab_x.jpg"
					// becomes "x.jpg". With no underscore, indexOf gives -1 and substring(0) keeps
					// the whole string.
					src = MyImageDAL.getBitmap(
							context,
							task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(
									task.covers.get(0).indexOf("_") + 1) : task.covers.get(0),
							Bitmap.Config.RGB_565, 50, 50);
				} else if (!task.firstpicture.equals("")) {
					src = MyImageDAL.getBitmap(
							context,
							task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture
									.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50);
				} else if (!task.firstvideocover.equals("")) {
					src = MyImageDAL.getBitmap(
							context,
							task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover
									.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50);
				}
				// This is the fallback when no cover, picture or video cover is set, or when
				// loading it gave null. The bundled share image is decoded in RGB_565, the same
				// config as the loaded thumbnails.
				if (src == null) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;

					is = parent.getResources().openRawResource(
							R.drawable.self_common_image_layout_share_weixin_bg);
					thumb = BitmapFactory.decodeStream(is, null, options);
				} else {
					// The copy gives thumb its own pixels, so the finally block can recycle src
					// without affecting the thumbnail that is shared.
					thumb = src.copy(Bitmap.Config.RGB_565, true);
				}

				// The title carries a &&Nick&& placeholder that only the filter or customer-type
				// branches below fill in. If a lookup fails (State false), the placeholder stays
				// in the title.
				title = " [" + task.tag.title + "] " + "艺趣宝贝&&Nick&&" + "的故事：";

				String description = "艺术人生分享-"
						+ parent.getString(com.cj5260.common.R.string.app_name) + "("
						+ task.startdatetime.substring(0, 10) + ")";

				// The description is picked in priority order: first comment, then the generic
				// line. The generic line is used only when the current customer is a task member
				// and the task has a cover, a picture or a video cover. Otherwise the default
				// built above stays.
				if (!task.firsttwitter.equals("")) {
					// 第一条评论
					description = task.firsttwitter;
				} else if (task.covers != null && task.covers.size() > 0
						&& !task.covers.get(0).equals("")) {
					// 没有评论但有封面
					boolean IsMember = false;
					for (STaskMember taskMember : task.members) {
						try {
							// A member with null fields throws here and is skipped rather than
							// ending the search.
							if (taskMember.type.equals(Customer.strType)
									&& taskMember.id.equals(Customer.strID)) {
								IsMember = true;
								break;
							}
						} catch (Exception e) {
							continue;
						}
					}
					if (IsMember) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
					}
				} else if (!task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
					// 没有封面但有图片或视频
					boolean IsMember = false;
					for (STaskMember taskMember : task.members) {
						try {
							if (taskMember.type.equals(Customer.strType)
									&& taskMember.id.equals(Customer.strID)) {
								IsMember = true;
								break;
							}
						} catch (Exception e) {
							continue;
						}
					}
					if (IsMember) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
					}
				}

				// The description is appended to the title before the placeholders are resolved,
				// so each replace on the title also fills any placeholders inside that appended
				// text. The description variable is replaced separately below.
				title += description;

				// The owner parameters are appended to this base link only in the teacher, student
				// and parent cases.
				webpageUrl = task.url;

				// filter
				if (filter.has("brand")) {
					String strBrandID = filter.getString("brand");

					resultTMP = SBrandDAL.getBrandInfo(context, strBrandID);
					if (resultTMP.State) {
						SBrand oBrand = (SBrand) resultTMP.Data;

						title = title.replace("&&Nick&&", oBrand.name);
						title = title.replace("&&Name&&", oBrand.name);
						description = description.replace("&&Nick&&", oBrand.name);
						description = description.replace("&&Name&&", oBrand.name);
					}
				} else if (filter.has("org")) {
					String strOrgID = filter.getString("org");

					resultTMP = SBrandDAL.getOrgInfo(context, strOrgID);
					if (resultTMP.State) {
						SOrg oOrg = (SOrg) resultTMP.Data;

						title = title.replace("&&Nick&&", oOrg.name);
						title = title.replace("&&Name&&", oOrg.name);
						description = description.replace("&&Nick&&", oOrg.name);
						description = description.replace("&&Name&&", oOrg.name);
					}
				} else if (filter.has("teacher")) {
					String strTeacherID = filter.getString("teacher");

					resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
					if (resultTMP.State) {
						STeacher oTeacher = (STeacher) resultTMP.Data;

						title = title.replace("&&Nick&&",
								(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
						title = title.replace("&&Name&&", oTeacher.name);
						description = description.replace("&&Nick&&",
								(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
						description = description.replace("&&Name&&", oTeacher.name);
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					webpageUrl += "owner_type=1";
					webpageUrl += "&owner_id=" + strTeacherID;
				} else if (filter.has("student")) {
					String strStudentID = filter.getString("student");

					// 先从当前用户的子女中查找
					HashMap<String, SStudent> hmStudent = new HashMap<String, SStudent>();
					for (SStudent oStudentTMP : Customer.childs) {
						try {
							if (oStudentTMP.id.equals(strStudentID)) {
								hmStudent.put(oStudentTMP.id, oStudentTMP);
							}
						} catch (Exception e) {
							continue;
						}
					}
					// If the requested student is not one of the customer's own children, the
					// names come from a single server lookup. Otherwise they come from the local
					// children.
					if (hmStudent.size() == 0) {
						// 从服务器获取学生信息
						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}
					} else {
						// 加入同为任务成员的其他子女，不重复
						if (Customer.childs.size() > 1
								&& task.members != null
								&& task.members.size() > 0) {
							for (SStudent oStudentTMP : Customer.childs) {
								try {
									if (!oStudentTMP.id.equals(strStudentID)
											&& !hmStudent.containsKey(oStudentTMP.id)) {
										for (STaskMember taskMember : task.members) {
											try {
												if (taskMember.type.equals("student")
														&& taskMember.id.equals(oStudentTMP.id)) {
													hmStudent.put(oStudentTMP.id, oStudentTMP);
												}
											} catch (Exception e) {
												continue;
											}
										}
									}
								} catch (Exception e) {
									continue;
								}
							}
						}

						// HashMap iteration order is unspecified, so the order of the joined names
						// can vary between runs.
						resultTMP = MyResultDAL.success_5(hmStudent.size(), "", hmStudent);
						if (resultTMP.State) {
							StringBuilder stringBuilderName = new StringBuilder();
							StringBuilder stringBuilderNick = new StringBuilder();

							for (Object objTmp : ((HashMap<String, Object>) resultTMP.Data).values()) {
								try {
									// A separator is added only when the builder is already
									// non-empty, so the first name gets no leading separator.
									if (!stringBuilderNick.toString().equals("")) {
										stringBuilderNick.append("、");
									}
									if (!stringBuilderName.toString().equals("")) {
										stringBuilderName.append("、");
									}

									if (objTmp instanceof SBrand) {
										stringBuilderNick.append(((SBrand) objTmp).name);
										stringBuilderName.append(((SBrand) objTmp).name);
									} else if (objTmp instanceof SOrg) {
										stringBuilderNick.append(((SOrg) objTmp).name);
										stringBuilderName.append(((SOrg) objTmp).name);
									} else if (objTmp instanceof STeacher) {
										stringBuilderNick.append((((STeacher) objTmp).nick
												.equals("") ? ((STeacher) objTmp).name
												: ((STeacher) objTmp).nick));
										stringBuilderName.append(((STeacher) objTmp).name);
									} else if (objTmp instanceof SStudent) {
										stringBuilderNick.append(((SStudent) objTmp).nick);
										stringBuilderName.append(((SStudent) objTmp).name);
									}
								} catch (Exception e) {
									continue;
								}
							}

							// Empty nicknames leave doubled or trailing separators. Nicks "A", "",
							// "B" build "A、、B", which this loop collapses to "A、B". A trailing
							// one, as in "A、", is removed below.
							while (stringBuilderNick.toString().indexOf("、、") >= 0) {
								stringBuilderNick
										.replace(
												stringBuilderNick.toString().indexOf("、、"),
												stringBuilderNick.toString().indexOf("、、") + "、、".length(),
												"、");
							}
							if (stringBuilderNick.toString().endsWith("、")) {
								stringBuilderNick
										.replace(
												stringBuilderNick.toString().length() - "、".length(),
												stringBuilderNick.toString().length(),
												"");
							}

							title = title.replace("&&Nick&&", "艺趣宝贝"
									+ stringBuilderNick.toString());
							title = title.replace("&&Name&&", "艺趣宝贝"
									+ stringBuilderName.toString());
							description = description.replace("&&Nick&&", "艺趣宝贝"
									+ stringBuilderNick.toString());
							description = description.replace("&&Name&&", "艺趣宝贝"
									+ stringBuilderName.toString());
						}
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					webpageUrl += "owner_type=2";
					webpageUrl += "&owner_id=" + strStudentID;
				} else if (filter.has("parent")) {
					String strParentID = Customer.strID;

					resultTMP = SStudentDAL.getStudentInfo(context, strParentID);
					if (resultTMP.State) {
						SStudent oStudent = (SStudent) resultTMP.Data;

						title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
						title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
						description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					webpageUrl += "owner_type=3";
					webpageUrl += "&owner_id=" + strParentID;
				} else {
					// With no filter, the placeholder source and the owner parameters come from
					// the logged-in customer's type.
					if (Customer.strType.equals("admin")) {
						resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
						if (resultTMP.State) {
							SBrand oBrand = (SBrand) resultTMP.Data;

							title = title.replace("&&Nick&&", oBrand.name);
							title = title.replace("&&Name&&", oBrand.name);
							description = description.replace("&&Nick&&", oBrand.name);
							description = description.replace("&&Name&&", oBrand.name);
						}
					} else if (Customer.strType.equals("teacher")) {
						String strTeacherID = Customer.strID;

						resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
						if (resultTMP.State) {
							STeacher oTeacher = (STeacher) resultTMP.Data;

							title = title.replace("&&Nick&&",
									(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
							title = title.replace("&&Name&&", oTeacher.name);
							description = description.replace("&&Nick&&",
									(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
							description = description.replace("&&Name&&", oTeacher.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=1";
						webpageUrl += "&owner_id=" + strTeacherID;
					} else if (Customer.strType.equals("student")) {
						String strStudentID = Customer.strChildID;

						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=2";
						webpageUrl += "&owner_id=" + strStudentID;
					} else if (Customer.strType.equals("parent")) {
						String strStudentID = Customer.strChildID;
						String strParentID = Customer.strID;

						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=3";
						webpageUrl += "&owner_id=" + strParentID;
					} else {
						title = title.replace("&&Name&&", "");
						description = description.replace("&&Name&&", "");
					}
				}

				return MyResultDAL.success_2();
			} catch (Exception e) {
				throw e;
			} finally {
				// recycle
				if (src != null) {
					// Only the loaded source is recycled here. When the bundled image was decoded
					// instead, src is null and thumb is kept.
					src.recycle();
				}

				// null
				is = null;
				options = null;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				super.success(result);

				// The analytics event records the task id and the whole filter JSON, so every
				// share can be told apart by its filter.
				MobclickAgent.onEvent(parent, "shareTaskByWeiXinFriend", "id=" + id + "&filter="
						+ String.valueOf(filter));
			} catch (Exception e) {
				throw e;
			}
		}
	}

}

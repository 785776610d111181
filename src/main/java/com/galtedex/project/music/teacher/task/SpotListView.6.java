package com.galtedex.project.music.teacher.task;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.musicforteacher.R;
import java.util.HashMap;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyView;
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
 * View for one task's spots, filtered by the JSON filter, with sharing of the task to QQ Zone.
 */
public class SpotListView extends MyView {
	private JSONObject filter = new JSONObject();
	private String id = "";
	private STask task = null;

	/**
	 * Builds the title, description, link and image for a QQ Zone share of the current task.
	 */
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable {

		public shareToQQZoneRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			Bitmap bitmap = null;
			try {
				// &&Nick&& / &&Name&& are placeholders filled in below according to the filter or the current user
				title = " [" + task.tag.title + "] &&Nick&&的故事";
				desc = "艺术人生分享-"
						+ SpotListView.this.parent.getString(com.cj5260.common.R.string.app_name) + "("
						+ task.startdatetime.substring(0, 10) + ")";
				// A non-empty first twitter always becomes the description. Otherwise the default
				// is kept unless the task has some cover, picture or video cover and the current
				// user is one of its members.
				if (task.firsttwitter.equals("")) {
					if ((task.covers != null && task.covers.size() > 0 && !(task.covers.get(0).equals("")))
							|| (!task.firstpicture.equals(""))
							|| (!task.firstvideocover.equals(""))) {
						for (STaskMember member : task.members) {
							// A member with null fields is skipped instead of aborting the search.
							try {
								if ((member.type.equals(Customer.strType))
										&& (member.id.equals(Customer.strID))) {
									desc = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
									break;
								}
							} catch (Exception ex) {
							}
						}
					}
				} else {
					desc = task.firsttwitter;
				}

				url = task.url;

				// Covers prefixed with "C" have everything up to and including the first
				// underscore dropped, e.g. "C12_a.jpg" becomes "a.jpg"; with no underscore,
				// indexOf gives -1, so the whole string is kept.
				imageURLs.add(((task.covers.get(0).startsWith("C")) ? (task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1)) : (task.covers.get(0))));
				// Only the first filter key found is used, in the order brand, org, teacher,
				// student, parent; without any key the current user's type decides.
				if (filter.has("brand")) {
					MyResult resultTMP = SBrandDAL.getBrandInfo(context,filter.getString("brand"));
					if (resultTMP.State) {
						SBrand brand = (SBrand) resultTMP.Data;
						title = title.replace("&&Nick&&", brand.name);
						title = title.replace("&&Name&&", brand.name);
						desc = desc.replace("&&Nick&&", brand.name);
						desc = desc.replace("&&Name&&", brand.name);
					}
				} else if (filter.has("org")) {
					MyResult resultTMP = SBrandDAL.getOrgInfo(context,filter.getString("org"));
					if (resultTMP.State) {
						SOrg org = (SOrg) resultTMP.Data;
						title = title.replace("&&Nick&&", org.name);
						title = title.replace("&&Name&&", org.name);
						desc = desc.replace("&&Nick&&", org.name);
						desc = desc.replace("&&Name&&", org.name);
					}
				} else if (filter.has("teacher")) {
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context,filter.getString("teacher"));
					if (resultTMP.State) {
						STeacher teacher = (STeacher) resultTMP.Data;
						// An empty teacher nick falls back to the real name.
						title = title.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
						title = title.replace("&&Name&&", teacher.name);
						desc = desc.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
						desc = desc.replace("&&Name&&", teacher.name);
					}
					// Join with "&" if the URL already has a query, otherwise start one with "?".
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					// owner_type is 1 for teacher, 2 for student and 3 for parent in every branch
					// that sets it; brand and org filters add no owner parameters.
					url += "owner_type=1";
					url += "&owner_id=" + filter.getString("teacher");
				} else if (filter.has("student")) {
					HashMap<String, SStudent> students = new HashMap<String, SStudent>();
					for (SStudent child : Customer.childs) {
						try {
							if (child.id.equals(filter.getString("student"))) {
								students.put(child.id, child);
							}
						} catch (Exception ex) {
						}
					}
					// The student in the filter is not one of the current user's children, so only
					// that student is looked up; otherwise every own child who is a "student"
					// member of the task is named too.
					if (students.size() == 0) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,filter.getString("student"));
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
					} else {
						// also name the user's other children who are members of the task
						if (Customer.childs.size() > 1) {
							if (task.members != null && task.members.size() > 0) {
								for (SStudent child : Customer.childs) {
									try {
										if (!(child.id.equals(filter.getString("student")))) {
											if (!students.containsKey(child.id)) {
												for (STaskMember member : task.members) {
													try {
														if ((member.type.equals("student"))
																&& (member.id.equals(child.id))) {
															students.put(child.id,child);
														}
													} catch (Exception ex) {
													}
												}
											}
										}
									} catch (Exception ex) {
									}
								}
							}
						}
						MyResult resultTMP = MyResultDAL.success_5(students.size(), "", students);
						if (resultTMP.State) {
							StringBuilder sbName = new StringBuilder();
							StringBuilder sbNick = new StringBuilder();
							// HashMap iteration order is not defined, so the order of the joined
							// names can differ between runs.
							for (Object obj : ((HashMap<?, ?>) resultTMP.Data).values()) {
								try {
									// A separator goes before every entry after the first, so an
									// empty nick leaves "、、" or a trailing "、"; the two cleanups
									// below fix that for sbNick only. For nicks "A", "", "B" this
									// gives "A、、B", collapsed to "A、B".
									if (!sbNick.toString().equals("")) {
										sbNick.append("、");
									}
									if (!sbName.toString().equals("")) {
										sbName.append("、");
									}
									if (obj instanceof SBrand) {
										sbNick.append(((SBrand) obj).name);
										sbName.append(((SBrand) obj).name);
									} else if (obj instanceof SOrg) {
										sbNick.append(((SOrg) obj).name);
										sbName.append(((SOrg) obj).name);
									} else if (obj instanceof STeacher) {
										sbNick.append((((STeacher) obj).nick.equals("") ? ((STeacher) obj).name : ((STeacher) obj).nick));
										sbName.append(((STeacher) obj).name);
									} else if (obj instanceof SStudent) {
										sbNick.append(((SStudent) obj).nick);
										sbName.append(((SStudent) obj).name);
									}
								} catch (Exception ex) {
								}
							}
							while (sbNick.toString().indexOf("、、") >= 0) {
								sbNick.replace(sbNick.toString().indexOf("、、"),
										sbNick.toString().indexOf("、、") + 2,
										"、");
							}
							if (sbNick.toString().endsWith("、")) {
								sbNick.replace(sbNick.toString().length() - 1,sbNick.toString().length(), "");
							}

							title = title.replace("&&Nick&&", "艺趣宝贝"+ sbNick.toString());
							title = title.replace("&&Name&&", "艺趣宝贝"+ sbName.toString());
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ sbNick.toString());
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ sbName.toString());
						}
					}
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					url += "owner_type=2";
					url += "&owner_id=" + filter.getString("student");
				} else if (filter.has("parent")) {
					MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strID);
					if (resultTMP.State) {
						SStudent student = (SStudent) resultTMP.Data;
						title = title.replace("&&Nick&&","艺趣宝贝"+student.nick);
						title = title.replace("&&Name&&","艺趣宝贝"+ student.name);
						desc = desc.replace("&&Nick&&","艺趣宝贝"+student.nick);
						desc = desc.replace("&&Name&&","艺趣宝贝"+ student.name);
					}
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					url += "owner_type=3";
					url += "&owner_id=" + Customer.strID;
				} else {
					if (Customer.strType.equals("admin")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context,Customer.strBrandID);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							title = title.replace("&&Nick&&", brand.name);
							title = title.replace("&&Name&&", brand.name);
							desc = desc.replace("&&Nick&&", brand.name);
							desc = desc.replace("&&Name&&", brand.name);
						}
					} else if (Customer.strType.equals("teacher")) {
						MyResult resultTMP = STeacherDAL.getTeacherInfo(context,Customer.strID);
						if (resultTMP.State) {
							STeacher teacher = (STeacher) resultTMP.Data;
							title = title.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
							title = title.replace("&&Name&&", teacher.name);
							desc = desc.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
							desc = desc.replace("&&Name&&", teacher.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=1";
						url += "&owner_id=" + Customer.strID;
					} else if (Customer.strType.equals("student")) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strChildID);
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=2";
						url += "&owner_id=" + Customer.strChildID;
					} else if (Customer.strType.equals("parent")) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strChildID);
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=3";
						// The name comes from strChildID, but owner_id here is the parent's own
						// strID, matching the "parent" filter branch.
						url += "&owner_id=" + Customer.strID;
					} else {
						title = title.replace("&&Nick&&", "");
						title = title.replace("&&Name&&", "");
						desc = desc.replace("&&Nick&&", "");
						desc = desc.replace("&&Name&&", "");
					}
				}
				return MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			super.success(result);
			// The analytics event records the task id and the full filter JSON.
			MobclickAgent.onEvent(SpotListView.this.parent, "shareTaskByQQZone","id=" + SpotListView.this.id+ "&filter=" + SpotListView.this.filter);
		}
	}
}

package com.galtedex.project.music.teacher.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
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
 * Share view for a task. The task must be set before a share runnable runs, because both runnables
 * read its fields.
 */
public class SpotListView extends MyView {
	private JSONObject filter = new JSONObject();
	private String id = "";
	private STask task = null;
	
protected class shareToClipboardRunnable extends MyShareToClipboardRunnable {
	public shareToClipboardRunnable(Context context, Handler hdMain) {
		super(context, hdMain);
	}

	public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
		super(context, hdMain, pdMain);
	}

	@Override
	protected MyResult deal() throws Exception {
		try {
			url = task.url;

			return MyResultDAL.success_2();
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void success(MyResult result) throws Exception {
		try {
			super.success(result);
			
			// Logs the share to analytics with the view's id and the filter serialized as JSON.
			MobclickAgent.onEvent(parent, "shareTaskByClipboard", "id=" + id + "&filter=" + String.valueOf(filter));
		} catch (Exception e) {
			throw e;
        }
	}
}

protected class shareToQQRunnable extends MyShareToQQRunnable {
	public shareToQQRunnable(Context context, Handler hdMain) {
		super(context, hdMain);
	}

	public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
		super(context, hdMain, pdMain);
	}

	@Override
	protected MyResult deal() throws Exception {
		Bitmap cover = null;
					
		try {
			// The title carries the &&Nick&& placeholder, which is filled in once the owner below
			// is resolved.
			title = " [" + task.tag.title + "] &&Nick&&的故事";
			// Assumes startdatetime has at least 10 characters and keeps only those leading
			// characters.
			desc = "艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")";

			// Non-empty first twitter text replaces the default description. Otherwise, when the
			// task has any cover, picture or video cover and the current customer is one of its
			// members, a fixed invitation line is used.
			if (!task.firsttwitter.equals("")) {
				desc = task.firsttwitter;
			}
			else if ((task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) || !task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
				for (STaskMember mbTMP : task.members) {
					// A member whose fields throw is skipped, so one bad entry does not end the
					// search.
					try {
						if (mbTMP.type.equals(Customer.strType) && mbTMP.id.equals(Customer.strID)) {
							desc = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
							
							break;
						}
					} catch (Exception ex) {}
				}
			}
			
			url = task.url;
			
			//{定封面图标}
			image = task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0);
			
			//分享热点
			if (filter.has("brand")) {
				String strBrandID = filter.getString("brand");
				MyResult resultTMP = SBrandDAL.getBrandInfo(context, strBrandID);
				// If the lookup fails, the placeholders stay in title and desc as they are.
				if (resultTMP.State) {
					SBrand brand = (SBrand)resultTMP.Data;
    				title = title.replace("&&Nick&&", brand.name);
    				title = title.replace("&&Name&&", brand.name);
    				desc = desc.replace("&&Nick&&", brand.name);
    				desc = desc.replace("&&Name&&", brand.name);
                }
			}
			else if (filter.has("org")) {
				String strOrgID = filter.getString("org");
				MyResult resultTMP = SBrandDAL.getOrgInfo(context, strOrgID);
				if (resultTMP.State) {
					SOrg org = (SOrg)resultTMP.Data;
    				title = title.replace("&&Nick&&", org.name);
    				title = title.replace("&&Name&&", org.name);
    				desc = desc.replace("&&Nick&&", org.name);
    				desc = desc.replace("&&Name&&", org.name);
                }
			}
			else if (filter.has("teacher")) {
				String strTeacherID = filter.getString("teacher");
				MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
				if (resultTMP.State) {
					STeacher teacher = (STeacher)resultTMP.Data;
    				// An empty teacher nick falls back to the teacher's name.
    				title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
    				title = title.replace("&&Name&&", teacher.name);
    				desc = desc.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
    				desc = desc.replace("&&Name&&", teacher.name);
                }
            	
            	// Use "?" for the first query parameter and "&" after that. A url with no query
            	// gets "?owner_type=1&owner_id=<id>". Here owner_type is 1 for teacher, 2 for
            	// student and 3 for parent.
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=1";
            	url += "&owner_id=" + strTeacherID;
			}
			else if (filter.has("student")) {
				String strStudentID = filter.getString("student");
				HashMap<String, SStudent> students = new HashMap<String, SStudent>();
				// Start with the customer's own child whose id matches the filter. If none
				// matches, the student is fetched from the server instead.
				for (SStudent studentTMP : Customer.childs) {
					try {
						if (studentTMP.id.equals(strStudentID)) {
							students.put(studentTMP.id, studentTMP);
						}
					} catch (Exception ex) {}
				}
				
				if (students.size() == 0) {
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
					if (resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data;
	    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
	    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
	                }
				}
				else {
					//{取本次参与的孩子}
					if (Customer.childs.size() > 1 && task.members != null && task.members.size() > 0) {
						for (SStudent childTMP : Customer.childs) {
							try {
								if (!childTMP.id.equals(strStudentID) && !students.containsKey(childTMP.id)) {
		        					for (STaskMember member : task.members) {
		        						try {
		        							if (member.type.equals("student") && member.id.equals(childTMP.id)) {
		        								students.put(childTMP.id, childTMP);
		        							}
		        						} catch (Exception ex) {}
		        					}
								}
							} catch (Exception ex) {}
	        			}
					}
					
					// The map is keyed by student id, so each child appears once. HashMap
					// iteration order is unspecified, so the order of the joined names can vary.
					MyResult resultTMP = MyResultDAL.success_5(students.size(), "", students);
					if (resultTMP.State) {
						StringBuilder sbName = new StringBuilder();
						StringBuilder sbNick = new StringBuilder();
						
						//{姓名}
						for (Object obj : ((HashMap)resultTMP.Data).values()) {
							try {
								if (!sbNick.toString().equals("")) {
									sbNick.append("、");
								}
								if (!sbName.toString().equals("")) {
									sbName.append("、");
								}
								
								if (obj instanceof SBrand) {
	                    			sbNick.append(((SBrand)obj).name);
	                    			sbName.append(((SBrand)obj).name);
		                    	}
								else if (obj instanceof SOrg) {
	                    			sbNick.append(((SOrg)obj).name);
	                    			sbName.append(((SOrg)obj).name);
		                    	}
		                    	else if (obj instanceof STeacher) {
	                    			sbNick.append(((STeacher)obj).nick.equals("") ? ((STeacher)obj).name : ((STeacher)obj).nick);
	                    			sbName.append(((STeacher)obj).name);
		                    	}
		                    	else if (obj instanceof SStudent) {
	                    			sbNick.append(((SStudent)obj).nick);
	                    			sbName.append(((SStudent)obj).name);
		                    	}
			                } catch (Exception ex) {}
		                }
						
						//{去除重复及末尾的顿号}
						while (sbNick.toString().indexOf("、、") >= 0) {
							sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、");
                        }
						if (sbNick.toString().endsWith("、")) {
							sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "");
                        }

						title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
						title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
						desc = desc.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
						desc = desc.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
	                }
				}
            	
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=2";
            	url += "&owner_id=" + strStudentID;
			}
			else if (filter.has("parent")) {
				// The filter's parent value is never read. The current customer's id is both
				// looked up and sent as owner_id.
				String strParentID = Customer.strID;
				MyResult resultTMP = SStudentDAL.getStudentInfo(context, strParentID);
				if (resultTMP.State) {
					SStudent student = (SStudent)resultTMP.Data;
    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
                }
				
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=3";
            	url += "&owner_id=" + strParentID;
			}
			else if (Customer.strType.equals("admin")) {
				MyResult resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
				if (resultTMP.State) {
					SBrand brand = (SBrand)resultTMP.Data;
    				title = title.replace("&&Nick&&", brand.name);
    				title = title.replace("&&Name&&", brand.name);
    				desc = desc.replace("&&Nick&&", brand.name);
    				desc = desc.replace("&&Name&&", brand.name);
                }
			}
			else if (Customer.strType.equals("teacher")) {
				String strTeacherID = Customer.strID;
				MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
				if (resultTMP.State) {
					STeacher teacher = (STeacher)resultTMP.Data;
    				title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
    				title = title.replace("&&Name&&", teacher.name);
    				desc = desc.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
    				desc = desc.replace("&&Name&&", teacher.name);
                }
            	
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=1";
            	url += "&owner_id=" + strTeacherID;
			}
			else if (Customer.strType.equals("student")) {
				String strStudentID = Customer.strChildID;
				MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
				if (resultTMP.State) {
					SStudent student = (SStudent)resultTMP.Data;
    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
                }
            	
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=2";
            	url += "&owner_id=" + strStudentID;
			}
			else if (Customer.strType.equals("parent")) {
				String strStudentID = Customer.strChildID;
				String strParentID = Customer.strID;
				MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
				if (resultTMP.State) {
					SStudent student = (SStudent)resultTMP.Data;
    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
                }
            	
            	if (url.indexOf("?") >= 0) {
            		url += "&";
            	}
            	else {
            		url += "?";
            	}
            	url += "owner_type=3";
            	url += "&owner_id=" + strParentID;
			}
			else {
				title = title.replace("&&Name&&", "");
				desc = desc.replace("&&Name&&", "");
			}

			return MyResultDAL.success_2();
		} catch (Exception e) {
			throw e;
		} finally {
			if (cover != null) {
				cover.recycle();
            }
        }
	}

	@Override
	protected void success(MyResult result) throws Exception {
		try {
			super.success(result);
			
			MobclickAgent.onEvent(parent, "shareTaskByQQ", "id=" + id + "&filter=" + String.valueOf(filter));
		} catch (Exception e) {
			throw e;
        }
	}
}
}

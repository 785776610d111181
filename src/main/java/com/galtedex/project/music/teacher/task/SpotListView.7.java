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
import lib.control.business.extend.MyShareToWeiBoRunnable;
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

    /**
     * Builds the thumbnail, title, description and link for sharing the current task. The name
     * shown and the owner parameters added to the link depend on filter and on the logged-in
     * customer.
     */
    protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable {

        public shareToWeiBoRunnable(Context myContext, Handler hdMain) {
            super(myContext, hdMain);
        }

        public shareToWeiBoRunnable(Context myContext, Handler hdMain, ProgressDialog pdMain) {
            super(myContext, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            Bitmap bm = null;

            try {
                //获取分享的缩略信息 //分享小图
                if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals(""))
                    bm = MyImageDAL.getBitmap(context, task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0), Bitmap.Config.RGB_565, 50, 50);
                else if (!task.firstpicture.equals(""))
                    bm = MyImageDAL.getBitmap(context, task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50);
                else if (!task.firstvideocover.equals(""))
                    bm = MyImageDAL.getBitmap(context, task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50);

                // If there is no cover, picture or video cover, or loading gives null, the bundled
                // share background is decoded as the thumbnail instead.
                if (bm == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores no alpha and uses two bytes per pixel, which keeps the share
                    // thumbnail small.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    InputStream is = parent.getResources().openRawResource(R.drawable.self_common_image_layout_share_weixin_bg);
                    thumb = BitmapFactory.decodeStream(is, null, options);
                } else
                    thumb = bm.copy(Bitmap.Config.RGB_565, true);

                //获取分享的内容
                title = " [" + task.tag.title + "] &&Nick&&的故事";
                // Only the first 10 characters of startdatetime are kept. A shorter value throws
                // here, and the exception leaves deal.
                description = "&&Nick&&艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")";
                // A non-empty firsttwitter always replaces the default text. Otherwise, if the
                // task has some image or video and the current customer is among its members, the
                // invitation text is used. A member whose fields throw is skipped.
                if (!task.firsttwitter.equals(""))
                    description = task.firsttwitter;
                else if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }
                else if (!task.firstpicture.equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }
                else if (!task.firstvideocover.equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }

                webpageUrl = task.url;

                // Only the first of brand, org, teacher, student and parent present in the filter
                // applies. Without any of them, the customer's own type decides. Brand and admin
                // results fill in names but add no owner parameters to the link.
                if (filter.has("brand")) {
                    String strBrandID = filter.getString("brand");

                    MyResult result_brand_tmp = SBrandDAL.getBrandInfo(context, strBrandID);
                    if (result_brand_tmp.State) {
                        SBrand b = (SBrand) result_brand_tmp.Data;

                        // &&Nick&& and &&Name&& are placeholders that may occur in the default
                        // texts or in firsttwitter. Each is replaced with the resolved display
                        // name.
                        title = title.replace("&&Nick&&", b.name);
                        title = title.replace("&&Name&&", b.name);

                        description = description.replace("&&Nick&&", b.name);
                        description = description.replace("&&Name&&", b.name);
                    }
                } else if (filter.has("org")) {
                    String strOrgID = filter.getString("org");

                    MyResult result_org_tmp = SBrandDAL.getOrgInfo(context, strOrgID);
                    if (result_org_tmp.State) {
                        SOrg o = (SOrg) result_org_tmp.Data;

                        title = title.replace("&&Nick&&", o.name);
                        title = title.replace("&&Name&&", o.name);

                        description = description.replace("&&Nick&&", o.name);
                        description = description.replace("&&Name&&", o.name);
                    }
                } else if (filter.has("teacher")) {
                    String strTeacherID = filter.getString("teacher");

                    MyResult result_teacher_tmp = STeacherDAL.getTeacherInfo(context, strTeacherID);
                    if (result_teacher_tmp.State) {
                        STeacher t = (STeacher) result_teacher_tmp.Data;

                        // An empty teacher nick falls back to the teacher's name.
                        title = title.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                        title = title.replace("&&Name&&", t.name);

                        description = description.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                        description = description.replace("&&Name&&", t.name);
                    }

                    // "&" is used if the link already has a query, otherwise "?". For example,
                    // "a/b" becomes "a/b?owner_type=1&owner_id=7".
                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=1";
                    webpageUrl += "&owner_id=" + strTeacherID;
                } else if (filter.has("student")) {
                    String strStudentID = filter.getString("student");
                    HashMap<String, SStudent> studentTMP = new HashMap<String, SStudent>();

                    for (SStudent sTMP : Customer.childs)
                        try {
                            if (sTMP.id.equals(strStudentID))
                                studentTMP.put(sTMP.id, sTMP);
                        } catch (Exception e) {
                        }

                    // A student who is not among the customer's children is looked up on the
                    // server by id instead.
                    if (studentTMP.size() == 0) {
                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }
                    } else {
                        // The child named in the filter is one of the customer's own children.
                        // Other children of the customer who appear among the task members as type
                        // "student" are added, so the title can name every child in the task
                        // together.
                        if (Customer.childs.size() > 1 && task.members != null && task.members.size() > 0)
                            for (SStudent sTMP : Customer.childs) {
                                try {
                                    if (!sTMP.id.equals(strStudentID) && !studentTMP.containsKey(sTMP.id))
                                        for (STaskMember tmTMP : task.members)
                                            try {
                                                if (tmTMP.type.equals("student") && tmTMP.id.equals(sTMP.id))
                                                    studentTMP.put(sTMP.id, sTMP);
                                            } catch (Exception e) {
                                            }
                                } catch (Exception e) {
                                }
                            }

                        MyResult result_student_tmp = MyResultDAL.success_5(studentTMP.size(), "", studentTMP);
                        if (result_student_tmp.State) {
                            HashMap<String, SStudent> map = (HashMap<String, SStudent>) result_student_tmp.Data;
                            StringBuilder sbName = new StringBuilder(), sbNick = new StringBuilder();

                            for (Object o : map.values())
                                try {
                                    if (!sbNick.toString().equals(""))
                                        sbNick = sbNick.append("、");
                                    if (!sbName.toString().equals(""))
                                        sbName = sbName.append("、");

                                    if (o instanceof SBrand) {
                                        sbNick = sbNick.append(((SBrand) o).name);
                                        sbName = sbName.append(((SBrand) o).name);
                                    } else if (o instanceof SOrg) {
                                        sbNick = sbNick.append(((SOrg) o).name);
                                        sbName = sbName.append(((SOrg) o).name);
                                    } else if (o instanceof STeacher) {
                                        sbNick = sbNick.append(((STeacher) o).nick.equals("") ? ((STeacher) o).name : ((STeacher) o).nick);
                                        sbName = sbName.append(((STeacher) o).name);
                                    } else if (o instanceof SStudent) {
                                        sbNick = sbNick.append(((SStudent) o).nick);
                                        sbName = sbName.append(((SStudent) o).name);
                                    }
                                } catch (Exception e) {
                                }

                            // An empty nick still gets a separator in front of the next entry, so
                            // doubled marks are collapsed and a trailing one is cut. For example,
                            // nicks "A", "", "B" build "A、、B", which becomes "A、B". Only the nick
                            // list is cleaned this way; the name list is used as built.
                            while (sbNick.toString().indexOf("、、") >= 0)
                                sbNick = sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、");

                            if (sbNick.toString().endsWith("、"))
                                sbNick = sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "");

                            title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
                            title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString());

                            description = description.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
                            description = description.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
                        }
                    }

                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=2";
                    webpageUrl += "&owner_id=" + strStudentID;
                } else if (filter.has("parent")) {
                    // The filter's "parent" value is only tested for presence. The logged-in
                    // customer's id is both looked up and sent as owner_id.
                    String strParentID = Customer.strID;

                    MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strParentID);
                    if (result_student_tmp.State) {
                        SStudent s = (SStudent) result_student_tmp.Data;

                        title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                        title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                        description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                        description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                    }

                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=3";
                    webpageUrl += "&owner_id=" + strParentID;
                } else {
                    if (Customer.strType.equals("admin")) {
                        MyResult result_brand_tmp = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
                        if (result_brand_tmp.State) {
                            SBrand b = (SBrand) result_brand_tmp.Data;

                            title = title.replace("&&Nick&&", b.name);
                            title = title.replace("&&Name&&", b.name);

                            description = description.replace("&&Nick&&", b.name);
                            description = description.replace("&&Name&&", b.name);
                        }
                    } else if (Customer.strType.equals("teacher")) {
                        String strTeacherID = Customer.strID;

                        MyResult result_teacher_tmp = STeacherDAL.getTeacherInfo(context, strTeacherID);
                        if (result_teacher_tmp.State) {
                            STeacher t = (STeacher) result_teacher_tmp.Data;

                            title = title.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                            title = title.replace("&&Name&&", t.name);

                            description = description.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                            description = description.replace("&&Name&&", t.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=1";
                        webpageUrl += "&owner_id=" + strTeacherID;
                    } else if (Customer.strType.equals("student")) {
                        String strStudentID = Customer.strChildID;

                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=2";
                        webpageUrl += "&owner_id=" + strStudentID;
                    } else if (Customer.strType.equals("parent")) {
                        String strStudentID = Customer.strChildID;
                        String strParentID = Customer.strID;

                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=3";
                        webpageUrl += "&owner_id=" + strParentID;
                    } else {
                        // For other customer types only &&Name&& is removed.
                        title = title.replace("&&Name&&", "");
                        description = description.replace("&&Name&&", "");
                    }
                }

                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            } finally {
                // bm is always recycled here, on success or failure. That is why thumb is taken as
                // a copy of it rather than the same object.
                if (bm != null)
                    bm.recycle();
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                super.success(result);

                //记录日志
                MobclickAgent.onEvent(parent, "shareTaskByWeiBo", "id=" + id + "&filter=" + filter);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Its key (brand, org, teacher, student or parent) chooses whose name goes into the share and
     * which owner parameters go on the link.
     */
    private JSONObject filter = new JSONObject();
    private String id = "";
    private STask task = null;
}

/*
 * Settings screen that loads the video encoding bit rate, the upload-only-on-Wi-Fi switches and
 * four groups of reminder switches (lesson, homework, private message, task) from
 * SharedPreferences files, shows them, and writes each change back the moment the user makes it.
 * MyActivity drives setup through the overridden init, bindListener and bindData hooks: init finds
 * the views, bindListener attaches the handlers and bindData restores saved values. Each handler
 * commits one key to its section's preference file. Only when that commit succeeds and
 * Config.service is not null does it pass the same value to the matching worker object on the
 * service. The two picker rows share one ScrollPicker001Dialog, created on first use and reused
 * after that with new data and a new commit listener. Errors raised inside handlers become a
 * MyResult message posted to hdMain instead of propagating.
 */
package com.galtedex.project.music.teacher.set;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.model.business.Config;
import lib.model.business.extend.MyResult;

/**
 * 偏好设置界面
 *
 */
public class SetPreferenceActivity extends MyActivity {

    // 上下文
    private Context context = this;

    // 自定义滚动选择框
    private ScrollPicker001Dialog dgScrollPicker = null;

    // 图片：返回
    private ImageView ivReturn;
    // 线性布局容器：视频编码比特率
    private LinearLayout llVideoEncodingBitRate;
    // 文字：视频编码比特率
    private TextView tvVideoEncodingBitRate;

    // 开关：限制Wi-Fi网络环境
    private CheckBox cbxLimitInWifi;
    // 线性布局容器：限制Wi-Fi网络环境
    private LinearLayout llLimitInWifiSub;
    // 开关：限制Wi-Fi网络环境时才上传图片
    private CheckBox cbxPictureByLimitInWifi;
    // 开关：限制Wi-Fi网络环境时才上传语音
    private CheckBox cbxVoiceByLimitInWifi;
    // 开关：限制Wi-Fi网络环境时才上传视频
    private CheckBox cbxVideoByLimitInWifi;

    // 开关：通知课程提醒
    private CheckBox cbxNotifyLesson;
    // 线性布局容器：通知课程提醒
    private LinearLayout llNotifyLessonSub;
    // 线性布局容器：通知课程提醒时间
    private LinearLayout llTimeByNotifyLesson;
    // 文字：通知课程提醒时间
    private TextView tvTimeByNotifyLesson;
    // 开关：通知课程提醒时要闪光灯提示
    private CheckBox cbxLightByNotifyLesson;
    // 开关：通知课程提醒时要语音提示
    private CheckBox cbxVoiceByNotifyLesson;
    // 开关：通知课程提醒时要震动提示
    private CheckBox cbxVibrationByNotifyLesson;

    // 开关：通知作业提醒
    private CheckBox cbxNotifyHomework;
    // 线性布局容器：通知作业提醒
    private LinearLayout llNotifyHomeworkSub;
    // 开关：通知作业提醒时要闪光灯提示
    private CheckBox cbxLightByNotifyHomework;
    // 开关：通知作业提醒时要语音提示
    private CheckBox cbxVoiceByNotifyHomework;
    // 开关：通知作业提醒时要震动提示
    private CheckBox cbxVibrationByNotifyHomework;

    // 开关：通知私信提醒
    private CheckBox cbxNotifyMessage;
    // 线性布局容器：通知私信提醒
    private LinearLayout llNotifyMessageSub;
    // 开关：通知私信提醒时要闪光灯提示
    private CheckBox cbxLightByNotifyMessage;
    // 开关：通知私信提醒时要语音提示
    private CheckBox cbxVoiceByNotifyMessage;
    // 开关：通知私信提醒时要震动提示
    private CheckBox cbxVibrationByNotifyMessage;

    // 开关：通知任务提醒
    private CheckBox cbxNotifyTask;
    // 线性布局容器：通知任务提醒
    private LinearLayout llNotifyTaskSub;
    // 开关：通知任务提醒时要闪光灯提示
    private CheckBox cbxLightByNotifyTask;
    // 开关：通知任务提醒时要语音提示
    private CheckBox cbxVoiceByNotifyTask;
    // 开关：通知任务提醒时要震动提示
    private CheckBox cbxVibrationByNotifyTask;

    // 事件监听器：单击时关闭
    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
        // Leaves the screen through fallback with the return result code, then applies the
        // left-in/right-out transition. Any failure is posted to hdMain, so a tap on the return
        // icon does not crash the activity.
        @Override
        public void onClick(View v) {
            try {
                // 隐藏Soft键盘
                try {
                    // Hiding the keyboard is best effort. getCurrentFocus() returns null when no
                    // view holds focus, and the empty catch swallows the resulting exception so
                    // closing still goes ahead.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 关闭当前Activity
                fallback(context, Config.ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_RETURN);
                // 应用切换动画
                overridePendingTransition(
                        R.anim.com_cj5260_common_left_in,
                        R.anim.com_cj5260_common_right_out);
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：单击时选择视频编码比特率
    private View.OnClickListener llVideoEncodingBitRateOnClickListener = new View.OnClickListener() {
        // Opens the shared picker with five bit-rate multipliers, preselects the value held in
        // this row's tag, and routes the user's choice to
        // dgScrollPickerVideoEncodingBitRateOnCommitListener. The commit listener is set again on
        // every open because the same dialog also serves the lesson-time row with a different
        // listener.
        @Override
        public void onClick(View v) {
            try {
                // 隐藏Soft键盘
                try {
                    // Same best-effort keyboard hide as the return icon; a failure here does not
                    // stop the picker from opening.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 设置自定义滚动选择框的属性值
                // Bundle
                Bundle bundle = new Bundle();
                // 数据项列表
                ArrayList<ScrollPicker.DataItem> listDataItem = new ArrayList<ScrollPicker.DataItem>();
                // Each item pairs a display label with a value string that the commit listener
                // parses with Float.valueOf, so every value here has to be valid float text. The
                // values run 0, 0.5, 1, 1.5 and 2.
                listDataItem.add(new ScrollPicker.DataItem("无", "0"));
                listDataItem.add(new ScrollPicker.DataItem("零点五倍", "0.5"));
                listDataItem.add(new ScrollPicker.DataItem("一倍", "1"));
                listDataItem.add(new ScrollPicker.DataItem("一点五倍", "1.5"));
                listDataItem.add(new ScrollPicker.DataItem("二倍", "2"));
                // 数据项列表
                bundle.putParcelableArrayList("datalist", listDataItem);
                // 自定义滚动选择框的选中值
                Float fRate = (Float) v.getTag();
                // The tag holds the Float set by bindVideo or by the commit listener. Whole
                // numbers are written without a fraction so they match the item value strings:
                // 2.0f becomes "2" through intValue, while 1.5f fails the equality test and stays
                // "1.5" through toString. Without this branch, 2.0f would become "2.0", which
                // matches no value in the list above.
                bundle.putString("value", fRate == fRate.intValue() ? String.valueOf(fRate.intValue()) : fRate.toString());
                // 自定义滚动选择框是否可为空
                bundle.putBoolean("empty", false);
                // 标识
                boolean blFlag = true;
                // 判断是否第一次使用，否则重置参数
                if (dgScrollPicker == null) {
                    // 标识
                    blFlag = false;
                    // 创建自定义滚动选择框
                    dgScrollPicker = new ScrollPicker001Dialog(context, bundle,
                            31,
                            R.style.self_other_style_dialog_001);
                    // 点击对话框以外的区域，自定义对话框关闭
                    dgScrollPicker.setCanceledOnTouchOutside(true);
                } else {
                    // 设置对话框的属性值
                    dgScrollPicker.setParam(bundle);
                }
                // 显示
                dgScrollPicker.show();
                // 布局参数
                WindowManager.LayoutParams wlpMain = dgScrollPicker.getWindow().getAttributes();
                // 修改宽度
                wlpMain.width = SystemDAL.getScreenWidth(context);
                // 修改大小
                dgScrollPicker.getWindow().setAttributes(wlpMain);
                // 判断是否第一次使用，否则重置数据
                if (blFlag) {
                    // refreshData runs only when the dialog already existed before this click. A
                    // new dialog received its bundle through the constructor, while a reused one
                    // received it through setParam above.
                    dgScrollPicker.refreshData();
                }
                // 设置事件监听器
                dgScrollPicker.setOnCommitListener(dgScrollPickerVideoEncodingBitRateOnCommitListener);
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选择视频编码比特率
    private View.OnClickListener dgScrollPickerVideoEncodingBitRateOnCommitListener = new View.OnClickListener() {
        // Reads the chosen item, then writes its value as a float and its label as a string to the
        // "video" file. The row's tag and text change only if the commit succeeds, so the screen
        // shows only committed values. The dialog is hidden whether or not the write succeeded; a
        // value that cannot be parsed makes Float.valueOf throw before anything is written.
        @Override
        public void onClick(View v) {
            try {
                // 判断自定义滚动选择框不为空
                if (dgScrollPicker != null) {
                    // 获取自定义滚动选择框的选中数据
                    ScrollPicker.DataItem scrollpickerDataItem = dgScrollPicker.getSelected();
                    // 首选项存储器
                    SharedPreferences sharedPreferences = getSharedPreferences("video", Context.MODE_PRIVATE);
                    // 首选项编辑器
                    SharedPreferences.Editor spEditor = sharedPreferences.edit();
                    // 较易读的编辑方式
                    spEditor.putFloat("encodingbitrate", Float.valueOf(scrollpickerDataItem.value));
                    // The label is saved beside the number so bindVideo can show it later without
                    // the item list. For example, picking the item valued "1.5" stores 1.5f under
                    // encodingbitrate and that item's text under encodingbitratetip.
                    spEditor.putString("encodingbitratetip", scrollpickerDataItem.text);
                    // 判断是否编辑成功
                    if (spEditor.commit()) {
                        // 界面：修改文字
                        llVideoEncodingBitRate.setTag(Float.valueOf(scrollpickerDataItem.value));
                        // The tag has to be a Float, because the opening listener casts it back
                        // with (Float) v.getTag() to preselect the item the next time the picker
                        // opens.
                        tvVideoEncodingBitRate.setText(scrollpickerDataItem.text);
                    }
                    // 隐藏自定义滚动选择框
                    dgScrollPicker.hide();
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择限制Wi-Fi网络环境
    private CompoundButton.OnCheckedChangeListener cbxLimitInWifiOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Master switch for upload restrictions. It shows or hides the three per-media switches
        // and sets their enabled state to match, then commits limitinwifi to the "upload" file and
        // mirrors it to thServiceUpload.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    // Best-effort keyboard hide again; a null focus only skips the hide, and the
                    // checked change is still stored.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 界面：切换显示状态
                if (isChecked) {
                    // VISIBLE and GONE are used rather than INVISIBLE, so when the master switch
                    // is off the sub-switch group takes no space in the layout.
                    llLimitInWifiSub.setVisibility(View.VISIBLE);
                } else {
                    llLimitInWifiSub.setVisibility(View.GONE);
                }
                // 将可用设置为是否已选中
                cbxPictureByLimitInWifi.setEnabled(isChecked);
                // The sub-switches' enabled state follows the master switch, the same rule
                // bindLimitInWifi applies when the screen loads.
                cbxVoiceByLimitInWifi.setEnabled(isChecked);
                cbxVideoByLimitInWifi.setEnabled(isChecked);
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("upload", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("limitinwifi", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // Config.service is a shared static reference that can be null. In that case
                    // only the preference file changes and no live object is told about the new
                    // value.
                    if (Config.service != null) {
                        // Keeps the upload worker's limit flag equal to the value just committed.
                        Config.service.thServiceUpload.setLimitInWifi(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择限制Wi-Fi网络环境时才上传图片
    private CompoundButton.OnCheckedChangeListener cbxPictureByLimitInWifiOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores picturebylimitinwifi in the "upload" file. The service is updated only after a
        // successful commit, so a failed write leaves both the stored and the live value
        // unchanged.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    // The hide is wrapped in its own try so that a missing focus cannot skip the
                    // preference write below it.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("upload", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("picturebylimitinwifi", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // With no running service object, the new picture flag exists only in the
                    // preference file.
                    if (Config.service != null) {
                        // Mirrors the committed picture flag onto thServiceUpload.
                        Config.service.thServiceUpload.setPictureByLimitInWifi(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择限制Wi-Fi网络环境时才上传语音
    private CompoundButton.OnCheckedChangeListener cbxVoiceByLimitInWifiOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores voicebylimitinwifi in the "upload" file, following the same commit-then-mirror
        // order as the picture switch.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("upload", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("voicebylimitinwifi", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // The null check on Config.service protects the mirror step, not the commit
                    // that has already happened.
                    if (Config.service != null) {
                        // Mirrors the committed voice flag onto thServiceUpload.
                        Config.service.thServiceUpload.setVoiceByLimitInWifi(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择限制Wi-Fi网络环境时才上传视频
    private CompoundButton.OnCheckedChangeListener cbxVideoByLimitInWifiOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores videobylimitinwifi in the "upload" file, following the same commit-then-mirror
        // order as the other per-media switches.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("upload", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("videobylimitinwifi", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed video flag onto thServiceUpload.
                        Config.service.thServiceUpload.setVideoByLimitInWifi(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知课程提醒
    private CompoundButton.OnCheckedChangeListener cbxNotifyLessonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Master switch for lesson reminders. It shows or hides the lesson group and enables or
        // disables the time row, its text and the three prompt switches. It then commits the
        // "enabled" key in the "notifylesson" file and mirrors it to thNotifyLesson. The key names
        // enabled, light, voice and vibration are reused in all four reminder files, so the file
        // name passed to getSharedPreferences is what keeps the sections apart.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 界面：切换显示状态
                if (isChecked) {
                    // Showing the group does not change any stored sub-setting; the sub-switches
                    // keep whatever values they had while hidden.
                    llNotifyLessonSub.setVisibility(View.VISIBLE);
                } else {
                    llNotifyLessonSub.setVisibility(View.GONE);
                }
                // 将可用设置为是否已选中
                llTimeByNotifyLesson.setEnabled(isChecked);
                // The row and its TextView are disabled separately, because setEnabled on a
                // LinearLayout does not pass down to its children. A disabled row also does not
                // fire its click listener, so the time picker cannot be opened while lesson
                // reminders are off.
                tvTimeByNotifyLesson.setEnabled(isChecked);
                cbxLightByNotifyLesson.setEnabled(isChecked);
                cbxVoiceByNotifyLesson.setEnabled(isChecked);
                // The light, voice and vibration switches are disabled as well, so they cannot be
                // changed while the lesson group is off.
                cbxVibrationByNotifyLesson.setEnabled(isChecked);
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("enabled", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // With no running service object, the enabled flag is kept only in the
                    // "notifylesson" file.
                    if (Config.service != null) {
                        // Tells the lesson reminder worker the committed enabled state.
                        Config.service.thNotifyLesson.setEnabled(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：单击时选择通知课程提醒时间
    private View.OnClickListener llTimeByNotifyLessonOnClickListener = new View.OnClickListener() {
        // Opens the shared picker with seven reminder lead times, preselects the row's current tag
        // value, and routes the choice to dgScrollPickerTimeByNotifyLessonOnCommitListener. Apart
        // from the item list and the way the preselected value is built, the dialog handling
        // matches the bit-rate picker.
        @Override
        public void onClick(View v) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 设置自定义滚动选择框的属性值
                // Bundle
                Bundle bundle = new Bundle();
                // 数据项列表
                ArrayList<ScrollPicker.DataItem> listDataItem = new ArrayList<ScrollPicker.DataItem>();
                // Values are minutes written as integer strings (5, 15, 30, 45, 60, 90, 120). The
                // commit listener parses them with Integer.valueOf, so any non-integer value added
                // here would throw there.
                listDataItem.add(new ScrollPicker.DataItem("五分钟", "5"));
                listDataItem.add(new ScrollPicker.DataItem("十五分钟", "15"));
                listDataItem.add(new ScrollPicker.DataItem("三十分钟", "30"));
                listDataItem.add(new ScrollPicker.DataItem("四十五分钟", "45"));
                listDataItem.add(new ScrollPicker.DataItem("一个小时", "60"));
                listDataItem.add(new ScrollPicker.DataItem("一个半小时", "90"));
                listDataItem.add(new ScrollPicker.DataItem("两个小时", "120"));
                // 数据项列表
                bundle.putParcelableArrayList("datalist", listDataItem);
                // 自定义滚动选择框的选中值
                bundle.putString("value", v.getTag().toString());
                // 自定义滚动选择框是否可为空
                bundle.putBoolean("empty", false);
                // 标识
                boolean blFlag = true;
                // 判断是否第一次使用，否则重置参数
                if (dgScrollPicker == null) {
                    // 标识
                    blFlag = false;
                    // 创建自定义滚动选择框
                    dgScrollPicker = new ScrollPicker001Dialog(context, bundle,
                            31,
                            R.style.self_other_style_dialog_001);
                    // 点击对话框以外的区域，自定义对话框关闭
                    dgScrollPicker.setCanceledOnTouchOutside(true);
                } else {
                    // 设置对话框的属性值
                    dgScrollPicker.setParam(bundle);
                }
                // 显示
                dgScrollPicker.show();
                // 布局参数
                WindowManager.LayoutParams wlpMain = dgScrollPicker.getWindow().getAttributes();
                // 修改宽度
                wlpMain.width = SystemDAL.getScreenWidth(context);
                // 修改大小
                dgScrollPicker.getWindow().setAttributes(wlpMain);
                // 判断是否第一次使用，否则重置数据
                if (blFlag) {
                    // As with the bit-rate picker, only a dialog that existed before this click is
                    // refreshed after setParam loaded the new list.
                    dgScrollPicker.refreshData();
                }
                // 设置事件监听器
                dgScrollPicker.setOnCommitListener(dgScrollPickerTimeByNotifyLessonOnCommitListener);
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选择通知课程提醒时间
    private View.OnClickListener dgScrollPickerTimeByNotifyLessonOnCommitListener = new View.OnClickListener() {
        // Reads the chosen lead time and sets the row's tag and text first, then commits time and
        // timetip to the "notifylesson" file. Because the screen is updated before commit() runs,
        // the tag and text change even if the write fails. The service is updated only when the
        // commit succeeds, and the dialog is hidden either way.
        @Override
        public void onClick(View v) {
            try {
                // 判断自定义滚动选择框不为空
                if (dgScrollPicker != null) {
                    // 获取自定义滚动选择框的选中数据
                    ScrollPicker.DataItem scrollpickerDataItem = dgScrollPicker.getSelected();
                    // 界面：修改文字
                    llTimeByNotifyLesson.setTag(Integer.valueOf(scrollpickerDataItem.value));
                    // The tag is set as an Integer so that the picker opener can turn it back into
                    // the matching value string with toString; for example, 45 gives "45".
                    tvTimeByNotifyLesson.setText(scrollpickerDataItem.text);
                    // 首选项存储器
                    SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
                    // 首选项编辑器
                    SharedPreferences.Editor spEditor = sharedPreferences.edit();
                    // 较易读的编辑方式
                    spEditor.putInt("time", Integer.valueOf(scrollpickerDataItem.value));
                    // The label is saved with the number so that bindNotifyLesson can restore both
                    // without consulting the item list.
                    spEditor.putString("timetip", scrollpickerDataItem.text);
                    // 判断是否编辑成功
                    if (spEditor.commit()) {
                        if (Config.service != null) {
                            // The value string is parsed a second time here rather than reused
                            // from above; both calls return the same number for the same item.
                            Config.service.thNotifyLesson.setTime(Integer.valueOf(scrollpickerDataItem.value));
                            // Sends the label together with the number, so the worker receives the
                            // same pair that was written to the file.
                            Config.service.thNotifyLesson.setTimeTip(scrollpickerDataItem.text);
                        }
                    }
                    // 隐藏自定义滚动选择框
                    dgScrollPicker.hide();
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知课程提醒时要闪光灯提示
    private CompoundButton.OnCheckedChangeListener cbxLightByNotifyLessonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the lesson "light" key, then mirrors it to thNotifyLesson only after a successful
        // commit.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    // Keyboard hide is independent of the write; its failure is swallowed on
                    // purpose.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("light", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // Without a service object, only the "notifylesson" file holds the new light
                    // setting.
                    if (Config.service != null) {
                        // Mirrors the committed light flag onto thNotifyLesson.
                        Config.service.thNotifyLesson.setLight(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知课程提醒时要语音提示
    private CompoundButton.OnCheckedChangeListener cbxVoiceByNotifyLessonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the lesson "voice" key, using the same commit-then-mirror order as the light
        // switch.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("voice", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed voice flag onto thNotifyLesson.
                        Config.service.thNotifyLesson.setVoice(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知课程提醒时要震动提示
    private CompoundButton.OnCheckedChangeListener cbxVibrationByNotifyLessonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the lesson "vibration" key, using the same commit-then-mirror order as the light
        // switch.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("vibration", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed vibration flag onto thNotifyLesson.
                        Config.service.thNotifyLesson.setVibration(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知作业提醒
    private CompoundButton.OnCheckedChangeListener cbxNotifyHomeworkOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Master switch for homework reminders. It follows the lesson switch but has no time row,
        // so only the three prompt switches follow its state. It commits "enabled" in the
        // "notifyhomework" file and mirrors it to thNotifyHomework.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 界面：切换显示状态
                if (isChecked) {
                    // Shows the homework group when the switch is turned on.
                    llNotifyHomeworkSub.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the homework group from layout while reminders are off.
                    llNotifyHomeworkSub.setVisibility(View.GONE);
                }
                // 将可用设置为是否已选中
                cbxLightByNotifyHomework.setEnabled(isChecked);
                // The voice and vibration switches follow the master switch just like the light
                // switch on the line before.
                cbxVoiceByNotifyHomework.setEnabled(isChecked);
                cbxVibrationByNotifyHomework.setEnabled(isChecked);
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("enabled", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // With no service object, only the "notifyhomework" file is changed.
                    if (Config.service != null) {
                        // Tells the homework reminder worker the committed enabled state.
                        Config.service.thNotifyHomework.setEnabled(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知作业提醒时要闪光灯提示
    private CompoundButton.OnCheckedChangeListener cbxLightByNotifyHomeworkOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the homework "light" key in "notifyhomework"; the same key name in other files is
        // unrelated.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("light", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed light flag onto thNotifyHomework.
                        Config.service.thNotifyHomework.setLight(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知作业提醒时要语音提示
    private CompoundButton.OnCheckedChangeListener cbxVoiceByNotifyHomeworkOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the homework "voice" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("voice", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed voice flag onto thNotifyHomework.
                        Config.service.thNotifyHomework.setVoice(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知作业提醒时要震动提示
    private CompoundButton.OnCheckedChangeListener cbxVibrationByNotifyHomeworkOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the homework "vibration" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("vibration", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed vibration flag onto thNotifyHomework.
                        Config.service.thNotifyHomework.setVibration(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知私信提醒
    private CompoundButton.OnCheckedChangeListener cbxNotifyMessageOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Master switch for private-message reminders. It toggles the visibility and enabled state
        // of the message group, commits "enabled" in the "notifymessage" file and mirrors it to
        // thNotifyMessage.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 界面：切换显示状态
                if (isChecked) {
                    // Shows the message group when the switch is turned on.
                    llNotifyMessageSub.setVisibility(View.VISIBLE);
                } else {
                    // Hides the message group without touching the stored prompt settings.
                    llNotifyMessageSub.setVisibility(View.GONE);
                }
                // 将可用设置为是否已选中
                cbxLightByNotifyMessage.setEnabled(isChecked);
                // Voice and vibration follow the master switch together with light.
                cbxVoiceByNotifyMessage.setEnabled(isChecked);
                cbxVibrationByNotifyMessage.setEnabled(isChecked);
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("enabled", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // With no service object, the change is stored only in "notifymessage".
                    if (Config.service != null) {
                        // Tells the message reminder worker the committed enabled state.
                        Config.service.thNotifyMessage.setEnabled(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知私信提醒时要闪光灯提示
    private CompoundButton.OnCheckedChangeListener cbxLightByNotifyMessageOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the message "light" key in "notifymessage" and mirrors it after a successful
        // commit.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("light", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed light flag onto thNotifyMessage.
                        Config.service.thNotifyMessage.setLight(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知私信提醒时要语音提示
    private CompoundButton.OnCheckedChangeListener cbxVoiceByNotifyMessageOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the message "voice" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("voice", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed voice flag onto thNotifyMessage.
                        Config.service.thNotifyMessage.setVoice(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知私信提醒时要震动提示
    private CompoundButton.OnCheckedChangeListener cbxVibrationByNotifyMessageOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the message "vibration" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("vibration", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed vibration flag onto thNotifyMessage.
                        Config.service.thNotifyMessage.setVibration(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知任务提醒
    private CompoundButton.OnCheckedChangeListener cbxNotifyTaskOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Master switch for task reminders. It toggles the task group's visibility and enabled
        // state, commits "enabled" in the "notifytask" file and mirrors it to thNotifyTask.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 界面：切换显示状态
                if (isChecked) {
                    // Shows the task group when the switch is turned on.
                    llNotifyTaskSub.setVisibility(View.VISIBLE);
                } else {
                    // Hides the task group while task reminders are off.
                    llNotifyTaskSub.setVisibility(View.GONE);
                }
                // 将可用设置为是否已选中
                cbxLightByNotifyTask.setEnabled(isChecked);
                // Voice and vibration follow the master switch together with light.
                cbxVoiceByNotifyTask.setEnabled(isChecked);
                cbxVibrationByNotifyTask.setEnabled(isChecked);
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifytask", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("enabled", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    // With no service object, the change is stored only in "notifytask".
                    if (Config.service != null) {
                        // Tells the task reminder worker the committed enabled state.
                        Config.service.thNotifyTask.setEnabled(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知任务提醒时要闪光灯提示
    private CompoundButton.OnCheckedChangeListener cbxLightByNotifyTaskOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the task "light" key in "notifytask" and mirrors it after a successful commit.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifytask", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("light", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed light flag onto thNotifyTask.
                        Config.service.thNotifyTask.setLight(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知任务提醒时要语音提示
    private CompoundButton.OnCheckedChangeListener cbxVoiceByNotifyTaskOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the task "voice" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifytask", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("voice", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed voice flag onto thNotifyTask.
                        Config.service.thNotifyTask.setVoice(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    // 事件监听器：选中变更时选择通知任务提醒时要震动提示
    private CompoundButton.OnCheckedChangeListener cbxVibrationByNotifyTaskOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Stores the task "vibration" key, using the same commit-then-mirror order.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // 隐藏Soft键盘
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // 首选项存储器
                SharedPreferences sharedPreferences = getSharedPreferences("notifytask", Context.MODE_PRIVATE);
                // 首选项编辑器
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                // 较易读的编辑方式
                spEditor.putBoolean("vibration", isChecked);
                // 判断是否编辑成功
                if (spEditor.commit()) {
                    if (Config.service != null) {
                        // Mirrors the committed vibration flag onto thNotifyTask.
                        Config.service.thNotifyTask.setVibration(isChecked);
                    }
                }
            } catch (Exception ex) {
                // 处理异常信息
                hdMain.sendMessage(new MyResult(SetPreferenceActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Hands the layout resource to MyActivity's two-argument onCreate. This class never calls
     * init, bindListener or bindData itself, so when they run is up to the base class. An
     * exception is posted to hdMain instead of being thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // 父类实现
            super.onCreate(savedInstanceState,
                    R.layout.self_ac_set_setpreference);
        } catch (Exception ex) {
            // 处理异常信息
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * Dismisses the shared picker so its window is not left attached to an activity that is going
     * away. super.onDestroy sits in finally so it still runs if dismissal throws.
     */
    @Override
    protected void onDestroy() {
        try {
            if (dgScrollPicker != null) {
                dgScrollPicker.dismiss();
            }
        } catch (Exception ex) {
            // 处理异常信息
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        } finally {
            // 父类实现
            super.onDestroy();
        }
    }

    /**
     * Passes key handling to MyActivity's extended onKeyDown with the same result code and
     * transition animations as the return icon, so leaving by key and leaving by icon report the
     * same result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as false, so an exception in the base call reports the key as not handled.
        boolean blFlag = false;
        try {
            // The boolean from the base class decides whether the event counts as consumed.
            blFlag = super.onKeyDown(keyCode, event, Config.ACTIVITY_SET_SETPREFERENCE_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
        } catch (Exception ex) {
            // 处理异常信息
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return blFlag;
    }

    /**
     * 初始化控件
     *
     * @throws Exception 参数：无
     */
    @Override
    protected void init() throws Exception {
        // Looks up every view the handlers and bind methods use. An id missing from the layout
        // leaves its field null, and a view of another type makes the cast throw; either way the
        // error only shows up when the view is first used or cast.
        try {
            // 控件引用
            ivReturn = (ImageView) findViewById(R.id.ivReturnForSetSetPreferenceAC);
            // The bit-rate row's tag is the Float value read by the picker opener; its TextView
            // shows the label.
            llVideoEncodingBitRate = (LinearLayout) findViewById(R.id.llVideoEncodingBitRateForSetPreferenceAC);
            tvVideoEncodingBitRate = (TextView) findViewById(R.id.tvVideoEncodingBitRateForSetPreferenceAC);
            cbxLimitInWifi = (CheckBox) findViewById(R.id.cbxLimitInWifiForSetPreferenceAC);
            // Each "Sub" container is the group that the matching master switch shows or hides.
            llLimitInWifiSub = (LinearLayout) findViewById(R.id.llLimitInWifiSubForSetPreferenceAC);
            cbxPictureByLimitInWifi = (CheckBox) findViewById(R.id.cbxPictureByLimitInWifiForSetPreferenceAC);
            cbxVoiceByLimitInWifi = (CheckBox) findViewById(R.id.cbxVoiceByLimitInWifiForSetPreferenceAC);
            cbxVideoByLimitInWifi = (CheckBox) findViewById(R.id.cbxVideoByLimitInWifiForSetPreferenceAC);
            cbxNotifyLesson = (CheckBox) findViewById(R.id.cbxNotifyLessonForSetPreferenceAC);
            llNotifyLessonSub = (LinearLayout) findViewById(R.id.llNotifyLessonSubForSetPreferenceAC);
            // The time row both opens the lesson-time picker and carries the current minutes as an
            // Integer tag.
            llTimeByNotifyLesson = (LinearLayout) findViewById(R.id.llTimeByNotifyLessonForSetPreferenceAC);
            tvTimeByNotifyLesson = (TextView) findViewById(R.id.tvTimeByNotifyLessonForSetPreferenceAC);
            cbxLightByNotifyLesson = (CheckBox) findViewById(R.id.cbxLightByNotifyLessonForSetPreferenceAC);
            cbxVoiceByNotifyLesson = (CheckBox) findViewById(R.id.cbxVoiceByNotifyLessonForSetPreferenceAC);
            cbxVibrationByNotifyLesson = (CheckBox) findViewById(R.id.cbxVibrationByNotifyLessonForSetPreferenceAC);
            cbxNotifyHomework = (CheckBox) findViewById(R.id.cbxNotifyHomeworkForSetPreferenceAC);
            llNotifyHomeworkSub = (LinearLayout) findViewById(R.id.llNotifyHomeworkSubForSetPreferenceAC);
            cbxLightByNotifyHomework = (CheckBox) findViewById(R.id.cbxLightByNotifyHomeworkForSetPreferenceAC);
            cbxVoiceByNotifyHomework = (CheckBox) findViewById(R.id.cbxVoiceByNotifyHomeworkForSetPreferenceAC);
            cbxVibrationByNotifyHomework = (CheckBox) findViewById(R.id.cbxVibrationByNotifyHomeworkForSetPreferenceAC);
            cbxNotifyMessage = (CheckBox) findViewById(R.id.cbxNotifyMessageForSetPreferenceAC);
            llNotifyMessageSub = (LinearLayout) findViewById(R.id.llNotifyMessageSubForSetPreferenceAC);
            cbxLightByNotifyMessage = (CheckBox) findViewById(R.id.cbxLightByNotifyMessageForSetPreferenceAC);
            cbxVoiceByNotifyMessage = (CheckBox) findViewById(R.id.cbxVoiceByNotifyMessageForSetPreferenceAC);
            cbxVibrationByNotifyMessage = (CheckBox) findViewById(R.id.cbxVibrationByNotifyMessageForSetPreferenceAC);
            cbxNotifyTask = (CheckBox) findViewById(R.id.cbxNotifyTaskForSetPreferenceAC);
            llNotifyTaskSub = (LinearLayout) findViewById(R.id.llNotifyTaskSubForSetPreferenceAC);
            cbxLightByNotifyTask = (CheckBox) findViewById(R.id.cbxLightByNotifyTaskForSetPreferenceAC);
            cbxVoiceByNotifyTask = (CheckBox) findViewById(R.id.cbxVoiceByNotifyTaskForSetPreferenceAC);
            cbxVibrationByNotifyTask = (CheckBox) findViewById(R.id.cbxVibrationByNotifyTaskForSetPreferenceAC);
        } catch (Exception ex) {
            // Rethrows unchanged so the base class decides how init failures are handled; the
            // catch adds no handling of its own.
            throw ex;
        }
    }

    /**
     * 绑定参数
     *
     * @param param bundle包
     * @throws Exception 参数：参数集 param bundle包
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
    }

    /**
     * 绑定事件监听器
     *
     * @throws Exception 参数：无
     */
    @Override
    protected void bindListener() throws Exception {
        try {
            // The return icon and the two picker rows use click listeners. Every switch uses
            // OnCheckedChangeListener, which the platform also calls when setChecked changes the
            // state from code, not only when the user taps.
            ivReturn.setOnClickListener(ivReturnOnClickListener);
            // Clicking the bit-rate row opens the shared picker with the multiplier list.
            llVideoEncodingBitRate.setOnClickListener(llVideoEncodingBitRateOnClickListener);
            // The master switches are wired next to their sub-switches; each master's handler also
            // changes its group's visibility and enabled state.
            cbxLimitInWifi.setOnCheckedChangeListener(cbxLimitInWifiOnCheckedChangeListener);
            cbxPictureByLimitInWifi.setOnCheckedChangeListener(cbxPictureByLimitInWifiOnCheckedChangeListener);
            cbxVoiceByLimitInWifi.setOnCheckedChangeListener(cbxVoiceByLimitInWifiOnCheckedChangeListener);
            cbxVideoByLimitInWifi.setOnCheckedChangeListener(cbxVideoByLimitInWifiOnCheckedChangeListener);
            cbxNotifyLesson.setOnCheckedChangeListener(cbxNotifyLessonOnCheckedChangeListener);
            // The time row is clickable only while it is enabled, which the lesson master switch
            // controls.
            llTimeByNotifyLesson.setOnClickListener(llTimeByNotifyLessonOnClickListener);
            cbxLightByNotifyLesson.setOnCheckedChangeListener(cbxLightByNotifyLessonOnCheckedChangeListener);
            cbxVoiceByNotifyLesson.setOnCheckedChangeListener(cbxVoiceByNotifyLessonOnCheckedChangeListener);
            cbxVibrationByNotifyLesson.setOnCheckedChangeListener(cbxVibrationByNotifyLessonOnCheckedChangeListener);
            cbxNotifyHomework.setOnCheckedChangeListener(cbxNotifyHomeworkOnCheckedChangeListener);
            cbxLightByNotifyHomework.setOnCheckedChangeListener(cbxLightByNotifyHomeworkOnCheckedChangeListener);
            cbxVoiceByNotifyHomework.setOnCheckedChangeListener(cbxVoiceByNotifyHomeworkOnCheckedChangeListener);
            cbxVibrationByNotifyHomework.setOnCheckedChangeListener(cbxVibrationByNotifyHomeworkOnCheckedChangeListener);
            cbxNotifyMessage.setOnCheckedChangeListener(cbxNotifyMessageOnCheckedChangeListener);
            cbxLightByNotifyMessage.setOnCheckedChangeListener(cbxLightByNotifyMessageOnCheckedChangeListener);
            cbxVoiceByNotifyMessage.setOnCheckedChangeListener(cbxVoiceByNotifyMessageOnCheckedChangeListener);
            cbxVibrationByNotifyMessage.setOnCheckedChangeListener(cbxVibrationByNotifyMessageOnCheckedChangeListener);
            cbxNotifyTask.setOnCheckedChangeListener(cbxNotifyTaskOnCheckedChangeListener);
            cbxLightByNotifyTask.setOnCheckedChangeListener(cbxLightByNotifyTaskOnCheckedChangeListener);
            cbxVoiceByNotifyTask.setOnCheckedChangeListener(cbxVoiceByNotifyTaskOnCheckedChangeListener);
            cbxVibrationByNotifyTask.setOnCheckedChangeListener(cbxVibrationByNotifyTaskOnCheckedChangeListener);
        } catch (Exception ex) {
            // Rethrown so a wiring failure reaches the base class instead of leaving some views
            // without listeners unnoticed.
            throw ex;
        }
    }

    /**
     * 绑定数据
     *
     * @throws Exception 参数：无
     */
    @Override
    protected void bindData() throws Exception {
        // super.bindData runs first, then each section reloads its controls from its own
        // preference file. The sections share no state, so their order matters only when one
        // throws, because that stops the sections after it.
        try {
            // 基类实现
            super.bindData();
            // 本类实现
            bindVideo();
            // Restores the upload restriction switches from the "upload" file.
            bindLimitInWifi();
            // Restores the lesson reminder group, including its lead time, from "notifylesson".
            bindNotifyLesson();
            // Restores the homework reminder group from "notifyhomework".
            bindNotifyHomework();
            // Restores the message reminder group from "notifymessage".
            bindNotifyMessage();
            // Restores the task reminder group from "notifytask".
            bindNotifyTask();
        } catch (Exception ex) {
            // Any section failure is passed up unchanged.
            throw ex;
        }
    }

    /**
     * 绑定视频
     *
     * @throws Exception 参数：无
     */
    private void bindVideo() throws Exception {
        // Reads the "video" file. The defaults are 1f and the label paired with "1" in the picker,
        // used when no choice has been saved yet.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("video", Context.MODE_PRIVATE);
            // 界面：赋值
            llVideoEncodingBitRate.setTag(Float.valueOf(sharedPreferences.getFloat("encodingbitrate", 1f)));
            // The shown label comes from the stored tip rather than from the number, so the two
            // stay paired only because the commit listener writes them together.
            tvVideoEncodingBitRate.setText(sharedPreferences.getString("encodingbitratetip", "一倍"));

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定限制Wi-Fi网络环境
     *
     * @throws Exception 参数：无
     */
    private void bindLimitInWifi() throws Exception {
        // Upload restrictions default to off when no value is stored, unlike the reminder
        // switches, which default to on.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("upload", Context.MODE_PRIVATE);

            // 界面：赋值
            cbxLimitInWifi.setChecked(sharedPreferences.getBoolean("limitinwifi", false));
            // 判断是否已选中
            if (cbxLimitInWifi.isChecked()) {
                // 切换显示状态
                llLimitInWifiSub.setVisibility(View.VISIBLE);
            } else {
                // 切换显示状态
                llLimitInWifiSub.setVisibility(View.GONE);
            }
            // The per-media states are restored even when the master switch is off, so they come
            // back unchanged when it is turned on again.
            cbxPictureByLimitInWifi.setChecked(sharedPreferences.getBoolean("picturebylimitinwifi", false));
            cbxVoiceByLimitInWifi.setChecked(sharedPreferences.getBoolean("voicebylimitinwifi", false));
            cbxVideoByLimitInWifi.setChecked(sharedPreferences.getBoolean("videobylimitinwifi", false));
            // 将可用设置为是否已选中
            cbxPictureByLimitInWifi.setEnabled(cbxLimitInWifi.isChecked());
            // Enabled state comes from the master switch's restored value, matching what its
            // change handler does.
            cbxVoiceByLimitInWifi.setEnabled(cbxLimitInWifi.isChecked());
            cbxVideoByLimitInWifi.setEnabled(cbxLimitInWifi.isChecked());

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定通知课程提醒
     *
     * @throws Exception 参数：无
     */
    private void bindNotifyLesson() throws Exception {
        // Lesson reminders and all three prompts default to on when the "notifylesson" file has no
        // values yet.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("notifylesson", Context.MODE_PRIVATE);

            // 界面：赋值
            cbxNotifyLesson.setChecked(sharedPreferences.getBoolean("enabled", true));
            // 判断是否已选中
            if (cbxNotifyLesson.isChecked()) {
                // 切换显示状态
                llNotifyLessonSub.setVisibility(View.VISIBLE);
            } else {
                // 切换显示状态
                llNotifyLessonSub.setVisibility(View.GONE);
            }
            // The default lead time is 30 minutes. It is kept as an Integer tag so the picker
            // opener's toString gives "30", the value of the matching item.
            llTimeByNotifyLesson.setTag(Integer.valueOf(sharedPreferences.getInt("time", 30)));
            // The default label is the one paired with "30" in the time picker list.
            tvTimeByNotifyLesson.setText(sharedPreferences.getString("timetip", "三十分钟"));
            // The prompt switches are restored regardless of the master switch and are only
            // disabled below.
            cbxLightByNotifyLesson.setChecked(sharedPreferences.getBoolean("light", true));
            cbxVoiceByNotifyLesson.setChecked(sharedPreferences.getBoolean("voice", true));
            cbxVibrationByNotifyLesson.setChecked(sharedPreferences.getBoolean("vibration", true));
            // 将可用设置为是否已选中
            llTimeByNotifyLesson.setEnabled(cbxNotifyLesson.isChecked());
            // The row and its text are disabled separately for the same reason as in the lesson
            // master handler: a layout's enabled state does not reach its children.
            tvTimeByNotifyLesson.setEnabled(cbxNotifyLesson.isChecked());
            cbxLightByNotifyLesson.setEnabled(cbxNotifyLesson.isChecked());
            cbxVoiceByNotifyLesson.setEnabled(cbxNotifyLesson.isChecked());
            // Vibration is the last control tied to the lesson master switch's restored state.
            cbxVibrationByNotifyLesson.setEnabled(cbxNotifyLesson.isChecked());

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定通知作业提醒
     *
     * @throws Exception 参数：无
     */
    private void bindNotifyHomework() throws Exception {
        // Homework reminders default to on, with all three prompts on, when the "notifyhomework"
        // file has no values yet.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);

            // 界面：赋值
            cbxNotifyHomework.setChecked(sharedPreferences.getBoolean("enabled", true));
            // 判断是否已选中
            if (cbxNotifyHomework.isChecked()) {
                // 切换显示状态
                llNotifyHomeworkSub.setVisibility(View.VISIBLE);
            } else {
                // 切换显示状态
                llNotifyHomeworkSub.setVisibility(View.GONE);
            }
            // The prompt states are restored before the enabled state is applied, so they keep
            // their saved values even while disabled.
            cbxLightByNotifyHomework.setChecked(sharedPreferences.getBoolean("light", true));
            cbxVoiceByNotifyHomework.setChecked(sharedPreferences.getBoolean("voice", true));
            cbxVibrationByNotifyHomework.setChecked(sharedPreferences.getBoolean("vibration", true));
            // 将可用设置为是否已选中
            cbxLightByNotifyHomework.setEnabled(cbxNotifyHomework.isChecked());
            cbxVoiceByNotifyHomework.setEnabled(cbxNotifyHomework.isChecked());
            // All three homework prompts are now enabled only if the master switch is checked.
            cbxVibrationByNotifyHomework.setEnabled(cbxNotifyHomework.isChecked());

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定通知私信提醒
     *
     * @throws Exception 参数：无
     */
    private void bindNotifyMessage() throws Exception {
        // Message reminders default to on, with all three prompts on, when the "notifymessage"
        // file has no values yet.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("notifymessage", Context.MODE_PRIVATE);

            // 界面：赋值
            cbxNotifyMessage.setChecked(sharedPreferences.getBoolean("enabled", true));
            // 判断是否已选中
            if (cbxNotifyMessage.isChecked()) {
                // 切换显示状态
                llNotifyMessageSub.setVisibility(View.VISIBLE);
            } else {
                // 切换显示状态
                llNotifyMessageSub.setVisibility(View.GONE);
            }
            // The message prompt states are restored whatever the master switch's state.
            cbxLightByNotifyMessage.setChecked(sharedPreferences.getBoolean("light", true));
            cbxVoiceByNotifyMessage.setChecked(sharedPreferences.getBoolean("voice", true));
            cbxVibrationByNotifyMessage.setChecked(sharedPreferences.getBoolean("vibration", true));
            // 将可用设置为是否已选中
            cbxLightByNotifyMessage.setEnabled(cbxNotifyMessage.isChecked());
            cbxVoiceByNotifyMessage.setEnabled(cbxNotifyMessage.isChecked());
            // All three message prompts are now enabled only if the master switch is checked.
            cbxVibrationByNotifyMessage.setEnabled(cbxNotifyMessage.isChecked());

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定通知任务提醒
     *
     * @throws Exception 参数：无
     */
    private void bindNotifyTask() throws Exception {
        // Task reminders default to on, with all three prompts on, when the "notifytask" file has
        // no values yet.
        try {
            // 首选项存储器
            SharedPreferences sharedPreferences = getSharedPreferences("notifytask", Context.MODE_PRIVATE);

            // 界面：赋值
            cbxNotifyTask.setChecked(sharedPreferences.getBoolean("enabled", true));
            // 判断是否已选中
            if (cbxNotifyTask.isChecked()) {
                // 切换显示状态
                llNotifyTaskSub.setVisibility(View.VISIBLE);
            } else {
                // 切换显示状态
                llNotifyTaskSub.setVisibility(View.GONE);
            }
            // The task prompt states are restored whatever the master switch's state.
            cbxLightByNotifyTask.setChecked(sharedPreferences.getBoolean("light", true));
            cbxVoiceByNotifyTask.setChecked(sharedPreferences.getBoolean("voice", true));
            cbxVibrationByNotifyTask.setChecked(sharedPreferences.getBoolean("vibration", true));
            // 将可用设置为是否已选中
            cbxLightByNotifyTask.setEnabled(cbxNotifyTask.isChecked());
            cbxVoiceByNotifyTask.setEnabled(cbxNotifyTask.isChecked());
            // Last step of loading: the task prompts follow the task master switch, as the other
            // reminder groups do.
            cbxVibrationByNotifyTask.setEnabled(cbxNotifyTask.isChecked());

        } catch (Exception ex) {
            throw ex;
        }
    }
}

/*
 * Holds one spot inside a task: delete flag, parent task, time, tag, privacy, text, pictures,
 * voice and video, praise state and count, owner and members. It is parceled in a single fixed
 * order. The private constructor, used by CREATOR, reads the fields in that same order. The nested
 * task, tag and owner may be null, and the pictures list is filled in place.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *任务的点滴
 */
public class STaskSpot implements Parcelable {

    public String id = "";//任务的点滴的唯一标识
    /**
     * Values 1 and 2 are strings, not ints, so they are written with writeString.
     */
    public String delete = "1";//删除标记 1为正常 2为已删除
    public String taskid = "";//任务唯一标识
    public STask task = null;//任务数据
    public String datetime = "";//点滴的时间
    public String tagid = "";//标签唯一标识 来自别的地方的数据 可空
    public STag tag = null;//标签数据
    public String privacy = "public";//点滴的隐私：public 为公开；private 为私有
    public String twitter = "";//点滴的文字
    public ArrayList<String> pictures = new ArrayList<>();//点滴的照片
    public String voice = "";//点滴的语音
    public String video = "";//点滴的视频
    public String videocover = "";//点滴的视频封面
    /**
     * Both praise fields are strings. praisecount is therefore parceled as text even though it
     * holds a number.
     */
    public String praise = "1";//1为未赞过；2为赞过
    public String praisecount = "0";//点滴的赞数
    public STaskMember owner = null;//点滴的创建者
    public ArrayList<STaskMember> members = new ArrayList<>();//点滴的成员

    public STaskSpot(){}

    /**
     * The read order must match writeToParcel: id, delete, taskid, task, datetime, tagid, tag,
     * privacy, twitter, pictures, voice, video, videocover, praise, praisecount, owner, members.
     */
    private STaskSpot(Parcel in) {
        id = in.readString();
        delete = in.readString();
        taskid = in.readString();
        // The nested task is an STask, whose own parcel data includes a list of STaskSpot.
        task = in.readParcelable(STask.class.getClassLoader());
        datetime = in.readString();
        tagid = in.readString();
        tag = in.readParcelable(STag.class.getClassLoader());
        privacy = in.readString();
        twitter = in.readString();
        // Fills the list created by the field initializer, which runs before this constructor
        // body.
        in.readStringList(pictures);
        voice = in.readString();
        video = in.readString();
        videocover = in.readString();
        praise = in.readString();
        praisecount = in.readString();
        // The owner is rebuilt through STaskMember, which reads its model according to its type
        // string.
        owner = in.readParcelable(STaskMember.class.getClassLoader());
        members = in.readArrayList(STaskMember.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(delete);
        dest.writeString(taskid);
        dest.writeParcelable(task, flags);
        dest.writeString(datetime);
        dest.writeString(tagid);
        dest.writeParcelable(tag, flags);
        dest.writeString(privacy);
        dest.writeString(twitter);
        dest.writeStringList(pictures);
        dest.writeString(voice);
        dest.writeString(video);
        dest.writeString(videocover);
        dest.writeString(praise);
        dest.writeString(praisecount);
        dest.writeParcelable(owner, flags);
        dest.writeList(members);
    }

    public static final Creator<STaskSpot> CREATOR = new Creator<STaskSpot>() {
        @Override
        public STaskSpot createFromParcel(Parcel in) {
            return new STaskSpot(in);
        }

        @Override
        public STaskSpot[] newArray(int size) {
            return new STaskSpot[size];
        }
    };

}

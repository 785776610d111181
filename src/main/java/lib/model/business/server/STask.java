/*
 * Represents a task with its tag, time range, flags, owner, members and spots. It also keeps
 * precomputed counts and the first text, picture, voice and video values for each kind of spot,
 * plus a cover list. It round-trips through an Android Parcel: writeToParcel writes strings,
 * nested Parcelables, two lists, five ints, five strings and a string list in a fixed order. The
 * private constructor, called by CREATOR, reads them back in exactly that order. The owner and
 * members are STaskMember objects whose payload depends on their type.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *任务
 */
public class STask implements Parcelable {

    public String id = "";//任务的唯一标识
    public String delete = "1";//删除标记 1为正常 2为已删除
    public String tagid = "";//标签唯一标识 来自别的地方的数据 可空
    public STag tag = null;//标签数据 来自别的地方的数据 可空
    public String startdatetime = "";//任务的开始时间
    public String enddatetime = "";//任务的结束时间 无此字段即为进行中
    public String star = "0";//是否加星 0为未加星；1为已加星
    public String privacy = "public";//隐私权 public 为公开；private 为私有
    public String url = "";//任务的链接
    public STaskMember owner = null;//任务的创建者 成员之一
    public ArrayList<STaskMember> members = new ArrayList<>();//任务的成员
    public ArrayList<STaskSpot> spots = new ArrayList<>();//任务的点滴
    /**
     * The counts are ints, unlike the string flags above, so they pair with writeInt and readInt.
     * Changing the type means changing both methods.
     */
    public int spotcount = 0;//点滴总数量
    public int twittercount = 0;//文字类点滴数量
    public int picturecount = 0;//照片类点滴数量
    public int voicecount = 0;//语音类点滴数量
    public int videocount = 0;//视频类点滴数量
    public String firsttwitter = "";//第一条文字类点滴
    public String firstpicture = "";//第一条照片类点滴
    public String firstvoice = "";//第一条语音类点滴
    public String firstvideo = "";//第一条视频类点滴
    public String firstvideocover = "";//第一条视频类点滴的封面
    /**
     * Filled by readStringList on unparcel, not replaced, so the instance created here is the one
     * callers keep.
     */
    public ArrayList<String> covers = new ArrayList<>();//任务的封面

    public STask(){}

    /**
     * Reads follow writeToParcel: id, delete, tagid, tag, the two datetimes, star, privacy, url,
     * owner, members, spots, five ints, five strings, then covers.
     */
    private STask(Parcel in) {
        id = in.readString();
        delete = in.readString();
        tagid = in.readString();
        tag = in.readParcelable(STag.class.getClassLoader());
        startdatetime = in.readString();
        enddatetime = in.readString();
        star = in.readString();
        privacy = in.readString();
        url = in.readString();
        owner = in.readParcelable(STaskMember.class.getClassLoader());
        // members and spots are rebuilt element by element through the STaskMember and STaskSpot
        // class loaders.
        members = in.readArrayList(STaskMember.class.getClassLoader());
        spots = in.readArrayList(STaskSpot.class.getClassLoader());
        // The five ints come right after the two lists, in the order spot, twitter, picture,
        // voice, video. Reordering them would silently swap counts, because all of them are ints.
        spotcount = in.readInt();
        twittercount = in.readInt();
        picturecount = in.readInt();
        voicecount = in.readInt();
        videocount = in.readInt();
        firsttwitter = in.readString();
        firstpicture = in.readString();
        firstvoice = in.readString();
        firstvideo = in.readString();
        firstvideocover = in.readString();
        // Reads into the list made by the field initializer, which runs before this constructor
        // body.
        in.readStringList(covers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(delete);
        dest.writeString(tagid);
        dest.writeParcelable(tag, flags);
        dest.writeString(startdatetime);
        dest.writeString(enddatetime);
        dest.writeString(star);
        dest.writeString(privacy);
        dest.writeString(url);
        dest.writeParcelable(owner, flags);
        dest.writeList(members);
        dest.writeList(spots);
        // Written with writeInt to match the readInt calls. Writing these as strings would break
        // every read that follows.
        dest.writeInt(spotcount);
        dest.writeInt(twittercount);
        dest.writeInt(picturecount);
        dest.writeInt(voicecount);
        dest.writeInt(videocount);
        dest.writeString(firsttwitter);
        dest.writeString(firstpicture);
        dest.writeString(firstvoice);
        dest.writeString(firstvideo);
        dest.writeString(firstvideocover);
        dest.writeStringList(covers);
    }

    public static final Creator<STask> CREATOR = new Creator<STask>() {
        @Override
        public STask createFromParcel(Parcel in) {
            return new STask(in);
        }

        @Override
        public STask[] newArray(int size) {
            return new STask[size];
        }
    };

}

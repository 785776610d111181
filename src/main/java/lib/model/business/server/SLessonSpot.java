/*
 * Carries one lesson spot: who and when, a star level, privacy, text, a picture list and voice and
 * video references. It round-trips through an Android Parcel. writeToParcel and the private
 * constructor use one shared field order, and CREATOR is the entry point Android uses to rebuild
 * an instance. The nested lesson and student are written as Parcelables and may be null.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课次的点滴
 */
public class SLessonSpot implements Parcelable {

    public String id = "";//唯一标识
    public String lessonid = "";//课次唯一标识
    public SLesson lesson = null;//课次信息
    public String studentid = "";//学生唯一标识
    public SStudent student = null;//学生信息
    public String datetime = "";//点滴的时间
    public String star = "0";//点滴的星级：0为一般点滴；1~5为5星点滴
    public String privacy = "public";//点滴的隐私：public 为公开；private 为私有
    public String twitter = "";//点滴的文字
    public ArrayList<String> pictures = new ArrayList<>();//点滴的照片
    public String voice = "";//点滴的语音
    public String video = "";//点滴的视频
    public String videocover = "";//点滴的视频封面

    public SLessonSpot(){}

    /**
     * The read order is id, lessonid, lesson, studentid, student, datetime, star, privacy,
     * twitter, pictures, voice, video, videocover. It must match writeToParcel exactly.
     */
    private SLessonSpot(Parcel in) {
        id = in.readString();
        lessonid = in.readString();
        lesson = in.readParcelable(SLesson.class.getClassLoader());
        studentid = in.readString();
        student = in.readParcelable(SStudent.class.getClassLoader());
        datetime = in.readString();
        star = in.readString();
        privacy = in.readString();
        twitter = in.readString();
        // readStringList fills the list already created by the field initializer, because field
        // initializers run before this body; it does not assign a new list.
        in.readStringList(pictures);
        voice = in.readString();
        video = in.readString();
        videocover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(lessonid);
        dest.writeParcelable(lesson, flags);
        dest.writeString(studentid);
        dest.writeParcelable(student, flags);
        dest.writeString(datetime);
        dest.writeString(star);
        dest.writeString(privacy);
        dest.writeString(twitter);
        // Written as a plain string list so that it pairs with readStringList in the constructor.
        // writeList uses a different encoding, so both sides must change together.
        dest.writeStringList(pictures);
        dest.writeString(voice);
        dest.writeString(video);
        dest.writeString(videocover);
    }

    public static final Creator<SLessonSpot> CREATOR = new Creator<SLessonSpot>() {
        @Override
        public SLessonSpot createFromParcel(Parcel in) {
            return new SLessonSpot(in);
        }

        @Override
        public SLessonSpot[] newArray(int size) {
            return new SLessonSpot[size];
        }
    };

}

/*
 * Holds one student's record within a lesson (state, roll-call time and photo, spots and homework
 * replies) and flattens it into an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The nested lesson and student objects and both lists are written and read by their own
 * Parcelable code.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课次的成员
 *
 */
public class SLessonMember implements Parcelable {

    public String stateid = "";//状态ID
    public String state = "";//状态数据
    public String lessonid = "";//课次唯一标识
    public SLesson lesson = null;//课次信息
    public String studentid = "";//学生唯一标识
    public SStudent student = null;//学生信息
    public String calltime = "";//点名的时间
    public String callpicture = "";//点名照片
    public ArrayList<SLessonSpot> spots = new ArrayList<>();
    public ArrayList<SHomeworkReply> homeworkreplys = new ArrayList<>();

    public SLessonMember(){}

    /**
     * Reads must mirror writeToParcel field for field. Swapping any two reads shifts every later
     * value into the wrong field.
     */
    private SLessonMember(Parcel in) {
        stateid = in.readString();
        state = in.readString();
        lessonid = in.readString();
        lesson = in.readParcelable(SLesson.class.getClassLoader());
        studentid = in.readString();
        student = in.readParcelable(SStudent.class.getClassLoader());
        calltime = in.readString();
        callpicture = in.readString();
        // readArrayList replaces the default empty list with a new list whose elements are rebuilt
        // through the SLessonSpot class loader.
        spots = in.readArrayList(SLessonSpot.class.getClassLoader());
        homeworkreplys = in.readArrayList(SHomeworkReply.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stateid);
        dest.writeString(state);
        dest.writeString(lessonid);
        dest.writeParcelable(lesson, flags);
        dest.writeString(studentid);
        dest.writeParcelable(student, flags);
        dest.writeString(calltime);
        dest.writeString(callpicture);
        dest.writeList(spots);
        dest.writeList(homeworkreplys);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances, so it must stay public
     * static final under that name.
     */
    public static final Creator<SLessonMember> CREATOR = new Creator<SLessonMember>() {
        @Override
        public SLessonMember createFromParcel(Parcel in) {
            return new SLessonMember(in);
        }

        @Override
        public SLessonMember[] newArray(int size) {
            return new SLessonMember[size];
        }
    };

}

/*
 * Describes one task member: a type string, id, name, nick, face, and a model object whose class
 * is chosen by type. When it is written to a Parcel, the five strings go first. The model is then
 * written only for the types teacher, parent and student, cast to STeacher, SParent or SStudent.
 * The private constructor reads the same strings and uses the same type test to decide whether,
 * and with which class loader, to read the model.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务的成员
 */
public class STaskMember implements Parcelable {

    public String type = "";//成员类型 teacher为老师 parent为家长 student为学生
    public String id = "";//成员对应的老师/家长/学生的ID
    public String name = "";//成员对应的老师/家长/学生的姓名
    public String nick = "";//成员对应的老师/家长/学生的昵称
    public String face = "";//成员对应的老师/家长/学生的头像
    /**
     * Declared as Object, so callers must check type before casting. The parcel code assumes that
     * teacher means STeacher, parent means SParent and student means SStudent.
     */
    public Object model = null;//老师/家长/学生 数据 需要类型判断

    public STaskMember(){}

    private STaskMember(Parcel in) {
        type = in.readString();
        id = in.readString();
        name = in.readString();
        nick = in.readString();
        face = in.readString();
        // type is read before the model, so it can choose the branch here. It must not be null,
        // because equals is called on it.
        if(type.equals("teacher")){
            model = in.readParcelable(STeacher.class.getClassLoader());
        }else
        if(type.equals("parent")){
            model = in.readParcelable(SParent.class.getClassLoader());
        }else
        if(type.equals("student")){
            model = in.readParcelable(SStudent.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(face);
        // The model must match type, or the cast throws ClassCastException. For any other type
        // nothing is written, and the reader likewise reads nothing, leaving model null.
        if(type.equals("teacher")){
            dest.writeParcelable((STeacher)model, flags);
        }else
        if(type.equals("parent")){
            dest.writeParcelable((SParent)model, flags);
        }else
        if(type.equals("student")){
            dest.writeParcelable((SStudent)model, flags);
        }
    }

    public static final Creator<STaskMember> CREATOR = new Creator<STaskMember>() {
        @Override
        public STaskMember createFromParcel(Parcel in) {
            return new STaskMember(in);
        }

        @Override
        public STaskMember[] newArray(int size) {
            return new STaskMember[size];
        }
    };

}

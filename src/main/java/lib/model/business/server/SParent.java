/*
 * Holds a parent's profile and the students linked to them, and serialises it to an Android
 * Parcel. The seven strings go out first and the student list last. The private constructor, used
 * by CREATOR, reads them back in that order.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *家长
 */
public class SParent implements Parcelable {

    public String id = "";//家长唯一标识
    public String name = "";//家长的姓名
    public String nick = "";//家长的昵称
    public String face = "";//家长的头像
    /**
     * The default birthday and age apply only to instances made with the no-arg constructor.
     * Unparceling overwrites them with whatever was written.
     */
    public String birthday = "1900-01-01";//家长的生日
    public String age = "0";//家长的年龄
    public String phone = "";//家长的电话
    public ArrayList<SStudent> students = new ArrayList<>();

    public SParent(){}

    private SParent(Parcel in) {
        id = in.readString();
        name = in.readString();
        nick = in.readString();
        face = in.readString();
        birthday = in.readString();
        age = in.readString();
        phone = in.readString();
        // Each student is rebuilt through SStudent parceling, which itself reads a parents list of
        // this type.
        students = in.readArrayList(SStudent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(face);
        dest.writeString(birthday);
        dest.writeString(age);
        dest.writeString(phone);
        dest.writeList(students);
    }

    public static final Creator<SParent> CREATOR = new Creator<SParent>() {
        @Override
        public SParent createFromParcel(Parcel in) {
            return new SParent(in);
        }

        @Override
        public SParent[] newArray(int size) {
            return new SParent[size];
        }
    };

}

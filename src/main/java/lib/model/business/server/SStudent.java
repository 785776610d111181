/*
 * Holds a student profile with ten string fields and three lists (classes, parents, subjects), and
 * moves it through an Android Parcel. writeToParcel emits the strings and then the lists. The
 * private constructor, invoked by CREATOR, consumes them in the identical order. Each list element
 * is rebuilt by its own class's Parcelable code.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 学生
 */
public class SStudent implements Parcelable {

    public String id = "";//学生唯一标识
    public String no = "";//学生在品牌中的编号
    public String name = "";//学生的姓名
    public String nick = "";//学生的昵称
    public String face = "";//学生的头像
    public String birthday = "1900-01-01";//学生的生日
    public String age = "0";//学生的年龄
    public String sex = "0";//学生的性别
    public String phone = "";//学生的电话
    public String url = "http://www.school.example/apphtml/student.html";//学生的连接
    public ArrayList<SClass> classes = new ArrayList<>();//学生的班级
    public ArrayList<SParent> parents = new ArrayList<>();//学生的家长
    public ArrayList<SSubject> subjects = new ArrayList<>();//学生的科目

    public SStudent(){}

    /**
     * The ten strings are read first, in declaration order, then the three lists. This matches
     * writeToParcel.
     */
    private SStudent(Parcel in) {
        id = in.readString();
        no = in.readString();
        name = in.readString();
        nick = in.readString();
        face = in.readString();
        birthday = in.readString();
        age = in.readString();
        sex = in.readString();
        phone = in.readString();
        url = in.readString();
        // The lists must be read as classes, parents, subjects, the order in which writeToParcel
        // writes them. Each uses its element class loader.
        classes = in.readArrayList(SClass.class.getClassLoader());
        parents = in.readArrayList(SParent.class.getClassLoader());
        subjects = in.readArrayList(SSubject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(no);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(face);
        dest.writeString(birthday);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeList(classes);
        dest.writeList(parents);
        dest.writeList(subjects);
    }

    public static final Creator<SStudent> CREATOR = new Creator<SStudent>() {
        @Override
        public SStudent createFromParcel(Parcel in) {
            return new SStudent(in);
        }

        @Override
        public SStudent[] newArray(int size) {
            return new SStudent[size];
        }
    };

}

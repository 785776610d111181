/*
 * Represents a teacher profile with a role type, an optional brand, personal fields, phone, a link
 * and a subject list, and serialises it to an Android Parcel. writeToParcel emits id, type, brand,
 * nine strings and the subject list. The private constructor reads them back in that order and is
 * reached through CREATOR.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 老师
 */
public class STeacher implements Parcelable {

    public String id = "";//老师唯一标识
    /**
     * A string code, 0 or 1, parceled with writeString like the other flags.
     */
    public String type = "0";//老师的品牌角色：0为一般老师；1为管理老师
    public SBrand brand = null;//老师的品牌信息
    public String name = "";//老师的姓名
    public String nick = "";//老师的昵称
    public String face = "";//老师的头像
    /**
     * The comment gives the format yyyy-MM-dd, but the value is stored and parceled as an unparsed
     * string.
     */
    public String birthday = "1900-01-01";//老师的生日 yyyy-MM-dd
    public String age = "0";//老师的年龄
    public String sex = "0";//老师的性别 0为男 1为女
    public String introduce = "";//老师的简介
    public String phone = "";//老师的手机号
    public String url = "http://www.school.example/apphtml/teacher.html";//老师的点击连接
    public ArrayList<SSubject> subjects = new ArrayList<>();//老师的科目

    public STeacher(){}

    /**
     * The brand is read third, between type and name, which matches its position in writeToParcel.
     * Moving it on one side only would misalign every later field.
     */
    private STeacher(Parcel in) {
        id = in.readString();
        type = in.readString();
        brand = in.readParcelable(SBrand.class.getClassLoader());
        name = in.readString();
        nick = in.readString();
        face = in.readString();
        birthday = in.readString();
        age = in.readString();
        sex = in.readString();
        introduce = in.readString();
        phone = in.readString();
        url = in.readString();
        // Subjects are read last, each rebuilt through the SSubject class loader.
        subjects = in.readArrayList(SSubject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelable(brand, flags);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(face);
        dest.writeString(birthday);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(introduce);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeList(subjects);
    }

    public static final Creator<STeacher> CREATOR = new Creator<STeacher>() {
        @Override
        public STeacher createFromParcel(Parcel in) {
            return new STeacher(in);
        }

        @Override
        public STeacher[] newArray(int size) {
            return new STeacher[size];
        }
    };

}

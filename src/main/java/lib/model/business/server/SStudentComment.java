/*
 * Links a student and a teacher through one comment, together with the brand and shop it belongs
 * to, a type id and name, the text and a timestamp. Each related entity appears as an id string
 * followed by an optional nested object. Both the id and the object are written, so the id can be
 * set while the object is null. The private constructor reads everything back in writeToParcel
 * order and is reached through CREATOR.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *学生评语 学生和老师的多对多关联
 */
public class SStudentComment implements Parcelable {

    public String id = "";//学生评语的唯一标识
    public String studentid = "";//学生的唯一标识
    public SStudent student = null;//学生的信息
    public String teacherid = "";//老师的唯一标识
    public STeacher teacher = null;//老师的信息
    public String brandid = "";//品牌的唯一标识
    public SBrand brand = null;//品牌的信息
    public String shopid = "";//门店的唯一标识
    public SShop shop = null;//门店的信息
    public String typeid = "";//评语类型ID（可以自己定义）
    public String typename = "";//评语类型的名字
    public String content = "";//评语的内容
    public String datetime = "";//评语的时间

    public SStudentComment(){}

    /**
     * The order is id, then id and object pairs for student, teacher, brand and shop, then typeid,
     * typename, content and datetime. Each read uses the matching class loader.
     */
    private SStudentComment(Parcel in) {
        id = in.readString();
        studentid = in.readString();
        student = in.readParcelable(SStudent.class.getClassLoader());
        teacherid = in.readString();
        teacher = in.readParcelable(STeacher.class.getClassLoader());
        brandid = in.readString();
        brand = in.readParcelable(SBrand.class.getClassLoader());
        shopid = in.readString();
        shop = in.readParcelable(SShop.class.getClassLoader());
        typeid = in.readString();
        typename = in.readString();
        content = in.readString();
        datetime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(studentid);
        // writeParcelable accepts null here, and the matching readParcelable returns null. A
        // missing student therefore round-trips as null.
        dest.writeParcelable(student, flags);
        dest.writeString(teacherid);
        dest.writeParcelable(teacher, flags);
        dest.writeString(brandid);
        dest.writeParcelable(brand, flags);
        dest.writeString(shopid);
        dest.writeParcelable(shop, flags);
        dest.writeString(typeid);
        dest.writeString(typename);
        dest.writeString(content);
        dest.writeString(datetime);
    }

    public static final Creator<SStudentComment> CREATOR = new Creator<SStudentComment>() {
        @Override
        public SStudentComment createFromParcel(Parcel in) {
            return new SStudentComment(in);
        }

        @Override
        public SStudentComment[] newArray(int size) {
            return new SStudentComment[size];
        }
    };

}

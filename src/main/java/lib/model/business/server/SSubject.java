/*
 * Four-string subject record (id, name, introduce, url) that is written to a Parcel in declaration
 * order and read back through CREATOR. It appears as list elements in SStudent and STeacher.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 科目
 */
public class SSubject implements Parcelable {

    public String id = "";//科目的唯一标识
    public String name = "";//科目的名字
    public String introduce = "";//科目的介绍
    public String url = "";//科目的连接

    public SSubject(){}

    /**
     * Must read the same four strings in the same order that writeToParcel writes them.
     */
    private SSubject(Parcel in) {
        id = in.readString();
        name = in.readString();
        introduce = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeString(url);
    }

    public static final Creator<SSubject> CREATOR = new Creator<SSubject>() {
        @Override
        public SSubject createFromParcel(Parcel in) {
            return new SSubject(in);
        }

        @Override
        public SSubject[] newArray(int size) {
            return new SSubject[size];
        }
    };

}

/*
 * Minimal tag with an id, title text and background, parceled as three strings in declaration
 * order and rebuilt through CREATOR. It is nested in STask and STaskSpot.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *标签
 */
public class STag implements Parcelable {

    public String id = "";//标签ID
    public String title = "";//标签的文字
    public String background = "";//标签背景

    public STag(){}

    /**
     * The read order id, title, background mirrors writeToParcel.
     */
    private STag(Parcel in) {
        id = in.readString();
        title = in.readString();
        background = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(background);
    }

    public static final Creator<STag> CREATOR = new Creator<STag>() {
        @Override
        public STag createFromParcel(Parcel in) {
            return new STag(in);
        }

        @Override
        public STag[] newArray(int size) {
            return new STag[size];
        }
    };

}

/*
 * Flat organisation record made of five strings (id, name, brand id, brand name, address). It is
 * written to a Parcel in declaration order and read back in the same order through CREATOR. There
 * are no nested objects, so it is often embedded inside other Parcelables, such as the org field
 * in SMessage.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *机构
 */
public class SOrg implements Parcelable {

    public String id = "";//机构唯一标识
    public String name = "";//机构名称
    public String brandid = "";//品牌唯一标识
    public String brandname = "";//品牌名称
    public String address = "";//机构的地址

    public SOrg(){}

    /**
     * Reads the five strings in the order writeToParcel writes them. Adding a field means
     * appending it to both methods at the same position.
     */
    private SOrg(Parcel in) {
        id = in.readString();
        name = in.readString();
        brandid = in.readString();
        brandname = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(brandid);
        dest.writeString(brandname);
        dest.writeString(address);
    }

    public static final Creator<SOrg> CREATOR = new Creator<SOrg>() {
        @Override
        public SOrg createFromParcel(Parcel in) {
            return new SOrg(in);
        }

        @Override
        public SOrg[] newArray(int size) {
            return new SOrg[size];
        }
    };

}

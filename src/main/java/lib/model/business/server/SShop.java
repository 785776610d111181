package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *门店
 */
public class SShop implements Parcelable {

    /**
     * The three strings travel in the order id, name, address. Both sides must keep that order.
     */
    public String id = "";//门店唯一标识
    public String name = "";//门店名称
    public String address = "";//门店的地址

    public SShop(){}

    private SShop(Parcel in) {
        id = in.readString();
        name = in.readString();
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
        dest.writeString(address);
    }

    public static final Creator<SShop> CREATOR = new Creator<SShop>() {
        @Override
        public SShop createFromParcel(Parcel in) {
            return new SShop(in);
        }

        @Override
        public SShop[] newArray(int size) {
            return new SShop[size];
        }
    };

}

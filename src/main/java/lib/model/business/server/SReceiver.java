/*
 * Four-string receiver entry (type, id, state id, state) used in the receivers list of SMessage.
 * It parcels the fields in declaration order. CREATOR sits before the other members here, but in
 * Java member position has no effect on behaviour.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收者
 */
public class SReceiver implements Parcelable {

    public String type = "";//类型
    public String id = "";//ID
    public String stateid = "";//状态ID
    public String state = "";//状态数据

    public SReceiver(){}

    /**
     * The read order type, id, stateid, state must match writeToParcel below.
     */
    private SReceiver(Parcel in) {
        type = in.readString();
        id = in.readString();
        stateid = in.readString();
        state = in.readString();
    }

    public static final Creator<SReceiver> CREATOR = new Creator<SReceiver>() {
        @Override
        public SReceiver createFromParcel(Parcel in) {
            return new SReceiver(in);
        }

        @Override
        public SReceiver[] newArray(int size) {
            return new SReceiver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(stateid);
        dest.writeString(state);
    }
}

/*
 * Represents a published message with its state, brand and organisation, title, content, link and
 * a list of receivers, and copies it to and from an Android Parcel. writeToParcel sets the byte
 * order and the private constructor consumes it in the same sequence. The nested brand and org
 * objects and each receiver are handled by their own Parcelable code.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *消息
 */
public class SMessage implements Parcelable {

    public String id = "";//消息ID
    public String stateid = "";//状态ID
    public String state = "";//状态数据
    public String brandid = "";//品牌唯一标识
    public SBrand brand = null;//品牌信息
    public String orgid = "";//机构唯一标识
    public SOrg org = null;//机构信息
    public String datetime = "";//发布的时间
    public String title = "";//消息的标题
    public String content = "";//消息的内容
    public String url = "";//消息的链接
    public ArrayList<SReceiver> receivers = new ArrayList<>();//接收者

    public SMessage(){}

    /**
     * The sequence starts with id and then stateid, unlike SLessonMember, which starts with
     * stateid. Each class has its own order, and only its own constructor can decode it.
     */
    private SMessage(Parcel in) {
        id = in.readString();
        stateid = in.readString();
        state = in.readString();
        brandid = in.readString();
        brand = in.readParcelable(SOrg.class.getClassLoader());
        orgid = in.readString();
        org = in.readParcelable(SOrg.class.getClassLoader());
        datetime = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        // Each receiver is rebuilt through the SReceiver class loader and the CREATOR field in
        // SReceiver.
        receivers = in.readArrayList(SReceiver.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stateid);
        dest.writeString(state);
        dest.writeString(brandid);
        dest.writeParcelable(brand, flags);
        dest.writeString(orgid);
        dest.writeParcelable(org, flags);
        dest.writeString(datetime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeList(receivers);
    }

    public static final Creator<SMessage> CREATOR = new Creator<SMessage>() {
        @Override
        public SMessage createFromParcel(Parcel in) {
            return new SMessage(in);
        }

        @Override
        public SMessage[] newArray(int size) {
            return new SMessage[size];
        }
    };

}

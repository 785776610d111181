package lib.model.business.server;

import java.util.ArrayList;

/**
 * 媒体
 */
public class SMedia {

    /**
     * This is not Parcelable, so unlike the other models here it cannot be put into a Bundle or
     * Intent as a parcel.
     */
    public String id = "";//唯一标识
    public String brandid = "";//品牌唯一标识
    public SBrand brand = null;//品牌信息
    public String datetime = "";//媒体的时间
    public String introduce = "";//媒体的介绍
    public String cover = "";//媒体的封面
    public ArrayList<String> pictures = new ArrayList<>();//媒体的照片
    public String voice = "";//媒体的语音
    public String video = "";//媒体的视频

}

/*
 * A flat record of five strings that round-trips through an Android Parcel. The private
 * constructor reads them in exactly the order writeToParcel writes them.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SBaseData implements Parcelable
{	
	public String id		= "";
	public String pid		= "";
	public String name		= "";
	public String code		= "";
	/**
	 * priority is a String rather than a number, both in memory and in the parcel.
	 */
	public String priority	= "";
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(pid);
		out.writeString(name);
		out.writeString(code);
		out.writeString(priority);
	}
	
	public static final Parcelable.Creator<SBaseData> CREATOR	= new Parcelable.Creator<SBaseData>()
																{
																	public SBaseData createFromParcel(Parcel in)
																	{
																		return new SBaseData(in);
																	}

																	public SBaseData[] newArray(int size)
																	{
																		return new SBaseData[size];
																	}
																};
	
	public SBaseData()
	{
		
	}
	
	/**
	 * A null written for any field reads back as null, replacing the "" default.
	 */
	private SBaseData(Parcel in)
	{
		id = in.readString();
		pid = in.readString();
		name = in.readString();
		code = in.readString();
		priority = in.readString();
	}
}

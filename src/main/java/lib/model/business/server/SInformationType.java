/*
 * A three-string record that round-trips through an Android Parcel in the order id, coverPhotoUrl,
 * name.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SInformationType implements Parcelable
{	
	public String id		= "";
	public String coverPhotoUrl		= "";
	public String name		= "";
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(coverPhotoUrl);
		out.writeString(name);
	}
	
	/**
	 * The framework looks up this public static CREATOR by name to rebuild instances from a
	 * Parcel, including when they sit inside lists read by other types.
	 */
	public static final Parcelable.Creator<SInformationType> CREATOR	= new Parcelable.Creator<SInformationType>()
																		{
																			public SInformationType createFromParcel(Parcel in)
																			{
																				return new SInformationType(in);
																			}

																			public SInformationType[] newArray(int size)
																			{
																				return new SInformationType[size];
																			}
																		};
	
	public SInformationType()
	{
		
	}
	
	private SInformationType(Parcel in)
	{
		id = in.readString();
		coverPhotoUrl = in.readString();
		name = in.readString();
	}
}

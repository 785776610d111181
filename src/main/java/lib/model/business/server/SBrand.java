/*
 * Adds four string fields to SOrg and makes the result Parcelable. The inherited id and name plus
 * this class's own strings are written, and the private constructor restores them in the same
 * order.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SBrand extends SOrg implements Parcelable
{
	public String	logo					= "";
	public String	url						= "";
	public String	contact					= "";
	public String	introduce				= "";
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		// id and name are inherited from SOrg. They are written first, so the constructor must
		// read them first.
		out.writeString(id);
		out.writeString(name);
		out.writeString(logo);
		out.writeString(url);
		out.writeString(contact);
		out.writeString(introduce);
	}
	
	public static final Parcelable.Creator<SBrand> CREATOR	= new Parcelable.Creator<SBrand>()
															{
																public SBrand createFromParcel(Parcel in)
																{
																	return new SBrand(in);
																}

																public SBrand[] newArray(int size)
																{
																	return new SBrand[size];
																}
															};
	
	public SBrand()
	{
		
	}
	
	private SBrand(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		logo = in.readString();
		url = in.readString();
		contact = in.readString();
		introduce = in.readString();
	}
}

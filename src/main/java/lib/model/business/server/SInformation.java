/*
 * A content record with counts, cover, body and share link, serialized to an Android Parcel. The
 * parcel order differs from the order the fields are declared in. The private constructor follows
 * the write order, not the declarations.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SInformation implements Parcelable
{
	public String id = "";
	public String datatime = "";
	public String userfulCount = "";
	public String coverPhotoUrl = "";
	public String title = "";
	public String content = "";
	/**
	 * An int in memory and in the parcel. This class only stores it.
	 */
	public int isColloct = 0;
	public String typeName = "";
	public String brief = "";
	public String strShareUrl="";

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(id);
		out.writeString(datatime);
		out.writeString(userfulCount);
		out.writeString(coverPhotoUrl);
		out.writeString(title);
		// isColloct is written right after title, and content only after brief. The constructor
		// reads both at these same positions.
		out.writeInt(isColloct);
		out.writeString(typeName);
		out.writeString(brief);
		out.writeString(content);
		out.writeString(strShareUrl);
	}

	public static final Parcelable.Creator<SInformation> CREATOR = new Parcelable.Creator<SInformation>() {
		public SInformation createFromParcel(Parcel in)
		{
			return new SInformation(in);
		}

		public SInformation[] newArray(int size)
		{
			return new SInformation[size];
		}
	};

	public SInformation()
	{
	}

	private SInformation(Parcel in)
	{
		id = in.readString();
		datatime = in.readString();
		userfulCount = in.readString();
		coverPhotoUrl = in.readString();
		title = in.readString();
		isColloct = in.readInt();
		typeName = in.readString();
		brief = in.readString();
		content = in.readString();
		strShareUrl = in.readString();
	}
}

/*
 * A titled group of students that round-trips through an Android Parcel. It writes id, title,
 * count and list in that order and reads them back in the same order.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SGroup implements Parcelable
{
	public String		 		id						= "";
	public String				title					= "";
	/**
	 * Stored on its own and not tied to the list: a group may carry studentcount 30 with an empty
	 * students list.
	 */
	public int					studentcount			= 0;
	public ArrayList<SStudent> 	students				= new ArrayList<SStudent>();
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(title);
		out.writeInt(studentcount);
		out.writeList(students);
	}
	
	public static final Parcelable.Creator<SGroup> CREATOR	= new Parcelable.Creator<SGroup>()
															{
																public SGroup createFromParcel(Parcel in)
																{
																	return new SGroup(in);
																}

																public SGroup[] newArray(int size)
																{
																	return new SGroup[size];
																}
															};
	
	public SGroup()
	{
		
	}
	
	/**
	 * Suppressed because readArrayList returns a raw ArrayList.
	 */
	@SuppressWarnings("unchecked")
	private SGroup(Parcel in)
	{
		id = in.readString();
		title = in.readString();
		studentcount = in.readInt();
		students = in.readArrayList(SStudent.class.getClassLoader());
	}
}

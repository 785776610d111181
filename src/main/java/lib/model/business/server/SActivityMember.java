/*
 * Serializes one participant record, including its nested SActivity and a model object whose
 * concrete class is chosen by the type string. writeToParcel and the private Parcel constructor
 * share the same field order. Both branch on type only after all fixed fields are handled, so the
 * optional model value always sits at the end of the record.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SActivityMember implements Parcelable
{
	public String		 		stateid					= "";
	public String				state					= "";
	public String				activityid				= "";
	public SActivity			activity			 	= null;
	public String				type					= "";
	public String				id						= "";
	public String				name					= "";
	public String				nick					= "";
	public String				contact					= "";
	public String				face					= "";
	public String				signuptime				= "";
	/**
	 * Holds an STeacher, SParent or SStudent that matches type. For any other type it is neither
	 * written nor read, and it comes back null.
	 */
	public Object				model					= null;
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(stateid);
		out.writeString(state);
		out.writeString(activityid);
		out.writeParcelable(activity,flags);
		out.writeString(type);
		out.writeString(id);
		out.writeString(name);
		out.writeString(nick);
		out.writeString(contact);
		out.writeString(face);
		out.writeString(signuptime);
		// The cast must match type: for example, type "parent" with an SStudent model throws
		// ClassCastException here. A type value outside the three names writes nothing extra, and
		// the constructor mirrors this by reading nothing.
		if (type.equals("teacher"))
		{
			out.writeParcelable((STeacher)model,flags);
		}
		else if (type.equals("parent"))
		{
			out.writeParcelable((SParent)model,flags);
		}
		else if (type.equals("student"))
		{
			out.writeParcelable((SStudent)model,flags);
		}
	}
	
	public static final Parcelable.Creator<SActivityMember> CREATOR	= new Parcelable.Creator<SActivityMember>()
																	{
																		public SActivityMember createFromParcel(Parcel in)
																		{
																			return new SActivityMember(in);
																		}

																		public SActivityMember[] newArray(int size)
																		{
																			return new SActivityMember[size];
																		}
																	};
	
	public SActivityMember()
	{
		
	}
	
	private SActivityMember(Parcel in)
	{
		stateid = in.readString();
		state = in.readString();
		activityid = in.readString();
		activity = in.readParcelable(SActivity.class.getClassLoader());
		type = in.readString();
		id = in.readString();
		name = in.readString();
		nick = in.readString();
		contact = in.readString();
		face = in.readString();
		signuptime = in.readString();
		// type has just been read, so the same three-way choice picks the class loader for the
		// trailing model value.
		if (type.equals("teacher"))
		{
			model = in.readParcelable(STeacher.class.getClassLoader());
		}
		else if (type.equals("parent"))
		{
			model = in.readParcelable(SParent.class.getClassLoader());
		}
		else if (type.equals("student"))
		{
			model = in.readParcelable(SStudent.class.getClassLoader());
		}
	}
}

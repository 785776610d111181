/*
 * Carries an activity record as public fields with non-null defaults and flattens it into an
 * Android Parcel so it can cross process or component boundaries. writeToParcel emits every field
 * in a fixed sequence, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence, so the two must stay in lockstep. Nested STag, STeacher and
 * SActivityMember objects are serialized through their own Parcelable code.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SActivity implements Parcelable
{
	public String		 		id						= "";
	public String				organizerid				= "";
	public String				organizertype			= "";
	public String				organizername			= "";
	public String				stateid					= "";
	public String				state					= "";
	public String				tagid					= "";
	public STag					tag						= null;
	public String				title					= "";
	public String				banner					= "";
	public String				url						= "";
	public String				startdatetime			= "";
	public String				enddatetime				= "";
	public String				introduce				= "";
	/**
	 * The default is five "0" entries joined by "|". It travels as one string, and nothing in this
	 * class splits or checks it.
	 */
	public String				oriented				= "0|0|0|0|0";
	public int					signup					= 0;
	public String				signupstarttime			= "";
	public String				signupendtime			= "";
	public int					signuplimit				= 0;
	public ArrayList<STeacher>	managers				= new ArrayList<STeacher>();
	/**
	 * Kept separately from participants. This class never derives it from participants.size(), so
	 * the two can differ.
	 */
	public int					participantcount		= 0;
	public ArrayList<SActivityMember> participants		= new ArrayList<SActivityMember>();
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * The parcel carries no field names, so a field added here must be read at the same position
	 * in the Parcel constructor. A misplaced read shifts every later value into the wrong field.
	 */
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(organizerid);
		out.writeString(organizertype);
		out.writeString(organizername);
		out.writeString(stateid);
		out.writeString(state);
		out.writeString(tagid);
		// A null tag is written as a null marker, and readParcelable returns null for it on the
		// way back.
		out.writeParcelable(tag,flags);
		out.writeString(title);
		out.writeString(banner);
		out.writeString(url);
		out.writeString(startdatetime);
		out.writeString(enddatetime);
		out.writeString(introduce);
		out.writeString(oriented);
		out.writeInt(signup);
		out.writeString(signupstarttime);
		out.writeString(signupendtime);
		out.writeInt(signuplimit);
		// writeList tags each element with its type so readArrayList can rebuild it. Elements must
		// be Parcelable or another type that Parcel.writeValue supports.
		out.writeList(managers);
		out.writeInt(participantcount);
		out.writeList(participants);
	}
	
	public static final Parcelable.Creator<SActivity> CREATOR	= new Parcelable.Creator<SActivity>()
																{
																	public SActivity createFromParcel(Parcel in)
																	{
																		return new SActivity(in);
																	}

																	public SActivity[] newArray(int size)
																	{
																		return new SActivity[size];
																	}
																};
	
	public SActivity()
	{
		
	}
	
	/**
	 * The warning is suppressed because readArrayList returns a raw ArrayList, whose elements are
	 * not type-checked when it is assigned to the generic fields. The class loader passed with
	 * each nested read lets the framework locate that type's CREATOR.
	 */
	@SuppressWarnings("unchecked")
	private SActivity(Parcel in)
	{
		id = in.readString();
		organizerid = in.readString();
		organizertype = in.readString();
		organizername = in.readString();
		stateid = in.readString();
		state = in.readString();
		tagid = in.readString();
		tag = in.readParcelable(STag.class.getClassLoader());
		title = in.readString();
		banner = in.readString();
		url = in.readString();
		startdatetime = in.readString();
		enddatetime = in.readString();
		introduce = in.readString();
		oriented = in.readString();
		signup = in.readInt();
		signupstarttime = in.readString();
		signupendtime = in.readString();
		signuplimit = in.readInt();
		managers = in.readArrayList(STeacher.class.getClassLoader());
		participantcount = in.readInt();
		participants = in.readArrayList(SActivityMember.class.getClassLoader());
	}
}

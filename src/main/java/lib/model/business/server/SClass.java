/*
 * Describes a class with its course, schedule, venue and people, serialized field by field into an
 * Android Parcel. writeToParcel and the private Parcel constructor walk the fields in the same
 * fixed order. Along the way they nest an STag and two lists whose elements use their own
 * Parcelable code. Counts and spans are kept as strings.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SClass implements Parcelable
{
	public String		 		id						= "";
	public String				stateid					= "";
	public String				state					= "";
	public String				tagid					= "";
	public STag					tag			 			= null;
	public String				brandid					= "";
	public String				brandname				= "";
	public String				subjectid				= "";
	public String				subjectname				= "";
	public String				courseid				= "";
	public String				coursename				= "";
	/**
	 * total, used and span hold numbers as strings that default to "0". Nothing in this class
	 * parses them.
	 */
	public String				total					= "0";
	public String				used					= "0";
	public String				starttime				= "";
	public String				enttime					= "";
	public String				span					= "0";
	public String				shopid					= "";
	public String				shopname				= "";
	public String				classroomid				= "";
	public String				classroomname			= "";
	public String				memberid				= "";
	public String				membername				= "";
	public ArrayList<STeacher> 	teachers				= new ArrayList<STeacher>();
	public ArrayList<SStudent> 	students				= new ArrayList<SStudent>();
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * This sequence is the wire format. The constructor reads the same 24 values in the same
	 * order, so inserting a field in only one of the two places makes every later string land in
	 * the wrong field.
	 */
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(stateid);
		out.writeString(state);
		out.writeString(tagid);
		out.writeParcelable(tag,flags);
		out.writeString(brandid);
		out.writeString(brandname);
		out.writeString(subjectid);
		out.writeString(subjectname);
		out.writeString(courseid);
		out.writeString(coursename);
		out.writeString(total);
		out.writeString(used);
		out.writeString(starttime);
		out.writeString(enttime);
		out.writeString(span);
		out.writeString(shopid);
		out.writeString(shopname);
		out.writeString(classroomid);
		out.writeString(classroomname);
		out.writeString(memberid);
		out.writeString(membername);
		// The lists go last. A null list is written as a marker, and readArrayList then yields
		// null instead of an empty list.
		out.writeList(teachers);
		out.writeList(students);
	}
	
	public static final Parcelable.Creator<SClass> CREATOR	= new Parcelable.Creator<SClass>()
															{
																public SClass createFromParcel(Parcel in)
																{
																	return new SClass(in);
																}

																public SClass[] newArray(int size)
																{
																	return new SClass[size];
																}
															};
	
	public SClass()
	{
		
	}
	
	/**
	 * readArrayList yields a raw ArrayList, hence the unchecked suppression. Elements are built
	 * with the given class loader and are not checked against the generic field type.
	 */
	@SuppressWarnings("unchecked")
	private SClass(Parcel in)
	{
		id = in.readString();
		stateid = in.readString();
		state = in.readString();
		tagid = in.readString();
		// Returns null when writeToParcel wrote a null tag.
		tag = in.readParcelable(STag.class.getClassLoader());
		brandid = in.readString();
		brandname = in.readString();
		subjectid = in.readString();
		subjectname = in.readString();
		courseid = in.readString();
		coursename = in.readString();
		total = in.readString();
		used = in.readString();
		starttime = in.readString();
		enttime = in.readString();
		span = in.readString();
		shopid = in.readString();
		shopname = in.readString();
		classroomid = in.readString();
		classroomname = in.readString();
		memberid = in.readString();
		membername = in.readString();
		teachers = in.readArrayList(STeacher.class.getClassLoader());
		students = in.readArrayList(SStudent.class.getClassLoader());
	}
}

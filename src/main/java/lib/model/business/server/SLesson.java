/*
 * A lesson record that gathers its class, tag, shop, people, spots and homework into one
 * Parcelable object. writeToParcel flattens every field in a fixed order, and the private Parcel
 * constructor reads them back in that order. Nested objects and list elements are handed to their
 * own Parcelable code with the matching class loader. The homework and reply counters are stored
 * beside the lists rather than computed from them.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SLesson implements Parcelable
{
	public String		 		id						= "";
	public String				stateid					= "";
	public String				state					= "";
	public String				classid					= "";
	/**
	 * The leading underscore avoids the Java keyword class.
	 */
	public SClass    			_class				 	= null;
	public String		 		tagid					= "";
	public STag				 	tag				 		= null;
	public String				position				= "0";
	public String				date					= "";
	public String				starttime				= "";
	public String				endtime					= "";
	public SShop				shop				 	= null;
	public String				classroomid				= "";
	public String				classroomname			= "";
	public String				memberid				= "";
	public String				membername				= "";
	/**
	 * A non-empty default that is written and read like any other string, so a parceled copy keeps
	 * whatever value was set.
	 */
	public String				url						= "http://www.school.example/apphtml/student.html";
	public ArrayList<STeacher> 	teachers				= new ArrayList<STeacher>();
	public ArrayList<SStudent> 	students				= new ArrayList<SStudent>();
	public ArrayList<SLessonSpot> spots					= new ArrayList<SLessonSpot>();
	/**
	 * Independent of homeworks.size(): a lesson with homeworkcount 2 may arrive with an empty
	 * homeworks list.
	 */
	public int					homeworkcount			= 0;
	public ArrayList<SHomework> homeworks				= new ArrayList<SHomework>();
	public int					homeworkreplycount		= 0;
	public int 					homeworkreplycommentcount=0;
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Each of the 24 values must be read at the same position in the constructor. The trailing
	 * three ints are easy to swap silently because they share a type.
	 */
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(stateid);
		out.writeString(state);
		out.writeString(classid);
		// The nested SClass is written in full with its own teacher and student lists, separate
		// from this lesson's teachers and students.
		out.writeParcelable(_class,flags);
		out.writeString(tagid);
		out.writeParcelable(tag,flags);
		out.writeString(position);
		out.writeString(date);
		out.writeString(starttime);
		out.writeString(endtime);
		out.writeParcelable(shop,flags);
		out.writeString(classroomid);
		out.writeString(classroomname);
		out.writeString(memberid);
		out.writeString(membername);
		out.writeString(url);
		out.writeList(teachers);
		out.writeList(students);
		out.writeList(spots);
		out.writeInt(homeworkcount);
		out.writeList(homeworks);
		out.writeInt(homeworkreplycount);
		out.writeInt(homeworkreplycommentcount);
	}
	
	public static final Parcelable.Creator<SLesson> CREATOR	= new Parcelable.Creator<SLesson>()
															{
																public SLesson createFromParcel(Parcel in)
																{
																	return new SLesson(in);
																}

																public SLesson[] newArray(int size)
																{
																	return new SLesson[size];
																}
															};
	
	public SLesson()
	{
		
	}
	
	/**
	 * Suppressed because readArrayList returns a raw ArrayList for each of the four lists below.
	 */
	@SuppressWarnings("unchecked")
	private SLesson(Parcel in)
	{
		id = in.readString();
		stateid = in.readString();
		state = in.readString();
		classid = in.readString();
		// The class loader lets readParcelable find SClass's CREATOR, and a class written as null
		// comes back null.
		_class = in.readParcelable(SClass.class.getClassLoader());
		tagid = in.readString();
		tag = in.readParcelable(STag.class.getClassLoader());
		position = in.readString();
		date = in.readString();
		starttime = in.readString();
		endtime = in.readString();
		shop = in.readParcelable(SShop.class.getClassLoader());
		classroomid = in.readString();
		classroomname = in.readString();
		memberid = in.readString();
		membername = in.readString();
		url = in.readString();
		teachers = in.readArrayList(STeacher.class.getClassLoader());
		students = in.readArrayList(SStudent.class.getClassLoader());
		spots = in.readArrayList(SLessonSpot.class.getClassLoader());
		homeworkcount = in.readInt();
		homeworks = in.readArrayList(SHomework.class.getClassLoader());
		// Read in the same order as written: the reply count, then the reply-comment count.
		homeworkreplycount = in.readInt();
		homeworkreplycommentcount = in.readInt();
	}
}

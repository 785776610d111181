/*
 * A record tied to a lesson and a teacher, carrying text and media references and serialized to an
 * Android Parcel. Nested lesson and teacher objects go through their own Parcelable code, and
 * pictures travel as a string list. The private constructor mirrors the write order exactly.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SHomework implements Parcelable
{
	public String		 		id						= "";
	public String				lessonid				= "";
	public SLesson    			lesson				 	= null;
	public String		 		teacherid				= "";
	public STeacher				teacher				 	= null;
	public String				datetime				= "";
	public String				twitter					= "";
	public ArrayList<String> 	pictures				= new ArrayList<String>();
	public String				voice					= "";
	public String				video					= "";
	public String				videocover				= "";
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(lessonid);
		out.writeParcelable(lesson,flags);
		out.writeString(teacherid);
		out.writeParcelable(teacher,flags);
		out.writeString(datetime);
		out.writeString(twitter);
		// writeStringList stores a count followed by each string, and readStringList in the
		// constructor reads them back the same way.
		out.writeStringList(pictures);
		out.writeString(voice);
		out.writeString(video);
		out.writeString(videocover);
	}
	
	public static final Parcelable.Creator<SHomework> CREATOR	= new Parcelable.Creator<SHomework>()
																{
																	public SHomework createFromParcel(Parcel in)
																	{
																		return new SHomework(in);
																	}

																	public SHomework[] newArray(int size)
																	{
																		return new SHomework[size];
																	}
																};
	
	public SHomework()
	{
		
	}
	
	private SHomework(Parcel in)
	{
		id = in.readString();
		lessonid = in.readString();
		// The nested SLesson read brings its own objects and lists along. It is null if none was
		// written.
		lesson = in.readParcelable(SLesson.class.getClassLoader());
		teacherid = in.readString();
		teacher = in.readParcelable(STeacher.class.getClassLoader());
		datetime = in.readString();
		twitter = in.readString();
		// Field initializers run before this constructor body, so pictures is already an empty
		// list, which readStringList fills in place rather than replacing.
		in.readStringList(pictures);
		voice = in.readString();
		video = in.readString();
		videocover = in.readString();
	}
}

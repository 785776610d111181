/*
 * Pairs a student's submitted content with a teacher, a score and a comment, flattened into an
 * Android Parcel. The first eleven values follow SHomework's layout with a student in place of the
 * teacher, and the teacher, score and comment fields come after them. The private constructor
 * reads every value in the same order writeToParcel writes them.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SHomeworkReply implements Parcelable
{
	public String		 		id						= "";
	public String				lessonid				= "";
	public SLesson    			lesson				 	= null;
	public String		 		studentid				= "";
	public SStudent				student				 	= null;
	public String				datetime				= "";
	public String				twitter					= "";
	public ArrayList<String> 	pictures				= new ArrayList<String>();
	public String				voice					= "";
	public String				video					= "";
	public String				videocover				= "";
	public String		 		teacherid				= "";
	public STeacher				teacher				 	= null;
	/**
	 * Defaults to -1 until a score is assigned or read, and it is written as a plain int.
	 */
	public int					score					= -1;
	public String				comment					= "";
	public String				commentdatetime			= "";
	/**
	 * A string defaulting to "0", not a boolean.
	 */
	public String				readcomment				= "0";
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(lessonid);
		out.writeParcelable(lesson,flags);
		out.writeString(studentid);
		out.writeParcelable(student,flags);
		out.writeString(datetime);
		out.writeString(twitter);
		out.writeStringList(pictures);
		out.writeString(voice);
		out.writeString(video);
		out.writeString(videocover);
		out.writeString(teacherid);
		out.writeParcelable(teacher,flags);
		// score is the only int in the record, written between the teacher and the comment
		// strings.
		out.writeInt(score);
		out.writeString(comment);
		out.writeString(commentdatetime);
		out.writeString(readcomment);
	}
	
	public static final Parcelable.Creator<SHomeworkReply> CREATOR	= new Parcelable.Creator<SHomeworkReply>()
																	{
																		public SHomeworkReply createFromParcel(Parcel in)
																		{
																			return new SHomeworkReply(in);
																		}

																		public SHomeworkReply[] newArray(int size)
																		{
																			return new SHomeworkReply[size];
																		}
																	};
	
	public SHomeworkReply()
	{
		
	}
	
	private SHomeworkReply(Parcel in)
	{
		id = in.readString();
		lessonid = in.readString();
		lesson = in.readParcelable(SLesson.class.getClassLoader());
		studentid = in.readString();
		student = in.readParcelable(SStudent.class.getClassLoader());
		datetime = in.readString();
		twitter = in.readString();
		// pictures is already an empty list from its initializer, so readStringList fills it in
		// place.
		in.readStringList(pictures);
		voice = in.readString();
		video = in.readString();
		videocover = in.readString();
		teacherid = in.readString();
		teacher = in.readParcelable(STeacher.class.getClassLoader());
		score = in.readInt();
		comment = in.readString();
		commentdatetime = in.readString();
		readcomment = in.readString();
	}
}

/*
 * A course record with an optional nested brand and a teacher list, copied into and out of an
 * Android Parcel. The private constructor reads values in exactly the order writeToParcel writes
 * them, handing the brand and each teacher to their own Parcelable code.
 */
package lib.model.business.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SCourse implements Parcelable
{
	public String		 		id						= "";
	public String				brandid					= "";
	public SBrand				brand				 	= null;
	public String				name					= "";
	public String				logo					= "";
	public String				introduce				= "";
	public String				url						= "";
	/**
	 * total, span and price stay strings, each defaulting to "0".
	 */
	public String				total					= "0";
	public String				span					= "0";
	public String				target					= "";
	public String				price					= "0";
	public ArrayList<STeacher> 	teachers				= new ArrayList<STeacher>();
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeString(id);
		out.writeString(brandid);
		// The brand is nested through SBrand's own writeToParcel, so only the fields that class
		// writes survive the round trip.
		out.writeParcelable(brand,flags);
		out.writeString(name);
		out.writeString(logo);
		out.writeString(introduce);
		out.writeString(url);
		out.writeString(total);
		out.writeString(span);
		out.writeString(target);
		out.writeString(price);
		out.writeList(teachers);
	}
	
	public static final Parcelable.Creator<SCourse> CREATOR	= new Parcelable.Creator<SCourse>()
															{
																public SCourse createFromParcel(Parcel in)
																{
																	return new SCourse(in);
																}

																public SCourse[] newArray(int size)
																{
																	return new SCourse[size];
																}
															};
	
	public SCourse()
	{
		
	}
	
	/**
	 * Unchecked because readArrayList returns a raw ArrayList assigned to the typed teachers
	 * field.
	 */
	@SuppressWarnings("unchecked")
	private SCourse(Parcel in)
	{
		id = in.readString();
		brandid = in.readString();
		// Yields null if a null brand was written.
		brand = in.readParcelable(SBrand.class.getClassLoader());
		name = in.readString();
		logo = in.readString();
		introduce = in.readString();
		url = in.readString();
		total = in.readString();
		span = in.readString();
		target = in.readString();
		price = in.readString();
		teachers = in.readArrayList(STeacher.class.getClassLoader());
	}
}

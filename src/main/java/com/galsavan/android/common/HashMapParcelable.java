/*
 * Parcelable wrapper around a String-to-String map, so string parameters can travel in a Parcel.
 * The map is written with Parcel.writeMap and read back with readHashMap. The append overloads
 * store ints, longs and booleans as decimal strings.
 */
package com.galsavan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HashMapParcelable implements Parcelable  {
	
	/**
	 * Required by the Parcelable contract. createFromParcel goes through the Parcel constructor,
	 * which reads back the single map that writeToParcel writes.
	 */
	public static final Parcelable.Creator<HashMapParcelable> CREATOR 
	= new Parcelable.Creator<HashMapParcelable>() {  
	     public HashMapParcelable createFromParcel(Parcel in) {  
	         return new HashMapParcelable(in);  
	     }  
	  
	     public HashMapParcelable[] newArray(int size) {  
	         return new HashMapParcelable[size];  
	     } 
	};
	
	private HashMap<String, String> mParameters = new HashMap<String, String>();

	public HashMapParcelable() {
		mParameters.clear();
	}

	protected HashMapParcelable(Parcel in) {
		mParameters.clear();
		// readHashMap returns a newly built map read from the parcel, using the given class loader
		// for its values, and that map replaces the field.
		mParameters = in.readHashMap(HashMap.class.getClassLoader());
	}

	public void append(String key, int value) {
		append(key, "" + value);
	}

	public void append(String key, long value) {
		append(key, "" + value);
	}

	public void append(String key, String value) {
		mParameters.put(key, value);
	}

	public void append(String key, boolean value) {
		// Stored as "1" or "0" through the int overload; for example, append("on", true) stores
		// "1".
		append(key, value ? 1 : 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public String get(String key) {
		// An absent key yields an empty string rather than null, so an absent key and a key stored
		// as "" look the same to callers.
		return mParameters.containsKey(key) ? mParameters.get(key) : "";
	}
	
	public String[] keys() {
		return mParameters.keySet().toArray(new String[0]);
	}

	public HashMap<String, String> toHashMap() {
		// Entries are copied into a fresh HashMap, so changes to the returned map do not affect
		// this object's parameters.
		final HashMap<String, String> hashDest = new HashMap<String, String>();
		final Object[] objArrayKeys = mParameters.keySet().toArray();		
		final int len = objArrayKeys.length;
		
		for (int i = 0; i < len; ++i) {
			final String key = (String)objArrayKeys[i];
			final String value = mParameters.get(key);
			hashDest.put(key, value);
		}
		
		return hashDest;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(mParameters);
	}
	
	
}

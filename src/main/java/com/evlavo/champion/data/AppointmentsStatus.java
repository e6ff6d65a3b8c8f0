/*
 * Tracks one round of appointment loading: whether a server reply has arrived, whether it has been
 * processed, and the list of appointments it produced. Both flags start false and change only
 * through their setters.
 */
package com.evlavo.champion.data;

import java.util.ArrayList;

public class AppointmentsStatus {
	
	
	private boolean hasBeenProcessed=false;
	
	
	private boolean serverAnswerReceived = false;
	private  ArrayList<Appointment> mAppointments;

	
	public boolean isHasBeenProcessed() {
		return hasBeenProcessed;
	}



	public void setHasBeenProcessed(boolean hasBeenProcessed) {
		this.hasBeenProcessed = hasBeenProcessed;
	}



	public boolean isServerAnswerReceived() {
		return serverAnswerReceived;
	}



	public void setServerAnswerReceived(boolean bool) {
		this.serverAnswerReceived = bool;
	}



	/**
	 * Creates and keeps an empty list on first access when none is set, so callers never receive
	 * null.
	 */
	public ArrayList<Appointment> getmAppointments() 
	{
		if (mAppointments == null ) 
		{
			mAppointments = new ArrayList<Appointment>();
		}
		return mAppointments;
	}



	/**
	 * Accepts null; the next getmAppointments call then replaces it with a fresh empty list.
	 */
	public void setmAppointments(ArrayList<Appointment> arr)
	{
		mAppointments = arr;
	}

}

package com.velvetro.acframework.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *   Utilities for date/time handling
 *  
 *
 */
public class ACDateUtil 
{
	public static DateFormat ISODateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	public static DateFormat HumanDateFormat = new SimpleDateFormat("h:mm a z E, M/d/yy");
	
	public static DateFormat DateOnlyFormat = new SimpleDateFormat("E M/d/yy");
	
	
	//==========================================================
	//  Gregorian date handling
	//
	
	/**
	 * from GMT
	 * @param date
	 * @param timeZoneID java.util.TimeZone names
	 * @return
	 */
	public static Date fromGMTDate(Date date, String timeZoneID) 
	{
		Date d = null;
		
       	if (date != null) 
       	{
       		//	assume it is GMT
   			Calendar cal = Calendar.getInstance();
			TimeZone tz = TimeZone.getTimeZone(timeZoneID);
			cal.setTime(date);
			cal.add(Calendar.MILLISECOND, ( tz.getOffset(date.getTime()) ));
			
   			d = cal.getTime();
       	}
       	return d;
	}
	

	/**
	 * @param date
	 * @return
	 */
	public static Date toGMTDate(Date date) {
		return toGMTDate(date, TimeZone.getDefault().getID());
	}
	

	/**
	 * Convert a date to GMT date
	 * @param date  date, probably with tz = local
	 * @return
	 */
	public static Date toGMTDate(Date date, String timeZoneID)
	{
		Date d = null;
		
		if (date != null) {
	   		Calendar cal = Calendar.getInstance();
			TimeZone tz = TimeZone.getTimeZone( timeZoneID);
			cal.setTime(date);
			cal.add(Calendar.MILLISECOND, -( tz.getOffset(date.getTime())));
			
			d = cal.getTime();
		}

		return d;
	}


	/**
	 * @param date
	 * @param timeZoneID
	 * @return
	 */
	public static String format(Date date, String timeZoneID)
	{
		String s = null;
		synchronized (HumanDateFormat) {
			HumanDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneID));
			if( date != null)
				s = HumanDateFormat.format(date);
		}
		
		return s;
	}


	/**
	 * Format a GMT date to a specified time zone
	 * @param date GMT date
	 * @param timeZoneID timezone name
	 * @return
	 */
	public static String formatFromGMT(Date date, String timeZoneID)
	{
		String s = null;
		synchronized (HumanDateFormat) {
			HumanDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneID));
			if( date != null)
				s = HumanDateFormat.format(date);
		}
		
		return s;
	}
	
	
	/**
	 * Format a date without time
	 */
	static public String formatDateOnly(Date date)
	{
		String s = null;
		synchronized (DateOnlyFormat) {
			if( date != null)
				s = DateOnlyFormat.format(date);
		}
		
		return s;
	}

	
	
	/**
	 * parse an ISODate 
	 * @param s2
	 * @return
	 */

	public static Date parseISODate(String s2) throws ParseException
	{
			//	drop the ISO 'T' separator and 'Z' suffix
			if( s2 == null) 
				return null;
			
			String s1 = s2.replace( "T", " ");
			s1 = s1.replace( "Z", "");

			Date d;
			synchronized (ISODateFormat) {
				ISODateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				d = ISODateFormat.parse(s1);
			}
			
			return d;
	}
	
	
	/**
	 * Format a GMT date in ISO format
	 * @param date
	 */
	static public String formatISODate( Date date)
	{
		String s = null;
		synchronized (ISODateFormat) {
			ISODateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			if( date != null)
				s = ISODateFormat.format( date);
		}
		
		return s;
	}
	
	
	/**
	 * Get current time in GMT
	 * @return current date
	 */
	static public Date getNowGMT()
	{
		return getNowGMT(0);
	}
	
	/*
	 * Get current GMT date plus delta.
	 * 
	 * @param jdOffset   offset in milliseconds
	 */
	static public Date getNowGMT( int jdOffset)
	{
		Calendar cal = Calendar.getInstance( TimeZone.getTimeZone("GMT"));
		
		long now = cal.getTimeInMillis();
		
		//  add a couple of seconds for good measure
		Date d = new Date( now + 2000 + jdOffset);
		
		return d;
	}

	
	/**
     * Return date + delta,  where delta is in hours
     * @param date
     * @return
     */
    static public Date addHours( Date date, int hrs)
    {
            Date d = null;
            if( date != null) {
            		
            		//    1000 ms per sec * 60 sec per min * 60 min per hr
					d = new Date( date.getTime() + (long)hrs * (1000 * 60 * 60));                
            }
            return d;
    }

}

/*
 * Converts date strings between day-first ("es") and month-first ("en") text and GregorianCalendar
 * objects, and lists each day of a range as zero-padded text. setGregorianCalendarObject parses
 * the fixed-position text. getDaysBetweenDates walks a calendar forward one day at a time,
 * rebuilding each day's string with the get* helpers and concatenateZero. getDaysBetweenDates
 * moves forward the startDate object it is given, so callers should not reuse it afterwards.
 */
package mtemp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/* This class defines some methods to manage date, year, month and days 
 * and some conversions */
public class DateManager
{

   // This method gets the date (dd/mm/yyyy, "es" or "mm/dd/yyyy", "en") and
   // returns the object GregorianCalendar equivalent
   public GregorianCalendar setGregorianCalendarObject(String date, String lang) {
      // Expects two-digit fields at fixed positions, separators at indexes 2 and 5, and a
      // four-digit year at indexes 6 to 9. Any lang other than "en" or "es" leaves these empty, so
      // parseInt throws NumberFormatException.
      String day = "";
      String month = "";
      String year = "";
      if (lang.equals("en")) {
         day = date.substring(3, 5);
         month = date.substring(0, 2);
         year = date.substring(6, 10);
      }
      else if (lang.equals("es")) {
         day = date.substring(0, 2);
         month = date.substring(3, 5);
         year = date.substring(6, 10);
      }
      // Calendar months are zero-based, so month text "10" is stored as 9.
      GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
      return gc;
   }

   // Returns the days between both dates in dd/mm/yyyy format or "mm/dd/yyyy" format depending
   // of lang parameter ("es" or "en" respectively)
   public ArrayList getDaysBetweenDates(GregorianCalendar startDate,
      GregorianCalendar endDate, String lang)
   {
      // Both ends are included. Equal dates give one entry, and a start after the end also gives
      // only the start.
      ArrayList daysBetweenDates_array = new ArrayList();
      if (lang.equals("en")) {
         daysBetweenDates_array.add(concatenateZero(Integer.parseInt(getMonth(startDate)))+"/"+concatenateZero(Integer.parseInt(getDay(startDate)))+"/"+getYear(startDate));
      }
      else if (lang.equals("es")) {
         daysBetweenDates_array.add(concatenateZero(Integer.parseInt(getDay(startDate)))+"/"+concatenateZero(Integer.parseInt(getMonth(startDate)))+"/"+getYear(startDate));
      }
      // Each pass moves the caller's startDate one day forward, so a start that began before
      // endDate ends equal to it. With a lang other than "en" or "es" the list stays empty.
      while (startDate.compareTo(endDate) < 0) {
         startDate.add(GregorianCalendar.DATE, 1);
         if (lang.equals("en")) {
            daysBetweenDates_array.add(concatenateZero(Integer.parseInt(getMonth(startDate)))+"/"+concatenateZero(Integer.parseInt(getDay(startDate)))+"/"+getYear(startDate));
         }
         else if (lang.equals("es")) {
            daysBetweenDates_array.add(concatenateZero(Integer.parseInt(getDay(startDate)))+"/"+concatenateZero(Integer.parseInt(getMonth(startDate)))+"/"+getYear(startDate));
         }
      }
      return daysBetweenDates_array;
   }

   public String getDay(GregorianCalendar date) {
      return new Integer(date.get(Calendar.DAY_OF_MONTH)).toString();
   }

   public String getMonth(GregorianCalendar date) {
      // Adds 1 to undo Calendar's zero-based months, giving 1 to 12.
      return new Integer(date.get(Calendar.MONTH)+1).toString();
   }

   public String getYear(GregorianCalendar date) {
      return new Integer(date.get(Calendar.YEAR)).toString();
   }

   public int getDayInt(GregorianCalendar date) {
      int day = date.get(Calendar.DAY_OF_MONTH);
      return day;
   }

   public int getMonthInt(GregorianCalendar date) {
      int realMonth = date.get(Calendar.MONTH)+1;
      return realMonth;
   }

   public int getYearInt(GregorianCalendar date) {
      return date.get(Calendar.YEAR);
   }

   public String concatenateZero(int num) {
      String result = "";
      // Pads one-digit values so the dates keep the fixed positions that the parsers read: 7 gives
      // "07" and 12 stays "12".
      if (num < 10) {
         result = new StringBuffer("0").append(new Integer(num).toString()).toString();
      }
      else {
         result = new Integer(num).toString();
      }
      return result;
   }

}

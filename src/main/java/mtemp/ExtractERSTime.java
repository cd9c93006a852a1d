package mtemp;

/* This class can be used to extract the time of a ERS dataset in different formats
   from the filename */

public class ExtractERSTime {

	/* Returns an integer representation of the day of the ERS file */
	public static int getDay(String fileName) {
		return Integer.parseInt(fileName.substring(6,8));
	}
	
	/* Returns a String representation of the day of the ERS file */
	public static String getDayString(String fileName) {
		return fileName.substring(6,8);
	}
	
	/* Returns an integer representation of the month of the ERS file */
	public static int getMonth(String fileName) {
		return Integer.parseInt(fileName.substring(4,6));
	}
	
	/* Returns a String representation of the month of the ERS file */	
	public static String getMonthString(String fileName) {
		return fileName.substring(4,6);
	}
	
	/* Returns an integer representation of the year of the ERS file */
	public static int getYear(String fileName) {
		return Integer.parseInt(fileName.substring(0,4));
	}
	
	/* Returns a String representation of the year of the ERS file */
	public static String getYearString(String fileName) {
		return fileName.substring(0,4);
	}
	
	/* Returns an integer representation of the hour of the ERS file */
	public static int getHour(String fileName) {
		return Integer.parseInt(fileName.substring(9,11));
	}
	
	/* Returns a String representation of the hour of the ERS file */
	public static String getHourString(String fileName) {
		return fileName.substring(9,11);
	}
	
	/* Returns an integer representation of the minutes of the ERS file */
	public static int getMinutes(String fileName) {
		return Integer.parseInt(fileName.substring(11,13));
	}
	
	/* Returns a String representation of the minutes of the ERS file */
	public static String getMinutesString(String fileName) {
		return fileName.substring(11,13);
	}
	
	/* Returns an integer representation of the hours and minutes of the ERS file */
	public static int getHoursMinutes(String fileName) {
		return Integer.parseInt(fileName.substring(9,13));
	}

	/* Returns a String representation of the hours and minutes of the ERS file */
	public static String getHoursMinutesString(String fileName) {
		return fileName.substring(9,13);
	}

	
}

/*
 * Reads a properties file, then loads two grid coordinate lists and a list of points with time
 * ranges. For each point it matches the point to grid values and indexes through ERSUtils, and
 * asks ERSUtils for a mean temperature over the range. It writes one row per point to a dated
 * output file and echoes the rows to the console. Five parallel lists keep each point's fields at
 * the same index, and every later step depends on them staying the same length.
 */
package mtemp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * ersutils
 * Output file with Lat, Lon of the closer grid pixel and the mean MCSST (Multi-Channel Sea Surface Temperature) for each POI and period of time 
 */

public class Start {

			 
/* 
 * Usage:
 * java -jar mtemp.jar path_properties_file
 * 
 * Output:
 * <outputFile><date>_mtemp.out
 * 
 */


	public static void main(String[] args) {
		
		
		
		// Parallel lists: element i of each list belongs to the same line of the configuration
		// file.
		ArrayList userid_array = new ArrayList ();
		ArrayList lat_array = new ArrayList ();
		ArrayList lon_array = new ArrayList ();
		ArrayList from_array = new ArrayList ();
		ArrayList to_array = new ArrayList ();
		
		ERSUtils ersutils = new ERSUtils();
		
		
		
		ArrayList latList = null;
		ArrayList lonList = null;
		
		String confFile = "";
		String URLlat= "";
		String URLlon= "";
		String threddsRoot = "";
		
		Properties properties = new Properties();
		String logFile = "";
		String outputFile = "";
		
	
		Now now = new Now();
		
		
		
		// Any argument count other than one skips all work and prints the usage text.
		if (args.length == 1){
		
				
		// Properties of mtemp
		try {
						
			// get the properties path file
			String propertiesPath = args[0];
			
		    FileInputStream propertiesStream = new FileInputStream(propertiesPath);
		    properties.load(propertiesStream);
		    propertiesStream.close();
		    
		    // Keys missing from the file come back as null, not as the empty defaults set above.
		    logFile = properties.getProperty("logFile");
		    confFile = properties.getProperty("confFile");
		    URLlat = properties.getProperty("URLlat");
		    URLlon = properties.getProperty("URLlon");
		    threddsRoot = properties.getProperty("threddsRoot");
		    outputFile = properties.getProperty("outputFile");
		    
		    
		} catch (IOException e) {
		    
		     // A missing or unreadable properties file ends the run before any output file is
		     // created.
		     System.out.println("Properties file not found!");
		     System.out.println("mtemp v.0.1 - by Alex Marin-Soler (Example Lab, apr-2007)");
		     return;
		   
		}
		
		
		// Both lists must be loaded before the main loop, which looks up every point against them.
		latList = ersutils.copyFileToList(URLlat); // grid latitudes
		lonList = ersutils.copyFileToList(URLlon); // grid longitudes
		
		

		// read the local configuration file poi.conf 
		try (BufferedReader br = new BufferedReader(new FileReader(confFile))) {
		    String line = null;
		    // j counts the tokens taken from the current line and is capped at five, so any extra
		    // tokens are ignored.
		    int j = 0;
		    while ((line = br.readLine()) != null) {

		    	StringTokenizer st = new StringTokenizer(line, " ");
				    while (st.hasMoreTokens() && j < 5) {
				    
					    if (j == 0) userid_array.add(new String (st.nextToken()));
					    if (j == 1) lat_array.add(new Float (st.nextToken()));
					    if (j == 2) lon_array.add(new Float (st.nextToken()));
					    if (j == 3) from_array.add(st.nextToken());
					    if (j == 4) to_array.add(st.nextToken());
						    
					j++;
					}
			    	// For example, "A 41.2 2.1 x" fills userid, lat, lon and from but not to, so
			    	// the trims below remove those four entries.
			    	j = 0;	
			    	// A line with fewer than five tokens adds no row.
			    	userid_array.subList(to_array.size(), userid_array.size()).clear();
			    	lat_array.subList(to_array.size(), lat_array.size()).clear();
			    	lon_array.subList(to_array.size(), lon_array.size()).clear();
			    	from_array.subList(to_array.size(), from_array.size()).clear();
				}
		    
		} catch(Exception e) {
			// drop the userid and lat already taken from the line that failed
			userid_array.subList(lon_array.size(), userid_array.size()).clear();
			// If "A abc" fails while parsing lat, only userid was added and lon_array is shorter,
			// so that entry is trimmed. Reading stops there, but rows from earlier lines are kept.
			// A missing file also ends up here, leaving zero rows.
			lat_array.subList(lon_array.size(), lat_array.size()).clear();
			System.out.println("Error reading poi.conf file.");
			System.out.println("mtemp v.0.1 - by Alex Marin-Soler (Example Lab, apr-2007)");
		}
		
		String nowDate = now.nowPrecisionDateTrim();
		String logFileName = logFile + nowDate + "_mtemp.log";
		
		// Rows hold, in order: userid, grid lat, grid lon, from, to and mean. With zero points the
		// array is empty, and only the header is written.
		String[][] output = new String[6][userid_array.size()]; 
		
		
		// MAIN LOOP
		for (int i = 0; i < userid_array.size(); i++){
			float correctLat = ersutils.getCloserLatLon(
																			latList,
																			Float.parseFloat(lat_array.get(i).toString()));
																			
			float correctLon = ersutils.getCloserLatLon(
																			lonList,
																			Float.parseFloat(lon_array.get(i).toString()));
			
			// The same method gives the column index when it is passed the longitude list.
			int row = ersutils.whichRow(latList, correctLat);
			
			int col = ersutils.whichRow(lonList, correctLon);
			
	
			String from = from_array.get(i).toString();
			String to = to_array.get(i).toString();

			// The log file name shares the run's date stamp with the output file, so both come
			// from the same run.
			String meanTemperature = ersutils.getMeanMCSST(logFileName, userid_array.get(i).toString(), threddsRoot, from, to, row, col);

			
			// save existing data to memory array
			output[0][i] = userid_array.get(i).toString();
			output[1][i] = new Float(correctLat).toString();
			output[2][i] = new Float(correctLon).toString();
			output[3][i] = from;
			output[4][i] = to;
			output[5][i] = meanTemperature;
			
			

		}
		
		// write into the output file
		try {
			// The writer opens in append mode, so a second run with the same date stamp adds
			// another header and its rows to the existing file.
			BufferedWriter out = new BufferedWriter(new FileWriter(outputFile + nowDate + "_mtemp.out", true));
			
			out.write("code lat lon from to mean_temp\n");
			
			for (int j = 0; j < userid_array.size(); j++) {
			
				out.write(
					output[0][j] + " " +
					output[1][j] + " " +
					output[2][j] + " " +
					output[3][j] + " " +
					output[4][j] + " " +
					output[5][j] + " " + "\n");

			}
			
			 out.close();
		} catch (IOException ioe){
			System.out.println("Error writing " + outputFile);
			ioe.printStackTrace();
		}		
			
			
	
		
		// print output to screen
		System.out.println("\nResults:");	
		// The console output repeats the file rows without the header and without the trailing
		// space.
		for (int j = 0; j < userid_array.size(); j++){
			System.out.println(
					output[0][j] + " " +
					output[1][j] + " " +
					output[2][j] + " " +
					output[3][j] + " " +
					output[4][j] + " " +
					output[5][j]
					);
			
				}	
			
		System.out.println("\n-----------------------------------------------");
		System.out.println("\nEnd!");
	}

				else {
				System.out.println("");
				System.out.println("mtemp v.0.1 - by Alex Marin (Example Lab, apr-2007)");
				System.out.println("");
				System.out.println("Usage: ");
				System.out.println("java -jar mtemp.jar properties_file_path");						
				}    
  
}		   // end of main()
}  // end of Start.java

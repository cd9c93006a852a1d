/*
 * Computes a mean sea surface temperature in degC for one grid cell over a range of days, read
 * from a THREDDS server. getMeanMCSST turns the day-first range into daily strings through
 * DateManager and maps each one to a catalog dataset ID with dateToDatasetID. It then reads every
 * file listed under that ID over OPeNDAP and averages the cell with its valid 3x3 neighbours,
 * first per file, then per day, then over all days. It logs each step through LogManager.
 * copyFileToList, whichRow and getCloserLatLon are separate helpers for reading a one-column text
 * list and matching coordinates against it.
 */
package mtemp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import thredds.catalog.InvAccess;
import thredds.catalog.InvCatalogFactory;
import thredds.catalog.InvCatalogImpl;
import thredds.catalog.InvDataset;

import ucar.ma2.Array;
import ucar.ma2.Index;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.thredds.ThreddsDataFactory;

/*
 * GOAL: EVALUATE THE MEAN TEMPERATURE (degC) OF A SPECIFIED POINT
 * FROM ALL ERS ORBITAL FILES ONTO INDICATED PERIOD BY A ROW AND COLUMN,
 * TAKING INTO ACCOUNT THE 3x3 WINDOW AROUND THE SPECIFIED ROW/COLUMN.
 *
 * ERS mtemp utilities class
 */

public class ERSUtils {
    //This method converts a flat file with one column (Strings) to ArrayList format
    public ArrayList copyFileToList(String urlFile) {

       // Any exception is printed and swallowed. The caller gets the lines read before the
       // failure, or an empty list if the URL could not be opened.
       ArrayList fileList = new ArrayList();

       try
       {
          BufferedReader br = new BufferedReader( new InputStreamReader( new URL(urlFile).openStream() ) );
          String line = null;

          while ((line = br.readLine()) != null)
          {
            fileList.add(line);
          }
          br.close();
       }
       catch (Exception e)
       {
          e.printStackTrace();
       }

       return fileList;

    }

    /*returns the row number of a specified coordinate */
    public int whichRow(ArrayList input_array, float coordToSearch) {

      // The loop does not stop at the first hit, so it returns the index of the last matching
      // entry, or -1 when nothing matches.
      int len_input_array = input_array.size();
      int row = -1;

      for (int i=0; i<len_input_array; i++) {
         // Matches by the float's string form, so an entry "41.5" matches coordToSearch 41.5f but
         // "41.50" does not.
         if (input_array.get(i).toString().equals(new Float(coordToSearch).toString())) {
            row = i;
         }
      }

      return row;

   }

   /* Function "dateToDatasetID" gets a date checking the language (lang) of the date
    * and format and convert it into a THREDDS-parsable time dataset ID,
    * for example, "ers/2004/10-Oct/15" */
    public String dateToDatasetID(String date, String lang) {
         // Uses the same fixed positions as DateManager.setGregorianCalendarObject. Day-first text
         // with day 15, month 10 and year 2004 gives "ers/2004/10-Oct/15".
         String day = "";
         String month = "";
         String year = "";
         String output = "";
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

      // Any month text outside "01" to "12" is passed through unchanged into the ID.
      if (month.equals("01"))
         month = "01-Jan";
      else if (month.equals("02"))
         month = "02-Feb";
      else if (month.equals("03"))
         month = "03-Mar";
      else if (month.equals("04"))
         month = "04-Apr";
      else if (month.equals("05"))
         month = "05-May";
      else if (month.equals("06"))
         month = "06-Jun";
      else if (month.equals("07"))
         month = "07-Jul";
      else if (month.equals("08"))
         month = "08-Aug";
      else if (month.equals("09"))
         month = "09-Sep";
      else if (month.equals("10"))
         month = "10-Oct";
      else if (month.equals("11"))
         month = "11-Nov";
      else if (month.equals("12"))
         month = "12-Dec";

      output = new StringBuffer("ers/").append(year).append("/").append(month).append("/").append(day).toString();

      return output;

   }


   /* Returns the coordinate of coordArray closest to coord */
   public float getCloserLatLon(ArrayList coordArray, float coord) {
      // An empty list returns 0.
      float oldDiff = 0;
      float newDiff = 0;
      float targetCoord = 0;

      for (int i=0; i<coordArray.size(); i++) {

         float actualCoord = Float.parseFloat(coordArray.get(i).toString());

         if (i == 0) {
            oldDiff = Math.abs(actualCoord - coord);
            targetCoord = actualCoord;
         }
         else if (i != 0) {
            newDiff = Math.abs(actualCoord - coord);
            // Strict less-than keeps the earlier entry on ties. With entries 1.0 and 3.0 and coord
            // 2.0, 1.0 is returned.
            if (newDiff < oldDiff) {
               oldDiff = newDiff;
               targetCoord = actualCoord;
            }
         }
      }

      return targetCoord;
   }


   /* Method getMeanMCSST returns the mean mcsst value at (row, col)
    * between two dates from the specified THREDDS server (threddsRoot)
    * in degC */

   public String getMeanMCSST(String logFile, String coordCode, String threddsRoot,
      String from, String to, int row, int col) {

      // Both dates are parsed as day-first ("es"), so from and to must be dd/mm/yyyy. If parsing
      // throws, the outer catch leaves the totals empty and the result is NaN.
      float meanTemperature = -1;
      ArrayList meanTemperature_array = new ArrayList();
      ArrayList totalMeanTemperature_array = new ArrayList();

      try {
      // buff is created once before the loop, so the text written by catalog.check accumulates
      // across dates.
      StringBuilder buff = new StringBuilder();
      ThreddsDataFactory tdf = new ThreddsDataFactory();
      DateManager dm = new DateManager();
      GregorianCalendar date1 = dm.setGregorianCalendarObject(from, "es");
         GregorianCalendar date2 = dm.setGregorianCalendarObject(to, "es");
      ArrayList daysBetweenDates_array = dm.getDaysBetweenDates(date1, date2, "es");

      System.out.println("Coord. code "+coordCode+", row="+row+" and col="+col+" (start row & col = 0)");

         // Each saveToLogFile call opens and appends to logFile. "msg" writes the text and
         // "newline" writes a line break.
         LogManager.saveToLogFile(logFile, new StringBuffer("Coord. code ").append(coordCode).append(", row=").append(row).append(" and col=").append(col).append(" (start row & col = 0)").toString(), "msg");
         LogManager.saveToLogFile(logFile, "", "newline");

      for (int i=0; i<daysBetweenDates_array.size(); i++) {
         // A date that fails to read is left out, and the following dates go on.
         try {
         meanTemperature_array.clear();
            String newDatasetID = dateToDatasetID(daysBetweenDates_array.get(i).toString(), "es");
         System.out.println("\nProcessing "+daysBetweenDates_array.get(i).toString()+" datasets:");

            LogManager.saveToLogFile(logFile, new StringBuffer("\nProcessing ").append(daysBetweenDates_array.get(i).toString()).append(" datasets:").toString(), "msg");
            LogManager.saveToLogFile(logFile, "", "newline");

         // With ID "ers/2004/10-Oct/15", the catalog is read from threddsRoot +
         // "/catalog/ers/2004/10-Oct/15/catalog.xml". Each file is opened at threddsRoot +
         // "/dodsC/" plus its access URL path.
         String catalogPath =
            new StringBuffer(String.valueOf(threddsRoot)).append("/catalog/").append(newDatasetID).append("/catalog.xml").toString();
         String dodsPath =
            new StringBuffer(String.valueOf(threddsRoot)).append("/dodsC/").toString();

         InvCatalogFactory catFactory = InvCatalogFactory.getDefaultFactory(false);

         InvCatalogImpl catalog = catFactory.readXML(catalogPath );
         boolean isValid = catalog.check( buff, false);

         if (!isValid) {
            System.out.println("Catalog validate failed: "+catalogPath+" = \n<"+buff.toString()+">");
            System.out.println("ctemp v.0.1 - by Alex Sample (Example Lab, apr-2007)");
         } else {
               // The catalog is searched for a dataset whose ID equals the date ID. Its child
               // datasets are the individual files for that day.
               InvDataset dscan = catalog.findDatasetByID(newDatasetID);

               if (dscan != null) {

               List dss = dscan.getDatasets();

                  for (int j=0; j<dss.size(); j++) {

                     InvDataset ds = (InvDataset) dss.get(j);
                     // The dataset factory picks one of the dataset's access methods, and its URL
                     // path is appended to the OPeNDAP base.
                     InvAccess access = tdf.chooseDatasetAccess(ds.getAccess());
                  String filePath = new StringBuffer(dodsPath).append(access.getUrlPath()).toString();
               NetcdfFile ncfile = NetcdfDataset.openFile(filePath, null);
                  Variable mcsst_var = ncfile.findVariable("mcsst");
               Array mcsst_array = mcsst_var.read();

               Index ima = mcsst_array.getIndex();
                     // Reads the centre pixel at time index 0 of the row and column as a signed
                     // byte. Values -128 and -1 mark missing data and are skipped.
                     float newPixelValue = mcsst_array.getByte(ima.set(0,row,col));

                     if ((newPixelValue != -128) & (newPixelValue != -1)) {

                     int offset = 0;
                     // Adding 256 reads the negative signed bytes as unsigned 128 to 255 before
                     // scaling. Byte -56 becomes 200, giving 10 + 0.1 * 200 = 30.0 degC, and byte
                     // 50 gives 15.0 degC.
                     if (newPixelValue < 0) {
                        offset = 256;
                     }
                        newPixelValue = 10 + 0.1f*(offset + newPixelValue);

                        // Collects only the valid neighbours, so the count used in the mean runs
                        // from 0 to 8.
                        ArrayList window_array = new ArrayList();

                        //Skip "no data" values (-128 and -1) around it
                        float a1 = mcsst_array.getByte(ima.set(0,row-1,col-1));
                        if ((a1 != -128) & (a1 != -1)) {
                           offset = 0;
                           if (a1 < 0) offset = 256;
                           a1 = 10 + 0.1f*(offset + a1);
                           window_array.add(new Float(a1));
                        }

                        float a2 = mcsst_array.getByte(ima.set(0,row-1,col));
                        if ((a2 != -128) & (a2 != -1)) {
                           offset = 0;
                           if (a2 < 0) offset = 256;
                           a2 = 10 + 0.1f*(offset + a2);
                           window_array.add(new Float(a2));
                        }

                        float a3 = mcsst_array.getByte(ima.set(0,row-1,col+1));
                        if ((a3 != -128) & (a3 != -1)) {
                           offset = 0;
                           if (a3 < 0) offset = 256;
                           a3 = 10 + 0.1f*(offset + a3);
                           window_array.add(new Float(a3));
                        }

                        float b1 = mcsst_array.getByte(ima.set(0,row,col-1));
                        if ((b1 != -128) & (b1 != -1)) {
                           offset = 0;
                           if (b1 < 0) offset = 256;
                           b1 = 10 + 0.1f*(offset + b1);
                           window_array.add(new Float(b1));
                        }

                        float b2 = mcsst_array.getByte(ima.set(0,row,col+1));
                        if ((b2 != -128) & (b2 != -1)) {
                           offset = 0;
                           if (b2 < 0) offset = 256;
                           b2 = 10 + 0.1f*(offset + b2);
                           window_array.add(new Float(b2));
                        }

                        float c1 = mcsst_array.getByte(ima.set(0,row+1,col-1));
                        if ((c1 != -128) & (c1 != -1)) {
                           offset = 0;
                           if (c1 < 0) offset = 256;
                           c1 = 10 + 0.1f*(offset + c1);
                           window_array.add(new Float(c1));
                        }

                        float c2 = mcsst_array.getByte(ima.set(0,row+1,col));
                        if ((c2 != -128) & (c2 != -1)) {
                           offset = 0;
                           if (c2 < 0) offset = 256;
                           c2 = 10 + 0.1f*(offset + c2);
                           window_array.add(new Float(c2));
                        }

                        float c3 = mcsst_array.getByte(ima.set(0,row+1,col+1));
                        if ((c3 != -128) & (c3 != -1)) {
                           offset = 0;
                           if (c3 < 0) offset = 256;
                           c3 = 10 + 0.1f*(offset + c3);
                           window_array.add(new Float(c3));
                        }

                        float sumWindowArray = 0;

                        //Sum with a 3x3 window around the specified point:
                        for (int m=0; m<window_array.size(); m++) {
                           sumWindowArray += Float.parseFloat(window_array.get(m).toString());
                        }

                        // The centre counts once alongside each valid neighbour. A centre of 15.0
                        // with valid neighbours 14.0 and 16.0 gives (15 + 30) / 3 = 15.0.
                        meanTemperature = (newPixelValue+sumWindowArray)/(1+window_array.size());

                        System.out.println("Location "+ncfile.getLocation()+", mean temperature (3x3 window): "+meanTemperature+" degC");

                  	  	  	  	  	      LogManager.saveToLogFile(logFile, new StringBuffer("Location  ").append(ncfile.getLocation()).append(", mean temperature (3x3 window): ").append(meanTemperature).append(" degC").toString(), "msg");
                                       LogManager.saveToLogFile(logFile, "", "newline");

                     // Only files whose centre pixel is valid add an entry. A file with a missing
                     // centre is logged as NODATA and left out of the day's mean.
                     meanTemperature_array.add(new Float(meanTemperature));

               }
               else
                  {
                        System.out.println("Location "+ncfile.getLocation()+", mean temperature (3x3 window): NODATA");
                        LogManager.saveToLogFile(logFile, new StringBuffer("Location ").append(ncfile.getLocation()).append(", mean temperature (3x3 window): NODATA").toString(), "msg");
                                          LogManager.saveToLogFile(logFile, "", "newline");
                  }
                  ncfile.close();
               }

                  // meanTemperature_array is cleared for each date, so this averages this date's
                  // files. If none had valid data, it is 0/0 and gives NaN, which the total leaves out.
                  float sumMeanTemperature = 0;

                  for (int k=0; k<meanTemperature_array.size(); k++) {
                     sumMeanTemperature += Float.parseFloat(meanTemperature_array.get(k).toString());
                  }


         System.out.println("Mean temperature for all previous datasets on "+daysBetweenDates_array.get(i).toString()+": "+(sumMeanTemperature/(meanTemperature_array.size()))+" degC");
                              LogManager.saveToLogFile(logFile, new StringBuffer("Mean temperature for all previous datasets on ").append(daysBetweenDates_array.get(i).toString()).append(": ").append((sumMeanTemperature/(meanTemperature_array.size()))).append(" degC").toString(), "msg");
                              LogManager.saveToLogFile(logFile, "", "newline");

                  // One entry per date whose catalog dataset was found and had valid data.
                  if (meanTemperature_array.size() > 0)
                  totalMeanTemperature_array.add(new Float(sumMeanTemperature/(meanTemperature_array.size())));

            }
            else {
               System.out.println("Dataset "+newDatasetID+" can be finded. Skipping to following date...");
                        LogManager.saveToLogFile(logFile, new StringBuffer("Dataset ").append(newDatasetID).append(" can be finded. Skipping to following date...").toString(), "msg");
                                                                              LogManager.saveToLogFile(logFile, "", "newline");
            }
         }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      } catch (Exception e) {
         e.printStackTrace();
      }

      // The overall mean averages the per-day means, so a day with many files counts the same as a
      // day with one.
      float sumTotalMeanTemperature = 0;

         for (int n=0; n<totalMeanTemperature_array.size(); n++) {
            sumTotalMeanTemperature += Float.parseFloat(totalMeanTemperature_array.get(n).toString());
         }

// If no day contributed, this is 0/0 and gives NaN.
float result = (sumTotalMeanTemperature/(totalMeanTemperature_array.size()));
         // Rounds to one decimal place using the default locale's formatting.
         NumberFormat formatter = (new DecimalFormat("#.#"));
         String strResult = formatter.format(result);

      System.out.println("\nTotal mean temperature (all datasets and all dates): "+strResult+" degC");
      System.out.println("-----------------------------------------------");

               LogManager.saveToLogFile(logFile, new StringBuffer("\nTotal mean temperature (all datasets and all dates): ").append(strResult).append(" degC").toString(), "msg");
               LogManager.saveToLogFile(logFile, "", "newline");
               LogManager.saveToLogFile(logFile, "-----------------------------------------------", "msg");
                              LogManager.saveToLogFile(logFile, "", "newline");

      // Some locales format the decimal separator as a comma, so it is replaced to always return a
      // dot.
      return strResult.replace(",", ".");


   }



}

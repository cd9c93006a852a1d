package mtemp;

import java.text.SimpleDateFormat;
import java.util.Date;

/*This class gets the current system time as *String* */
public class Now {

   /* Get date (day/month/year) from system. Cat format is dd/MM/yyyy,
      English is MM/dd/yyyy */
   public String nowDate(String format) {

      String now = "";

      // Any format other than "en" or "cat" returns an empty string.
      if (format.equals("en")) {
         SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
         now = sdf.format(new Date());
      } else if (format.equals("cat")) {
         SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
         now = sdf.format(new Date());
      }

      return now;

   }

   /* Get precision date (day/month/year - hour:min:sec) from system.
   * Es format is dd/MM/yyyy, English is MM/dd/yyyy */
   public String nowPrecisionDate(String format) {

      String now = "";

      if (format.equals("en")) {
         SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy -HH:mm:ss");
         now = sdf.format(new Date());
      } else if (format.equals("es")) {
         SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
         now = sdf.format(new Date());
      }

      return now;

   }

   /* Gets the current date and time as yyyyMMddkkmmss, with hours from 1 to 24.
    */
   public String nowPrecisionDateTrim() {

      String now = "";
      // kk runs 1-24, so 00:30:15 on 15 Oct 2004 gives "20041015243015".
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
      now = sdf.format(new Date());
      return now;

   }
}

package mtemp;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/* mtemp log files manager. */
public class LogManager {

  static Now now = new Now();

  /* Appends to the log file a newline, the current date or the body,
     depending on mode ("newline", "date" or "msg").
  */
  public static void saveToLogFile(String pathLogFile, String body, String mode) {

    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter(pathLogFile, true));

      if (mode.equals("newline")) {
         out.write("\n");
      } else if (mode.equals("date")) {
         out.write("["+now.nowPrecisionDate("es")+"] - ");
      } else if (mode.equals("msg")) {
         out.write(body);
      }

      out.close();
    }
    catch (IOException ioe)
    {
      System.out.println("test");
      System.out.println("<ERROR> Cannot write to log file!");
      System.out.println("Details: \n");
      ioe.printStackTrace();
    }

  }

}

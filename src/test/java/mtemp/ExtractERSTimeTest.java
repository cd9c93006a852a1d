/*
 * Checks that the year, month, day, hour and minutes are all read from a yyyyMMdd_HHmm file name.
 */
package mtemp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExtractERSTimeTest {

   @Test
   public void timeFromFileName() {
      String name = "20041015_0930.nc";
      assertEquals(2004, ExtractERSTime.getYear(name));
      // The month and the hour-minute pair come back as text, the others as numbers.
      assertEquals("10", ExtractERSTime.getMonthString(name));
      assertEquals(15, ExtractERSTime.getDay(name));
      assertEquals(9, ExtractERSTime.getHour(name));
      assertEquals(30, ExtractERSTime.getMinutes(name));
      assertEquals("0930", ExtractERSTime.getHoursMinutesString(name));
   }
}

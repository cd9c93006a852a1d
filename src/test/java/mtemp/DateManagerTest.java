/*
 * Checks DateManager's listing of the days between two dates and its parsing of date strings, in
 * the day-first "es" order and the month-first "en" order.
 */
package mtemp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateManagerTest {

   DateManager dm = new DateManager();

   @Test
   public void daysBetweenDatesAcrossAMonthEnd() {
      // GregorianCalendar counts months from 0, so 9 is October; both end dates are included,
      // which gives four days across the month end.
      assertEquals(Arrays.asList("30/10/2004", "31/10/2004", "01/11/2004", "02/11/2004"),
         dm.getDaysBetweenDates(new GregorianCalendar(2004, 9, 30), new GregorianCalendar(2004, 10, 2), "es"));
      assertEquals(Arrays.asList("10/31/2004", "11/01/2004"),
         dm.getDaysBetweenDates(new GregorianCalendar(2004, 9, 31), new GregorianCalendar(2004, 10, 1), "en"));
   }

   @Test
   public void readsBothOrders() {
      assertEquals(new GregorianCalendar(2004, 9, 5), dm.setGregorianCalendarObject("05/10/2004", "es"));
      assertEquals(new GregorianCalendar(2004, 9, 5), dm.setGregorianCalendarObject("10/05/2004", "en"));
   }
}

/*
 * Checks Now's date strings against SimpleDateFormat for today, and which format codes give an
 * empty string.
 */
package mtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class NowTest {

   Now now = new Now();

   @Test
   public void knownAndUnknownFormats() {
      assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), now.nowDate("en"));
      assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), now.nowDate("cat"));
      // nowDate handles "en" and "cat" only.
      assertEquals("", now.nowDate("es"));
      String en = now.nowPrecisionDate("en");
      // The "en" form has no space after the dash, unlike "es".
      assertTrue(en, en.matches("\\d\\d/\\d\\d/\\d{4} -\\d\\d:\\d\\d:\\d\\d") && en.startsWith(now.nowDate("en")));
      String es = now.nowPrecisionDate("es");
      assertTrue(es, es.matches("\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d") && es.startsWith(now.nowDate("cat")));
      // nowPrecisionDate handles "en" and "es" only.
      assertEquals("", now.nowPrecisionDate("cat"));
      assertTrue(now.nowPrecisionDateTrim().matches("\\d{14}"));
   }
}

/*
 * Checks dataset IDs built from date strings and nearest-value lookups on a grid of coordinate
 * strings.
 */
package mtemp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ERSUtilsTest {

   ERSUtils ersutils = new ERSUtils();

   @Test
   public void dateToDatasetIDInBothOrders() {
      assertEquals("ers/2004/10-Oct/05", ersutils.dateToDatasetID("05/10/2004", "es"));
      assertEquals("ers/2004/01-Jan/05", ersutils.dateToDatasetID("01/05/2004", "en"));
   }

   @Test
   public void nearestGridValueAndItsRow() {
      ArrayList grid = new ArrayList(Arrays.asList("-1.0", "-0.5", "0.0", "0.5", "1.0"));
      // -0.3 is 0.2 from -0.5 and 0.3 from 0.0, so -0.5 is nearest; it sits at row 1.
      float lon = ersutils.getCloserLatLon(grid, -0.3f);
      assertEquals(-0.5f, lon, 0f);
      assertEquals(1, ersutils.whichRow(grid, lon));
      // 7 lies beyond the grid, so the last value, 1.0 at row 4, is nearest.
      assertEquals(4, ersutils.whichRow(grid, ersutils.getCloserLatLon(grid, 7f)));
      // 0.3 is not itself a grid value, so whichRow gives -1.
      assertEquals(-1, ersutils.whichRow(grid, 0.3f));
   }
}

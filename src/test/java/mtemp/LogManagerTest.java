/*
 * Checks that saveToLogFile calls in the "date", "msg" and "newline" modes together write one
 * line: a bracketed timestamp, the message and a newline.
 */
package mtemp;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogManagerTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void appendsDateMessageAndNewline() throws Exception {
      String log = new File(tmp.getRoot(), "x_mtemp.log").getPath();
      LogManager.saveToLogFile(log, "", "date");
      LogManager.saveToLogFile(log, "Coord. code p1", "msg");
      LogManager.saveToLogFile(log, "", "newline");
      String text = new String(Files.readAllBytes(new File(log).toPath()), "UTF-8");
      // The whole file must match, so any extra text written by the three calls fails the test.
      assertTrue(text, text.matches("\\[\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d\\] - Coord\\. code p1\n"));
   }
}

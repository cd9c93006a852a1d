package mtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* Runs mtemp as its users do, against the THREDDS stand-in serving stubs/data, with two more days:
 * the 13th a file that is not netCDF, the 14th a copy of 20041015_2130.nc. */
public class StartTest {

   static Process server;
   static int port;

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @ClassRule
   public static TemporaryFolder data = new TemporaryFolder();

   @BeforeClass
   public static void startServer() throws Exception {
      ServerSocket free = new ServerSocket(0);
      port = free.getLocalPort();
      free.close();
      Path stubs = Paths.get("stubs/data");
      Path root = data.getRoot().toPath();
      Path days = root.resolve("ers/2004/10-Oct");
      for (Object f : Files.walk(stubs).skip(1).toArray()) {
         Files.copy((Path) f, root.resolve(stubs.relativize((Path) f).toString()));
      }
      Files.write(Files.createDirectories(days.resolve("13")).resolve("20041013_0000.nc"), "not netCDF".getBytes("UTF-8"));
      Files.copy(days.resolve("15/20041015_2130.nc"), Files.createDirectories(days.resolve("14")).resolve("20041014_2130.nc"));
      server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
         "stubs/ThreddsServer.java", root.toString(), String.valueOf(port)).redirectErrorStream(true).start();
      // it prints one line once it serves
      new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
   }

   @AfterClass
   public static void stopServer() {
      server.destroy();
   }

   /* Writes poi.conf and the properties into the temporary folder, returns the properties path */
   String settings(String poi) throws Exception {
      File dir = tmp.getRoot();
      Files.write(new File(dir, "poi.conf").toPath(), poi.getBytes("UTF-8"));
      String root = "http://localhost:" + port + "/thredds";
      String props = "logFile=" + dir + "/\noutputFile=" + dir + "/\nconfFile=" + dir + "/poi.conf\n"
         + "URLlat=" + root + "/fileServer/lat.txt\nURLlon=" + root + "/fileServer/lon.txt\nthreddsRoot=" + root + "\n";
      Files.write(new File(dir, "mtemp.properties").toPath(), props.getBytes("UTF-8"));
      return dir + "/mtemp.properties";
   }

   /* Runs Start on poi, returns the .out lines */
   List runMtemp(String poi) throws Exception {
      Start.main(new String[] {settings(poi)});
      File dir = tmp.getRoot();
      File[] out = dir.listFiles((d, name) -> name.endsWith("_mtemp.out"));
      assertEquals(1, out.length);
      assertEquals(1, dir.listFiles((d, name) -> name.endsWith("_mtemp.log")).length);
      return Files.readAllLines(out[0].toPath());
   }

   @Test
   public void meanTemperatureOfEachPoi() throws Exception {
      List lines = runMtemp("p1 40.6 0.4 15/10/2004 16/10/2004\np2 41.4 -0.4 15/10/2004 15/10/2004\n"
         + "p3 41.0 0.0 16/10/2004 17/10/2004\n");
      assertEquals("code lat lon from to mean_temp", lines.get(0));
      // p1, row 1 col 3. A byte b is 10 + 0.1*b degC, 100 gives 20.0.
      // 15th, 0930: centre 110 (21.0), 7 neighbours 100, -1 left out: (21 + 7*20)/8 = 20.125
      //       2130: centre -56 (200, 30.0), 8 neighbours 100: (30 + 8*20)/9 = 21.111
      // 16th, 1000: centre 100, 7 neighbours 100, -128 left out: (20 + 7*20)/8 = 20.0
      // days: (20.125 + 21.111)/2 = 20.618 and 20.0, total (20.618 + 20.0)/2 = 20.309
      assertEquals("p1 40.5 0.5 15/10/2004 16/10/2004 20.3 ", lines.get(1));
      // p2, row 3 col 1. 0930: centre 100, 7 neighbours 100, one 90 (19.0): (20 + 7*20 + 19)/9 = 19.889
      // 2130: centre -128, no data
      assertEquals("p2 41.5 -0.5 15/10/2004 15/10/2004 19.9 ", lines.get(2));
      // p3, row 2 col 2. 16th: one neighbour -56 (30.0): (20 + 7*20 + 30)/9 = 21.111; the 17th has no folder
      assertEquals("p3 41.0 0.0 16/10/2004 17/10/2004 21.1 ", lines.get(3));
      assertEquals(4, lines.size());
   }

   @Test
   public void poiConfMistakesKeepTheEarlierRows() throws Exception {
      // a sixth token is ignored; a line of four tokens is left out; a lon that is not a number
      // ends reading at its line
      List lines = runMtemp("p2 41.4 -0.4 15/10/2004 15/10/2004\np1 40.6 0.4 15/10/2004 16/10/2004 extra\n"
         + "p8 41.0 0.0 15/10/2004\np9 41.0 east 15/10/2004 15/10/2004\np3 41.0 0.0 16/10/2004 17/10/2004\n");
      assertEquals(3, lines.size());
      assertEquals("p2 41.5 -0.5 15/10/2004 15/10/2004 19.9 ", lines.get(1));
      assertEquals("p1 40.5 0.5 15/10/2004 16/10/2004 20.3 ", lines.get(2));
   }

   @Test
   public void daysThatFailOrHaveNoDataAreLeftOut() throws Exception {
      // the 13th fails to open, the 14th has no data at p2's centre; the 15th still counts
      List lines = runMtemp("p2 41.4 -0.4 13/10/2004 15/10/2004\n");
      assertEquals("p2 41.5 -0.5 13/10/2004 15/10/2004 19.9 ", lines.get(1));
   }

   @Test
   public void otherArgumentCountsPrintTheUsage() throws Exception {
      String props = settings("p2 41.4 -0.4 15/10/2004 15/10/2004\n");
      PrintStream stdout = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try {
         Start.main(new String[0]);
         Start.main(new String[] {props, "more"});
      } finally {
         System.setOut(stdout);
      }
      String usage = "Usage: " + System.lineSeparator() + "java -jar mtemp.jar properties_file_path" + System.lineSeparator();
      String text = printed.toString();
      assertTrue(text, text.indexOf(usage) >= 0 && text.indexOf(usage) != text.lastIndexOf(usage));
      assertEquals(2, tmp.getRoot().list().length);
   }
}

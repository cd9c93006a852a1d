/*
 * Stand-in for a THREDDS data server, so that mtemp can be run and tested here: no THREDDS server
 * can be had on this machine. It is not part of mtemp. It serves the files of DATA_FOLDER under
 * /thredds, computed from the folder on each request:
 *   GET /thredds/catalog/<id>/catalog.xml  an InvCatalog 1.0 catalog with a dataset <id> holding
 *                                          one dataset for each file of DATA_FOLDER/<id>
 *   GET, HEAD /thredds/dodsC/<path> and /thredds/fileServer/<path>  the file DATA_FOLDER/<path>,
 *                                          with byte ranges
 *
 * Usage: java stubs/ThreddsServer.java DATA_FOLDER PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class ThreddsServer {

   public static void main(String[] args) throws IOException {
      final File root = new File(args[0]);
      int port = Integer.parseInt(args[1]);
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/thredds/catalog/", ex -> catalog(ex, root));
      server.createContext("/thredds/dodsC/", ex -> file(ex, root, "/thredds/dodsC/"));
      server.createContext("/thredds/fileServer/", ex -> file(ex, root, "/thredds/fileServer/"));
      server.start();
      System.out.println("THREDDS stand-in serving " + root + " at http://localhost:" + port + "/thredds");
   }

   /* Catalog of the folder <id>, found between /thredds/catalog/ and /catalog.xml */
   static void catalog(HttpExchange ex, File root) throws IOException {
      String path = ex.getRequestURI().getPath();
      String id = path.substring("/thredds/catalog/".length());
      File[] files = null;
      if (id.endsWith("/catalog.xml")) {
         id = id.substring(0, id.length() - "/catalog.xml".length());
         files = new File(root, id).listFiles(File::isFile);
      }
      if (files == null) {
         send(ex, 404, "text/plain", ("Not found: " + path).getBytes("UTF-8"));
         return;
      }
      Arrays.sort(files);
      StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      xml.append("<catalog xmlns=\"http://www.unidata.ucar.edu/namespaces/thredds/InvCatalog/v1.0\" version=\"1.0.1\">\n");
      xml.append("  <service name=\"dods\" serviceType=\"OPENDAP\" base=\"/thredds/dodsC/\"/>\n");
      xml.append("  <dataset name=\"").append(id).append("\" ID=\"").append(id).append("\">\n");
      xml.append("    <metadata inherited=\"true\"><serviceName>dods</serviceName><dataType>Grid</dataType></metadata>\n");
      for (int i = 0; i < files.length; i++) {
         String name = files[i].getName();
         xml.append("    <dataset name=\"").append(name).append("\" ID=\"").append(id).append("/").append(name)
            .append("\" urlPath=\"").append(id).append("/").append(name).append("\"/>\n");
      }
      xml.append("  </dataset>\n</catalog>\n");
      send(ex, 200, "application/xml", xml.toString().getBytes("UTF-8"));
   }

   /* The file under prefix, whole or the byte range asked for ("Range: bytes=a-b" or "bytes=a-") */
   static void file(HttpExchange ex, File root, String prefix) throws IOException {
      File f = new File(root, ex.getRequestURI().getPath().substring(prefix.length()));
      if (!f.isFile()) {
         send(ex, 404, "text/plain", ("Not found: " + ex.getRequestURI().getPath()).getBytes("UTF-8"));
         return;
      }
      long length = f.length();
      long first = 0;
      long last = length - 1;
      int status = 200;
      String range = ex.getRequestHeaders().getFirst("Range");
      if (range != null && range.startsWith("bytes=")) {
         String[] ends = range.substring("bytes=".length()).split("-", 2);
         first = Long.parseLong(ends[0].trim());
         if (ends[1].trim().length() > 0) last = Math.min(last, Long.parseLong(ends[1].trim()));
         status = 206;
         ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
      }
      byte[] body = new byte[(int) (last - first + 1)];
      RandomAccessFile raf = new RandomAccessFile(f, "r");
      raf.seek(first);
      raf.readFully(body);
      raf.close();
      ex.getResponseHeaders().set("Accept-Ranges", "bytes");
      send(ex, status, "application/octet-stream", body);
   }

   /* Sends body, or on HEAD only its length */
   static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
      ex.getResponseHeaders().set("Content-Type", type);
      if (ex.getRequestMethod().equals("HEAD")) {
         ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
         ex.sendResponseHeaders(status, -1);
      } else {
         ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
         OutputStream out = ex.getResponseBody();
         out.write(body);
      }
      ex.close();
   }
}

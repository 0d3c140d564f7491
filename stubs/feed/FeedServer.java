/*
 * Serves two kinds of GET request from an HTTP server bound to loopback and started in the
 * constructor. A feed request carrying Imgsize and Label gets an XML reply whose ImgPath points
 * back at the request's own Host. That path then returns a PNG drawn on demand by picture, with
 * the label setting its hue and its ring count. Anything else gets a 404, and query values are
 * read raw, without URL decoding.
 */
package feed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's picture feed (http://feed.example/ImageApps/ImgFeed.aspx), which cannot
 * be had. A plain HTTP server on a loopback port; the game reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the addresses in the game stay as they are.
 * GET /ImageApps/ImgFeed.aspx?Pid=..&Imgsize=WxH&Label=N answers the XML the game reads (Pid, Size,
 * ImgPath), and ImgPath serves a PNG of that size drawn for that label.
 */
public final class FeedServer implements HttpHandler {

    private final HttpServer server;

    public FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ImageApps/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedServer feed = new FeedServer(Integer.parseInt(args[0]));
        System.out.println("Picture feed stand-in on 127.0.0.1:" + feed.getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println("Feed: " + exchange.getRequestURI());
        if (path.endsWith("/ImgFeed.aspx") && param(query, "Imgsize") != null && param(query, "Label") != null) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String[] wh = param(query, "Imgsize").split("[^0-9]+");
            String picture = "http://" + host + "/ImageApps/Images/" + Integer.parseInt(param(query, "Label")) + "_"
                    + Integer.parseInt(wh[0]) + "x" + Integer.parseInt(wh[1]) + ".png";
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Images><Image><Pid>" + param(query, "Pid")
                    + "</Pid><Size>" + param(query, "Imgsize") + "</Size><ImgPath>" + picture + "</ImgPath></Image></Images>";
            send(exchange, 200, "text/xml", xml.getBytes("UTF-8"));
        } else if (path.startsWith("/ImageApps/Images/") && path.endsWith(".png")) {
            // /ImageApps/Images/LABEL_WIDTHxHEIGHT.png
            String[] parts = path.substring("/ImageApps/Images/".length(), path.length() - 4).split("[_x]");
            send(exchange, 200, "image/png", picture(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[0])));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    // a picture of its own for each label: its colours and its number of rings follow the label
    static byte[] picture(int width, int height, int label) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color base = Color.getHSBColor((label * 0.23f) % 1f, 0.6f, 0.9f);
        g.setColor(base);
        g.fillRect(0, 0, width, height);
        for (int ring = label + 2; ring > 0; ring--) {
            int r = Math.min(width, height) * ring / (2 * (label + 2));
            g.setColor(ring % 2 == 0 ? base.darker() : base.brighter());
            g.fillOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith(name + "=")) {
                return pairs[i].substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

/*
 * Stand-in for the app's server: answers the ad switches, the online ad config and the user records
 * from a file of settings read at its start, on this machine's loopback.
 * Run: java stubs/server/AppServer.java stubs/server/server.properties
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.StringJoiner;

public class AppServer {

    /** The positions whose switch the settings give: 0 on, 1 off. */
    public static final String[] POSITIONS = {"GMSplashAd", "GMInterstitialFullAd", "GMRewardAd", "GMDrawAd",
            "GMFullVideoAd", "GMBannerAd", "GMNativeAd"};

    public static void main(String[] args) throws IOException {
        Properties settings = load(args[0]);
        start(settings);
        System.out.println("app server on port " + settings.getProperty("port"));
    }

    /** The settings in a data file. */
    public static Properties load(String path) throws IOException {
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        return settings;
    }

    public static HttpServer start(Properties s) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(s.getProperty("port"))), 0);
        server.createContext("/advertising", ex -> {
            StringJoiner pos = new StringJoiner(",", "[", "]");
            for (String key : POSITIONS) {
                pos.add("{\"positionKey\":\"" + key + "\",\"status\":" + s.getProperty(key, "1") + "}");
            }
            reply(ex, "{\"code\":0,\"data\":{\"adOnline\":" + s.getProperty("adOnline") + ",\"status\":"
                    + s.getProperty("status") + ",\"posStatus\":" + pos + "}}");
        });
        server.createContext("/config", ex -> reply(ex, "{\"code\":0,\"data\":{\"config\":" + str(s, "config")
                + ",\"adList\":" + str(s, "adList") + ",\"csjId\":" + str(s, "csjId") + "}}"));
        server.createContext("/record", ex -> {
            System.out.println("record " + ex.getRequestURI().getQuery());
            reply(ex, "{\"code\":0}");
        });
        server.start();
        return server;
    }

    /** A setting as a JSON string. */
    private static String str(Properties s, String key) {
        return "\"" + s.getProperty(key, "").replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the app's web server, which can't be had here. It serves what the app asks for:
 * the news query (client_app/get_all_products.php) on an H2 database loaded from products.sql,
 * the article and slider photos from the folders beside this file, and the message form
 * (client_app/send-mail.php), whose messages it keeps, since no mail can be sent here.
 */
package com.galdabex.benke.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebServerStub {
    static final String HOME = "stubs/server/";
    private final HttpServer server;
    private final Connection db;
    private final List<Map<String, String>> messages = new ArrayList<>();

    /** Starts on the port of the address that the app is pointed at (system property benke.endpoint). */
    public static WebServerStub start() throws Exception {
        return new WebServerStub(URI.create(System.getProperty("benke.endpoint")).getPort());
    }

    private WebServerStub(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;INIT=RUNSCRIPT FROM '" + HOME + "products.sql'");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/client_app/get_all_products.php", this::products);
        server.createContext("/client_app/send-mail.php", this::sendMail);
        server.createContext("/leader_app/photos/", ex -> file(ex, "photos/"));
        server.createContext("/leader_app/slider_photos/", ex -> file(ex, "slider_photos/"));
        server.start();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    /** Adds an article, as the office would, so that the next refresh has something new. */
    public synchronized int addArticle(String name, String image, String description, int del) throws SQLException {
        PreparedStatement st = db.prepareStatement(
                "INSERT INTO products (name, image, description, del) VALUES (?, ?, ?, ?)", new String[] {"pid"});
        st.setString(1, name);
        st.setString(2, image);
        st.setString(3, description);
        st.setInt(4, del);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        return keys.getInt(1);
    }

    /** The messages sent with the form, each with its fields name, mobile and msg. */
    public synchronized List<Map<String, String>> messages() {
        return new ArrayList<>(messages);
    }

    /** The app posts the tail of the query (WHERE ..., ORDER BY ...) in the field link. */
    private synchronized void products(HttpExchange ex) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (ResultSet rs = db.createStatement().executeQuery(
                "SELECT pid, name, image, description, del FROM products " + form(ex).get("link"))) {
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pid", rs.getInt(1));
                row.put("name", rs.getString(2));
                row.put("image", rs.getString(3));
                row.put("description", rs.getString(4));
                row.put("del", rs.getInt(5));
                rows.add(row);
            }
        } catch (SQLException e) {
            send(ex, 500, e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    private void sendMail(HttpExchange ex) throws IOException {
        Map<String, String> message = form(ex);
        synchronized (this) {
            // Kept in memory and printed instead of mailed; messages() returns a copy of this
            // list.
            messages.add(message);
        }
        System.out.println("send-mail.php: " + message);
        send(ex, 200, new Gson().toJson("sent").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String folder) throws IOException {
        String path = ex.getRequestURI().getPath();
        File f = new File(HOME + folder, path.substring(path.lastIndexOf('/') + 1));
        if (f.isFile()) {
            send(ex, 200, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

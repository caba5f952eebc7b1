// Stand-in for the shop's web service (the PHP endpoints that others/WebServices.java names), which
// can't be had here. It answers HTTP/1.1 over TLS on 127.0.0.1:443 with the JSON keys that the app reads, keeps
// its data in memory, seeded from stubs/shop-data.json, and computes every answer from what it holds.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    /** The seed data, relative to the project directory. */
    public static final String DATA_FILE = "stubs/shop-data.json";

    private static ServerSocket server;
    private static JsonObject data;
    private static int nextUserId, nextOrderId;
    private static final SecureRandom random = new SecureRandom();

    /**
     * Starts the server once per JVM, with the key store that -Djavax.net.ssl.trustStore names (the
     * build makes it; the JVM trusts the same file), and loads the seed data.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        server = sslContext.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "shop-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Drops everything that was stored and loads the seed data again. */
    public static synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        nextUserId = data.getAsJsonArray("users").size() + 1;
        nextOrderId = 1001;
        JsonArray seedOrders = data.remove("orders").getAsJsonArray();
        data.add("orders", new JsonArray());
        data.add("wishlist", new JsonArray());
        for (JsonElement order : seedOrders) {
            placeOrder(order.getAsJsonObject());
        }
    }

    /** The stored data, for a test to see what the app has sent. */
    public static synchronized JsonObject data() {
        return data;
    }

    /**
     * Answers one HTTP/1.1 request and closes the connection. The request target is read as sent:
     * a parser of URIs would take "//aboutus.php" for a host with no path.
     */
    private static void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String requestLine = readLine(in);
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            // the app sends paths with a doubled slash, and the city request adds a query
            String path = requestLine.split(" ")[1].split("\\?")[0].replaceAll("/+", "/");
            int code = 200;
            String type = "application/json";
            byte[] answer;
            synchronized (ShopServer.class) {
                if (path.startsWith("/api/")) {
                    JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    JsonObject reply = api(path.substring(5), request);
                    if (reply == null) {
                        code = 404;
                        reply = answer("success", "false");
                    }
                    answer = reply.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/assets/images/") || path.startsWith("/assets/uploads/")) {
                    type = "image/png";
                    answer = placeholderImage(path.substring(path.lastIndexOf('/') + 1));
                } else {
                    JsonArray page = data.getAsJsonObject("pages").getAsJsonArray(path.replace("/", "").replace(".php", ""));
                    type = "text/html; charset=utf-8";
                    if (page == null) {
                        code = 404;
                        answer = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
                    } else {
                        answer = ("<html><head><title>" + page.get(0).getAsString() + "</title></head><body><h1>"
                                + page.get(0).getAsString() + "</h1><p>" + page.get(1).getAsString() + "</p></body></html>")
                                .getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(answer);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a client that went away, or a request that is no HTTP
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static JsonObject api(String endpoint, JsonObject request) {
        JsonObject settings = data.getAsJsonObject("settings");
        switch (endpoint) {
            case "category.php": {
                JsonObject reply = answer("success", "true");
                reply.add("data", data.get("categories"));
                for (String key : new String[]{"dis_type", "dis_name", "dis_amount", "shipping_amount", "min_amount"}) {
                    reply.add(key, settings.get(key));
                }
                reply.add("tax", data.get("tax"));
                return reply;
            }
            case "subcategory.php":
                return list("success", "true", "true", find("subcategories", "category_id", str(request, "category_id")));
            case "product_by_subcategory.php":
                return list("success", "true", "false", find("products", "subcategory_id", str(request, "subcategory_id")));
            case "product_by_subcategorytype.php":
                return list("success", "true", "false", find("products", "subcategory_type_id", str(request, "subcategory_type_id")));
            case "product_detail.php": {
                JsonObject product = first("products", "product_id", str(request, "product_id"));
                if (product == null) {
                    return answer("success", "false");
                }
                JsonObject detail = product.deepCopy();
                JsonArray images = new JsonArray();
                for (JsonElement image : product.getAsJsonArray("images")) {
                    JsonObject entry = new JsonObject();
                    entry.add("product_image", image);
                    images.add(entry);
                }
                // the app reads "image" as a string that holds a JSON array
                detail.addProperty("image", images.toString());
                JsonArray list = new JsonArray();
                list.add(detail);
                return list("success", "true", "false", list);
            }
            case "addwishlist.php": {
                if (first("products", "product_id", str(request, "product_id")) == null) {
                    return answer("success", "0");
                }
                JsonObject wish = new JsonObject();
                wish.addProperty("user_id", str(request, "user_id"));
                wish.addProperty("product_id", str(request, "product_id"));
                data.getAsJsonArray("wishlist").add(wish);
                JsonObject reply = answer("success", "1");
                reply.add("message", answer("msg", "Product added to your wish list"));
                return reply;
            }
            case "state.php":
                return list("status", "true", "false", data.getAsJsonArray("states"));
            case "city.php":
                return list("status", "true", "false", find("cities", "state_id", str(request, "state_id")));
            case "registration.php": {
                if (first("users", "mobile", str(request, "mobile")) != null) {
                    JsonObject reply = answer("status", "false");
                    reply.addProperty("msg", "This mobile number is already registered");
                    return reply;
                }
                JsonObject user = new JsonObject();
                user.addProperty("user_id", String.valueOf(nextUserId++));
                for (String key : new String[]{"name", "mobile", "password", "email", "address", "state_id", "city_id"}) {
                    user.addProperty(key, str(request, key));
                }
                user.addProperty("otp", newOtp(""));
                user.addProperty("verified", false);
                data.getAsJsonArray("users").add(user);
                JsonObject reply = answer("status", "true");
                JsonObject registered = answer("otp", user.get("otp").getAsString());
                registered.add("user_id", user.get("user_id"));
                reply.add("data", registered);
                return reply;
            }
            case "verifyotp.php": {
                JsonObject user = first("users", "user_id", str(request, "user_id"));
                boolean right = user != null && !str(request, "otp").isEmpty() && str(user, "otp").equals(str(request, "otp"));
                if (right) {
                    user.addProperty("verified", true);
                }
                return answer("status", String.valueOf(right));
            }
            case "resendOtp.php": {
                JsonObject user = first("users", "user_id", str(request, "user_id"));
                if (user != null) {
                    user.addProperty("otp", newOtp(str(user, "otp")));
                }
                return answer("status", String.valueOf(user != null));
            }
            case "login.php": {
                JsonObject user = first("users", "mobile", str(request, "mobile"));
                if (user == null || !str(user, "password").equals(str(request, "password"))) {
                    JsonObject reply = answer("status", "false");
                    reply.addProperty("msg", "Invalid mobile number or password");
                    return reply;
                }
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"user_id", "name", "mobile", "email", "address"}) {
                    profile.add(key, user.get(key));
                }
                JsonObject reply = answer("status", "true");
                reply.add("data", profile);
                return reply;
            }
            case "forgetpassword.php":
                return answer("status", String.valueOf(first("users", "mobile", str(request, "mobile")) != null));
            case "order.php":
                return placeOrder(request);
            case "onlineOrderStatus.php": {
                JsonObject order = first("orders", "order_id", str(request, "order_id"));
                if (order == null) {
                    JsonObject reply = answer("status", "false");
                    reply.addProperty("msg", "No such order");
                    return reply;
                }
                for (String key : new String[]{"txn_id", "txn_amount", "txn_date", "txn_status"}) {
                    order.addProperty(key, str(request, key));
                }
                order.addProperty("paid", "Success".equalsIgnoreCase(str(request, "txn_status")));
                JsonObject reply = answer("status", "true");
                reply.addProperty("msg", "Payment recorded for order " + str(order, "order_id"));
                return reply;
            }
            case "history.php":
                return list("success", "true", "-1", find("orders", "user_id", str(request, "user_id")));
            case "deleteorder.php": {
                JsonObject order = first("orders", "order_id", str(request, "order_id"));
                if (order != null) {
                    order.addProperty("stage_name", "Cancelled");
                    order.addProperty("reason", str(request, "reason"));
                }
                return answer("status", String.valueOf(order != null));
            }
            default:
                return null;
        }
    }

    /**
     * Stores an order for a known user with a non-empty cart: its lines, the discount, each tax and
     * the shipping from the settings, and the total, under a new order number. An online order also
     * gets the merchant's fields and a hash over them.
     */
    private static JsonObject placeOrder(JsonObject request) {
        JsonArray cart = request.has("cart") ? request.getAsJsonArray("cart") : new JsonArray();
        if (first("users", "user_id", str(request, "user_id")) == null || cart.size() == 0) {
            return answer("success", "false");
        }
        JsonObject settings = data.getAsJsonObject("settings");
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(nextOrderId++);
        order.addProperty("order_id", orderId);
        for (String key : new String[]{"user_id", "name", "contact", "address", "pincode", "email", "payment_method", "state_id", "city_id"}) {
            order.addProperty(key, str(request, key));
        }
        String date = str(request, "txn_date");
        order.addProperty("date", date.isEmpty() ? new SimpleDateFormat("dd/MM/yyyy").format(new Date()) : date);
        order.addProperty("stage_name", "Pending");

        double subtotal = 0;
        JsonArray items = new JsonArray();
        for (JsonElement element : cart) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = first("products", "product_id", str(line, "product_id"));
            if (product == null) {
                return answer("success", "false");
            }
            subtotal += Double.parseDouble(str(line, "price")) * Double.parseDouble(str(line, "qty"));
            JsonObject item = new JsonObject();
            item.addProperty("productId", str(line, "product_id"));
            item.add("productName", product.get("product_name"));
            item.addProperty("quantity", str(line, "qty"));
            item.addProperty("price", str(line, "price"));
            item.add("image", product.get("product_image"));
            items.add(item);
        }
        double disAmount = Double.parseDouble(str(settings, "dis_amount"));
        double discount = "1".equals(str(settings, "dis_type")) ? disAmount : subtotal * disAmount / 100;
        double shipping = Double.parseDouble(str(settings, "shipping_amount"));
        double total = subtotal - discount + shipping;
        JsonArray taxes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tax")) {
            JsonObject tax = element.getAsJsonObject().deepCopy();
            double amount = subtotal * Double.parseDouble(str(tax, "tax_value")) / 100;
            tax.addProperty("tax_amount", money(amount));
            taxes.add(tax);
            total += amount;
        }
        order.add("item", items);
        order.add("tax", taxes);
        order.addProperty("discount", money(discount));
        order.addProperty("shipping", money(shipping));
        order.addProperty("payment_amount", money(total));
        order.addProperty("paid", false);
        data.getAsJsonArray("orders").add(order);

        JsonObject reply = answer("success", "true");
        reply.addProperty("order_number", orderId);
        if ("COD".equals(str(request, "payment_method"))) {
            reply.addProperty("checkSum", "");
            return reply;
        }
        String hashed = String.join("|", str(settings, "merchant_id"), orderId, money(total), str(request, "name"),
                str(request, "email"), str(settings, "salt"));
        reply.addProperty("checkSum", sha512(hashed));
        reply.addProperty("total_amount", money(total));
        reply.add("merchant_id", settings.get("merchant_id"));
        reply.add("salt", settings.get("salt"));
        reply.addProperty("order_id", orderId);
        return reply;
    }

    private static JsonObject answer(String key, String value) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, value);
        return reply;
    }

    /** The entries under "data", with the status key set to found, or to empty when there are none. */
    private static JsonObject list(String statusKey, String found, String empty, JsonArray entries) {
        JsonObject reply = answer(statusKey, entries.size() > 0 ? found : empty);
        reply.add("data", entries);
        return reply;
    }

    private static JsonArray find(String table, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (str(row.getAsJsonObject(), key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject first(String table, String key, String value) {
        JsonArray found = find(table, key, value);
        return found.size() > 0 && !value.isEmpty() ? found.get(0).getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String newOtp(String old) {
        String otp;
        do {
            otp = String.valueOf(1000 + random.nextInt(9000));
        } while (otp.equals(old));
        return otp;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain square placeholder, one colour per image name. */
    private static byte[] placeholderImage(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        graphics.fillRect(0, 0, 160, 160);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

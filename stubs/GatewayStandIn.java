/*
 * Stand-in for the payment gateway and the card lookup service, which can't be had here. Not the
 * real services: a plain gateway under /api/v1/ whose replies are built from what each request
 * sends, and a small card lookup under /card/ that works a card's type out of its first digits
 * with a table of its own. JDK only; run: java stubs/GatewayStandIn.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GatewayStandIn {
    /** Leading digits of a card, scheme and type; the longest matching prefix wins. */
    private static final String[][] CARDS = {
            {"4571", "visa", "debit"}, {"4111", "visa", "credit"}, {"4", "visa", "credit"},
            {"5105", "mastercard", "credit"}, {"5200", "mastercard", "debit"}, {"5", "mastercard", "credit"},
            {"6521", "rupay", "debit"}, {"6522", "rupay", "credit"}};

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/api/v1/", GatewayStandIn::gateway);
        server.createContext("/card/", exchange -> {
            String[] card = card(exchange.getRequestURI().getPath().substring("/card/".length()));
            send(exchange, card == null ? 404 : 200, card == null ? "{\"message\":\"unknown card\"}"
                    : "{\"scheme\":\"" + card[1] + "\",\"type\":\"" + card[2] + "\"}");
        });
        server.start();
        System.out.println("Gateway stand-in on http://localhost:" + args[0] + "/api/v1/ and /card/");
    }

    static String[] card(String digits) {
        String[] found = null;
        if (!digits.matches("\\d{6,8}")) return null;
        for (String[] card : CARDS)
            if (digits.startsWith(card[0]) && (found == null || card[0].length() > found[0].length())) found = card;
        return found;
    }

    static void gateway(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue[1]);
            }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        String last = quote(parts[parts.length - 1]);
        String reply;
        if (path.equals("transaction/open/payment/nblist")) {
            reply = data("Bank list", "\"response_code\":\"00\",\"bank_codes\":{}");
        } else if (path.equals("thirdparty/bin")) {
            Matcher digits = Pattern.compile("\\d{6,8}").matcher(body);
            String[] card = digits.find() ? card(digits.group()) : null;
            reply = data("Card BIN", "\"result\":\"" + (card == null ? "unknown" : card[2]) + "\"");
        } else if (path.startsWith("transaction/open/payment/process/order/")) {
            reply = data("Redirectng...", "\"order_id\":" + last + ",\"pay_process\":{\"order_id\":" + last
                    + ",\"version\":" + quote(query.get("version")) + ",\"source\":" + quote(query.get("source"))
                    + ",\"url\":\"http://localhost/acs/" + parts[parts.length - 1] + "\"}");
        } else if (path.startsWith("pg/open/order/preview/")) {
            reply = data("Order preview", "\"response_code\":\"00\",\"order_id\":" + last
                    + ",\"result\":" + quote("public key " + query.get("public_key")));
        } else if (path.startsWith("merchant/auth/info/")) {
            reply = data("Merchant detail", "\"response_code\":\"00\",\"result\":" + last + ",\"merchant\":{}");
        } else {
            reply = data("Echo", "\"result\":" + quote(body));
        }
        send(exchange, 200, reply);
    }

    static String data(String message, String fields) {
        return "{\"message\":\"" + message + "\",\"data\":{" + fields + "}}";
    }

    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

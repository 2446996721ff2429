// Stand-in for the REST server's notes API, on loopback and a free port, keeping notes per
// merchant in memory: GET /v2/merchant/{mid}/notes/ answers {"notes":[...]} with what it holds,
// POST /v2/merchant/{mid}/notes/{id} stores the posted note under its id (gzip bodies are read).
package com.calvotro.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class NotesServer implements AutoCloseable {
  private static final Pattern NOTES = Pattern.compile("/v2/merchant/([^/]+)/notes/([^/]*)");

  private final HttpServer server;
  private final Map<String, Map<String, String>> notesByMerchant = new ConcurrentHashMap<>();
  /** Every request's headers, in order, for a test to look at. */
  public final List<Map<String, List<String>>> requestHeaders = new ArrayList<>();

  public NotesServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** host:port, the value the clover_local_ip setting takes. */
  public String hostAndPort() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    synchronized (requestHeaders) {
      requestHeaders.add(new LinkedHashMap<>(exchange.getRequestHeaders()));
    }
    Matcher m = NOTES.matcher(exchange.getRequestURI().getPath());
    String method = exchange.getRequestMethod();
    if (!m.matches()) {
      respond(exchange, 404, "{\"message\":\"not found\"}");
    } else if (method.equals("GET") && m.group(2).isEmpty()) {
      respond(exchange, 200, notes(m.group(1)));
    } else if (method.equals("POST") && !m.group(2).isEmpty()) {
      String note = readBody(exchange);
      putNote(m.group(1), m.group(2), note);
      respond(exchange, 200, note);
    } else {
      respond(exchange, 405, "{\"message\":\"method not allowed\"}");
    }
  }

  /** What a GET of the merchant's notes answers: {"notes":[...]}. */
  public String notes(String merchantId) {
    Map<String, String> notes = notesByMerchant.getOrDefault(merchantId, Map.of());
    synchronized (notes) {
      return "{\"notes\":[" + String.join(",", notes.values()) + "]}";
    }
  }

  /** Stores a note's JSON for a merchant, replacing the one with the same id. */
  public void putNote(String merchantId, String id, String noteJson) {
    Map<String, String> notes = notesByMerchant.computeIfAbsent(merchantId, k -> new LinkedHashMap<>());
    synchronized (notes) {
      notes.put(id, noteJson);
    }
  }

  private static String readBody(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    try (InputStream body = in) {
      return new String(body.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static void respond(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}

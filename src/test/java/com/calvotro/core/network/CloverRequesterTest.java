/*
 * Drives CloverRequester and HttpRequestTask against two kinds of server. The Device test server
 * handles round trips and records headers. One-shot loopback sockets send a scripted raw HTTP
 * response or drop the connection. Failures come back as a RequestFailure inside
 * RequestFailureException, and the tests inspect its toString text for status, body, Retry-After
 * and network flags.
 */
package com.calvotro.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calvotro.common2.http.Callback;
import com.calvotro.common2.http.HttpRequestTask;
import com.calvotro.core.api.notes.responses.NoteListResponse;
import com.calvotro.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CloverRequesterTest {
  private Device device;
  private CloverRequester requester;

  @Before
  public void setUp() {
    device = new Device("REQ1");
    // The requester is built for the device's app, which supplies the bearer token, device id and
    // language checked in the headers below.
    requester = new CloverRequester.Builder(device.app).build();
  }

  /**
   * A server on a free loopback port that answers one request with the given raw HTTP response, or
   * drops the connection when it is null. Returns its URL.
   */
  private static String oneShot(String rawResponse) throws IOException {
    // Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    Thread thread = new Thread(() -> {
      // The server socket is closed together with the accepted one, so the URL answers exactly one
      // request.
      try (ServerSocket s = server; Socket socket = s.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // The request line and headers end at the first empty line; nothing after it is read.
        while (!in.readLine().isEmpty()) {
          // the request's headers
        }
        if (rawResponse != null) {
          OutputStream out = socket.getOutputStream();
          out.write(rawResponse.getBytes(StandardCharsets.UTF_8));
          out.flush();
        }
      } catch (IOException ignored) {
        // the test sees what the client saw
      }
    });
    // A daemon thread cannot keep the test JVM alive if no client ever connects.
    thread.setDaemon(true);
    thread.start();
    return "http://127.0.0.1:" + server.getLocalPort() + "/x";
  }

  private static String response(String status, String header, String body) {
    // Content-Length counts characters, so bodies must be ASCII; Connection: close stops the
    // client from waiting for more bytes.
    return "HTTP/1.1 " + status + "\r\n" + header + "Content-Length: " + body.length()
        + "\r\nConnection: close\r\n\r\n" + body;
  }

  private RequestFailure failureOf(Request request) {
    try {
      requester.exec(request);
      // fail throws AssertionError, so the return after it never runs.
      fail("expected a failure");
      return null;
    } catch (RequestFailureException e) {
      return e.getRequestFailure();
    }
  }

  private static Request get(String url) {
    return new Request.GetBuilder().url(url).build();
  }

  @Test
  public void aNoteIsPostedGzippedWithTheDevicesHeadersAndComesBack() throws Exception {
    String note = "{\"id\":\"REQ1\",\"contents\":\"gzip me\"}";
    // The path is relative and resolved against the test server; exec returns the response body as
    // a string, here the stored note.
    assertEquals(note, requester.exec(new Request.PostBuilder().url("/v2/merchant/REQ1/notes/REQ1").body(note)
        .employeeId("E1").build()));

    List<Map<String, List<String>>> requests = Device.server().requestHeaders;
    Map<String, List<String>> headers = requests.get(requests.size() - 1);
    // Header names are looked up as the test server records them: first letter upper-case, the
    // rest lower-case.
    assertEquals("[gzip]", String.valueOf(headers.get("Content-encoding")));
    assertEquals("[Bearer token-1]", String.valueOf(headers.get("Authorization")));
    assertEquals("[device-1]", String.valueOf(headers.get("X-clover-device-id")));
    assertEquals("[E1]", String.valueOf(headers.get("X-clover-account-id")));
    assertEquals("[en-US]", String.valueOf(headers.get("Accept-language")));
    Request.GetBuilder withHeader = new Request.GetBuilder().url("/v2/merchant/REQ1/notes/");
    // Headers set on the builder's optionalHeaders field are sent with the request.
    withHeader.optionalHeaders = new Header[] {new Header("X-Note-Test", "1")};
    assertEquals("{\"notes\":[" + note + "]}", requester.exec(withHeader.build()));
    assertEquals("[1]", String.valueOf(requests.get(requests.size() - 1).get("X-note-test")));
  }

  @Test
  public void anHttpErrorCarriesItsDetails() throws Exception {
    // retryAfterSeconds is an absolute time in epoch seconds. A Retry-After of 120 must land 120
    // seconds after now, with 10 seconds of slack.
    long now = System.currentTimeMillis() / 1000;
    String failure = failureOf(get(oneShot(response("503 Busy", "Retry-After: 120\r\n", "{\"code\":1}")))).toString();
    assertTrue(failure, failure.contains("statusCode=503, reasonPhrase='Busy', errorBody='{\"code\":1}'"));
    assertTrue(failure, failure.contains("networkError=false"));
    long retryAfter = Long.parseLong(failure.replaceAll(".*retryAfterSeconds=(-?\\d+).*", "$1"));
    assertTrue(failure, retryAfter >= now + 120 && retryAfter <= now + 130);

    // An HTTP-date Retry-After becomes that instant in epoch seconds.
    failure = failureOf(get(oneShot(response("429 Slow", "Retry-After: Wed, 21 Oct 2015 07:28:00 GMT\r\n", "")))).toString();
    assertTrue(failure, failure.contains("retryAfterSeconds=1445412480"));
    // A value that is neither a number of seconds nor a date gives -1.
    failure = failureOf(get(oneShot(response("500 Oops", "Retry-After: soon\r\n", "")))).toString();
    assertTrue(failure, failure.contains("retryAfterSeconds=-1"));
  }

  @Test
  public void noNetworkOrADroppedConnectionIsANetworkFailure() throws Exception {
    String dropped = failureOf(get(oneShot(null))).toString();
    // A dropped connection while the network is up is a network error but not a disconnection.
    assertTrue(dropped, dropped.contains("networkDisconnected=false, networkError=true"));

    ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the failure is marked as disconnected as well.
    shadowOf(cm).setActiveNetworkInfo(null);
    String offline = failureOf(get("/v2/merchant/REQ1/notes/")).toString();
    assertTrue(offline, offline.contains("networkDisconnected=true, networkError=true"));
  }

  @Test
  public void anUnparseableBodyFailsTheTypedCallback() throws Exception {
    AtomicReference<RequestFailure> failure = new AtomicReference<>();
    HttpRequestTask.newGetRequest(device.app, oneShot(response("200 OK", "", "not json")),
        new Callback<NoteListResponse>() {
          @Override public void onSuccess(NoteListResponse result) {
            fail("parsed");
          }

          @Override public void onFailure(RequestFailure f) {
            failure.set(f);
          }
        }).execute();
    // settle runs the background request, then idling the main looper delivers the callback.
    device.settle();
    shadowOf(Looper.getMainLooper()).idle();

    // A 200 response whose body does not parse fails the callback with a cause naming the method
    // and URL, and it is not counted as a network error.
    assertTrue(String.valueOf(failure.get()), failure.get().getCause().getMessage().startsWith("GET to http"));
    assertFalse(failure.get().toString().contains("networkError=true"));
  }

  @Test
  public void pathsResolveAgainstTheConfiguredServer() {
    String base = "http://" + Device.server().hostAndPort();
    assertEquals(base + "/v2/a", requester.resolve("/v2/a").toString());
    assertEquals("https://other.test/b", requester.resolve("https://other.test/b").toString());
    // Success is exactly the range 200 to 299.
    assertTrue(CloverRequester.isStatusSuccess(200) && CloverRequester.isStatusSuccess(299));
    assertFalse(CloverRequester.isStatusSuccess(199) || CloverRequester.isStatusSuccess(300));
  }
}

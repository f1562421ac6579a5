/*
 * Tests run ReportManager2, PendingUploadStore and ClientBase against a JDK HttpServer on the
 * loopback interface. The server records every request body and files it as accepted or refused by
 * the status it is set to reply with, and it echoes the request's query as JSON. The handler reads
 * status on its own thread, so when a test changes it, pending uploads either stay in the store
 * (500) or drain (200). Reporting runs in the background, so tests poll with await.
 */
package app.payload.builder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.asset.Prefs;
import app.db.PendingUploadStore;
import app.http.client.ClientBase;
import app.http.client.ClientConfig;
import app.http.client.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class ReportPipelineTest {

    private HttpServer server;
    private String url;
    /**
     * These lists are copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> accepted = new CopyOnWriteArrayList<>();
    private final List<String> refused = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the handler thread sees the test's changes; it starts at 500, so uploads fail
     * until a test switches it to 200.
     */
    private volatile int status = 500;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            bodies.add(body);
            (status == 200 ? accepted : refused).add(body);
            // The reply echoes the query part of the request URI, which lets the client test check
            // the parameters it sent.
            byte[] reply = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        // Pointing reportUrl at the local server routes every report here; stop sets it back to an
        // empty value.
        ClientConfig.reportUrl = url;
    }

    @After
    public void stop() {
        server.stop(0);
        ClientConfig.reportUrl = "";
    }

    /**
     * Polls up to 500 times every 20 ms, about ten seconds, then checks once more so that a
     * timeout fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void eventsWaitInTheStoreUntilTheServerTakesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // the App has started reporting
        Prefs.putString(AdLoader.RULES, "{\"allowed\":[\"play\"]}");
        AdLoader.getInstance().load();
        ReportManager2.instance = null;
        ReportManager2 reports = ReportManager2.getInstance();
        PendingUploadStore store = PendingUploadStore.getInstance();
        // Counts are taken relative to before because the store is a shared singleton and may
        // already hold records.
        int before = store.countRecords();

        reports.report("play", new HashMap<String, Object>()); // not initialised yet: held back
        assertEquals(before, store.countRecords());
        reports.init(app); // the held event goes to the store and up at once
        await(() -> refused.size() >= 1);
        assertEquals(before + 1, store.countRecords()); // the server refused it (500): kept

        // the restriction's switch is a hidden Prefs value that reads as set: only allowed events get through
        reports.report("quit", new HashMap<String, Object>());
        // The count does not change because "quit" is not in the allowed list.
        assertEquals(before + 1, store.countRecords());

        int played = 0;
        // Reports until 30 records are pending; played counts only these reports.
        while (store.countRecords() < 30) {
            reports.report("play", new HashMap<String, Object>());
            played++;
        }
        await(() -> new JSONArray(refused.get(refused.size() - 1)).length() >= 30); // 30 pending: up, refused again
        int pending = store.countRecords();
        assertTrue(pending >= 30);

        // Once the server accepts, one more report starts an upload that empties the store.
        status = 200;
        reports.report("play", new HashMap<String, Object>());
        await(() -> store.countRecords() == 0);
        int sent = 0;
        long lastCount = 0;
        // Accepted records may arrive across several bodies, so item counts are summed and the
        // largest count field seen is kept.
        for (String body : accepted) {
            JSONArray items = new JSONArray(body);
            sent += items.length();
            // The first item of each accepted body carries the device's Build.MODEL.
            assertEquals(Build.MODEL, items.getJSONObject(0).getString("model"));
            lastCount = Math.max(lastCount, items.getJSONObject(items.length() - 1).optLong("count"));
        }
        assertEquals(pending + 1, sent);
        assertEquals(played + 1, lastCount);
    }

    @Test
    public void mergedEventsGoUpAsOneRecordAndDirectOnesAtOnce() throws Exception {
        status = 200;
        // Rules: level and pay are allowed, level is merged, pay goes up directly.
        Prefs.putString(AdLoader.RULES, "{\"allowed\":[\"level\",\"pay\"],\"merged\":[\"level\"],\"direct\":[\"pay\"]}");
        ReportManager2.instance = null;
        ReportManager2 reports = ReportManager2.getInstance();
        reports.init(RuntimeEnvironment.getApplication());
        // Waits for any earlier records to drain, then clears bodies so the counts below start at
        // zero.
        await(() -> PendingUploadStore.getInstance().countRecords() == 0);
        bodies.clear();

        reports.report("pay", new HashMap<String, Object>(Collections.singletonMap("sum", 6)));
        // The direct event goes up on its own, without waiting for a flush.
        await(() -> bodies.size() == 1);
        assertEquals(6, new JSONArray(bodies.get(0)).getJSONObject(0).getInt("sum"));

        reports.report("level", new HashMap<String, Object>(Collections.singletonMap("n", 1)));
        reports.report("level", new HashMap<String, Object>(Collections.singletonMap("n", 2)));
        Thread.sleep(100);
        assertEquals(1, bodies.size()); // held until the timer flushes them
        // flush runs the timer's work now, and the two level reports arrive as one item that keeps
        // the later value n=2.
        AdLoader.getInstance().flush();
        await(() -> bodies.size() == 2);
        JSONArray merged = new JSONArray(bodies.get(1));
        assertEquals(1, merged.length());
        assertEquals(2, merged.getJSONObject(0).getInt("n"));
    }

    @Test
    public void clientBaseTalksToAServerOnLoopback() {
        status = 200;
        ClientBase client = new ClientBase();
        // getWithParams builds the query from the map, which the server echoes back as a=1.
        HttpResponse got = client.getWithParams(url, Collections.singletonMap("a", "1"));
        assertEquals(200, got.getStatusCode());
        assertEquals("{\"q\":\"a=1\"}", new String(got.getBody(), UTF_8));
        assertEquals("application/json", got.getContentType());
        assertEquals("{\"q\":\"b=2\"}", client.get(url, "?b=2").getBody());

        assertEquals(200, client.post(url, "[1]").getStatusCode());
        assertEquals("[1]", bodies.get(bodies.size() - 1));

        status = 404;
        assertEquals(404, client.get(url).getStatusCode());
        HttpResponse failed = client.post("", "[]"); // the report server's address is not in the tree
        // A request that cannot be made comes back as a 500 response whose message names the
        // exception, not as a thrown error.
        assertEquals(500, failed.getStatusCode());
        assertTrue(failed.getMessage().contains("IllegalArgumentException"));
    }
}

/*
 * Tests batch uploads against a local HTTP backend. Events are persisted in an EventStore under a
 * transport target. uploadBatch groups them into one request batch, posts it, and removes or keeps
 * the events depending on the outcome. The registry maps backend "cct" to the server's /up path,
 * with fixed clocks 5 and 6. upload returns whether events remain stored, so true means they were
 * kept for a retry.
 */
package app.channel;

import static org.junit.Assert.*;

import backend.BackendRegistry;
import cct.CctBackend;
import cct.LocalBackend;
import encoding.PayloadFormat;
import events.EncodedData;
import events.StoredEvent;
import events.TransportTarget;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import persist.EventStore;

@RunWith(RobolectricTestRunner.class)
public class UploadBatchTest {
    LocalBackend server;
    EventStore store = new EventStore();
    CaptureConfigBuilder uploader = new CaptureConfigBuilder();
    StoredEvent plain = event("1", "json", "{}");

    @Before
    public void setUp() throws Exception {
        // The successful upload in the first test records 900 as the target's next request delay.
        server = new LocalBackend(900);
        BackendRegistry registry = new BackendRegistry();
        // The first clock's 5 appears as wallTime in every request.
        registry.backends.put("cct", new CctBackend(new URL(server.url("/up")), () -> 5L, () -> 6L));
        // The uploader reads the registry and the store from these fields, so both must be set
        // before uploadBatch.
        uploader.originalResolution = registry;
        uploader.implementationOptions = store;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static StoredEvent event(String name, String format, String payload) {
        // Every event carries net-type "1", which goes out as connection type WIFI, and model
        // "m1", which goes out as the client's device model.
        return new StoredEvent(name, new EncodedData(new PayloadFormat(format), payload.getBytes()), 10L, 20L,
                Map.of("net-type", "1", "model", "m1"), 3);
    }

    TransportTarget target(String backend, String extras, StoredEvent... events) {
        // Null extras mean the backend's own URL; otherwise the extras are a URL and an API key
        // separated by a newline.
        TransportTarget t = new TransportTarget(backend, extras == null ? null : extras.getBytes());
        for (StoredEvent e : events) store.persist(t, e);
        return t;
    }

    boolean upload(TransportTarget t) {
        uploader.uploadBatch(t, 1);
        return store.loadEvents(t).iterator().hasNext();
    }

    @Test
    public void sendsOneRequestPerTransportNameAndRemovesTheEvents() throws Exception {
        // Name "7" is numeric and goes out as logSource; "abc" is not and goes out as
        // logSourceName, so two requests result.
        TransportTarget t = target("cct", null, event("7", "json", "{}"), event("abc", "proto", "pb"),
                event("7", "xml", "<a/>"), event("7", "json", "[1]"));
        assertFalse(upload(t));
        assertEquals(1, server.batches.size());
        assertEquals("/up", server.batches.get(0).path());
        assertEquals(900L, (long) store.nextRequestDelay.get(t));
        JSONArray requests = new JSONObject(server.batches.get(0).body()).getJSONArray("requests");
        assertEquals(2, requests.length());
        JSONObject numbered = null, named = null;
        for (int i = 0; i < 2; i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.has("logSource")) numbered = r; else named = r;
        }
        assertEquals(7, numbered.getInt("logSource"));
        assertEquals(5, numbered.getLong("wallTime"));
        assertEquals("m1", numbered.getJSONObject("client").getJSONObject("device").getString("model"));
        // The xml event is skipped; the json ones keep their order.
        JSONArray records = numbered.getJSONArray("events");
        assertEquals(2, records.length());
        assertEquals("[1]", records.getJSONObject(1).getString("json"));
        assertEquals("WIFI", records.getJSONObject(0).getJSONObject("connection").getString("type"));
        assertEquals("abc", named.getString("logSourceName"));
        JSONObject proto = named.getJSONArray("events").getJSONObject(0);
        // The proto payload bytes go out Base64-encoded, as RequestBatch writes every byte array.
        assertEquals("cGI=", proto.getString("proto"));
        // Nothing stored: nothing is sent.
        assertFalse(upload(t));
        assertEquals(1, server.batches.size());
    }

    @Test
    public void unknownBackendAndBadExtrasAreFatal() {
        // An unknown backend, extras without a newline, or an unparsable URL all drop the events
        // without sending anything.
        assertFalse(upload(target("none", null, plain)));
        assertFalse(upload(target("cct", "no separator", plain)));
        assertFalse(upload(target("cct", "not a url\nk", plain)));
        assertEquals(0, server.batches.size());
    }

    @Test
    public void extrasUrlAndKeyWithARedirectFollowed() {
        // The redirect is followed to /moved, and the key after the newline is sent there as
        // X-Api-Key.
        server.answerNext(302, server.url("/moved"));
        assertFalse(upload(target("cct", server.url("/x") + "\nk1", plain)));
        assertEquals("/x", server.batches.get(0).path());
        assertEquals("/moved", server.batches.get(1).path());
        assertEquals("k1", server.batches.get(1).headers().getFirst("X-Api-Key"));
    }

    @Test
    public void statusesAndIoFailure() throws Exception {
        TransportTarget t = target("cct", null, plain);
        // 404 and 503 keep the events for a retry; 400 drops them. No delay is recorded because no
        // upload succeeded.
        server.answerNext(404, null);
        assertTrue(upload(t));
        server.answerNext(503, null);
        assertTrue(upload(t));
        server.answerNext(400, null);
        assertFalse(upload(t));
        assertEquals(3, server.batches.size());
        assertNull(store.nextRequestDelay.get(t));
        // Closing the socket frees the port, so the connection fails with an I/O error and the
        // events are kept; the empty key after the newline is accepted.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertTrue(upload(target("cct", "http://127.0.0.1:" + closed.getLocalPort() + "/\n", plain)));
    }
}

/*
 * Dispatches behaviour by kind on one target object. Kind 1 performs one HTTP upload from a
 * Carrier whose sink is the URL, payload the RequestBatch and extra an optional API key, and
 * reports status, redirect location and next-request delay as an HttpOutcome. Kind 12 sets or
 * clears the Camera's image-stream sink as the host starts or stops listening.
 */
package tasks;

import base.Carrier;
import config.HttpOutcome;
import io.flutter.plugins.camera.Camera;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import messaging.EventStream;
import org.json.JSONException;
import org.json.JSONObject;
import wire.RequestBatch;

/**
 * Kind 1 sends an upload request for a CctBackend (execute). Kind 12 is a camera's image-stream
 * handler: while the host listens, the camera's frames go to the sink it was given.
 */
public final class TaskRunner {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 1: POSTs the batch as JSON to the URL, with the API key (if any) in X-Api-Key. */
    public HttpOutcome execute(Carrier request) throws IOException {
        URL url = (URL) request.sink;
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Redirects are not followed automatically; a 3xx with a Location header is returned
            // so the caller can resend to the new URL.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (request.extra != null) {
                connection.setRequestProperty("X-Api-Key", (String) request.extra);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(((RequestBatch) request.payload).toJson().toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // Location is resolved against the request URL, so a relative path such as /v2 keeps
            // the original host.
            if (status / 100 == 3 && location != null) {
                return new HttpOutcome(status, new URL(url, location), -1L);
            }
            if (status != 200) {
                // Any other non-200 status returns -1 as the delay, without reading the body.
                return new HttpOutcome(status, null, -1L);
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // A body without nextRequestDelayMillis also gives -1.
                return new HttpOutcome(status, null, body.optLong("nextRequestDelayMillis", -1L));
            }
        } catch (JSONException | IllegalAccessException e) {
            // Parse failures surface as IOException, so callers handle one failure type.
            throw new IOException(e);
        } finally {
            // Runs on every path, including thrown exceptions.
            connection.disconnect();
        }
    }

    /**
     * The target must be a Camera; onCancel nulls the same field.
     */
    public void onListen(Object arguments, EventStream.Sink sink) {
        ((Camera) target).imageStreamSink = sink;
    }

    public void onCancel(Object arguments) {
        ((Camera) target).imageStreamSink = null;
    }
}

/*
 * Parses a URL and API key from the extra bytes.
 */
package cct;

import java.nio.charset.StandardCharsets;

/** A target's extras: UTF-8 text "url\napiKey"; an empty part is absent. */
public final class BackendConfig {
    public final String url;
    public final String apiKey;

    public BackendConfig(String url, String apiKey) {
        this.url = url;
        this.apiKey = apiKey;
    }

    public static BackendConfig decode(byte[] extras) {
        // The -1 limit keeps trailing empty parts, so "u\n" gives two parts with a null apiKey.
        String[] parts = new String(extras, StandardCharsets.UTF_8).split("\n", -1);
        // Text with no newline, or with two newlines, fails here.
        if (parts.length != 2) {
            throw new IllegalArgumentException("Bad extras");
        }
        return new BackendConfig(parts[0].isEmpty() ? null : parts[0], parts[1].isEmpty() ? null : parts[1]);
    }
}

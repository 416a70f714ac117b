// Stand-in for the host's texture registry.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

/** Each e() registers a new SurfaceTexture under the next id. */
public final class l_2 {
    private long nextId;

    public i_2 e() {
        return new i_2(nextId++, new SurfaceTexture(false));
    }
}

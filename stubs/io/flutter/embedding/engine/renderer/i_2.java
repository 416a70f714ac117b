// Stand-in for the host's surface entry from its texture registry.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

/** A registered SurfaceTexture and its id (a). */
public final class i_2 {
    public final long a;
    public final SurfaceTexture surfaceTexture;

    public i_2(long a, SurfaceTexture surfaceTexture) {
        this.a = a;
        this.surfaceTexture = surfaceTexture;
    }
}

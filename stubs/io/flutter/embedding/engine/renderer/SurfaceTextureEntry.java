// Stand-in for the host's surface entry from its texture registry.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

/** A registered SurfaceTexture and its id. */
public final class SurfaceTextureEntry {
    public final long id;
    public final SurfaceTexture surfaceTexture;

    /**
     * A plain class with no release(), unlike Flutter's entry interface with id() and
     * surfaceTexture().
     */
    public SurfaceTextureEntry(long id, SurfaceTexture surfaceTexture) {
        this.id = id;
        this.surfaceTexture = surfaceTexture;
    }
}

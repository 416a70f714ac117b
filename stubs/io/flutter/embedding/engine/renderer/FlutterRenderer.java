// Stand-in for the host's renderer, which registers the textures it draws.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

/** Each createSurfaceTexture() registers a new SurfaceTexture under the next id. */
public final class FlutterRenderer {
    private long nextId;

    /**
     * Only numbers a new SurfaceTexture. Flutter's renderer also registers it with the engine.
     */
    public SurfaceTextureEntry createSurfaceTexture() {
        return new SurfaceTextureEntry(nextId++, new SurfaceTexture(false));
    }
}

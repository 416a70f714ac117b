/*
 * Routes a forwarded value by kind; kind 0 writes it to the engine's logger, tagged with the track
 * kind.
 */
package transcode;

/** Kind 0: logs on the engine (target) what a source forwarded for a track kind (arg). */
public final class EngineCallback {
    public final int kind;
    public final Object target;
    public final Object arg;

    public EngineCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public void invoke(Object value) {
        switch (kind) {
            // Priority 2 is Log.VERBOSE, so these lines appear only when verbose logging shows.
            case 0:
                ((TranscodeEngine) target).logger.log(2, null, "forwarded(" + arg + "): " + value);
                break;
            // Any other kind throws on invoke.
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}

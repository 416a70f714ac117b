/*
 * A bound reference whose receiver is the transcode engine.
 */
package transcode;

import kotlinsupport.BoundReference;

public final class PipelineFactoryReference extends BoundReference {
    public PipelineFactoryReference(TranscodeEngine engine) {
        super(engine);
    }
}

/*
 * Collects steps in call order; then returns the builder so that calls chain.
 */
package stepping;

import java.util.ArrayList;
import java.util.List;

public final class StepChainBuilder {
    public final List<Step> steps = new ArrayList<>();

    public StepChainBuilder then(Step step) {
        steps.add(step);
        return this;
    }
}

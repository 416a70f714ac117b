/*
 * Builds a step chain holding the first step, then the second, added in that order.
 */
package helpers;

import stepping.Step;
import stepping.StepChainBuilder;

public final class StepChains {
    public static StepChainBuilder join(Step first, Step second) {
        return new StepChainBuilder().then(first).then(second);
    }
}

/*
 * Names an ordered list of steps of any type.
 */
package base;

import java.util.List;

public final class StepChain {
    public final String name;
    public final List<?> steps;

    public StepChain(String name, List<?> steps) {
        this.name = name;
        this.steps = steps;
    }
}

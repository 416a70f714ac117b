/*
 * A pipeline step whose release lets it drop what it holds.
 */
package stepping;

public interface Step {
    void release();
}

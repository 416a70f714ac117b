/*
 * An immutable pair of an encoding code and a bit depth, equal when both values match.
 */
package imaging;

public record DynamicRangeSpec(int encoding, int bitDepth) {}

/*
 * Frame sizes rise with each constant, so ordinal order is also pixel-count order.
 */
package presets;

/** A resolution preset with its frame size; max is 12 MP (4:3). */
public enum ResolutionLevel {
    low(352, 288), medium(720, 480), high(1280, 720), veryHigh(1920, 1080), ultraHigh(3840, 2160), max(4000, 3000);

    public final int width;
    public final int height;

    ResolutionLevel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

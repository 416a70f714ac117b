package frames;

/** Identity key of a registered FrameEntry. */
public final class FrameKey {}

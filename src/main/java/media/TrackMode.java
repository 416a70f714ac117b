package media;

/** Declaration order matters: the first two build an empty chain. */
public enum TrackMode { ABSENT, REMOVED, PASS_THROUGH, TRANSCODE }

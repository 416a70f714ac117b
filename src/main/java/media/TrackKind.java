/*
 * The two track kinds by which MediaSource addresses a track.
 */
package media;

public enum TrackKind { AUDIO, VIDEO }

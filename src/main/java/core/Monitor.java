package core;

/** A monitor object; DispatchTask kind 26 only checks it is not null. */
public final class Monitor {}

package io.flutter.plugins.camera;

/** A device orientation sent by the host. */
public enum A_2 { PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }

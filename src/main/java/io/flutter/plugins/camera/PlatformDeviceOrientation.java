package io.flutter.plugins.camera;

/** A device orientation sent by the host. */
public enum PlatformDeviceOrientation { PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }

package io.flutter.plugins.camera;

/** The image format the host asks for when it initializes a camera. */
public enum PlatformImageFormatGroup { NV21, JPEG, YUV420 }

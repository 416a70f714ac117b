package io.flutter.plugins.camera;

/** The image format the host asks for when it initializes a camera. */
public enum E_2 { NV21, JPEG, YUV420 }

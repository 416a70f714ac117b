/*
 * Wraps a map of capture request options.
 */
package config;

import android.hardware.camera2.CaptureRequest;
import java.util.Map;

public record ImplementationOptions(Map<CaptureRequest.Key<?>, Object> options) {}

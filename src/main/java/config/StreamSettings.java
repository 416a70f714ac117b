package config;

import android.util.Range;
import android.util.Size;
import imaging.DynamicRangeSpec;

/** The settings of a camera stream; implementationOptions may be null. */
public record StreamSettings(Size resolution, Size originalConfiguredResolution, DynamicRangeSpec dynamicRange,
        int sessionType, Range<Integer> expectedFrameRateRange, ImplementationOptions implementationOptions,
        boolean zslDisabled) {}

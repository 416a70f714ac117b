package util;

import android.os.Build;

public final class SystemInfo {
    public static final String device = Build.DEVICE;
}

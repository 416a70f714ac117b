// Stand-in for the lifecycle library's event enum.
package androidx.lifecycle;

public enum k_2 {
    ON_PAUSE, ON_STOP
}

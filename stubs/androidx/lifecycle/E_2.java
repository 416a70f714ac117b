// Stand-in for the lifecycle library's process owner.
package androidx.lifecycle;

public class E_2 {
    public final t_2 A;
    // Resumed and started counts.
    public int w;
    public int g;
    // Pause and stop sent.
    public boolean x;
    public boolean y;

    public E_2(t_2 registry) {
        this.A = registry;
    }
}

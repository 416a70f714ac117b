/*
 * Binds a text view to a supplier, so each update copies the supplier's current value onto the
 * view.
 */
package display;

import android.widget.TextView;
import java.util.function.Supplier;

/** Puts the source's current text on a view. */
public final class ViewUpdater {
    private final TextView view;
    private final Supplier<CharSequence> text;

    public ViewUpdater(TextView view, Supplier<CharSequence> text) {
        this.view = view;
        this.text = text;
    }

    /**
     * Reads the supplier again on every call, and Android views must be touched on their UI
     * thread.
     */
    public void update() {
        view.setText(text.get());
    }
}

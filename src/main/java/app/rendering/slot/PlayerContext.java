/*
 * Bundles two references fixed at construction so one object can be passed where both are needed.
 */
package app.rendering.slot;

import android.content.Context;

import core.SessionRegistry;

/** What the session-id task needs: the registry that takes the id and the app context. */
public final class PlayerContext {
    public final SessionRegistry sessionRegistry;
    public final Context context;

    public PlayerContext(SessionRegistry sessionRegistry, Context context) {
        this.sessionRegistry = sessionRegistry;
        this.context = context;
    }
}

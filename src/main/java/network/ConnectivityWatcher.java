/*
 * Keeps a sink and the connectivity system service, fetched once from a context at construction
 * and wrapped in a ServiceHolder, so both stay fixed for the watcher's life.
 */
package network;

import android.content.Context;

import flow.StateSink;

/** Reports the active network's type to its sink. */
public final class ConnectivityWatcher {
    /** Holds the system service the watcher reads. */
    public static final class ServiceHolder {
        public final Object service;

        ServiceHolder(Object service) {
            this.service = service;
        }
    }

    public final StateSink sink;
    public final ServiceHolder serviceHolder;

    public ConnectivityWatcher(Context context, StateSink sink) {
        this.sink = sink;
        // The service is kept as a plain Object, so readers cast it before use.
        this.serviceHolder = new ServiceHolder(context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}

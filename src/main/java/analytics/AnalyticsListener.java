/*
 * The three callbacks that an analytics listener implements.
 */
package analytics;

/** Receives the events sent by EventAction and AnalyticsEvent. */
public interface AnalyticsListener {
    void onHostEvent();

    void onReleased();

    void onAnalyticsEvent();
}

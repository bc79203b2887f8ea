// Stand-in for the TimeSelector library (com.hh.timeselector), written for this project from its callers; the library
// is not served by Maven Central. TimeSelectorDialog reports the chosen date through this listener.
package com.hh.timeselector.timeutil.datedialog;

public interface DateListener {
    /** The chosen date: time as "yyyy-MM-dd", month zero-based, hour/min/sec 0 (the dialog picks a date only). */
    void onReturnDate(String time, int year, int month, int day, int hour, int min, int sec);

    /** The "empty" button (shown only with setEmptyIsShow(true)): called with "". */
    void onReturnDate(String time);
}

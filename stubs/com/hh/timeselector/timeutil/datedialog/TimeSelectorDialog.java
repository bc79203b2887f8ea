// Stand-in for the TimeSelector library (com.hh.timeselector), written for this project from its callers; the library
// is not served by Maven Central. A plain AlertDialog with the platform DatePicker that reports the chosen date
// through DateListener (time "yyyy-MM-dd", month zero-based).
package com.hh.timeselector.timeutil.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

public class TimeSelectorDialog extends AlertDialog {
    private final DatePicker datePicker;
    private DateListener dateListener;
    private boolean emptyIsShow;

    public TimeSelectorDialog(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dateListener != null) {
                    int year = datePicker.getYear(), month = datePicker.getMonth(), day = datePicker.getDayOfMonth();
                    String time = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                    dateListener.onReturnDate(time, year, month, day, 0, 0, 0);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setTimeTitle(String title) {
        setTitle(title);
    }

    /** The only caller asks for type 2 (a date); this stand-in always picks a date (year, month, day). */
    public void setIsShowtype(int type) {
    }

    /** Date the picker opens on, "yyyy-MM-dd"; an unreadable value leaves today. */
    public void setCurrentDate(String date) {
        try {
            String[] parts = date.trim().split("-");
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            // keep today's date
        }
    }

    public void setEmptyIsShow(boolean show) {
        emptyIsShow = show;
    }

    public void setDateListener(DateListener listener) {
        dateListener = listener;
    }

    @Override
    public void show() {
        if (emptyIsShow) {
            setButton(BUTTON_NEUTRAL, "清空", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dateListener != null) {
                        dateListener.onReturnDate("");
                    }
                }
            });
        }
        super.show();
    }
}

/*
 * Draws a seven-column grid: previous and next controls, blank cells, then one tappable cell per
 * day of the shown month. Paging moves the shown month, rebuilds the grid and reports the new
 * month. Tapping a day reports that date. Both callbacks pass Calendar's zero-based month.
 */
package com.ralterix.bc.accounts.utils.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Calendar;

/** A month grid, at first this month's, under its previous and next controls. */
public class CalendarView extends GridLayout {
    /** The first day of the month shown. */
    private final Calendar shown = Calendar.getInstance();
    /**
     * Must be set before any cell is clicked, as the click handlers call it without a null check.
     */
    private OnCalendarChangeListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
        // Pinning day 1 makes DAY_OF_WEEK in fill give the weekday of the first.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        fill();
    }

    public void setOnCalendarClickListener(OnCalendarChangeListener listener) {
        this.listener = listener;
    }

    private void fill() {
        removeAllViews();
        cell("<").setOnClickListener(v -> page(-1));
        cell(">").setOnClickListener(v -> page(1));
        // Blanks fill the controls' row, then stand for the weekdays before the first.
        for (int i = -5; i < shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; i++) {
            cell("");
        }
        for (int day = 1; day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int selected = day;
            // The copy gives the lambda an effectively final day; year and month are read from
            // shown at click time.
            cell(String.valueOf(day)).setOnClickListener(v ->
                    listener.onDateSelected(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), selected));
        }
    }

    private void page(int months) {
        shown.add(Calendar.MONTH, months);
        fill();
        // Always reports day 1, the first of the new month.
        listener.onMonthChanged(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1);
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // A seventh of the screen width, not of this view's own width.
        cell.setWidth(getResources().getDisplayMetrics().widthPixels / 7);
        addView(cell);
        return cell;
    }
}

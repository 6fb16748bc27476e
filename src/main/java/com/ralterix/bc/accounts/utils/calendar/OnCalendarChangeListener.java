/*
 * Callbacks from the month grid for paging to a month and for tapping a day.
 */
package com.ralterix.bc.accounts.utils.calendar;

/** Months are zero-based. */
public interface OnCalendarChangeListener {
    void onMonthChanged(int year, int month, int dayOfMonth);

    void onDateSelected(int year, int month, int selectedDayOfMonth);
}

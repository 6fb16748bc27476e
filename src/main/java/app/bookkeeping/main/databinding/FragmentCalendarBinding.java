/*
 * Looks up the calendar screen's views once from an inflated layout and keeps them as typed
 * fields, so callers skip repeated findViewById calls. inflate builds the layout with no parent,
 * and getRoot hands that detached tree to the caller to attach.
 */
package app.bookkeeping.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.bc.accounts.utils.calendar.CalendarView;

import app.bookkeeping.main.R;

/** Written by hand: no view binding generator runs under Maven. */
public final class FragmentCalendarBinding {
    private final View rootView;
    public final TextView dateText;
    public final View addAccount;
    public final CalendarView calendarView;
    public final RecyclerView recyclerView;
    public final View emptyView;

    /**
     * Each field is fixed here; an id missing from the layout leaves its field null.
     */
    private FragmentCalendarBinding(View rootView) {
        this.rootView = rootView;
        dateText = rootView.findViewById(R.id.date_text);
        addAccount = rootView.findViewById(R.id.add_account);
        calendarView = rootView.findViewById(R.id.calendar_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentCalendarBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes get no LayoutParams, so the
        // attaching container's defaults apply.
        return new FragmentCalendarBinding(inflater.inflate(R.layout.fragment_calendar, null));
    }
}

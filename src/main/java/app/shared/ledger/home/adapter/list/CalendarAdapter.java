/*
 * Feeds a RecyclerView one mixed list of bills and per-day header strings, each shown through
 * toString in a one-line list row. Callers must call submitRecords first, which replaces the list
 * without notifying, then submitSections, which splices the headers in and notifies once.
 */
package app.shared.ledger.home.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.bc.accounts.db.entity.Bill;
import com.ralterix.bc.accounts.ui.calendar.CalendarFragment.DaySummary;
import com.ralterix.bc.accounts.ui.calendar.CalendarFragment.Section;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Bill objects and String headers side by side; both render through toString.
     */
    private final List<Object> items = new ArrayList<>();

    public void submitRecords(List<? extends Bill> records) {
        items.clear();
        items.addAll(records);
    }

    /** After submitRecords: a section's count is the position of its first bill. */
    public void submitSections(List<Section<DaySummary>> sections) {
        // Going from last section to first keeps earlier counts valid, since an insert shifts only
        // later items. With counts 0 and 2 over bills b0, b1, b2: inserting at 2 gives b0, b1, H1,
        // b2, then at 0 gives H0, b0, b1, H1, b2. Forward order would put H1 before b1. A count
        // beyond the list size throws IndexOutOfBoundsException.
        for (int i = sections.size() - 1; i >= 0; i--) {
            DaySummary day = sections.get(i).getData();
            items.add(sections.get(i).getCount(),
                    String.format("%s  收入 ¥%.2f  支出 ¥%.2f", day.getDate(), day.getIncome(), day.getExpend()));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; every row uses
        // the same text layout.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

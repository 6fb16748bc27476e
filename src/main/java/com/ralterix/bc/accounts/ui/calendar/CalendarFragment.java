/*
 * Shows a month calendar with the selected day's bills as a list grouped by day, plus a popup menu
 * that opens the add-bill, bill and settings screens. initData seeds an activity-scoped
 * CalendarViewModel with today's date and asks it to load data. It then observes the records it
 * publishes and keeps the view model's date in step with calendar taps. Each emitted list is
 * stored in the records field and regrouped by updateList into per-day sections for
 * CalendarAdapter. The binding is set in onCreateView and only used from onViewCreated on, so that
 * call order must hold.
 */
package com.ralterix.bc.accounts.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralterix.bc.accounts.ui.AddAccountActivity;
import com.ralterix.bc.accounts.ui.BillActivity;
import com.ralterix.bc.accounts.ui.SettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.bookkeeping.main.R;
import app.bookkeeping.main.databinding.FragmentCalendarBinding;
import app.shared.ledger.home.adapter.list.CalendarAdapter;
import app.shared.ledger.home.constants.Summary;
import app.shared.ledger.home.viewmodel.CalendarViewModel;
import com.ralterix.bc.accounts.db.entity.Bill;
import com.ralterix.bc.accounts.utils.calendar.OnCalendarChangeListener;

public final class CalendarFragment extends Fragment {

    /**
     * Last list delivered by the view model's observer; updateList reads only this field, so it
     * must be set before updateList runs.
     */
    private List<? extends Bill> records;

    /**
     * One list header: a date label plus that day's income and expense sums, which start at 0 and
     * are only ever added to.
     */
    public static final class DaySummary {
        private String date = "";
        private float expend;
        private float income;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getExpend() {
            return expend;
        }

        public void setExpend(float expend) {
            this.expend = expend;
        }

        public float getIncome() {
            return income;
        }

        public void setIncome(float income) {
            this.income = income;
        }

    }

    public static final class Section<T> {

        /**
         * Index of the last record after the first in this section; it stays 0 for a one-record
         * day.
         */
        private int sectionIndex;

        /**
         * Holds the position, in the full records list, of the section's first record, not the
         * number of records.
         */
        private int count;

        private T data;

        public int getSectionIndex() {
            return sectionIndex;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setSectionIndex(int sectionIndex) {
            this.sectionIndex = sectionIndex;
        }

        public T getData() {
            return data;
        }

        public int getCount() {
            return count;
        }

    }

    private CalendarViewModel viewModel;
    /**
     * Null until the first showPopup; built once and reused, so each handler below checks it for
     * null before dismissing.
     */
    private PopupWindow popupWindow;

    private FragmentCalendarBinding binding;

    private FragmentCalendarBinding getBinding() {
        return binding;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCalendarBinding.inflate(inflater);
        return binding.getRoot();
    }

    /**
     * Sums amounts by type, ignoring records whose type is neither INCOME nor EXPEND, then stores
     * the list and rebuilds the grouped view.
     */
    private static final void handleList(final CalendarFragment f, final List<? extends Bill> list) {


        Log.i("ddd==", "+list===" + list);
        float income = 0f;
        float expend = 0f;

        if (!list.isEmpty()) {
            for (Bill record : list) {
                if (record.type == Summary.INCOME) {
                    income += record.amount;
                } else if (record.type == Summary.EXPEND) {
                    expend += record.amount;
                }
            }
        }
        // Must come before updateList, which reads the field rather than taking the list as an
        // argument.
        f.records = list;
        f.updateList();
        String incomeStr = String.format("¥%.2f", income);
        String expendStr = String.format("¥%.2f", expend);

    }

    private static final void onAddClick(final CalendarFragment fragment, View view) {
        // Anchors the popup to the add button whatever view was clicked, so the menu always drops
        // down from it.
        fragment.showPopup(fragment.getBinding().addAccount);
    }

    private static final void onAddIncome(final CalendarFragment fragment, View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        Intent intent = new Intent(fragment.requireActivity(), AddAccountActivity.class);
        // The viewType extra alone tells AddAccountActivity whether to add income or expense.
        intent.putExtra("viewType", Summary.INCOME);
        fragment.startActivity(intent);
    }

    private static final void onAddExpend(final CalendarFragment fragment, View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        Intent intent = new Intent(fragment.requireActivity(), AddAccountActivity.class);
        intent.putExtra("viewType", Summary.EXPEND);
        fragment.startActivity(intent);
    }

    private static final void onBillClick(final CalendarFragment fragment, View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }

        Intent intent = new Intent(fragment.requireActivity(), BillActivity.class);
        fragment.startActivity(intent);
    }

    private static final void onSettingClick(final CalendarFragment fragment, View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        Intent intent = new Intent(fragment.requireActivity(), SettingActivity.class);
        fragment.startActivity(intent);
    }

    private void initData() {
        // Scoped to the activity, not the fragment, so the view model and its date outlive this
        // fragment's view and are shared with others in the same activity.
        viewModel = new ViewModelProvider(this.requireActivity()).get(CalendarViewModel.class);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        viewModel.getYear().setValue(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so the view model stores a 1-based month; in March
        // Calendar gives 2 and 3 is stored.
        viewModel.getMonth().setValue(cal.get(Calendar.MONTH) + 1);
        viewModel.getDay().setValue(cal.get(Calendar.DAY_OF_MONTH));
        // Called after year, month and day are all set so the load sees the full date.
        viewModel.loadData();

        getBinding().dateText.setText("" + cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1));
        // Bound to the view lifecycle, so updates stop when the view is destroyed and binding is
        // never touched after that.
        viewModel.getRecords(requireContext())
                .observe(
                        getViewLifecycleOwner(),
                        list -> handleList(CalendarFragment.this, list)
                );

        getBinding().calendarView.setOnCalendarClickListener(new OnCalendarChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onMonthChanged(int year, int month, int dayOfMonth) {
                // The listener's month is shown with 1 added, the same conversion as for
                // Calendar.MONTH above.
                getBinding().dateText.setText("" + year + "/" + (month + 1));
            }

            @Override
            public void onDateSelected(int year, int month, int selectedDayOfMonth) {
                // Copies the tapped date into the view model in its 1-based month form and
                // reloads; results arrive through the records observer, not here.
                viewModel.getYear().setValue(year);
                viewModel.getMonth().setValue(month + 1);
                viewModel.getDay().setValue(selectedDayOfMonth);
                viewModel.loadData();
            }
        });
        // 添加
        getBinding().addAccount.setOnClickListener((view) -> onAddClick(this, view));
    }

    public void showPopup(View anchor) {
        if (popupWindow == null) {
            // Menu views and click listeners are wired only on this first call; later calls just
            // toggle visibility.
            popupWindow = new PopupWindow(requireActivity(), null, 0, R.style.dialog);
            View popView = LayoutInflater.from(requireActivity()).inflate(R.layout.select_tab_view_layout, null);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);

            TextView income_tv = popView.findViewById(R.id.income_tv);
            TextView expend_tv = popView.findViewById(R.id.expend_tv);
            TextView bill_tv = popView.findViewById(R.id.bill_tv);
            TextView setting_tv = popView.findViewById(R.id.setting_tv);
            income_tv.setOnClickListener((view) -> onAddIncome(this, view));
            expend_tv.setOnClickListener((view) -> onAddExpend(this, view));
            bill_tv.setOnClickListener((view) -> onBillClick(this, view));
            setting_tv.setOnClickListener((view) -> onSettingClick(this, view));
        }

        // A second tap on the anchor while the menu is open closes it instead of showing it again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.dismiss();
        }
    }

    private void updateList() {
        // Groups consecutive records of the same day into sections with daily totals
        List<Section<DaySummary>> sections = new ArrayList<Section<DaySummary>>();
        Section<CalendarFragment.DaySummary> summary = new Section<CalendarFragment.DaySummary>();
        // With null records nothing happens: no adapter is set and the list and empty views keep
        // their visibility.
        if (records != null) {
            if (!records.isEmpty()) {
                String day = "";
                // Running position in records; it also tells a section start apart from the very
                // first record, so no empty section is added before it.
                int index = 0;
                for (Bill record : records) {
                    // Only neighbouring records with the same dateKey are merged. For dateKeys 3,
                    // 3, 5 the loop makes a section with count 0 and sectionIndex 1, then one with
                    // count 2. Equal dateKeys that are not next to each other give separate
                    // sections.
                    if (!day.equals(record.dateKey)) {
                        day = record.dateKey;
                        if (index > 0) {
                            sections.add(summary);
                        }
                        summary = new Section<CalendarFragment.DaySummary>();
                        summary.setData(new CalendarFragment.DaySummary());
                        // The label joins record.month and dateKey with the literal suffixes
                        // shown.
                        summary.getData().setDate(record.month + "月" + record.dateKey + "日");
                        summary.setCount(index);
                    } else {
                        summary.setSectionIndex(index);

                    }
                    if (record.type == Summary.INCOME) {
                        summary.getData().setIncome(summary.getData().getIncome() + record.amount);
                    } else {
                        // Any non-INCOME type is added to expend here, unlike handleList, which
                        // counts only EXPEND.
                        summary.getData().setExpend(summary.getData().getExpend() + record.amount);
                    }
                    index++;
                }
                // The last section is never added inside the loop, so it is added here.
                sections.add(summary);
            }
            // A new adapter and layout manager are attached on every update instead of refreshing
            // the old adapter.
            CalendarAdapter adapter = new CalendarAdapter();
            getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            getBinding().recyclerView.setAdapter(adapter);
            // Records go in before sections, both derived from the same list, so section positions
            // match record positions.
            adapter.submitRecords(records);
            adapter.submitSections(sections);
            if (records != null && !records.isEmpty()) {
                getBinding().recyclerView.setVisibility(View.VISIBLE);
                getBinding().emptyView.setVisibility(View.GONE);
            } else {
                getBinding().recyclerView.setVisibility(View.GONE);
                getBinding().emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever date is stored in the view model each time the fragment resumes, e.g.
        // after returning from AddAccountActivity; the guard skips this while initData has not yet
        // run.
        if (viewModel != null) {
            viewModel.loadData();
        }
    }


}

/*
 * Runs the whole app under Robolectric, launching the main activity fresh for each test, then
 * driving it with taps and checking the calendar list, the date label and the database. Bills come
 * from the real add screen or from raw SQL into the same table, and controller.pause().resume()
 * then forces a reload. Helpers open popup entries, tap grid cells by text and render every
 * adapter row to text, so a whole list compares as one string.
 */
package com.ralterix.bc.accounts.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.bc.accounts.db.BillDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.bookkeeping.main.R;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Read once per test instance, so a run crossing midnight can disagree with the app's date.
     */
    private final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * label is "year/month" with a 1-based month; today appends "/day" to match Bill.toString's
     * prefix. substring(5) drops a four-digit year and its slash, so a label ending "/3" yields a
     * header starting "3".
     */
    private final String label = label(0), today = label + "/" + day, header = label.substring(5) + "月" + day + "日";
    private ActivityController<MainActivity> controller;
    private MainActivity calendar;

    @Before
    public void launch() {
        // setup drives the activity through create, start and resume before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.bookkeeping.main")).setup();
        calendar = controller.get();
    }

    @Test
    public void start() {
        assertEquals(label, shownLabel());
        // A fresh fragment over an empty database must show the empty view.
        calendar.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new com.ralterix.bc.accounts.ui.calendar.CalendarFragment()).commitNow();
        assertTrue(calendar.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void daySections() {
        // This month: day 5 expense 4, and day 3 income 10 then expense 2.5. A bill a year earlier
        // on day 3 must not appear.
        insert(label, "5", 0, 4);
        insert(label, "3", 1, 10);
        insert(label, "3", 0, 2.5f);
        insert(label(-12), "3", 0, 9);
        // Resuming reloads the month's bills into the list.
        controller.pause().resume();
        String month = label.substring(5);
        // Day 3 comes before day 5, and within day 3 income precedes expense because it was
        // inserted first.
        assertEquals("[" + month + "月3日  收入 ¥10.00  支出 ¥2.50, " + label + "/3  收入  ¥10.00, " + label + "/3  支出  ¥2.50, "
                + month + "月5日  收入 ¥0.00  支出 ¥4.00, " + label + "/5  支出  ¥4.00]", rows());
    }

    @Test
    public void pageMonths() {
        // Paging must keep the same adapter instance.
        Object adapter = list().getAdapter();
        tap(">");
        assertEquals(label(1), shownLabel());
        tap("<");
        assertEquals(label, shownLabel());
        assertSame(adapter, list().getAdapter());
    }

    @Test
    public void selectDay() {
        // Last month, day 5, income 7; paging back then tapping day 5 must show only it.
        insert(label(-1), "5", 1, 7);
        tap("<");
        tap("5");
        assertEquals("[" + label(-1).substring(5) + "月5日  收入 ¥7.00  支出 ¥0.00, " + label(-1) + "/5  收入  ¥7.00]", rows());
    }

    @Test
    public void addMenu() {
        // The first click shows the popup and a second click hides it.
        calendar.findViewById(R.id.add_account).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        calendar.findViewById(R.id.add_account).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void addIncome() {
        // A valid amount finishes the add screen.
        assertTrue(add(R.id.income_tv, "12.5").isFinishing());
        assertEquals("[" + header + "  收入 ¥12.50  支出 ¥0.00, " + today + "  收入  ¥12.50]", rows());
    }

    @Test
    public void addExpense() {
        add(R.id.expend_tv, "3");
        assertEquals("[" + header + "  收入 ¥0.00  支出 ¥3.00, " + today + "  支出  ¥3.00]", rows());
    }

    @Test
    public void emptyAmount() {
        // An empty amount keeps the screen open, shows the toast and saves nothing.
        assertFalse(add(R.id.income_tv, "").isFinishing());
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(new BillDbHelper(calendar).all().isEmpty());
    }

    @Test
    public void billsListsEveryBill() {
        add(R.id.income_tv, "12.5");
        add(R.id.expend_tv, "3");
        ListAdapter bills = open(BillActivity.class, R.id.bill_tv).getListAdapter();
        // Both bills share a day, so insertion order decides which comes first.
        assertEquals(today + "  收入  ¥12.50", bills.getItem(0).toString());
        assertEquals(today + "  支出  ¥3.00", bills.getItem(1).toString());
    }

    @Test
    public void settingsClearsAllBills() {
        add(R.id.income_tv, "12.5");
        // After a save the list has rows, so the empty view is hidden.
        assertFalse(calendar.findViewById(R.id.empty_view).isShown());
        open(SettingActivity.class, R.id.setting_tv).getListView().performItemClick(null, 0, 0);
        assertTrue(new BillDbHelper(calendar).all().isEmpty());
        // Clearing does not refresh the calendar by itself; resuming reloads it.
        controller.pause().resume();
        assertTrue(calendar.findViewById(R.id.empty_view).isShown());
    }

    /**
     * Opens the popup, clicks an entry, then builds the activity from the intent it started, since
     * Robolectric only records started activities.
     */
    private <T extends Activity> T open(Class<T> type, int entry) {
        calendar.findViewById(R.id.add_account).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return Robolectric.buildActivity(type, shadowOf(calendar).getNextStartedActivity()).setup().get();
    }

    private Activity add(int entry, String amount) {
        Activity add = open(AddAccountActivity.class, entry);
        ((EditText) add.findViewById(R.id.amount)).setText(amount);
        add.findViewById(R.id.save).performClick();
        // Resuming reloads the calendar with the new bill.
        controller.pause().resume();
        return add;
    }

    private String rows() {
        RecyclerView.Adapter adapter = list().getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a fresh holder with view type 0, so rows count even when not laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText());
        }
        return rows.toString();
    }

    private void tap(String text) {
        ViewGroup cells = calendar.findViewById(R.id.calendar_view);
        int i = 0;
        // Returns the first match; "<" and ">" come first, and day numbers are unique. With no
        // match, getChildAt returns null and the loop throws.
        while (!((TextView) cells.getChildAt(i)).getText().toString().equals(text)) {
            i++;
        }
        cells.getChildAt(i).performClick();
    }

    private static void insert(String label, String dateKey, int type, float amount) {
        // Splits "year/month" into year and 1-based month, bound as text that the INTEGER columns
        // store as numbers.
        String[] month = label.split("/");
        new BillDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO bill VALUES (?, ?, ?, ?, ?)",
                new Object[]{type, amount, month[0], month[1], dateKey});
    }

    private static String label(int months) {
        Calendar month = Calendar.getInstance();
        // Calendar.add carries across years: January with -1 gives December of the year before.
        month.add(Calendar.MONTH, months);
        return month.get(Calendar.YEAR) + "/" + (month.get(Calendar.MONTH) + 1);
    }

    private RecyclerView list() {
        return calendar.findViewById(R.id.recycler_view);
    }

    private String shownLabel() {
        return ((TextView) calendar.findViewById(R.id.date_text)).getText().toString();
    }
}

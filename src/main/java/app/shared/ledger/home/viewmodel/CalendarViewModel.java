/*
 * Holds the viewed year, month and day and the bills loaded for that month, kept across
 * configuration changes. getRecords must run first, since it creates the database helper; until
 * then loadData does nothing. loadData reads year and month from their LiveData and publishes the
 * query result to observers of records.
 */
package app.shared.ledger.home.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralterix.bc.accounts.db.BillDbHelper;
import com.ralterix.bc.accounts.db.entity.Bill;

import java.util.List;

public class CalendarViewModel extends ViewModel {
    private final MutableLiveData<Integer> year = new MutableLiveData<>();
    private final MutableLiveData<Integer> month = new MutableLiveData<>();
    private final MutableLiveData<Integer> day = new MutableLiveData<>();
    private final MutableLiveData<List<Bill>> records = new MutableLiveData<>();
    private BillDbHelper store;

    public MutableLiveData<Integer> getYear() {
        return year;
    }

    public MutableLiveData<Integer> getMonth() {
        return month;
    }

    public MutableLiveData<Integer> getDay() {
        return day;
    }

    public void loadData() {
        if (store != null) {
            // Year and month must both be set, because their Integer values unbox to int and a
            // null would throw.
            records.setValue(store.query(year.getValue(), month.getValue()));
        }
    }

    /** onResume, which follows, loads the bills. */
    public LiveData<List<Bill>> getRecords(Context context) {
        if (store == null) {
            // The application context outlives any screen, so the helper kept in this ViewModel
            // holds no activity.
            store = new BillDbHelper(context.getApplicationContext());
        }
        return records;
    }
}

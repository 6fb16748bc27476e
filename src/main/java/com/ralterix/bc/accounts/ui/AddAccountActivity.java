/*
 * Records one bill dated today from the amount the user types. The "viewType" extra picks the bill
 * type and the title. Save parses the amount, stamps the current year, 1-based month and day,
 * inserts the bill and closes the screen. An unparseable amount shows a toast and keeps the screen
 * open with nothing saved.
 */
package com.ralterix.bc.accounts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.ralterix.bc.accounts.db.BillDbHelper;
import com.ralterix.bc.accounts.db.entity.Bill;

import java.util.Calendar;

import app.bookkeeping.main.R;
import app.shared.ledger.home.constants.Summary;

public class AddAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bill bill = new Bill();
        // A missing extra makes the bill an expense.
        bill.type = getIntent().getIntExtra("viewType", Summary.EXPEND);
        setTitle(bill.type == Summary.INCOME ? "收入" : "支出");
        setContentView(R.layout.activity_add_account);
        EditText amount = findViewById(R.id.amount);
        findViewById(R.id.save).setOnClickListener(v -> {
            try {
                // Empty or non-numeric text throws NumberFormatException; leading and trailing
                // spaces are trimmed.
                bill.amount = Float.parseFloat(amount.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            Calendar today = Calendar.getInstance();
            bill.year = today.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 stores 1-12 as query and Bill expect.
            bill.month = today.get(Calendar.MONTH) + 1;
            bill.dateKey = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
            new BillDbHelper(this).insert(bill);
            finish();
        });
    }
}

/*
 * Shows a single entry that deletes every stored bill when tapped, then closes.
 */
package com.ralterix.bc.accounts.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralterix.bc.accounts.db.BillDbHelper;

public class SettingActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"清空所有账单"}));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Any position clears, since the list has one row.
        new BillDbHelper(this).clear();
        finish();
    }
}

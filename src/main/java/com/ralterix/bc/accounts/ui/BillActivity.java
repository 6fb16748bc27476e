/*
 * Lists every stored bill, ordered by year, month, day and insertion, one line each from
 * Bill.toString, read once on creation.
 */
package com.ralterix.bc.accounts.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ralterix.bc.accounts.db.BillDbHelper;

public class BillActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new BillDbHelper(this).all()));
    }
}

/*
 * Stores bills in one SQLite table and reads them back as Bill objects. Writers insert one row per
 * bill or delete all rows. Readers go through read, which appends an optional WHERE clause and a
 * fixed order, then maps columns by position in the order onCreate declares them. query filters by
 * stored year and month, so callers must pass the month in the same 1-12 form the add screen
 * writes.
 */
package com.ralterix.bc.accounts.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralterix.bc.accounts.db.entity.Bill;

import java.util.ArrayList;
import java.util.List;

public class BillDbHelper extends SQLiteOpenHelper {
    public BillDbHelper(Context context) {
        // onCreate runs only when the database file does not yet exist.
        super(context, "bills.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // insert binds and read reads by position, so both depend on this column order.
        db.execSQL("CREATE TABLE bill (type INTEGER, amount REAL, year INTEGER, month INTEGER, dateKey TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(Bill bill) {
        getWritableDatabase().execSQL("INSERT INTO bill VALUES (?, ?, ?, ?, ?)",
                new Object[]{bill.type, bill.amount, bill.year, bill.month, bill.dateKey});
    }

    public List<Bill> query(int year, int month) {
        // Bound as text, yet SQLite applies numeric affinity against the INTEGER columns, so "3"
        // matches a stored 3.
        return read("WHERE year = ? AND month = ?", String.valueOf(year), String.valueOf(month));
    }

    public List<Bill> all() {
        // The empty clause selects every row in the same order.
        return read("");
    }

    public void clear() {
        getWritableDatabase().delete("bill", null, null);
    }

    private List<Bill> read(String where, String... args) {
        List<Bill> bills = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM bill " + where
                + " ORDER BY year, month, CAST(dateKey AS INTEGER), rowid", args)) {
            while (cursor.moveToNext()) {
                Bill bill = new Bill();
                // Indices 0-4 follow the CREATE TABLE order, which SELECT * returns.
                bill.type = cursor.getInt(0);
                bill.amount = cursor.getFloat(1);
                bill.year = cursor.getInt(2);
                bill.month = cursor.getInt(3);
                bill.dateKey = cursor.getString(4);
                bills.add(bill);
            }
        }
        return bills;
    }
}

/*
 * One bill row as plain fields, plus the text line that lists show.
 */
package com.ralterix.bc.accounts.db.entity;

import app.shared.ledger.home.constants.Summary;

/** month is 1-12, dateKey the day of the month. */
public class Bill {
    public int type;
    public float amount;
    public int year;
    public int month;
    public String dateKey;

    @Override
    public String toString() {
        // Month 3, day "5", income 12.5 gives "3/5" after the year, the income label, then ¥12.50;
        // any non-income type shows the expense label.
        return String.format("%d/%d/%s  %s  ¥%.2f", year, month, dateKey, type == Summary.INCOME ? "收入" : "支出", amount);
    }
}

/*
 * Integer codes stored in a bill's type: expense 0, income 1.
 */
package app.shared.ledger.home.constants;

public final class Summary {
    public static final int EXPEND = 0;
    public static final int INCOME = 1;
}

/*
 * Sets IabHelper's package-private paid flag from its own package; unpaid also empties the owned
 * purchases.
 */
package com.example.android.trivialdrivesample.util;

/** The tests' switch of the billing stand-in: paid, or back to unpaid with nothing owned. */
public final class Store {
    public static void setPaid(boolean paid) {
        IabHelper.sPaid = paid;
        if (!paid) IabHelper.sOwned.clear();
    }
}

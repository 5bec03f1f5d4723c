// A plain stand-in of the store's billing client (see IabHelper): what the user owns.
package com.example.android.trivialdrivesample.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        // Copies the map; the library's Inventory starts empty, filled by added purchases.
        mPurchases = new LinkedHashMap<>(purchases);
    }

    public List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (Purchase p : mPurchases.values()) {
            if (p.getItemType().equals(itemType)) skus.add(p.getSku());
        }
        return skus;
    }

    public Purchase getPurchase(String sku) { return mPurchases.get(sku); }
}

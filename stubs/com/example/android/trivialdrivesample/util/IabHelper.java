// A plain stand-in of the store's billing client: the store's billing service is not here.
// Each call is answered at once; a purchase answers unpaid, cancelled by the user.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    static boolean sPaid; // whether the store takes payment: only tests turn it on
    // the user's account at the store: what is bought and not yet consumed, by sku
    static final Map<String, Purchase> sOwned = new LinkedHashMap<>();

    private boolean mSetupDone, mDebugLog;
    private String mDebugTag;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Ignores both arguments; the library's IabHelper keeps the context, and the key it verifies
     * purchase signatures with.
     */
    public IabHelper(Context ctx, String base64PublicKey) { }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        logDebug("Setup done.");
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        logDebug("Owned: " + sOwned.keySet());
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(sOwned));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up.");
        logDebug("Buying " + sku);
        if (!sPaid) {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
            return;
        }
        try {
            Purchase purchase = new Purchase("inapp", new JSONObject().put("orderId", UUID.randomUUID().toString())
                    .put("productId", sku).put("developerPayload", extraData).toString(), "");
            sOwned.put(sku, purchase);
            listener.onIabPurchaseFinished(new IabResult(0, "Success."), purchase);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = sOwned.remove(purchase.getSku(), purchase);
        logDebug("Consumed " + purchase.getSku() + ": " + owned);
        listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Consumed.") : new IabResult(8, "Item not owned."));
    }

    // no purchase screen is started here, so no result is ever awaited
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here; the library's returns true for its purchase flow's request code.
        logDebug("handleActivityResult(" + requestCode + "," + resultCode + ")");
        return false;
    }

    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
    }
}

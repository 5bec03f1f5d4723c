// A plain stand-in of the store's billing client (see IabHelper): one purchase, read from the store's JSON.
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mItemType, mOriginalJson, mSignature;
    private final JSONObject mJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Parses only orderId, productId, developerPayload; the library's also keeps token, time,
        // state, package.
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mJson.optString("orderId"); }
    public String getSku() { return mJson.optString("productId"); }
    public String getDeveloperPayload() { return mJson.optString("developerPayload"); }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}

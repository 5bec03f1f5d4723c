/*
 * Connects a Unity activity to Google Play in-app billing through IabHelper and reports each
 * outcome to the Unity object "AndroidManager" with UnitySendMessage. InAppInit_U must run first,
 * because it creates the shared mHelper and starts setup. On a successful setup it queries
 * inventory, and every owned "inapp" item is consumed. InAppBuyItem_U starts a purchase whose
 * result comes back through onActivityResult and then mPurchaseFinishedListener. A successful
 * purchase is consumed too, and each consume ends in SendConsumeResult, which sends a JSON string
 * to Unity. onDestroy disposes the helper.
 */
package com.Talrevio.GolfTrix;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPlugIn extends UnityPlayerNativeActivity{
	private IabHelper mHelper;	
    /**
     * This request code links the purchase flow to onActivityResult; only results carrying it are
     * offered to the helper.
     */
    static final int RC_REQUEST = 10001;  
    static final String TAG = "GolfTrix";
    
	/**
	 * 	@brief 	네트워크 연결 상태를 Unity에 알린다.
	 */	
    public void GetNetState(){
		// Sends "Connection" when either the mobile or the Wi-Fi network is connected, and "null"
		// otherwise. A missing ConnectivityManager also sends "null", so Unity sees a single
		// failure value.
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if(connectivityManager==null)//네트웍 상태 이상해보임.
		{
			UnityPlayer.UnitySendMessage("AndroidManager", "ReturnCallNetWorkState", "null");
			return;
		}

		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo WIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String ConnectComment = "null";
		if(mobile!=null)
		{
			if(mobile.isConnected())
			{
				ConnectComment = "Connection";								
			}			
		}
		if(WIFI !=null && WIFI.isConnected())
		{
			ConnectComment = "Connection";
		}

        UnityPlayer.UnitySendMessage("AndroidManager", "ReturnCallNetWorkState", ConnectComment);               	
	}
	

	/**
	 * Replaces mHelper on every call. Setup is asynchronous, so this returns before Unity receives
	 * InAppInitResult_J.
	 */
	public void InAppInit_U(String strPublicKey, boolean bDebug){
        Log.d(TAG, "Creating IAB helper."+bDebug);
                
        String base64EncodedPublicKey = strPublicKey;
        
        mHelper = new IabHelper(this,base64EncodedPublicKey);
    
        if(bDebug)
        	mHelper.enableDebugLogging(true,"IAB");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
				boolean bInit = result.isSuccess();
                Log.d(TAG, "IAB Init "+bInit+result.getMessage());
                if (bInit) {
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Querying inventory.");
                    // Inventory is queried only after a successful setup, and the Unity message
                    // below is sent afterwards. Consume results for owned items can therefore
                    // arrive at Unity after the init result.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
                // Sent on both success and failure as the text "true" or "false".
                UnityPlayer.UnitySendMessage("AndroidManager", "InAppInitResult_J", String.valueOf(bInit));
            }
        });
    }

	/**
	 * Posts the launch to the UI thread and returns at once. The outcome arrives later through
	 * onActivityResult and mPurchaseFinishedListener.
	 */
	public void InAppBuyItem_U(final String strItemId)
	{
        runOnUiThread(new Runnable() {            
            public void run() {
 				String payload = "";
 	            
 	            try{
 	            	mHelper.launchPurchaseFlow(UnityPlayer.currentActivity, strItemId, RC_REQUEST,
 	            		   mPurchaseFinishedListener, payload);
 	            	Log.d(TAG, "InAppBuyItem_U "+strItemId);
 	            } catch (IllegalStateException ex) {
 	                ex.printStackTrace();
 	                Log.d(TAG, "IllegalStateException");
 	            } 
            }
        });
        
	}

    /**
     * Consumes every owned "inapp" purchase, so Unity gets one InAppConsumeResult_J message per
     * SKU. A failed query sends a single message that holds only the response code.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {        
	    	// Is it a failure?
        	if (result.isFailure()) {
        		Log.d(TAG, "Failed to query inventory: " + result);
        		SendConsumeResult(null, result);
        	}else{            

    			//aleady buyer 처리
    			//1. get all item
    			List<String> lisProto = inventory.getAllOwnedSkus("inapp");
    			for(String strProtoId : lisProto){
    			//2. consume all
    			Purchase purchase = inventory.getPurchase(strProtoId);
    			Log.d(TAG, "Consumeing ... "+strProtoId);
    			// Each consume runs asynchronously and reports through mConsumeFinishedListener,
    			// so the messages can arrive in any order.
    			mHelper.consumeAsync(purchase,mConsumeFinishedListener);
    			}

            Log.d(TAG, "Query inventory was successful.");            
    	}}};

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	// When a purchase object exists, Unity hears nothing here; the result comes later from the
    	// consume. A null purchase sends only the numeric response code through
    	// InAppBuyItemResult_J.
    	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

    		if (purchase != null) {        
	    		if(!verifyDeveloperPayload(purchase)) {
	    			Log.d(TAG, "Error purchasing. Authenticity verification failed.");
	    		}
	    		mHelper.consumeAsync(purchase,mConsumeFinishedListener);
    		}
    		else{
    			UnityPlayer.UnitySendMessage("AndroidManager", "InAppBuyItemResult_J", String.valueOf(result.getResponse()));  
    		}
    	}
    };
    
    boolean verifyDeveloperPayload(Purchase purchase) {
    	String payload = purchase.getDeveloperPayload();
    	return true;
    }
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	public void onConsumeFinished(Purchase purchase, IabResult result) {
    		Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
    		SendConsumeResult(purchase, result); 
    	}
    };

    /**
     * "Result" is always set. The order id, SKU, raw purchase JSON and signature are added only
     * when a purchase is given. A failed inventory query, for example, sends just the object
     * holding "Result" and the response code. If a put throws, whatever was already added is still
     * sent.
     */
    protected void SendConsumeResult(Purchase purchase, IabResult result)
    {
    	JSONObject jsonObj = new JSONObject();
    	Log.d(TAG, "SendConsumResultJson Data Start ");

		try {
			jsonObj.put("Result", result.getResponse());
			if(purchase!=null)
			{
				jsonObj.put("OrderId", purchase.getOrderId());
				jsonObj.put("Sku", purchase.getSku());	
				jsonObj.put("purchaseData",purchase.getOriginalJson());
				jsonObj.put("signature",purchase.getSignature());	    							
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	Log.d(TAG, "SendConsumResultJson Data Client Send");
		UnityPlayer.UnitySendMessage("AndroidManager", "InAppConsumeResult_J", jsonObj.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) mHelper.dispose();
        // Clearing the field leaves mHelper null after destroy.
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (requestCode == RC_REQUEST) {        
	        // Results the helper does not claim fall through to the base activity.
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {        
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
	        }
        }
    }
}

/*
 * Wraps an IabHelper for Google Play billing and reports each outcome to the context, which the
 * constructor casts to GoogleIABListener. init starts setup; on success it sets setupDone and,
 * given a product list, queries the inventory. canBuy, isPurchased, buy and consumption all answer
 * from that stored inventory. A successful purchase or consumption queries again with null, which
 * reuses the first product list. destroy disposes the helper and clears the listener, handler and
 * context; after that, calls that need them report failure or do nothing.
 */
package com.common.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.iab.GoogleIABListener;
import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.SkuDetails;

import java.util.ArrayList;

/** 
 * Google Play in-app billing manager.
 */
public final class GoogleIabManager {
	ArrayList<String> skuList=null;
	private Context context = null;
	Inventory inventory = null;
	IabHelper helper = null;
	// the product list is only taken from the first query
	private boolean skusLocked = false;
	boolean setupDone = false;
	GoogleIABListener listener = null;
	ArrayList<String> purchasedSkus;

	/**
	 * The context must implement GoogleIABListener or this cast throws; buy further needs it to be
	 * an Activity.
	 */
	public GoogleIabManager(Context context2,ArrayList<String> skuList2)
	{
		this.context =context2;
		this.skuList=skuList2;
		listener= (GoogleIABListener)this.context;
	}
	
	public void init(final String key)
	{
		helper= new IabHelper(context, key);
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
		        	Log.d("GoogleIAB","IAB 初始化失败 " + result);	        	
					if(listener!=null)
						listener.initIABCall(false);
					return;
				}
				else
				{
					setupDone=true;
					Log.d("GoogleIAB","IAB 初始化成功  " + result);
					
					if(listener!=null)
						listener.initIABCall(true);
					
					if(skuList!=null)
						queryInventory(skuList);
				}
			}
			
		});
	}
	
	public boolean isSetupDone()
	{
		return setupDone;
	}
	
	public IabHelper getHelper()
	{
		return helper;
	}
	
	/** 
	*  Queries the inventory for the given products.
	*/ 
	public void queryInventory(final ArrayList<String> productIds) {
		// Does nothing before setup succeeds. The first call stores its list, and later calls,
		// such as the null passed after a purchase, reuse that list. The query is skipped without
		// notice while another async operation runs.
		if(setupDone)
		{
			if (!skusLocked) {
				skuList=productIds;
				skusLocked = true;
			}
			if(helper!=null && helper.isSetupDone() && !helper.isAsyncInProgress())
				helper.queryInventoryAsync(true, skuList, queryListener);
		}
	}

	private IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A failure leaves the earlier inventory in place, so canBuy and isPurchased keep
			// answering from it.
			if((result==null) || (inventory==null) || result.isFailure()){
				Log.d("GoogleIAB", "查询商品失败 " + result);
				if (listener != null)
					listener.queryProductsCall(false, String.valueOf(result));
				return;
			}
			else{
				GoogleIabManager.this.inventory = inventory;
				// Rebuilt on each successful query, holding the string form of each purchase among
				// skuList; it stays empty when none of those products is owned.
				purchasedSkus=new ArrayList<String>();
				for (int i = 0; i < skuList.size(); i++) {
					String sku = skuList.get(i);
					if (GoogleIabManager.this.inventory.hasPurchase(sku)) {
						Purchase p = GoogleIabManager.this.inventory.getPurchase(sku);
						purchasedSkus.add(p.toString());
					}
					
					SkuDetails det = inventory.getSkuDetails(sku);
					if (det != null)
						Log.d("GoogleIAB", "商品详情:" + det.toString() + ",ProductId:" + det.getSku());
				}
				Log.d("GoogleIAB", "查询商品成功! " + result);
				if (listener != null)
					listener.queryProductsCall(true, result.toString());
			}
		}
	};

	private boolean canBuy(String skuId) {
		boolean result = setupDone && inventory != null && !inventory.hasPurchase(skuId);
		return result;
	}

	public boolean isPurchased(String skuId) {
		// Unknown until the inventory has loaded, and unknown reads as not purchased.
		boolean result = setupDone && inventory != null && inventory.hasPurchase(skuId);
		return result;
	}

	public void buy(final String sku) {
		try {
			// Fails at once before setup, before the inventory has loaded, or when the product is
			// already owned; each case calls buyProductCall with false and the product id.
			if (!setupDone || !canBuy(sku) || helper==null) {
				if (listener != null)
					listener.buyProductCall(false, sku);
				return;
			}
			// 10001 is the request code for this flow; if the context is not an Activity the cast
			// throws, and the catch reports a failed buy.
			helper.launchPurchaseFlow((Activity)context, sku, 10001, purchaseListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.buyProductCall(false, sku);
		}
	}
	
	private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			boolean isSuccess = true;
			if(result.isFailure()){
				Log.d("GoogleIAB", "购买商品失败: " + result);
				isSuccess = false;
			}
			else{
				Log.d("GoogleIAB", "购买商品成功: " + result);
			}
			if (listener != null)
				listener.buyProductCall(isSuccess, result.toString());
			if (isSuccess)
				queryInventory(null);
		}
	};

	IabHelper.OnConsumeFinishedListener consumeListener =new IabHelper.OnConsumeFinishedListener() {			
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if(result.isSuccess()){
				Log.d("GoogleIAB", "注销商品成功: " + result);
				if (listener != null)
					listener.destroyOrderCall(true, purchase.getSku());
				queryInventory(null);
			}
			else
			{
				Log.d("GoogleIAB", "注销商品失败: " + result);
				if (listener != null)
					listener.destroyOrderCall(false, purchase.getSku());
			}
		}
    };

	
	/**
	 * msg.obj must be a product id String. Only a product the loaded inventory holds is consumed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String sku = (String) msg.obj;
			// Consumption runs only when the helper and inventory still exist and the product is
			// owned; otherwise the message is dropped with no callback.
			if(helper!=null && inventory!=null && inventory.hasPurchase(sku))
				helper.consumeAsync(inventory.getPurchase(sku), consumeListener);
	    }
	};
    
	public void destroy() {
		try {
			Log.d("GoogleIAB", "Destroying helper.");
			if (helper != null) {
				helper.dispose();
				helper = null;
			}
			listener = null;
			// Removing pending messages stops a queued consumption from running after the helper
			// is gone.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

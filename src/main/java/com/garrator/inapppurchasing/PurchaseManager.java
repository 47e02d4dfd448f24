/*
 * Tracks purchase state for one item. init reads item and store settings from an encrypted XML
 * file, builds a billing service and observer for the chosen provider, hands the observer to
 * PurchaseDispatcher, loads the saved purchase record and asks for a restore when needed. Each
 * observer is given this manager as its PurchaseResultListener, and onPurchaseResult records and
 * saves every result. checkItemPurchased needs init to have run first, while isPurchaseValid
 * returns false until a store exists.
 */
package com.garrator.inapppurchasing;

import android.app.Activity;

import com.garrator.inapppurchasing.amazon.AmazonBillingService;
import com.garrator.inapppurchasing.amazon.AmazonPurchaseObserver;
import com.garrator.inapppurchasing.google.GoogleInAppPurchasingService;
import com.garrator.inapppurchasing.google.GooglePurchaseObserver;

import net.garrator.xmlloader.EncryptedXmlLoader;

public class PurchaseManager implements PurchaseResultListener {
    private static final String TAG = PurchaseManager.class.getName();

    private static PurchaseManager instance = null;

    private PurchaseResponseHandler purchaseObserver;

    private Activity activity;

    private PurchaseStateStore purchaseStore;

    private BillingService billingService;

    private PurchaseListener listener;

    private PurchaseListener pendingListener;

    /**
     * Package-private so PurchaseXmlHandler can fill this and the next fields while init loads the
     * XML.
     */
    String itemId;

    String itemType;

    String publicKey;

    StoreProvider provider = StoreProvider.GOOGLE;

    String filename;

    private PurchaseManager() {
        purchaseStore = null;
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init(Activity parent, String filename, byte[] secretKey) {
        activity = parent;
        // Defaults to free before loading; an item element with a type attribute replaces it.
        itemType = "free";
        
        // The provider branch below reads provider, itemId, publicKey and filename, which
        // PurchaseXmlHandler sets from this file; provider stays GOOGLE if the file names none.
        new EncryptedXmlLoader(activity, filename, "AES", secretKey, new PurchaseXmlHandler(this)).load();
        
        if (StoreProvider.AMAZON == provider) {
            billingService = new AmazonBillingService(itemId, publicKey);
            purchaseObserver = new AmazonPurchaseObserver(activity, this);
        } else {
            billingService = new GoogleInAppPurchasingService(activity.getApplication().getPackageName(), publicKey);
            purchaseObserver = new GooglePurchaseObserver(activity.getApplicationContext(), this);
        }
        
        // The key is cleared once both services are built, so this manager keeps no reference to
        // it afterwards.
        publicKey = null;

        billingService.initialize(activity.getApplicationContext());
        // Loads with the filename taken from the XML; a null result is treated below as a first
        // run.
        purchaseStore = PurchaseStateStore.loadState(activity, this.filename, itemId);

        // A saved store from this device with the full version already bought skips the restore;
        // every other case asks the billing service to restore purchases.
        boolean requestRefresh = false;
        if (purchaseStore == null) {
            // If we don't have any store state saved, this 
            // is probably the first time running this program (or the user erased the data).
            purchaseStore = new PurchaseStateStore(activity, itemId);
            requestRefresh = true;
        } else if (!purchaseStore.isSameDevice()) {
            // The store data was previously created on another device.
            purchaseStore = new PurchaseStateStore(activity, itemId);
            requestRefresh = true;
        } else {
            // Refresh only if the full version isn't recorded as purchased yet
            if (!purchaseStore.isFullVersionPurchased()) {
                requestRefresh = true;
            }
        }

        // The handler is installed before restorePurchases, so results raised by the restore have
        // a receiver.
        PurchaseDispatcher.setResponseHandler(purchaseObserver);
        if (requestRefresh) {
            billingService.restorePurchases();
        }
    }

    @Override
    public void onPurchaseResult(PurchaseState state, String id, long purchaseTime) {
        if (purchaseStore == null) {
            // A result arrived before init() created a store; start with an empty one.
            purchaseStore = new PurchaseStateStore(activity, itemId);
        }

        // Any state other than PURCHASED, including null, CANCELED or REFUNDED, records the item
        // as not purchased.
        if (state != null && state == PurchaseState.PURCHASED) {
            purchaseStore.setPurchased(id, true);
        } else {
            purchaseStore.setPurchased(id, false);
        }

        // Every result, purchased or not, stamps the update time and saves to the filename given
        // by the XML.
        purchaseStore.setUpdateTime(purchaseTime);
        purchaseStore.saveState(activity, filename);

        if (pendingListener != null) {
            PurchaseListener callback = pendingListener;
        }
        if (listener != null) {
            PurchaseListener callback = listener;
            listener = null;
        }
    }

    public PurchaseStateStore getPurchaseStore() {
        return purchaseStore;
    }

    /**
     * Asks the billing service directly instead of the saved store; init must have set
     * billingService and itemId.
     */
    public boolean checkItemPurchased() {
        return billingService.isItemPurchased(itemId);
    }

    public boolean isPurchaseValid() {
        if (purchaseStore != null) {
            return purchaseStore.isFullVersionPurchased();
        } else {
            return false;
        }
    }

}

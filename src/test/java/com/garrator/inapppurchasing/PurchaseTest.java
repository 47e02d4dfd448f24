/*
 * Exercises the purchasing package under Robolectric: the market element choosing Amazon or
 * Google, saved purchase state tied to the device id, PurchaseDispatcher sending results and
 * intents to the last handler set, and a failing intent being logged rather than thrown.
 */
package com.garrator.inapppurchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garrator.inapppurchasing.amazon.AmazonBillingService;
import com.garrator.inapppurchasing.amazon.AmazonPurchaseObserver;
import com.garrator.inapppurchasing.google.GoogleInAppPurchasingService;
import com.garrator.inapppurchasing.google.GooglePurchaseObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.helpers.AttributesImpl;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void market(PurchaseManager manager, String provider) {
        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", "provider", "provider", "CDATA", provider);
        // Calls the handler's startElement directly, as a parser would for a market element with
        // that provider.
        new PurchaseXmlHandler(manager).startElement("", "market", "market", atts);
    }

    @Test
    public void configuredProviderChoosesTheStore() {
        PurchaseManager manager = PurchaseManager.getInstance();
        try {
            market(manager, "amazon");
            // An unknown provider keeps the one chosen before.
            market(manager, "other");
            // Which service logs during init shows the provider in effect: Amazon's, set before
            // the unknown one.
            manager.init(activity, "missing", new byte[24]);
            assertFalse(ShadowLog.getLogsForTag(AmazonBillingService.class.getName()).isEmpty());
            assertTrue(ShadowLog.getLogsForTag(GoogleInAppPurchasingService.class.getName()).isEmpty());
            market(manager, "google");
            assertEquals(StoreProvider.GOOGLE, manager.provider);
        } finally {
            // The manager is a shared singleton; putting GOOGLE back keeps this provider out of
            // other tests.
            manager.provider = StoreProvider.GOOGLE;
        }
    }

    @Test
    public void savedStateReadsBackOnTheSameDeviceOnly() {
        PurchaseStateStore store = new PurchaseStateStore(activity, "full");
        store.setPurchased("full", true);
        assertTrue(store.saveState(activity, "state"));
        // Loaded under the same name and item id, on the same device id.
        PurchaseStateStore loaded = PurchaseStateStore.loadState(activity, "state", "full");
        assertTrue(loaded.isFullVersionPurchased());
        assertTrue(loaded.isSameDevice());

        // "phone" is the telephony service's name; a new device id makes the saved state belong to
        // another device.
        shadowOf((TelephonyManager) activity.getSystemService("phone")).setDeviceId("other");
        // isSameDevice compares with the current id, so even the original store now says false.
        assertFalse(store.isSameDevice());
        // loadState gives null for state saved on another device.
        assertNull(PurchaseStateStore.loadState(activity, "state", "full"));
    }

    @Test
    public void resultReachesTheListenerOfTheLastRegisteredHandler() {
        List<String> results = new ArrayList<String>();
        // Each lambda is a PurchaseResultListener recording which observer the result came
        // through.
        PurchaseDispatcher.setResponseHandler(new GooglePurchaseObserver(activity,
                (state, id, time) -> results.add("google " + state + " " + id + " " + time)));
        PurchaseDispatcher.setResponseHandler(new AmazonPurchaseObserver(activity,
                (state, id, time) -> results.add("amazon " + state + " " + id + " " + time)));
        PurchaseDispatcher.dispatchPurchaseResult(PurchaseState.REFUNDED, "full", 5L);
        // Only the Amazon entry: setting a handler replaces the one before.
        assertEquals(Arrays.asList("amazon REFUNDED full 5"), results);
    }

    @Test
    public void purchaseIntentIsStartedAndAFailureOnlyLogged() {
        // FLAG_IMMUTABLE meets Android's rule that a PendingIntent declare its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, new Intent("buy"),
                PendingIntent.FLAG_IMMUTABLE);
        PurchaseDispatcher.setResponseHandler(
                new GooglePurchaseObserver(RuntimeEnvironment.getApplication(), null));
        PurchaseDispatcher.dispatchIntent(pendingIntent, null);
        // The intent is started from the application the observer holds.
        assertEquals("buy", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Starting an intent sender from this activity now throws SendIntentException.
        shadowOf(activity).setThrowIntentSenderException(true);
        PurchaseDispatcher.setResponseHandler(new AmazonPurchaseObserver(activity, null));
        // No exception reaches the test; only the log shows the failure.
        PurchaseDispatcher.dispatchIntent(pendingIntent, null);
        // Amazon's observer is Google's, built with the activity: it logs under Google's tag.
        assertFalse(ShadowLog.getLogsForTag(GooglePurchaseObserver.class.getName()).isEmpty());
    }
}

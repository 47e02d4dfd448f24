/*
 * Starts the menu activity and checks what its purchase setup leaves behind: a restore call on the
 * Google billing service, no full version recorded, and all six media clip slots free.
 */
package net.garrator.vpuzzle2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garrator.inapppurchasing.PurchaseManager;
import com.garrator.inapppurchasing.google.GoogleInAppPurchasingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuPurchaseTest {

    @Test
    public void resumeAsksTheGoogleStoreAndLeavesTheFullVersionUnpaid() {
        Robolectric.buildActivity(VPmain.class).setup();
        // Without its config the manager picks Google, whose restorePurchases reports nothing.
        assertFalse(ShadowLog.getLogsForTag(GoogleInAppPurchasingService.class.getName()).isEmpty());
        assertFalse(PurchaseManager.getInstance().getPurchaseStore().isFullVersionPurchased());
        // No config sets the item id: the store answers unpaid for the missing id too.
        assertFalse(PurchaseManager.getInstance().checkItemPurchased());
        assertEquals(6, ((VPapplication) RuntimeEnvironment.getApplication()).mediaQueue.getAvailableCount());
    }
}

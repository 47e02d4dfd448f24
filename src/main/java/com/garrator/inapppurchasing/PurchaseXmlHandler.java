/*
 * Copies purchase settings from SAX start-element events into PurchaseManager's package-private
 * fields during init's XML load; item sets itemId and itemType, and market sets publicKey,
 * filename and provider.
 */
package com.garrator.inapppurchasing;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class PurchaseXmlHandler extends DefaultHandler {
    final PurchaseManager purchaseManager;
    
    PurchaseXmlHandler(PurchaseManager purchaseManager) {
	this.purchaseManager = purchaseManager;
    }
    
    /**
     * Element names match exactly and only start tags are read, so every value must be an
     * attribute.
     */
    @Override
    public final void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equals("item")) {
            String tmp;
            tmp = atts.getValue("name");
            tmp = atts.getValue("id");
            if (tmp != null) {
                purchaseManager.itemId = tmp;
            }
            tmp = atts.getValue("type");
            if (tmp != null) {
                purchaseManager.itemType = tmp;
            }
        } else if (localName.equals("market")) {
            String tmp;
            tmp = atts.getValue("publickey");
            if (tmp != null) {
                purchaseManager.publicKey = tmp;
            }
            tmp = atts.getValue("filename");
            if (tmp != null) {
                purchaseManager.filename = tmp;
            }
            // Only the exact values google and amazon change the provider; any other value, or
            // none, keeps the current one, GOOGLE by default.
            tmp = atts.getValue("provider");
            if (tmp != null) {
                if (tmp.equals("google")) {
                    purchaseManager.provider = StoreProvider.GOOGLE;
                } else if (tmp.equals("amazon")) {
                    purchaseManager.provider = StoreProvider.AMAZON;
                }
            }
        }
    }
}

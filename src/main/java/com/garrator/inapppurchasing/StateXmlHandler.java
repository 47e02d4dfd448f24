/*
 * Collects the values of one saved purchase-state document during a SAX parse, and
 * PurchaseStateStore.parseState reads them from the fields once the parse returns. startElement
 * takes the header values from the InAppPurchasingState attributes and adds the itemId of each
 * Template element marked purchased. The fields start with the same defaults as a new store, so a
 * document without the root element gives version "1.0" and nothing purchased.
 */
package com.garrator.inapppurchasing;

import java.util.Date;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class StateXmlHandler extends DefaultHandler {
    String version;
    String phoneId;
    String deviceId;
    Date updateTime;
    boolean fullVersionPurchased;
    TreeSet purchasedTemplates;
    
    StateXmlHandler() {
        this.version = "1.0";
        this.phoneId = "";
        this.deviceId = "";
        this.updateTime = new Date();
        this.fullVersionPurchased = false;
        this.purchasedTemplates = new TreeSet();
    }
    
    @Override
    public final void endElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
        // Nothing is collected when an element ends.
        super.endElement(namespaceURI, localName, qName);
        if (localName.equals("TemplatePack")) {}
    }
    
    @Override
    public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) {
        if (localName.equals("InAppPurchasingState")) {
            this.version = atts.getValue("version");
            // saveState writes a null field as the text "null", so that text is turned back into
            // null.
            if (this.version != null && this.version.equals("null")) {
                this.version = null;
            }
            this.phoneId = atts.getValue("phoneId");
            if (this.phoneId != null && this.phoneId.equals("null")) {
                this.phoneId = null;
            }
            this.deviceId = atts.getValue("deviceId");
            if (this.deviceId != null && this.deviceId.equals("null")) {
                this.deviceId = null;
            }
            final String updateTimeString = atts.getValue("updateTime");
            // A missing, "null" or non-numeric value falls back to the current time; for example
            // "abc" throws NumberFormatException and the value becomes now.
            if (updateTimeString != null && !updateTimeString.equals("null")) {
                try {
                    this.updateTime = new Date(Long.parseLong(updateTimeString));
                }
                catch (Exception ex2) {
                    this.updateTime = new Date();
                }
            }
            else {
                this.updateTime = new Date();
            }
            final String fullVersionPurchasedString = atts.getValue("fullVersionPurchased");
            if (fullVersionPurchasedString != null && !fullVersionPurchasedString.equals("null")) {
                try {
                    // parseBoolean never throws and gives true only for "true", ignoring case. The
                    // return skips the reset to false below.
                    this.fullVersionPurchased = Boolean.parseBoolean(fullVersionPurchasedString);
                    return;
                }
                catch (Exception ex3) {}
            }
            this.fullVersionPurchased = false;
        }
        else if (!localName.equals("TemplatePack")) {
            if (localName.equals("Template")) {
                final String templatePurchasedString = atts.getValue("purchased");
                final String itemId = atts.getValue("itemId");
                try {
                    // A missing purchased attribute parses as false, so that template is dropped.
                    // Ids are stored untrimmed, and blank ones are ignored.
                    if (Boolean.parseBoolean(templatePurchasedString) && itemId != null && itemId.trim().length() > 0) {
                        this.purchasedTemplates.add(itemId);
                    }
                }
                catch (Throwable ex) {}
            }
        }
    }
}

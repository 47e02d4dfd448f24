/*
 * Fills AboutInfo's static fields from SAX start-element events, with one branch per element name,
 * so it must run while AboutInfo.getInstance parses about.xml, after credits and assets are set.
 * An absent attribute leaves the earlier value in place, except on credit elements. License and
 * privacy text may come from an attribute or from an asset file; the file is read later in the
 * branch, so it replaces the attribute text.
 */
package com.garrator.About;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class AboutXmlHandler extends DefaultHandler {

    /**
     * Only start tags are handled and element text is ignored, so every value must be an
     * attribute.
     */
    public final void startElement(String namespaceURI, String localName,
            String qualifiedName, Attributes atts) {
		String tmp = "";
        // Only this name is compared ignoring case; the others must match exactly, so an Info
        // element sets the icon but a Company element is skipped.
        if (localName.equalsIgnoreCase("info")) {
           	tmp = atts.getValue("icon");
            if (tmp != null) {
            	AboutInfo.iconName = tmp;
            }
        }
        else if (localName.equals("company")) {
           	tmp = atts.getValue("name");
           	if (tmp != null) {
            		AboutInfo.companyName = tmp;
           	}
           	tmp = atts.getValue("url");
           	if (tmp != null) {
	           		AboutInfo.companyUrl = tmp;
           	}
           	tmp = atts.getValue("email");
           	if (tmp != null) {
	           	    AboutInfo.companyEmail = tmp;
           	}
        }
        else if (localName.equals("application")) {
       		tmp = atts.getValue("name");
       		if (tmp != null) {
            		AboutInfo.appName = tmp;
       		}       		
       		tmp = atts.getValue("copyright");
       		if (tmp != null) {
            		AboutInfo.appCopyright = tmp;
       		}       		
       		tmp = atts.getValue("version");
       		if (tmp != null) {
            		AboutInfo.appVersion = tmp;
       		}
       		tmp = atts.getValue("upgrade");
       		if (tmp != null) {
            		AboutInfo.upgradeText = tmp;
       		}
       		tmp = atts.getValue("upgradebutton");
       		if (tmp != null) {
            		AboutInfo.upgradeButtonText = tmp;
       		}
       		tmp = atts.getValue("productpagebutton");
       		if (tmp != null) {
            		AboutInfo.productPageButtonText = tmp;
       		}
        }
        else if (localName.equals("market")) {
       		tmp = atts.getValue("url");
       		if (tmp != null) {
            		AboutInfo.marketUrl = tmp;
       		}
        }
        else if (localName.equals("credit")) {
   	        // Each credit element appends a new Credit, even a duplicate; missing attributes stay
   	        // null here, unlike the other fields.
   	        Credit c = new Credit();
        	c.name = atts.getValue("name");
        	c.url = atts.getValue("url");
   	        c.source = atts.getValue("source");
        	AboutInfo.credits.add(c);
        }
        else if (localName.equals("license")) {
        	tmp = atts.getValue("text");
        	if (tmp != null) {
        		AboutInfo.licenseText = tmp;
   	        }
        	// The asset is opened through AboutInfo.assets, which getInstance sets before parsing;
        	// an IOException is printed and keeps any attribute text.
        	String license = atts.getValue("file");
        	if (license != null) {
        		try (InputStream is = AboutInfo.assets.open(license)) {
        			// The buffer is sized from available(), and the bytes are decoded with the
        			// platform default charset.
        			byte[] buffer = new byte[is.available()];
        			is.read(buffer);
        			AboutInfo.licenseText =  new String(buffer);
        		}
        	    catch (IOException e) {
        	        e.printStackTrace();
        	    }
        	}
   	        tmp = atts.getValue("url");
       		if (tmp != null) {
            		AboutInfo.licenseUrl = tmp;
       		}
        }
        else if (localName.equals("notes") && atts.getValue("note") != null) {
        	// Notes join in document order with <p> between them; notes A then B give A<p>B, with
        	// nothing before the first.
        	if (AboutInfo.notes.length() > 0) {
        		AboutInfo.notes = AboutInfo.notes + "<p>";
        	}
        	AboutInfo.notes = AboutInfo.notes + atts.getValue("note");
        }
        else if (localName.equals("privacy")) {
        	tmp = atts.getValue("text");
        	if (tmp != null) {
        		AboutInfo.privacyText = tmp;
   	        }
        	String privacy = atts.getValue("file");
        	if (privacy != null) {
        		try (InputStream is = AboutInfo.assets.open(privacy)) {
        			byte[] buffer = new byte[is.available()];
        			is.read(buffer);
        			AboutInfo.privacyText =  new String(buffer);
        		}
        	    catch (IOException e) {
        	        e.printStackTrace();
        	    }
        	}
   	        tmp = atts.getValue("url");
       		if (tmp != null) {
       			AboutInfo.privacyUrl = tmp;
       		}
        }
    }
}

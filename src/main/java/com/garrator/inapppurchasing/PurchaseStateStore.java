/*
 * Stores which items were bought on one device as XML, encrypted into an app-private file, and
 * restores it only on the device that wrote it. saveState builds the XML from the fields and
 * encrypts it with the first cipher and key that succeeds, in a fixed AES, Blowfish, DES order,
 * then writes the bytes. loadState reads the file, tries the same order to decrypt, and passes the
 * text to parseState. parseState parses it with StateXmlHandler and copies the values onto a fresh
 * instance only when the version, phone id and Android id all match. The full-version item id is
 * static, so every constructor call resets it for all instances.
 */
package com.garrator.inapppurchasing;

import android.app.Activity;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Instances come from the constructor for a new, empty state or from loadState for a stored one.
 */
public final class PurchaseStateStore {
    /**
     * encrypt and decrypt take these keys in the same primary, secondary, tertiary order, so a key
     * that fails (for example one the provider rejects) is skipped in both directions.
     */
    private static byte[] aesKeyTertiary = null;
    private static byte[] aesKeySecondary = null;
    private static byte[] aesKeyPrimary = null;
    private static byte[] desKey = null;
    
    private static byte[] blowfishKeyTertiary = null;
    private static byte[] blowfishKeySecondary = null;
    private static byte[] blowfishKeyPrimary = null;
    
    private String version;
    private String phoneId;
    private String deviceId;
    private Date updateTime;
    /**
     * Static and overwritten by every constructor, so the most recently built instance decides
     * which item id setPurchased treats as the full version for all instances.
     */
    public static String fullVersionId = null;
    private boolean fullVersionPurchased;
    /**
     * A sorted set with no duplicates, so saveState writes each template once, in natural string
     * order.
     */
    private TreeSet<String> purchasedTemplates = new TreeSet<String>();
    private Activity activity = null;
    
    static {
        /* Generate your own keys */
        aesKeyTertiary = new byte[16];
        // AES accepts 16, 24 or 32 byte keys; if the provider rejects a size, InvalidKeyException
        // makes encrypt and decrypt return null and the next key is tried.
        aesKeySecondary = new byte[24];
        aesKeyPrimary = new byte[32];
        
        // DES keys are 8 bytes.
        desKey = new byte[8];
        
        blowfishKeyTertiary = new byte[16];
        blowfishKeySecondary = new byte[24];
        blowfishKeyPrimary = new byte[32];
    }
    
    /**
     * Starts with this device's ids, the current time and nothing purchased.
     */
    public PurchaseStateStore(Activity activity, String fullVersionId) {
        // Must be assigned before the id lookups below, which reach system services through the
        // activity.
        this.activity = activity;
        this.version = "1.0";
        phoneId = this.getPhoneId();
        deviceId = this.getAndroidId();
        updateTime = new Date();
        fullVersionPurchased = false;
        // Changes the id for every existing instance too, because the field is static.
        PurchaseStateStore.fullVersionId = fullVersionId;
    }
    
    /**
     * Returns null if the file is missing or unreadable, if no cipher yields text, if the XML
     * fails to parse, or if the stored version or ids differ from this device's. Every Throwable
     * is caught and printed, so callers only ever see null.
     */
    public static PurchaseStateStore loadState(Activity activity, String statePath, String fullVersionId) {
        PurchaseStateStore purchaseStateStore = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = activity.openFileInput(statePath);
            // Reads in 1024-byte chunks until read returns -1; a 1500-byte file takes two reads of
            // 1024 and 476 bytes.
            int readLength = 1024;
            int bytesRead = 0;
            byte[] buffer = new byte[readLength];
            bytesRead = fileInputStream.read(buffer);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (bytesRead >= 0) {
                baos.write(buffer, 0, bytesRead);
                bytesRead = fileInputStream.read(buffer);
            }
            baos.flush();
            baos.close();
            buffer = baos.toByteArray();
            // Same key order as saveState, so a file written with any of these keys can be read
            // back. If all seven fail, null reaches parseState, where StringReader throws
            // NullPointerException; the Throwable catch below absorbs it and the result stays
            // null.
            String decryptedContent = decrypt("AES", aesKeyPrimary, buffer);
            if (decryptedContent == null) {
                decryptedContent = decrypt("AES", aesKeySecondary, buffer);
                if (decryptedContent == null) {
                    decryptedContent = decrypt("AES", aesKeyTertiary, buffer);
                    if (decryptedContent == null) {
                        decryptedContent = decrypt("BLOWFISH", blowfishKeyPrimary, buffer);
                        if (decryptedContent == null) {
                            decryptedContent = decrypt("BLOWFISH", blowfishKeySecondary, buffer);
                            if (decryptedContent == null) {
                                decryptedContent = decrypt("BLOWFISH", blowfishKeyTertiary, buffer);
                                if (decryptedContent == null) {
                                    decryptedContent = decrypt("DES", desKey, buffer);
                                }
                            }
                        }
                    }
                }
            }
            purchaseStateStore = parseState(activity, decryptedContent, fullVersionId);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            // Closes the stream on success and on every failure path.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return purchaseStateStore;
    }
    
    /**
     * Returns null for any checked cipher failure, including BadPaddingException when a wrong key
     * leaves invalid padding. Otherwise it builds the String with the platform default charset,
     * matching the getBytes call in encrypt.
     */
    private static String decrypt(String encAlgoName, byte[] key, byte[] input) {
        String result = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, encAlgoName);
            Cipher cipher = Cipher.getInstance(encAlgoName + "/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            byte[] decrypted = cipher.doFinal(input);
            result = new String(decrypted);
        }
        catch (NoSuchAlgorithmException e) {
        }
        catch (NoSuchPaddingException e2) {
        }
        catch (InvalidKeyException e3) {
        }
        catch (IllegalBlockSizeException e4) {
        }
        catch (BadPaddingException e5) {}
        return result;
    }
    
    /**
     * Returns null on any checked cipher failure, which lets saveState move on to the next key.
     */
    private static byte[] encrypt(String encAlgoName, byte[] key, String stateXml) {
        byte[] result = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, encAlgoName);
            Cipher cipher = Cipher.getInstance(encAlgoName + "/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            byte[] encrypted = cipher.doFinal(stateXml.getBytes());
            result = encrypted;
        }
        catch (NoSuchAlgorithmException e) {
        }
        catch (NoSuchPaddingException e2) {
        }
        catch (InvalidKeyException e3) {
        }
        catch (IllegalBlockSizeException e4) {
        }
        catch (BadPaddingException e5) {}
        return result;
    }
    
    /**
     * Returns the filled instance or null. Runtime exceptions, such as the one caused by a null
     * stateXml, are not caught here and reach the caller.
     */
    private static PurchaseStateStore parseState(Activity activity, String stateXml, String fullVersionId) {
        PurchaseStateStore result = null;
        PurchaseStateStore purchaseStateStore = new PurchaseStateStore(activity, fullVersionId);
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // StateXmlHandler matches elements by local name, which needs a namespace-aware parser.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            StateXmlHandler handler = new StateXmlHandler();
            xr.setContentHandler(handler);
            InputSource inputSource = new InputSource(new StringReader(stateXml));
            xr.parse(inputSource);
            // A version attribute that is missing or written as "null" leaves handler.version
            // null, so equals returns false and the state is rejected.
            if (purchaseStateStore.version.equals(handler.version)) {
                purchaseStateStore.version = handler.version;
                purchaseStateStore.phoneId = handler.phoneId;
                // A missing phoneId attribute becomes empty, as getPhoneId does for a device with
                // no id, so such a file still matches on the same device.
                if (purchaseStateStore.phoneId == null) {
                    purchaseStateStore.phoneId = "";
                }
                String comparePhoneId = purchaseStateStore.getPhoneId();
                if (comparePhoneId == null) {
                    comparePhoneId = "";
                }
                if (purchaseStateStore.phoneId.equals(comparePhoneId)) {
                    purchaseStateStore.deviceId = handler.deviceId;
                    if (purchaseStateStore.deviceId == null) {
                        purchaseStateStore.deviceId = "";
                    }
                    String compareDeviceId = purchaseStateStore.getAndroidId();
                    if (compareDeviceId == null) {
                        compareDeviceId = "";
                    }
                    if (purchaseStateStore.deviceId.equals(compareDeviceId)) {
                        // Reached only when the stored version and both ids match this device.
                        purchaseStateStore.updateTime = handler.updateTime;
                        purchaseStateStore.fullVersionPurchased = handler.fullVersionPurchased;
                        // The instance is fresh, so the set holds exactly the stored templates.
                        purchaseStateStore.purchasedTemplates.addAll(handler.purchasedTemplates);
                        result = purchaseStateStore;
                    }
                }
            }
        }
        catch (ParserConfigurationException e) {
        }
        catch (SAXException e2) {
        }
        catch (MalformedURLException e3) {
        }
        catch (IOException e4) {}
        return result;
    }
    
    /**
     * Replaces a null id with "", so the saved attribute and the comparisons never contain null.
     */
    private String getPhoneId() {
        String id = ((TelephonyManager)activity.getSystemService("phone")).getDeviceId();
        if (id == null) {
            id = "";
        }
        return id;
    }
    
    private String getAndroidId() {
        // Reads "android_id" from Settings.System and maps null to "".
        String id = Settings.System.getString(activity.getContentResolver(), "android_id");
        if (id == null) {
            id = "";
        }
        return id;
    }
    
    /**
     * Takes milliseconds since the epoch, the same unit saveState writes and StateXmlHandler
     * parses.
     */
    public final void setUpdateTime(long timestamp) {
        updateTime = new Date(timestamp);
    }
    
    /**
     * The purchased flag sets fullVersionPurchased only for the full-version id. Any other
     * non-null id is trimmed and added to the set, which this method never shrinks, and a null id
     * is ignored. For example, setPurchased(" a ", true) adds "a".
     */
    public final void setPurchased(String itemId, boolean purchased) {
        if (itemId != null && itemId.equals(PurchaseStateStore.fullVersionId)) {
            fullVersionPurchased = purchased;
        }
        else if (itemId != null && !itemId.equals(PurchaseStateStore.fullVersionId))
            purchasedTemplates.add(itemId.trim());
    }
    
    public final boolean isFullVersionPurchased() {
        return fullVersionPurchased;
    }
    
    /**
     * Overwrites the file in mode 0, Context.MODE_PRIVATE. Returns false only on
     * FileNotFoundException or IOException.
     */
    public final boolean saveState(Activity activity, String statePath) {
        boolean success = true;
        FileOutputStream fos = null;
        try {
            fos = activity.openFileOutput(statePath, 0);
            StringBuffer stateString = new StringBuffer();
            // Each field is written as an attribute of a single root element, matching the names
            // StateXmlHandler reads.
            stateString.append("<InAppPurchasingState ");
            stateString.append("version=\"" + version + "\" ");
            stateString.append("phoneId=\"" + phoneId + "\" ");
            stateString.append("deviceId=\"" + deviceId + "\" ");
            // Written as epoch milliseconds so the handler can read it back with Long.parseLong.
            stateString.append("updateTime=\"" + updateTime.getTime() + "\" ");
            stateString.append("fullVersionPurchased=\"" + fullVersionPurchased + "\" ");
            stateString.append(">");
            if (purchasedTemplates != null && purchasedTemplates.size() > 0) {
                stateString.append("<PurchasedTemplates>");
                Iterator<String> itemIds = purchasedTemplates.iterator();
                while (itemIds.hasNext()) {
                    String itemId = itemIds.next();
                    // Blank ids are skipped; the handler drops them on read as well.
                    if (itemId != null && itemId.trim().length() > 0) {
                        stateString.append("<Template ");
                        stateString.append("itemId=\"" + itemId + "\" ");
                        // Always "true", since the handler keeps only templates whose purchased
                        // value parses as true.
                        stateString.append("purchased=\"true\" ");
                        stateString.append(">");
                        stateString.append("</Template>");
                    }
                }
                stateString.append("</PurchasedTemplates>");
            }
            stateString.append("</InAppPurchasingState>");
            // Same key order as loadState uses to decrypt.
            byte[] encryptedContent = encrypt("AES", aesKeyPrimary, stateString.toString());
            if (encryptedContent == null) {
                encryptedContent = encrypt("AES", aesKeySecondary, stateString.toString());
                if (encryptedContent == null) {
                    encryptedContent = encrypt("AES", aesKeyTertiary, stateString.toString());
                    if (encryptedContent == null) {
                        encryptedContent = encrypt("BLOWFISH", blowfishKeyPrimary, stateString.toString());
                        if (encryptedContent == null) {
                            encryptedContent = encrypt("BLOWFISH", blowfishKeySecondary, stateString.toString());
                            if (encryptedContent == null) {
                                encryptedContent = encrypt("BLOWFISH", blowfishKeyTertiary, stateString.toString());
                                if (encryptedContent == null) {
                                    encryptedContent = encrypt("DES", desKey, stateString.toString());
                                }
                            }
                        }
                    }
                }
            }
            fos.write(encryptedContent);
            fos.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        }
        catch (IOException e2) {
            e2.printStackTrace();
            success = false;
        }
        return success;
    }
    
    public final boolean isSameDevice() {
        // Neither side can be null: the getters and parseState replace null with "".
        return phoneId.equals(getPhoneId()) && deviceId.equals(getAndroidId());
    }
}

/*
 * Reads a named asset from the activity's assets, decrypts the whole file in memory with a
 * symmetric key, and feeds the text to a SAX content handler. The constructor only stores its
 * arguments; load collects the asset bytes, passes them to decrypt and parses the returned string.
 * Nothing is thrown to the caller: listed cipher errors yield null, and load prints or ignores
 * read and parse errors.
 */
package net.garrator.xmlloader;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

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
import org.xml.sax.helpers.DefaultHandler;

public final class EncryptedXmlLoader
{
    String assetName;
    private String algorithm;
    DefaultHandler handler;
    Activity activity;
    /**
     * Raw key bytes, combined with algorithm into a SecretKeySpec on each decrypt call; the array
     * reference is stored as passed.
     */
    private byte[] key;

    public EncryptedXmlLoader(Activity activity, String assetName, String algorithm,
            byte[] key, DefaultHandler handler)
    {
        this.algorithm = algorithm;
        this.key = key;
        this.handler = handler;
        this.activity = activity;
        this.assetName = assetName;
    }

    /**
     * Returns null when the cipher rejects the key, algorithm, padding or ciphertext; other
     * runtime exceptions, such as a null key in SecretKeySpec, pass up to load's Throwable
     * handler.
     */
    private String decrypt(byte[] buffer)
    {
        String result = null;
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            // The transformation is built from the algorithm name, e.g. AES gives
            // AES/ECB/PKCS5Padding, so the asset must use that same mode and padding.
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            buffer = cipher.doFinal(buffer);
            // No charset is passed, so the plaintext is decoded with the platform default charset.
            result = new String(buffer);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException nsae)
        {
        }
        return result;
    }

    public final void load()
    {
        InputStream is = null;
        try
        {
            is = activity.getResources().getAssets().open(assetName);
            // The asset is copied in 1024-byte chunks; read returns -1 at end of stream, ending
            // the loop, and each pass writes only the len bytes actually read.
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (len >= 0)
            {
                baos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            baos.flush();
            baos.close();
            // If decrypt returns null, the StringReader constructor throws a NullPointerException,
            // which the inner catches miss, so parsing is skipped and the Throwable handler prints
            // it.
            String xml = decrypt(baos.toByteArray());
            try
            {
                // Parse the decrypted XML with the supplied handler
                SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
                // The handlers match elements by local name, which a parser fills in only when it
                // is namespace aware (Android's is by default).
                mySAXParserFactory.setNamespaceAware(true);
                SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
                XMLReader myXMLReader = mySAXParser.getXMLReader();
                myXMLReader.setContentHandler(handler);
                InputSource inputSource = new InputSource(new StringReader(xml));
                myXMLReader.parse(inputSource);
            }
            catch (ParserConfigurationException e)
            {
            }
            catch (SAXException e)
            {
                // Malformed XML surfaces here and is only printed; configuration and parse I/O
                // errors are dropped silently, so load returns normally either way.
                e.printStackTrace();
            }
            catch (MalformedURLException mue)
            {
            }
            catch (IOException ioe)
            {
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            // The stream is closed whether or not reading, decrypting or parsing succeeded; it
            // stays null when opening the asset failed, hence the check.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}

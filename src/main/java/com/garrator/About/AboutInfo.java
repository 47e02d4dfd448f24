package com.garrator.About;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds the about-screen data read from the about.xml asset. The fields are static and are filled
 * by AboutXmlHandler during the first getInstance call, so the getters return the defaults until
 * then.
 */
public class AboutInfo {

	private static AboutInfo instance = null;
	private static final String TAG = AboutInfo.class.getName();
	static AssetManager assets;
	
	// this must be the resource name of the icon, we will return this resource id to calling activities
	static String iconName = "";
	/**
	 * Stays -1 when no icon is named in about.xml.
	 */
	private static int iconId = -1;
	public static int getIconId()
	{
		return iconId;
	}
	static String companyName = "";
	static String companyUrl = "";
	static String companyEmail = "";
	static String appName = "";
	static String appCopyright = "";
	static String appVersion = "";
	static String upgradeText = "";
	static String upgradeButtonText = "";
	static String productPageButtonText = "";
	static String marketUrl = "";
    /**
     * Holds Credit objects, appended in document order by the handler.
     */
    static ArrayList credits; // list of Credit to keep track of
    static String notes = "";
    /**
     * Null, not empty, when about.xml gives neither text nor file for the license. The same holds
     * for the three fields below.
     */
    static String licenseText = null;
    static String licenseUrl = null;
    static String privacyText = null;
    static String privacyUrl = null;
    
    // private because of singleton, call getInstance()
    private AboutInfo()
    { 
    	credits = new ArrayList(0);
    	
    }   

    /**
     * Parses about.xml only on the first call. Later calls ignore the activity and return the
     * cached instance. A missing or unparsable file leaves the defaults and still yields an
     * instance.
     */
    public static AboutInfo getInstance(Activity activity)
    {                
        if(instance == null)
        {                       	
            // Created before parsing because the constructor allocates the credits list that the
            // handler appends to.
            instance = new AboutInfo();
            Resources resources = activity.getResources();
            // for later use for loading files etc outside of constructor
            assets = resources.getAssets();
            try (InputStream fis = assets.open("about.xml"))
            {	
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // AboutXmlHandler matches elements by local name, which needs a namespace-aware parser.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                AboutXmlHandler handler = new AboutXmlHandler();
                xr.setContentHandler(handler);
                xr.parse(new InputSource(fis));                
            }
            catch (IOException e) 
            {
            	// about.xml was not found
                Log.w(TAG, "Unable to open about.xml for parsing");
            }
            catch (Exception e) {
            	e.printStackTrace();
                Log.w(TAG, " exception");
            }
            
            if(iconName != null && iconName != "")
            {
            	// there can be no icon, or it could have been set without depending on R (inside the library)
    	        // try to resolve our drawable id
            	iconId = resources.getIdentifier(iconName, "drawable", activity.getPackageName());
            	// getIdentifier returns 0 when the app package has no drawable of that name.
            	if(iconId <= 0)
            	{
            		// error getting drawable id, try by reflection
            		try
            		{
            			// Falls back to the DrawableIds field with the same name. If there is no
            			// such field, the id stays at 0.
            			iconId = DrawableIds.class.getField(iconName).getInt(null);
            		}
            		catch(Exception ex)
            		{
            			Log.e(TAG, "Failure to get drawable id.", ex);
            		}           		
            	}
            }
            
            
        }           
        return instance;
    }

	public static String getCompanyName() {
		return companyName;
	}

	public static String getCompanyUrl() {
		return companyUrl;
	}

	public static String getCompanyEmail() {
		return companyEmail;
	}

	public static String getAppName() {
		return appName;
	}

	public static String getAppCopyright() {
		return appCopyright;
	}

	public static String getAppVersion() {
		return appVersion;
	}
	
	public static String getUpgradeText() {
		return upgradeText;
	}

	public static String getUpgradeButtonText() {
		return upgradeButtonText;
	}

	public static String getProductPageButtonText() {
		return productPageButtonText;
	}

	public static String getMarketUrl() {
		return marketUrl;
	}

	public static ArrayList getCredits() {
		return credits;
	}

	public static String getLicenseText() {
		return licenseText;
	}

	public static String getLicenseUrl() {
		return licenseUrl;
	}

	public static String getNotes() {
		return notes;
	}

	public static String getPrivacyText() {
		return privacyText;
	}

	public static String getPrivacyUrl() {
		return privacyUrl;
	}    
}

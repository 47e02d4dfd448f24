/*
 * Holds settings as string key-value pairs in an in-memory map, with every read and write done
 * under the map's lock. loadDefaults seeds the six VP keys, and the getConfigured methods turn the
 * level and sides strings into integers. When a key is missing or unreadable, those methods fall
 * back to fixed values. It also reports the OpenGL ES version the device configuration requires.
 */
package net.garrator.vpuzzle2d;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class PuzzlePrefs {

   private VPapplication app;
   private HashMap prefs;

   public PuzzlePrefs ( VPapplication app )
   {
      this.app = app;

      prefs = new HashMap( );
   }

   public final int getGraphicsVersion ( )
   {
      int version = 0;

      try
      {
         // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower,
         // so 3.0 reads as 0x30000; any failure leaves 0.
         version =
            ( (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE) ).
            getDeviceConfigurationInfo( ).reqGlEsVersion;
      }
      catch ( Exception e )
      { }

      Log.d( "VPprefs", "graphicsVersion = " + version );

      return version;
   }

   public final String lookup ( String key )
   {
      String found = "";

      try
      {
         synchronized ( prefs )
         {
            // The map returns null for a missing key, so callers get null rather than the empty
            // string.
            found = (String) prefs.get( key );
         }
      }
      catch ( Exception e )
      {
         Log.e( "VPprefs", "lookup exception: " + e.getMessage( ), e );
      }

      return found;
   }

   public final void put ( String key, String value )
   {
      try
      {
         synchronized ( prefs )
         {
            prefs.put( key, value );
         }
      }
      catch ( Exception e )
      {
         Log.e( "VPprefs", "modify exception: " + e.getMessage( ), e );
      }
   }

   public final int getConfiguredLevel ( )
   {
      int level = 2;    // moderate

      try
      {
         String value = lookup( "VP-level" );

         // A missing key makes value null, so compareTo throws and level keeps the default 2; any
         // unlisted value maps to 5, and the seeded default easy gives 1.
         if ( value.compareTo("basic") == 0 )
            level = 0;
         else if ( value.compareTo("easy") == 0 )
            level = 1;
         else if ( value.compareTo("moderate") == 0 )
            level = 2;
         else if ( value.compareTo("difficult") == 0 )
            level = 3;
         else if ( value.compareTo("extreme") == 0 )
            level = 4;
         else
            level = 5;
      }
      catch ( Exception e )
      {
         Log.e( "VPprefs", "configuredLevel exception: " + e.getMessage( ), e );
      }

      return level;
   }

   public final int getConfiguredSides ( )
   {
      int sides = 1;

      try
      {
         String value = lookup( "VP-sides" );
         // A missing or non-numeric value makes parseInt throw, so sides stays 1.
         sides = Integer.parseInt( value );
      }
      catch ( Exception e )
      {
         Log.e( "VPprefs", "configuredSides exception: " + e.getMessage( ), e );
      }

      return sides;
   }

   // sets the default preference values

   public final void loadDefaults ( )
   {
      try
      {
         synchronized ( prefs ) 
         { 
            prefs.put( "VP-level", "easy" );
            prefs.put( "VP-sides", "1" );
            prefs.put( "VP-shape", "rectangle" );
            prefs.put( "VP-color", "gray" );
            prefs.put( "VP-audio", "off" );
            prefs.put( "VP-decoder", "android" );
         }
      }
      catch ( Exception e )
      {
         Log.e( "VPprefs", "load exception: " + e.getMessage( ), e );
      }
   }

}

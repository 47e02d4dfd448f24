/*
 * Keeps two lists of raw media names: available, in queue order, and reserved, for names handed
 * out. The constructor queues the default names, reserve moves the head of available to reserved,
 * and release moves every reserved name back to the end of available. includeUpgradeContent
 * appends the upgrade names. Every change to either list happens under the lock on available, so
 * that one lock guards both lists.
 */
package net.garrator.vpuzzle2d;

import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;

public class PuzzleMediaQueue {

   // constants

   private static final String TAG = PuzzleMediaQueue.class.getName();

   // data values

   private ArrayList available;
   private ArrayList reserved;
   private Resources resources;
   private String[] defaultMediaNames =
      {
         "waterwheel",
         "hummingbird",
         "neon_signs",
         "fish_and_coral",
         "jellybeans",
         "bubbles"
      };
   private String[] upgradeMediaNames =
      {
         "horse_roundup",
         "la_traffic",
         "lupine_butterfly",
         "bcn_fireworks",
         "windmills",
         "ice_drop"
      };
   private VPapplication application;

   public PuzzleMediaQueue ( VPapplication application )
   {
      this.application = application;

      try
      {
         // Both lists must exist before queueMediaName runs below, because it checks each of them.
         available = new ArrayList( );
         reserved = new ArrayList( );
         resources = application.getResources( );

         int i;

         if ( defaultMediaNames != null )
            for ( i=0; i<defaultMediaNames.length; i++ )
               queueMediaName( defaultMediaNames[i] );
      }
      catch ( Exception e )
      {
         Log.e( TAG, "puzzle media exception: " + e.getMessage( ), e );
      }
   }

   /**
    * Returns true unless the locked add throws.
    */
   private boolean queueMediaName ( String mediaName )
   {
      boolean loaded = false;

      try
      {
         loaded = true;

         // add the name to the available list unless it is already known

         synchronized ( available )
         {
            if ( !available.contains( mediaName ) && !reserved.contains( mediaName ) )
               available.add( mediaName );
         }
      }
      catch ( Exception e )
      {
         Log.e( TAG, "queueMediaName exception: " + e.getMessage( ), e );
         loaded = false;
      }

      return loaded;
   }

   public final int getAvailableCount ( )
   {
      int count=0;

      synchronized ( available )
      {
         count = available.size( );
      }

      return count;
   }

   public final int getResourceId ( String name )
   {
      int resId = -1;

      try
      {
         // getIdentifier looks the name up as a raw resource in the application's package and
         // returns 0 when no such resource exists; -1 comes back only if the lookup throws.
         resId = resources.getIdentifier( name, "raw", application.getPackageName() );
      }
      catch ( Exception e )
      {
         Log.e( TAG, "getResourceId exception: " + e.getMessage( ), e );
      }

      return resId;
   }

   public final String reserve ( )
   {
      String name = "";

      synchronized( available )
      {
         try
         {
            // With nothing available, remove(0) throws, the exception is logged, reserved is
            // unchanged and the empty string is returned.
            name = (String) available.remove( 0 );
            reserved.add( name );
         }
         catch ( Exception e )
         {
            Log.e( TAG, "reserve exception: " + e.getMessage( ), e );
         }
      }

      return name;
   }

   public final void release ( )
   {
      synchronized( available )
      {
         try
         {
            // Reserved names land behind names still available: after reserving a from [a, b, c],
            // release turns available [b, c] into [b, c, a].
            while( reserved.size() > 0 )
            {
               String name = (String) reserved.remove( 0 );
               available.add( name );
            }
         }
         catch ( Exception e )
         {
            Log.e( TAG, "release exception: " + e.getMessage( ), e );
         }
      }
   }

   /**
    * Upgrade names join the end of available. A second call adds nothing because queueMediaName
    * skips known names.
    */
   public final void includeUpgradeContent ( )
   {
      try
      {
         for ( int i=0; i<upgradeMediaNames.length; i++ )
            queueMediaName( upgradeMediaNames[ i ] );
      }
      catch ( Exception e )
      {
         Log.e( TAG, "includeUpgradeContent exception: " + e.getMessage( ), e );
      }
   }

}

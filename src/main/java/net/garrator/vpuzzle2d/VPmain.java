/*
 * Main menu screen. onStart inflates the layout and wires five difficulty buttons, all disabled,
 * and onResume launches a PuzzleTask, sets up in-app purchasing, adds upgrade content when allowed
 * and shows a banner ad. Choosing a level goes through startPuzzle, which saves it in the shared
 * preferences before opening the puzzle screen. The options menu opens the help or about page. The
 * load task started in onResume is cancelled in onPause, so each visit runs a fresh one.
 */
package net.garrator.vpuzzle2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvatix.android.ads.AdManager;
import com.dorvatix.android.ads.AdProvider;
import com.dorvatix.android.ads.BannerSize;
import com.dorvatix.android.help.HelpActivity;
import com.garrator.About.AboutActivity;
import com.garrator.inapppurchasing.PurchaseManager;

/**
 *
 * Main menu activity for the app.
 *
 */

public class VPmain extends Activity {

	static final String logTag = VPmain.class.getName();

	VPapplication app;

	private AsyncTask  loadTask;

	private Button easyButton; 
	private View.OnClickListener easyListener;
	
	private Button basicButton; 
	private View.OnClickListener basicListener;
	
	private Button moderateButton; 
	private View.OnClickListener moderateListener;
	
    private Button difficultButton; 
    private View.OnClickListener difficultListener;
    
    private Button extremeButton; 
    private View.OnClickListener extremeListener;
        
    boolean adShown = false;
    
    // Placeholder: supply the real ad key bytes.
    private static final byte[] adKeyBytes = new byte[24];

    // Placeholder: supply the real in-app purchasing key bytes.
    private static final byte[] inappKeyBytes = new byte[24];

	/**
	 * Stores the chosen level and opens the puzzle screen.
	 */
	void startPuzzle(Context context, String level) {
		try {
			// The level is saved under VP-level before the launch, so it is in place when the
			// puzzle screen starts.
			app.preferences.put("VP-level", level);
			Intent puzzleActivity = new Intent();
			// The intent names only an action, so the system resolves it to whatever activity
			// declares that action; if none does, startActivity throws and the catch logs it.
			puzzleActivity.setAction("net.garrator.vpuzzle2d.PUZZLE");
			context.startActivity(puzzleActivity);
		} catch (Exception x) {
			Log.e(logTag, "startPuzzle exception: " + x.getMessage(), x); }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
	        // The feature request must come before any content is set, and here content is set
	        // later, in onStart.
	        try {
		        // Request the action bar.
	        	getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	        } catch (Exception x) {
	        	// ignored.
	        }			
			// This cast holds only when the manifest names VPapplication as the application class.
			app = (VPapplication) getApplicationContext();	
			// Initialize app (if needed)
			app.preferences.loadDefaults();		
		} catch (Exception x) {
			Log.e(logTag, "onCreate exception: " + x.getMessage(), x); }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.appmenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, unhandled ones included, which marks the selection as
		// consumed.
		switch (item.getItemId()) {
        case R.id.appmenu_help_ID:
    		Intent helpActivity = new Intent(app, HelpActivity.class);
    		startActivity(helpActivity);
            break;
        case R.id.appmenu_about_ID:
    		Intent aboutActivity = new Intent(app, AboutActivity.class);
    		startActivity(aboutActivity);
            break;
        default:
        }
		return true;
	}
	
	@Override
	protected void onPause() {	
		try {
			// cancel(true) also interrupts the task's thread if the task is already running.
			loadTask.cancel(true);
		} catch (Exception x) {
			Log.e(logTag, "onPause exception: " + x.getMessage(), x);
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Runs on the shared thread pool rather than the default serial executor, so it does
			// not queue behind other AsyncTasks; the activity itself is passed as the task's
			// argument.
			loadTask = new PuzzleTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, this);
			
			// Get the purchase manager	
            PurchaseManager purchaseManager = PurchaseManager.getInstance();

            // Initialise the purchase manager
            purchaseManager.init(this, "YOUR_INAPP_APP_ID", inappKeyBytes);
            // Upgrade content is added when the full version has been bought or when adShown is
            // set.
            if (purchaseManager.getPurchaseStore().isFullVersionPurchased() || adShown) {
            	app.mediaQueue.includeUpgradeContent();
            }
			LinearLayout layout = (LinearLayout) findViewById(R.id.main_ad_layout);
			new AdManager("YOUR_AD_APP_ID", adKeyBytes,
                    purchaseManager.getPurchaseStore(), this);
			AdProvider provider = AdManager.getActiveProvider();
			// Ensure empty before adding
			layout.removeAllViews();       
			// With no active provider the layout is simply left empty.
			if (provider != null) {
				provider.loadBannerOfSize(this, layout, BannerSize.AD_SIZE_300x250);
			}   
		} catch (Exception x) {
			Log.e(logTag, "onResume exception: " + x.getMessage(), x); }
		// super.onResume sits outside the try, so it runs even when the setup above throws.
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The layout and listeners are rebuilt every time the activity becomes visible,
			// replacing the previous views.
			setContentView(R.layout.main);
			
			basicButton = (Button) findViewById(R.id.main_basicButton_ID);
			basicListener = new BasicButtonListener(this);
			basicButton.setOnClickListener(basicListener);
			// Each button starts disabled, and nothing in this class enables it.
			basicButton.setEnabled(false);
			
			easyButton = (Button) findViewById(R.id.main_easyButton_ID);
			easyListener = new EasyButtonListener(this);
			easyButton.setOnClickListener(easyListener);
			easyButton.setEnabled(false);
			
			moderateButton = (Button) findViewById(R.id.main_moderateButton_ID);
			moderateListener = new ModerateButtonListener(this);
			moderateButton.setOnClickListener(moderateListener);
			moderateButton.setEnabled(false);
			
			difficultButton = (Button) findViewById(R.id.main_difficultButton_ID);
			difficultListener = new DifficultButtonListener(this);
			difficultButton.setOnClickListener(difficultListener);
			difficultButton.setEnabled(false);

			extremeButton = (Button) findViewById(R.id.main_extremeButton_ID);
			extremeListener = new ExtremeButtonListener(this);
			extremeButton.setOnClickListener(extremeListener);
			extremeButton.setEnabled(false);

			
		} catch (Exception x) {
			Log.e(logTag, "configureApplication exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

package com.dorvatix.android.widgets;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The SwipeNavigator class defines a simple swipe-driven navigator for Android
 * activities. Typically, instantiate in the onCreate() method of the desired
 * activity and pass the current node to the constructor.
 * Then hand the activity's touch events over to the navigator.
 * 
 * Some example code follows:
 * 
 * <pre>
 * 	public class MainMenu extends Activity implements View.OnTouchListener
 * 	protected SwipeNavigator navigator;
 * 	...
 * 
 * 	public void onCreate(Bundle savedInstanceState)
 * 	{
 * 		super.onCreate(savedInstanceState);
 * 		...
 * 		navigator = new SwipeNavigator(this, "mainmenu");
 * 	}
 * 
 * 	public boolean onTouch(View v, MotionEvent event)
 * 	{
 * 		return navigator.onTouch(v, event);
 * 	}
 * </pre>
 * 
 * This requires a file "swipe.xml" in the assets directory
 * (not in raw). It causes the MainMenu (labeled mainmenu in the
 * SwipeNavigator constructor) activity to respond to swipe gestures.
 * 
 * The swipe.xml in the assets directory looks as follows:
 *
 * <pre>
 * &lt;?xml version="1.0" encoding="utf-8"?&gt;
 * &lt;!-- This is the configuration file for the swipe-based navigator --&gt;
 * &lt;navigator&gt;
 * 	&lt;node name="mainmenu"&gt;
 * &lt;swipe_right name="com.example.app.Buttons"/&gt;
 * &lt;/node&gt;
 * &lt;/navigator&gt;
 * </pre>
 * 
 * This dummy xml file, when parsed, creates one node with no left, up,
 * or down swipes.
 * 
 * The swipe direction corresponds to what your finger does.
 * That is, if your finger swipes to the right,
 * you get the right-hand activity.
 */

public class SwipeNavigator implements View.OnTouchListener {

	/**
	 * Built with this navigator as owner, so every fling the detector reports ends in one of the
	 * four navigate methods of this instance.
	 */
	private final GestureDetector gestureDetector =
			new GestureDetector(new SwipeGestureListener(this));

	/* The XML parser needs to know the current activity */
	private Activity activity;

	/* A way to keep informed about what node (and what targets) we have */
	private SwipeNode selectedNode;
	
	/* The array lists of nodes */
	ArrayList nodes;

	final static String TAG = SwipeNavigator.class.getName();

	/**
	 * Reads swipe.xml from assets once and selects the node whose name equals theNode. On any
	 * failure selectedNode stays null and every swipe is ignored. theNode must not be null when
	 * the file holds nodes.
	 */
	public SwipeNavigator(Activity theActivity, String theNode)
	{
		activity = theActivity;
		
		/* Grab a copy of the Resources handle */
		AssetManager am = theActivity.getResources().getAssets();

		/* For now, start with nothing */
		selectedNode = null;
		
		/* Filled by the XML handler */
		nodes = new ArrayList();
		
		/* This opens up the swipe.xml file */
		try (InputStream in = am.open("swipe.xml")) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// SwipeXmlHandler matches elements by local name, which needs a namespace-aware parser.
			spf.setNamespaceAware(true);

			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			/* Open up the handler and parse it 
			 * The handler will put all info into the array list */
			SwipeXmlHandler handler = new SwipeXmlHandler(this, theActivity);
			xr.setContentHandler(handler);
			// The handler appends each node element to nodes while this call runs, so the search
			// below sees the full list only after parse returns.
			xr.parse(new InputSource(in));

			/* XML file now parsed */
			
			/* Find the node we're associated with */
			for (int i = 0; i < nodes.size(); i++)
			{
				SwipeNode tempNode;
				tempNode = (SwipeNode)nodes.get(i);
				
				/* Is this is the one we want? */
				if (theNode.equals(tempNode.name))
				{
					selectedNode = tempNode;
					break;
				}
			}
			
			// A missing node is only logged; construction still completes and the navigator does
			// nothing.
			if (selectedNode == null)
			{
				Log.e(TAG, "Node " + theNode + "not found");
			}
		} catch (IOException e) {
			// Errors are logged instead of thrown, so a bad or absent file never stops the
			// activity from being created.
			Log.w(TAG, "Unable to open swipe.xml for parsing");
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(TAG, " exception");
		}
		
	}
	
	/**
	 * Handles the swipe right gesture: starts the activity named by the
	 * node's swipe_right entry in the XML and finishes the current one.
	 */
	public final void navigateRight() {
		
		// A swipe is dropped when no node was selected or this direction has no target.
		if (selectedNode == null)
		{
			return;
		}
		
		if (selectedNode.rightTarget == null)
		{
			return;
		}
			
		/* Start the target activity, end the current activity */
		try {
			// The target must be a fully qualified class name visible to the activity's class
			// loader. An unknown name is only printed, and the current activity stays open.
			Intent intent =
					new Intent(activity, activity.getClassLoader()
							.loadClass(selectedNode.rightTarget));
			activity.startActivity(intent);
			// Finishing after the start replaces this activity, so Back does not return to it.
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the swipe left gesture: starts the activity named by the
	 * node's swipe_left entry in the XML and finishes the current one.
	 */
	public final void navigateLeft() {
		
		if (selectedNode == null)
		{
			return;
		}
		
		if (selectedNode.leftTarget == null)
		{
			return;
		}
		
		/* Start the target activity, end the current activity */
		try {
			Intent intent =
					new Intent(activity, activity.getClassLoader()
							.loadClass(selectedNode.leftTarget));
			activity.startActivity(intent);
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the swipe up gesture: starts the activity named by the
	 * node's swipe_up entry in the XML and finishes the current one.
	 */
	public final void navigateUp() {
		if (selectedNode == null)
		{
			return;
		}
		
		if (selectedNode.upTarget == null)
		{
			return;
		}
		
		/* Start the target activity, end the current activity */
		try {
			Intent intent =
					new Intent(activity, activity.getClassLoader()
							.loadClass(selectedNode.upTarget));
			activity.startActivity(intent);
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the swipe down gesture: starts the activity named by the
	 * node's swipe_down entry in the XML and finishes the current one.
	 */
	public final void navigateDown() {
		if (selectedNode == null)
		{
			return;
		}
		
		if (selectedNode.downTarget == null)
		{
			return;
		}
				
	
		/* Start the target activity, end the current activity */
		try {
			Intent intent =
					new Intent(activity, activity.getClassLoader()
							.loadClass(selectedNode.downTarget));
			activity.startActivity(intent);
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is what makes this work, just hand over the touch and let it play.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// SwipeGestureListener.onDown returns true, so the down is consumed and later moves keep
		// arriving for the fling.
		return gestureDetector.onTouchEvent(event);
	}
	
}

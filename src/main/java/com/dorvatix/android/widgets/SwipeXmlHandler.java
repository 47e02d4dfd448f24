package com.dorvatix.android.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class processes the startElement callbacks from the XML
 * parser.
 * 
 * 
 */
final class SwipeXmlHandler extends DefaultHandler {

	/* Need a copy of the navigator to callback to */
	final SwipeNavigator owner;

	/* Context from which we find out the current preferences */
	private Context context;

	/* This is what we will be filling out */
	private SwipeNode currentNode;
	
	/* Remember the direction the parser is now parsing in */
	private SwipeDirection currentDirection;

	/* Need the context for accessing the shared preferences */
	public SwipeXmlHandler(SwipeNavigator theNavigator, Context theContext) {
		owner = theNavigator;
		context = theContext;

	}

	/* To make sure that I don't mess something up, keep the identifiers global */
	private static final String NODE = "node";

	/**
	 * Swipe and condition elements write into the node opened most recently, so they must follow a
	 * node element. Before any node, currentNode is null.
	 */
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		/* Is this a node definition? */

		if (localName.equals(NODE)) {
			/* New node generated, add it to list */
			currentNode = new SwipeNode(owner);
			// The node is listed before its name is read, so a node with no name attribute is
			// still listed, with a null name.
			owner.nodes.add(currentNode);
			/* Store the name */
			String childName = attributes.getValue("name");
			if (childName != null) {
				currentNode.name = childName;
			}

		}

		/* Now for the targets, they go into the current node */
		if (localName.equals("swipe_right")) {
			// Remembered for every later condition, until another swipe element changes it.
			currentDirection = SwipeDirection.RIGHT;

			String childName = attributes.getValue("name");
			if (childName != null) {
				currentNode.rightTarget = childName;
			}
		}

		if (localName.equals("swipe_left")) {
			currentDirection = SwipeDirection.LEFT;

			String childName = attributes.getValue("name");
			if (childName != null) {
				currentNode.leftTarget = childName;
			}

		}

		if (localName.equals("swipe_up")) {
			currentDirection = SwipeDirection.UP;
			String childName = attributes.getValue("name");
			if (childName != null) {
				currentNode.upTarget = childName;
			}
		}

		if (localName.equals("swipe_down")) {
			currentDirection = SwipeDirection.DOWN;
			String childName = attributes.getValue("name");
			if (childName != null) {
				currentNode.downTarget = childName;
			}
		}
		
		/* A condition replaces the target of the current direction when the preference matches */

	if (localName.equals("condition"))
	{
		/* Grab the shared preferene name */
		String sharedPreferenceName = attributes.getValue("preference");
		
		/* Grab the shared preference value to check against */
		String sharedPreferenceValue = attributes.getValue("value");
	
		/* Grab the node to conditionally swap in */
		String conditionalNode = attributes.getValue("name");
		
		/* Let's be safe */
		String actual = null;
		
		// If any attribute is missing, actual stays null and no target is replaced.
		if (sharedPreferenceName == null ||
			sharedPreferenceValue == null ||
			conditionalNode == null)
		{
			Log.e(SwipeNavigator.TAG, "Condition has null parameters");
		}
		else
		{
			SharedPreferences sharedPreferences =
						PreferenceManager.getDefaultSharedPreferences(context);
			// An unset preference reads as the default passed here.
			actual = sharedPreferences.getString(sharedPreferenceName, "");
		}
		
		if ((actual != null) && (actual.equals(sharedPreferenceValue)))
		{
			// A condition must come after a swipe element. Otherwise currentDirection is null and
			// the switch throws a NullPointerException, which ends the parse.
			switch(currentDirection)
			{
			
			case DOWN: 
				// Matching conditions overwrite one another, so the last match in the file wins.
				currentNode.downTarget = conditionalNode;
				break;
			
			case LEFT: 
				currentNode.leftTarget = conditionalNode;
				break;
				
			case RIGHT:
				currentNode.rightTarget = conditionalNode;
				break;
				
			case UP: 
				currentNode.upTarget = conditionalNode;
				break;
			}
		}
		
	}
	}
}

package com.dorvatix.android.widgets;

/**
 * This class defines the swipe node, which is a logical view of the other
 * top-level activities that a node can traverse to with a right, left, up or
 * down gesture.
 * 
 * 
 */
final class SwipeNode {

	/* My identifier */
	String name;

	/* Each node can have up to four targets */
	String rightTarget;
	/**
	 * Each target stays null when the XML gives no entry for that direction, and that swipe is
	 * then ignored.
	 */
	String leftTarget;
	String upTarget;
	String downTarget;

	/* The navigator this node belongs to */
	final SwipeNavigator owner;

	/* Only called internally by SwipeXmlHandler */
	SwipeNode(SwipeNavigator theNavigator) {
		owner = theNavigator;
	}
}

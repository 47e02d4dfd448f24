package net.garrator.vpuzzle2d;

import android.view.View;

final class BasicButtonListener implements View.OnClickListener {
	//////////////////////////////////////////////////////////////////////////////////////////
	// Handles clicks on the Basic mode button by starting a puzzle session at the basic
	// level, using the context of the clicked view.

	// Reference to the owning activity
	final VPmain owner;

	// Non-default constructor that takes outer object
	BasicButtonListener( VPmain mainMenu ) {
		owner = mainMenu;
	}
		
	/**
	 * The level name must match a value that startPuzzle accepts. The other level buttons differ
	 * from this one only in this string.
	 */
	@Override
	public final void onClick( View view ) {
		// Initiate the corresponding puzzle game session
		this.owner.startPuzzle( view.getContext(), "basic" );
	}

}

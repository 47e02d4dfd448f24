package net.garrator.vpuzzle2d;

import android.view.View;

final class ModerateButtonListener implements View.OnClickListener {
	//////////////////////////////////////////////////////////////////////////////////////////
	// Handles clicks on the Moderate mode button by starting a puzzle session at the moderate
	// level, using the context of the clicked view.

	// Reference to the owning activity
	final VPmain owner;
	
	// Non-default constructor that takes outer object
	ModerateButtonListener ( VPmain mainMenu ) {
		owner = mainMenu;
	}
		
	/**
	 * The level name must match a value that startPuzzle accepts. The other level buttons differ
	 * from this one only in this string.
	 */
	@Override
	public final void onClick( View view ) {
		// Initiate the corresponding puzzle game session
		this.owner.startPuzzle( view.getContext(), "moderate" );
	}

}

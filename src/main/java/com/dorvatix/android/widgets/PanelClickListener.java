package com.dorvatix.android.widgets;

import android.view.View;

/**
 * Click on a panel: brings it to the front if it is set to raise on touch,
 * and settles it when needed.
 * 
 */

final class PanelClickListener implements View.OnClickListener {
	
	PanelClickListener(Panel panel) {
		this.panel = panel;
	}
		
	final Panel panel;

	public final void onClick(View v) {
			if (panel.raiseOnTouch) {
				panel.bringToFront();
			}
			// A settle is posted only when the panel reports that one is needed.
			if (panel.isSettleNeeded()) {
				panel.post(panel.settleRunnable);
			}
		}
}

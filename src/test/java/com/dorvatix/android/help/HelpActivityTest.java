/*
 * Opens VPmain under Robolectric, picks Help from its menu and checks that the started intent
 * names HelpActivity, then builds that activity from the intent and reads the text it shows.
 */
package com.dorvatix.android.help;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garrator.vpuzzle2d.R;
import net.garrator.vpuzzle2d.VPmain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void helpFromTheMenuShowsTheHelpText() {
		VPmain menu = Robolectric.buildActivity(VPmain.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.appmenu_help_ID);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		ViewGroup content = help.findViewById(android.R.id.content);
		// The content's first child is the ScrollView HelpActivity set, whose only child is the
		// TextView.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
		// Equality with the resource holds for any help_text; this also requires the sentence
		// about swapping pieces.
		assertTrue(text.getText().toString().contains("Tap another piece to swap the two."));
	}
}

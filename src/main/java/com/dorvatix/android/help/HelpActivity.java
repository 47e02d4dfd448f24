/*
 * Builds the help screen in code: a TextView with 32 px padding on every side holds the help_text
 * string, wrapped in a ScrollView so long text scrolls, as the activity's whole content.
 */
package com.dorvatix.android.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import net.garrator.vpuzzle2d.R;

/**
 * Help screen: the game's help text, from the string resource help_text, on one screen.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.help_text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}

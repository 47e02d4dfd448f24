/*
 * Reaches AboutActivity the way the app does, through VPmain's About menu item and the intent it
 * starts, then checks every field, the credit rows, the icon and both buttons against fixed
 * values.
 */
package com.garrator.About;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.garrator.vpuzzle2d.R;
import net.garrator.vpuzzle2d.VPmain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen as the app reaches it: About in VPmain's menu, showing assets/about.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static AboutActivity openAbout() {
		VPmain main = Robolectric.buildActivity(VPmain.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.appmenu_about_ID);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Building with the menu's intent runs onCreate with what the app would pass.
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	private static void assertText(String expected, View root, int id) {
		// toString because the text may be a Spanned, as the notes are.
		assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
	}

	@Test
	public void aboutFromMenuShowsAboutXml() {
		AboutActivity about = openAbout();
		View root = about.getWindow().getDecorView();
		assertText("Video Puzzle", root, ViewIds.info_application_name);
		assertText("1.0", root, ViewIds.info_application_version);
		assertText("Copyright Garrator", root, ViewIds.info_application_copyright);
		assertText("Garrator", root, ViewIds.info_company_name);
		assertText("http://www.example.com/", root, ViewIds.info_company_url);
		assertText("info@example.com", root, ViewIds.info_company_email);
		assertText("Upgrade", root, ViewIds.upgradeButton);
		assertText("Product page", root, ViewIds.productPageButton);
		assertText("Copyright Garrator. All rights reserved.", root, ViewIds.about_license_text);
		assertText("Video Puzzle keeps its settings and its purchase state on this device.", root,
				ViewIds.about_privacy_text);
		// The two notes, joined with <p>, are shown as HTML: two paragraphs, no tag.
		assertText("Tap two pieces to swap them. The puzzle is solved when every piece is in place."
				+ "\n\nFive levels, from Basic to Extreme.\n\n", root, ViewIds.about_notes_text);

		ViewGroup credits = (ViewGroup) root.findViewById(ViewIds.credit_layout);
		// Two credits give two inflated rows, in file order.
		assertEquals(2, credits.getChildCount());
		assertText("Video clips", credits.getChildAt(0), ViewIds.credits_item_name);
		// The second row checks all three fields, the first only its name.
		View second = credits.getChildAt(1);
		assertText("Graphics and media libraries", second, ViewIds.credits_item_name);
		assertText("http://www.example.com/", second, ViewIds.credits_item_url);
		assertText("Garrator", second, ViewIds.credits_item_source);

		// info icon="ic_launcher" resolves to the app's drawable.
		ImageView icon = (ImageView) root.findViewById(ViewIds.info_icon);
		// getCreatedFromResId is Robolectric's record of the resource the drawable came from.
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void buttonsOpenMarketAndCompanyUrls() {
		AboutActivity about = openAbout();
		// performClick runs the listener at once, so the started intent is ready to read.
		about.findViewById(ViewIds.upgradeButton).performClick();
		// The upgrade URL is a market link to the app's own package.
		assertEquals(Uri.parse("market://details?id=net.garrator.vpuzzle2d"),
				shadowOf(about).getNextStartedActivity().getData());
		about.findViewById(ViewIds.productPageButton).performClick();
		// The product page opens the same URL shown as the company URL.
		assertEquals(Uri.parse("http://www.example.com/"),
				shadowOf(about).getNextStartedActivity().getData());
	}
}

/*
 * Fills the about layout from AboutInfo's static getters: the icon and text fields, two buttons
 * that open URLs, one inflated row per credit, then the license, notes and privacy text.
 */
package com.garrator.About;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The about screen: shows what AboutInfo read from about.xml. Layouts and views are found by the
 * numbers of LayoutIds and ViewIds, so the library does not depend on the app's R.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.about);
		// Called before any static getter below is read; the instance it returns is not kept.
		AboutInfo.getInstance(this);

		((ImageView) findViewById(ViewIds.info_icon)).setImageResource(AboutInfo.getIconId());
		setText(ViewIds.info_application_name, AboutInfo.getAppName());
		setText(ViewIds.info_application_version, AboutInfo.getAppVersion());
		setText(ViewIds.info_application_copyright, AboutInfo.getAppCopyright());
		setText(ViewIds.info_company_name, AboutInfo.getCompanyName());
		setText(ViewIds.info_company_url, AboutInfo.getCompanyUrl());
		setText(ViewIds.info_company_email, AboutInfo.getCompanyEmail());

		Button upgradeButton = (Button) findViewById(ViewIds.upgradeButton);
		upgradeButton.setText(AboutInfo.getUpgradeButtonText());
		// Each button reads its URL when clicked, not when the screen is built.
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openUrl(AboutInfo.getMarketUrl());
			}
		});
		Button productPageButton = (Button) findViewById(ViewIds.productPageButton);
		productPageButton.setText(AboutInfo.getProductPageButtonText());
		productPageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The product page button opens the same URL shown as the company URL.
				openUrl(AboutInfo.getCompanyUrl());
			}
		});

		// One row per credit, in the order of about.xml.
		LinearLayout creditLayout = (LinearLayout) findViewById(ViewIds.credit_layout);
		LayoutInflater inflater = getLayoutInflater();
		for (Object item : AboutInfo.getCredits())
		{
			// getCredits yields plain Objects; anything but a Credit throws ClassCastException
			// here.
			Credit credit = (Credit) item;
			// With attachToRoot false the row takes its layout params from creditLayout, but is
			// only added on the last line of the loop, after its texts are set.
			View row = inflater.inflate(LayoutIds.about_credits_item, creditLayout, false);
			((TextView) row.findViewById(ViewIds.credits_item_name)).setText(credit.name);
			((TextView) row.findViewById(ViewIds.credits_item_url)).setText(credit.url);
			((TextView) row.findViewById(ViewIds.credits_item_source)).setText(credit.source);
			creditLayout.addView(row);
		}

		setText(ViewIds.about_license_text, AboutInfo.getLicenseText());
		// The notes are joined with <p>, so they are shown as HTML.
		((TextView) findViewById(ViewIds.about_notes_text)).setText(Html.fromHtml(AboutInfo.getNotes()));
		setText(ViewIds.about_privacy_text, AboutInfo.getPrivacyText());
	}

	private void setText(int viewId, String text)
	{
		((TextView) findViewById(viewId)).setText(text);
	}

	private void openUrl(String url)
	{
		// ACTION_VIEW on the parsed URL; startActivity throws ActivityNotFoundException when
		// nothing handles it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

/*
 * Maps drawable names to fixed int ids, which AboutInfo reads by reflection when getIdentifier
 * finds no drawable for the icon name; a field name must equal that name exactly.
 */
package com.garrator.About;

public final class DrawableIds {
	public static final int ic_launcher=0x7f020020;
	public static final int aboutcredits=0x7f020001;
	public static final int aboutinfo=0x7f020002;
	public static final int aboutlicense=0x7f020003;
	public static final int aboutnotes=0x7f020004;
	public static final int icon=0x7f020025;
	public static final int privacy=0x7f02002a;
	public static final int product=0x7f02002b;
	public static final int product_pressed=0x7f02002c;
	public static final int upgrade=0x7f02002e;
	public static final int upgrade_pressed=0x7f02002f;
}

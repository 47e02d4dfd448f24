/*
 * Groups int constants named after layouts; as static final primitives they are compile-time
 * constants copied into any code using them.
 */
package com.garrator.About;

public final class LayoutIds {
	public static final int main=0x7f030009;
	public static final int about=0x7f030000;
	public static final int about_credits=0x7f030001;
	public static final int about_credits_item=0x7f030002;
	public static final int about_info=0x7f030003;
	public static final int about_license=0x7f030004;
	public static final int about_notes=0x7f030005;	
	public static final int about_privacy=0x7f030006;
	
}

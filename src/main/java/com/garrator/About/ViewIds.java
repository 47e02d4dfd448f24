/*
 * Groups int constants named after views of the about screens; as static final primitives they are
 * compile-time constants inlined where used, so changing a value means recompiling callers.
 */
package com.garrator.About;

public final class ViewIds {
	public static final int bottom=0x7f0b0000;
	public static final int left=0x7f0b0001;
	public static final int right=0x7f0b0002;
	public static final int top=0x7f0b0003;
	public static final int ScrollView1=0x7f0b001c;

	public static final int info_layout=0x7f0b001d;
    public static final int info_icon=0x7f0b001e;
    public static final int info_application_name=0x7f0b001f;
    public static final int info_application_version=0x7f0b0020;
    public static final int info_application_copyright=0x7f0b0021;
    public static final int info_company_name=0x7f0b0022;
    public static final int info_company_url=0x7f0b0023;    
    public static final int info_company_email=0x7f0b0024;
    public static final int productPageButton=0x7f0b0025;
    public static final int upgradeButton=0x7f0b0026;
    public static final int about_license_text=0x7f0b0028;
    public static final int about_notes_text=0x7f0b0029;
    public static final int about_privacy_scroll=0x7f0b002a;
    public static final int about_privacy_text=0x7f0b002b;
    /**
     * The credits_item_ constants match Credit's name, url and source fields.
     */
    public static final int credit_layout=0x7f0b0018;
    public static final int credits_item_name=0x7f0b0019;
    public static final int credits_item_url=0x7f0b001a;
    public static final int credits_item_source=0x7f0b001b;
    public static final int lisence_scroll_container=0x7f0b0027;


}

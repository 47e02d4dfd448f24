/*
 * Holds one credit entry; each field is public and starts null.
 */
package com.garrator.About;

public final class Credit {
	public String name;
	public String url;
	public String source;
	public String extra;
}

/*
 * Holds where a border theme comes from: its link, its index, and whether typeSOURCE is
 * TYPE_ASSETS (1) or TYPE_SDCARD (2).
 */
package com.video.birthday;

public class BorderThemInfro {

	public static final int TYPE_ASSETS = 1;
	public static final int TYPE_SDCARD = 2;
	public int typeSOURCE;
	public String linkSOURE;
	public int index;

	public BorderThemInfro(String linkSOURE, int index, int typeSOURCE) {
		super();
		this.typeSOURCE = typeSOURCE;
		this.linkSOURE = linkSOURE;
		this.index = index;
	}
}

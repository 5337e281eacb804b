/*
 * Package-private holder pairing a sticker's icon string with its type, set once by the
 * constructor.
 */
package com.video.birthday;

public class ItemSubSticker {
	String icon, type;

	public ItemSubSticker(String icon, String type) {
		this.icon = icon;
		this.type = type;
	}
}

/*
 * Holds one border's source and icon links plus its width, height and x/y padding, all public and
 * set once by the constructor.
 */
package com.video.birthday;

public class InforBorder {
	public String source_link, icon_link;
	public float PAD_X, PAD_Y;
	public float SIZE_W, SIZE_H;

	public InforBorder(String source_link, String icon_link, float size_w,
			float size_h, float pad_x, float pad_y) {
		this.source_link = source_link;
		this.icon_link = icon_link;

		this.SIZE_W = size_w;
		this.SIZE_H = size_h;

		this.PAD_X = pad_x;
		this.PAD_Y = pad_y;
	}
}

/*
 * Public holder for a style name with its link and icon; the constructor order is style, link,
 * icon.
 */
package com.video.birthday;

public class InforStyle {
	public String link, style,icon;
	public InforStyle(String style, String link,String icon) {
		this.icon=icon;
		this.link = link;
		this.style = style;
	}
}

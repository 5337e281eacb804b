/*
 * Public holder for a list entry's icon, type, name and source; the constructor takes icon first.
 */
package com.video.birthday;

public class InforListNew {
	public String type, name, icon, souce;

	public InforListNew(String icon, String type, String name, String souce) {
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.souce = souce;
	}
}

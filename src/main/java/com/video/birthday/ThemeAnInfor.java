/*
 * Holds a theme's parent source path and its size, both set by the constructor.
 */
package com.video.birthday;

public class ThemeAnInfor {
	
	public String sourceParentTheme;
	public int size_theme;
	
	public ThemeAnInfor(String sourceParentTheme, int size_theme) {
		super();
		this.sourceParentTheme = sourceParentTheme;
		this.size_theme = size_theme;
	}
	

}

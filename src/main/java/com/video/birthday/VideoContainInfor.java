/*
 * Holds one video's original, current and no-effect links, its music link, and the chosen effect,
 * border theme and animation theme; reset nulls them all for reuse.
 */
package com.video.birthday;

import com.video.birthday.lib.ItemEffect;

public class VideoContainInfor {
	public String linkOgrinal;
	public String linkCurrentVideo;
	public String linkVideoNoEffect;
	public String linkMusic;
	public ItemEffect effectItem = null;
	public BorderThemInfro themeBorder;
	public ThemeAnInfor themeAnInfor;
	public void reset()
	{
		linkOgrinal = null;
		linkCurrentVideo = null;
		linkVideoNoEffect = null;
		linkMusic = null;
		effectItem = null;
		themeBorder = null;
		themeAnInfor = null;
	}
	

}

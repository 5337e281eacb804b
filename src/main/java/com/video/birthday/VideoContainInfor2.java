/*
 * Holds the same video links and choices as VideoContainInfor plus a long value, longMusic; reset
 * nulls every link and choice and sets longMusic back to 0.
 */
package com.video.birthday;

import com.video.birthday.lib.ItemEffect;

public class VideoContainInfor2 {
	public String linkOgrinal;
	public String linkCurrentVideo;
	public String linkVideoNoEffect;
	public String linkMusic;
	public ItemEffect effectItem = null;
	public BorderThemInfro themeBorder;
	public ThemeAnInfor themeAnInfor;
	public long longMusic = 0;
	public void reset()
	{
		linkOgrinal = null;
		linkCurrentVideo = null;
		linkVideoNoEffect = null;
		linkMusic = null;
		effectItem = null;
		themeBorder = null;
		themeAnInfor = null;
		longMusic = 0;
	}
}

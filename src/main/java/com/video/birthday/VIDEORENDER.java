/*
 * Static render settings shared by all callers: image path, two effect slots, sound flag, chosen
 * effect index and music link; reset restores nulls, sound on and effect 1.
 */
package com.video.birthday;

public class VIDEORENDER {
	public static final int INDEX_EFFECT_1 = 1;
	public static final int INDEX_EFFECT_2 = 2;
	public static String LINK_PATH_IMAGE;
	public static EffectInfor effectANI_1,effectANI_2;
	public static boolean sound_enable = true;
	public static int index_effect = INDEX_EFFECT_1;
	public static String linkMusic;
	
	public static void reset()
	{
		LINK_PATH_IMAGE = null;
		effectANI_1 = null;
		effectANI_2 = null;
		sound_enable = true;
		index_effect = INDEX_EFFECT_1;
		linkMusic = null;
	}

}

package com.video.birthday;

import android.content.Context;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Holds the FFmpeg runner the screens share.
 */
public class FFMPEG {
	public static FFmpeg ffmpeg;

	public static FFmpeg getInstance(Context context) {
		ffmpeg = FFmpeg.getInstance(context);
		return ffmpeg;
	}
}

package com.video.birthday;

/**
 * The ffmpeg arguments of the video editor's jobs.
 */
public class CalulatorRender {

	/**
	 * Keeps the audio from startSec to endSec (whole seconds as text).
	 */
	public static String[] getTrimAudioCommand(String input, String output, String startSec,
			String endSec) {
		return new String[] { "-i", input, "-ss", startSec, "-to", endSec, "-vn", output };
	}

	/**
	 * Puts the audio under the video; the output keeps the video's whole length, a shorter audio
	 * ending in silence and a longer one cut at the video's end.
	 */
	public static String[] getMergeAudioCommand(String video, String audio, String output) {
		return new String[] { "-i", video, "-i", audio, "-map", "0:v", "-map", "1:a", "-c:v",
				"copy", "-c:a", "aac", "-af", "apad", "-shortest", output };
	}
}

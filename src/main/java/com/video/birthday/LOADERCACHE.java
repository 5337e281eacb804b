/*
 * Holds a single ImageLoader built from the application context. It is built lazily and rebuilt
 * whenever the caller's application context differs from the one held.
 */
package com.video.birthday;

import android.content.Context;

import com.video.birthday.ladyload.ImageLoader;

/**
 * The app-wide ImageLoader.
 */
public class LOADERCACHE extends ImageLoader {
	private static LOADERCACHE instance;

	private LOADERCACHE(Context context) {
		super(context);
	}

	public static LOADERCACHE getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LOADERCACHE(context.getApplicationContext());
		}
		return instance;
	}
}

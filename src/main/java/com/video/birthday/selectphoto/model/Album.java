package com.video.birthday.selectphoto.model;

/**
 * A folder that holds photos: its name and the path of the photo shown for it.
 */
public class Album {
	public String name;
	public String cover;

	public Album(String name, String cover) {
		this.name = name;
		this.cover = cover;
	}
}

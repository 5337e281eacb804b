/*
 * Holds one photo's file path for the picker's photo grid.
 */
package com.video.birthday.selectphoto.model;

public class Image {
	public String path;

	public Image(String path) {
		this.path = path;
	}
}

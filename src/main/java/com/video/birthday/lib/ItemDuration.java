package com.video.birthday.lib;

/**
 * A duration choice and whether it is the chosen one.
 */
public class ItemDuration {
	String name;
	boolean check;

	public ItemDuration(String name, boolean check) {
		this.name = name;
		this.check = check;
	}

	public String getName() {
		return name;
	}

	public boolean getCheck() {
		return check;
	}
}

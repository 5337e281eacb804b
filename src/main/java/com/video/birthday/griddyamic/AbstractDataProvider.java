/*
 * Defines the contract for a reorderable list: a count, items by index with an id and text, and a
 * move from one position to another.
 */
package com.video.birthday.griddyamic;

/**
 * The ordered items of a draggable grid.
 */
public abstract class AbstractDataProvider {

	public static abstract class Data {
		public abstract long getId();

		public abstract String getText();
	}

	public abstract int getCount();

	public abstract Data getItem(int index);

	public abstract void moveItem(int fromPosition, int toPosition);
}

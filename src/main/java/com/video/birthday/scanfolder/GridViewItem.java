/*
 * Holds one scanned entry: its path, display name and directory flag, plus a cover image path and
 * a child count for directories.
 */
package com.video.birthday.scanfolder;

public class GridViewItem {
	private String name;
	private String path, pathImage;
	private int numberSub;
	private boolean isDirectory;

    /**
     * Leaves pathImage null and numberSub 0, so a directory built this way shows a count of 0 in
     * ListAdapter.
     */
    public GridViewItem(String path, String name, boolean isDir) {
		this.path = path;
        isDirectory = isDir;
        this.name = name;
	}

    public GridViewItem(String path, String pathImage, String name, boolean isDir, int numbersub) {
        this.path = path;
        isDirectory = isDir;
        this.name = name;
        this.pathImage = pathImage;
        this.numberSub = numbersub;
    }
    public int getNumberSub() {
        return numberSub;
    }

    public String getPath() {
        return path;
    }

    public String getPathImage() {
        return pathImage;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
		return isDirectory;
	}
}

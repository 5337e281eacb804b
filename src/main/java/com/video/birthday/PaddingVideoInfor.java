/*
 * Holds a FrameLayout.LayoutParams together with a width, a height and x and y padding, as public
 * fields set by the constructor.
 */
package com.video.birthday;

import android.widget.FrameLayout;

public class PaddingVideoInfor {
 public int height;
 public int withd;
 public FrameLayout.LayoutParams pa;
 public int paddingx;
public int paddingy; 
 public PaddingVideoInfor(FrameLayout.LayoutParams pa,int withd,int height,int paddingx,int paddingy) {
	this.height=height;
	this.withd=withd;
	this.pa=pa;
	this.paddingx=paddingx;
	this.paddingy=paddingy;
}
}

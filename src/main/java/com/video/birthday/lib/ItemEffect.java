package com.video.birthday.lib;

/**
 * A video effect; VideoContainInfor only keeps a reference to one.
 */
public class ItemEffect {
}

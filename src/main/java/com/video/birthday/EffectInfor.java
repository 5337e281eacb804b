package com.video.birthday;

/**
 * An animated effect; VIDEORENDER only keeps references to two.
 */
public class EffectInfor {
}

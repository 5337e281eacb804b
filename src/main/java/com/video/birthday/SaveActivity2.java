package com.video.birthday;

/**
 * SaveActivity under the name My Photo opens videos with.
 */
public class SaveActivity2 extends SaveActivity {
}

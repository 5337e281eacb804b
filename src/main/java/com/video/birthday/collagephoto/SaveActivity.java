package com.video.birthday.collagephoto;

/**
 * SaveActivity under the name the collage screens open photos with.
 */
public class SaveActivity extends com.video.birthday.SaveActivity {
}

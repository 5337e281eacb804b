/*
 * Holds an icon string and a link string as public fields.
 */
package com.video.birthday.fragment;

public class ItemFrame {
    public String icon;
    public String link;

    public ItemFrame(String icon, String link) {
        this.icon = icon;
        this.link = link;
    }
}

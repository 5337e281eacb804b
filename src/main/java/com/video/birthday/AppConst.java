/*
 * Holds app-wide static settings: server base addresses, ad unit identifiers, the package name
 * used for storage paths, and a shared list of chosen input image links.
 */
package com.video.birthday;

import java.util.ArrayList;

public class AppConst {
    // sever 1
    public static String URL_SEVER = "http://203.0.113.1";
    public static String URL_SEVER3 = "http://203.0.113.3";
    public static String URL_SEVER2 = "http://203.0.113.2";


    public static ArrayList<String> dataLinkInputImage = new ArrayList<String>();

    public static String prefixImageJPG = ".jpg";

    /**
     * Clears the shared list and copies dataLink's entries into it in order. The list object
     * itself is kept, so anyone holding the reference sees the new contents.
     */
    public static void setDataImageInput(ArrayList<String> dataLink) {
        if (dataLinkInputImage == null) {
            dataLinkInputImage = new ArrayList<String>();
        }

        dataLinkInputImage.clear();
        for (int x = 0; x < dataLink.size(); x++) {
            dataLinkInputImage.add(dataLink.get(x));
        }
    }


    public static String id_baner_amod22 = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String id_full_admob2 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String id_baner_advance_amod2 = "YOUR_ADMOB_NATIVE_UNIT_ID";


    public static String id_app_admob = "YOUR_ADMOB_APP_ID";

    /**
     * AppUtil builds rootFilePath from this name.
     */
    public static String PACKAGE_APP = "com.video.birthday";

}

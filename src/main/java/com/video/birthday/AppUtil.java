/*
 * Builds the server URLs and local storage paths the app uses, all by plain string concatenation.
 * A URL joins one of the three AppConst server bases with a fixed folder or script path and, for
 * some getters, a file name, with no encoding. A local path hangs off rootFilePath, a folder named
 * after the package on external storage. A few path getters also create their folder. The others
 * only name it, leaving creation to createAllFolderIfNotExit or to the caller.
 */
package com.video.birthday;

import android.os.Environment;
import android.util.Log;

import com.video.birthday.lib.Util;

import java.io.File;

public class AppUtil {

    /**
     * Computed once, when the class loads. For example, storage at /storage/emulated/0 gives
     * /storage/emulated/0/com.video.birthday.
     */
    public static String rootFilePath = Environment.getExternalStorageDirectory()
            .getPath() + "/" + AppConst.PACKAGE_APP;



    public static String getURL_SEVER_THEME_Frame_PHP() {
        return AppConst.URL_SEVER3 + "/public_html/android_ads/get_all_video_maker_2018.php";
    }

    /**
     * Uses the same base as the icon URL below, so a theme's data and icon differ only by the link
     * passed.
     */
    public static String getURL_SEVER_DATA_THEME_FRAME(String link) {
        return AppConst.URL_SEVER3 + "/public_html/android_ads/VIDEO_MAKER_2018/" + link;
    }

    public static String getURL_SEVER_ICON_THEME_FRAME(String link) {
        return AppConst.URL_SEVER3 + "/public_html/android_ads/VIDEO_MAKER_2018/" + link;
    }


    /**
     * Used by AdapterFrameStyle to download style icons. For example, link b.jpg gives URL_SEVER2
     * + /public_html/android_ads/STYLE_FRAME_EDITOR/b.jpg.
     */
    public static String getURL_SEVER_ICON_STYLE_FRAME(String link) {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/STYLE_FRAME_EDITOR/" + link;
    }

    public static String getURL_SEVER_STYLE_PHP() {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/get_style_frame_editor_golbal.php";
    }

    public static String getURL_SEVER_SUB_STICKER_PHP() {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/get_all_sub_sticker.php";
    }

    public static String getURL_SEVER_ICON_MAIN_STICKER(String link) {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/STICKER_LIBRARY/" + link;
    }

    public static String getURL_SEVER_MAIN_STICKER_PHP() {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/get_all_main_sticker.php";
    }

    // ---group
    public static String getURL_SEVER_GROUP_STICKER(String link) {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/GROUP_STICKER/" + link;
    }

    public static String getURL_SEVER_GROUP_STICKER_PHP() {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/get_all_group_sticker.php";
    }

    public static String getURL_SEVER_ICON_GROUP_STICKER(String link) {
        return AppConst.URL_SEVER2 + "/public_html/android_ads/GROUP_STICKER/" + link;
    }

    public static String getPath_Music_Background() {
        return (rootFilePath + "/data_music_background");
    }

    /**
     * One folder per sticker set, nested inside the getPath_Main_Sticker() folder.
     */
    public static String getPath_Sub_Sticker(String folerName) {
        return (rootFilePath + "/sticker" + "/" + folerName);
    }

    public static String getPath_Main_Sticker() {
        return (rootFilePath + "/sticker");
    }

    public static String getPath_ImageTemp(String name) {
        return (rootFilePath + "/image_temp" + "/" + name);
    }

    public static String getPath_ImageTemp() {
        return (rootFilePath + "/image_temp");
    }

    /**
     * Ad lists and their images all come from the first server base.
     */
    public static String getURL_SEVER_ADS_ICON_PHP() {
        return (AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php");
    }

    public static String getURL_SEVER_ADS_BANER_PHP() {
        return (AppConst.URL_SEVER + "/public_html/android_ads/get_all_baner.php");
    }

    public static String getURL_SEVER_ADS_BANNER_DATA(String nameFile) {

        return (AppConst.URL_SEVER + "/public_html/android_ads/image/baner" + "/" + nameFile);
    }

    public static String getURL_SEVER_ADS_ICON_DATA(String nameFile) {
        return (AppConst.URL_SEVER + "/public_html/android_ads/image/icon" + "/" + nameFile);
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        return (AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php");
    }

    public static String getURL_SEVER_ICON_THEME_MORE(String linkIcon) {
        return (AppConst.URL_SEVER2 + "/public_html/android_ads/MUSIC_EDITOR/" + linkIcon);
    }

    public static String getURL_SEVER_DATA_THEME_MORE(String linkIcon) {
        return (AppConst.URL_SEVER2 + "/public_html/android_ads/MUSIC_EDITOR/" + linkIcon);
    }

    public static String getURL_SEVER_ICON_THEME(String linkIcon) {
        return (AppConst.URL_SEVER + "/public_html/android_ads/BIRTHDAY_THEME/" + linkIcon);
    }

    public static String getURL_SEVER_DATA_THEME(String linkIcon) {
        return (AppConst.URL_SEVER + "/public_html/android_ads/BIRTHDAY_THEME/" + linkIcon);
    }

    public static String getURL_SEVER_DATA_THEME_GIF() {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/CREATIVE_SONG");
    }

    public static String getURL_SEVER_THEME_PHP() {
        return (AppConst.URL_SEVER + "/public_html/android_ads/get_all_theme_birthday.php");
    }

    public static String getURL_SEVER_THEME_ANI_PHP() {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/get_all_theme_ani_creativesong.php");
    }

    public static String getURL_SEVER_THEME_ANI_GIF_PHP() {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/get_all_theme_natural_effect.php");
    }

    public static String getURL_SEVER_EFFECT_PHP() {
        return (AppConst.URL_SEVER + "/public_html/android_ads/get_all_effect_video.php");
    }

    public static String getURL_SEVER_EFFECT_DATA(String linkData) {
        return (AppConst.URL_SEVER + "/public_html/android_ads/Effect_Video" + "/" + linkData);
    }

    /**
     * Icons sit two levels deep under NATURAL_EFFECT: first the folder, then the file.
     */
    public static String getURL_SEVER_ICON_THEME_ANIMATION_GIF(String folder, String linkIcon) {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/NATURAL_EFFECT" + "/" + folder + "/" + linkIcon);
    }

    public static String getURL_SEVER_ICON_THEME_ANIMATION(String folder, String linkIcon) {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/CREATIVE_SONG" + "/" + folder + "/" + linkIcon);
    }

    /**
     * The name is used twice, as the folder and as the file stem. For example, abc gives
     * .../CREATIVE_SONG/abc/abc.ip.
     */
    public static String getURL_SEVER_DATA_THEME_ANIMATION(String name) {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/CREATIVE_SONG" + "/" + name + "/" + name + ".ip");
    }

    public static String getURL_SEVER_DATA_THEME_ANIMATION_GIF(String name) {
        return (AppConst.URL_SEVER3 + "/public_html/android_ads/NATURAL_EFFECT" + "/" + name + "/" + name + ".ip");
    }

    public static String getURL_SEVER_MUSIC_DATA(String ma) {
        return (AppConst.URL_SEVER + "/public_html/android_ads/sound/" + ma);
    }

    /**
     * Unlike the one-argument overload, this method creates the folder before returning its path.
     */
    public static String get_Path_Border_Theme() {
        String path = rootFilePath + "/border_theme";
		Util.createDirIfNotExistsFullPaht(path);
		return path;
    }


    public static String get_Path_Music() {
        String path = rootFilePath + "/music";
		Util.createDirIfNotExistsFullPaht(path);
		return path;

    }

    /**
     * Only names a file inside the music folder and does not create the folder.
     */
    public static String get_Path_Music(String ma) {
        return (rootFilePath + "/music" + "/" + ma);

    }

    public static String get_PathInput_Image() {
        String path = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_Effect_Video(String ma) {
        return (rootFilePath + "/effect_video" + "/" + ma);

    }

    public static String get_Path_Effect_Video() {
        String path = rootFilePath + "/effect_video";
		Util.createDirIfNotExistsFullPaht(path);
		return path;
    }

    public static String get_Path_Image_Input(String name) {
        return (rootFilePath + "/input_image" + "/" + name);

    }

    /**
     * Returns the same path as get_Path_Image_Input(name).
     */
    public static String getPrefixInputImage(String name) {
        return (rootFilePath + "/input_image" + "/" + name);

    }

    /**
     * Returns a format pattern, not a real path. String.format with 3 gives .../input_image/3.jpg.
     */
    public static String getPrefixInputImage() {
        return (rootFilePath + "/input_image" + "/%d" + ".jpg");

    }

    /**
     * The file name is Util.createNameTime() followed directly by type. No dot is inserted, so
     * type must carry its own, as in .mp4.
     */
    public static String getPath_Out_Temp(String type) {
        return (rootFilePath + "/output_temp" + "/" + Util.createNameTime()
                + type);
    }

    public static String getPath_Out_Temp() {
        return (rootFilePath + "/output_temp");
    }

    /**
     * Final output goes to /output and temporary renders to /output_temp, with files named the
     * same way in both.
     */
    public static String getPath_Out_Put(String type) {
        return (rootFilePath + "/output" + "/" + Util.createNameTime() + type);
    }

    public static String getPath_Out_Put() {
        return (rootFilePath + "/output");
    }

    public static String getPaht_Out_Collage(String type) {
        return (rootFilePath + "/photocollage" + "/"
                + Util.createNameTime() + type);
    }

    public static String getPaht_Out_Collage() {
        return (rootFilePath + "/photocollage");
    }

    public static String getPath_Ani_Theme() {
        return (rootFilePath + "/ani_theme_v2");
    }

    public static String getPath_Ani_Theme_GIF(String name) {
        return (rootFilePath + "/ani_theme_gif" + "/" + name);
    }

    public static String getPath_Ani_Theme_GIF() {
        return (rootFilePath + "/ani_theme_gif");
    }

    public static String get_Path_Border_Theme(String ma) {
        return (rootFilePath + "/border_theme" + "/" + ma);

    }

    public static String getPath_Ani_Theme(String id) {
        return (rootFilePath + "/ani_theme_v2" + "/" + id);
    }

    public static String getPath_DataTemp() {
        return (rootFilePath + "/temp_data");
    }

    /**
     * Cache folder that AdapterFrameStyle reads icons from and writes downloaded icons and their
     * _ts text files into.
     */
    public static String getPath_Style_icon() {
        return (rootFilePath + "/style_icon");
    }

    /**
     * Creates every app folder, then puts an empty .nomedia file into eight of them so Android's
     * media scanner skips their contents. output, output_temp, music, photocollage, ani_theme_gif
     * and image_temp get no .nomedia file.
     */
    public static void createAllFolderIfNotExit() {
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/input_image");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/output_temp");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/music");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/border_theme");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/effect_video");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/photocollage");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/ani_theme_v2");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/ani_theme_gif");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/temp_data");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/data_music_background");

		
		// These folders must exist before the .nomedia files below are made, because a file cannot
		// be created in a missing folder.
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/style_icon");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/sticker");
		// ---- for style
        createNewFile(rootFilePath+ "/style_icon", ".nomedia");

        createNewFile(rootFilePath + "/sticker", ".nomedia");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/output");

        createNewFile(rootFilePath+ "/data_music_background", ".nomedia");

        createNewFile(rootFilePath + "/input_image", ".nomedia");

        createNewFile(rootFilePath+ "/temp_data", ".nomedia");

        createNewFile(rootFilePath+ "/border_theme", ".nomedia");

        createNewFile(rootFilePath + "/effect_video", ".nomedia");

        createNewFile(rootFilePath + "/ani_theme_v2", ".nomedia");
    }

    /**
     * File.createNewFile does nothing when the file already exists, so repeat calls change
     * nothing. Any failure, such as a missing folder, is only logged.
     */
    public static void createNewFile(String path, String name) {
        try {
            File t = new File(path + "/" + name);
            t.createNewFile();
        } catch (Exception e) {
            Log.d("xx", "can't create new file");
        }

    }


}

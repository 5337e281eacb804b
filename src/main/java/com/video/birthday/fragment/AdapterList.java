/*
 * Builds list rows for InforListNew items, inflating a fresh row for every position. Each row is
 * 20% of the screen height tall and holds a square icon on the left, a download badge on the right
 * and the item name in black. The icon is fetched by Glide from the sticker-group server URL. Rows
 * carry no click handling here, and getItem returns only the position.
 */
package com.video.birthday.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.birthday.AppUtil;
import com.video.birthday.InforListNew;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.lib.Util;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {

    /**
     * Static, so it is shared by all instances and reset by each constructor.
     */
    private static LayoutInflater inflater = null;
    ArrayList<InforListNew> listArray;
    ImageView imageDownload = null;
    private Context activity;
    String style;


    public AdapterList(Context a, ArrayList<InforListNew> mData) {
        activity = a;
        this.listArray = mData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listArray.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row is a new view and its added children start from
        // empty.
        View vi = inflater.inflate(R.layout.item_list_frame, null);

        FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().height = (int) (MenuActivity.heightScreen * 0.2f);

        ImageView imgTheme = new ImageView(activity);

        // The icon is a square 16% of the screen height, so it fits inside the 20% row.
        int heightTheme = (int) (MenuActivity.heightScreen * 0.16f);
        FrameLayout.LayoutParams para11 = new FrameLayout.LayoutParams(heightTheme, heightTheme);
        para11.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        imgTheme.setLayoutParams(para11);
        layoutRoot.addView(imgTheme);

        ImageView imageDownload = new ImageView(activity);

        // The badge keeps a 400:150 aspect ratio at 6% of the screen height: a height of 1600
        // gives 256 by 96, with a 16 px right margin.
        FrameLayout.LayoutParams para2 = new FrameLayout.LayoutParams((int) ((MenuActivity.heightScreen * 0.06f) * 400f / 150f), (int) (MenuActivity.heightScreen * 0.06f));
        para2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        para2.rightMargin = (int) (MenuActivity.heightScreen * 0.01);
        imageDownload.setLayoutParams(para2);
        layoutRoot.addView(imageDownload);
        imageDownload.setBackgroundResource(R.drawable.icon_download_new);

        // The text starts 17% of the screen height from the left, just past the 16% icon.
        TextView tvName = Util.createTextViewCENTERLEFT(activity, (int) (MenuActivity.heightScreen * 0.17f), (int) (MenuActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvName.setText(listArray.get(index).name);
        tvName.setTextColor(Color.parseColor("#000000"));
        layoutRoot.addView(tvName);


        Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(index).icon)).into(imgTheme);

        return vi;
    }


}

/*
 * Shows a grid of image cells for a list of image strings, each cell sized from half the screen
 * width and carrying a delete button. The constructor reads the display width once, so the context
 * must be an Activity or the cast fails. Tapping delete posts message 8001 with the cell's string
 * to the supplied handler; this adapter does not remove the entry itself, so the handler side has
 * to change the list, pass it to setData and refresh the grid. Empty strings produce a blank cell
 * without a delete button.
 */
package com.melladex.guotuanseller.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.util.ImageTools;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SceneseAdapter extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private String type_;
    private Handler handler_;
    /**
     * Captured once in the constructor, so a later change in window width is not picked up by
     * existing adapters.
     */
    private final int displayWidth;
    private final Display currDisplay;
    private ArrayList<String> listTupian;
    private List<String> data;

    /**
     * The data list must not be null, because getCount reads its size directly and no empty
     * default is created.
     */
    public SceneseAdapter(Context context, String type, Handler handler, List<String> data) {
        this.context = context;
        type_ = type;
        handler_ = handler;
        li = LayoutInflater.from(context);
        currDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
        this.data = data;
    }

    /**
     * 更新适配器的数据
     * @param list
     */
    public void setData(List<String> list) {
        // Null is ignored so the grid keeps its previous list; observers are not notified, so
        // callers follow with notifyDataSetChanged.
        if (null != list) {
            data = list;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = li.inflate(R.layout.shop_item_scenese_gridview, null);
            holder.fl_img = (FrameLayout) convertView.findViewById(R.id.fl_img);
            holder.iv_gridview_shop_scenese_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_gridview_shop_scenese_img);
            holder.iv_shanchu2 = (ImageView) convertView.findViewById(R.id.iv_shanchu2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String tag = data.get(position);
        int width;
        int widthF;

        // The frame side is half the screen minus 10 px, e.g. 1080 px gives 530 px; the image set
        // below is half minus 20 px, 520 px, leaving a 10 px margin inside the frame.
        widthF = displayWidth / 2 - 10;
        LinearLayout.LayoutParams layoutParamsF = new LinearLayout.LayoutParams(widthF, widthF);
        layoutParamsF.width = widthF;
        layoutParamsF.height = widthF;
        holder.fl_img.setLayoutParams(layoutParamsF);

        width = displayWidth / 2 - 20;
        layoutParamsF.width = width;
        layoutParamsF.height = width;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        holder.iv_gridview_shop_scenese_img.setLayoutParams(layoutParams);

        // Empty entries show no image and no delete button, also in a recycled cell.
        if (!tag.equals("")) {
            // Requests the image at the full display width for both sides, falling back to the
            // load-failure drawable.
            ImageTools.setImageSize(holder.iv_gridview_shop_scenese_img, tag, displayWidth, displayWidth, R.drawable.default_big_normal_loadfail);
            holder.iv_shanchu2.setVisibility(View.VISIBLE);

            // A new listener on each bind captures this position's string, so a recycled cell does
            // not report its previous entry.
            holder.iv_shanchu2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // tells the handler which image was removed
                    Message msg = handler_.obtainMessage(8001);
                    msg.obj = tag;
                    msg.sendToTarget();
                }
            });
        } else {
            // Clearing the URI stops a recycled cell from still showing the image of its earlier
            // entry.
            holder.iv_gridview_shop_scenese_img.setImageURI(null);
            holder.iv_shanchu2.setVisibility(View.GONE);
        }

        // Setting a listener with an empty body makes the cell clickable so it takes the tap
        // without doing anything.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Keeps the cell's frame, image and delete button, looked up once at inflation.
     */
    class ViewHolder {
        ImageView iv_shanchu2;
        SimpleDraweeView iv_gridview_shop_scenese_img;
        public FrameLayout fl_img;
    }
}

/*
 * Renders the category column as a ListView with one row per TakeoutFoodCategoryBean, showing its
 * name and highlighting the row whose checked flag is set. The adapter keeps the caller's list
 * rather than a copy. The activity changes the selection by flipping checked flags on those beans
 * and calling notifyDataSetChanged, and getView reads the flags again on every bind.
 */
package com.melladex.guotuanseller.takeout.food;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class FoodLeftCategoryAdapter extends BaseAdapter {
    
    private Context mContext;
    
    private List<TakeoutFoodCategoryBean> listLeft = new ArrayList<>();
    

    /**
     * The list must not be null, since getCount calls size() on it; later changes to it reach the
     * screen only after notifyDataSetChanged.
     */
    public FoodLeftCategoryAdapter(Context context,List<TakeoutFoodCategoryBean> listLeft) {
        this.mContext = context;
        this.listLeft = listLeft;
        
    }

    @Override
    public int getCount() {
        return listLeft.size();
    }

    @Override
    public Object getItem(int position) {
        return listLeft.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row carries its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.takeout_food_left_list_item, null);
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            holder.left_list_item = (TextView) convertView.findViewById(R.id.left_list_item);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TakeoutFoodCategoryBean bean = listLeft.get(position);
        holder.left_list_item.setText(listLeft.get(position).getName());
        
        ColorStateList main = mContext.getResources().getColorStateList(R.color.main);
        // Each branch sets the marker, the text color and the background, because a recycled row
        // may still show the other state. Checked rows get a visible marker, the main color and a
        // white background. Unchecked rows hide the marker with INVISIBLE, which keeps its space,
        // so the row layout does not shift.
        if (listLeft.get(position).isChecked()) {
            holder.view.setVisibility(View.VISIBLE);
            holder.left_list_item.setTextColor(main);
            holder.ll_bg.setBackgroundResource(R.color.white);
        } else {
            holder.view.setVisibility(View.INVISIBLE);
            holder.left_list_item.setTextColor(Color.parseColor("#333333"));
            holder.ll_bg.setBackgroundResource(R.color.bg);
        }
        
        if (listLeft.get(position).isChecked()) {
            holder.view.setVisibility(View.VISIBLE);
            holder.left_list_item.setTextColor(main);
        } else {
            holder.view.setVisibility(View.INVISIBLE);
            holder.left_list_item.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
        
    }

    private class ViewHolder {
        private TextView left_list_item;
        public LinearLayout ll_bg;
        public View view;
    }
}

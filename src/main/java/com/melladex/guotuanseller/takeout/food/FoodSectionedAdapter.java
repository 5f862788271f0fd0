/*
 * Feeds the sectioned food list: each TakeoutFoodCategoryBean is a section whose header shows the
 * category name and whose rows are its foods. A row shows the image, name, sales count, price and
 * a review-state label. Approved foods also get a shelf button, which opens a confirmation dialog
 * carrying the food and code 10061 to the activity's handler. Tapping a row or its tv_number opens
 * TakeoutFoodXiugaiActivity in mode 1 with that food. The category list is shared with the
 * activity, which builds a new adapter after each reload.
 */
package com.melladex.guotuanseller.takeout.food;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodCategoryBean;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FoodSectionedAdapter extends SectionedBaseAdapter {

    class ViewHolder {
        public SimpleDraweeView iv_icon;
        public TextView tv_name;
        public TextView tv_sell_count;
        public LinearLayout lay_takeout_caipin_xinxi;
        public TextView tv_number;
        public LinearLayout ll_is_onself;
        public TextView tv_is_onself;
        public TextView tv_new_price;
        public ImageView iv_bottom;
        public TextView tv_food_status;
        public RelativeLayout guige;

    }

    private Context mContext;
    private List<TakeoutFoodCategoryBean> rightStr = new ArrayList<>();
    /**
     * The owning activity's handler, passed to the shelf confirmation dialog together with code
     * 10061, the code that the activity's handleMsg treats as a shelf toggle request.
     */
    private Handler handler;
    
    public FoodSectionedAdapter(Context context, List<TakeoutFoodCategoryBean> rightStr,Handler handler) {
        this.mContext = context;
        this.rightStr = rightStr;
        this.handler = handler;
    }
    /**
     * Position is counted within the section, not in the flat list; a category with a null food
     * list yields null instead of throwing.
     */
    public Object getItem(int section, int position) {
        if(rightStr.get(section).getFoods()!=null){
            return rightStr.get(section).getFoods().get(position);
        }
        return null;
    }
    public long getItemId(int section, int position) {
        return position;
    }
    public int getSectionCount() {
        return rightStr.size();
    }
    /**
     * A null food list counts as empty, so the category still shows its header but no rows. The
     * activity adds one header row to each of these counts to map a tapped category to a flat list
     * position.
     */
    public int getCountForSection(int section) {
        if(rightStr.get(section).getFoods()!=null){
            return rightStr.get(section).getFoods().size();
        }
        return 0;
    }  
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Lookups run once per inflated row and recycled rows reuse the holder from the tag, so
        // every field bound below has to be set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.takeout_food_list_item, null);
            holder.iv_icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sell_count = (TextView) convertView.findViewById(R.id.tv_sell_count);
            holder.lay_takeout_caipin_xinxi = (LinearLayout)convertView.findViewById(R.id.lay_takeout_caipin_xinxi);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.ll_is_onself= (LinearLayout) convertView.findViewById(R.id.ll_is_onself);
            holder.tv_is_onself = (TextView) convertView.findViewById(R.id.tv_is_onself);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.iv_bottom = (ImageView) convertView.findViewById(R.id.iv_bottom);
            holder.tv_food_status = (TextView) convertView.findViewById(R.id.tv_food_status1);
            holder.guige = (RelativeLayout) convertView.findViewById(R.id.guige);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(rightStr.get(section).getFoods()!=null){
           
        // The bottom image is hidden only on a section's last row. For example, with 3 foods,
        // position 2 hides it and positions 0 and 1 show it.
        if(position == (rightStr.get(section).getFoods().size() - 1)){
            holder.iv_bottom.setVisibility(View.GONE);
        }else{
            holder.iv_bottom.setVisibility(View.VISIBLE);
        }
        
        final TakeoutFoodBean foodBean = rightStr.get(section).getFoods().get(position);
        ImageTools.setImageSize(holder.iv_icon, foodBean.getIcon(), 400, 400, R.drawable.normal_loading);
        holder.tv_name.setText(foodBean.getName() != null ? foodBean.getName() : "");
        
        holder.tv_sell_count.setText("已售"+foodBean.getSell_number()+"件");
        // This is the base price; for foods with specifications it is overwritten further down by
        // the first specification's price.
        holder.tv_new_price.setText("￥"+NumberUtil.doubleTwo(foodBean.getPrice()));
        
        Log.e("status------------------",""+foodBean.getStatus());
        // Only status 2 shows the shelf button. Status 3 and any other value hide it, so a
        // rejected food or one still under review cannot be toggled from this list.
        if(foodBean.getStatus() == 2){
            holder.tv_food_status.setText("审核成功");
            holder.ll_is_onself.setVisibility(View.VISIBLE);
            // on_shelf 1 offers 下架 in the main color, and any other value offers 上架 in gray. Both
            // confirmations send the same code 10061 with the bean, and the activity works out the
            // new state by flipping on_shelf, so the message carries no direction.
            if(foodBean.getOn_shelf() == 1){
                holder.tv_is_onself.setText("下架");
                holder.ll_is_onself.setBackgroundResource(R.color.main);
                // Listeners are set on every bind because a recycled row still holds the listener
                // of the food it showed before.
                holder.ll_is_onself.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        Util.hintDialogTwo(mContext, handler, "您确定要下架该商品？", "取消", "确定", 10061, foodBean, 0,0);
                    }
                });
                
            }else{
                holder.tv_is_onself.setText("上架");
                holder.ll_is_onself.setBackgroundResource(R.color.gray);
                holder.ll_is_onself.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        Util.hintDialogTwo(mContext, handler, "您确定要上架该商品？", "取消", "确定", 10061, foodBean, 0,0);
                    }
                });
            }
        }else if(foodBean.getStatus() == 3){
            holder.ll_is_onself.setVisibility(View.GONE);
            holder.tv_food_status.setText("审核失败");
        }else{
            holder.ll_is_onself.setVisibility(View.GONE);
            holder.tv_food_status.setText("审核中");
        }
        
        /*
         * 0:无规格 1:有规格
         */
        if(foodBean.getIs_standard()==0){
            holder.guige.setVisibility(View.GONE);
        }else{
            // With specifications, the shown price becomes the first specification's price and the
            // guige marker appears. A nonzero is_standard with a null or empty list keeps the base
            // price and hides the marker.
            if(foodBean.getFood_standard_beans()!=null && foodBean.getFood_standard_beans().size()>0){
                holder.tv_new_price.setText("￥"+NumberUtil.doubleTwo(foodBean.getFood_standard_beans().get(0).getPrice().doubleValue()));
                holder.guige.setVisibility(View.VISIBLE);
            }else{
                holder.guige.setVisibility(View.GONE);
            }
        }
        // The tv_number view and the whole row both open the editor in mode 1. foodBean is final,
        // so each listener captures the bean for this position, not whatever the recycled row
        // shows later.
        holder.tv_number.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, TakeoutFoodXiugaiActivity.class);
                intent.putExtra("foodBean", foodBean);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
        
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, TakeoutFoodXiugaiActivity.class);
                intent.putExtra("foodBean", foodBean);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
        }
        return convertView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final LinearLayout layout;

        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.takeout_food_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // convertView is cast to LinearLayout, so recycled header views must come from
        // takeout_food_header_item. Header rows are made non-clickable.
        layout.setClickable(false);
        ((TextView) layout.findViewById(R.id.textItem))
                .setText(rightStr.get(section).getName());
        return layout;
    }
    
}

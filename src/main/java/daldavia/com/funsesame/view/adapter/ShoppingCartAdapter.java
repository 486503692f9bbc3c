/*
 * Binds shopping cart entries to list rows, showing each entry's name, count, price, image and a
 * selected or unselected check image. The adapter changes no cart data itself. Taps on the check
 * image, the minus view and the plus view are passed on, with the row position, to three listener
 * interfaces that callers register through setters. The list is only replaced through setList,
 * which calls notifyDataSetChanged so every visible row is rebuilt from the new entries. Rows are
 * recycled, and each row's holder is kept in its view tag.
 */
package daldavia.com.funsesame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.model.javabean.Res.ShoppingCartRes;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the reference given to setList; getCount and getItem treat a null list as empty.
     */
    private List<ShoppingCartRes.QueryBean> list;
    private int p_c = 0;

    //item子项加选
    private onItemChooseListener monItemChooseListener;

    /**
     * Receives the position of the row whose check image was tapped, so the caller can look up the
     * entry in the list it passed to setList.
     */
    public interface onItemChooseListener {
        void onChooseClick(int position);
    }

    //item子项减
    private onItemMinusListener monItemMinusListener;

    public interface onItemMinusListener {
        void onMinusClick(int position);
    }

    //item子项加
    private onItemPlusListener monItemPlusListner;

    public interface onItemPlusListener {
        void onPlusClick(int position);
    }

    public ShoppingCartAdapter(Context context) {
        this.context = context;

    }

    /**
     * Passing null makes getCount return 0, so the list shows no rows.
     */
    public void setList(List<ShoppingCartRes.QueryBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotSellingViewHolder holder;
        // With no row to recycle, a new row is inflated and its holder is stored in the tag.
        // Otherwise the holder is read back from the tag, so findViewById runs once per inflated
        // row, not once per bind.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getGoods_name());  //标题
        // Appending "" turns the count into text, so setText never treats it as a string resource
        // id.
        holder.count.setText(list.get(position).getCart_count() + "");  //数量
        holder.price.setText("￥" + list.get(position).getGood_price());//价格
        // Cleared on every bind so a recycled row never keeps old description text.
        holder.miaoshu.setText("");//描述

        // Glide loads the small image into the product view and shows the default goods picture if
        // the load fails.
        Glide.with(context)
                .load(list.get(position).getSmall_img())
                .error(R.mipmap.goods_product_default)
                .into(holder.product_img);

        // Both states set the image explicitly, because a recycled row may still show the other
        // state.
        if (list.get(position).isSelected()) {
            holder.choose_img.setImageResource(R.mipmap.selected);
        } else {
            holder.choose_img.setImageResource(R.mipmap.unselected);
        }


        //设置点击事件
        holder.choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemChooseListener.onChooseClick(position);
            }
        });

        //设置点击事件
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemMinusListener.onMinusClick(position);
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemPlusListner.onPlusClick(position);
            }
        });


        return convertView;
    }


    /**
     * Caches one row's child views so binding only sets their contents.
     */
    private class HotSellingViewHolder {

        private ImageView product_img;
        private ImageView choose_img;
        private TextView name;
        private TextView minus;
        private TextView plus;
        private TextView miaoshu;
        private TextView price;
        private TextView count;

        public HotSellingViewHolder(View view) {

            name = view.findViewById(R.id.name_tv);
            miaoshu = view.findViewById(R.id.size_tv);
            price = view.findViewById(R.id.price_tv);
            minus = view.findViewById(R.id.minus_tv);
            plus = view.findViewById(R.id.plus_tv);
            count = view.findViewById(R.id.count_tv);
            choose_img = view.findViewById(R.id.choose_img);
            product_img = view.findViewById(R.id.product_img);

        }
    }


    //按钮点击事件对外的接口  子项加
    public void setOnItemPlusListener(onItemPlusListener mOnItemPlusListner) {
        // Only one listener of each kind is kept; calling a setter again replaces the earlier
        // listener.
        monItemPlusListner = mOnItemPlusListner;
    }

    //按钮点击事件对外的接口  子项减
    public void setOnItemMinusListener(onItemMinusListener mOnItemMinusListner) {
        monItemMinusListener = mOnItemMinusListner;
    }

    //按钮点击事件对外的接口  子项选择
    public void setOnItemChooseListener(onItemChooseListener mOnItemChooseListner) {
        monItemChooseListener = mOnItemChooseListner;
    }


}

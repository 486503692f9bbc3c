/*
 * Binds one category's goods to list rows. setList swaps the list and redraws. Each bind writes
 * name and price, loads the small picture with Glide, and re-attaches the add_cart handler. That
 * handler reports the row's position to the listener given through setOnItemDeleteClickListener.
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
import daldavia.com.funsesame.model.javabean.Res.ProductsListRes;

import java.util.List;

/**
 * Goods of one category: picture, name, price and an add-to-cart button whose tap is passed by
 * position to the onItemDeleteListener.
 */
public class ProductsListAdapter extends BaseAdapter {
    private List<ProductsListRes.QueryBean> list;
    private Context context;
    /**
     * Null until setOnItemDeleteClickListener is called; while null, add_cart taps do nothing.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    /**
     * Receives the position, in the list from setList, of the row whose add_cart view was tapped.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }

    public ProductsListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ProductsListRes.QueryBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotSellingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_products_list, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getGoods_name());
        // The price is shown as received behind a yuan sign, with no rounding, unlike the order
        // adapters.
        holder.price.setText("￥" + list.get(position).getGood_price());
        // If the picture fails to load, goods_product_default shows instead.
        Glide.with(context)
                .load(list.get(position).getSmall_img())
                .error(R.mipmap.goods_product_default)
                .into(holder.img);
        // Set anew on each bind, so a recycled row reports its current position, not the one it
        // was first built for.
        holder.add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Can be called before or after setList, since getView reads the field at tap time.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    private class HotSellingViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView add_cart;

        public HotSellingViewHolder(View view) {
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            add_cart = view.findViewById(R.id.add_cart);
        }
    }
}

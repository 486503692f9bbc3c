/*
 * Lists the lines of one generated order. Each bind parses the line's detail_goods_json into an
 * OrderListGoodsDetailRes with the shared Gson from Http. If parsing gives null, an empty object
 * is used instead. The row then shows the goods name, the formatted price, the line's quantity,
 * and the small picture loaded with Glide.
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
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.GenerateOrderRes;
import daldavia.com.funsesame.model.javabean.Res.OrderListGoodsDetailRes;

import java.util.List;

/**
 * The lines of one order. Each line's goods is the JSON held in its detail_goods_json.
 */
public class OrderProductsAdapter extends BaseAdapter {
    private List<GenerateOrderRes.QueryBean.OrderDetailListBean> list;
    private Context context;

    public OrderProductsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<GenerateOrderRes.QueryBean.OrderDetailListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_products, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        // Parsing runs on every bind, including rebinds while scrolling; no parsed result is kept
        // between calls. A null JSON string gives null, which the next step handles.
        OrderListGoodsDetailRes goods = Http.getGson().fromJson(list.get(position).getDetail_goods_json(), OrderListGoodsDetailRes.class);
        // Replacing null with an empty object keeps the setters below from calling methods on
        // null; the row then shows what the empty object's getters return.
        if (goods == null) {
            goods = new OrderListGoodsDetailRes();
        }
        holder.name.setText(goods.getGoods_name());
        holder.price.setText("￥" + Tools.getTwoDecimalPointString(goods.getGood_price()));
        // The quantity comes from the line itself, not the parsed goods: a count of 3 shows as x3.
        holder.count.setText("x" + list.get(position).getDetail_count());
        // If the picture fails to load, goods_product_default shows instead.
        Glide.with(context)
                .load(goods.getSmall_img())
                .error(R.mipmap.goods_product_default)
                .into(holder.img);
        return convertView;
    }

    private class HotSellingViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView count;

        public HotSellingViewHolder(View view) {
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            count = view.findViewById(R.id.count);
        }
    }
}

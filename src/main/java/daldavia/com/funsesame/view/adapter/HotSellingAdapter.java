/*
 * Serves as the shared base for the home grids: GuessAdapter, HuotuiAdapter, LingshiAdapter and
 * ShowProductsAdapter extend it unchanged, so any edit here changes all of them. setList swaps the
 * TestHomeRes list and redraws. getCount is zero while no list is set. getView reuses rows through
 * a holder kept in the view's tag.
 */
package daldavia.com.funsesame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.model.javabean.Res.TestHomeRes;

import java.util.List;

/**
 * Home grid adapter over TestHomeRes items: name and price of each item. The picture stays the
 * row layout's default one.
 */
public class HotSellingAdapter extends BaseAdapter {
    private List<TestHomeRes> list;
    private Context context;

    public HotSellingAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TestHomeRes> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position before setList.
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
        // The holder is created only for a freshly inflated row and kept in its tag; recycled rows
        // fetch it back instead of searching views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_selling, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // The price value goes to setText unchanged, with no currency sign added here, unlike the
        // cart grid.
        holder.price.setText(list.get(position).getPrice());
        return convertView;
    }

    private class HotSellingViewHolder {
        private TextView name;
        private TextView price;

        public HotSellingViewHolder(View view) {
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
        }
    }
}

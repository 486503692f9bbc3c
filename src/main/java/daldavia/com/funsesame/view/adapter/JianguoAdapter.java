/*
 * Feeds a grid or list of products from TestHomeRes items, showing name and price beside a bundled
 * image. setList replaces the data and triggers a redraw. Rows are recycled through a view holder
 * kept in the view's tag. The image for each row is picked from a fixed set of six drawables by
 * row position, not taken from the item.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.model.javabean.Res.TestHomeRes;

import java.util.List;

public class JianguoAdapter extends BaseAdapter {
    /**
     * A null list is allowed and gives zero rows.
     */
    private List<TestHomeRes> list;
    private Context context;

    public JianguoAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TestHomeRes> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_selling, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }

        // Name and price come from the item. Only the image below depends on position.
        holder.name.setText(list.get(position).getName());
        holder.price.setText(list.get(position).getPrice());
        // Maps position n to image n+1, so position 2 shows jianguo3. The launcher icon is the
        // error fallback, and DiskCacheStrategy.SOURCE keeps the source data on disk. Positions 6
        // and up match no case, so the image view keeps whatever it last showed.
        switch (position){
            case 0:
                Glide.with(context).load(R.mipmap.jianguo1).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 1:
                Glide.with(context).load(R.mipmap.jianguo2).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.jianguo3).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 3:
                Glide.with(context).load(R.mipmap.jianguo4).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 4:
                Glide.with(context).load(R.mipmap.jianguo5).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 5:
                Glide.with(context).load(R.mipmap.jianguo6).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
        }
        return convertView;
    }

    /**
     * Holds the three child views so that getView can rebind a recycled row without searching
     * again.
     */
    private class HotSellingViewHolder {
        private TextView name;
        private TextView price;
        private ImageView img;
        public HotSellingViewHolder(View view) {
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            img= view.findViewById(R.id.img);
        }
    }
}

/*
 * Feeds a grid or list of products from TestHomeRes items, showing name and price beside a bundled
 * image. setList replaces the data and triggers a redraw. A null list counts as empty. Rows are
 * recycled through a view holder kept in the view's tag. The picture for each row comes from a
 * fixed set of nine drawables chosen by position, not from the item's data.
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

public class ShenghuoAdapter extends BaseAdapter {
    /**
     * A null list is allowed and gives zero rows.
     */
    private List<TestHomeRes> list;
    private Context context;

    public ShenghuoAdapter(Context context) {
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
        // The position is the id, so ids are only valid for the current list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotSellingViewHolder holder;
        // A new row is inflated only when there is none to recycle. Its holder is cached in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_selling, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }

        // Text comes from the item, while the image depends only on the row's position.
        holder.name.setText(list.get(position).getName());
        holder.price.setText(list.get(position).getPrice());
        // Maps position n to image n+1, so position 8 shows shenghuo9. Each load uses the launcher
        // icon on error and caches the source data on disk. Positions 9 and above match no case,
        // so no image is loaded and a recycled row keeps its last picture.
        switch (position){
            case 0:
                Glide.with(context).load(R.mipmap.shenghuo1).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 1:
                Glide.with(context).load(R.mipmap.shenghuo2).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.shenghuo3).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 3:
                Glide.with(context).load(R.mipmap.shenghuo4).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 4:
                Glide.with(context).load(R.mipmap.shenghuo5).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 5:
                Glide.with(context).load(R.mipmap.shenghuo6).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 6:
                Glide.with(context).load(R.mipmap.shenghuo7).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 7:
                Glide.with(context).load(R.mipmap.shenghuo8).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;
            case 8:
                Glide.with(context).load(R.mipmap.shenghuo9).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                break;

        }
        return convertView;
    }

    /**
     * Holds a row's three child views so that rebinding skips repeated lookups.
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

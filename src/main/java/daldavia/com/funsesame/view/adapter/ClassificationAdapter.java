/*
 * Feeds a list view of categories from ClassRes.QueryBean items, showing each item's name beside
 * an icon. setList swaps in new data and triggers a redraw. Rows are recycled through a view
 * holder stored in the view's tag. The icon comes from a fixed table keyed by row position, not
 * from the item's data.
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
import daldavia.com.funsesame.model.javabean.Res.ClassRes;

import java.util.List;

public class ClassificationAdapter extends BaseAdapter {
    /**
     * A null list is allowed and gives zero rows.
     */
    private List<ClassRes.QueryBean> list;
    private Context context;

    public ClassificationAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ClassRes.QueryBean> list) {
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
            // The row is inflated with the parent's context, while Glide loads images with the
            // context given to the constructor.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        // Only the name comes from the data. The icon below depends on position alone.
        holder.name.setText(list.get(position).getClassify_name());

        // Positions 0, 5 and 6 all show the same close icon. Each case uses its own image as the
        // error fallback. Positions from 8 upward match no case, so no image is loaded and the
        // view keeps whatever it last showed.
        switch (position){
            case 0:
                Glide.with(context).load(R.mipmap.close).error(R.mipmap.close).into(holder.img);
                break;
            case 1:
                Glide.with(context).load(R.mipmap.food).error(R.mipmap.food).into(holder.img);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.ele).error(R.mipmap.ele).into(holder.img);
                break;
            case 3:
                Glide.with(context).load(R.mipmap.home).error(R.mipmap.home).into(holder.img);
                break;
            case 4:
                Glide.with(context).load(R.mipmap.live).error(R.mipmap.live).into(holder.img);
                break;
            case 5:
                Glide.with(context).load(R.mipmap.close).error(R.mipmap.close).into(holder.img);
                break;
            case 6:
                Glide.with(context).load(R.mipmap.close).error(R.mipmap.close).into(holder.img);
                break;
            case 7:
                Glide.with(context).load(R.mipmap.other).error(R.mipmap.other).into(holder.img);
                break;
        }
        return convertView;
    }

    private class HotSellingViewHolder {
        private TextView name;
        private ImageView img;
        public HotSellingViewHolder(View view) {
            name = view.findViewById(R.id.name);
            img= view.findViewById(R.id.img);
        }
    }
}

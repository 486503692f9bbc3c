/*
 * Feeds a list view of saved addresses, one row per QueryBean, showing name, phone, area plus
 * detail and a default marker. Callers hand it data through setList and can register an
 * AddressListItemListener. Each row's set-default area, edit button and body report their position
 * to that listener. The adapter never changes the list itself, so the listener's owner must update
 * the data and call setList again to refresh.
 */
package daldavia.com.funsesame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.model.javabean.Res.MyAddressRes;

import java.util.List;

public class AddressManagerAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. A null list is allowed and shows as zero rows.
     */
    private List<MyAddressRes.QueryBean> list;
    private Context context;
    private AddressListItemListener listener;
    /**
     * Optional. While it is null, row taps are ignored.
     */
    public void setListener(AddressListItemListener listener) {
        this.listener = listener;
    }
    public AddressManagerAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the whole data set and asks the list view to redraw at once.
     */
    public void setList(List<MyAddressRes.QueryBean> list) {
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
        // The row position doubles as its id, so ids are not stable once rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotSellingViewHolder holder;
        // Inflates a row only when the list has none to recycle, and keeps its child views in the
        // tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adreess_manager, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getAddres_name());
        holder.tel.setText(list.get(position).getAddres_phone());
        // Joins area and detail with one space. For example, area "A" and detail "B" display as "A
        // B".
        holder.address.setText(list.get(position).getAddres_are_name() + " " + list.get(position).getAddres_detaile());
        // Only status 1 shows the selected icon. Any other value shows the unselected one.
        if (list.get(position).getAddres_status()==1){
            holder.imageView.setImageResource(R.mipmap.selected);
        }else {
            holder.imageView.setImageResource(R.mipmap.unselected);
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener!=null){
                  listener.itemSetDefault(position);
              }
            }
        });
        holder.editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.itemEditor(position);
                }
            }
        });
        holder.address_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.itemClickListener(position);
                }
            }
        });
        return convertView;
    }

    private class HotSellingViewHolder {
        private TextView name;
        private TextView tel;
        private TextView address;
        private TextView editor;
        private LinearLayout setDefault, address_item_ll;
        private ImageView imageView;

        public HotSellingViewHolder(View view) {
            name = view.findViewById(R.id.name);
            tel = view.findViewById(R.id.tel);
            address = view.findViewById(R.id.address);
            editor = view.findViewById(R.id.address_item_editor);
            setDefault = view.findViewById(R.id.address_list_set);
            address_item_ll = view.findViewById(R.id.address_item_ll);
            imageView = view.findViewById(R.id.address_list_default_iv);
        }
    }
    /**
     * Each callback receives the row position within the list last passed to setList.
     */
    public interface AddressListItemListener{
         void itemSetDefault(int position);
          void itemEditor(int position);
          void itemClickListener(int position);
    }
}

/*
 * Binds order query results to list rows and reports row taps back by position. setList swaps the
 * list and redraws. getView maps the numeric status to a label and passes the total through Tools
 * for formatting. It also attaches a fresh click handler on every bind, so a recycled row reports
 * its current position.
 */
package daldavia.com.funsesame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.OrderListRes;

import java.util.List;

/**
 * Order rows: number, status, time and total. A tap on a row is passed by position to the
 * OrderListItemClickListener.
 */
public class OrderListAdapter extends BaseAdapter {
    private List<OrderListRes.QueryBean> list;
    private Context context;
    /**
     * May be null; row taps are ignored until setListener is called.
     */
    private OrderListItemClickListener listener;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OrderListItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<OrderListRes.QueryBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            holder = new HotSellingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSellingViewHolder) convertView.getTag();
        }
        OrderListRes.QueryBean bean = list.get(position);
        holder.number.setText("订单号：" + bean.getOrder_number());
        // Statuses 1 to 5 map to fixed labels. Any other value, such as 0 or 6, clears the text,
        // so a recycled row keeps no stale label.
        switch (bean.getOrder_status()) {
            case 1:holder.status.setText("待付款");break;
            case 2:holder.status.setText("已付款");break;
            case 3:holder.status.setText("已取消");break;
            case 4:holder.status.setText("待发货");break;
            case 5:holder.status.setText("已发货");break;
            default:holder.status.setText("");break;
        }
        holder.time.setText(bean.getCreate_date());
        // Tools.getTwoDecimalPointString does the formatting; only the yuan sign is added here.
        holder.total.setText("￥" + Tools.getTwoDecimalPointString(bean.getOrder_total_price()));
        // Set anew on every bind because position is captured here; keeping an older handler would
        // report the row's previous position.
        holder.order_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.orderListItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the five views of an order row so later binds skip findViewById.
     */
    private class HotSellingViewHolder {
        private TextView number;
        private TextView status;
        private TextView time;
        private TextView total;
        private View order_item_ll;

        public HotSellingViewHolder(View view) {
            number = view.findViewById(R.id.order_number);
            status = view.findViewById(R.id.order_status);
            time = view.findViewById(R.id.order_time);
            total = view.findViewById(R.id.order_total);
            order_item_ll = view.findViewById(R.id.order_item_ll);
        }
    }

    /**
     * Receives the tapped row's index into the list last given to setList.
     */
    public interface OrderListItemClickListener {
        void orderListItemClick(int pos);
    }
}

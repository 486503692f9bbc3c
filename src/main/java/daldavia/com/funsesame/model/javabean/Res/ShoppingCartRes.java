/*
 * Cart reply whose entries carry a goods id, count, numeric price, name and small image, plus a
 * local selection flag. Count and selection are the only mutable fields, so a screen can change
 * quantities and ticks in place.
 */
package daldavia.com.funsesame.model.javabean.Res;

import java.util.List;

public class ShoppingCartRes {
    private int code;
    private String msg;
    private List<QueryBean> query;

    public List<QueryBean> getQuery() {
        return query;
    }

    public static class QueryBean {
        private int cart_goods_id;
        private int cart_count;
        /**
         * Held as a double, whereas the list and detail replies keep prices as strings.
         */
        private double good_price;
        private String goods_name;
        private String small_img;
        /**
         * Kept by the client only: whether the row is ticked for settling.
         */
        private boolean selected;

        public int getCart_goods_id() {
            return cart_goods_id;
        }

        public int getCart_count() {
            return cart_count;
        }

        /**
         * Changes only this local copy; nothing here tells the server.
         */
        public void setCart_count(int cart_count) {
            this.cart_count = cart_count;
        }

        public double getGood_price() {
            return good_price;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSmall_img() {
            return small_img;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

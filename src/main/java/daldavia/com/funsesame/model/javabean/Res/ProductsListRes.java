/*
 * Goods list reply in which each query entry has an int id, a name, a price kept as a string and a
 * small image url. An absent query leaves getQuery returning null.
 */
package daldavia.com.funsesame.model.javabean.Res;

import java.util.List;

public class ProductsListRes {
    private int code;
    private String msg;
    private List<QueryBean> query;

    public List<QueryBean> getQuery() {
        return query;
    }

    public static class QueryBean {
        private int id;
        private String goods_name;
        private String good_price;
        private String small_img;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGood_price() {
            return good_price;
        }

        public String getSmall_img() {
            return small_img;
        }
    }
}

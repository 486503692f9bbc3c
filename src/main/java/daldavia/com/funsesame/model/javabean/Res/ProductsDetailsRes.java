/*
 * Goods detail reply holding a name, an int count, the price as text, a details page url and a
 * large image url. All fields stay read-only after Gson fills them.
 */
package daldavia.com.funsesame.model.javabean.Res;

public class ProductsDetailsRes {
    private int code;
    private String msg;
    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public static class QueryBean {
        private String goods_name;
        /**
         * Gson matches the JSON key exactly, capital C included, and a missing key leaves 0.
         */
        private int good_Count;
        private String good_price;
        private String good_details_url;
        private String big_img;

        public String getGoods_name() {
            return goods_name;
        }

        public int getGood_Count() {
            return good_Count;
        }

        public String getGood_price() {
            return good_price;
        }

        public String getGood_details_url() {
            return good_details_url;
        }

        public String getBig_img() {
            return big_img;
        }
    }
}

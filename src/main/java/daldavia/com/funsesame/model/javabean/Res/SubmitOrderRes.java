/*
 * Models a reply with a numeric code, a message, a time string and one order record under query.
 * It is laid out like GenerateOrderRes, but goods price and freight are int. The order QueryBean
 * carries recipient and address fields, int codes for pay way, pickup type, source and status, a
 * double total and a list of OrderDetailListBean lines. Every class is a plain mutable bean with a
 * no-argument constructor and unchecked getters and setters, so fields may be filled in any order,
 * and unset ones read as null or 0.
 */
package daldavia.com.funsesame.model.javabean.Res;

import java.util.List;

public class SubmitOrderRes {

    /**
     * Primitive int, so a code that was never set reads 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * A single order, not a list. It is null until setQuery runs, so readers check it before
     * dereferencing.
     */
    private QueryBean query;
    /**
     * Kept as text with no parsing or format check.
     */
    private String returnTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    /**
     * A static nested type, distinct from the QueryBean classes in GenerateOrderRes and
     * OrderListRes despite the shared field names; values move between them only by copying each
     * field.
     */
    public static class QueryBean {

        private String order_number;
        /**
         * Goods price and freight are int here, but the total below is double. Java widens int to
         * double implicitly, so 10 and 2 add to 12.0, while a fractional source value such as 12.5
         * has to be cast, which truncates it to 12.
         */
        private int order_goods_price;
        private int order_freight;
        private String create_date;
        /**
         * The order id is a String while the user, shop and staff ids are ints, so compare it with
         * equals rather than ==.
         */
        private String id;
        private String order_address;
        private String order_express_numbers;
        private String order_machine_number;
        /**
         * Pay way, like the pickup type, source and status fields below, is a bare int code; the
         * setters accept any int, and 0 also means unset.
         */
        private int order_payway;
        private String order_phone;
        private int order_pickup_type;
        private String order_qu;
        private String order_recipient;
        private String order_sheng;
        private String order_shi;
        private int order_shop_id;
        private int order_source;
        private int order_staff_id;
        private int order_status;
        /**
         * The total is stored as set; nothing here derives it from goods price and freight, so a
         * mismatch such as 10 plus 2 with a total of 15.0 is kept unchanged.
         */
        private double order_total_price;
        private int order_user_id;
        private String order_user_name;
        /**
         * The lines of the order; this may be null or empty, and callers iterating it need both
         * checks.
         */
        private List<OrderDetailListBean> order_detail_list;

        public int getOrder_goods_price() {
            return order_goods_price;
        }

        public void setOrder_goods_price(int order_goods_price) {
            this.order_goods_price = order_goods_price;
        }

        public int getOrder_freight() {
            return order_freight;
        }

        public void setOrder_freight(int order_freight) {
            this.order_freight = order_freight;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getOrder_user_id() {
            return order_user_id;
        }

        public void setOrder_user_id(int order_user_id) {
            this.order_user_id = order_user_id;
        }

        public double getOrder_total_price() {
            return order_total_price;
        }

        public void setOrder_total_price(double order_total_price) {
            this.order_total_price = order_total_price;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_address() {
            return order_address;
        }

        public void setOrder_address(String order_address) {
            this.order_address = order_address;
        }

        public int getOrder_source() {
            return order_source;
        }

        public void setOrder_source(int order_source) {
            this.order_source = order_source;
        }

        public int getOrder_payway() {
            return order_payway;
        }

        public void setOrder_payway(int order_payway) {
            this.order_payway = order_payway;
        }

        public int getOrder_pickup_type() {
            return order_pickup_type;
        }

        public void setOrder_pickup_type(int order_pickup_type) {
            this.order_pickup_type = order_pickup_type;
        }

        public String getOrder_express_numbers() {
            return order_express_numbers;
        }

        public void setOrder_express_numbers(String order_express_numbers) {
            this.order_express_numbers = order_express_numbers;
        }

        public int getOrder_shop_id() {
            return order_shop_id;
        }

        public void setOrder_shop_id(int order_shop_id) {
            this.order_shop_id = order_shop_id;
        }

        public int getOrder_staff_id() {
            return order_staff_id;
        }

        public void setOrder_staff_id(int order_staff_id) {
            this.order_staff_id = order_staff_id;
        }

        public String getOrder_recipient() {
            return order_recipient;
        }

        public void setOrder_recipient(String order_recipient) {
            this.order_recipient = order_recipient;
        }

        public String getOrder_phone() {
            return order_phone;
        }

        public void setOrder_phone(String order_phone) {
            this.order_phone = order_phone;
        }

        public String getOrder_sheng() {
            return order_sheng;
        }

        public void setOrder_sheng(String order_sheng) {
            this.order_sheng = order_sheng;
        }

        public String getOrder_shi() {
            return order_shi;
        }

        public void setOrder_shi(String order_shi) {
            this.order_shi = order_shi;
        }

        public String getOrder_qu() {
            return order_qu;
        }

        public void setOrder_qu(String order_qu) {
            this.order_qu = order_qu;
        }

        public String getOrder_user_name() {
            return order_user_name;
        }

        public void setOrder_user_name(String order_user_name) {
            this.order_user_name = order_user_name;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_machine_number() {
            return order_machine_number;
        }

        public void setOrder_machine_number(String order_machine_number) {
            this.order_machine_number = order_machine_number;
        }

        public List<OrderDetailListBean> getOrder_detail_list() {
            return order_detail_list;
        }

        /**
         * Stores the caller's list reference itself, so the bean and the caller share one mutable
         * list.
         */
        public void setOrder_detail_list(List<OrderDetailListBean> order_detail_list) {
            this.order_detail_list = order_detail_list;
        }

        /**
         * One order line, with a goods id, a count, a version string, raw goods text and an
         * untyped goods_info. Its int id differs in type from the String detail_order_id it
         * carries.
         */
        public static class OrderDetailListBean {

            private String create_date;
            /**
             * The count has no bound here; 0 or a negative number is stored as given.
             */
            private int detail_count;
            private int detail_goods_id;
            /**
             * A String that nothing here parses; readers decode any structure in it themselves.
             */
            private String detail_goods_json;
            private String detail_order_id;
            private String detail_version;
            /**
             * Typed as Object, so readers test its runtime type with instanceof before casting, or
             * a ClassCastException follows.
             */
            private Object goods_info;
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDetail_goods_json() {
                return detail_goods_json;
            }

            public void setDetail_goods_json(String detail_goods_json) {
                this.detail_goods_json = detail_goods_json;
            }

            public int getDetail_count() {
                return detail_count;
            }

            public void setDetail_count(int detail_count) {
                this.detail_count = detail_count;
            }

            public String getDetail_order_id() {
                return detail_order_id;
            }

            public void setDetail_order_id(String detail_order_id) {
                this.detail_order_id = detail_order_id;
            }

            public String getDetail_version() {
                return detail_version;
            }

            public void setDetail_version(String detail_version) {
                this.detail_version = detail_version;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public int getDetail_goods_id() {
                return detail_goods_id;
            }

            public void setDetail_goods_id(int detail_goods_id) {
                this.detail_goods_id = detail_goods_id;
            }

            public Object getGoods_info() {
                return goods_info;
            }

            /**
             * Accepts any value, including null, with no type check.
             */
            public void setGoods_info(Object goods_info) {
                this.goods_info = goods_info;
            }
        }
    }
}

/*
 * Models one goods record as a flat mutable bean with paired getters and setters and no checks. It
 * holds names, a code, a description, image strings, price and cost, classification ids, a unit, a
 * standard and a status. It has no nested types and no list fields, and a fresh instance holds
 * null strings and zero numbers.
 */
package daldavia.com.funsesame.model.javabean.Res;

public class OrderListGoodsDetailRes {

    /**
     * The image fields big_img, small_img and good_logo are plain Strings; nothing here checks
     * their form.
     */
    private String big_img;
    private String create_date;
    /**
     * The parent and child classification ids are separate ints with no link enforced between
     * them; 0 appears when either was never set.
     */
    private int good_classify_father_id;
    private int good_classify_id;
    private String good_code;
    /**
     * Cost and price are doubles set independently. Nothing here compares them, so a cost above
     * the price is stored as given.
     */
    private double good_cost;
    private String good_desc;
    private String good_logo;
    private double good_price;
    private String good_standard;
    private String good_subtitle;
    private String good_unit;
    private String goods_name;
    /**
     * The id is an int here, unlike the String id of the order QueryBean classes in the other
     * files.
     */
    private int id;
    private String small_img;
    /**
     * Status is a bare int; any value is accepted, and 0 is also the unset default.
     */
    private int status;

    public String getGood_subtitle() {
        return good_subtitle;
    }

    public void setGood_subtitle(String good_subtitle) {
        this.good_subtitle = good_subtitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGood_logo() {
        return good_logo;
    }

    public void setGood_logo(String good_logo) {
        this.good_logo = good_logo;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public double getGood_price() {
        return good_price;
    }

    public void setGood_price(double good_price) {
        this.good_price = good_price;
    }

    public double getGood_cost() {
        return good_cost;
    }

    public void setGood_cost(double good_cost) {
        this.good_cost = good_cost;
    }

    public String getGood_code() {
        return good_code;
    }

    public void setGood_code(String good_code) {
        this.good_code = good_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getGood_desc() {
        return good_desc;
    }

    public void setGood_desc(String good_desc) {
        this.good_desc = good_desc;
    }

    public int getGood_classify_id() {
        return good_classify_id;
    }

    public void setGood_classify_id(int good_classify_id) {
        this.good_classify_id = good_classify_id;
    }

    public int getGood_classify_father_id() {
        return good_classify_father_id;
    }

    public void setGood_classify_father_id(int good_classify_father_id) {
        this.good_classify_father_id = good_classify_father_id;
    }

    public String getGood_standard() {
        return good_standard;
    }

    public void setGood_standard(String good_standard) {
        this.good_standard = good_standard;
    }

    public String getGood_unit() {
        return good_unit;
    }

    public void setGood_unit(String good_unit) {
        this.good_unit = good_unit;
    }
}

/*
 * Goods entry whose name, price and goods id are all strings, set once through the constructor,
 * with no setters.
 */
package daldavia.com.funsesame.model.javabean;

/**
 * One goods of the cart's fixed recommended grid.
 */
public class RecommendedGoodsBean {
    private String name;
    private String price;
    private String goods_id;

    public RecommendedGoodsBean(String name, String price, String goods_id) {
        this.name = name;
        this.price = price;
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_id() {
        return goods_id;
    }
}

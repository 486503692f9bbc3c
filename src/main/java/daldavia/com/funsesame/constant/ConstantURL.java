/*
 * Holds the server host and the relative endpoint paths as string constants. Each path is built at
 * class load by joining a private version prefix with a resource segment. Some paths end in a
 * slash and others don't, so code that appends to them must respect each entry's form.
 */
package daldavia.com.funsesame.constant;

public class ConstantURL {

    /**
     * Host only, with no trailing slash; App passes it to Http.init, and the paths below carry no
     * leading slash.
     */
    public static final String Base_Url = "https://supermarket.api.sample-shop.example";
    /**
     * Prefix for every public path; USER_SIGN, for example, evaluates to
     * "mobile/api/v1.0/member/member-login". Changing it moves all endpoints together.
     */
    private static final String API_VERSION = "mobile/api/v1.0/";

    //用户登陆
    public static final String USER_SIGN = API_VERSION + "member/member-login";
    //注册
    public static final String USER_REGISTER = API_VERSION + "member/member-register";
    //发送验证码
    public static final String SEND_CODE = API_VERSION + "member/member-sendcode/";
    //忘记密码
    public static final String FORGET_PWD = API_VERSION + "member/member-forget-pwd";
    //发送找回密码验证码
    public static final String SEND_CODE_FORGET_PWD = API_VERSION + "member/member-forget-code/";
    //退出登陆
    public static final String USER_OUT_LOGIN_GET = API_VERSION + "member/member-outlogin";
    //修改密码
    public static final String CHANGE_PWD = API_VERSION + "member/member-pwd-save";
    //保存会员地址
    public static final String SAVE_ADDRESS_POST = API_VERSION + "member/member-addres-save";
    //修改会员地址
    public static final String ADDRESS_UPDATE_POST = API_VERSION + "member/member-addres-update";
    //根据会员获取地址列表
    public static final String MY_ADDRESS_GET = API_VERSION + "member/member-addres-list/";
    //修改默认地址
    public static final String SET_ADDRESS_DEFAULT_GET = API_VERSION + "member/member-addres-bystatus/";
    //区域列表
    public static final String REGION_LIST_GET = API_VERSION + "member/region-list";

    //商品列表
    public static final String GOODS_LIST = API_VERSION + "goods/goods-list";
    //商品详情
    public static final String GOODS_DETAILS = API_VERSION + "goods/goods-details/";

    //获取分类
    public static final String CLASSIFY_CHILD = API_VERSION + "classify/classify-child/";
    //获取购物车列表
    public static final String CART_LIST = API_VERSION + "buycart/buycart-list/";
    //保存购物车、购物车加法、第一次加入购物车
    public static final String CART_SAVE = API_VERSION + "buycart/buycart-save/";
    //购物车减法
    public static final String CART_DEL = API_VERSION + "buycart/buycart-del/";
    //清空购物车
    public static final String BUY_CAR_CLEAR_POST = API_VERSION + "buycart/buycart-clear/";

    //订单列表
    public static final String ORDER_LIST_GET = API_VERSION + "order/order-list/";
    //保存订单
    public static final String SAVE_ORDER_POST = API_VERSION + "order/order-save";
    //提交订单
    public static final String SUBMIT_ORDER_POST = API_VERSION + "order/order-submit";

    //支付宝支付
    public static final String PAY_SIGNATURE_POST = API_VERSION + "pay/alipay-app";

}

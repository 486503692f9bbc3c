package daldavia.com.funsesame.model.javabean.Req;

import java.util.List;

/**
 * Body of order-submit. type 1 is a purchase from the goods details, 2 from the cart.
 */
public class SubmitOrderReq {
    private int type;
    private List<ListBean> list;
    private int addressId;

    public void setType(int type) {
        this.type = type;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public static class ListBean {
        private String count;
        private String id;
    }
}

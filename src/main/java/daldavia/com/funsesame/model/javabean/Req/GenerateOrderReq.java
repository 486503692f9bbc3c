package daldavia.com.funsesame.model.javabean.Req;

import java.util.List;

/**
 * Body of order-save: the goods lines of the order to price.
 */
public class GenerateOrderReq {
    private List<ListBean> list;

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String count;
        private String id;

        public void setCount(String count) {
            this.count = count;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

package daldavia.com.funsesame.model.javabean.Res;

/**
 * query is the signed order string that Alipay's PayTask takes.
 */
public class AliPayRes {
    private int code;
    private String msg;
    private String query;

    public String getQuery() {
        return query;
    }
}

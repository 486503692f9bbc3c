/*
 * Reply wrapper that exposes only the server's msg text.
 */
package daldavia.com.funsesame.model.javabean.Res;

public class ClearBuyCarRes {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}

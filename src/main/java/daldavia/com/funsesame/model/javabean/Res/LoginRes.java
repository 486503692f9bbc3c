/*
 * Login reply whose only exposed data is the member_token string inside the query object; code and
 * msg have no getters.
 */
package daldavia.com.funsesame.model.javabean.Res;

public class LoginRes {
    private int code;
    private String msg;
    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public static class QueryBean {
        private String member_token;

        public String getMember_token() {
            return member_token;
        }
    }
}

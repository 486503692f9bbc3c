/*
 * Reply holding a list of categories under query, each an int id and a classify_name. code and msg
 * are parsed but have no getters.
 */
package daldavia.com.funsesame.model.javabean.Res;

import java.util.List;

public class ClassifyChildRes {
    private int code;
    private String msg;
    private List<QueryBean> query;

    public List<QueryBean> getQuery() {
        return query;
    }

    public static class QueryBean {
        private int id;
        private String classify_name;

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }
    }
}

package daldavia.com.funsesame.model.javabean.Res;

import java.util.List;

/**
 * The flat region list: level 1 provinces, level 2 cities, level 3 districts, each pointing at its
 * parent by region_parent_id.
 */
public class RegionListRes {
    private int code;
    private String msg;
    private List<QueryBean> query;

    public List<QueryBean> getQuery() {
        return query;
    }

    public static class QueryBean {
        private int id;
        private String region_name;
        private int region_level;
        private int region_parent_id;

        public int getId() {
            return id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getRegion_level() {
            return region_level;
        }

        public int getRegion_parent_id() {
            return region_parent_id;
        }

        /**
         * The picker shows each region by its name.
         */
        @Override
        public String toString() {
            return region_name;
        }
    }
}

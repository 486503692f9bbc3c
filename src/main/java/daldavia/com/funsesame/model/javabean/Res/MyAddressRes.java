/*
 * Reply listing the member's saved addresses under query. Each entry holds an id, a receiver name
 * and phone, area text, street detail, a status flag and numeric province, city and district ids.
 * Entries have getters only, so they stay as parsed.
 */
package daldavia.com.funsesame.model.javabean.Res;

import java.io.Serializable;
import java.util.List;

public class MyAddressRes {
    private int code;
    private String msg;
    private List<QueryBean> query;

    public List<QueryBean> getQuery() {
        return query;
    }

    /**
     * Serializable so that it travels in intents. addres_status 1 marks the default address.
     */
    public static class QueryBean implements Serializable {
        private int id;
        private String addres_name;
        private String addres_phone;
        private String addres_are_name;
        private String addres_detaile;
        private int addres_status;
        /**
         * These three int ids sit alongside the area text. Gson leaves each at 0 when the reply
         * omits it.
         */
        private int addres_province;
        private int addres_city;
        private int addres_district;

        public int getId() {
            return id;
        }

        public String getAddres_name() {
            return addres_name;
        }

        public String getAddres_phone() {
            return addres_phone;
        }

        public String getAddres_are_name() {
            return addres_are_name;
        }

        public String getAddres_detaile() {
            return addres_detaile;
        }

        public int getAddres_status() {
            return addres_status;
        }

        public int getAddres_province() {
            return addres_province;
        }

        public int getAddres_city() {
            return addres_city;
        }

        public int getAddres_district() {
            return addres_district;
        }
    }
}

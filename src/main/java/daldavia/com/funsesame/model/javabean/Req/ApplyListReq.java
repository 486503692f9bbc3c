/*
 * Holds the paging query for a list request (page, rows per page and user id), all kept as Strings
 * with no parsing or checks, so any text, including null, passes through.
 */
package daldavia.com.funsesame.model.javabean.Req;

public class ApplyListReq {
    private String page;//	当前页	string	-
    private String per_page_row;//	每页行数	string	-
    private String user_id;//	用户id	string	-

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPer_page_row() {
        return per_page_row;
    }

    public void setPer_page_row(String per_page_row) {
        this.per_page_row = per_page_row;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Callback contract through which a view receives a tagged response code and message.
 */
package daldavia.com.funsesame.view.viewinterface;

public interface IViewInterface {

    void onResponse(String TAG, int RESPONSE_CODE,String RESPONSE_MSG);
}

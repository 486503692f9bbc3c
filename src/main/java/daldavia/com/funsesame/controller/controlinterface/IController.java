/*
 * Request hook (tag, URL, params) paired with a response hook (URL, status, body).
 */
package daldavia.com.funsesame.controller.controlinterface;

public interface IController {

    void onRequest(String TAG, String URL, Object params);

    void onResponse(String URL, int status, String responseStr);
}

/*
 * Generic interface with one request method taking two strings and an arbitrary object.
 */
package daldavia.com.funsesame.model.modelinterface;

public interface IModel<T> {
     void onRequest(String params1, String params2, Object params3);
}

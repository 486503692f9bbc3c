/*
 * An empty class with no fields or methods, so instances carry nothing.
 */
package daldavia.com.funsesame.model.javabean.Res;

public class BaseResBean {
}

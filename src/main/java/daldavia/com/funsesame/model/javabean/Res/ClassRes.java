package daldavia.com.funsesame.model.javabean.Res;

/**
 * The categories of assets/class.json: the same list of {id, classify_name} as the child classes
 * the server answers.
 */
public class ClassRes extends ClassifyChildRes {
}

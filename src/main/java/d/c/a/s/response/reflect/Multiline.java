/*
 * Class annotation telling ReflectiveConverter whether a result reads row values; a class without
 * it is treated as multiline.
 */
package d.c.a.s.response.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Multiline {

    boolean isMultiline() default true;
}

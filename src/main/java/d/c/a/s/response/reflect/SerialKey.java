/*
 * Field annotation naming the packet key whose value ReflectiveConverter passes to the field's
 * setter.
 */
package d.c.a.s.response.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerialKey {

    String Key() default "";
}

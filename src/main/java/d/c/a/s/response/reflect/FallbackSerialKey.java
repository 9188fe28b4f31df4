/*
 * Field annotation naming a key that ReflectiveConverter always reads from the packet's
 * single-value lookup, never from a row.
 */
package d.c.a.s.response.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FallbackSerialKey {

    String Key() default "";
}

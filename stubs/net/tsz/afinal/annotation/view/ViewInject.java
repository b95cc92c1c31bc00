// Stand-in for afinal's @ViewInject (net.tsz.afinal, not published to a served registry): marks an Activity field
// to be bound to the view with the given id; click names a method(View) of the activity to call on click.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";

    String longClick() default "";
}

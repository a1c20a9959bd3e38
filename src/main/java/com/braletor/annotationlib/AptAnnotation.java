package com.braletor.annotationlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a class to generate (class and package) and the class it extends.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AptAnnotation {
    /**
     * Source retention: only an annotation processor sees these values, and nothing can read them
     * at run time.
     */
    String className();

    String classPath();

    String superClassName();

    String superClassPath();
}

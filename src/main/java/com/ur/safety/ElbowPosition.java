package com.ur.safety;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The robot's elbow as the controller last reported it in the SAFETY_DATA package: the centre of
 * the elbow sphere in base coordinates and its radius.
 */
public interface ElbowPosition {

    /**
     * Centre of the elbow sphere in base coordinates, as last reported in SAFETY_DATA.
     */
    Vector3 getPosition();

    /**
     * Radius of the elbow sphere; the position alone does not give the space the elbow takes.
     */
    Length getRadius();

    /**
     * Marks the broadcaster that carries the elbow positions.
     */
    @javax.inject.Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Qualifier {}
}

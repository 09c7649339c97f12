package com.ur.polyscope.platform.api;

/**
 * Stand-in for the host program's GenerationService: names the robot generations. The host gives
 * the generation to the OSGi framework as the property {@link #GENERATION_PROPERTY}.
 */
public interface GenerationService {

    String GENERATION_PROPERTY = "com.ur.polyscope.generation";

    enum Generation {
        G3,
        G5
    }
}

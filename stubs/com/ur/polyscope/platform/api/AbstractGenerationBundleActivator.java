package com.ur.polyscope.platform.api;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the host program's AbstractGenerationBundleActivator: a bundle activator that knows
 * the robot generation, read from the framework property {@link GenerationService#GENERATION_PROPERTY}.
 */
public abstract class AbstractGenerationBundleActivator implements BundleActivator {

    private GenerationService.Generation generation;

    @Override
    public void start(BundleContext bundleContext) {
        String property = bundleContext.getProperty(GenerationService.GENERATION_PROPERTY);
        if (property == null) {
            throw new IllegalStateException("Framework property " + GenerationService.GENERATION_PROPERTY + " is not set");
        }
        generation = GenerationService.Generation.valueOf(property);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
    }

    protected GenerationService.Generation getGeneration() {
        return generation;
    }
}

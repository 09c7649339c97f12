/*
 * Bundle activator that first runs the base generation activator's start and then registers two
 * ServicesBinder services with the OSGi context. One is built from the current generation and the
 * other is a model binder. stop unregisters the handle kept in the registration field.
 */
package com.ur.safety.impl;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.platform.api.AbstractGenerationBundleActivator;
import com.ur.safety.ServiceBinderImpl;
import com.ur.safety.monitor.model.ModelBinder;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator extends AbstractGenerationBundleActivator {

	private ServiceRegistration registration; 
	
	@Override
	public void start(BundleContext bundleContext) {
		super.start(bundleContext);
		// getGeneration is called after super.start, so whatever the base activator sets up on
		// start is in place before the binder is built.
		registration = bundleContext.registerService(ServicesBinder.class.getName(), new ServiceBinderImpl(getGeneration()), null);
        registration = bundleContext.registerService(ServicesBinder.class.getName(), new ModelBinder(), null);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		registration.unregister();
	}


}

// Stand-in for the host program's CompoundRegistration: several registrations removed as one.
package com.ur.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompoundRegistration implements BindingRegistration {
    private final List<BindingRegistration> registrations = new ArrayList<BindingRegistration>();

    public CompoundRegistration(BindingRegistration... registrations) {
        this.registrations.addAll(Arrays.asList(registrations));
    }

    public void add(BindingRegistration registration) {
        registrations.add(registration);
    }

    @Override
    public void removeRegistration() {
        for (BindingRegistration each : registrations) {
            if (each != null) {
                each.removeRegistration();
            }
        }
        registrations.clear();
    }
}

// Stand-in for the host program's BindingRegistration: the handle a binding returns; removing it
// undoes the binding (detaches listeners, hides a message).
package com.ur.swing;

public interface BindingRegistration {

    BindingRegistration NULL_REGISTRATION = new BindingRegistration() {
        @Override
        public void removeRegistration() {
        }
    };

    void removeRegistration();
}

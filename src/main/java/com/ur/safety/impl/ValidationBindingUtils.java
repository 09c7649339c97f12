/*
 * Makes a form re-validate whenever any of the given models fires a property change, and returns
 * one compound registration that holds a remover for each listener added. Each model gets its own
 * listener instance, and its remover passes that same instance to removePropertyChangeListener.
 * With no models, nothing is registered and the compound stays empty.
 */
package com.ur.safety.impl;

import com.ur.bean.PropertyChangeSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.validation.FormValidation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValidationBindingUtils {
  public static BindingRegistration bindToFormValidators(final FormValidation<?> form, PropertyChangeSite... models) {
    CompoundRegistration result = new CompoundRegistration();
    for (final PropertyChangeSite each : models) {
      PropertyChangeListener listener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          form.validate();
        }
      };
      each.addPropertyChangeListener(listener);
      result.add(new BindingRegistration() {
        @Override
        public void removeRegistration() {
          each.removePropertyChangeListener(listener);
        }
      });
    }
    return result;
  }
}

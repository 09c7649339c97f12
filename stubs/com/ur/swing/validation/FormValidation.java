// Stand-in for the host program's FormValidation: a set of validators for the components of a
// form. validate() runs them all and tells the form listeners whether the form has an Error, a
// Warning or is OK.
package com.ur.swing.validation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormValidation<T> {

    public enum ValidationLevel { Error, Warning }

    public interface Validator {
        void validate();

        boolean isValid();
    }

    public interface FormListener<T> {
        void formHasError(FormValidation<T> instance);

        void formHasWarning(FormValidation<T> instance);

        void formIsOK(FormValidation<T> instance);
    }

    private static final class Entry<T> {
        final T component;
        final Validator validator;
        final ValidationLevel level;

        Entry(T component, Validator validator, ValidationLevel level) {
            this.component = component;
            this.validator = validator;
            this.level = level;
        }
    }

    private final List<Entry<T>> entries = new ArrayList<Entry<T>>();
    private final List<FormListener<T>> listeners = new ArrayList<FormListener<T>>();

    public void addErrorValidation(T component, Validator validator) {
        entries.add(new Entry<T>(component, validator, ValidationLevel.Error));
    }

    public void addWarningValidation(T component, Validator validator) {
        entries.add(new Entry<T>(component, validator, ValidationLevel.Warning));
    }

    public void addFormListener(FormListener<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Runs every validator, then reports the worst level found to the form listeners. */
    public void validate() {
        boolean error = false;
        boolean warning = false;
        for (Entry<T> each : new ArrayList<Entry<T>>(entries)) {
            each.validator.validate();
            if (!each.validator.isValid()) {
                if (each.level == ValidationLevel.Error) {
                    error = true;
                } else {
                    warning = true;
                }
            }
        }
        for (FormListener<T> each : new ArrayList<FormListener<T>>(listeners)) {
            if (error) {
                each.formHasError(this);
            } else if (warning) {
                each.formHasWarning(this);
            } else {
                each.formIsOK(this);
            }
        }
    }

    /** Whether an error validator of the component failed at the last validate(). */
    public boolean hasError(T component) {
        for (Entry<T> each : entries) {
            if (each.component == component && each.level == ValidationLevel.Error && !each.validator.isValid()) {
                return true;
            }
        }
        return false;
    }

    /** Drops the validators of one component. */
    public void clearStrategiesFor(T component) {
        for (Iterator<Entry<T>> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().component == component) {
                it.remove();
            }
        }
    }

    /** Drops every validator and form listener. */
    public void clearForm() {
        entries.clear();
        listeners.clear();
    }

    /** Clears the shown state of every validator that can clear it (a public clearValidation()). */
    public void clearValidation() {
        for (Entry<T> each : entries) {
            try {
                Method clear = each.validator.getClass().getMethod("clearValidation");
                clear.invoke(each.validator);
            } catch (NoSuchMethodException e) {
                // nothing shown to clear
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

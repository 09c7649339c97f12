// Stand-in for the host program's ValidationStrategy: a rule a field's text must meet, with the
// message to show when it does not.
package com.ur.swing.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface ValidationStrategy {

    boolean isValid(String text);

    String getErrorMessage(String text);

    /** Valid when every part is valid; the message is the first failing part's. */
    class Composite implements ValidationStrategy {
        private final List<ValidationStrategy> parts = new ArrayList<ValidationStrategy>();

        public Composite(ValidationStrategy... parts) {
            this.parts.addAll(Arrays.asList(parts));
        }

        @Override
        public boolean isValid(String text) {
            return firstFailing(text) == null;
        }

        @Override
        public String getErrorMessage(String text) {
            ValidationStrategy failing = firstFailing(text);
            return failing == null ? null : failing.getErrorMessage(text);
        }

        private ValidationStrategy firstFailing(String text) {
            for (ValidationStrategy each : parts) {
                if (each != null && !each.isValid(text)) {
                    return each;
                }
            }
            return null;
        }
    }

    class AlwaysValid implements ValidationStrategy {
        @Override
        public boolean isValid(String text) {
            return true;
        }

        @Override
        public String getErrorMessage(String text) {
            return null;
        }
    }
}

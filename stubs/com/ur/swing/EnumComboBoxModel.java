// Stand-in for the host program's EnumComboBoxModel: a combo box model of an enum's constants,
// leaving out the ones given.
package com.ur.swing;

import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.DefaultComboBoxModel;

public class EnumComboBoxModel<E extends Enum<E>> extends DefaultComboBoxModel<E> {

    @SafeVarargs
    public EnumComboBoxModel(Class<E> type, E... excluded) {
        EnumSet<E> shown = EnumSet.allOf(type);
        shown.removeAll(Arrays.asList(excluded));
        for (E each : shown) {
            addElement(each);
        }
    }
}

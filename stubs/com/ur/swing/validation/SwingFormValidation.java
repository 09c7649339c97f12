// Stand-in for the host program's SwingFormValidation: a FormValidation over Swing components.
package com.ur.swing.validation;

import javax.swing.JComponent;

public class SwingFormValidation extends FormValidation<JComponent> {
}

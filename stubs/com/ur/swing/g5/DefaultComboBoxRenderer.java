// Stand-in for the host program's DefaultComboBoxRenderer: the G5 list cell renderer of combo boxes.
package com.ur.swing.g5;

import javax.swing.DefaultListCellRenderer;

public class DefaultComboBoxRenderer extends DefaultListCellRenderer {
}

// Stand-in for the host program's OnOffSwitch: an on/off toggle with a text.
package com.ur.swing;

import javax.swing.JCheckBox;

public class OnOffSwitch extends JCheckBox {
    public OnOffSwitch(String text) {
        super(text);
    }
}

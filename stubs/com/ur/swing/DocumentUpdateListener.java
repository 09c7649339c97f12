// Stand-in for the host program's DocumentUpdateListener: a DocumentListener that reports every
// kind of change through one update() call.
package com.ur.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentUpdateListener implements DocumentListener {

    public abstract void update();

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }
}

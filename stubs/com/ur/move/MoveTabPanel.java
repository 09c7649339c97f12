// Stand-in for the host program's Move tab panel: here only its OK/Cancel bar, which strategies
// show and enable and the Move tab hides when it leaves a strategy.
package com.ur.move;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MoveTabPanel extends JPanel {

    private final JButton ok = new JButton("OK");
    private final JButton cancel = new JButton("Cancel");
    private final JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public MoveTabPanel() {
        super(new BorderLayout());
        okCancelPanel.add(ok);
        okCancelPanel.add(cancel);
        okCancelPanel.setVisible(false);
        add(okCancelPanel, BorderLayout.SOUTH);
    }

    public void showOkCancelPanel() {
        okCancelPanel.setVisible(true);
    }

    public void hideOkCancelPanel() {
        okCancelPanel.setVisible(false);
    }

    public void setOKCancelEnabled(boolean okEnabled, boolean cancelEnabled) {
        ok.setEnabled(okEnabled);
        cancel.setEnabled(cancelEnabled);
    }
}

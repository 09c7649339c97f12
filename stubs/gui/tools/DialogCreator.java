// Stand-in for the host program's DialogCreator: the injected dialog service (Swing dialogs).
// The multi-pane dialogs report the user's choice to an OkCancelDialogListener.
package gui.tools;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.WarningMessage;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.OkCancelDialogListener;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DialogCreator {

    public void showWarningMessageDialog(WarningMessage message, Component parent) {
        JOptionPane.showMessageDialog(parent, "<html>" + message.getText() + "</html>", message.getTitle(),
                JOptionPane.WARNING_MESSAGE);
    }

    /** Only an OK button: OK reports onOkClicked, closing the dialog onRejected. */
    public void showMultiPaneInformationDialog(MultiPaneMessagePanelFactory factory, ConfirmationMessage message,
                                               Iterable<MultiPaneMessagePanelFactory.Pane> panes,
                                               OkCancelDialogListener listener) {
        int chosen = JOptionPane.showOptionDialog(null, factory.createPanel(panes), message.getTitle(),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]{message.getOkText()},
                message.getOkText());
        if (chosen == 0) {
            listener.onOkClicked();
        } else {
            listener.onRejected();
        }
    }

    /** OK and Cancel buttons; closing the dialog reports onRejected. */
    public void showMultiPaneConfirmationDialog(MultiPaneMessagePanelFactory factory, ConfirmationMessage message,
                                                Iterable<MultiPaneMessagePanelFactory.Pane> panes,
                                                OkCancelDialogListener listener) {
        Object[] buttons = {message.getOkText(), message.getCancelText()};
        int chosen = JOptionPane.showOptionDialog(null, factory.createPanel(panes), message.getTitle(),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
        if (chosen == 0) {
            listener.onOkClicked();
        } else if (chosen == 1) {
            listener.onCancelClicked();
        } else {
            listener.onRejected();
        }
    }
}

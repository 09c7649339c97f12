// Stand-in for the host program's URDialogCreator: modal Swing dialogs (JOptionPane) that show a
// message or ask the user, returning what the user chose; and the safety mode dialogs, one per safety
// mode, where closing one disposes the window shown for that mode.
package gui.tools;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.InformationMessage;
import com.ur.swing.dialog.WarningMessage;

import com.ur.i18n.TextResource;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.view.constants.dev.SafetyMode;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class URDialogCreator {

    private static final Map<SafetyMode, Window> SAFETY_MODE_DIALOGS = new EnumMap<SafetyMode, Window>(SafetyMode.class);

    private URDialogCreator() {
    }

    /** Keeps the window shown for a safety mode, so that it can be closed. */
    static void registerSafetyModeDialog(SafetyMode safetyMode, Window dialog) {
        synchronized (SAFETY_MODE_DIALOGS) {
            SAFETY_MODE_DIALOGS.put(safetyMode, dialog);
        }
    }

    /**
     * Shows a safety mode robot message in a dialog that does not block, replacing the dialog shown
     * for the same safety mode.
     */
    public static void popupSafetyModeDialog(RobotMessage message, RobotInitializationService robotInitialization, TextResource texts) {
        closeSafetyModeDialog(message.safetyMode);
        JOptionPane pane = new JOptionPane(html(message.safetyMode + "<br>" + message.text), JOptionPane.WARNING_MESSAGE);
        JDialog dialog = pane.createDialog(null, texts.Safety());
        dialog.setModal(false);
        registerSafetyModeDialog(message.safetyMode, dialog);
        dialog.setVisible(true);
    }

    public static void closeSafetyModeDialog(SafetyMode safetyMode) {
        Window dialog;
        synchronized (SAFETY_MODE_DIALOGS) {
            dialog = SAFETY_MODE_DIALOGS.remove(safetyMode);
        }
        if (dialog != null) {
            dialog.dispose();
        }
    }

    /** OK when the user chose the message's OK button, else CANCEL. */
    public static DialogReturnValue confirmMessageDialog(ConfirmationMessage message) {
        return ask(html(message.getText()), message.getTitle(), JOptionPane.QUESTION_MESSAGE,
                message.getOkText(), message.getCancelText());
    }

    /** OK when the user chose the button, CANCEL when the dialog was closed. */
    public static DialogReturnValue informMessageDialog(InformationMessage message) {
        return ask(html(message.getText()), message.getTitle(), JOptionPane.INFORMATION_MESSAGE,
                message.getButtonText());
    }

    /** The panes in one dialog; OK when the user chose the message's OK button. */
    public static DialogReturnValue informMultiPaneDialog(MultiPaneMessagePanelFactory factory, ConfirmationMessage message,
                                                          Iterable<MultiPaneMessagePanelFactory.Pane> panes) {
        JPanel body = new JPanel(new BorderLayout(5, 5));
        if (message.getText() != null && !message.getText().isEmpty()) {
            body.add(html(message.getText()), BorderLayout.NORTH);
        }
        body.add(factory.createPanel(panes), BorderLayout.CENTER);
        return ask(body, message.getTitle(), JOptionPane.PLAIN_MESSAGE, message.getOkText(), message.getCancelText());
    }

    public static void showErrorDialog(ErrorMessage message) {
        JOptionPane.showMessageDialog(null, html(message.getText()), message.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorDialog(String title, String text, String suggestion) {
        JOptionPane.showMessageDialog(null, html(text + "<br><br>" + suggestion), title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningDialog(WarningMessage message) {
        showTitledWarningDialog(message.getTitle(), message.getText());
    }

    public static void showTitledWarningDialog(String title, String text) {
        JOptionPane.showMessageDialog(null, html(text), title, JOptionPane.WARNING_MESSAGE);
    }

    private static JLabel html(String text) {
        return new JLabel(text == null || text.startsWith("<html>") ? text : "<html>" + text + "</html>");
    }

    private static DialogReturnValue ask(JComponent body, String title, int type, String... buttons) {
        int chosen = JOptionPane.showOptionDialog(null, body, title, JOptionPane.DEFAULT_OPTION, type, null,
                buttons, buttons[0]);
        return chosen == 0 ? DialogReturnValue.OK : DialogReturnValue.CANCEL;
    }
}

package com.ur.safety;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Plays the user in front of the next modal dialog: waits for it to show, types the text (if any)
 * into its text field, then clicks the button with the given text until the dialog closes.
 */
public class DialogAnswer extends Thread {

    private final String buttonText;
    private final String text;

    private DialogAnswer(String buttonText, String text) {
        this.buttonText = buttonText;
        this.text = text;
        // A daemon thread, so a dialog that never shows does not keep the JVM running.
        setDaemon(true);
    }

    public static void clickOnNextDialog(String buttonText) {
        new DialogAnswer(buttonText, null).start();
    }

    public static void enterOnNextDialog(String text, String buttonText) {
        new DialogAnswer(buttonText, text).start();
    }

    @Override
    public void run() {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        Window clicked = null;
        // Keeps clicking until the clicked dialog stops showing, in case one click does not close
        // it.
        while (System.currentTimeMillis() < end && (clicked == null || clicked.isShowing())) {
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isShowing()) {
                    // Looked up on every round, since the dialog's contents can change between
                    // rounds.
                    final AbstractButton button = find(each, AbstractButton.class, buttonText);
                    final JTextField field = find(each, JTextField.class, null);
                    if (button != null) {
                        // an option pane forgets a choice made before it is fully shown (its shown
                        // event resets the value), so wait for that event before the first click
                        if (clicked == null) {
                            try {
                                Thread.sleep(300);
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            } catch (Exception e) {
                                // An interrupt or a failure ends the thread quietly.
                                return;
                            }
                        }
                        // Typing and clicking run on the event thread, as Swing requires.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                if (text != null) {
                                    field.setText(text);
                                }
                                button.doClick();
                            }
                        });
                        clicked = each;
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The first component of the type (a button: with that text) in the container. */
    private static <T extends Component> T find(Container container, Class<T> type, String buttonText) {
        for (Component each : container.getComponents()) {
            // The cast to AbstractButton happens only when a button text is given.
            if (type.isInstance(each) && (buttonText == null || buttonText.equals(((AbstractButton) each).getText()))) {
                return type.cast(each);
            }
            if (each instanceof Container) {
                // Searched depth-first, so the first match in component order wins.
                T found = find((Container) each, type, buttonText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

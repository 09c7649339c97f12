package com.ur.safety;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Plays the user in front of the next modal dialog: waits for it to show, then clicks the button
 * with the given text until the dialog closes.
 */
public class DialogAnswer extends Thread {

    private final String buttonText;

    private DialogAnswer(String buttonText) {
        this.buttonText = buttonText;
        setDaemon(true);
    }

    public static void clickOnNextDialog(String buttonText) {
        new DialogAnswer(buttonText).start();
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + 10000;
        Window clicked = null;
        while (System.currentTimeMillis() < end && (clicked == null || clicked.isShowing())) {
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isShowing()) {
                    final AbstractButton button = find(each);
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
                                return;
                            }
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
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

    private AbstractButton find(Container container) {
        for (Component each : container.getComponents()) {
            if (each instanceof AbstractButton && buttonText.equals(((AbstractButton) each).getText())) {
                return (AbstractButton) each;
            }
            if (each instanceof Container) {
                AbstractButton found = find((Container) each);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

// Stand-in for the host program's SwingUtil: runs code on the Swing event thread and builds
// simple panels.
package com.ur.swing;

import java.awt.FlowLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class SwingUtil {

    private SwingUtil() {
    }

    /** Runs now when already on the event thread, else later on it. */
    public static void invokeLater(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /** Runs on the event thread and waits for it. */
    public static void invokeAndWait(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    public static JPanel makeFlowPanel(JComponent[] components) {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent each : components) {
            result.add(each);
        }
        return result;
    }
}

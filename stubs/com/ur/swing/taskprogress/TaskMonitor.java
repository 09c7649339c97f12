// Stand-in for the host program's TaskMonitor: shows that a named task is running (here a
// non-modal progress window) until it is stopped.
package com.ur.swing.taskprogress;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class TaskMonitor {

    public Future start(final String text) {
        final CompletableFuture<JWindow> task = new CompletableFuture<JWindow>();
        if (GraphicsEnvironment.isHeadless()) {
            task.complete(null);
            return task;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JWindow window = new JWindow();
                window.add(new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
                        null, new Object[0]));
                window.pack();
                window.setLocationRelativeTo(null);
                window.setVisible(true);
                if (!task.complete(window)) {
                    window.dispose();
                }
            }
        });
        return task;
    }

    public void stop(final Future task) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                CompletableFuture<JWindow> running = (CompletableFuture<JWindow>) task;
                JWindow window = running.getNow(null);
                if (!running.complete(null) && window != null) {
                    window.dispose();
                }
            }
        });
    }
}

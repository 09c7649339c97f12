// Stand-in for the host program's ErrorDialogCreator: shows an error dialog (a Swing message
// dialog over the given parent, which may be null).
package com.ur.swing.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ErrorDialogCreator {
    public void showErrorDialog(ErrorMessage message, Component parent) {
        JOptionPane.showMessageDialog(parent, message.getText(), message.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}

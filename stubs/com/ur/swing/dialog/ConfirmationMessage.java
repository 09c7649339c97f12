// Stand-in for the host program's ConfirmationMessage: the title, text and two button texts of a
// dialog that asks the user to confirm.
package com.ur.swing.dialog;

public class ConfirmationMessage {
    private final String title;
    private final String text;
    private final String okText;
    private final String cancelText;
    private int id;

    public ConfirmationMessage(String title, String text, String okText, String cancelText) {
        this.title = title;
        this.text = text;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getOkText() {
        return okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    /** Tells dialogs of the same subject apart. */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

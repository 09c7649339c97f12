// Stand-in for the host program's WarningMessage: the title and text of a warning dialog.
package com.ur.swing.dialog;

public class WarningMessage {
    private final String title;
    private final String text;

    public WarningMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

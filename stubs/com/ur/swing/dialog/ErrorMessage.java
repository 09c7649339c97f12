// Stand-in for the host program's ErrorMessage: the title and text of an error dialog.
package com.ur.swing.dialog;

public class ErrorMessage {
    private final String title;
    private final String text;

    public ErrorMessage(String title, String text) {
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

// Stand-in for the host program's InformationMessage: the title, text and button text of a dialog
// that informs the user.
package com.ur.swing.dialog;

public class InformationMessage {
    private final String title;
    private final String text;
    private final String buttonText;

    public InformationMessage(String title, String text, String buttonText) {
        this.title = title;
        this.text = text;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }
}

// Stand-in for the host program's LanguagePack: the host's texts of the current language
// (English here), and translation of labels whose text is a host text key.
package gui.tools;

import com.ur.i18n.TextResource;

import javax.swing.JLabel;

public final class LanguagePack {

    private static final TextResource TEXTS = new TextResource();

    private LanguagePack() {
    }

    public static TextResource getTextResource() {
        return TEXTS;
    }

    /** The host's command names (button texts). */
    public static TextResource getCommandNamesResource() {
        return TEXTS;
    }

    /** Replaces a label's text, taken as a host text key, with its translation. */
    public static void translateJText(JLabel label) {
        label.setText(TEXTS.get(label.getText()));
    }
}

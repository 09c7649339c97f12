// Stand-in for the host program's type: a safety checksum shown to the user letter by letter, each
// letter with its own colours; NULL, shown while none is active, is one blank letter on transparent
// colours.
package com.ur.polyscope.safety.checksum;

import java.awt.Color;

public interface SafetyChecksum {

    Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    SafetyChecksum NULL = new SafetyChecksum() {
        @Override
        public int getLength() {
            return 1;
        }

        @Override
        public char getLetter(int index) {
            return ' ';
        }

        @Override
        public Color getLetterColor(int index) {
            return TRANSPARENT_COLOR;
        }

        @Override
        public Color getBackgroundColor(int index) {
            return TRANSPARENT_COLOR;
        }

        @Override
        public String toHTML() {
            return "";
        }
    };

    int getLength();

    char getLetter(int index);

    Color getLetterColor(int index);

    Color getBackgroundColor(int index);

    String toHTML();
}

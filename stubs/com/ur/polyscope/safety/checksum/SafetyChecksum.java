// Stand-in for the host program's type: a safety checksum shown to the user letter by letter, each
// letter with its own colours; NULL is the empty checksum shown while none is active.
package com.ur.polyscope.safety.checksum;

import java.awt.Color;

public interface SafetyChecksum {

    Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    SafetyChecksum NULL = new SafetyChecksum() {
        @Override
        public int getLength() {
            return 0;
        }

        @Override
        public char getLetter(int index) {
            throw new IndexOutOfBoundsException("The null checksum has no letters");
        }

        @Override
        public Color getLetterColor(int index) {
            throw new IndexOutOfBoundsException("The null checksum has no letters");
        }

        @Override
        public Color getBackgroundColor(int index) {
            throw new IndexOutOfBoundsException("The null checksum has no letters");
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

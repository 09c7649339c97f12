// Stand-in for the host program's MenuExtension: contributes one entry to a host menu. The
// MenuContribution carries the action, its group and where it goes; the host builds the entry
// with createComponent.
package com.ur.swing.extensible;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public interface MenuExtension {

    MenuContribution create();

    class MenuContribution {
        /** Where entries go when nothing else is said: the middle of the menu. */
        public static final int MIDDLE = 1000;

        private final Action action;
        private final String group;
        private final Object data;
        private int location = MIDDLE;

        public MenuContribution(Action action) {
            this(action, null, null);
        }

        public MenuContribution(Action action, String group) {
            this(action, group, null);
        }

        public MenuContribution(Action action, String group, Object data) {
            this.action = action;
            this.group = group;
            this.data = data;
        }

        public static MenuContribution locateMiddle(MenuContribution contribution) {
            contribution.location = MIDDLE;
            return contribution;
        }

        /** Just before the given location. */
        public static MenuContribution locateBefore(int location, MenuContribution contribution) {
            contribution.location = location - 1;
            return contribution;
        }

        /** Just after the given location. */
        public static MenuContribution locateAfter(int location, MenuContribution contribution) {
            contribution.location = location + 1;
            return contribution;
        }

        public JComponent createComponent(Action action) {
            return new JButton(action);
        }

        public Action getAction() {
            return action;
        }

        public String getGroup() {
            return group;
        }

        public Object getData() {
            return data;
        }

        public int getLocation() {
            return location;
        }
    }
}

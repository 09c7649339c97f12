// Stand-in for the host program's VerticalPlacementExtension: contributes a component to a host
// panel that stacks its contributions vertically (e.g. the about box), ordered by location.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface VerticalPlacementExtension {

    PlacementContribution create();

    class PlacementContribution {
        private final JComponent component;
        private int location;

        public PlacementContribution(JComponent component) {
            this.component = component;
        }

        /** Just after the given location. */
        public static PlacementContribution locateAfter(int location, PlacementContribution contribution) {
            contribution.location = location + 1;
            return contribution;
        }

        public JComponent getComponent() {
            return component;
        }

        public int getLocation() {
            return location;
        }
    }
}

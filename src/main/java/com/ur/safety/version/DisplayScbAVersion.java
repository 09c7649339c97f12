/*
 * Supplies an AboutInfo extension that shows safety processor A's version in a label titled with
 * the processor-A text. The label's text is read from the presenter's model whenever the label
 * gains an ancestor, not when it is built, so it reflects the model at display time.
 */
package com.ur.safety.version;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.adapters.AncestorListenerAdapter;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.VerticalPlacementExtension;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.event.AncestorEvent;

@Extension("AboutInfo")
public class DisplayScbAVersion implements VerticalPlacementExtension {

    private SafetyTextResource textResource;
    private final JLabel safetyVersion;

    @Inject
    public DisplayScbAVersion(final SafetyTextResource textResource, final SCBVersionPresenter presenter) {
        this.textResource = textResource;
        this.safetyVersion = new JLabel();
        this.safetyVersion.putClientProperty("title", textResource.safetyProcessorA());
        // Reading the model here rather than in the constructor picks up the model as it stands
        // when the label is shown.
        this.safetyVersion.addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                SCBVersionPresenter.VersionViewModel model = presenter.getModel();
                safetyVersion.setText(getSafety(model.safetyAVersion, model.supportsThreePositionSwitch));
            }
        });
    }

    public PlacementContribution create() {
        // Uses the same placement value, 1005, as the processor B label.
        PlacementContribution contribution = PlacementContribution.locateAfter(1005, new PlacementContribution(safetyVersion));
        return contribution;
    }

    private String getSafety(final String version,
            final boolean supportsThreePositionSwitch) {
        if (supportsThreePositionSwitch) {
            return version;
        } else {
            // This branch parses the version string as an int and passes it to the text resource
            // to build the message; a non-numeric string throws NumberFormatException inside the
            // listener.
            return textResource.safetyVersionOlderThanVersionSupportingVersionReporting(Integer.parseInt(version)); 
        }
    }
    
}

// Stand-in for the host program's type: the installation component that holds the Home position
// the user taught (the joint positions, all zero until one is taught) and whether it is set.
package com.ur.view.polyscope.persistence.installation.safehome;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;

import java.util.Collections;
import java.util.Map;

public class SafeHomeSettings implements InstallationComponent {

    /** Stores the settings in the installation file as the element "SafeHomeSettings" (the host binds it as an extension). */
    public static class ConversionStrategy implements InstallationComponentConversionStrategy<SafeHomeSettings> {
        @Override
        public void marshal(SafeHomeSettings component, PersistWriter writer) {
            Options options = new Options();
            options.getSection("Home").setBoolean("enabled", component.isEnabled());
            options.getSection("Home").setDoubleArray("position", component.getPosition().toArray());
            writer.addValue(options);
        }

        @Override
        public SafeHomeSettings unmarshal(PersistReader reader) {
            OptionsSection home = reader.getOptionsValue().getSection("Home");
            double[] position = home.getDoubleArray("position", new double[6]);
            SafeHomeSettings settings = new SafeHomeSettings();
            settings.setEnabled(home.getBoolean("enabled", false));
            settings.setPosition(new JointPositionVector(position[0], position[1], position[2], position[3], position[4], position[5]));
            return settings;
        }

        @Override
        public Map<String, Class<? extends SafeHomeSettings>> getClassAliases(boolean forMarshalling) {
            return Collections.<String, Class<? extends SafeHomeSettings>>singletonMap("SafeHomeSettings", SafeHomeSettings.class);
        }
    }

    private boolean enabled;
    private JointPositionVector position = new JointPositionVector(0, 0, 0, 0, 0, 0);

    @Override
    public Class<?> getType() {
        return SafeHomeSettings.class;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public JointPositionVector getPosition() {
        return position;
    }

    public void setPosition(JointPositionVector position) {
        this.position = position;
    }
}

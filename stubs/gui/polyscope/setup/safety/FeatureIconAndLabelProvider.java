// Stand-in for the host program's type: how a combo box of installation features shows each
// feature (its name; the given text for the empty choice).
package gui.polyscope.setup.safety;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.swing.IconAndLabelProvider;

import javax.swing.Icon;

public class FeatureIconAndLabelProvider implements IconAndLabelProvider<Object> {
    private final String undefinedText;

    public FeatureIconAndLabelProvider() {
        this("");
    }

    public FeatureIconAndLabelProvider(String undefinedText) {
        this.undefinedText = undefinedText;
    }

    @Override
    public Icon getIcon(Object feature) {
        return null;
    }

    @Override
    public String getText(Object feature) {
        if (feature == null) {
            return undefinedText;
        }
        return feature instanceof SpatialFeature ? ((SpatialFeature) feature).getName() : feature.toString();
    }
}

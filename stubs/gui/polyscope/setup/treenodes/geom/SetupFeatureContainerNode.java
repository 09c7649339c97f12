// Stand-in for the host program's type: the installation component that holds the installation's
// features (base, tool, taught planes and poses), as the setup tree lists them.
package gui.polyscope.setup.treenodes.geom;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.ArrayList;
import java.util.List;

public class SetupFeatureContainerNode implements InstallationComponent {

    private final List<GeomFeature> features = new ArrayList<GeomFeature>();

    @Override
    public Class<?> getType() {
        return SetupFeatureContainerNode.class;
    }

    public void addFeature(GeomFeature feature) {
        features.add(feature);
    }

    /** The features whose position has been set, in the order they were added. */
    public List<GeomFeature> getAllDefinedGeomFeatures() {
        List<GeomFeature> result = new ArrayList<GeomFeature>();
        for (GeomFeature each : features) {
            if (!(each instanceof SpatialFeature) || ((SpatialFeature) each).isDefined()) {
                result.add(each);
            }
        }
        return result;
    }
}

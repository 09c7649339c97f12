package com.ur.safety.workpiece.domain;

import com.ur.monitor.model.Sphere;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Three tool sphere slots, then the tool direction (inclination and azimuth, two doubles in
 * radians). The first slot's zero sphere is the tool flange, a later slot's an unused slot.
 */
public class G5WorkpieceParser extends WorkpieceParser {

    private static final int NUMBER_OF_SLOTS = 3;

    @Override
    public void parse(DataInput input, ChecksumVersion version) throws IOException {
        WorkpieceConfiguration configuration = newResult();
        List<Workpiece> workpieces = new ArrayList<Workpiece>();
        for (int i = 0; i < NUMBER_OF_SLOTS; i++) {
            // Slots are read in file order: three spheres, then the two direction angles.
            Sphere sphere = readSphere(input);
            if (!sphere.equals(Sphere.ORIGIN)) {
                workpieces.add(new Workpiece(sphere));
            } else if (i == 0) {
                workpieces.add(WorkpieceConfiguration.TOOL_FLANGE);
            } else {
                workpieces.add(WorkpieceConfiguration.DISABLED_WORKPIECE);
            }
        }
        configuration.setWorkpieces(workpieces);
        // Java evaluates arguments left to right, so the first double is the inclination and the
        // second the azimuth. The file carries no TCP id.
        configuration.updateToolOrientation(null, SphericalUnitVector.fromSphericalCoordinates(input.readDouble(), input.readDouble()));
    }
}

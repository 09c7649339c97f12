package com.ur.safety.workpiece.domain;

import com.ur.monitor.model.Sphere;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.io.DataInput;
import java.io.IOException;
import java.util.Collections;

/**
 * One tool sphere; the zero sphere leaves the tool flange.
 */
public class G3WorkpieceParser extends WorkpieceParser {

    @Override
    public void parse(DataInput input, ChecksumVersion version) throws IOException {
        WorkpieceConfiguration configuration = newResult();
        Sphere sphere = readSphere(input);
        if (!sphere.equals(Sphere.ORIGIN)) {
            configuration.setWorkpieces(Collections.singletonList(new Workpiece(sphere)));
        }
    }
}

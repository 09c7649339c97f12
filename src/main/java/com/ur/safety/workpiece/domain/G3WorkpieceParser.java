package com.ur.safety.workpiece.domain;

import com.ur.safety.checksum.ChecksumVersion;

import java.io.DataInput;
import java.io.IOException;

/**
 * One tool sphere, read past and not kept: the G3 setup has no tool sphere component (no
 * WorkpieceContribution), so the setup's writer would find no contribution for it.
 */
public class G3WorkpieceParser extends WorkpieceParser {

    @Override
    public void parse(DataInput input, ChecksumVersion version) throws IOException {
        // The sphere is still read so that the next parser starts at the right byte.
        readSphere(input);
    }

    @Override
    public boolean isActive() {
        // Reports itself inactive, since nothing is kept from what it read.
        return false;
    }
}

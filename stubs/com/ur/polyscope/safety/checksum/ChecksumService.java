// Stand-in for the host program's type: gives the checksum of the safety setup active on the controller.
package com.ur.polyscope.safety.checksum;

public interface ChecksumService {
    SafetyChecksum getActiveSafetyChecksum();
}

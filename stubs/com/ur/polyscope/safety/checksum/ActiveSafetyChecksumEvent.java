// Stand-in for the host program's type: the event sent when the active safety checksum changes.
package com.ur.polyscope.safety.checksum;

public class ActiveSafetyChecksumEvent {
}

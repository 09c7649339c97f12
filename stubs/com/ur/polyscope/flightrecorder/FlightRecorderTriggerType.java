// Stand-in for the host program's type: why a flight report was triggered.
package com.ur.polyscope.flightrecorder;

public enum FlightRecorderTriggerType {
    CONTROLLER_REPORTED_ERROR
}

// Stand-in for the host program's type: tells whether the robot's identity (serial number) is
// known. The serial number is a setting: the system property "ur.robot.serial".
package com.ur.view.serialnumber;

public class RobotIdentificationSpecification {

    public boolean isSpecified() {
        String serial = System.getProperty("ur.robot.serial");
        return serial != null && !serial.trim().isEmpty();
    }
}

package com.ur.polyscope.robot.configuration;

/**
 * Stand-in for the host program's robot configuration: the arm's tool properties and the checksums
 * of its factory preset safety setups. Defaults: minimum tool force 100 N, wrist 3 limited, no
 * presets known.
 */
public class RobotConfigurationProvider {

    private final RobotChecksum robotChecksum;
    private final RobotTool robotTool;

    public RobotConfigurationProvider() {
        this(new RobotChecksum(), new RobotTool(100.0, false));
    }

    public RobotConfigurationProvider(RobotChecksum robotChecksum, RobotTool robotTool) {
        this.robotChecksum = robotChecksum;
        this.robotTool = robotTool;
    }

    public RobotChecksum getRobotChecksum() {
        return robotChecksum;
    }

    public RobotTool getRobotTool() {
        return robotTool;
    }
}

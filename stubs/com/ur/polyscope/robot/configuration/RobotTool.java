package com.ur.polyscope.robot.configuration;

/**
 * Stand-in for the host program's description of the robot arm model's tool-side properties.
 */
public class RobotTool {

    private final double minimumForceValue;
    private final boolean infiniteRevolutionsWrist3Allowed;

    public RobotTool(double minimumForceValue, boolean infiniteRevolutionsWrist3Allowed) {
        this.minimumForceValue = minimumForceValue;
        this.infiniteRevolutionsWrist3Allowed = infiniteRevolutionsWrist3Allowed;
    }

    /** The lowest tool force limit (newtons) the arm can hold to. */
    public double getMinimumForceValue() {
        return minimumForceValue;
    }

    public boolean isInfiniteRevolutionsWrist3Allowed() {
        return infiniteRevolutionsWrist3Allowed;
    }
}

package gui.main;

/**
 * Stand-in for the host program's InitializeRobotListener extension point: told when the robot is
 * initialized, with whether the Euromap67 interface is enabled.
 */
public interface InitializeRobotListener {

    void initializeRobot(boolean euromapEnabled);
}

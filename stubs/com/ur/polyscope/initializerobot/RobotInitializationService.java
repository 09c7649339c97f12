// Stand-in for the host program's type: the robot initialization screen that safety mode dialogs
// can lead to; here it only stands for that screen.
package com.ur.polyscope.initializerobot;

import javax.inject.Singleton;

@Singleton
public class RobotInitializationService {
}

// Stand-in for the host program's type: the screen asking the user to verify the robot position;
// it shows the protective stop text it is given.
package gui.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotMessage;

import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Singleton
public class RobotPositionVerificationPanel extends JPanel {

    private final JLabel protectiveStopText = new JLabel();

    public RobotPositionVerificationPanel() {
        add(protectiveStopText);
    }

    public void setProtectiveStopText(RobotMessage message) {
        protectiveStopText.setText(message.text);
    }
}

// Stand-in for the host program's type: adds a robot message to the flight report; here the report
// is the list of messages kept in memory.
package gui.debug;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class FlightReportAttachmentService {

    private final List<String> report = new ArrayList<>();

    public synchronized void enrichReport(RobotMessage message, FlightRecorderTriggerType triggerType) {
        report.add(triggerType + ": " + message);
    }
}

/*
 * Attaches a flight report, tagged as a controller-reported error, when a robot message's safety
 * mode moves into the protective stop, violation, fault or emergency stop category. The last seen
 * safety mode is remembered, so a run of messages in the same mode triggers only once.
 */
package com.ur.safety.monitor;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessagePreprocessor;
import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.SafetyMode;

import gui.debug.FlightReportAttachmentService;

import javax.inject.Inject;

public class ErrorReporterMessagePreprocessor implements RobotMessagePreprocessor {

    private final FlightReportAttachmentService flightReportAttachmentService;
    private SafetyMode currentState;

    @Inject
    public ErrorReporterMessagePreprocessor(FlightReportAttachmentService flightReportAttachmentService) {
        this.flightReportAttachmentService = flightReportAttachmentService;
    }

    public void handleRobotMessage(
        RobotMessage robotMessage
    ) {
        // currentState starts as null, so the first message in a listed category triggers a
        // report. A change from one listed mode to another also triggers again.
        final boolean stateChanged = this.currentState != robotMessage.safetyMode;

        if (stateChanged && EqualsUtil.equalsOneOf(
            SafetyModes.getSafetyModeCategory(robotMessage.safetyMode),
            SafetyModeCategory.PROTECTIVE_STOP,
            SafetyModeCategory.VIOLATION,
            SafetyModeCategory.FAULT,
            SafetyModeCategory.EMERGENCY_STOP)) {

            flightReportAttachmentService.enrichReport(robotMessage, FlightRecorderTriggerType.CONTROLLER_REPORTED_ERROR);
            Log.info("Flight reporter triggered, safety mode: " + robotMessage.safetyMode);
        }

        // Updated after every message, reported or not. Leaving a stop mode and re-entering it
        // therefore triggers a new report.
        this.currentState = robotMessage.safetyMode;
    }
}

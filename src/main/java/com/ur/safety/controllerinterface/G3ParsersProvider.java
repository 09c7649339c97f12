/*
 * Builds the ordered parser set for reading a G3 safety setup message.
 * SafetySetupMessage.parseMessage runs these parsers one after another on a single stream, so the
 * order of constructor arguments here is the order in which fields are read. Parsers that cover
 * two areas are split: the boundaries parser yields trigger-plane and per-mode boundary
 * sub-parsers, and the limits parser yields general and joint sub-parsers for each mode.
 */
package com.ur.safety.controllerinterface;

import com.ur.safety.boundaries.domain.BoundariesMessageParser;
import com.ur.safety.generallimits.domain.SafetyLimitsParser;
import com.ur.safety.io.SafetyIOConfigurationParser;
import com.ur.safety.misc.SafetyMiscConfigurationParser;
import com.ur.safety.workpiece.domain.WorkpieceParser;

import javax.inject.Inject;
import javax.inject.Provider;

public class G3ParsersProvider implements Provider<SafetySetupMessage.Parsers> {

    private final Provider<BoundariesMessageParser> boundariesMessageParserProvider;
    private final Provider<SafetyLimitsParser> safetyLimitsParserProvider;
    private final Provider<WorkpieceParser> safetyWorkpieceParserProvider;
    private Provider<SafetyIOConfigurationParser> safetyIOConfigurationParserProvider;

    @Inject
    public G3ParsersProvider(
            Provider<BoundariesMessageParser> boundariesMessageParserProvider,
            Provider<SafetyLimitsParser> safetyLimitsParserProvider,
            Provider<WorkpieceParser> safetyWorkpieceParserProvider,
            Provider<SafetyIOConfigurationParser> safetyIOConfigurationParserProvider) {
        this.boundariesMessageParserProvider = boundariesMessageParserProvider;
        this.safetyLimitsParserProvider = safetyLimitsParserProvider;
        this.safetyWorkpieceParserProvider = safetyWorkpieceParserProvider;
        this.safetyIOConfigurationParserProvider = safetyIOConfigurationParserProvider;
    }

    /**
     * Each call asks every provider for a parser; whether these are new instances depends on how
     * each provider is bound. The misc parser is always constructed here.
     */
    @Override
    public SafetySetupMessage.Parsers get() {

        SafetyMiscConfigurationParser safetyMiscConfigurationParser = new SafetyMiscConfigurationParser();
        SafetyIOConfigurationParser safetyIoConfigurationParser = safetyIOConfigurationParserProvider.get();
        BoundariesMessageParser boundariesMessageParser = boundariesMessageParserProvider.get();
        WorkpieceParser safetyWorkpieceParser = safetyWorkpieceParserProvider.get();
        SafetyLimitsParser safetyLimitsParser = safetyLimitsParserProvider.get();

        // Ten parsers, read in this order: misc, IO, trigger planes and workpiece, then
        // normal-mode general limits, boundaries and joint limits, then the same three for reduced
        // mode. Reordering these arguments changes which bytes each parser sees.
        return new SafetySetupMessage.Parsers(
                safetyMiscConfigurationParser,
                safetyIoConfigurationParser,
                boundariesMessageParser.triggerPlanesParser(),
                safetyWorkpieceParser,

                safetyLimitsParser.normalModeGeneralLimitsParser(),
                boundariesMessageParser.normalModeBoundariesParser(),
                safetyLimitsParser.normalModeJointLimitsParser(),
                safetyLimitsParser.reducedModeGeneralLimitsParser(),
                boundariesMessageParser.reducedModeBoundariesParser(),
                safetyLimitsParser.reducedModeJointLimitsParser());
    }
}

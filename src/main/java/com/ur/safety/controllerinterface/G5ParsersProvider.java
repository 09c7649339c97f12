/*
 * Builds the ordered parser set for reading a G5 safety setup message, which
 * SafetySetupMessage.parseMessage applies in sequence to one stream. Compared with
 * G3ParsersProvider, the sequence starts with a two-byte skip and has a second two-byte skip after
 * trigger planes. It also reads safe-home, three-position-enabling and OSSD configuration before
 * the normal- and reduced-mode limits and boundaries.
 */
package com.ur.safety.controllerinterface;

import com.ur.safety.boundaries.domain.BoundariesMessageParser;
import com.ur.safety.generallimits.domain.SafetyLimitsParser;
import com.ur.safety.io.SafetyIOConfigurationParser;
import com.ur.safety.misc.SafetyMiscConfigurationParser;
import com.ur.safety.safehome.SafeHomeConfigurationParser;
import com.ur.safety.threepositionenabling.ThreePositionEnablingConfigurationParser;
import com.ur.safety.workpiece.domain.WorkpieceParser;

import javax.inject.Inject;
import javax.inject.Provider;

public class G5ParsersProvider implements Provider<SafetySetupMessage.Parsers> {

    private final Provider<BoundariesMessageParser> boundariesMessageParserProvider;
    private final Provider<SafetyLimitsParser> safetyLimitsParserProvider;
    private final Provider<WorkpieceParser> safetyWorkpieceParserProvider;
    private final Provider<SafeHomeConfigurationParser> safeHomeConfigurationParserProvider;
    private final Provider<ThreePositionEnablingConfigurationParser> threePositionEnablingConfigurationParserProvider;
    private Provider<SafetyIOConfigurationParser> safetyIOConfigurationParserProvider;

    @Inject
    public G5ParsersProvider(
            Provider<BoundariesMessageParser> boundariesMessageParserProvider,
            Provider<SafetyLimitsParser> safetyLimitsParserProvider,
            Provider<WorkpieceParser> safetyWorkpieceParserProvider,
            Provider<SafeHomeConfigurationParser> safeHomeConfigurationParserProvider,
            Provider<ThreePositionEnablingConfigurationParser> threePositionEnablingConfigurationParserProvider,
            Provider<SafetyIOConfigurationParser> safetyIOConfigurationParserProvider) {
        this.boundariesMessageParserProvider = boundariesMessageParserProvider;
        this.safetyLimitsParserProvider = safetyLimitsParserProvider;
        this.safetyWorkpieceParserProvider = safetyWorkpieceParserProvider;
        this.safeHomeConfigurationParserProvider = safeHomeConfigurationParserProvider;
        this.threePositionEnablingConfigurationParserProvider = threePositionEnablingConfigurationParserProvider;
        this.safetyIOConfigurationParserProvider = safetyIOConfigurationParserProvider;
    }

    @Override
    public SafetySetupMessage.Parsers get() {
        // SkipParser(2) reads and discards two bytes and reports itself inactive, so nothing from
        // those bytes is stored in the setup. The same instance is passed in twice; it holds only
        // its byte count, so reusing it does not mix results.
        SafetySetupMessage.Parser versionNumberParser = new SafetySetupMessage.SkipParser(2); // Unused for G5
        SafetySetupMessage.Parser safetyMiscConfigurationParser = new SafetyMiscConfigurationParser();
        // Kept as SafetyIOConfigurationParser rather than the Parser interface because its OSSD
        // sub-parser is needed below.
        SafetyIOConfigurationParser safetyIoConfigurationParser = safetyIOConfigurationParserProvider.get();
        BoundariesMessageParser boundariesMessageParser = boundariesMessageParserProvider.get();
        SafetySetupMessage.Parser safetyWorkpieceParser = safetyWorkpieceParserProvider.get();
        SafetyLimitsParser safetyLimitsParser = safetyLimitsParserProvider.get();
        // Safe-home and three-position-enabling parsers come from providers, so their bindings
        // decide whether each get() call receives new instances.
        SafetySetupMessage.Parser safeHomeConfigurationParser = safeHomeConfigurationParserProvider.get();
        SafetySetupMessage.Parser threePositionConfigurationParser = threePositionEnablingConfigurationParserProvider.get();

        // Fifteen entries, parsed in this order: skip, misc, IO, trigger planes, skip, workpiece,
        // safe home, three-position enabling and OSSD. These are followed by general limits,
        // boundaries and joint limits for normal mode, then for reduced mode. Each entry continues
        // where the previous one stopped, so the order must match the message layout.
        return new SafetySetupMessage.Parsers(
                versionNumberParser,
                safetyMiscConfigurationParser,
                safetyIoConfigurationParser,
                boundariesMessageParser.triggerPlanesParser(),
                versionNumberParser, // Unused for G5
                safetyWorkpieceParser,
                safeHomeConfigurationParser,
                threePositionConfigurationParser,
                safetyIoConfigurationParser.getOSSDConfigurationParser(),

                safetyLimitsParser.normalModeGeneralLimitsParser(),
                boundariesMessageParser.normalModeBoundariesParser(),
                safetyLimitsParser.normalModeJointLimitsParser(),
                safetyLimitsParser.reducedModeGeneralLimitsParser(),
                boundariesMessageParser.reducedModeBoundariesParser(),
                safetyLimitsParser.reducedModeJointLimitsParser());
    }
}

/*
 * Builds one safety setup and checks how its checksum behaves under every checksum version, with
 * one generator per version from 1.0 to 5.5. The setup has six contributions, 270-degree joint
 * ranges, default limits and fresh boundaries. checksums() collects each version's decimal string.
 * assertAllChanged recomputes them after a change and asserts which versions moved. All generators
 * share one RobotChecksum, so a preset registered on it in a test changes what the static
 * ChecksumGenerator reports. The last two tests install a generator into ChecksumGenerator, and it
 * is reset to NULL after each test so one test's generator does not carry into the next.
 */
package com.ur.safety.checksum;

import com.ur.math.Length;
import com.ur.math.Speed;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.robot.configuration.FactoryPresetLimits;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_1;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_3;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_4;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.WorkpieceContribution;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checksums of one safety setup under every checksum version, through the generators the lookup
 * service maps the versions to, and their short form.
 */
public class ChecksumGeneratorTest {

    /**
     * Passed to all eight generators; the preset tests write to this same instance after computing
     * a checksum.
     */
    private final RobotChecksum robotChecksum = new RobotChecksum();
    /**
     * Insertion order is kept, so versions are visited and reported oldest first.
     */
    private final Map<ChecksumVersion, SafetyChecksumGenerator> generators = new LinkedHashMap<ChecksumVersion, SafetyChecksumGenerator>();
    private SafetySetup setup;

    @Before
    public void setUp() {
        // One converter instance is shared by the five 5.x generators; the 1.0, 3.x generators
        // take none.
        SafetyEndianConverter g5 = new SafetyEndianConverter.G5SafetyEndianConverter();
        generators.put(ChecksumVersion.VERSION_1_0, new SafetyChecksumGenerator_1_0(robotChecksum));
        generators.put(ChecksumVersion.VERSION_3_1, new SafetyChecksumGenerator_3_1(robotChecksum));
        generators.put(ChecksumVersion.VERSION_3_2, new SafetyChecksumGenerator_3_2(robotChecksum));
        generators.put(ChecksumVersion.VERSION_5_0, new SafetyChecksumGenerator_5_0(g5, robotChecksum));
        generators.put(ChecksumVersion.VERSION_5_2, new SafetyChecksumGenerator_5_2(g5, robotChecksum));
        generators.put(ChecksumVersion.VERSION_5_3, new SafetyChecksumGenerator_5_3(g5, robotChecksum));
        generators.put(ChecksumVersion.VERSION_5_4, new SafetyChecksumGenerator_5_4(g5, robotChecksum));
        generators.put(ChecksumVersion.VERSION_5_5, new SafetyChecksumGenerator_5_5(g5, robotChecksum));

        // Each get() builds a new G5SafetyIOConfiguration rather than handing back a shared one.
        Provider<SafetyIOConfiguration> io = new Provider<SafetyIOConfiguration>() {
            @Override
            public SafetyIOConfiguration get() {
                return new G5SafetyIOConfiguration();
            }
        };
        // A HashSet is used, so nothing here depends on the order of the contributions.
        Set<SafetySetupContribution> contributions = new HashSet<SafetySetupContribution>(Arrays.asList(
                new VersionContribution(new SafetyControlBoardVersionSite()), new SafetyMiscContribution(),
                new IOContribution(io), new SafeHomeContribution(), new ThreePositionEnablingContribution(),
                new WorkpieceContribution()));
        setup = new SafetySetup(new SafetyControlBoardVersionSite(), contributions);
        // Limits and boundaries are set on the setup only after it is constructed with its
        // contributions.
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        // 270 degrees: split as 0 turns + 270 by the 1.0 layout, as 1 turn - 90 by 3.1 and later.
        double[] range = {1.5 * Math.PI, 1.5 * Math.PI, 1.5 * Math.PI, 1.5 * Math.PI, 1.5 * Math.PI, 1.5 * Math.PI};
        limits.initJointsLimitstoDefaultValues(new JointConfigurationSettings(range, range, range, false));
        setup.setComponent(SafetyLimitsComponent.class, limits);
        setup.setComponent(SafetyBoundaries.class, new SafetyBoundaries());
    }

    @After
    public void resetGenerator() {
        // Runs after every test, including those that never install a generator.
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    private Map<ChecksumVersion, String> checksums() {
        Map<ChecksumVersion, String> result = new LinkedHashMap<ChecksumVersion, String>();
        for (Map.Entry<ChecksumVersion, SafetyChecksumGenerator> each : generators.entrySet()) {
            // Fails if a generator is stored under a key that differs from the version it reports.
            assertEquals(each.getKey(), each.getValue().checksumVersion());
            result.put(each.getKey(), each.getValue().generateChecksum(setup));
        }
        return result;
    }

    /**
     * Versions named in unchanged must keep the same string and every other version must differ;
     * with 1.0, 3.1 and 3.2 passed, the five 5.x checksums must all change.
     */
    private void assertAllChanged(Map<ChecksumVersion, String> before, ChecksumVersion... unchanged) {
        Map<ChecksumVersion, String> after = checksums();
        // Only mapped versions are visited, so a version passed in unchanged but absent from
        // generators is ignored.
        for (ChecksumVersion each : generators.keySet()) {
            if (Arrays.asList(unchanged).contains(each)) {
                assertEquals(each.toString(), before.get(each), after.get(each));
            } else {
                assertNotEquals(each.toString(), before.get(each), after.get(each));
            }
        }
    }

    @Test
    public void everyVersionGivesItsOwnUnsignedChecksum() {
        Map<ChecksumVersion, String> checksums = checksums();
        // Eight distinct strings means no two versions produce the same checksum for this setup.
        assertEquals(8, new HashSet<String>(checksums.values()).size());
        for (String each : checksums.values()) {
            // parseLong throws on anything that is not a decimal number, and the range check
            // bounds it to an unsigned 32-bit value, 0 to 4294967295.
            long value = Long.parseLong(each);
            assertTrue(value >= 0 && value <= 0xFFFFFFFFL);
        }
        // A second run must match, so generating does not alter the setup and gives the same
        // result each time.
        assertEquals(checksums, checksums());
    }

    @Test
    public void changedLimitChangesEveryChecksum() {
        Map<ChecksumVersion, String> before = checksums();
        SafetyLimitsComponent limits = setup.getComponent(SafetyLimitsComponent.class);
        limits.getNormalLimits().setMaxToolSpeed(1.0);
        // Setting 1.0 gives a limit of 1.0 with 0.75 as its second value; asserting this confirms
        // the change reached the component before the checksums are compared.
        assertEquals(new Limit<Speed>(Speed.from(1.0, Speed.Unit.SI), Speed.from(0.75, Speed.Unit.SI)), limits.getMaximumToolSpeed());
        assertAllChanged(before);
    }

    @Test
    public void changedPlaneChangesEveryChecksum() {
        BoundaryPlane plane = setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(3);
        // Plane 3 gets normal (0, 0, 1) at -0.1 m before the baseline, so only the mode change
        // separates the two checksum sets.
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(0, 0, 1), Length.from(-0.1, Length.Unit.SI)));
        Map<ChecksumVersion, String> disabled = checksums();
        plane.setSafetyMode(SafetyLimitMode.BOTH);
        assertAllChanged(disabled);
    }

    @Test
    public void changedToolSphereChangesOnlyG5Checksums() {
        Map<ChecksumVersion, String> before = checksums();
        // One spherical workpiece centred 0.1 m along z with radius 0.05 m.
        setup.getComponent(WorkpieceConfiguration.class).setWorkpieces(Arrays.asList(
                new Workpiece(new Sphere(new Vector3(0, 0, 0.1), Length.from(0.05, Length.Unit.SI)))));
        assertAllChanged(before, ChecksumVersion.VERSION_1_0, ChecksumVersion.VERSION_3_1, ChecksumVersion.VERSION_3_2);
    }

    @Test
    public void checksumTurnsIntoShortColouredForm() {
        SafetyChecksumGenerator generator = generators.get(ChecksumVersion.VERSION_5_5);
        ChecksumGenerator.initializeChecksumGenerator(generator);
        String checksum = generator.generateChecksum(setup);
        // Keeps the top 16 bits as four upper-case hex digits; for example 305419896 (0x12345678)
        // >> 16 is 0x1234, giving "1234".
        String expected = String.format("%04X", Long.parseLong(checksum) >> 16);

        assertEquals(expected, ChecksumGenerator.generateCheckSumString(checksum));
        // Takes the setup directly and uses the 5.5 generator installed above.
        SafetyChecksum coloured = ChecksumGenerator.generateCheckSum(setup);
        assertEquals(4, coloured.getLength());
        assertEquals(expected.charAt(0), coloured.getLetter(0));
        assertTrue(ChecksumGenerator.generateCheckSumHTML(setup).contains("background-color"));

        // Once this checksum is registered as the 5.5 low-speed preset, its short form becomes
        // "BBBB" instead of the hex digits.
        robotChecksum.setPreset(FactoryPresetLimits.LOW_SPEED, 5, 5, checksum);
        assertEquals("BBBB", ChecksumGenerator.generateCheckSumString(checksum));
        // A null setup yields SafetyChecksum.NULL.
        assertEquals(SafetyChecksum.NULL, ChecksumGenerator.generateCheckSum(null));
    }

    @Test
    public void a53ChecksumIsKnownByThe53Preset() {
        SafetyChecksumGenerator generator = generators.get(ChecksumVersion.VERSION_5_3);
        ChecksumGenerator.initializeChecksumGenerator(generator);
        String checksum = generator.generateChecksum(setup);
        // Same idea as the preset check above, but for the default preset under version 5.3, which
        // maps to "CCCC".
        robotChecksum.setPreset(FactoryPresetLimits.DEFAULT, 5, 3, checksum);
        assertEquals("CCCC", ChecksumGenerator.generateCheckSumString(checksum));
    }
}

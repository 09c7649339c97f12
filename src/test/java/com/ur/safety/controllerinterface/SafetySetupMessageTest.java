/*
 * Writes a binary safety setup message byte by byte, binds the parsers for one generation into an
 * Injector, and checks that SafetySetupMessage consumes every written byte and returns the
 * expected limits, planes and tool sphere. Each test sets g5 first, then calls bindGeneration,
 * which reads that flag to choose G5 or G3 bindings. It then appends the fields in message order
 * through the helpers doubles, io, planes and mode, which share the out stream and the g5 flag.
 * parse reads the whole buffer back.
 */
package com.ur.safety.controllerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ur.injection.Injector;
import com.ur.math.Length;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.domain.BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G3BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G5BoundaryMessageParser;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.G3ModeLimitsParser;
import com.ur.safety.generallimits.domain.G5ModeLimitsParser;
import com.ur.safety.generallimits.domain.ModeLimitsParser;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.io.SafetyIOOutputFunction;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.G3WorkpieceParser;
import com.ur.safety.workpiece.domain.G5WorkpieceParser;
import com.ur.safety.workpiece.domain.WorkpieceParser;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SafetySetupMessageTest {

    /**
     * Collects everything written through out; parse hands its full contents to the message and
     * compares its size with the count the parser reports.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final Injector injector = new Injector();
    /**
     * False unless a test sets it, which selects the G3 layout. bindGeneration, planes and mode
     * all read it, so it must be set before any of them runs.
     */
    private boolean g5;

    private void bindGeneration(ChecksumVersion version) {
        final VersionComponent versionComponent = new VersionComponent(version, true);
        // The handler ignores the method and its arguments, so every call on this lookup service
        // returns the same VersionComponent for the chosen checksum version.
        injector.bindInstance(SafetySettingsLookupService.class, (SafetySettingsLookupService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SafetySettingsLookupService.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return versionComponent;
                    }
                }));
        injector.bindToExtensionPoint(SafetySetupContribution.class, VersionContribution.class);
        if (g5) {
            injector.bindProvider(SafetySetupMessage.Parsers.class, G5ParsersProvider.class);
            injector.bindClass(BoundaryMessageParser.class, G5BoundaryMessageParser.class);
            injector.bindClass(ModeLimitsParser.class, G5ModeLimitsParser.class);
            injector.bindClass(WorkpieceParser.class, G5WorkpieceParser.class);
            injector.bindClass(SafetyIOConfiguration.class, G5SafetyIOConfiguration.class);
            // Only the G5 branch binds an endian converter; the G3 branch leaves it unbound.
            injector.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G5SafetyEndianConverter.class);
        } else {
            injector.bindProvider(SafetySetupMessage.Parsers.class, G3ParsersProvider.class);
            injector.bindClass(BoundaryMessageParser.class, G3BoundaryMessageParser.class);
            injector.bindClass(ModeLimitsParser.class, G3ModeLimitsParser.class);
            injector.bindClass(WorkpieceParser.class, G3WorkpieceParser.class);
            injector.bindClass(SafetyIOConfiguration.class, G3SafetyIOConfiguration.class);
        }
    }

    private void doubles(double... values) throws IOException {
        for (double each : values) {
            out.writeDouble(each);
        }
    }

    /**
     * Writes two 255 bytes for each persisted input function and then for each persisted output
     * function that the version supports, so the byte count depends on the version.
     */
    private void io(ChecksumVersion version) throws IOException {
        for (SafetyIOInputFunction each : SafetyIOInputFunction.valuesToPersist()) {
            if (each.isSupported(version)) {
                out.write(new byte[] {(byte) 255, (byte) 255});
            }
        }
        for (SafetyIOOutputFunction each : SafetyIOOutputFunction.valuesToPersist()) {
            if (each.isSupported(version)) {
                out.write(new byte[] {(byte) 255, (byte) 255});
            }
        }
    }

    /**
     * Unit normal (0, 0, 1) with distance 0.5, which assertLimitsAndPlanes expects back as plane
     * 0's distance to origin.
     */
    private static final double[] PLANE_0 = {0, 0, 1, 0.5};

    /** The first plane (plane 0, or none), one other plane at index, the rest undefined. */
    private void planes(double[] first, int index, double[] plane) throws IOException {
        // Plane 0 gets first when it is non-null, the plane at index gets plane, and all other
        // planes get four zeros. An index of -1 matches no plane. In G5 each plane is followed by
        // one byte that is 1 only for plane 0 when first is given, and the G5 test expects plane 0
        // to come back elbow-restricted.
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            doubles(i == 0 && first != null ? first : i == index ? plane : new double[4]);
            if (g5) {
                out.writeByte(i == 0 && first != null ? 1 : 0);
            }
        }
    }

    /**
     * Writes one mode's block: the speed values (eight in G5, four in G3, starting with the tool
     * speed), the planes, the tool orientation, six joint speeds, then two rows of six further
     * values.
     */
    private void mode(boolean reduced) throws IOException {
        if (g5) {
            doubles(reduced ? 0.75 : 1.5, 150, 1.5, 150, 0.5, 0.4, 300, 25);
        } else {
            doubles(reduced ? 0.75 : 1.5, 150, 300, 25);
        }
        // The normal mode sets only plane 0, and the reduced mode sets plane 0 and plane 2.
        // Combined with plane 1 from the earlier trigger block, plane 0 reads back as BOTH, plane
        // 1 as TRIGGER, plane 2 as REDUCED and plane 3 as DISABLED.
        planes(PLANE_0, reduced ? 2 : -1, new double[] {0, 1, 0, 0.3});
        // The normal mode's orientation vector has z = -1, which the assertions read back as the
        // tool orientation limit in NORMAL mode.
        doubles(reduced ? new double[] {0, 0, 1, Math.PI} : new double[] {0, 0, -1, 0.5});
        // Only the first joint speed differs between the modes: 3.0 normal and 2.0 reduced. The
        // assertions check the normal 3.0.
        doubles(reduced ? 2.0 : 3.0, 3, 3, 3, 3, 3);
        doubles(-6, -6, -6, -6, -6, -6);
        doubles(6, 6, 6, 6, 6, 6);
    }

    private SafetySetup parse() throws IOException {
        SafetySetupMessage message = injector.get(SafetySetupMessage.class);
        int read = message.parseMessage(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The reported read count must equal the bytes written, so a layout that writes too few or
        // too many fields fails here even when the values parse.
        assertEquals(bytes.size(), read);
        return message.getResult();
    }

    private void assertLimitsAndPlanes(SafetySetup setup) {
        SafetyLimitsComponent limits = setup.getComponent(SafetyLimitsComponent.class);
        assertEquals(1.5, limits.getNormalLimits().getMaxToolSpeed(), 1e-9);
        assertEquals(0.75, limits.getReducedLimits().getMaxToolSpeed(), 1e-9);
        assertEquals(3.0, limits.getNormalLimits().getMaxJointSpeeds()[0], 1e-9);
        SafetyBoundaries boundaries = setup.getComponent(SafetyBoundaries.class);
        assertEquals(SafetyLimitMode.BOTH, boundaries.getBoundaryPlane(0).getSafetyMode());
        assertEquals(0.5, boundaries.getBoundaryPlane(0).getPlaneParameters().getDistanceToOrigin().getIn(Length.Unit.SI), 1e-9);
        assertEquals(SafetyLimitMode.TRIGGER, boundaries.getBoundaryPlane(1).getSafetyMode());
        assertEquals(SafetyLimitMode.REDUCED, boundaries.getBoundaryPlane(2).getSafetyMode());
        assertEquals(SafetyLimitMode.DISABLED, boundaries.getBoundaryPlane(3).getSafetyMode());
        assertEquals(SafetyLimitMode.NORMAL, boundaries.getToolOrientationLimit().getSafetyMode());
        assertEquals(-1, boundaries.getToolOrientationLimit().getTCPOrientationVector().z(), 1e-9);
    }

    @Test
    public void g5MessageGivesTheEncodedSetup() throws IOException {
        g5 = true;
        bindGeneration(ChecksumVersion.VERSION_5_5);
        out.writeBoolean(true);
        // The G5 layout has a short here that the G3 layout, which goes straight from the boolean
        // to the two bytes, lacks.
        out.writeShort(0);
        out.write(new byte[] {1, 0});
        io(ChecksumVersion.VERSION_5_5);
        // Plane 1 written here with no plane 0 forms the trigger block, which gives the TRIGGER
        // mode asserted for plane 1.
        planes(null, 1, new double[] {1, 0, 0, 0.2});
        out.writeShort(0);
        // The fourth double, 0.05, comes back as the radius of the single tool sphere.
        doubles(0, 0, 0.1, 0.05, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        for (int i = 0; i < 6; i++) {
            out.writeFloat(0);
        }
        out.write(new byte[] {1, 0, 0});
        mode(false);
        mode(true);

        SafetySetup setup = parse();
        assertLimitsAndPlanes(setup);
        assertEquals(true, setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(0)
                .getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted());
        WorkpieceConfiguration workpieces = setup.getComponent(WorkpieceConfiguration.class);
        assertEquals(1, workpieces.getNumberOfToolSpheres());
        assertEquals(0.05, workpieces.getToolSpheres().get(0).radius.getIn(Length.Unit.SI), 1e-9);
    }

    @Test
    public void g3MessageGivesTheEncodedSetup() throws IOException {
        // g5 is left false, so the G3 parsers and layout are used.
        bindGeneration(ChecksumVersion.VERSION_3_2);
        out.writeBoolean(true);
        out.write(new byte[] {1, 0});
        io(ChecksumVersion.VERSION_3_2);
        planes(null, 1, new double[] {1, 0, 0, 0.2});
        doubles(0, 0, 0.2, 0.04);
        mode(false);
        mode(true);

        SafetySetup setup = parse();
        assertLimitsAndPlanes(setup);
        // G3 has no tool sphere component: its sphere is read past.
        assertNull(setup.getComponent(WorkpieceConfiguration.class));
    }
}

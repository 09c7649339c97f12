/*
 * Builds a checksum string for a safety setup by writing selected setup components into one
 * fixed-size byte buffer and running the CRC routine from CRCUtils over it. Each contribution
 * states which component type it reads and how many bytes it writes. generateChecksum sizes the
 * buffer from the sum of those counts, fetches each contribution's component from the setup, and
 * lets the contributions append their bytes in list order, so that order fixes the result. The
 * signed CRC int is then shown as an unsigned decimal string. Subclasses reuse this pipeline by
 * passing their own version and contribution list to the package-private constructor.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.CRCUtils;
import com.ur.lang.EndianConverter;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.SafetyMode;

import gui.tools.URMath;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SafetyChecksumGenerator_1_0 implements SafetyChecksumGenerator {

    /**
     * Shared by every instance and subclass; generateChecksum passes it the filled buffer.
     */
    protected static final CRCUtils crc = new CRCUtils();

    private final ChecksumVersion version;
    private final Iterable<ChecksumGeneratorContribution> contributions;
    private final EndianConverter converter;
    protected final RobotChecksum robotChecksum;

    /**
     * Creates a checksum generator for {@link ChecksumVersion#VERSION_1_0} with a fixed set of contributions.
     */
    public SafetyChecksumGenerator_1_0(RobotChecksum robotChecksum) {
        // The order of this list is the order of bytes in the buffer: misc, IO and trigger planes,
        // then a normal block and a reduced block, each holding general limits, planes, tool
        // orientation and joint limits. Reordering the list changes every checksum.
        this( ChecksumVersion.VERSION_1_0, robotChecksum, new EndianConverter.LittleEndian(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution(),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.TRIGGER),
                // normal limits
                new GeneralLimitsContribution(SafetyMode.NORMAL),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL),
                new JointLimitsChecksumContribution(SafetyMode.NORMAL),
                // reduced limits
                new GeneralLimitsContribution(SafetyMode.REDUCED),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution(SafetyMode.REDUCED));

    }

    SafetyChecksumGenerator_1_0(ChecksumVersion version, RobotChecksum robotChecksum, EndianConverter converter, ChecksumGeneratorContribution... contributions) {
        this.version = version;
        this.robotChecksum = robotChecksum;
        this.converter = converter;
        // Arrays.asList wraps the varargs array and keeps the given order, which generateChecksum
        // follows.
        this.contributions = Arrays.asList(contributions);
    }

    @Override
    public ChecksumVersion checksumVersion() {
        return version;
    }

    @Override
    public String generateChecksum(SafetySetup safety) {
        try {
            // The size comes from getByteCount, so a contribution that writes more bytes than it
            // reports makes put throw BufferOverflowException, which the catch below rethrows
            // wrapped.
            ByteBuffer buffer = allocateByteBuffer();
            for (ChecksumGeneratorContribution each : contributions) {
                addBytes(each, buffer, safety);
            }
            return asUnsignedInteger(crc.crc32Fast(-1, buffer));
        } catch (Exception e) {
            // The message names the version stored in the setup's VersionComponent, which can
            // differ from this generator's own version.
            throw new RuntimeException("Failed to generate Checksum for "+safety.getComponent(VersionComponent.class).getChecksumVersion(), e);
        }
    }

    private <T extends SafetySetupComponent> void addBytes(ChecksumGeneratorContribution<T> contribution, ByteBuffer buffer, SafetySetup safety) {
        // The component is looked up by the contribution's declared type, so the two generic types
        // line up. Several contributions can receive the same component, as the general limits and
        // joint limits contributions do.
        contribution.addBytes(converter, buffer, safety.getComponent(contribution.getComponentType()));
    }

    private ByteBuffer allocateByteBuffer() {
        int bufferSize = getBufferSize();
        return ByteBuffer.allocate(bufferSize);
    }

    public int getBufferSize() {
        // Sums the declared size of each contribution. For example, each joint limits contribution
        // adds 120 and each general limits contribution adds 16.
        int bufferSize = 0;

        for (ChecksumGeneratorContribution each : contributions) {
            bufferSize += each.getByteCount();
        }
        return bufferSize;
    }

    public String asUnsignedInteger(int crc32Fast) {
        // Puts the int into the low four bytes of a zero-filled 8-byte big-endian buffer and reads
        // all eight bytes back as a long, so the sign bit becomes an ordinary bit. For example, -1
        // gives 4294967295 and 5 stays 5.
        return ByteBuffer.allocate(8).putInt(4,crc32Fast).getLong(0) + "";
    }


    /**
     * Base class for contributions whose component type and size are fixed at construction;
     * subclasses only supply addBytes.
     */
    public static abstract class DefaultChecksumGeneratorContribution<T extends SafetySetupComponent> implements ChecksumGeneratorContribution<T> {

        private final Class<T> componentType;
        private final int byteCount;

        public DefaultChecksumGeneratorContribution(Class<T> componentType, int byteCount) {
            this.componentType = componentType;
            this.byteCount = byteCount;
        }

        @Override
        public Class<T> getComponentType() {
            return componentType;
        }

        @Override
        public int getByteCount() {
            return byteCount;
        }
    }

    /**
     * Each addBytes is expected to write exactly as many bytes as getByteCount reports, because
     * the buffer is sized from those counts and each contribution's bytes start right after the
     * previous one's.
     */
    public interface ChecksumGeneratorContribution<T extends SafetySetupComponent> {
        Class<T> getComponentType();

        int getByteCount();

        void addBytes(EndianConverter converter, ByteBuffer buffer, T component);
    }

    static class MiscSetupChecksumContribution implements ChecksumGeneratorContribution<SafetyMiscConfiguration> {

        @Override
        public Class<SafetyMiscConfiguration> getComponentType() {
            return SafetyMiscConfiguration.class;
        }

        @Override
        public int getByteCount() {
            return 2;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyMiscConfiguration misc) {
            // Each id is cast to a single byte, which gives the two declared bytes.
            buffer.put((byte) misc.getTeachPendant().getId());
            buffer.put((byte) misc.getImmiType().getId());
        }

    }

    static class IOChecksumContribution implements ChecksumGeneratorContribution<SafetyIOConfiguration> {

        @Override
        public Class<SafetyIOConfiguration> getComponentType() {
            return SafetyIOConfiguration.class;
        }

        @Override
        public int getByteCount() {
            return 16;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyIOConfiguration io) {
            // Eight pairs, each written A then B as one byte, make up the sixteen declared bytes.
            buffer.put((byte) io.getEmergencyStopInputs().getA());
            buffer.put((byte) io.getEmergencyStopInputs().getB());

            buffer.put((byte) io.getReducedModeInputs().getA());
            buffer.put((byte) io.getReducedModeInputs().getB());

            buffer.put((byte) io.getSafeguardStopResetInputs().getA());
            buffer.put((byte) io.getSafeguardStopResetInputs().getB());

            buffer.put((byte) io.getSystemEmergencyStopOutputs().getA());
            buffer.put((byte) io.getSystemEmergencyStopOutputs().getB());

            buffer.put((byte) io.getRobotMovingOutputs().getA());
            buffer.put((byte) io.getRobotMovingOutputs().getB());

            buffer.put((byte) io.getRobotNotStoppingOutputs().getA());
            buffer.put((byte) io.getRobotNotStoppingOutputs().getB());

            buffer.put((byte) io.getReducedModeOutputs().getA());
            buffer.put((byte) io.getReducedModeOutputs().getB());

            buffer.put((byte) io.getNotReducedModeOutputs().getA());
            buffer.put((byte) io.getNotReducedModeOutputs().getB());
        }
    }

    static class GeneralLimitsContribution implements ChecksumGeneratorContribution<SafetyLimitsComponent> {

        private final SafetyMode mode;

        GeneralLimitsContribution(SafetyMode mode) {
            this.mode = mode;
        }

        @Override
        public Class<SafetyLimitsComponent> getComponentType() {
            return SafetyLimitsComponent.class;
        }

        @Override
        public int getByteCount() {
            return 16;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {

            // Any mode other than NORMAL selects the reduced limits.
            SafetyLimits limits = mode == SafetyMode.NORMAL ?
                    component.getNormalLimits() :
                    component.getReducedLimits();

            // Four values narrowed from double to float, at four bytes each, match the declared 16
            // bytes.
            converter.convert(buffer, (float) limits.getMaxToolSpeed());
            converter.convert(buffer, (float) limits.getMaxToolForce());
            converter.convert(buffer, (float) limits.getMaxPower());
            converter.convert(buffer, (float) limits.getMaxMomentum());
        }
    }

    static class JointLimitsChecksumContribution implements ChecksumGeneratorContribution<SafetyLimitsComponent> {

        protected static final int NUMBER_OF_JOINTS = 6;
        /**
         * Thirty four-byte values: six speeds, and for both minimum and maximum positions six
         * revolution ints plus six angle floats (6 + 2 × 12 = 30, giving 120 bytes).
         */
        protected static final int NUMBER_OF_BYTES_FOR_A_JOINT = 30 * (Float.SIZE / 8);

        private final SafetyMode mode;

        JointLimitsChecksumContribution(SafetyMode mode) {
            this.mode = mode;
        }

        @Override
        public Class<SafetyLimitsComponent> getComponentType() {
            return SafetyLimitsComponent.class;
        }

        @Override
        public int getByteCount() {
            return NUMBER_OF_BYTES_FOR_A_JOINT;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {
            SafetyLimits limits = mode == SafetyMode.NORMAL ?
                    component.getNormalLimits() :
                    component.getReducedLimits();

            // Indexes 0 through 5 require getMaxJointSpeeds to hold at least six entries. A
            // shorter array throws, and generateChecksum wraps that exception.
            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                converter.convert(buffer, (float) limits.getMaxJointSpeeds()[i]);
            }

            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                // Each position is split into a revolution count and an in-revolution angle using
                // the legacy conversions. The minimum block writes all six counts and then all six
                // angles, and the maximum block repeats that layout.
                Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
                buffer.putInt(converter.convert(URMath.revolutionsFromRadiansLegacy3_0(jointRevolution.getTotalAngle())));
            }
            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
                converter.convert(buffer, (float) URMath.normalizeInRadiansLegacy3_0(jointRevolution.getTotalAngle()));
            }

            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
                buffer.putInt(converter.convert(URMath.revolutionsFromRadiansLegacy3_0(jointRevolution.getTotalAngle())));
            }
            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
                converter.convert(buffer, (float) URMath.normalizeInRadiansLegacy3_0(jointRevolution.getTotalAngle()));
            }
        }
    }

    @Override
    public String getDefaultPreset(){
        // Delegates to the 1.0 presets of the robot checksum source; subclasses that don't
        // override these getters inherit them.
        return robotChecksum.getDefaultPreset_1_0();
    }

    @Override
    public String getFullSpeedPreset() {
        return robotChecksum.getFullSpeedPreset_1_0();
    }

    @Override
    public String getLowSpeedPreset() {
        return robotChecksum.getLowSpeedPreset_1_0();
    }

    @Override
    public String getVerySafePreset() {
        return robotChecksum.getVerySafePreset_1_0();
    }

}

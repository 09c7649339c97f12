/*
 * Decodes SAFETY_DATA robot-state packages and publishes their fields. consume reads, in fixed
 * order, a CRC, the operational mode id, the three-position device flag, three elbow coordinates
 * and the elbow radius. Only after all of them are read does it emit the CRC and device state to
 * their sources and push the mode and an elbow position object to the broadcasters. It returns the
 * byte count it read.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Broadcaster;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.safety.monitor.model.CRCCheckModelSource;
import com.ur.safety.monitor.model.ThreePositionDevice;
import com.ur.safety.monitor.model.ThreePositionDeviceSource;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.inject.Inject;

public class SafetyStateMessageConsumer implements RobotStatePackageConsumer {

	private final CRCCheckModelSource crcModelSource;
	private final ThreePositionDeviceSource threePositionDeviceSource;
	private final Broadcaster<ElbowPosition> elbowPositionObserver;
	private final Broadcaster safetyOperationModeObserver;

	@Inject
	private SafetyStateMessageConsumer(CRCCheckModelSource crcModelSource,
			ThreePositionDeviceSource threePositionDeviceSource,
			@ElbowPosition.Qualifier Broadcaster elbowPositionObserver,
			@SafetyOperationalMode.Qualifier Broadcaster safetyOperationModeObserver) {
		this.crcModelSource = crcModelSource;
		this.threePositionDeviceSource = threePositionDeviceSource;
		this.elbowPositionObserver = elbowPositionObserver;
		this.safetyOperationModeObserver = safetyOperationModeObserver;
		// Publishes AUTOMATIC at construction, so the mode broadcaster has a value before the
		// first package arrives.
		this.safetyOperationModeObserver.next(SafetyOperationalMode.AUTOMATIC);
	}

	@Override
	public RobotStatePackageType getPackageType() {
		return RobotStatePackageType.SAFETY_DATA;
	}

	@Override
	public void initialize(RobotState robotStateToEditHere) { }

	@Override
	public int consume(DataInput stream, int messageLength) throws IOException {
		int messageOffset = 0;
		// readInt is signed. Writing it at offset 4 of a zeroed, big-endian 8-byte buffer and
		// reading the whole long gives its unsigned value, so int -1 becomes 4294967295 instead of
		// -1.
		long crc = ByteBuffer.allocate(8).putInt(4, stream.readInt()).getLong(0);
		// The CRC is carried as its decimal text.
		CRCCheck crcCheck = new CRCCheck(crc + "");
		messageOffset += 4;

		SafetyOperationalMode operationalModeInput = SafetyOperationalMode.byId(stream.readUnsignedByte());
		// Any nonzero byte counts as true.
		ThreePositionDevice threePositionDevice = new ThreePositionDevice(stream.readUnsignedByte() > 0);
		messageOffset += 1 + 1;

		// Three big-endian doubles are read in array index order 0, 1, 2.
		Vector3 elbowPosition = Vector3.fromDoubleArray(getElbowArray(stream));

		Length elbowRadius = Length.from(stream.readDouble(), Length.Unit.SI);
		// The 24 bytes of coordinates plus 8 for the radius make 32. With the 4 CRC bytes and 2
		// single bytes, the total is 38.
		messageOffset += 3 * 8 + 8;

		// Nothing is emitted until every field has been read, so an IOException partway through a
		// package publishes none of its values.
		crcModelSource.emit(crcCheck);
		threePositionDeviceSource.emit(threePositionDevice);
		safetyOperationModeObserver.next(operationalModeInput);
		elbowPositionObserver.next(new RealElbowPosition(elbowPosition, elbowRadius));

		// Always 38, the count of bytes read above, whatever messageLength says.
		return messageOffset;
	}

	private double[] getElbowArray(DataInput stream) throws IOException {
		double[] elbowPositionArray = new double[3];
		for (int i = 0; i < elbowPositionArray.length; i++) {
			elbowPositionArray[i] = stream.readDouble();
		}
		return elbowPositionArray;
	}

	/**
	 * Immutable pair of position and radius handed to elbow position subscribers.
	 */
	private static class RealElbowPosition implements ElbowPosition {
		private final Vector3 elbowPosition;
		private final Length elbowRadius;

		public RealElbowPosition(Vector3 elbowPosition, Length elbowRadius) {
			this.elbowPosition = elbowPosition;
			this.elbowRadius = elbowRadius;
		}

		@Override
		public Vector3 getPosition() {
			return elbowPosition;
		}

		@Override
		public Length getRadius() {
			return elbowRadius;
		}
	}
}

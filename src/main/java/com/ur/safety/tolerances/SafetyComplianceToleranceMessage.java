/*
 * Decodes a controller safety compliance tolerance message from a DataInput into a
 * SafetyComplianceTolerances, and returns how many bytes it read. Fields are read in a fixed
 * order: four scalar tolerances, then six joint speeds, then six joint positions and six
 * revolution counts, then three tool tolerances.
 */
package com.ur.safety.tolerances;

import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;

import java.io.DataInput;
import java.io.IOException;

public class SafetyComplianceToleranceMessage {

  private static void convertJointPositionDataFromController(double[] jointPositionsGui, double[] jointPositionsController, int[] jointRevolutionsController) {
    for (int i = 0; i < jointPositionsController.length; i++) {
      // A joint's GUI position is its revolution count times 2π plus the controller position. For
      // example, 1 revolution and 0.5 rad gives about 6.2832 + 0.5 = 6.7832 rad.
      jointPositionsGui[i] = jointRevolutionsController[i] * 2 * Math.PI + jointPositionsController[i];
    }
  }

  public static int parseMessage(SafetyComplianceTolerances st, DataInput ds) throws IOException {
    int messageOffset = 0;

    st.setSpeedTolerance(ds.readDouble());
    st.setForceTolerance(ds.readDouble());
    st.setPowerTolerance(ds.readDouble());
    st.setMomentumTolerance(ds.readDouble());
    // Double.SIZE / 8 is 8 bytes, so the four doubles add 32.
    messageOffset += Double.SIZE / 8 * 4;

    double[] jointSpeed = new double[6];
    parseDoubleArray(ds, jointSpeed);
    st.setJointSpeedTolerance(jointSpeed);
    messageOffset += Double.SIZE / 8 * 6;

    double[] jointPositionsController = new double[6];
    int[] jointRevolutionsController = new int[6];
    double[] jointPosition;
    parseDoubleArray(ds, jointPositionsController);
    parseIntArray(ds, jointRevolutionsController);
    // Cloning keeps the conversion from writing into the shared default position array.
    jointPosition = JointConfigurationSettings.JOINT_POSITION_DEFAULT.clone();
    convertJointPositionDataFromController(jointPosition, jointPositionsController, jointRevolutionsController);
    st.setJointPositionTolerance(jointPosition);
    // Six doubles and six ints add 6 × 8 + 6 × 4 = 72 bytes.
    messageOffset += Double.SIZE / 8 * 6 + Integer.SIZE / 8 * 6;

    st.setToolOrientationTolerance(ds.readDouble());
    st.setToolPositionTolerance(ds.readDouble());
    st.setTriggerToolPositionTolerance(ds.readDouble());
    messageOffset += Double.SIZE / 8 * 3;

    // The total is 32 + 48 + 72 + 24 = 176 bytes. It is summed from constants, so it equals the
    // bytes read only because every read has a fixed width.
    return messageOffset;
  }

  private static void parseIntArray(DataInput ds, int[] intArrayJoint) throws IOException {
    // Reads exactly six big-endian ints, as DataInput defines readInt, whatever the array length.
    for (int i = 0; i < 6; i++) {
      intArrayJoint[i] = ds.readInt();
    }
  }

  private static void parseDoubleArray(DataInput ds, double[] doubleArrayJoint) throws IOException {
    for (int i = 0; i < 6; i++) {
      doubleArrayJoint[i] = ds.readDouble();
    }
  }

}

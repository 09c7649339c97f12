package gui.tools;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * Stand-in for the host program's math helpers: hash precision, revolution splitting, joint
 * vectors as floats, and rotation-vector geometry.
 */
public final class URMath {

    /** Decimals doubles are rounded to before hashing. */
    public static final int HASH_CODE_PRECISION = 5;

    private static final double TURN = 2 * Math.PI;

    private URMath() {
    }

    /** Whole turns in the angle, counted towards zero (the older split). */
    public static int revolutionsFromRadiansLegacy3_0(double radians) {
        return (int) (radians / TURN);
    }

    /** What is left of the angle after revolutionsFromRadiansLegacy3_0 turns. */
    public static double normalizeInRadiansLegacy3_0(double radians) {
        return radians - revolutionsFromRadiansLegacy3_0(radians) * TURN;
    }

    public static float[] unwrapJointPositionVector(JointPositionVector jpv) {
        float[] result = new float[6];
        for (int i = 0; i < result.length; i++) {
            result[i] = (float) jpv.getJoint(i);
        }
        return result;
    }

    public static boolean arrayEpsilonEquals(float[] a, float[] b, float epsilon) {
        if (a == null || b == null || a.length != b.length) {
            return a == b;
        }
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > epsilon) {
                return false;
            }
        }
        return true;
    }

    /** The vector turned by the rotation vector (axis times angle). */
    public static Vector3 rotate(Vector3 vector, Vector3 rotation) {
        Transform3D transform = new Transform3D();
        transform.setRotation(axisAngle(rotation));
        Vector3d result = vector.toVector3d();
        transform.transform(result);
        return new Vector3(result.x, result.y, result.z);
    }

    /** The rigid transform of the pose: its rotation, then its translation. */
    public static Transform3D getTransform(Pose6d pose) {
        Transform3D transform = new Transform3D();
        transform.setRotation(axisAngle(pose.getRotation()));
        transform.setTranslation(pose.getPosition().toVector3d());
        return transform;
    }

    private static AxisAngle4d axisAngle(Vector3 rotation) {
        double angle = rotation.length();
        if (angle == 0) {
            return new AxisAngle4d(0, 0, 1, 0);
        }
        return new AxisAngle4d(rotation.x() / angle, rotation.y() / angle, rotation.z() / angle, angle);
    }
}

// Stand-in for the host program's Pose6dTransformUtils: pose arithmetic through Java 3D transforms.
package com.ur.polyscope.viewfacade.visualizer;

import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;

import gui.tools.URMath;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

public class Pose6dTransformUtils {

    public static Transform3D getTransform3D(Pose6d pose) {
        return URMath.getTransform(pose);
    }

    /**
     * The pose reached when the offset of a pose is swapped: pose * offset^-1 * newOffset. An
     * empty newOffset turns a TCP pose into its flange pose.
     */
    public static Pose6d getPoseWithModifiedOffset(Pose6d pose, Pose6d offset, Pose6d newOffset) {
        Transform3D result = getTransform3D(pose);
        Transform3D inverseOffset = getTransform3D(offset);
        inverseOffset.invert();
        result.mul(inverseOffset);
        result.mul(getTransform3D(newOffset));

        Matrix3d rotation = new Matrix3d();
        Vector3d translation = new Vector3d();
        result.get(rotation, translation);
        // Rotation vector through the unit quaternion (w, v): angle 2*atan2(|v|, w) about v.
        Quat4d quaternion = new Quat4d();
        quaternion.set(rotation);
        double sine = Math.sqrt(quaternion.x * quaternion.x + quaternion.y * quaternion.y + quaternion.z * quaternion.z);
        double scale = sine < 1e-12 ? 2.0 : 2 * Math.atan2(sine, quaternion.w) / sine;
        return new Pose6d(new Vector3(translation.x, translation.y, translation.z),
                new Vector3(quaternion.x * scale, quaternion.y * scale, quaternion.z * scale));
    }
}

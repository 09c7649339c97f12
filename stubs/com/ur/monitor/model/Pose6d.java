// Stand-in for the host program's Pose6d (a position and rotation); members are filled in with the
// value types.
package com.ur.monitor.model;

public class Pose6d {
}

// Stand-in for the host program's JointPositionVector (one angle per joint); members are filled in
// with the value types.
package com.ur.monitor.model;

public class JointPositionVector {
}

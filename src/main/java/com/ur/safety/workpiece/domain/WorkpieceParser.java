package com.ur.safety.workpiece.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the tool spheres of a safety setup message into a WorkpieceConfiguration. A sphere is its
 * centre x, y, z and radius, four doubles in metres. The section differs by generation.
 */
public abstract class WorkpieceParser extends SafetySetupMessage.ActiveParserTemplate<WorkpieceConfiguration> {

    /**
     * Set by newResult, so getResult returns null until a parse has started.
     */
    private WorkpieceConfiguration result;

    protected WorkpieceConfiguration newResult() {
        result = new WorkpieceConfiguration();
        return result;
    }

    protected static Sphere readSphere(DataInput input) throws IOException {
        // Java evaluates arguments left to right, so the three reads take x, y and z in stream
        // order. The fourth double is the radius.
        Vector3 center = new Vector3(input.readDouble(), input.readDouble(), input.readDouble());
        return new Sphere(center, Length.from(input.readDouble(), Length.Unit.SI));
    }

    @Override
    public Class<WorkpieceConfiguration> getType() {
        return WorkpieceConfiguration.class;
    }

    @Override
    public WorkpieceConfiguration getResult() {
        return result;
    }
}

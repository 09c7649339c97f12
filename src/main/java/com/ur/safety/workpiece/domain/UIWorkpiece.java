/*
 * Wraps a workpiece for editing in the UI, recording whether its sphere follows a TCP, sits at the
 * origin, or has a custom centre. The static transform methods build instances from core
 * workpieces by looking up each id in the TCP settings. The setters then keep the definition
 * consistent with the sphere: choosing a TCP or typing a centre switches the definition and clears
 * or sets the TCP.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.EqualsUtil;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.Workpiece;

import java.util.ArrayList;
import java.util.List;

public class UIWorkpiece {
    /**
     * A shared, mutable instance; calling its setters changes it for every holder.
     */
    public static final UIWorkpiece NULL_WORKPIECE = new UIWorkpiece("", SelectTCP.Definition.ORIGIN, null, Sphere.ORIGIN);

    private SelectTCP.Definition definition;
    private String name;
    private TCP tcp;
    private Sphere sphere;

    private UIWorkpiece(String name, SelectTCP.Definition definition, TCP tcp, Sphere sphere) {
        this.name = name;
        this.definition = definition;
        this.tcp = tcp;
        this.sphere = sphere;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return true;
    }

    public void setDefault() {
        definition = SelectTCP.Definition.ORIGIN;
        this.tcp = null;
        this.sphere = Sphere.ORIGIN;
    }

    public SelectTCP.Definition getDefinition() {
        return definition;
    }

    public TCP getTcp() {
        return tcp;
    }

    public void setTCP(TCP tcp) {
        this.definition = SelectTCP.Definition.FROM_TCP;
        this.tcp = tcp;
        // Takes the centre from the TCP offset's position and keeps the current radius.
        sphere = new Sphere(tcp.getOffset().getPosition(), sphere.radius);
    }

    public Sphere getSphere() {
        return sphere;
    }

    public void setSphereCenter(double x, double y, double z) {
        sphere = new Sphere(new Vector3(x, y, z), sphere.radius);
        // A typed centre of exactly zero is classed as ORIGIN and any other centre as CUSTOM.
        // Either way the TCP link is dropped.
        if (EqualsUtil.equals(sphere.center, Vector3.ZERO)) {
            definition = SelectTCP.Definition.ORIGIN;
        } else {
            definition = SelectTCP.Definition.CUSTOM;
        }
        tcp = null;
    }

    public void setSphereRadius(Length radius) {
        sphere = new Sphere(sphere.center, radius);
    }

    public static List<UIWorkpiece> transform(List<Workpiece> workpieces, TCPSettings settings, String nullName) {
        List<UIWorkpiece> result = new ArrayList<>();
        for (Workpiece each : workpieces) {
            result.add(transform(each, settings, nullName));
        }
        return result;
    }

    public static UIWorkpiece transform(Workpiece each, TCPSettings settings, String nullName) {
        // A matching TCP takes precedence, so a TCP-backed workpiece is FROM_TCP even if its
        // centre is zero. The sphere is the stored one, not recomputed from the TCP.
        TCP tcp = settings.getTCPByUUID(each.id);
        if (tcp != null) {
            return new UIWorkpiece(nullToEmpty(each.name, nullName), SelectTCP.Definition.FROM_TCP, tcp, each.sphere);
        } else if (EqualsUtil.equals(each.sphere.center, Vector3.ZERO)) {
            return new UIWorkpiece(nullToEmpty(each.name, nullName), SelectTCP.Definition.ORIGIN, null, each.sphere);
        } else {
            return new UIWorkpiece(nullToEmpty(each.name, nullName), SelectTCP.Definition.CUSTOM, null, each.sphere);
        }
    }

    private static String nullToEmpty(String name, String nullName) {
        // Despite the method's name, a null name becomes the caller's nullName, and an empty
        // string is kept as it is.
        return name == null ? nullName : name;
    }
}

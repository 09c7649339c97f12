/*
 * Keeps the tool spheres of the safety setup's workpiece configuration as an editable list of UI
 * workpieces, one of which is selected. load rebuilds that list from the configuration, leaving
 * out disabled entries, and pairs each UI object with its stored id in an identity map. Every
 * accepted edit changes the selected UI workpiece, then store rewrites the whole configuration
 * list and updateView pushes the list and the selection's properties to the view. activate uses
 * the view without a null check, so setView must run first; safety lock events only switch what
 * the view lets the user edit.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.UIWorkpiece;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Presenter of the tool position screen: up to three tool spheres, each placed at a TCP, at the
 * flange or at typed coordinates. Every edit is written back into the setup's workpiece
 * configuration at once.
 */
@Singleton
public class WorkpiecePresenter implements ReloadOnSafetyLoaded, SelectTCPPresenter,
        SetCoordinatesPresenter<PositionCoordinates>, SafetyLock.SafetyLockListener {

    /**
     * Once this many spheres are shown, canAddMore reports false and addWorkpiece returns without
     * change.
     */
    static final int MAXIMUM_WORKPIECES = 3;

    private final SafetySettingsLookupService safetyLookup;
    private final InstallationComponentLookup installationLookup;
    private final SafetyLock safetyLock;
    private final SafetyTextResource text;
    /**
     * convertTo turns a screen-unit value into metres and convertFrom turns metres into the screen
     * unit; the configuration and the range limits are both in metres.
     */
    private final UnitsConverter lengthUnit = Units.getMetersConverter();

    private List<UIWorkpiece> workpieces = new ArrayList<>();
    /** The id each shown workpiece is stored under. */
    private final Map<UIWorkpiece, UUID> ids = new IdentityHashMap<>();
    /**
     * Null only while no workpiece is shown; the edit methods then return without change.
     */
    private UIWorkpiece selected;
    private WorkpieceView view;

    @Inject
    public WorkpiecePresenter(SafetySettingsLookupService safetyLookup, InstallationComponentLookup installationLookup,
                              SafetyLock safetyLock, SafetyTextResource text) {
        this.safetyLookup = safetyLookup;
        this.installationLookup = installationLookup;
        this.safetyLock = safetyLock;
        this.text = text;
    }

    public void setView(WorkpieceView view) {
        this.view = view;
        safetyLock.addSafetyLockListener(this);
    }

    /**
     * Loading comes first so the view gets the current configuration; the TCP list is set before
     * updateView, which then selects the selected sphere's TCP or definition.
     */
    public void activate() {
        load();
        view.setTCPList(tcpSettings().getAllTCPs());
        updateView();
    }

    public void deactivate() {
        // Nothing to do here.
    }

    @Override
    public void reset() {
        // Runs when a safety setup is loaded; before setView there is nothing to refresh, and
        // activate would reach a null view.
        if (view != null) {
            activate();
        }
    }

    /**
     * The workpieces in use, with the selection kept on the same position when there still is
     * one.
     */
    private void load() {
        // The selection is remembered by position, not by object, because load creates new UI
        // objects; indexOf gives -1 for an object no longer in the list, and max turns that into
        // 0.
        int position = selected == null ? 0 : Math.max(0, workpieces.indexOf(selected));
        List<Workpiece> used = new ArrayList<>();
        for (Workpiece each : configuration().getWorkpieces()) {
            // Disabled slots are the shared DISABLED_WORKPIECE instance, compared by reference,
            // and are neither shown nor counted.
            if (each != WorkpieceConfiguration.DISABLED_WORKPIECE) {
                used.add(each);
            }
        }
        workpieces = UIWorkpiece.transform(used, tcpSettings(), text.defaultWorkpiece());
        ids.clear();
        // Relies on transform returning one UI workpiece per used workpiece in the same order, so
        // index i pairs a UI object with its stored id.
        for (int i = 0; i < used.size(); i++) {
            ids.put(workpieces.get(i), used.get(i).id);
        }
        // The old position is clamped to the new list: with the third of three selected and a
        // reload giving two, min(2, 1) selects the second; an empty list leaves no selection.
        selected = workpieces.isEmpty() ? null : workpieces.get(Math.min(position, workpieces.size() - 1));
    }

    public int workpieceCount() {
        return workpieces.size();
    }

    public boolean canAddMore() {
        return workpieces.size() < MAXIMUM_WORKPIECES;
    }

    public boolean canDelete() {
        return !workpieces.isEmpty();
    }

    public void addWorkpiece() {
        if (!canAddMore()) {
            return;
        }
        // The name counts from the current size, so with two spheres shown the new one is the tool
        // text followed by " 3"; it starts as the origin sphere with a fresh random id.
        Workpiece added = new Workpiece(text.tool() + " " + (workpieces.size() + 1), UUID.randomUUID(), Sphere.ORIGIN);
        selected = UIWorkpiece.transform(added, tcpSettings(), text.defaultWorkpiece());
        ids.put(selected, added.id);
        workpieces.add(selected);
        store();
        updateView();
    }

    /**
     * Deleting the last workpiece does not empty the list: it goes back to the tool flange, and
     * the user is told so.
     */
    public void deleteWorkpiece() {
        if (selected == null) {
            return;
        }
        // The only sphere is kept and reset to the default sphere and name instead of being
        // removed, so this method never empties the configuration; the view is told afterwards.
        if (workpieces.size() == 1) {
            selected.setDefault();
            selected.setName(text.defaultWorkpiece());
            store();
            updateView();
            view.notifyDeletionOfLastWorkpiece();
            return;
        }
        int position = workpieces.indexOf(selected);
        workpieces.remove(selected);
        // The selection moves to the previous entry: removing index 2 of 3 selects index 1, and
        // removing index 0 selects the new first entry through max(0, -1).
        selected = workpieces.get(Math.max(0, position - 1));
        store();
        updateView();
    }

    public void selectWorkpiece(UIWorkpiece workpiece) {
        selected = workpiece;
        updateView();
    }

    public void setName(String name) {
        if (selected != null) {
            selected.setName(name);
            store();
            view.setWorkpieceName(name);
        }
    }

    /**
     * A radius or centre beyond the range the input binder shows is not kept.
     */
    public void setRadius(Length radius) {
        // Checked in metres with the tolerance of within, so 0.3 passes; a null radius or one
        // above 0.3 m is dropped with no store and no refresh.
        if (selected != null && radius != null && within(radius.getIn(Length.Unit.SI), 0, WorkpieceInputBinderImpl.RADIUS_MAXIMUM)) {
            selected.setSphereRadius(radius);
            store();
            updateView();
        }
    }

    @Override
    public void setCoordinates(CoordinateValues<PositionCoordinates> value) {
        // The typed values are in the screen unit; after conversion to metres each axis is checked
        // against the 1 m bound, and one axis out of range drops the whole edit.
        double x = lengthUnit.convertTo(value.getValue(PositionCoordinates.X));
        double y = lengthUnit.convertTo(value.getValue(PositionCoordinates.Y));
        double z = lengthUnit.convertTo(value.getValue(PositionCoordinates.Z));
        double maximum = WorkpieceInputBinderImpl.CENTER_MAXIMUM;
        if (selected == null || !within(x, -maximum, maximum) || !within(y, -maximum, maximum) || !within(z, -maximum, maximum)) {
            return;
        }
        selected.setSphereCenter(x, y, z);
        store();
        updateView();
    }

    @Override
    public void selectTCP(TCP tcp) {
        if (selected != null && tcp != null) {
            selected.setTCP(tcp);
            store();
            updateView();
        }
    }

    @Override
    public void selectDefaultTCP() {
        if (selected != null) {
            // Placing the sphere at the default TCP puts its centre at the flange origin.
            selected.setSphereCenter(0, 0, 0);
            store();
            updateView();
        }
    }

    /**
     * Takes the linked TCP's current position again.
     */
    @Override
    public void synchronizeTCP() {
        if (selected != null && selected.getTcp() != null) {
            // The TCP is looked up by id in the current settings to get its latest offset; when it
            // no longer exists, the linked copy is applied again.
            TCP current = tcpSettings().getTCPByUUID(selected.getTcp().getId());
            selectTCP(current != null ? current : selected.getTcp());
        }
    }

    @Override
    public void doUnlock() {
        updateEnablement();
    }

    @Override
    public void doLock() {
        updateEnablement();
    }

    /**
     * A sphere linked to a TCP is stored under the TCP's id, so the link survives a reload; any
     * other sphere keeps its own id, or gets a new one when its id was a TCP's.
     */
    private void store() {
        List<Workpiece> result = new ArrayList<>();
        for (UIWorkpiece each : workpieces) {
            UUID id = each.getTcp() != null ? each.getTcp().getId() : ids.get(each);
            // A sphere with no TCP must not keep an id that belongs to a TCP: a sphere linked to a
            // TCP with id A and then unlinked still has A in ids, so while A is a TCP it gets a
            // fresh random id here.
            if (each.getTcp() == null && (id == null || tcpSettings().getTCPByUUID(id) != null)) {
                id = UUID.randomUUID();
            }
            // Recording the chosen id lets the next store reuse it instead of drawing a new one.
            ids.put(each, id);
            result.add(new Workpiece(each.getName(), id, each.getSphere()));
        }
        configuration().setWorkpieces(result);
    }

    private void updateView() {
        if (view == null) {
            return;
        }
        view.setWorkpieces(workpieces);
        if (selected != null) {
            view.selectWorkpiece(selected);
            // The sphere index is the selection's position in the same list the view has just
            // received.
            view.highlightSphere(workpieces.indexOf(selected));
            view.setWorkpieceName(selected.getName());
            view.setWorkpieceRadius(selected.getSphere().radius);
            final Vector3 center = selected.getSphere().center;
            // The centre is held in metres; each read converts it to the screen unit, and any key
            // other than X or Y yields Z.
            view.setWorkpieceCenter(new CoordinateValues<PositionCoordinates>() {
                @Override
                public double getValue(PositionCoordinates key) {
                    switch (key) {
                        case X:
                            return lengthUnit.convertFrom(center.x());
                        case Y:
                            return lengthUnit.convertFrom(center.y());
                        default:
                            return lengthUnit.convertFrom(center.z());
                    }
                }
            });
            if (selected.getTcp() != null) {
                view.selectTCP(selected.getTcp());
            } else {
                view.selectTCP(selected.getDefinition());
            }
            TCP linked = selected.getTcp();
            // Synchronizing is offered only while the linked TCP still exists and its current
            // offset position differs from the sphere's centre, that is after the TCP has moved.
            TCP current = linked == null ? null : tcpSettings().getTCPByUUID(linked.getId());
            view.setSynchronizationPossible(current != null
                    && !current.getOffset().getPosition().equals(selected.getSphere().center));
        }
        updateEnablement();
    }

    private void updateEnablement() {
        if (view == null) {
            return;
        }
        // While the safety lock is on, both the list and the properties are disabled; the
        // properties also need a selected sphere.
        boolean unlocked = !safetyLock.isLocked();
        view.enableWorkpieces(unlocked);
        view.enableProperties(unlocked && selected != null);
    }

    private static boolean within(double value, double minimum, double maximum) {
        // Both bounds are widened by 1e-9 so values off by rounding after unit conversion still
        // pass.
        return value >= minimum - 1e-9 && value <= maximum + 1e-9;
    }

    private WorkpieceConfiguration configuration() {
        // Fetched on every call, so edits go to the configuration of whichever setup the lookup
        // currently holds.
        return safetyLookup.getSafetyComponent(WorkpieceConfiguration.class);
    }

    private TCPSettings tcpSettings() {
        return installationLookup.getComponent(TCPSettings.class);
    }
}

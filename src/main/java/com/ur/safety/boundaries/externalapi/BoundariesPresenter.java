/*
 * Keeps a list of UIBoundary entries, each pointing at one slot of the SafetyBoundaries from the
 * lookup service, plus the selected entry. Each user action edits that slot's BoundaryPlane
 * directly and then calls updateView, which refreshes the properties, elbow sphere, 3D view and
 * enablement. setView must come before activate, addSafetyPlane or removeSafetyPlane, which use
 * the view without a null check. updateView and reset check for a missing view. Lock changes
 * arrive through the SafetyLock listener and redo only the enablement.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.lang.PrimitiveUtils;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.SpatialFeatureUniqueByName;
import com.ur.safety.util.externalapi.DefinedPointsAndPlanes;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Conjunction;
import com.ur.util.Predicate;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Presenter of the G5 planes screen. The setup has eight plane slots; the list shows the slots in
 * use (those copied from a feature, and those added on this screen), and every edit goes straight
 * into the selected slot's plane.
 */
@Singleton
public class BoundariesPresenter implements ReloadOnSafetyLoaded, SelectFeaturePresenter,
        SelectSafetyLimitPresenter, SafetyLock.SafetyLockListener {

    /**
     * loadPlanes and firstFreeSlot treat slots 0 to MAXIMUM_PLANES − 1 as the setup's planes, and
     * firstFreeSlot sizes its used array by it.
     */
    public static final int MAXIMUM_PLANES = 8;

    private final SafetySettingsLookupService safetyLookup;
    private final FeaturesLookup featuresLookup;
    private final SafetyLock safetyLock;
    private final SafetyTextResource text;
    /**
     * convertFrom turns a stored displacement into the number shown, and convertTo turns a typed
     * number back; setOffset and updateView use both.
     */
    private final UnitsConverter displacementUnit = Units.getMetersConverter();

    /**
     * Loaded entries come in ascending slot order and added ones are appended, so list order can
     * differ from slot order.
     */
    private final List<UIBoundary> planes = new ArrayList<>();
    /**
     * Null when nothing is selected. selectSafetyPlane takes whatever entry the view passes.
     */
    private UIBoundary selected;
    private BoundariesView view;
    private Boundaries3DViewPanel view3D;

    @Inject
    public BoundariesPresenter(SafetySettingsLookupService safetyLookup, FeaturesLookup featuresLookup,
                               SafetyLock safetyLock, SafetyTextResource text) {
        this.safetyLookup = safetyLookup;
        this.featuresLookup = featuresLookup;
        this.safetyLock = safetyLock;
        this.text = text;
    }

    public void setView(BoundariesView view) {
        this.view = view;
        // From here on, doLock and doUnlock are called when the lock changes.
        safetyLock.addSafetyLockListener(this);
    }

    public void set3DView(Boundaries3DViewPanel view3D) {
        this.view3D = view3D;
    }

    /**
     * The plane list is built from the setup only the first time, and again after reset, so the
     * planes added but not yet copied from a feature stay in the list between visits.
     */
    public void activate() {
        // An empty list is rebuilt on each activation, so planes defined elsewhere appear when the
        // screen is next shown.
        if (planes.isEmpty()) {
            loadPlanes();
        }
        showPlanes();
    }

    public void deactivate() {
        // Nothing to do here.
    }

    @Override
    public void reset() {
        // Drops every entry, including added planes still without a feature, and selects the
        // lowest used slot again.
        loadPlanes();
        if (view != null) {
            showPlanes();
        }
    }

    private void showPlanes() {
        // Only features that pass both predicates are offered for selection.
        view.setAvailableFeatures(featuresLookup.getFeaturesBy((Predicate)
                new Conjunction(new Predicate[]{new DefinedPointsAndPlanes(), new SpatialFeatureUniqueByName()})));
        view.setBoundariesList(planes);
        // The selection is set after the list, so the selected entry is already in the view's
        // list.
        if (selected != null) {
            view.setSelectedSafetyPlane(selected);
        }
        updateView();
    }

    private void loadPlanes() {
        planes.clear();
        selected = null;
        SafetyBoundaries boundaries = boundaries();
        for (int i = 0; i < MAXIMUM_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            // An undefined slot is left out of the list, which leaves it free for addSafetyPlane.
            if (!plane.isUndefined()) {
                planes.add(new UIBoundary(i, plane));
            }
        }
        if (!planes.isEmpty()) {
            selected = planes.get(0);
        }
    }

    public boolean canAddMore() {
        return planes.size() < MAXIMUM_PLANES;
    }

    public int getSafetyPlaneCount() {
        return planes.size();
    }

    /**
     * Takes the first slot not in the list, clears it and gives it its default name.
     */
    public void addSafetyPlane() {
        // Without this check firstFreeSlot would throw when every slot is taken.
        if (!canAddMore()) {
            return;
        }
        // For example, with slots 0, 1 and 3 in the list, slot 2 is taken and its default name
        // gets the number 3.
        int index = firstFreeSlot();
        BoundaryPlane plane = boundaries().getBoundaryPlane(index);
        // Clearing first removes whatever an earlier use of the slot left: feature, displacement,
        // mode and elbow flag.
        clear(plane);
        plane.setName(text.safetyPlaneDefaultName(index + 1));
        UIBoundary added = new UIBoundary(index, plane);
        planes.add(added);
        selected = added;
        view.addSafetyPlane(added);
        updateView();
    }

    /**
     * The selected plane's slot is cleared and leaves the list; the plane before it (or the new
     * first one) is selected.
     */
    public void removeSafetyPlane() {
        if (selected == null) {
            return;
        }
        // The position is taken before removal, so the neighbour can still be found.
        int position = planes.indexOf(selected);
        clear(selected.plane);
        if (view3D != null) {
            // Hidden here because update3DView only walks entries still in the list.
            view3D.hideBoundaryPlane(selected.index);
        }
        planes.remove(selected);
        // Trace: in [A, B, C], removing B at position 1 selects A; removing A at position 0
        // selects max(0, −1) = 0, which is B, the new first.
        selected = planes.isEmpty() ? null : planes.get(Math.max(0, position - 1));
        view.setBoundariesList(planes);
        if (selected != null) {
            view.setSelectedSafetyPlane(selected);
        }
        updateView();
    }

    public void selectSafetyPlane(UIBoundary plane) {
        selected = plane;
        updateView();
    }

    public void toggleVisible() {
        if (selected == null) {
            return;
        }
        // Visibility lives only in the entry, so the setup never stores it and a rebuilt list
        // shows every plane again.
        selected.visible = !selected.visible;
        updateView();
    }

    public void setName(String name) {
        if (selected != null) {
            selected.plane.setName(name);
            updateView();
        }
    }

    /**
     * Text that is no number, or a displacement beyond the range the input binder shows, keeps the
     * current displacement.
     */
    public void setOffset(String offset) {
        if (selected == null) {
            return;
        }
        double current = displacementUnit.convertFrom(selected.plane.getDisplacement());
        // Text that is not a number falls back to the current shown value, which converts back to
        // the same displacement.
        double displacement = displacementUnit.convertTo(PrimitiveUtils.parseDouble(offset, current));
        // The 1e-9 allows for rounding in the conversion round trip at the range boundary.
        if (Math.abs(displacement) <= BoundaryInputBinderImpl.DISPLACEMENT_MAXIMUM + 1e-9) {
            selected.plane.setDisplacement(displacement);
            updateView();
        }
    }

    public void setElbowRestricted(boolean restricted) {
        if (selected != null) {
            selected.plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(restricted);
            updateView();
        }
    }

    /**
     * Choosing the first feature of a plane also turns it on in both modes; clearing the feature
     * turns it off.
     */
    @Override
    public void selectFeature(GeomFeature feature) {
        if (selected == null) {
            return;
        }
        BoundaryPlane plane = selected.plane;
        // No feature clears the geometry through copyFromGeomFeature(null) and turns the plane
        // off.
        if (feature == null) {
            plane.setSafetyMode(SafetyLimitMode.DISABLED);
        } else if (plane.getSourceFeatureId() == null) {
            plane.setSafetyMode(SafetyLimitMode.BOTH);
        }
        plane.copyFromGeomFeature(feature);
        updateView();
    }

    @Override
    public void synchronizeFeature() {
        if (selected != null && selected.plane.getSourceFeatureId() != null) {
            // When the source feature can no longer be found, the plane keeps its geometry.
            GeomFeature feature = featuresLookup.getFeatureByUUID(selected.plane.getSourceFeatureId());
            if (feature != null) {
                selected.plane.copyFromGeomFeature(feature);
                updateView();
            }
        }
    }

    @Override
    public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
        if (selected != null) {
            selected.plane.setSafetyMode(safetyLimitMode);
            updateView();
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

    private void updateView() {
        if (view == null) {
            return;
        }
        if (selected != null) {
            BoundaryPlane plane = selected.plane;
            GeomFeature feature = featuresLookup.getFeatureByUUID(plane.getSourceFeatureId());
            view.setPlaneProperties(plane.getName(), feature, plane.getSafetyMode(),
                    displacementUnit.convertFrom(plane.getDisplacement()), isElbowRestricted(plane));
            view.setSelectedFeatureState(ElementDefinitionState.getState(plane, feature));
        } else {
            view.setPlaneProperties("", null, SafetyLimitMode.DISABLED, 0.0, false);
            view.setSelectedFeatureState(ElementDefinitionState.UNDEFINED);
        }
        boolean showElbow = false;
        // The elbow sphere shows when any listed plane is defined, not disabled and
        // elbow-restricted; the |= collects this over the whole list.
        for (UIBoundary each : planes) {
            showElbow |= !each.plane.isUndefined() && each.plane.getSafetyMode() != SafetyLimitMode.DISABLED
                    && isElbowRestricted(each.plane);
        }
        view.setShowElbowSphere(showElbow);
        update3DView();
        updateEnablement();
    }

    private void update3DView() {
        if (view3D == null) {
            return;
        }
        for (UIBoundary each : planes) {
            if (each.visible && !each.plane.isUndefined()) {
                // The last argument marks the selected entry's plane among those drawn.
                view3D.showBoundaryPlane(each.index, each.plane, each == selected);
            } else {
                view3D.hideBoundaryPlane(each.index);
            }
        }
    }

    private void updateEnablement() {
        if (view == null) {
            return;
        }
        boolean unlocked = !safetyLock.isLocked();
        // When locked, every edit control is off, whatever is selected.
        boolean planeSelected = unlocked && selected != null;
        view.setEnabledAddRemovePlanes(unlocked);
        view.setEnabledRenamePlane(planeSelected);
        view.setEnabledSelectFeature(planeSelected);
        // Mode, offset and elbow controls need a plane that has a source feature id.
        boolean defined = planeSelected && selected.plane.getSourceFeatureId() != null;
        GeomFeature feature = defined ? featuresLookup.getFeatureByUUID(selected.plane.getSourceFeatureId()) : null;
        // Synchronizing is offered only when the element state for the plane and its feature is
        // CHANGED.
        view.setEnabledSynchronizeFeature(defined
                && ElementDefinitionState.getState(selected.plane, feature) == ElementDefinitionState.CHANGED);
        view.setEnabledSelectSafetyMode(defined);
        view.setEnabledChangeOffset(defined);
        view.setEnabledElbowRestriction(defined);
    }

    private int firstFreeSlot() {
        boolean[] used = new boolean[MAXIMUM_PLANES];
        for (UIBoundary each : planes) {
            // Indexes come from loadPlanes or addSafetyPlane, so they always lie within the array.
            used[each.index] = true;
        }
        for (int i = 0; i < MAXIMUM_PLANES; i++) {
            if (!used[i]) {
                return i;
            }
        }
        // Reached only when all slots are in use, which canAddMore lets addSafetyPlane avoid.
        throw new IllegalStateException("All safety planes are in use");
    }

    private static void clear(BoundaryPlane plane) {
        // The same geometry reset that selectFeature applies when no feature is chosen.
        plane.copyFromGeomFeature(null);
        plane.setDisplacement(0);
        plane.setSafetyMode(SafetyLimitMode.DISABLED);
        plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(false);
    }

    private static boolean isElbowRestricted(BoundaryPlane plane) {
        return plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted();
    }

    private SafetyBoundaries boundaries() {
        // Fetched on each call rather than cached, so each use sees the component the lookup holds
        // at that moment.
        return safetyLookup.getSafetyComponent(SafetyBoundaries.class);
    }

    /**
     * One entry of the plane list: a slot of the setup and whether it is drawn in the 3D view.
     */
    public static class UIBoundary {
        /**
         * The slot number: it picks the setup plane, keys the 3D view's plane and marks the slot
         * as used.
         */
        private final int index;
        private final BoundaryPlane plane;
        private boolean visible = true;

        UIBoundary(int index, BoundaryPlane plane) {
            this.index = index;
            this.plane = plane;
        }

        public String getName() {
            return plane.getName();
        }

        public SafetyLimitMode getSafetyMode() {
            return plane.getSafetyMode();
        }

        public boolean isVisible() {
            return visible;
        }

        @Override
        public String toString() {
            // The list shows each entry by its plane's current name.
            return getName();
        }
    }
}

/*
 * Keeps the tool orientation safety limit and the tool direction stored in the workpiece
 * configuration in step with a ToolOrientationView. Each user action arrives through one of the
 * presenter interfaces. It changes the shared UIToolOrientation, which writes into the
 * ToolOrientationLimit and WorkpieceConfiguration objects it was built from. Then
 * updatePropertiesInView pushes the whole state back to the view, the optional 3D visualization
 * and the enablement helper. setView must come first, because activate and every later update use
 * the view. The nested EnableToolOrientationView shares the same UIToolOrientation and also
 * recomputes control enablement whenever the safety lock changes.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.lang.PrimitiveUtils;
import com.ur.math.Angle;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.SpatialFeatureUniqueByName;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.DefinedPointsAndPlanes;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.safety.util.externalapi.SetDeviationPresenter;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Conjunction;
import com.ur.util.Predicate;

import gui.tools.URMath;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolOrientationPresenter implements
		ReloadOnSafetyLoaded,
		SelectFeaturePresenter,
		SetDeviationPresenter,
		SelectSafetyLimitPresenter,
		SelectTCPPresenter,
		SetCoordinatesPresenter<SphericalAngleCoordinates> {
	
	private final FeaturesLookup featuresLookup;
	private final SafetySettingsLookupService safetyLookup;
	private final EnableToolOrientationView enableView;
	private final InstallationComponentLookup installationLookup;
	/**
	 * Stays null until setView is called; every method that refreshes the view depends on it.
	 */
	private ToolOrientationView view;
	/**
	 * Optional; updatePropertiesInView skips the 3D update while this is null.
	 */
	private ToolOrientationVisualization toolOrientationVisualization;

	/**
	 * Created lazily by activate and replaced by reset; the same instance is handed to enableView
	 * so both read one state.
	 */
	private UIToolOrientation uiToolOrientation = null;
	
	@Inject
	public ToolOrientationPresenter(FeaturesLookup featuresLookup, SafetySettingsLookupService safetyLookup, EnableToolOrientationView enableView, InstallationComponentLookup installationLookup) {
		this.featuresLookup = featuresLookup;
		this.safetyLookup = safetyLookup;
		this.enableView = enableView;
		this.installationLookup=installationLookup;
	}
	
	/**
	 * Hands the view to the enablement helper too, and activates straight away so the view is
	 * filled as soon as it is attached.
	 */
	public void setView(ToolOrientationView view) {
		this.view = view;
		this.enableView.setView(view);
		activate();
	}
	
	public void set3DView(ToolOrientationVisualization toolOrientationVisualization){
		this.toolOrientationVisualization = toolOrientationVisualization;
	}
	
	
	/**
	 * Drops the current wrapper and builds a new one from the safety and installation components
	 * the lookups return now.
	 */
	@Override
	public void reset(){
		createNewUiToolOrientation();
		updatePropertiesInView();
	}
	

	/**
	 * Reuses an existing wrapper, so earlier edits survive repeated activation. Only features that
	 * pass both predicates are offered: defined points or planes, with names unique among
	 * features.
	 */
	public void activate() {
		if (uiToolOrientation == null) {
			createNewUiToolOrientation();
		}
		view.setAvailableFeatures(featuresLookup.getFeaturesBy((Predicate)
				new Conjunction(new Predicate[]{new DefinedPointsAndPlanes(), new SpatialFeatureUniqueByName()})));
		// Must run before updatePropertiesInView, whose last step, updateEnablement, dereferences
		// the wrapper it is given here.
		enableView.setSelectedSafetyPlane(uiToolOrientation);
		
		TCPSettings settings = installationLookup.getComponent(TCPSettings.class);
		view.setTCPList(settings.getAllTCPs());

		updatePropertiesInView();
	}

	/**
	 * Edits made through the wrapper go to the limit, workpiece configuration and TCP settings
	 * objects returned by these lookups.
	 */
	private void createNewUiToolOrientation() {
		uiToolOrientation = new UIToolOrientation(
				safetyLookup.getSafetyComponent(SafetyBoundaries.class).getToolOrientationLimit(),
				safetyLookup.getSafetyComponent(WorkpieceConfiguration.class),
				installationLookup.getComponent(TCPSettings.class));
	}

	public void deactivate() {
		// Nothing to do here.
	}

	@Override
	public void selectFeature(GeomFeature feature) {
		uiToolOrientation.setFeature(feature);
		updatePropertiesInView();
	}
	
	@Override
	public void synchronizeFeature() {
		// Nothing happens when no feature is chosen, or when the stored feature id no longer
		// resolves to a feature.
		if (uiToolOrientation.getFeatureId() != null) {
			GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
			if (feature != null) {
				uiToolOrientation.setFeature(feature);
				updatePropertiesInView();
			}
		}
	}
	
	@Override
	public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
		uiToolOrientation.setSafetyLimitMode(safetyLimitMode);
		updatePropertiesInView();
	}

	@Override
	public void setDeviation(String deviation) {
		// The current deviation is passed as the fallback value for parsing the text; the number
		// is in degrees, as the wrapper converts it.
		uiToolOrientation.setDeviation(PrimitiveUtils.parseDouble(deviation, uiToolOrientation.getDeviation()));
		updatePropertiesInView();
	}

	/**
	 * Refreshes the view in a fixed order: limit properties, visualization, definition state,
	 * angles, TCP selection, and enablement last, so enablement sees the state just written.
	 */
	private void updatePropertiesInView() {
		GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
		view.setLimitProperties(feature,
								uiToolOrientation.getSafetyLimitMode(),
								uiToolOrientation.getDeviation());
		
		if (toolOrientationVisualization != null) {
			toolOrientationVisualization.updateToolOrientation(uiToolOrientation);
		}
		
		view.setSelectedFeatureState(uiToolOrientation.getDefinitionState(feature));
		
		// The anonymous value source reads the wrapper on each getValue call and reports both
		// angles in degrees.
		view.setCoordinates(new CoordinateValues<SphericalAngleCoordinates>() {
            @Override
            public double getValue(SphericalAngleCoordinates key) {
                switch (key) {
                case INCLINATION:
                    return uiToolOrientation.getToolDirection().inclination.getIn(Angle.Unit.DEGREES);
                case AZIMUTH:
                    return uiToolOrientation.getToolDirection().azimuth.getIn(Angle.Unit.DEGREES);
                default:
                    throw new IllegalArgumentException("Unknown SphericalAngleCoordinate constant");
                }
            }
		});
		
		// Without a referenced TCP the view shows how the direction was defined, ORIGIN or CUSTOM;
		// otherwise it selects that TCP itself.
		if (uiToolOrientation.getTCP() == null) {
			view.selectTCP(uiToolOrientation.getDefinition());
		} else {
			view.selectTCP(uiToolOrientation.getTCP());
		}

		enableView.updateEnablement();
	}

	@Override
	public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> value) {
		// The caller supplies degrees. The wrapper stores the direction with a null TCP id, so a
		// typed direction is no longer tied to any TCP.
		uiToolOrientation.setToolDirection(
				Angle.from(value.getValue(SphericalAngleCoordinates.INCLINATION), Angle.Unit.DEGREES),
				Angle.from(value.getValue(SphericalAngleCoordinates.AZIMUTH), Angle.Unit.DEGREES));
		
		updatePropertiesInView();
	}

	@Override
	public void selectTCP(TCP tcp) {
		uiToolOrientation.setTCP(tcp);
		updatePropertiesInView();
	}

	@Override
	public void selectDefaultTCP() {
		uiToolOrientation.setDefaultTCP();
		updatePropertiesInView();
	}

	/**
	 * Re-applies the referenced TCP, so the direction is recalculated from that TCP's current
	 * rotation.
	 */
	@Override
	public void synchronizeTCP() {
		selectTCP(uiToolOrientation.getTCP());
		updatePropertiesInView();
	}

	/**
	 * Registers itself with the safety lock while it is being constructed; lock and unlock both
	 * recompute which controls are enabled.
	 */
	static class EnableToolOrientationView implements SafetyLock.SafetyLockListener {
		private final SafetyLock safetyLock;
		private final FeaturesLookup featuresLookup;

		private UIToolOrientation uiToolOrientation;
		private ToolOrientationView view;

		@Inject
		EnableToolOrientationView(SafetyLock safetyLock, FeaturesLookup featuresLookup) {
			this.safetyLock = safetyLock;
			this.featuresLookup = featuresLookup;
			
			safetyLock.addSafetyLockListener(this);
		}
		
		public void setView(ToolOrientationView view) {
			this.view = view;
		}
		
		public void setSelectedSafetyPlane(UIToolOrientation uiToolOrientation) {
			this.uiToolOrientation = uiToolOrientation;
		}

		@Override
		public void doUnlock() {
			updateEnablement();
		}

		@Override
		public void doLock() {
			updateEnablement();
		}

		private void updateEnablement() {
			// Feature selection needs the lock released and a wrapper set. Syncing also needs the
			// definition state to be CHANGED, and the remaining controls need a selected feature.
			boolean enableSelectFeature = !safetyLock.isLocked() && uiToolOrientation != null;
			view.setEnabledSelectFeature(enableSelectFeature);

			GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
			boolean enableSyncFeature = enableSelectFeature && uiToolOrientation.getDefinitionState(feature) == ElementDefinitionState.CHANGED;
			view.setEnabledSynchronizeFeature(enableSyncFeature);

			boolean enableOtherLimitProperties = enableSelectFeature && uiToolOrientation.getFeatureId() != null;
			view.setEnabledSelectSafetyMode(enableOtherLimitProperties);
			view.setEnabledChangeDeviation(enableOtherLimitProperties);
			view.setEnabledSelectTCP(enableOtherLimitProperties);
			view.setEnabledSetCoordinates(enableOtherLimitProperties);
			// Unlike the other flags, this one does not depend on the lock state.
			view.setTCPSynchronizationPossible(uiToolOrientation.isOutOfSyncWithTCP());
		}

	}
	

	/**
	 * Adapts the stored limit and tool orientation to the view: deviation in degrees, tool
	 * direction as spherical angles, and the optional source TCP.
	 */
	public static class UIToolOrientation {
		/**
		 * getDeviation applies convertFrom to the stored deviation and setDeviation applies
		 * convertTo, so callers always work in degrees.
		 */
		private final UnitsConverter convertDeviation = Units.getDegreesConverter();
		private final ToolOrientationLimit toolOrientationLimit;
		private final WorkpieceConfiguration workpieceConfiguration;
		private final TCPSettings tcpSettings;

		UIToolOrientation(ToolOrientationLimit toolOrientationLimit, WorkpieceConfiguration workpieceConfiguration, TCPSettings tcpSettings) {
			this.toolOrientationLimit = toolOrientationLimit;
			this.workpieceConfiguration = workpieceConfiguration;
			this.tcpSettings = tcpSettings;
		}

		/**
		 * Clearing the feature disables the limit and zeroes the deviation. The first feature
		 * chosen while no source feature is stored switches the mode to BOTH. Choosing another
		 * feature after that keeps the current mode.
		 */
		public void setFeature(GeomFeature geomFeature) {
			if (geomFeature == null) {
				setSafetyLimitMode(SafetyLimitMode.DISABLED);
				setDeviation(0.0);
			} else if (toolOrientationLimit.getSourceFeatureId() == null) {
				setSafetyLimitMode(SafetyLimitMode.BOTH);
			}
			toolOrientationLimit.copyFromGeomFeature(geomFeature);
		}

		public double getDeviation() {
			return convertDeviation.convertFrom(toolOrientationLimit.getMaximumTcpOrientationDeviation());
		}

		public void setDeviation(double deviation) {
			deviation = convertDeviation.convertTo(deviation);
			toolOrientationLimit.setMaximumTcpOrientationDeviation(deviation);
		}

		public UUID getFeatureId() {
			return toolOrientationLimit.getSourceFeatureId();
		}
		
		public SafetyLimitMode getSafetyLimitMode() {
			return toolOrientationLimit.getSafetyMode();
		}

		public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
			toolOrientationLimit.setSafetyMode(safetyLimitMode);
		}

		public ElementDefinitionState getDefinitionState(GeomFeature feature) {
			return ElementDefinitionState.getState(toolOrientationLimit, feature);
		}

		public boolean isDefined() {
			return !toolOrientationLimit.isUndefined();
		}
		
		public ToolOrientationLimit asToolOrientationLimit(){
			return toolOrientationLimit;
		}
		
		public SphericalUnitVector getToolDirection() {
			return workpieceConfiguration.getToolOrientation().sphericalDirection;
		}
		
		/**
		 * The null TCP id marks the direction as custom rather than derived from a TCP.
		 */
		public void setToolDirection(Angle inclination, Angle azimuth) {
			workpieceConfiguration.updateToolOrientation(null, inclination, azimuth);
		}

		/**
		 * Clears the TCP reference and points along Z_AXIS, which getDefinition then reports as
		 * ORIGIN.
		 */
		public void setDefaultTCP() {
			workpieceConfiguration.updateToolOrientation(null, SphericalUnitVector.Z_AXIS);
		}
		
		public TCP getTCP() {
			return tcpSettings.getTCPByUUID(workpieceConfiguration.getToolOrientation().sourceTCPId);
		}
		
		public void setTCP(TCP tcp) {
			workpieceConfiguration.updateToolOrientation(tcp.getId(), calculateToolDirection(tcp));
		}

		/**
		 * Without a TCP, a direction equivalent to Z_AXIS gives ORIGIN and any other gives CUSTOM.
		 * With a TCP, the result is FROM_TCP only while the stored direction still matches that
		 * TCP's rotated Z axis, and CUSTOM once it has been edited away.
		 */
		public SelectTCP.Definition getDefinition() {
			TCP tcp = getTCP();
			if (tcp == null) {
				return SphericalUnitVector.Z_AXIS.isEquivalentTo(getToolDirection())
						? SelectTCP.Definition.ORIGIN
						: SelectTCP.Definition.CUSTOM;
			}
			
			SphericalUnitVector sphericalUnitVector = calculateToolDirection(tcp);
			if (sphericalUnitVector.isEquivalentTo(getToolDirection())) {
				return SelectTCP.Definition.FROM_TCP;
			} else {
				return SelectTCP.Definition.CUSTOM;
			}
		}
		
		/**
		 * True only when a TCP is referenced and its current rotation no longer produces the
		 * stored direction, for example after the TCP's rotation has been changed.
		 */
		public boolean isOutOfSyncWithTCP() {
			return getTCP() != null && !getToolDirection().isEquivalentTo(calculateToolDirection(getTCP()));
		}
		
		/**
		 * The tool direction is the Z axis rotated by the TCP offset's rotation; an identity
		 * rotation leaves Vector3.Z_AXIS unchanged.
		 */
		private SphericalUnitVector calculateToolDirection(TCP tcp) {
			Vector3 rotatedZAxis = URMath.rotate(Vector3.Z_AXIS, tcp.getOffset().getRotation());
			return SphericalUnitVector.fromDirection(rotatedZAxis);
		}
	}

}

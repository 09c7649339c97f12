package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.swing.IconAndLabelProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * One safety plane's row in the G3 boundaries list: its mode icon, its name and a toggle that shows
 * it in the 3D view. The name, displacement and mode the boundaries panel binds to are written
 * straight into the plane.
 */
public class BoundaryPlanePanel extends JPanel {

    /**
     * Both colours are read once, when the class loads, from the look and feel set at that time.
     */
    private static final Color DEFAULT_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Panel.background");
    private static final Color HIGHLIGHT_BACKGROUND_COLOR = UIManager.getDefaults().getColor("textHighlight");

    private static final Icon VISIBLE = ImageResource.safetyBoundaryVisible();
    private static final Icon HIDDEN = ImageResource.safetyBoundaryHidden();

    private final BoundariesPanel boundariesPanel;
    private final IconAndLabelProvider<SafetyLimitMode> safetyModeIconProvider = new SafetyModeIconAndTextProvider();
    private final JLabel typeLabel = new JLabel();
    private final JLabel nameLabel = new JLabel();
    /**
     * Starts with the hidden icon, matching an unselected toggle.
     */
    private final JToggleButton visibleToggleButton = new JToggleButton(HIDDEN);

    private int index;
    private BoundaryPlane boundaryPlane;
    private Boundaries3DViewPanel view3dPanel;
    private ViewSelectionListener viewSelectionListener;
    private boolean highlighted;

    public BoundaryPlanePanel(BoundariesPanel boundariesPanel) {
        this.boundariesPanel = boundariesPanel;
        setLayout(new BorderLayout(2, 0));
        setPreferredSize(new Dimension(220, 24));
        setMaximumSize(new Dimension(220, 30));
        add(nameLabel, BorderLayout.CENTER);
        JPanel icons = new JPanel(new BorderLayout(2, 0));
        icons.setOpaque(false);
        icons.add(typeLabel, BorderLayout.WEST);
        icons.add(visibleToggleButton, BorderLayout.EAST);
        add(icons, BorderLayout.EAST);
        visibleToggleButton.setFocusPainted(false);
        // The click has already flipped the selection, so isSelected is the new state. The
        // listener hears of it only after the 3D view is redrawn.
        visibleToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setSafetyPlaneVisible(visibleToggleButton.isSelected());
                if (viewSelectionListener != null) {
                    viewSelectionListener.onViewSelectionChanged(BoundaryPlanePanel.this);
                }
            }
        });
    }

    public void assignIndex(int index) {
        this.index = index;
        // The index both keys this plane in the 3D view and names the toggle; two rows with one
        // index would draw over each other.
        visibleToggleButton.setName("planeVisibilityToggle" + index + ".BoundariesPanel");
    }

    public void assign3dView(Boundaries3DViewPanel view3dPanel) {
        this.view3dPanel = view3dPanel;
    }

    public void setViewSelectionListener(ViewSelectionListener viewSelectionListener) {
        this.viewSelectionListener = viewSelectionListener;
    }

    public BoundaryPlane getBoundaryPlane() {
        return boundaryPlane;
    }

    /**
     * The plane is kept, not copied: edits through this row change the setup's plane.
     */
    public void setBoundaryPlane(BoundaryPlane boundaryPlane) {
        this.boundaryPlane = boundaryPlane;
        // A plane without a name leaves the label blank until setPlaneNameLabel fills it.
        nameLabel.setText(boundaryPlane.getName());
        updateRow();
    }

    /**
     * The text the row shows while its plane has no name of its own.
     */
    public void setPlaneNameLabel(String name) {
        // A named plane's label is never replaced here. Text set before any plane is assigned is
        // overwritten by setBoundaryPlane.
        if (boundaryPlane == null || boundaryPlane.getName() == null || boundaryPlane.getName().isEmpty()) {
            nameLabel.setText(name);
        }
    }

    /**
     * This and the other plane getters and setters need setBoundaryPlane to have been called
     * first.
     */
    public String getPlaneName() {
        return boundaryPlane.getName();
    }

    public void setPlaneName(String name) {
        boundaryPlane.setName(name);
        nameLabel.setText(name);
    }

    public double getDisplacement() {
        return boundaryPlane.getDisplacement();
    }

    public void setDisplacement(double displacement) {
        // Redrawn at once so the 3D view shows the plane at its new offset.
        boundaryPlane.setDisplacement(displacement);
        updateVisualization();
    }

    public SafetyLimitMode getMode() {
        return boundaryPlane.getSafetyMode();
    }

    public void setMode(SafetyLimitMode mode) {
        boundaryPlane.setSafetyMode(mode);
        // The panel's tolerance label follows the mode just chosen.
        boundariesPanel.updateBoundaryPlaneToleranceLabel(mode);
        // The icon and the name colour change with the mode.
        updateRow();
    }

    /**
     * Copies the feature's frame into the plane; null makes the plane undefined.
     */
    public void copyFeature(GeomFeature feature) {
        boundaryPlane.copyFromGeomFeature(feature);
        // The plane may have become defined or undefined, so both the row and the 3D view are
        // refreshed.
        updateRow();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Only the background changes here; the 3D view shows the new highlight at the next
        // updateVisualization.
        setBackground(highlighted ? HIGHLIGHT_BACKGROUND_COLOR : DEFAULT_BACKGROUND_COLOR);
    }

    public void setSafetyPlaneVisible(boolean visible) {
        // setSelected fires no action event, so the view selection listener hears only user
        // clicks.
        visibleToggleButton.setSelected(visible);
        visibleToggleButton.setIcon(visible ? VISIBLE : HIDDEN);
        updateVisualization();
    }

    /**
     * Whether the 3D view shows the plane now: it is defined, and toggled visible or selected.
     */
    public boolean isSafetyPlaneVisualized() {
        // A highlighted plane is shown even when its toggle is off.
        return boundaryPlane != null && !boundaryPlane.isUndefined() && (visibleToggleButton.isSelected() || highlighted);
    }

    public void updateVisualization() {
        // Nothing is drawn until both a 3D view and a plane are assigned.
        if (view3dPanel != null && boundaryPlane != null) {
            if (isSafetyPlaneVisualized()) {
                view3dPanel.showBoundaryPlane(index, boundaryPlane, highlighted);
            } else {
                view3dPanel.hideBoundaryPlane(index);
            }
        }
    }

    /**
     * An undefined plane shows the disabled icon and a grey name, whatever mode it holds.
     */
    private void updateRow() {
        boolean defined = !boundaryPlane.isUndefined();
        typeLabel.setIcon(safetyModeIconProvider.getIcon(defined ? boundaryPlane.getSafetyMode() : SafetyLimitMode.DISABLED));
        // The name is also grey for a plane that is defined but disabled.
        nameLabel.setForeground(defined && boundaryPlane.getSafetyMode() != SafetyLimitMode.DISABLED ? Color.black : Color.gray);
        updateVisualization();
    }

    /**
     * Told when the user shows or hides this plane in the 3D view.
     */
    public interface ViewSelectionListener {
        void onViewSelectionChanged(BoundaryPlanePanel sourceBoundaryPlane);
    }
}

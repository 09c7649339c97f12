/*
 * Builds and runs the safety-settings screen for tool spheres (called workpieces here). It shows a
 * list of entries with a property form on the right and a 3D robot view in the center. The panel
 * is a passive view: the presenter pushes state in through the WorkpieceView setters, and user
 * actions such as selecting, adding, deleting, renaming or typing a radius go back to the
 * presenter through the nested helper classes. The constructor builds every widget before
 * registering with the presenter. activate and deactivate switch the 3D view and the presenter on
 * and off together.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.math.Length;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.UpdateZoomInCanvas;
import com.ur.polyscope.visualizer.camera.ViewBehaviorWrapper;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.util.infrastructure.SetCoordinates;
import com.ur.safety.workpiece.domain.UIWorkpiece;
import com.ur.safety.workpiece.externalapi.PositionCoordinates;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinder;
import com.ur.safety.workpiece.externalapi.WorkpiecePresenter;
import com.ur.safety.workpiece.externalapi.WorkpieceView;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.RenderingStrategy;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.swing.ActionableListCellRenderer;
import com.ur.view.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class WorkpiecePanel extends ActivatablePanel implements WorkpieceView, Errorable {

  public static final String TCP_COMBO_BOX = "tcpComboBox.WorkpiecePanel";
  /**
   * Set as the Swing component name of the whole panel at the end of initComponents.
   */
  public static final String WORKPIECE_PANEL = "workpiecePanel.Workpiecepanel";
  /**
   * Passed to ListView as the name of the workpiece list component.
   */
  private static final String WORKPIECE_LIST = "workpieceList.WorkpiecePanel";
  private final WorkpiecePresenter presenter;
  private final WorkpieceInputBinder binder;
  private final ViewContext view;
  private final SafetyTextResource text;
  private final RenderingStrategy strategy;
  private final Boundaries3DViewPanel view3DPanel;
  private final ToolSphereVisualizer toolSphereVisualizer;
  private final HelpIdAssigner helpIdAssigner;
  /**
   * These widget fields are not final because initComponents assigns them again each time the
   * panel is rebuilt in development mode.
   */
  private JPanel workpiecesPanel;
  private WorkpieceCellRenderer workpieceRenderer;
  private WorkpieceList workpieces;
  private EditNameView renameWorkpiece;
  private SelectTCP tcpSelection;
  private SetCoordinates<PositionCoordinates> workpieceCenter;
  private WorkpieceRadius workpieceRadius;
  private FeaturesLookup featuresLookup;

  @Inject
  public WorkpiecePanel(WorkpiecePresenter presenter, WorkpieceInputBinder binder, ViewContext viewContext, @Named("tcp-renderer") RenderingStrategy strategy, Boundaries3DViewPanel view3DPanel, ToolSphereVisualizer toolSphereVisualizer, FeaturesLookup featuresLookup) {
    this.presenter = presenter;
    this.binder = binder;
    this.view = viewContext;
    this.text = viewContext.getTextResource(SafetyTextResource.class);
    this.strategy = strategy;
    this.view3DPanel = view3DPanel;
    this.toolSphereVisualizer = toolSphereVisualizer;
    this.helpIdAssigner = viewContext.getHelpIdAssigner();
    this.featuresLookup = featuresLookup;

    // Widgets are created before presenter.setView so that every field a setter touches is already
    // assigned once the presenter holds this view.
    initComponents(viewContext);
    presenter.setView(this);
  }

  @Override
  public void activate() {
    // In development mode every activation discards and rebuilds all child components, so the
    // widget fields then point to new instances.
    if (Settings.isRunningInDevelopmentMode()) {
      removeAll();
      initComponents(view);
    }

    view3DPanel.setActive(true);
    presenter.activate();
  }

  @Override
  public void deactivate() {
    view3DPanel.setActive(false);
    presenter.deactivate();
  }

  private void initComponents(final ViewContext view) {
    // Used only for the radius label: the 0.300 m maximum is converted into the display unit, so a
    // millimetre unit would show 300.
    UnitsConverter converter = Units.getMetersConverter();
    WidgetFactory widgetFactory = view.createWidgetFactory();
    this.setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
    this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.setLayout(new BorderLayout(5, 5));

    // The renderer is built first because WorkpieceList needs it. ListView.ADD_ELEMENT is the
    // object the renderer treats as the extra "add" row.
    workpieceRenderer = new WorkpieceCellRenderer(ListView.ADD_ELEMENT, widgetFactory, presenter, text);
    workpieces = new WorkpieceList(widgetFactory, WORKPIECE_LIST, workpieceRenderer, presenter, text);
    workpiecesPanel = new JPanel(new BorderLayout());
    workpiecesPanel.add(workpieces.list);
    // Name input goes through NameLengthValidationStrategy before RenameWorkpiece passes it to the
    // presenter.
    renameWorkpiece = new RenameWorkpiece(widgetFactory, new NameLengthValidationStrategy(text), presenter);
    tcpSelection = new SelectTCP(presenter, view, strategy);

    workpieceCenter = new SetCoordinates<>(PositionCoordinates.class, presenter, binder, widgetFactory);
    workpieceRadius = new WorkpieceRadius(widgetFactory, binder, presenter);

    // Rows are stacked top to bottom: the name editor, the radius label and field, the TCP
    // selector, then the position label and the center coordinate fields.
    JPanel workpieceProperties = view.createFormBuilder()
            .component(renameWorkpiece.panel)
            .end().end()
            .label(text.radiusWithMax(converter.convertFrom(0.300), converter.getUnit()))
            .end()
            .component(workpieceRadius.radius)
            .end().end()
            .components(tcpSelection)
            .label(text.editPosition())
            .end()
            .components(workpieceCenter)
            .getPanel();

    // This title carries no count; updateWorkpiecesCount replaces it once the presenter sets or
    // selects workpieces.
    workpiecesPanel.setBorder(new CardBorder(text.tool()));
    // The fixed preferred size keeps the form at the SOUTH edge at a constant height, while the
    // list in CENTER takes the rest of the right column.
    workpieceProperties.setPreferredSize(new Dimension(320, 366));
    JPanel rightSideView = new JPanel(new BorderLayout(5, 5));
    rightSideView.setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
    rightSideView.add(workpiecesPanel, BorderLayout.CENTER);
    rightSideView.add(workpieceProperties, BorderLayout.SOUTH);
    add(rightSideView, BorderLayout.EAST);

    RobotCanvas3D canvas = view3DPanel.getRobotCanvas3D();
    canvas.setShowTcp(true);
    // The sphere node is added to the scene only on an actual canvas. The update task below is
    // registered either way.
    if (canvas.isActualCanvas()) {
      canvas.addNodeToScene(toolSphereVisualizer.getElementNode());
    }
    canvas.alwaysRun(new ToolSphereVisualizer.Update(toolSphereVisualizer));

    add(view3DPanel, BorderLayout.CENTER);

    // ZoomRenderer and UpdateZoomInCanvas share this one wrapper, so the per-frame zoom update and
    // the drawn zoom work on the same state.
    ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper(featuresLookup);

    view3DPanel.getRobotCanvas3D().addJ3DComponent(new ZoomRenderer(view3DPanel.getRobotCanvas3D().getComponent(), wrapper));
    view3DPanel.getRobotCanvas3D().alwaysRun(new UpdateZoomInCanvas(wrapper));
    view3DPanel.setBorder(new CardBorder(text.Robot()));
    view3DPanel.setElementVisualizers(toolSphereVisualizer);


    setName(WORKPIECE_PANEL);

    // The list card and the property form share one help id; the 3D view gets its own.
    helpIdAssigner.assignHelpId(view3DPanel,"gui:installation_safety_boundaries_3d_view");
    helpIdAssigner.assignHelpId(workpiecesPanel,"gui:installation_safety_tool_position");
    helpIdAssigner.assignHelpId(workpieceProperties,"gui:installation_safety_tool_position");
  }

  @Override
  public void setWorkpieces(List<UIWorkpiece> uiWorkpieces) {
    workpieces.setAvailableElements(uiWorkpieces);
    updateWorkpiecesCount();
  }

  @Override
  public void selectWorkpiece(UIWorkpiece activeWorkpiece) {
    workpieces.setSelectedElement(activeWorkpiece);
    updateWorkpiecesCount();
  }

  private void updateWorkpiecesCount() {
    int countOfWorkpieces = workpieces.getWorkpieceCount();
    // With a count of 2 the title becomes the tool text followed by " (2 of 3)"; the 3 is fixed
    // text.
    workpiecesPanel.setBorder(new CardBorder(text.tool() + " (" + countOfWorkpieces + " of 3)"));
  }

  @Override
  public void highlightSphere(int index) {
    toolSphereVisualizer.highlight(index);
  }

  @Override
  public void notifyDeletionOfLastWorkpiece() {
    workpieces.displayNotificationOfLastWorkpieceRemoved();
  }

  @Override
  public void setTCPList(List<TCP> allTCPs) {
    tcpSelection.setTCPs(allTCPs);
  }

  @Override
  public void setWorkpieceName(String name) {
    renameWorkpiece.setName(name);
    // Cell text comes from UIWorkpiece.getName in the renderer, so the list is repainted to show
    // the new name.
    workpieces.list.repaint();
  }

  @Override
  public void selectTCP(final SelectTCP.Definition definition) {
    tcpSelection.setSelection(definition);
  }

  @Override
  public void selectTCP(final TCP tcp) {
    tcpSelection.setSelection(tcp);
  }

  @Override
  public void setWorkpieceCenter(final CoordinateValues<PositionCoordinates> values) {
    this.workpieceCenter.setCoordinate(values);
  }

  @Override
  public void setSynchronizationPossible(boolean isEnabled) {
    this.tcpSelection.setSynchronizationPossible(isEnabled);
  }

  @Override
  public void setWorkpieceRadius(Length radius) {
    workpieceRadius.setRadius(radius);
  }

  @Override
  public void enableWorkpieces(boolean isEnabled) {
    // The renderer paints the cells, so it must be enabled or disabled along with the list, and
    // the panel is repainted for the change to show.
    this.workpieces.setEnabled(isEnabled);
    this.workpieceRenderer.setEnabled(isEnabled);
    this.workpiecesPanel.repaint();
  }

  @Override
  public void enableProperties(boolean isEnabled) {
    this.workpieceRadius.setEnabled(isEnabled);
    this.workpieceCenter.setEnabled(isEnabled);
    this.renameWorkpiece.setEnabled(isEnabled);
    this.tcpSelection.setEnabled(isEnabled);
  }

  @Override
  public Errorable.Status getStatus() {
    return null;
  }

  @Override
  public void addStatusListener(Errorable.StatusListener listener) {}

  @Override
  public void removeStatusListener(Errorable.StatusListener listener) {}

  /**
   * Sends each accepted name from the EditNameView field to the presenter.
   */
  private static class RenameWorkpiece extends EditNameView {
    private final WorkpiecePresenter presenter;

    RenameWorkpiece(WidgetFactory widgetFactory, ValidationStrategy nameValidationStrategy, WorkpiecePresenter presenter) {
      super(widgetFactory, nameValidationStrategy);
      this.presenter = presenter;
    }

    @Override
    protected void updateName(String text) {
      presenter.setName(text);
    }
  }

  /**
   * Turns ListView callbacks into presenter calls; the presenter decides what may be added or
   * deleted.
   */
  private static class WorkpieceList extends ListView<UIWorkpiece> {

    private final WorkpiecePresenter presenter;
    private final SafetyTextResource text;

    WorkpieceList(WidgetFactory widgetFactory, String name, ActionableListCellRenderer renderer, WorkpiecePresenter presenter, SafetyTextResource text) {
      super(widgetFactory, name, renderer);
      this.presenter = presenter;
      this.text = text;
    }

    @Override
    protected void selectElement(UIWorkpiece element) {
      presenter.selectWorkpiece(element);
    }

    @Override
    protected void setVisible() {

    }

    @Override
    protected void addElement() {
      // Adding is checked against presenter.canAddMore again here, so a request over the limit
      // does nothing.
      if (presenter.canAddMore()) {
        presenter.addWorkpiece();
      }
    }

    @Override
    protected void removeElement() {
      // Deleting only happens when presenter.canDelete allows it, otherwise the request is
      // ignored.
      if (presenter.canDelete()) {
        presenter.deleteWorkpiece();
      }
    }

    @Override
    protected boolean canAddMore() {
      return presenter.canAddMore();
    }

    void displayNotificationOfLastWorkpieceRemoved() {
      // The message is anchored to the list component and uses the text that says deleting the
      // last workpiece resets to the default.
      DisplayMessageFactory.inform(this.list, text.deleteLastResetsToDefault());
    }

    /**
     * Private, yet the enclosing panel calls it, which Java allows between nested and outer
     * classes; the count comes from the presenter.
     */
    private int getWorkpieceCount() {
      return presenter.workpieceCount();
    }
  }

  /**
   * Draws workpiece rows by name, with no visibility toggle, and shows the delete icon according
   * to the presenter.
   */
  private static class WorkpieceCellRenderer extends ListViewCellRenderer<UIWorkpiece> {
    private final WorkpiecePresenter presenter;
    private final SafetyTextResource text;

    WorkpieceCellRenderer(Object addElement, WidgetFactory widgetFactory, WorkpiecePresenter presenter, SafetyTextResource text) {
      super(addElement, widgetFactory, ShowVisibilityToggle.NO);
      this.presenter = presenter;
      this.text = text;
    }

    @Override
    protected String getText(UIWorkpiece element) {
      return element.getName();
    }

    @Override
    protected boolean isVisible(UIWorkpiece element) {
      return element.isVisible();
    }

    @Override
    protected boolean canDelete(UIWorkpiece element) {
      // Deletion is allowed or refused for all rows alike: the element is ignored and the
      // presenter's answer is used.
      return presenter.canDelete();
    }

    @Override
    public boolean showDeleteIcon() {
      return presenter.canDelete();
    }

    @Override
    protected String getAddElementText() {
      return text.addWorkpiece();
    }
  }

  /**
   * Owns the radius number field and listens to its own action events to send new values to the
   * presenter.
   */
  private class WorkpieceRadius implements ActionListener {

    final NumberField radius;
    private final WorkpiecePresenter presenter;

    WorkpieceRadius(WidgetFactory widgetFactory, WorkpieceInputBinder binder, WorkpiecePresenter presenter) {
      this.presenter = presenter;
      // The length value converter is what makes the field's value a Length, which actionPerformed
      // relies on when it casts.
      radius = widgetFactory.createNumberField(this, UnitsValueConverterFactory.getLengthConverter());
      radius.setNumberFieldWidth(320,100);
      // The binder attaches its radius-specific support to this field.
      binder.bindWorkpieceRadiusSupport(radius);
    }

    public void setRadius(Length radius) {
      // Used by the presenter to show a stored radius; user edits come back through
      // actionPerformed.
      this.radius.setValue(radius);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The cast holds as long as the field keeps the length converter set in the constructor.
      presenter.setRadius((Length)radius.getValue());
    }

    public void setEnabled(boolean enabled) {
      radius.setEnabled(enabled);
    }
  }

}

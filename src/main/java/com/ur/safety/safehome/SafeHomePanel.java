/*
 * Builds the safe home installation screen, with a 3D robot view in the centre and, on the right,
 * a card holding the sync and delete buttons above a card of six joint angle labels. The
 * constructor builds every widget first and only then hands itself to SafeHomePresenter. The
 * presenter then pushes stored positions, visibility, sync state and enablement back in through
 * the protected setters. Button clicks go straight to the presenter's sync and delete methods.
 * activate asks the presenter to refresh, while deactivate only hides the 3D canvas.
 */
package com.ur.safety.safehome;

import static com.ur.swing.FormBuilder.PanelConstraints.BUTTON_ROW;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_1_COLUMN;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_COLUMNS;

import com.ur.monitor.model.JointPositionVector;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.viewfacade.visualizer.VisualizerFactory;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.units.Units;
import com.ur.util.swing.HTML;

import gui.tools.dialogs.TooltipFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class SafeHomePanel extends ActivatablePanel
{
	/**
	 * Each action name is a prefix plus the simple class name, e.g. "syncSafeHome.SafeHomePanel".
	 * The sync and delete names become component names on the buttons, and the show name is read
	 * by SafeHomeSafetyMenuExtension as its internal name.
	 */
	public static final String SHOW_SAFE_HOME_ACTION = "showSafeHomeAction." + SafeHomePanel.class.getSimpleName();
	public static final String SYNC_SAFE_HOME = "syncSafeHome." + SafeHomePanel.class.getSimpleName();
	public static final String DELETE_SAFE_HOME = "deleteSafeHome." + SafeHomePanel.class.getSimpleName();

	/**
	 * Formats degree values with at least one integer digit and exactly two decimals, so 90 is
	 * shown as "90.00".
	 */
	private static final DecimalFormat degFormat = new DecimalFormat( "##0.00" );

	private SafeHomePresenter presenter;

	private final ViewContext viewContext;
	private final VisualizerFactory visualizerFactory;
	
	private final TextResource moveTextResource;
	private final com.ur.i18n.TextResource textResource;
	private final SafetyTextResource safetyTextResource;

	private TooltipFactory tooltipFactory;

	// Setup GUI
	private JPanel graphicsPanel = new JPanel();

	/**
	 * Kept as a field, like jointPositionPanel below, so assignHelpIds can attach help ids after
	 * initComponents has built both panels.
	 */
	private JPanel syncPanel;

	private JPanel jointPositionPanel;

	// 3D visualizer
	private Component robotCanvas;

	// Joint position panel components
	private JLabel joint1ValueLabel;
	private JLabel joint2ValueLabel;
	private JLabel joint3ValueLabel;
	private JLabel joint4ValueLabel;
	private JLabel joint5ValueLabel;
	private JLabel joint6ValueLabel;

	/**
	 * Holds the same six labels in joint order so the loops can index them; index i shows element
	 * i of a position array.
	 */
	private JLabel[] jointValueLabels = new JLabel[6];

	// Send command panel components
	private JButton syncPositionButton;
	private JButton deleteSafeHomePositionButton;
	private JLabel syncWarningLabel;

	@Inject
	public SafeHomePanel( SafeHomePresenter presenter,
						  ViewContext viewContext,
			              VisualizerFactory visualizerFactory,
						  TooltipFactory tooltipFactory )
	{
		this.presenter = presenter;
		this.viewContext = viewContext;
		this.visualizerFactory = visualizerFactory;
		this.moveTextResource = viewContext.getTextResource(TextResource.class);
		this.textResource = viewContext.getTextResource(com.ur.i18n.TextResource.class);
		this.safetyTextResource = viewContext.getTextResource(SafetyTextResource.class);

		this.tooltipFactory = tooltipFactory;

		// Must run before presenter.setView, because setView reaches enableComponents through the
		// enablement helper and that method dereferences the buttons built here.
		initComponents();

		// While still inside the constructor the panel has no parent, so isShowing is false and
		// the presenter's activate skips the refresh here.
		presenter.setView( this );

		// Runs last because it needs the panels created by initComponents to be non-null.
		assignHelpIds();
	}

	private void assignHelpIds()
	{
		viewContext.getHelpIdAssigner().assignHelpId(graphicsPanel, "gui:installation_Safe_Home_Position");

		viewContext.getHelpIdAssigner().assignHelpId(syncPanel, "gui:installation_Syncing_from_Home");
		viewContext.getHelpIdAssigner().assignHelpId(jointPositionPanel, "gui:installation_Safe_Home_Position");
	}

	private void initComponents()
	{
		setBackground( G5BoundariesPanel.BETWEEN_CARD_COLOR );

		BorderLayout outerLayout = new BorderLayout( 5, 5 );
		setLayout( outerLayout );
		setBorder( BorderFactory.createEmptyBorder() );

		WidgetFactory widgetFactory = viewContext.createWidgetFactory();

		// Created before createSyncPanel because that method places this label inside the sync
		// card.
		syncWarningLabel = new JLabel();
		syncPanel = createSyncPanel( widgetFactory );
		jointPositionPanel = createJointPositionPanel();

		// Text panel
		JPanel rightSidePanel = new JPanel( new BorderLayout( 0, 5 ) );
		// Gives the right-hand column a fixed 320-pixel width; BorderLayout EAST uses only the
		// preferred width and stretches the height, so -1 leaves the height to the layout.
		rightSidePanel.setMinimumSize( new Dimension( 320, -1 ) );
		rightSidePanel.setPreferredSize( new Dimension( 320, -1 ) );
		rightSidePanel.setBackground( G5BoundariesPanel.BETWEEN_CARD_COLOR );
		
		rightSidePanel.add( syncPanel, BorderLayout.CENTER );
		rightSidePanel.add( jointPositionPanel, BorderLayout.SOUTH );

		// 3D robot visualizer

		robotCanvas = visualizerFactory.createCanvas();

		visualizerFactory.setDebugName( robotCanvas, "Safe Home 3D Canvas" );
		// Stays hidden until the presenter finds an enabled safe home configuration, and
		// deactivate hides it again.
		robotCanvas.setVisible( false );

		graphicsPanel.setLayout( new BorderLayout() );
		graphicsPanel.add( robotCanvas, BorderLayout.CENTER );
		graphicsPanel.setBorder( new CardBorder( textResource.Robot() ) );
		
		add( rightSidePanel, BorderLayout.EAST );
		add( graphicsPanel, BorderLayout.CENTER );
	}

	private JPanel createJointPositionPanel()
	{
		joint1ValueLabel = new JLabel();
		joint2ValueLabel = new JLabel();
		joint3ValueLabel = new JLabel();
		joint4ValueLabel = new JLabel();
		joint5ValueLabel = new JLabel();
		joint6ValueLabel = new JLabel();

		// The array must be filled before setLabelProperties walks it, or that loop would hit null
		// entries.
		addJComponentsToArrays();
		setLabelProperties();

		// Each row pairs a translated joint name with its value label, and the card title appends
		// the degree unit symbol.
		return viewContext.createFormBuilder()
				.label( moveTextResource.joint0Name(), SPAN_1_COLUMN )
				.component( joint1ValueLabel, SPAN_1_COLUMN ).end()
				.label( moveTextResource.joint1Name(), SPAN_1_COLUMN )
				.component( joint2ValueLabel, SPAN_1_COLUMN ).end()
				.label( moveTextResource.joint2Name(), SPAN_1_COLUMN )
				.component( joint3ValueLabel, SPAN_1_COLUMN ).end()
				.label( moveTextResource.joint3Name(), SPAN_1_COLUMN )
				.component( joint4ValueLabel, SPAN_1_COLUMN ).end()
				.label( moveTextResource.joint4Name(), SPAN_1_COLUMN )
				.component( joint5ValueLabel, SPAN_1_COLUMN ).end()
				.label( moveTextResource.joint5Name(), SPAN_1_COLUMN )
				.component( joint6ValueLabel, SPAN_1_COLUMN ).end()
				.getCardPanel( moveTextResource.jointPosition() + " (0-360" + Units.getText().unitDegrees() + ")" );
	}

	private void addJComponentsToArrays()
	{
		jointValueLabels[0] = joint1ValueLabel;
		jointValueLabels[1] = joint2ValueLabel;
		jointValueLabels[2] = joint3ValueLabel;
		jointValueLabels[3] = joint4ValueLabel;
		jointValueLabels[4] = joint5ValueLabel;
		jointValueLabels[5] = joint6ValueLabel;
	}

	private void setLabelProperties()
	{
		for ( JLabel jointValueLabel : jointValueLabels )
		{
			jointValueLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		}
	}

	private JPanel createSyncPanel( WidgetFactory widgetFactory )
	{
		// Clicks on both buttons go straight to the presenter; enableComponents decides whether
		// they can fire.
		syncPositionButton = widgetFactory.createButton( new SyncSafeHomePositionAction() );
		syncPositionButton.setIcon( ImageResource.refreshSmall() );
		syncPositionButton.setText(safetyTextResource.syncSafeHomeButton());
		syncPositionButton.setName( SYNC_SAFE_HOME );

		deleteSafeHomePositionButton = widgetFactory.createButton( new RemoveSafeHomePositionAction() );
		deleteSafeHomePositionButton.setText(textResource.Delete());
		deleteSafeHomePositionButton.setName( DELETE_SAFE_HOME );

		return viewContext.createFormBuilder().component( syncPositionButton, BUTTON_ROW, SPAN_COLUMNS ).end()
				.end().component( deleteSafeHomePositionButton, BUTTON_ROW, SPAN_COLUMNS ).end()
				.end().description( HTML.html(safetyTextResource.safeHomeDeleteDescription()), SPAN_2_COLUMNS, SPAN_2_ROWS ).end(2)
				.component( syncWarningLabel, SPAN_2_COLUMNS, SPAN_2_ROWS )
				.end(2)
				.getCardPanel( textResource.safeHome() );
	}

	/**
	 * Converts each radian value to degrees and shows it with the unit, e.g. 1.5708 × (180 / π) ≈
	 * 90.0002 is shown as "90.00" plus the degree symbol. A null array leaves the labels
	 * untouched, including their visibility. Otherwise the array needs at least six elements, and
	 * visible switches all six labels together.
	 */
	protected void setJointsValueLabels( float[] jointPositions, boolean visible )
	{
		if ( jointPositions != null )
		{
			for ( int i = 0; i < jointValueLabels.length; i++ )
			{
				jointValueLabels[i].setText( "" + degFormat.format( jointPositions[i] * (180 / Math.PI) ) + Units.getText().unitDegrees() );
				jointValueLabels[i].setVisible( visible );
			}
		}
	}

	JLabel[] getJointValueLabels()
	{
		return jointValueLabels;
	}

	/**
	 * Sync follows only the lock state, while delete also needs an enabled safe home. So when the
	 * lock is open and no safe home is stored, sync is on and delete is off.
	 */
	protected void enableComponents( boolean enabled )
	{
		syncPositionButton.setEnabled( enabled );
		deleteSafeHomePositionButton.setEnabled( enabled && presenter.getConfiguration().isEnabled() );
	}

	protected void setRobotCanvasVisible( boolean visible )
	{
		robotCanvas.setVisible( visible );
	}

	/**
	 * Expects at least six values in the same order as the joint labels. They are passed to the
	 * visualizer unconverted, whereas the labels convert them to degrees.
	 */
	protected void setVisualizedRobotPosition( float[] position )
	{
		JointPositionVector jointPositionVector = new JointPositionVector( position[0], position[1], position[2], position[3], position[4], position[5] );
		visualizerFactory.showRobot( robotCanvas, jointPositionVector );
	}

	/**
	 * Called by the presenter when the normal home position is not enabled, which leaves sync
	 * nothing to copy.
	 */
	protected void showHomePositionTooltip()
	{
		tooltipFactory.showInformationTooltipCloseAnyClick( syncPositionButton, safetyTextResource.homePositionNotSetTooltip() );
	}

	/**
	 * An unsynced state appends an asterisk to the button text and shows the warning icon and
	 * text. A synced state restores the plain button text and empties the label.
	 */
	public void setSyncHint(boolean synced)
	{
		if (synced)
		{
			syncPositionButton.setText(safetyTextResource.syncSafeHomeButton() + "");
			syncWarningLabel.setIcon(null);
			syncWarningLabel.setText("");
		}
		else
		{
			syncPositionButton.setText(safetyTextResource.syncSafeHomeButton() + "*");
			syncWarningLabel.setIcon(ImageResource.formWarning());
			syncWarningLabel.setText(HTML.html(safetyTextResource.syncSafeHomeWarning()));
		}
	}

	@Override
	public void activate()
	{
		presenter.activate();
	}

	@Override
	public void deactivate()
	{
		setRobotCanvasVisible( false );
	}

	/**
	 * Adapts the button action to the presenter call, ignoring the event itself;
	 * RemoveSafeHomePositionAction below does the same for delete.
	 */
	private class SyncSafeHomePositionAction extends AbstractActionDefinition
	{
		@Override
		public void actionPerformed( @SuppressWarnings( "unused" ) ActionEvent e )
		{
			presenter.syncSafeHomePosition();
		}
	}

	private class RemoveSafeHomePositionAction extends AbstractActionDefinition
	{
		@Override
		public void actionPerformed( @SuppressWarnings( "unused" ) ActionEvent e )
		{
			presenter.deleteSafeHomePosition();
		}
	}
}

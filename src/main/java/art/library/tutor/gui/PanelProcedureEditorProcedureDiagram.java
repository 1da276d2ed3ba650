/*
 * Draws an editable, runnable procedure diagram in a Swing component and turns mouse and key input
 * into edits on the shared Procedure. Every handler converts component pixels to map coordinates
 * with x / procedure.sx - procedure.tx, which is the inverse of the scale-then-translate that
 * paint applies, so those four procedure fields form the view state shared by painting, panning,
 * zooming and fit. Editing (select, drag, link, create, copy, paste, delete) happens only after
 * edit(true); double-click execution and the right-click "Next" menu need play(). play starts a
 * 250 ms repaint timer that toggles executorEven for blinking and a 1000 ms timer that evaluates
 * the procedure until it finishes. stop cancels both timers and saves a history record through
 * InvokesTransactions.
 */
package art.library.tutor.gui;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.window.map.macroCommands.DeviceCommandsWorker;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationBegin;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationEnd;
import art.library.model.transactions.tutor.ProcedureElementInformationLink;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.model.transactions.tutor.ProcedureElementInformationRecord;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.ProcedureElementInformationSynchro;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;
import art.library.model.transactions.tutor.listeners.ProcedureListener;
import art.library.tutor.gui.components.PanelProcedureElementInformation;
import art.library.tutor.gui.components.PanelProcedureElementInformationAction;
import art.library.tutor.gui.components.PanelProcedureQuestion;
import art.library.utils.ArticGraphics;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A JButton subclass with a null layout that paints everything itself, including its own
 * navigation buttons. addActionListener is overridden so that it only stores one listener, which
 * receives "play" and "stop" events.
 */
public class PanelProcedureEditorProcedureDiagram extends JButton {

	/**
	 * Values for operationPrimary: selection mode selects, moves and pans, and link mode drags a
	 * connector between elements.
	 */
	public final static byte OPERATION_SELECTION = 1;
	public final static byte OPERATION_LINK = 2;

	/**
	 * Values for operationSecondary; any value other than NEW_ELEMENT_NONE makes mouseMoved create
	 * and drag a new element of the matching type.
	 */
	public final static byte NEW_ELEMENT_NONE = 100;
	public final static byte NEW_ELEMENT_BEGIN = 101;
	public final static byte NEW_ELEMENT_DECISION = 102;
	public final static byte NEW_ELEMENT_ACTION = 103;
	public final static byte NEW_ELEMENT_RESOURCES = 104;
	public final static byte NEW_ELEMENT_OBSERVATION = 105;
	public final static byte NEW_ELEMENT_RECORD = 106;
	public final static byte NEW_ELEMENT_SYNCHRO = 107;
	public final static byte NEW_ELEMENT_PROCEDURE = 108;
	public final static byte NEW_ELEMENT_END = 109;

	public final static Color colorTitle = new Color( 109, 187, 235 );

	/**
	 * Pan and zoom buttons; paintPanTiltZoom gives them their bounds and paints them by hand, and
	 * only while the diagram has keyboard focus.
	 */
	protected FlatButton buttonTop = null;
	protected FlatButton buttonLeft = null;
	protected FlatButton buttonBottom = null;
	protected FlatButton buttonRight = null;
	protected FlatButton buttonCenter = null;
	protected FlatButton buttonMinus = null;
	protected FlatButton buttonPlus = null;
	/**
	 * When true, fit and zoom return at once and leave the view unchanged.
	 */
	private boolean lockNavigation = false;

	private Procedure procedure = null;
	/**
	 * Last area computed by fit, in map coordinates, including its 10-unit margin.
	 */
	private Rectangle2D view = null;
	/**
	 * Rubber-band rectangle in map coordinates, built by a Ctrl-drag and turned into a selection
	 * in mouseReleased.
	 */
	private Rectangle2D viewMultipleSelection = null;
	/**
	 * Static, so every diagram instance shares the same clipboard; copy fills it and paste reads
	 * it.
	 */
	private static List< ProcedureElementInformation > copiados = new ArrayList< ProcedureElementInformation >();
	/**
	 * Elements currently selected; kept in step with each entity's setSelected flag and passed to
	 * the editor and options panels.
	 */
	private List< ProcedureElementInformation > seleccionados = new ArrayList< ProcedureElementInformation >();
	private byte operationPrimary = OPERATION_SELECTION;
	private byte operationSecondary = NEW_ELEMENT_NONE;
	/**
	 * Map units per grid cell; mouse positions become whole cell indices so that drags move
	 * elements by whole cells.
	 */
	private double gridSize = 10;
	private boolean eliminar = true;
	/**
	 * Link being dragged out from a source element in link mode; null when no link drag is in
	 * progress.
	 */
	private DiagramEntityLink connector = null;
	/**
	 * Link picked by clicking near it; drawn highlighted while editing and removed by
	 * removeSelectedElements.
	 */
	private DiagramEntityLink connectorSelected = null;
	/**
	 * Element created by mouseMoved for a pending NEW_ELEMENT operation; it follows the mouse
	 * until mouseReleased sets this back to null.
	 */
	private ProcedureElementInformation newPanelProcedureElementInformation = null;
	/**
	 * One auto-repeat timer shared by every held navigation button; each press stops any old
	 * timer, and release stops and drops it.
	 */
	private Timer timer = null;
	/**
	 * Map position of the last press; the fixed corner of the rubber band.
	 */
	private Point2D pointMousePressed = null;

	/**
	 * Last mouse position in map coordinates, read by the point-based seleccionar and sobreObjeto
	 * and shown by paintCoordinates.
	 */
	private Point2D puntoActualMapa = new Point2D.Double( 0, 0 );
	private Point2D puntoActualMouse = new Point2D.Double( 0, 0 );

	/**
	 * Grid cell of the last mouse position; mouseReleased sets both to -1, which mouseDragged
	 * reads as a marker to re-seed them.
	 */
	private int numeroCuadriculaActualX = 0;
	private int numeroCuadriculaActualY = 0;

	/**
	 * Title and description box in map coordinates; paintInformation sets it on every paint and
	 * fit includes it in the view.
	 */
	private Rectangle2D titleRectangle = null;
	private FlatPopupMenu popup = null;

	private FlatPanel panelOptions = null;

	private PanelProcedureEditorProcedure panelProcedureEditorProcedure = null;

	private List< PanelProcedureElementInformation > focusedElements = new ArrayList< PanelProcedureElementInformation >();

	// EXECUTION ------------------------------------------------------------------------------------------------

	private boolean editing = false;
	/**
	 * True between play and stop; it enables the execution clicks and popups and is passed to each
	 * entity's paint.
	 */
	private boolean playing = false;
	/**
	 * Toggled every 250 ms while playing and passed to entity painting so that states can blink.
	 */
	private boolean executorEven = false;
	private Timer executorTimer250 = null;
	private Timer executorTimer1000 = null;

	private ActionListener listener = null;

	// ACCIONES ------------------------------------------------------------------------------------------------

	private PanelProcedureMacroInspection panelProcedureMacroInspection;

	// PROCEDIMIENTO ------------------------------------------------------------------------------------------------

	private MyProcedureListener myProcedureListener = new MyProcedureListener();

	// --------------------------------------------------------------------------------------------------------------

	private class MyProcedureListener extends ProcedureListener {

		/**
		 * Called by the procedure when an action element runs. If both macroName and macroFolder
		 * are set, the macro is reloaded by name. The macro then runs through a
		 * DeviceCommandsWorker that fills tableResults, and the callback sets the status from the
		 * result codes. Example: codes 1,0,1 give one error and state 5; three non-1 codes give
		 * state 6; all 1 gives state 4. An action with no macro goes straight to state 4.
		 */
		@Override
		public void executeAction( final ProcedureElementInformationAction action ) {

			try {
				if ( action != null ) {

					// Empties the shared table first so that the callback counts only this run's
					// rows.
					tableResults.tableData.clearData();
					if ( action.macroName != null && action.macroFolder != null ) {
						action.macro = InvokesTransactions.getMacro( action.macroName, action.macroFolder );
					}
					if ( action.macro != null ) {
						DeviceCommandsWorker deviceCommandsWorker = new DeviceCommandsWorker( action.macro, 50, tableResults );
						deviceCommandsWorker.setActionListener( new ActionListener() {

							@Override
							public void actionPerformed( ActionEvent e ) {
								// Keeps a snapshot of the rows on the action so that mousePressed
								// can show them again when the action is selected later.
								action.lResults = Arrays.asList( tableResults.getData() );
								// Procesar Resultados
								int totalResults = tableResults.getData().length;
								int errorCount = 0;
								for ( Object object : tableResults.getData() ) {
									if ( ( (DeviceActionBean)object ).getResultCode() != 1 ) {
										errorCount++;
									}
								}
								// With no rows at all, errorCount stays 0 and the else branch sets
								// state 4.
								if ( errorCount > 0 && errorCount == totalResults ) {
									action.status.state = 6;
								} else {
									if ( errorCount > 0 ) {
										action.status.state = 5;
									} else {
										action.status.state = 4;
									}
								}
							}
						} );
						deviceCommandsWorker.run();
					} else {
						action.status.state = 4;
					}

				}
			} catch ( SerializationException e ) {
				e.printStackTrace();
			}
		}

	};

	// RESULTS ------------------------------------------------------------------------------------------------

	private List< Object > lResponse;
	/**
	 * Results table shared by the procedure listener, which fills it during execution, and by
	 * mousePressed, which reloads it from the selected action's lResults.
	 */
	public FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter( "actions.results" );

	// --------------------------------------------------------------------------------------------------------------

	public PanelProcedureEditorProcedureDiagram( Procedure procedure,
	        PanelProcedureEditorProcedure panelProcedureEditorProcedure, FlatPanel panelOptions ) {

		super();

		this.procedure = procedure;
		this.panelProcedureEditorProcedure = panelProcedureEditorProcedure;
		this.panelOptions = panelOptions;

		// Runs after the fields are set because the listeners it installs read procedure and
		// panelProcedureEditorProcedure.
		initialise();
	}

	public Procedure getProcedure() {
		return procedure;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Replaces any earlier listener, so only the most recent one receives the "play" and "stop"
	 * events.
	 */
	@Override
	public void addActionListener( ActionListener listener ) {
		this.listener = listener;
	}

	/**
	 * If the procedure is already playing, the only effect is to show the comments panel on an
	 * action options panel. Otherwise it starts the procedure with myProcedureListener, marks it
	 * as playing, creates any missing timers and tells the listener.
	 */
	public void play() {
		if ( playing ) {

			// Mostramos COMENTARIOS ENTRENADOR

			if ( panelProcedureEditorProcedure.getPanelOptions() != null
					&& panelProcedureEditorProcedure.getPanelOptions() instanceof PanelProcedureElementInformationAction ) {
				( (PanelProcedureElementInformationAction)panelProcedureEditorProcedure.getPanelOptions() ).setPanelCommentsVisible( true );
				( (PanelProcedureElementInformationAction)panelProcedureEditorProcedure.getPanelOptions() ).repaint();
			}

			return;
		} else {
			procedure.start( myProcedureListener );
			playing = true;
			this.repaint();
			// The null checks mean timers live until stop sets them to null, so calling play again
			// after stop creates fresh ones.
			if ( executorTimer250 == null ) {

				executorTimer250 = new Timer( 250, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent event ) {
						executorEven = !executorEven;
						repaint();
					}
				} );
				executorTimer250.start();

				procedure.start( myProcedureListener );
			}

			if ( executorTimer1000 == null ) {
				// Each second the procedure is evaluated until isFinished reports true; then stop
				// cancels this timer as well.
				executorTimer1000 = new Timer( 1000, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent event ) {
						if ( procedure != null ) {
							if ( procedure.isFinished() ) {
								stop();
							} else {
								procedure.evaluate();
							}
						}
					}
				} );
				executorTimer250.start();
				executorTimer1000.start();
				procedure.start( myProcedureListener );
			}

			if ( listener != null ) {
				listener.actionPerformed( new ActionEvent( PanelProcedureEditorProcedureDiagram.this, 0, "play" ) );
			}
		}

	}

	/**
	 * Reverses play: it hides the comments panel, clears focus highlights, stops and drops both
	 * timers, tells the listener, and finally saves the run to the server; a
	 * SerializationException from the save is ignored.
	 */
	public void stop() {

		playing = false;

		// Ocultamos COMENTARIOS ENTRENADOR -------------

		if ( panelProcedureEditorProcedure.getPanelOptions() != null
				&& panelProcedureEditorProcedure.getPanelOptions() instanceof PanelProcedureElementInformationAction ) {
			( (PanelProcedureElementInformationAction)panelProcedureEditorProcedure.getPanelOptions() ).setPanelCommentsVisible( false );
			( (PanelProcedureElementInformationAction)panelProcedureEditorProcedure.getPanelOptions() ).repaint();
		}
		// ---------------------------------------------------------------------------

		focusedElements.clear();
		repaint();
		try {
			// Each stop is wrapped on its own, so stop works even if play never created the
			// timers.
			executorTimer250.stop();
		} catch ( Exception e ) {}
		try {
			executorTimer1000.stop();
		} catch ( Exception e ) {}
		// Setting both timers to null is what lets play's null checks build new timers next time.
		executorTimer250 = null;
		executorTimer1000 = null;
		if ( listener != null ) {
			listener.actionPerformed( new ActionEvent( PanelProcedureEditorProcedureDiagram.this, 0, "stop" ) );
		}
		// SE GUARNDA un HISTORICO de la ejecución del procedimiento en servidor
		try {
			InvokesTransactions.saveHistoricalProcedure( procedure );
		} catch ( SerializationException e ) {
		}
		// --------------------------------------------------------------------
	}

	/**
	 * Switches editing mode; clearSelection(true) also asks the options panel to reload for the
	 * new mode.
	 */
	public void edit( boolean value ) {
		editing = value;
		clearSelection( true );
	}

	/**
	 * Takes a byte, so the grid size is a whole number of map units.
	 */
	public void setGridSize( byte gridSize ) {
		this.gridSize = gridSize;
	}

	public void setOperationPrimary( byte operation ) {
		operationPrimary = operation;
	}

	public void setOperationSecondary( byte operation ) {
		operationSecondary = operation;
	}

	/**
	 * Takes the navigation buttons out of the component's children so that they stop receiving
	 * mouse input as child components.
	 */
	public void disableOptionNavigation() {
		this.remove( buttonTop );
		this.remove( buttonLeft );
		this.remove( buttonBottom );
		this.remove( buttonRight );
		this.remove( buttonCenter );
		this.remove( buttonMinus );
		this.remove( buttonPlus );
	}

	public void enableOptionNavigation() {
		// Removing first keeps each button in the container only once, however often this is
		// called.
		disableOptionNavigation();

		this.add( buttonTop );
		this.add( buttonLeft );
		this.add( buttonBottom );
		this.add( buttonRight );
		this.add( buttonCenter );
		this.add( buttonMinus );
		this.add( buttonPlus );
	}

	/**
	 * Set until the first paint; that paint draws every element once and then calls fit, when
	 * getWidth and getHeight hold the real component size.
	 */
	private boolean first = true;

	@Override
	public void paint( Graphics g ) {
		if ( procedure == null ) {
			return;
		}
		Graphics2D g2 = (Graphics2D)g;
		try {
			if ( first ) {
				for ( ProcedureElementInformation element : procedure.lelement ) {
					element.diagramEntity.paint( procedure, g2, playing, executorEven );
				}
				first = false;
				this.fit();
			}

		} catch ( Exception e ) {}

		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
			g2.setRenderingHint( RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT );
			g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
			g2.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
			g2.setRenderingHint( RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY );
			g2.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );
			g2.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT );

			// The background is cleared in screen pixels before any transform is applied.
			g2.setBackground( FlatGUI.lookDesign.getColor( "window.color.background.content" ) );
			g2.clearRect( 0, 0, this.getWidth(), this.getHeight() );

			// Scale first, then translate, so a map point p is drawn at (p + t) * s. Example: sx
			// 2, tx 10, map x 5 gives pixel 30, and the handlers' 30 / 2 - 10 gives 5 back.
			g2.scale( procedure.sx, procedure.sy );
			g2.translate( procedure.tx, procedure.ty );
			// The title box is drawn in map space, so it pans and zooms with the diagram; this
			// call also refreshes titleRectangle for fit.
			paintInformation( g2 );

			// The selected link is painted before the elements so that elements overlap it.
			if ( connectorSelected != null && editing ) {
				connectorSelected.paint( g2, true, executorEven );
			}

			for ( ProcedureElementInformation element : procedure.lelement ) {
				element.diagramEntity.paint( procedure, g2, playing, executorEven );
			}

			if ( connector != null ) {
				connector.paint( g2, executorEven );
			}

			// Translucent red fill at 30 % alpha, then an opaque outline over it.
			if ( viewMultipleSelection != null ) {
				g2.setStroke( new BasicStroke( 1.0f ) );
				g2.setColor( Color.red );
				g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.3f ) );
				g2.fill( viewMultipleSelection );
				g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1.0f ) );
				g2.draw( viewMultipleSelection );
			}

			// The transform is undone in reverse order so that the coordinate strip and the
			// buttons are drawn in plain pixels.
			g2.translate( -procedure.tx, -procedure.ty );
			g2.scale( 1 / procedure.sx, 1 / procedure.sy );

			if ( editing ) {
				paintCoordinates( g2 );
			}
			if ( isFocusOwner() ) {
				paintPanTiltZoom( g2 );
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Muestra las coordenadas en la parte de abajo del panel de multiprocedimientos
	 * */

	private void paintCoordinates( Graphics2D g2 ) {
		// Mostrar las coordenadas
		Composite composite = g2.getComposite();
		// A 24-pixel strip at the bottom, 75 % opaque in the background colour, keeps the text
		// readable over the diagram.
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.75f ) );
		g2.setColor( FlatGUI.lookDesign.getColor( "window.color.background.content" ) );
		g2.fill( new Rectangle2D.Double( 0, this.getHeight() - 24, this.getWidth(), 24 ) );
		g2.setComposite( composite );
		g2.setFont( FlatGUI.lookDesign.getFont( "label.font" ) );
		g2.setColor( Color.black );
		// Map coordinates are cut to int, so the display shows whole map units.
		String textCoordinates = "x = " + (int)puntoActualMapa.getX() + "   y = " + (int)puntoActualMapa.getY();
		ArticGraphics.drawString( g2, textCoordinates, 0, this.getHeight() - 24, this.getWidth(), 24, 0, 0 );
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1f ) );

	}

	/**
	 * Measures and then draws the procedure's name box with its description box beneath. width is
	 * the larger of the bold 16-point name width and each description line's width plus 30;
	 * height1 is one bold line plus 8; height2 is the number of lines times (line height plus 3).
	 * Each part has its own try, so a failure skips only that part. A null description throws at
	 * the split, before any try, and paint's catch then skips the rest of that frame.
	 */
	private void paintInformation( Graphics2D g2 ) {
		// Double.MIN_VALUE is the smallest positive double, so these start at almost zero.
		double width = Double.MIN_VALUE;
		double height1 = Double.MIN_VALUE;
		double height2 = Double.MIN_VALUE;
		// A limit of -1 keeps trailing empty lines; for example "a\n" gives two lines, the second
		// one empty.
		String lines[] = procedure.description.split( "\\n", -1 );

		// Título -------------------------------------------------

		try {
			Font font = FlatGUI.lookDesign.getFont( "label.font" );
			g2.setFont( new Font( font.getName(), Font.BOLD, 16 ) );
			FontMetrics metrics = g2.getFontMetrics();
			height1 = metrics.getHeight() + 8;
			width = Math.max( width, metrics.stringWidth( procedure.name ) );
		} catch ( Exception e ) {}

		// Línea -------------------------------------------------

		try {
			g2.setFont( FlatGUI.lookDesign.getFont( "label.font" ) );
			FontMetrics metrics = g2.getFontMetrics();
			int h = metrics.getHeight() + 3;
			height2 = h * lines.length;
			for ( String line : lines ) {
				width = Math.max( width, metrics.stringWidth( line ) + 30 );
			}
		} catch ( Exception e ) {}

		// Título -------------------------------------------------

		try {
			Font font = FlatGUI.lookDesign.getFont( "label.font" );
			g2.setFont( new Font( font.getName(), Font.BOLD, 16 ) );

			// The filled box is 32 units wider than the measured text, and the text starts 16
			// units in from its left edge.
			Rectangle2D r1 = new Rectangle2D.Double( 10, 10, width + 32, height1 );
			g2.setColor( FlatGUI.lookDesign.getColor( "button.color.rollover.background" ) );
			g2.fill( r1 );
			g2.setColor( FlatGUI.lookDesign.getColor( "button.color.selected.foreground" ) );
			g2.draw( r1 );

			ArticGraphics.drawString( g2, procedure.name, new Rectangle2D.Double( 10 + 16, 10, width, height1 ), 2, 0 );
		} catch ( Exception e ) {}

		// Línea -------------------------------------------------

		try {
			g2.setFont( FlatGUI.lookDesign.getFont( "label.font" ) );

			Rectangle2D r2 = new Rectangle2D.Double( 10, 10 + height1, width + 32, height2 + 8 );
			g2.setColor( FlatGUI.lookDesign.getColor( "button.color.selected.foreground" ) );
			g2.draw( r2 );
		} catch ( Exception e ) {}

		// Records the box area, in map coordinates, that fit folds into the view.
		titleRectangle = new Rectangle2D.Double( 10, 10, width, height1 + height2 + 8 );

		// Texto -------------------------------------------------

		try {
			g2.setFont( FlatGUI.lookDesign.getFont( "label.font" ) );

			// Uses the same line step h as the measurement, so line i sits at i * h + 3 below the
			// name box.
			int h = g2.getFontMetrics().getHeight() + 3;

			for ( int i = 0; i < lines.length; i++ ) {
				ArticGraphics.drawString( g2, lines[ i ], new Rectangle2D.Double( 10 + 16, 10 + height1 + i * h + 3, width, h ), 2, 0 );
			}
		} catch ( Exception e ) {}
	}

	/**
	 * Places the buttons from the right edge each frame, so they follow resizing; setBounds also
	 * gives the child buttons their hit areas. Example at width 800: top (726,12), left (692,46),
	 * centre (726,46), right (760,46), bottom (726,80), plus (692,96), minus (760,96).
	 */
	public void paintPanTiltZoom( Graphics2D g2 ) {
		int x;
		int y;

		x = getWidth() - 16 - 10 - 48;
		y = 46;
		buttonCenter.setBounds( x, y, 32, 32 );
		paintComponent( buttonCenter, g2 );

		x = getWidth() - 16 - 10 - 48;
		y = 12;
		buttonTop.setBounds( x, y, 32, 32 );
		paintComponent( buttonTop, g2 );

		x = getWidth() - 16 - 20 - 72;
		y = 46;
		buttonLeft.setBounds( x, y, 32, 32 );
		paintComponent( buttonLeft, g2 );

		x = getWidth() - 16 - 10 - 48;
		y = 80;
		buttonBottom.setBounds( x, y, 32, 32 );
		paintComponent( buttonBottom, g2 );

		x = getWidth() - 16 - 24;
		y = 46;
		buttonRight.setBounds( x, y, 32, 32 );
		paintComponent( buttonRight, g2 );

		x = getWidth() - 16 - 24;
		y = 96;
		buttonMinus.setBounds( x, y, 32, 32 );
		paintComponent( buttonMinus, g2 );

		x = getWidth() - 16 - 20 - 72;
		y = 96;
		buttonPlus.setBounds( x, y, 32, 32 );
		paintComponent( buttonPlus, g2 );
	}

	/**
	 * Paints one child at its bounds: fully opaque when the screen pointer, taken relative to the
	 * panel's screen location, lies inside it, and 40 % opaque otherwise. Any exception, such as
	 * the panel not being on screen, is swallowed and the button is not drawn.
	 */
	public void paintComponent( Component component, Graphics2D g2 ) {
		try {
			Point mousePoint = MouseInfo.getPointerInfo().getLocation();
			Point panelPoint = getLocationOnScreen();
			double mousex = mousePoint.getX() - panelPoint.getX();
			double mousey = mousePoint.getY() - panelPoint.getY();

			Rectangle bounds = component.getBounds();
			g2.translate( bounds.x, bounds.y );

			if ( bounds.contains( mousex, mousey ) ) {
				g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1f ) );
			} else {
				g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.4f ) );
			}

			component.paint( g2 );

			g2.translate( -bounds.x, -bounds.y );

		} catch ( Exception e ) {}
	}

	/**
	 * Sets the view so that every element and the title box fit the component, keeping the aspect
	 * ratio and centring the result. Example: a 400x300 component and a padded view at (0,0) of
	 * size 200x100 give ratiox 2 and ratioy 3, so ratio is 2; tx = 0, ty = ((300 - 200) / 2) / 2 =
	 * 25, so map y 0 appears at pixel 50.
	 */
	public void fit() {
		if ( lockNavigation ) {
			return;
		}

		double minx = Double.MAX_VALUE;
		double miny = Double.MAX_VALUE;
		double maxx = Double.MIN_VALUE;
		double maxy = Double.MIN_VALUE;

		// With no elements the view falls back to the component's own size, which, after the
		// margin, gives a scale just under 1.
		if ( procedure.lelement.size() == 0 ) {
			minx = 0;
			miny = 0;
			maxx = this.getWidth();
			maxy = this.getHeight();
		}

		for ( ProcedureElementInformation element : procedure.lelement ) {
			// An element whose bounds throw is left out of the view.
			try {
				minx = Math.min( minx, element.diagramEntity.getMinX() );
				miny = Math.min( miny, element.diagramEntity.getMinY() );
				maxx = Math.max( maxx, element.diagramEntity.getMaxX() );
				maxy = Math.max( maxy, element.diagramEntity.getMaxY() );
			} catch ( Exception e ) {}
		}

		// titleRectangle stays null until the first paintInformation.
		if ( titleRectangle != null ) {
			try {
				minx = Math.min( minx, titleRectangle.getMinX() );
				miny = Math.min( miny, titleRectangle.getMinY() );
				maxx = Math.max( maxx, titleRectangle.getMaxX() );
				maxy = Math.max( maxy, titleRectangle.getMaxY() );
			} catch ( Exception e ) {}
		}

		minx -= 10;
		miny -= 10;
		maxx += 10;
		maxy += 10;

		double w = maxx - minx;
		double h = maxy - miny;

		view = new Rectangle2D.Double( minx, miny, w, h );

		double ratiox = this.getWidth() / view.getWidth();
		double ratioy = this.getHeight() / view.getHeight();

		double ratio = Math.min( ratiox, ratioy );

		double translatex;
		double translatey;

		// The centring offset is worked out in pixels and then divided by ratio, because paint
		// applies the translation after the scale, in map units.
		translatex = -view.getX() * ratio + ( this.getWidth() - view.getWidth() * ratio ) / 2.0;
		translatey = -view.getY() * ratio + ( this.getHeight() - view.getHeight() * ratio ) / 2.0;

		translatex /= ratio;
		translatey /= ratio;

		// The same ratio on both axes keeps shapes undistorted.
		procedure.sx = ratio;
		procedure.sy = ratio;
		procedure.tx = translatex;
		procedure.ty = translatey;

		this.repaint();
	}

	/**
	 * Creates the seven navigation buttons, adds them under a null layout and wires every mouse,
	 * wheel and key handler; the diagram's own events go to the private methods further down.
	 */
	private void initialise() {

		buttonTop = createButtonMap( "data/art.libraries.procedures/icons/24x24/move-top.png" );
		buttonLeft = createButtonMap( "data/art.libraries.procedures/icons/24x24/move-left.png" );
		buttonBottom = createButtonMap( "data/art.libraries.procedures/icons/24x24/move-bottom.png" );
		buttonRight = createButtonMap( "data/art.libraries.procedures/icons/24x24/move-right.png" );
		buttonCenter = createButtonMap( "data/art.libraries.procedures/icons/24x24/move-center.png" );
		buttonMinus = createButtonMap( "data/art.libraries.procedures/icons/24x24/minus-button.png" );
		buttonPlus = createButtonMap( "data/art.libraries.procedures/icons/24x24/plus-button.png" );

		// A null layout means the only positions the buttons get are those paintPanTiltZoom sets.
		this.setLayout( null );
		this.add( buttonTop );
		this.add( buttonLeft );
		this.add( buttonBottom );
		this.add( buttonRight );
		this.add( buttonCenter );
		this.add( buttonMinus );
		this.add( buttonPlus );

		// A press pans 30 pixels at once (30 / sy in map units), then again every 100 ms while
		// held. Raising ty moves the content down on screen.
		buttonTop.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				procedure.ty = procedure.ty + 30.0 / procedure.sy;
				repaint();
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						procedure.ty = procedure.ty + 30.0 / procedure.sy;
						repaint();
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		// Same repeat scheme as the top button, but lowering ty moves the content up.
		buttonBottom.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				procedure.ty = procedure.ty - 30.0 / procedure.sy;
				repaint();
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						procedure.ty = procedure.ty - 30.0 / procedure.sy;
						repaint();
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		// Raising tx moves the content right; the right button below does the reverse.
		buttonLeft.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				procedure.tx = procedure.tx + 30.0 / procedure.sx;
				repaint();
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						procedure.tx = procedure.tx + 30.0 / procedure.sx;
						repaint();
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		buttonRight.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				procedure.tx = procedure.tx - 30.0 / procedure.sx;
				repaint();
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						procedure.tx = procedure.tx - 30.0 / procedure.sx;
						repaint();
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		buttonCenter.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent e ) {
				fit();
			}
		} );

		// Zooms out by 1/1.1 around the component centre, repeating every 100 ms while held; the
		// plus button zooms in by 1.1.
		buttonMinus.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				zoom( 1.0 / 1.1, getWidth() / 2, getHeight() / 2 );
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						zoom( 1.0 / 1.1, getWidth() / 2, getHeight() / 2 );
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		buttonPlus.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				zoom( 1.10, getWidth() / 2, getHeight() / 2 );
				timer = new Timer( 100, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {
						zoom( 1.10, getWidth() / 2, getHeight() / 2 );
					}
				} );
				timer.start();
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				if ( timer != null ) {
					timer.stop();
				}
				timer = null;
			}
		} );

		// Forwards each event to the private handler; on release the cursor goes back to the hand
		// before the release is handled.
		this.addMouseListener( new MouseAdapter() {

			@Override
			public void mousePressed( MouseEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.mousePressed( e );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand" ) );
				PanelProcedureEditorProcedureDiagram.this.mouseReleased( e );

			}

			@Override
			public void mouseClicked( MouseEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.mouseClicked( e );
			}
		} );

		this.addMouseMotionListener( new MouseMotionAdapter() {

			@Override
			public void mouseMoved( MouseEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.mouseMoved( e );
			}

			@Override
			public void mouseDragged( MouseEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.mouseDragged( e );
			}
		} );

		this.addMouseWheelListener( new MouseWheelListener() {

			@Override
			public void mouseWheelMoved( MouseWheelEvent e ) {
				PanelProcedureEditorProcedureDiagram.this.mouseWheelMoved( e );
			}
		} );

		// Esc drops any pending new element and clears the selection. Delete removes the selection
		// only while editing, and with Shift it skips the confirmation. Ctrl+C copies in any mode,
		// while Ctrl+V pastes only while editing.
		this.addKeyListener( new KeyAdapter() {

			@Override
			public void keyPressed( KeyEvent event ) {
				// Si es pulsa ESC -> Se abandona la operación actual
				if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
					operationSecondary = NEW_ELEMENT_NONE;
					clearSelection( false );
					return;
				} else if ( event.getKeyCode() == KeyEvent.VK_DELETE ) {
					// SUPRESION DE ELEMENTOS
					if ( editing ) {
						removeSelectedElements( event.isShiftDown() );
					}
				} else if ( event.isControlDown() ) {

					if ( event.getKeyCode() == KeyEvent.VK_C ) {
						copy();
					} else if ( event.getKeyCode() == KeyEvent.VK_V && editing ) {
						paste();
					}

				}
			}
		} );
	}

	/**
	 * Elimina los elementos seleccionados; sin shift se pide confirmación antes
	 * */

	protected void removeSelectedElements( boolean b ) {

		if ( !b ) {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot( this );
			int answer = FlatDialog.showDialog( window, Shared.getMessage( "Warning" ),
			        Shared.getMessage( "Do you really want to delete selected components ?" ), true, (byte)1 );

			// Only answer 0 goes on to delete; any other answer leaves the diagram unchanged.
			if ( answer != 0 ) {
				return;
			}
		}

		// Each selected element is removed from the procedure's element list.
		for ( ProcedureElementInformation element : seleccionados ) {
			procedure.removeElement( element );
			if ( connectorSelected != null && connectorSelected.getSource() == connectorSelected.getSource() ) {
				element.remove( connectorSelected.getDestination() );
			}
		}

		// A selected link is deleted by taking its destination off its source, and then it is
		// forgotten.
		if ( connectorSelected != null ) {
			connectorSelected.getSource().remove( connectorSelected.getDestination() );
			connectorSelected = null;
		}

		seleccionados.clear();
		repaint();

	}

	/**
	 * Builds an icon-only flat button with its focus, rollover and selection decoration turned
	 * off, so that only the alpha set by paintComponent marks hover.
	 */
	private FlatButton createButtonMap( String icon ) {
		FlatButton button = new FlatButton();
		button.setIcon( Resources.getResourceURL( icon ) );
		button.setPreferredSize( new Dimension( button.getStringWidth(), 0 ) );
		button.setHorizontalAlignment( AbstractButton.CENTER );
		button.setHorizontalTextPosition( AbstractButton.CENTER );
		button.getLook().focus = false;
		button.getLook().borderRollover = false;
		button.getLook().borderSelected = false;
		button.getLook().colorBackgroundSelected = null;
		button.getLook().colorBackgroundRollover = null;
		button.revalidate();

		return button;
	}

	/**
	 * Zooms by the given factor while keeping the map point under pixel (x, y) fixed, and refuses
	 * any factor that would bring either scale below 0.1. Example: s 1, t 0, factor 2 at
	 * (100,100): the offset d is 100, so t becomes -100, s becomes 2, then t becomes -100 + 50 =
	 * -50. Pixel 100 maps to 100 / 2 + 50 = 100, as it did before.
	 */
	private void zoom( double increment, double x, double y ) {
		try {
			if ( lockNavigation ) {
				return;
			}
			// Limitar Zoom
			if ( procedure.sx * increment < 0.1 ) {
				return;
			}

			if ( procedure.sy * increment < 0.1 ) {
				return;
			}

			// O and P are the map points under the component origin and under (x, y); their
			// difference is (x, y) divided by the scale.
			Point2D O = windowToScreen( 0, 0 );
			Point2D P = windowToScreen( x, y );

			double tx = P.getX() - O.getX();
			double ty = P.getY() - O.getY();

			procedure.tx = procedure.tx - tx;
			procedure.ty = procedure.ty - ty;

			procedure.sx = procedure.sx * increment;
			procedure.sy = procedure.sy * increment;

			procedure.tx = procedure.tx + tx / increment;
			procedure.ty = procedure.ty + ty / increment;

		} catch ( Exception e ) {}
		this.repaint();
	}

	/**
	 * Converts component pixels to map coordinates by inverting paint's transform: pixel / scale -
	 * translation.
	 */
	private Point2D windowToScreen( double x, double y ) {
		double wx = x / procedure.sx - procedure.tx;
		double wy = y / procedure.sy - procedure.ty;

		Point2D resultado = new Point2D.Double( wx, wy );

		return resultado;
	}

	// --------------------------------------------------------------------------------------------------------------
	private ProcedureElementInformation objetoProcedimiento = null;

	/**
	 * Records the press in map coordinates and grid cells, then branches on the button. A
	 * right-click while playing offers "Next" on an action that allows it. A right-click while
	 * editing offers Copy and Paste. Any other press selects or starts a link, then refreshes the
	 * options panel and the results table.
	 */
	private void mousePressed( MouseEvent e ) {
		if ( procedure == null ) {
			return;
		}
		this.viewMultipleSelection = null;

		// Abandonamos la operación actual
		operationSecondary = NEW_ELEMENT_NONE;

		// Pixel to map, for example sx 2, tx 10: pixel 30 gives map 5.
		double x = e.getX() / procedure.sx - procedure.tx;
		double y = e.getY() / procedure.sy - procedure.ty;
		pointMousePressed = new Point2D.Double( x, y );
		Point2D nuevoPuntoActualMouse = new Point2D.Double( e.getX(), e.getY() );
		puntoActualMouse = nuevoPuntoActualMouse;
		puntoActualMapa = new Point2D.Double( x, y );

		// The int cast truncates toward zero, so map x 5 and map x -5 both fall in cell 0 when the
		// grid is 10.
		numeroCuadriculaActualX = (int)( puntoActualMapa.getX() / gridSize );
		numeroCuadriculaActualY = (int)( puntoActualMapa.getY() / gridSize );

		// ---------------------------------------------------------------------------------------------------------
		// Mostramos el POPUP cuando se realiza el evento
		if ( e.getButton() == MouseEvent.BUTTON3 && !editing && isPlaying() && !procedure.isFinished() ) {
			ProcedureElementInformation element = getSelected( x, y );

			// The popup appears only over an action element whose ignoreErrorsAllowed is true;
			// "Next" hands that element to procedure.ignoreErrors.
			if ( element != null && element instanceof ProcedureElementInformationAction && element.ignoreErrorsAllowed() ) {
				popup = new FlatPopupMenu();

				FlatMenuItem item1 = new FlatMenuItem( Shared.getMessage( "Next" ) );
				item1.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent e ) {
						procedure.ignoreErrors( element );

					}
				} );
				popup.add( item1 );
				popup.show( e.getComponent(), e.getX(), e.getY() );
			}

			// ---------------------------------------------------------------------------------------------------------
		}

		// ---------------------------------------------------------------------------------------------------------

		if ( e.getButton() == MouseEvent.BUTTON3 && editing ) {
			// Mostrar menú contextual
			popup = new FlatPopupMenu();
			FlatMenuItem item1 = new FlatMenuItem( Shared.getMessage( "Copy" ) );
			item1.addActionListener( new ActionListener() {

				@Override
				public void actionPerformed( ActionEvent e ) {
					copy();
				}
			} );
			FlatMenuItem item2 = new FlatMenuItem( Shared.getMessage( "Paste" ) );
			item2.addActionListener( new ActionListener() {

				@Override
				public void actionPerformed( ActionEvent e ) {
					paste();
				}
			} );
			// sobreObjeto tests puntoActualMapa, which was just set to this press, so Copy appears
			// only over an element, and that element is also selected.
			if ( sobreObjeto() ) {
				popup.add( item1 );

				// Seleccionamos el elemento si estamos sobre él
				seleccionar( false, e.isControlDown() );

			}
			// Paste is offered only when the shared clipboard holds something.
			if ( copiados.size() > 0 ) {
				popup.add( item2 );

			}
			popup.show( e.getComponent(), e.getX(), e.getY() );
		} else {
			// A plain press over an element in selection mode clears the previous selection; Ctrl
			// keeps it so the element can be toggled.
			if ( sobreObjeto() && operationPrimary == OPERATION_SELECTION && !e.isControlDown() ) {
				clearSelection( false );
			}
			// && binds tighter than ||, so a link starts in link mode, or in any mode when Alt is
			// held over an element.
			if ( operationPrimary == OPERATION_LINK || getSelected( x, y ) != null && e.isAltDown() ) {
				seleccionar( false, e.isControlDown() );
				if ( seleccionados.size() > 0 ) {
					// The first selected element becomes the link source, and the selection is
					// cleared so the drag does not move it. Observation elements cannot be
					// sources; that return also skips the panel updates and the repaint below.
					ProcedureElementInformation origen = seleccionados.get( 0 );
					clearSelection( false );

					// Comprobamos que no sea un comentario
					if ( origen instanceof ProcedureElementInformationObservation ) {
						return;
					}

					connector = new DiagramEntityLink( origen );
				}
			} else if ( operationPrimary == OPERATION_SELECTION ) {
				setCursor( FlatGUI.lookDesign.getCursor( "cursor.pan" ) );
				// With Shift held the current selection is kept unchanged, so a drag moves the
				// existing selection.
				if ( !e.isShiftDown() ) {
					seleccionar( false, e.isControlDown() );
				}
			}

			PanelProcedureElementInformation.selection( seleccionados, panelOptions, procedure, editing, false );

			// When the options panel's first child is an action panel, the shared table is
			// reloaded with that action's stored results and attached to the panel.
			if ( panelProcedureEditorProcedure.getPanelOptions() != null
					&& panelProcedureEditorProcedure.getPanelOptions().getComponents().length > 0
					&& panelProcedureEditorProcedure.getPanelOptions().getComponents()[ 0 ] instanceof PanelProcedureElementInformationAction ) {

				tableResults.tableData.clearData();
				// Agregamos la tabla a la opción de ACTION
				PanelProcedureElementInformationAction procedureElement = (PanelProcedureElementInformationAction)panelProcedureEditorProcedure
				        .getPanelOptions().getComponents()[ 0 ];

				if ( procedureElement.getElement() != null && procedureElement.getElement().lResults != null ) {
					tableResults.tableData.setData( procedureElement.getElement().lResults );
					tableResults.clearSelection();
				}

				( (PanelProcedureElementInformationAction)panelProcedureEditorProcedure.getPanelOptions().getComponents()[ 0 ] )
				        .setTableResults( tableResults );
				tableResults.repaint();
			}

		}

		panelProcedureEditorProcedure.selection( seleccionados, connectorSelected );

		repaint();
	}

	/**
	 * Applies any rubber band, ends a link drag by adding the element under the current grid cell
	 * as a child of the link's source, and resets the creation and grid state. Example: grid 10
	 * and cell (12,7) test map point (120,70).
	 */
	private void mouseReleased( MouseEvent e ) {
		double posx = numeroCuadriculaActualX * gridSize;
		double posy = numeroCuadriculaActualY * gridSize;

		if ( viewMultipleSelection != null ) {
			seleccionar( viewMultipleSelection );
		}
		viewMultipleSelection = null;

		if ( operationPrimary == OPERATION_LINK || connector != null ) {
			ProcedureElementInformation selected = getSelected( posx, posy );
			if ( selected != null && connector != null ) {
				connector.getSource().addChild( selected );
			}
			connector = null;
		}

		operationSecondary = NEW_ELEMENT_NONE;
		newPanelProcedureElementInformation = null;

		// -1 in both cells is the marker that mouseDragged re-seeds from.
		numeroCuadriculaActualX = -1;
		numeroCuadriculaActualY = -1;

		repaint();

	}

	/**
	 * Runs only on a double-click while playing. An action in state 5 or 6 that is not ignoring
	 * errors is executed again. Any other element must be in state 2 to go further. A procedure
	 * element opens its sub-procedure, a decision records the chosen option, and an action in mode
	 * 2 needs "Confirm", while a synchro element asks before skipping its countdown. The element
	 * is then executed.
	 */
	private void mouseClicked( MouseEvent e ) {

		if ( e.getClickCount() == 2 && playing ) {
			double x = e.getX() / procedure.sx - procedure.tx;
			double y = e.getY() / procedure.sy - procedure.ty;
			ProcedureElementInformation element = getSelected( x, y );

			if ( element instanceof ProcedureElementInformationAction && element.status != null && !element.status.ignoreErrors
					&& ( element.status.state == 6
					|| element.status.state == 5 ) ) {
				procedure.execute( (ProcedureElementInformationAction)element );
				clearSelection( true );
				this.repaint();
				return;

			} else if ( element == null || element.status == null || element.status.state != 2 ) {
				clearSelection( true );
				this.repaint();
				return;
			}

			// Si es de tipo procedimiento...
			if ( element instanceof ProcedureElementInformationProcedure ) {
				// The local variable named procedure hides the field only inside this block.
				ProcedureElementInformationProcedure procedure = (ProcedureElementInformationProcedure)element;
				panelProcedureEditorProcedure.loadProcedure( procedure.folder, procedure.name );
			}
			if ( element instanceof ProcedureElementInformationDecision ) {
				ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision)element;
				PanelProcedureQuestion dialog = new PanelProcedureQuestion( (javax.swing.JFrame)SwingUtilities.getRoot( this ),
				        decision.shortQuestion, decision.longQuestion, decision.getResponses(), true );
				decision.selectedOption = dialog.selectedOption;
			}
			if ( element instanceof ProcedureElementInformationAction ) {
				ProcedureElementInformationAction action = (ProcedureElementInformationAction)element;
				if ( action.mode == 2 ) {
					PanelProcedureQuestion dialog = new PanelProcedureQuestion( (javax.swing.JFrame)SwingUtilities.getRoot( this ),
					        Shared.getMessage( action.name ),
					        Shared.getMessage( "It is necessary to confirm before executing" ) + ".\n"
					                + Shared.getMessage( "Do you want to confirm?" ),
					        new String[] { Shared.getMessage( "Confirm" ), Shared.getMessage( "Cancel" ) }, true );
					// Any answer other than the localised "Confirm" returns before the action is
					// executed.
					if ( !dialog.selectedOption.equals( Shared.getMessage( "Confirm" ) ) ) {
						return;
					}
				}
			}
			if ( element instanceof ProcedureElementInformationSynchro ) {
				if ( ( (ProcedureElementInformationSynchro)element ).status.state == 2 ) {
					PanelProcedureQuestion dialog = new PanelProcedureQuestion( (javax.swing.JFrame)SwingUtilities.getRoot( this ),
					        Shared.getMessage( "Confirmation" ), Shared.getMessage( "Countdown not finished" ) + ".\n"
					                + Shared.getMessage( "Do you really want to skip the countdown?" ),
					        new String[] { Shared.getMessage( "Yes" ), Shared.getMessage( "No" ) }, true );
					if ( dialog.selectedOption.equals( Shared.getMessage( "Yes" ) ) ) {
						procedure.execute( element );
					}
				} else {
					procedure.execute( element );
				}
			} else {
				procedure.execute( element );
				// For an action with a macro, a fresh results table and a
				// PanelProcedureMacroInspection are built and stored in the field.
				if ( element instanceof ProcedureElementInformationAction && ( (ProcedureElementInformationAction)element ).macro != null ) {
					FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter( "actions.results" );
					DeviceMacro macro = ( (ProcedureElementInformationAction)element ).macro;
					this.panelProcedureMacroInspection = new PanelProcedureMacroInspection( macro, tableResults );
				}

			}

			clearSelection( true );
			this.repaint();
		}
	}

	/**
	 * Acts only while a NEW_ELEMENT operation is pending. The first move creates the element, and
	 * later moves drag it by whole grid cells. Pixels are snapped by int division: e.getX() 37
	 * gives 37 / 10 * 10 = 30 before the conversion to map coordinates.
	 */
	private void mouseMoved( MouseEvent e ) {

		if ( operationSecondary == NEW_ELEMENT_NONE ) {
			return;
		}

		if ( newPanelProcedureElementInformation == null ) {
			// Both expressions come to zero, so the previous cell is seeded at (0,0) and the first
			// dx, dy below equal the cursor's cell times gridSize. Example: map (125,48) with grid
			// 10 gives cell (12,4), so dx 120 and dy 40 place the new element under the cursor.
			double x = ( procedure.tx * procedure.sx ) / procedure.sx - procedure.tx;
			double y = ( procedure.ty * procedure.sy ) / procedure.sy - procedure.ty;

			puntoActualMouse = new Point2D.Double( e.getX(), e.getY() );
			puntoActualMapa = new Point2D.Double( x, y );
			numeroCuadriculaActualX = (int)( puntoActualMapa.getX() / gridSize );
			numeroCuadriculaActualY = (int)( puntoActualMapa.getY() / gridSize );
		}

		double x = ( e.getX() / 10 * 10 ) / procedure.sx - procedure.tx;
		double y = ( e.getY() / 10 * 10 ) / procedure.sy - procedure.ty;

		puntoActualMouse = new Point2D.Double( e.getX(), e.getY() );
		int numeroCuadriculaAnteriorX = numeroCuadriculaActualX;
		int numeroCuadriculaAnteriorY = numeroCuadriculaActualY;
		puntoActualMapa = new Point2D.Double( x, y );
		numeroCuadriculaActualX = (int)( puntoActualMapa.getX() / gridSize );
		numeroCuadriculaActualY = (int)( puntoActualMapa.getY() / gridSize );
		// Moves of less than one cell give zero deltas, so the element jumps only from cell to
		// cell.
		double dx = ( numeroCuadriculaActualX - numeroCuadriculaAnteriorX ) * gridSize;
		double dy = ( numeroCuadriculaActualY - numeroCuadriculaAnteriorY ) * gridSize;

		if ( newPanelProcedureElementInformation == null ) {
			// The current time in milliseconds, as text, becomes the new element's identifier.
			String identifier = "" + System.currentTimeMillis();
			try {
				switch ( operationSecondary ) {
					case NEW_ELEMENT_BEGIN:
						newPanelProcedureElementInformation = new ProcedureElementInformationBegin( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_DECISION:
						newPanelProcedureElementInformation = new ProcedureElementInformationDecision( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_ACTION:
						newPanelProcedureElementInformation = new ProcedureElementInformationAction( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_RESOURCES:
						newPanelProcedureElementInformation = new ProcedureElementInformationResources( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_OBSERVATION:
						newPanelProcedureElementInformation = new ProcedureElementInformationObservation( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_RECORD:
						newPanelProcedureElementInformation = new ProcedureElementInformationRecord( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_SYNCHRO:
						newPanelProcedureElementInformation = new ProcedureElementInformationSynchro( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_PROCEDURE:
						newPanelProcedureElementInformation = new ProcedureElementInformationProcedure( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
					case NEW_ELEMENT_END:
						newPanelProcedureElementInformation = new ProcedureElementInformationEnd( identifier, dx, dy );
						procedure.addElement( newPanelProcedureElementInformation );
						break;
				}
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}
		} else {
			// Later moves shift the element created earlier by the cell delta.
			newPanelProcedureElementInformation.diagramEntity.move( dx, dy );
		}

		repaint();
	}

	/**
	 * Pixels are snapped to multiples of 10 as in mouseMoved. A link drag moves the connector end,
	 * and link mode without a connector pans. In selection mode, Ctrl draws the rubber band from
	 * the press point, an empty selection without Shift pans, and otherwise the selection moves by
	 * whole cells while editing.
	 */
	private void mouseDragged( MouseEvent e ) {
		if ( procedure == null ) {
			return;
		}
		// The -1 marker from mouseReleased means the cells and points are re-seeded here before
		// any delta is taken.
		if ( numeroCuadriculaActualX == -1 && numeroCuadriculaActualY == -1 ) {
			numeroCuadriculaActualX = (int)( e.getX() / gridSize );
			numeroCuadriculaActualY = (int)( e.getY() / gridSize );

			double x = ( e.getX() / 10 * 10 ) / procedure.sx - procedure.tx;
			double y = ( e.getY() / 10 * 10 ) / procedure.sy - procedure.ty;

			puntoActualMouse = new Point2D.Double( x, y );
			puntoActualMapa = new Point2D.Double( x, y );
		}
		double x = ( e.getX() / 10 * 10 ) / procedure.sx - procedure.tx;
		double y = ( e.getY() / 10 * 10 ) / procedure.sy - procedure.ty;

		Point2D puntoAnteriorMouse = puntoActualMouse;

		puntoActualMouse = new Point2D.Double( e.getX(), e.getY() );
		int numeroCuadriculaAnteriorX = numeroCuadriculaActualX;
		int numeroCuadriculaAnteriorY = numeroCuadriculaActualY;
		puntoActualMapa = new Point2D.Double( x, y );
		numeroCuadriculaActualX = (int)( puntoActualMapa.getX() / gridSize );
		numeroCuadriculaActualY = (int)( puntoActualMapa.getY() / gridSize );

		if ( operationPrimary == OPERATION_LINK || connector != null ) {
			if ( connector != null ) {
				setCursor( FlatGUI.lookDesign.getCursor( "cursor.pan" ) );
				connector.setPosition( x, y );
			} else {
				setCursor( FlatGUI.lookDesign.getCursor( "cursor.pan" ) );
				// Panning divides the pixel delta by the scale so the content follows the cursor
				// exactly: 20 pixels at scale 2 adds 10 map units to tx, which is 20 pixels again
				// on screen.
				double tx = ( puntoActualMouse.getX() - puntoAnteriorMouse.getX() ) / procedure.sx;
				double ty = ( puntoActualMouse.getY() - puntoAnteriorMouse.getY() ) / procedure.sy;

				procedure.tx = procedure.tx + tx;
				procedure.ty = procedure.ty + ty;
			}

		} else if ( operationPrimary == OPERATION_SELECTION ) {
			if ( e.isControlDown() ) {
				double x1 = Math.min( pointMousePressed.getX(), x );
				double x2 = Math.max( pointMousePressed.getX(), x );
				double y1 = Math.min( pointMousePressed.getY(), y );
				double y2 = Math.max( pointMousePressed.getY(), y );
				viewMultipleSelection = new Rectangle2D.Double( x1, y1, x2 - x1, y2 - y1 );
			} else if ( seleccionados.size() == 0 && !e.isShiftDown() ) {
				setCursor( FlatGUI.lookDesign.getCursor( "cursor.pan" ) );

				double tx = ( puntoActualMouse.getX() - puntoAnteriorMouse.getX() ) / procedure.sx;
				double ty = ( puntoActualMouse.getY() - puntoAnteriorMouse.getY() ) / procedure.sy;

				procedure.tx = procedure.tx + tx;
				procedure.ty = procedure.ty + ty;

			} else {
				// Cell deltas times gridSize, for example cell 3 to cell 5 with grid 10 gives dx
				// 20.
				double dx = ( numeroCuadriculaActualX - numeroCuadriculaAnteriorX ) * gridSize;
				double dy = ( numeroCuadriculaActualY - numeroCuadriculaAnteriorY ) * gridSize;
				if ( editing ) {
					mover( dx, dy );
				}
			}
		}
		this.repaint();
	}

	private void mouseWheelMoved( MouseWheelEvent e ) {
		// One wheel notch of +1 gives a factor of 0.9 and -1 gives 1.1; zooming centres on the
		// pointer.
		float increment = 1.0f + -( e.getWheelRotation() / 10.0f );

		Point mousePoint = MouseInfo.getPointerInfo().getLocation();
		Point panelPoint = this.getLocationOnScreen();
		double x = mousePoint.getX() - panelPoint.getX();
		double y = mousePoint.getY() - panelPoint.getY();
		zoom( increment, x, y );
	}

	/**
	 * Moves every selected element by (dx, dy) except link elements, which are skipped.
	 */
	private void mover( double dx, double dy ) {
		for ( int i = 0; i < seleccionados.size(); i++ ) {
			ProcedureElementInformation element = seleccionados.get( i );

			if ( element instanceof ProcedureElementInformationLink ) {
				continue;
			}
			element.diagramEntity.move( dx, dy );
		}
	}

	/**
	 * Deselects every entity, empties the list and pushes the empty selection to the editor and
	 * options panels; reload is passed on to the options panel, and connectorSelected is left as
	 * it is.
	 */
	protected void clearSelection( boolean reload ) {
		for ( ProcedureElementInformation element : procedure.lelement ) {
			if ( element.diagramEntity != null ) {
				element.diagramEntity.setSelected( false );
			}
		}
		seleccionados.clear();
		panelProcedureEditorProcedure.selection( seleccionados, connectorSelected );
		PanelProcedureElementInformation.selection( seleccionados, panelOptions, procedure, editing, reload );
		this.repaint();
	}

	/**
	 * Offset for the next paste; copy resets it to 20 and each paste adds 20, so repeated pastes
	 * cascade at 20, 40, 60.
	 */
	private double translationPaste = 20;

	protected void copy() {
		copiados.clear();
		translationPaste = 20;
		for ( ProcedureElementInformation element : seleccionados ) {
			// The clipboard holds the results of Serialization.clone, not the selected elements
			// themselves.
			copiados.add( (ProcedureElementInformation)Serialization.clone( element ) );
		}

	}

	protected void paste() {
		clearSelection( false );
		for ( ProcedureElementInformation element : copiados ) {
			// Each paste clones the clipboard entries again, so the same clipboard can be pasted
			// many times as separate elements.
			ProcedureElementInformation clone = (ProcedureElementInformation)Serialization.clone( element );
			// Pasted elements lose their outgoing links and start unconnected.
			clone.ldestination.clear();
			clone.diagramEntity.move( translationPaste, translationPaste );
			seleccionados.add( clone );
			clone.diagramEntity.setSelected( true );
			procedure.addElement( clone );
		}
		translationPaste += 20;
		this.repaint();

	}

	/**
	 * Adds every element whose entity intersects the rectangle to the selection, without clearing
	 * it first.
	 */
	private void seleccionar( Rectangle2D R ) {
		for ( ProcedureElementInformation element : procedure.lelement ) {
			if ( element.diagramEntity.intersects( R ) ) {
				seleccionados.add( element );
				element.diagramEntity.setSelected( true );
			}
		}
		panelProcedureEditorProcedure.selection( seleccionados, connectorSelected );
		repaint();
	}

	/**
	 * Selects at puntoActualMapa. When the second argument is false the selection is cleared
	 * first, so a click replaces it; when it is true, a hit toggles that element. Elements are
	 * scanned from the end of the list, the same order getSelected uses; the first hit wins. If
	 * the point misses an element and connectors are not ignored, a link near the point becomes
	 * connectorSelected.
	 */
	private void seleccionar( boolean ignorarConectores, boolean shift ) {

		if ( !shift ) {
			clearSelection( false );
		}

		// Any previously picked link is dropped on every point selection.
		connectorSelected = null;

		for ( int i = procedure.lelement.size() - 1; i >= 0; i-- ) {
			if ( procedure.lelement.get( i ).diagramEntity.contains( puntoActualMapa ) ) {
				if ( seleccionados.contains( procedure.lelement.get( i ) ) ) {
					seleccionados.remove( procedure.lelement.get( i ) );
					procedure.lelement.get( i ).diagramEntity.setSelected( false );
				} else {
					seleccionados.add( procedure.lelement.get( i ) );
					procedure.lelement.get( i ).diagramEntity.setSelected( true );
				}
				break;
			} else if ( !ignorarConectores ) {
				DiagramEntityLink link = procedure.lelement.get( i ).diagramEntity.getLink( procedure, puntoActualMapa );
				if ( link != null ) {
					connectorSelected = link;
					break;
				}
			}
		}

		repaint();
	}

	/**
	 * Returns the last element in list order that contains the map point, or null when none does.
	 */
	private ProcedureElementInformation getSelected( double x, double y ) {
		for ( int i = procedure.lelement.size() - 1; i >= 0; i-- ) {
			if ( procedure.lelement.get( i ).diagramEntity.contains( new Point2D.Double( x, y ) ) ) {
				return procedure.lelement.get( i );
			}
		}
		return null;
	}

	/**
	 * Same hit test as getSelected, but at puntoActualMapa and reporting only whether an element
	 * was hit.
	 */
	private boolean sobreObjeto() {
		for ( int i = procedure.lelement.size() - 1; i >= 0; i-- ) {
			if ( procedure.lelement.get( i ).diagramEntity.contains( puntoActualMapa ) ) {
				return true;
			}
		}
		return false;
	}
}

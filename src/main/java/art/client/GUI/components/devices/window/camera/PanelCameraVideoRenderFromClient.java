/*
 * Shows a camera's live video through a vlcj callback media player inside a Swing panel, and lets
 * the user drive pan, tilt, zoom and focus from on-screen buttons. play() picks the connection for
 * the current network side, adds credentials to the RTSP address when needed, rebuilds the player
 * through reloadMediaPlayer() and starts the stream. Button presses and releases are queued on the
 * event thread into panTiltZoom(), which sends camera commands on one worker thread so starts and
 * stops reach the camera in submission order. The flags showOnlyMovement and runningOrder are
 * shared by the mouse handlers, the focus listener and that worker. dispose() frees the player and
 * the worker.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.invokes.InvokesCamera;
import art.client.models.ModelVLC;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.utils.ArticImages;
import art.library.utils.resources.Resources;

import com.sun.jna.platform.WindowUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.base.State;
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent;

public class PanelCameraVideoRenderFromClient extends JPanel
{

	public static final boolean	OVERLAY_YES	= true;
	public static final boolean	OVERLAY_NO	= false;

	/**
	 * Built in reloadMediaPlayer() from the VLC arguments ModelVLC gives for the connection;
	 * released and set to null by stop().
	 */
	private MediaPlayerFactory	mediaPlayerFactory	= null;

	/**
	 * Icons shared by every panel, loaded once by the static block; each stays null if its load or
	 * any earlier one in the block throws, because the exception is swallowed.
	 */
	private static BufferedImage	imageMoveUp		= null;
	private static BufferedImage	imageMoveLeft	= null;
	private static BufferedImage	imageMoveDown	= null;
	private static BufferedImage	imageMoveRight	= null;
	private static BufferedImage	imageZoomIn		= null;
	private static BufferedImage	imageZoomOut	= null;
	private static BufferedImage	imageHome		= null;
	private static BufferedImage	image180		= null;

	private static Color color = new Color( 64, 128, 255 );

	/**
	 * VLC is initialised once per class load, before any instance builds a MediaPlayerFactory.
	 */
	static
	{
		ModelVLC.initializeVLC();

		try
		{
			// Each icon is read from the resources and recoloured from black to the accent colour
			// before use.
			imageMoveUp		= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/48x48/camera-up.png" ) ) );
			imageMoveLeft	= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/48x48/camera-left.png" ) ) );
			imageMoveDown	= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/48x48/camera-down.png" ) ) );
			imageMoveRight	= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/48x48/camera-right.png" ) ) );
			imageZoomIn		= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/32x32/plus.png" ) ) );
			imageZoomOut	= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/32x32/minus.png" ) ) );
			imageHome		= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/32x32/001-homepage.png" ) ) );
			image180		= ArticImages.transformImage( Color.black, color, 25, ImageIO.read( Resources.getResourceURL( "data/art.client/icons/32x32/002-refresh.png" ) ) );
		}
		catch ( Exception e ) {  }
	}

	/**
	 * Camera whose stream and PTZ commands this panel handles; replaced by play() and reload().
	 */
	public Camera					camera						= null;

	/**
	 * Removed from the panel by the removeAll() in reloadMediaPlayer(), which the constructor
	 * calls; later requestFocus() calls still target it.
	 */
	private Canvas					canvas							= null;
	private CallbackMediaPlayerComponent
									mediaPlayerComponent			= null;
	private long					focused							= 0l;
	/**
	 * Notified by play() with the new camera before its stream is started.
	 */
	private List<CameraVideoRenderListenerClient>
									lCameraVideoRenderListener		= new ArrayList<>( );

	private Overlay					overlay;

	/**
	 * True while a start order is in progress; panTiltZoom() ignores further starts until a stop
	 * or a focus gain clears it.
	 */
	public boolean					runningOrder			= false;
	/**
	 * When true the action buttons are hidden; a click on the canvas toggles it for cameras
	 * reporting PTZ movement.
	 */
	public boolean					showOnlyMovement		= true;
	public KeyListener				keyListener;

	/**
	 * Created anew by each play(); null until the first one, so the first player surface gets no
	 * renderer.
	 */
	CameraOverlayRenderer			cameraOverlayRenderer	= null;

	/**
	 * A single thread runs the PTZ commands one at a time in the order they were submitted, so a
	 * stop cannot overtake its start.
	 */
	ExecutorService					executorPanTiltZoom;

	private CameraActionComponent	componentUp;
	private CameraActionComponent	componentLeft;
	private CameraActionComponent	componentDown;
	private CameraActionComponent	componentRight;
	private CameraActionComponent	componentNear;
	private CameraActionComponent	componentFar;
	private CameraActionComponent	componentFocusMore;
	private CameraActionComponent	componentFocusLess;
	private CameraActionComponent	componentHome;
	private CameraActionComponent	component180;
	private PresetComponent			componentPreset;

	/**
	 * Order matters: every button must exist before the Overlay is built, since its constructor
	 * sets their bounds and adds them; reloadMediaPlayer(null) then replaces the canvas with a
	 * player built from a null connection.
	 */
	public PanelCameraVideoRenderFromClient( Camera camera, KeyListener keyListener, ArticWindow articWindow )
	{ 
		this.camera = camera;

		setLayout( new BorderLayout( ) );

		executorPanTiltZoom = Executors.newSingleThreadExecutor( );
		this.keyListener = keyListener;

		canvas = new Canvas( );
		canvas.addKeyListener( keyListener );
		canvas.setBackground( new Color( 50, 50, 50 ) );

		add( canvas, BorderLayout.CENTER );

		canvas.requestFocus( );

		canvas.addMouseListener( new MouseAdapter( )
		{

			@Override
			public void mouseClicked( MouseEvent e )
			{
				try
				{
					// Only cameras whose device information reports PTZ movement toggle the
					// buttons; any exception, such as missing device information, is ignored.
					if ( camera.getDeviceInformation( ).ptzFeatures.movement )
						setShowOnlyMovement( ! showOnlyMovement );
				}
				catch ( Exception ex ) {  }
			}

			@Override
			public void mousePressed( MouseEvent e ) {  }

			@Override
			public void mouseReleased( MouseEvent e )
			{
				// Focus returns to the canvas after each release so its key listener keeps
				// receiving keys.
				canvas.requestFocus( );
			}

			@Override
			public void mouseEntered( MouseEvent e ) {  }

			@Override
			public void mouseExited( MouseEvent e ) {  }

			@Override
			public void mouseDragged( MouseEvent e ) { }

			@Override
			public void mouseMoved( MouseEvent e ) { }
		} );

		canvas.addFocusListener( new FocusAdapter( )
		{

			@Override
			public void focusGained( FocusEvent e )
			{
				// A focus gain clears runningOrder, so the next press starts a command even if no
				// stop came in between.
				focused		= System.currentTimeMillis( );
				runningOrder	= false;
			}

			@Override
			public void focusLost( FocusEvent e )
			{
				focused = 0l;
			}
		} );

		addComponentListener( new ComponentAdapter( )
		{
			@Override
			public void componentResized( ComponentEvent e )
			{
				// Resizing disables the vlcj overlay; reloadOverlay() turns it on again.
				if ( mediaPlayerComponent != null )
					mediaPlayerComponent.mediaPlayer( ).overlay( ).enable( false );
			}
		} );

		componentUp = new CameraActionComponent( CameraActionComponent.MOVEMENT_UP, imageMoveUp );
		componentLeft = new CameraActionComponent( CameraActionComponent.MOVEMENT_LEFT, imageMoveLeft );
		componentDown = new CameraActionComponent( CameraActionComponent.MOVEMENT_DOWN, imageMoveDown );
		componentRight = new CameraActionComponent( CameraActionComponent.MOVEMENT_RIGHT, imageMoveRight );
		componentNear = new CameraActionComponent( CameraActionComponent.ZOOM_NEAR, imageZoomIn );
		componentFar = new CameraActionComponent( CameraActionComponent.ZOOM_FAR, imageZoomOut );
		componentHome = new CameraActionComponent( CameraActionComponent.MOVEMENT_HOME, imageHome );

		// The focus buttons reuse the zoom icons.
		componentFocusMore = new CameraActionComponent( CameraActionComponent.FOCUS_MORE, imageZoomIn );
		componentFocusLess = new CameraActionComponent( CameraActionComponent.FOCUS_LESS, imageZoomOut );

		component180 = new CameraActionComponent( CameraActionComponent.MOVEMENT_180, image180 );

		componentPreset	= new PresetComponent( );

		// The overlay window is owned by the given window.
		overlay = new Overlay( articWindow );

		reloadMediaPlayer( null );
	}

	/**
	 * Stores the listener for the surfaces built by later reloadMediaPlayer() calls and registers
	 * it on the panel itself; the current surface and the canvas keep the listener they already
	 * have.
	 */
	public void setKeyListener( KeyListener keyListener )
	{
		this.keyListener = keyListener;
		addKeyListener( keyListener );
	}

	void addCameraVideoRenderListener( CameraVideoRenderListenerClient cameraVideoRenderListener )
	{
		lCameraVideoRenderListener.add( cameraVideoRenderListener );
	}

	void removeCameraVideoRenderListener( CameraVideoRenderListenerClient cameraVideoRenderListener )
	{
		lCameraVideoRenderListener.remove( cameraVideoRenderListener );
	}

	public void play( Camera camera, String mrl ) throws Exception
	{
		if ( camera == null )
			return;

		cameraOverlayRenderer = new CameraOverlayRenderer( this, camera );
		cameraOverlayRenderer.enableOverlay( true );

		lCameraVideoRenderListener.forEach( w -> w.playing( camera ) );

		this.camera = camera;

		// Requests the session description for the side selected by Shared.isConnectionExternal,
		// the same flag that picks the connection below.
		camera.getSDP( Shared.isConnectionExternal );

		CameraInformationConnection connection = Shared.isConnectionExternal
			? camera.getDeviceInformation( ).connectionExternal
			: camera.getDeviceInformation( ).connection;

		// With no connection information the stream is not started, although the renderer and
		// listeners were already updated above.
		if ( connection == null )
			return;

		// Embed the connection credentials in the RTSP address when it has none
		if ( ! mrl.contains( "@" ) && connection.user != null && connection.password != null )
			mrl = "rtsp://" + connection.user + ":" + connection.password + "@" + mrl.split( "rtsp://" )[ 1 ];

		// Rebuilds the player with VLC arguments for this connection, destroying the previous one
		// first.
		reloadMediaPlayer( connection );

		mediaPlayerComponent.mediaPlayer( ).media( ).prepare( mrl );
		mediaPlayerComponent.mediaPlayer( ).media( ).play( mrl );

		canvas.requestFocus( );
	}

	/**
	 * Releases the factory, stops playback only when the player is neither ENDED nor STOPPED,
	 * releases the component, then nulls both so the null checks elsewhere treat the panel as
	 * having no player.
	 */
	public void stop( ) throws Exception
	{
		if ( mediaPlayerFactory != null )
			mediaPlayerFactory.release( );

		if ( mediaPlayerComponent != null )
		{
			int state = mediaPlayerComponent.mediaPlayer( ).status( ).state( ).intValue( );

			if ( state != State.ENDED.intValue( ) &&
				 state != State.STOPPED.intValue( ) )
				mediaPlayerComponent.mediaPlayer( ).controls( ).stop( );

			mediaPlayerComponent.release( );
		}

		mediaPlayerComponent	= null;
		mediaPlayerFactory		= null;
	}

	/**
	 * Buttons are shown when the flag is false; reloadOverlay() needs a live player.
	 */
	public void setShowOnlyMovement( boolean value )
	{
		showOnlyMovement = value;
		overlay.setVisibleCompoments( ! value, true );
	}

	/**
	 * Does nothing when no player exists.
	 */
	public void enableOverlay( boolean value )
	{
		if ( mediaPlayerComponent != null )
			mediaPlayerComponent.mediaPlayer( ).overlay( ).enable( value );
	}

	public boolean overlayEnabled( )
	{
		if ( mediaPlayerComponent != null )
			return mediaPlayerComponent.mediaPlayer( ).overlay( ).enabled( );

		return false;
	}

	/**
	 * Calls play() with no address; any exception it throws is swallowed.
	 */
	public void reload( Camera camera )
	{
		this.camera = camera;

		try
		{
			play( this.camera, null );
		}
		catch ( Exception e ) { }
	}

	/**
	 * Replaces the whole panel content: the old player is destroyed, and removeAll() drops the
	 * previous surface or the canvas. The video sits between two black strips 50 pixels high.
	 * Errors are only printed.
	 */
	public void reloadMediaPlayer( CameraInformationConnection connection )
	{
		try
		{
			destroy( );

			mediaPlayerFactory  = new MediaPlayerFactory( ModelVLC.getVlcArgs( connection ) );
			mediaPlayerComponent = new CallbackMediaPlayerComponent( mediaPlayerFactory, null, null, true, null );
			mediaPlayerComponent.mediaPlayer( ).fullScreen( ).set( true );

			FlatPanel blackPaneTop	= new FlatPanel( );

			blackPaneTop.getLook( ).background = Color.BLACK;

			blackPaneTop.revalidate( );
			blackPaneTop.setPreferredSize( new Dimension( 0, 50 ) );

			FlatPanel blackPaneBottom = new FlatPanel( );

			blackPaneBottom.getLook( ).background = Color.BLACK;

			blackPaneBottom.revalidate( );
			blackPaneBottom.setPreferredSize( new Dimension( 0, 50 ) );

			removeAll( );

			setLayout( new BorderLayout( ) );

			add( blackPaneTop, BorderLayout.NORTH );
			add( mediaPlayerComponent.videoSurfaceComponent( ), BorderLayout.CENTER );
			add( blackPaneBottom, BorderLayout.SOUTH );

			// The surface's first mouse listener is swapped for the renderer; AWT ignores a null
			// listener, so nothing is attached while no renderer exists yet.
			mediaPlayerComponent.videoSurfaceComponent( ).removeMouseListener( mediaPlayerComponent.videoSurfaceComponent( ).getMouseListeners( )[ 0 ] );
			mediaPlayerComponent.videoSurfaceComponent( ).addMouseListener( cameraOverlayRenderer );
			mediaPlayerComponent.videoSurfaceComponent( ).addMouseMotionListener( cameraOverlayRenderer );
			// the PTZ overlay is placed on the video (where the mouse is read) and painted with every frame
			( ( JComponent ) mediaPlayerComponent.videoSurfaceComponent( ) ).setOpaque( false );
			if ( cameraOverlayRenderer != null )
				cameraOverlayRenderer.setParentComponent( mediaPlayerComponent.videoSurfaceComponent( ) );
			// the keys (PTZ, focus) act on the video as they did on the canvas it replaces
			Component surface = mediaPlayerComponent.videoSurfaceComponent( );
			surface.setFocusable( true );
			surface.addKeyListener( keyListener );
			// A press on the surface takes keyboard focus, so keys reach keyListener.
			surface.addMouseListener( new MouseAdapter( ) { @Override public void mousePressed( MouseEvent e ) { surface.requestFocusInWindow( ); } } );

			// Revalidating both the component and the panel makes the layout pick up the new
			// children.
			mediaPlayerComponent.revalidate( );
			mediaPlayerComponent.repaint( );

			revalidate( );
			repaint( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Switching the vlcj overlay off and on forces it to be drawn again; needs a live player and
	 * returns focus to the canvas.
	 */
	public void reloadOverlay( )
	{
		mediaPlayerComponent.mediaPlayer( ).overlay( ).enable( false );
		mediaPlayerComponent.mediaPlayer( ).overlay( ).enable( true  );

		canvas.requestFocus( );
	}

	/**
	 * Stops and releases the player only when one exists; errors are ignored.
	 */
	public void destroy( )
	{
		try
		 {
			if ( mediaPlayerComponent != null )
				stop( );
		 }
		 catch ( Exception e ) { }
	}

	/**
	 * After shutdown() the worker still runs commands already queued, but a later panTiltZoom()
	 * submit is rejected.
	 */
	public void dispose( )
	{
		try
		{
			destroy( );
			executorPanTiltZoom.shutdown( );
		}
		catch ( Exception e ) { }
	}

	/**
	 * Paints the renderer's overlay after the children, on a graphics clipped and translated to
	 * the surface bounds, so the renderer draws in surface coordinates.
	 */
	@Override
	public void paint( Graphics g )
	{
		super.paint( g );

		if ( cameraOverlayRenderer != null && mediaPlayerComponent != null )
		{
			Component surface = mediaPlayerComponent.videoSurfaceComponent( );
			cameraOverlayRenderer.paintOverlay( ( Graphics2D ) g.create( surface.getX( ), surface.getY( ), surface.getWidth( ), surface.getHeight( ) ) );
		}
	}

	/**
	 * Transparent window with no layout manager; its paint() places the buttons.
	 */
	private class Overlay extends Window
	{

		public Overlay( JFrame frame )
		{
			// An alpha-compatible configuration lets the fully transparent background show the
			// video beneath.
			super( frame, WindowUtils.getAlphaCompatibleGraphicsConfiguration( ) );

			setCursor( FlatGUI.lookDesign.getCursor( "cursor.scope" ) );

			setBackground( new Color( 0, 0, 0, 0 ) );
			setLayout( null );

			// Zero bounds until the first paint computes the real positions.
			componentUp.setBounds		( 0, 0, 0, 0 );
			componentLeft.setBounds		( 0, 0, 0, 0 );
			componentDown.setBounds		( 0, 0, 0, 0 );
			componentRight.setBounds	( 0, 0, 0, 0 );

			componentNear.setBounds		( 0, 0, 0, 0 );
			componentFar.setBounds		( 0, 0, 0, 0 );

			componentHome.setBounds		( 0, 0, 0, 0 );

			componentFocusMore.setBounds( 0, 0, 0, 0 );
			componentFocusLess.setBounds( 0, 0, 0, 0 );

			componentHome.setBounds		( 0, 0, 0, 0 );
			component180.setBounds		( 0, 0, 0, 0 );
			componentPreset.setBounds	( 0, 0, 0, 0 );

			add( componentUp );
			add( componentLeft );
			add( componentDown );
			add( componentRight );

			add( componentNear );
			add( componentFar );

			add( componentFocusMore );
			add( componentFocusLess );

			add( componentHome );
			add( component180 );
		}

		/**
		 * Synchronized because both the event thread and the PTZ worker call it; with repaint true
		 * it also reloads the vlcj overlay.
		 */
		public synchronized void setVisibleCompoments( boolean value, boolean repaint )
		{
			componentUp.setVisible		( value );
			componentLeft.setVisible	( value );
			componentDown.setVisible	( value );
			componentRight.setVisible	( value );

			componentNear.setVisible	( value );
			componentFar.setVisible		( value );

			componentFocusMore.setVisible( value );
			componentFocusLess.setVisible( value );

			componentHome.setVisible	( value );
			component180.setVisible		( value );

			if ( repaint )
				reloadOverlay( );
		}

		/**
		 * Clears or sets the pressed look of every button, then repaints the window.
		 */
		private synchronized void setSelectedComponents( boolean value )
		{
			componentUp.setSelected		( value );
			componentLeft.setSelected	( value );
			componentDown.setSelected	( value );
			componentRight.setSelected	( value );

			componentNear.setSelected	( value );
			componentFar.setSelected	( value );

			componentFocusMore.setSelected( value );
			componentFocusLess.setSelected( value );

			componentHome.setSelected	( value );

			component180.setSelected	( value );

			repaint( );
		}

		/**
		 * The cross is centred on the panel size, the corner buttons use the window's own size.
		 * For a 640x480 panel, w2=320 and h2=240, so up sits at (296,144), left at (224,216), down
		 * at (296,288) and right at (368,216), leaving an empty 96-pixel square in the middle.
		 */
		@Override
		public void paint( Graphics g )
		{
			Graphics2D g2 = ( Graphics2D ) g;

			int w2 = PanelCameraVideoRenderFromClient.this.getWidth( )  / 2;
			int h2 = PanelCameraVideoRenderFromClient.this.getHeight( ) / 2;

			componentUp.setBounds( w2 - 24, h2 - 96, 48, 48 );
			componentLeft.setBounds( w2 - 96, h2 - 24, 48, 48 );
			componentDown.setBounds( w2 - 24, h2 + 48, 48, 48 );
			componentRight.setBounds( w2 + 48, h2 - 24, 48, 48 );

			// Focus and zoom buttons share slots: FocusMore with Near and FocusLess with Far.
			componentFocusMore.setBounds( getWidth( ) - 48, 16, 32, 32 );
			componentFocusLess.setBounds( getWidth( ) - 88, 16, 32, 32 );
			componentFar.setBounds	( getWidth( ) - 88, 16, 32, 32 );
			componentNear.setBounds	( getWidth( ) - 48, 16, 32, 32 );
			componentHome.setBounds	( getWidth( ) - 48, getHeight( ) - 48, 32, 32 );

			component180.setBounds	( getWidth( ) - 136, 16, 32, 32 );

			componentPreset.setBounds( 0, 0, 128, getHeight( ) );

			super.paint( g2 );
		}
	}

	/**
	 * Button that draws its icon at full opacity while pressed and at half opacity otherwise; a
	 * press queues a start order and a release queues a stop.
	 */
	public class CameraActionComponent extends JButton
	{

		public static final int MOVEMENT_UP		= 1;
		public static final int MOVEMENT_LEFT	= 2;
		public static final int MOVEMENT_DOWN	= 3;
		public static final int MOVEMENT_RIGHT	= 4;
		public static final int MOVEMENT_HOME	= 5;
		public static final int MOVEMENT_180	= 6;
		public static final int ZOOM_NEAR		= 7;
		public static final int ZOOM_FAR		= 8;
		public static final int FOCUS_MORE		= 9;
		public static final int FOCUS_LESS		= 10;

		private BufferedImage	image	= null;
		private boolean			selected	= false;

		/**
		 * The action is one of the constants above and is passed unchanged to panTiltZoom().
		 */
		public CameraActionComponent( int action, BufferedImage image )
		{
			this.image = image;

			setOpaque( true );

			addMouseListener( new MouseAdapter( )
			{
				@Override
				public void mousePressed( MouseEvent e )
				{
					// The flag changes at once for painting, while the command is deferred to the
					// event queue.
					selected = true;

					EventQueue.invokeLater( new Runnable( )
					{
						@Override
						public void run( )
						{
							panTiltZoom( action, true );
						}
					} );
				}

				@Override
				public void mouseReleased( MouseEvent e )
				{
					selected = false;
					// After the start that the press deferred, even when a quick click releases before it runs
					EventQueue.invokeLater( ( ) -> panTiltZoom( action, false ) );
				}
			} );

		}

		/**
		 * Overrides JButton's selection so only the local paint flag changes, then repaints.
		 */
		@Override
		public void setSelected( boolean value )
		{
			selected = value;
			repaint( );
		}

		@Override
		public void paint( Graphics g )
		{
			try
			{
				Graphics2D g2 = ( Graphics2D ) g;

				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING		 , RenderingHints.VALUE_ANTIALIAS_ON );
				g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING	 , RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
				g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS	 , RenderingHints.VALUE_FRACTIONALMETRICS_ON );

				// Clearing with a transparent colour lets the video show around the icon.
				g2.setBackground( new Color( 255, 255, 255, 0 ) );
				g2.clearRect( 0, 0, getWidth( ), getHeight( ) );

				g2.setStroke( new BasicStroke( 3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL ) );

				if ( selected )
				{
					g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1.00f ) );
					g2.drawImage( image ,  0, 0, null );
				}
				else
				{
					g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.50f ) );
					g2.drawImage( image ,  0, 0, null );
				}
			}
			catch ( Exception e ) { }
		}
	}

	/**
	 * Translucent strip, 128 pixels wide, along the left side of the overlay; it is drawn only
	 * while the panel is wider than 460 pixels.
	 */
	private class PresetComponent extends JButton
	{

		private boolean	selected	= false;
		private int		x			= 0;
		private int		y			= 0;

		public PresetComponent( )
		{
			setOpaque( true );

			addMouseListener( new MouseAdapter( )
			{
				@Override
				public void mousePressed( MouseEvent e )
				{
					selected = true;
				}

				@Override
				public void mouseReleased( MouseEvent e )
				{
					selected = false;
				}
			} );
		}

		@Override
		public void paint( Graphics g )
		{
			try
			{
				Graphics2D g2 = ( Graphics2D ) g;

				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING		 , RenderingHints.VALUE_ANTIALIAS_ON );
				g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING	 , RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
				g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS	 , RenderingHints.VALUE_FRACTIONALMETRICS_ON );

				if ( PanelCameraVideoRenderFromClient.this.getWidth( ) > 460 )
				{
					g2.setBackground( new Color( 255, 255, 255, 0 ) );
					g2.clearRect( 0, 0, getWidth( ), getHeight( ) );

					g2.setStroke( new BasicStroke( 3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL ) );

					g2.setColor( new Color( color.getRed( ), color.getGreen( ), color.getBlue( ), 48 ) );
					g2.fill( new Rectangle2D.Double( 0, 0, 128, getHeight( ) ) );

					g2.setColor( new Color( color.getRed( ), color.getGreen( ), color.getBlue( ),  128 ) );
					// The edge line is drawn 3 pixels in from the right border so the 3-pixel
					// stroke stays inside the component.
					g2.draw( new Line2D.Double( getWidth( ) - 3, 0,getWidth( ) - 3, getHeight( ) ) );
				}
			}
			catch ( Exception e ) { }
		}
	}

	/**
	 * A start while another start is running is ignored, whereas a stop always goes through. The
	 * worker takes the pan speed from the device PTZ data, or 50 when that data is missing or
	 * zero; for example with no speed set, LEFT sends continousMove(camera, -50, 0, 0). Zoom uses
	 * the same speed, focus a fixed ±100. Exceptions are swallowed, so a failed command leaves
	 * runningOrder as set here.
	 */
	public void panTiltZoom( int action, boolean startOrder )
	{
		if ( runningOrder == startOrder && startOrder == true )
			return;

		// Resets the buttons to the show state before the command; with showOnlyMovement true all
		// are hidden, and the worker then reveals only the pressed one.
		overlay.setVisibleCompoments( ! showOnlyMovement, false );
		runningOrder = startOrder;

		executorPanTiltZoom.submit( ( ) ->
		{
			Instant.now( );

			try
			{
				// Names the worker thread so it can be told apart in thread dumps.
				Thread.currentThread( ).setName( "PanelCameraVideoRender" );

				int panSpeed = camera.getDeviceInformation( ).ptz != null && camera.getDeviceInformation( ).ptz.panSpeed != 0
					? camera.getDeviceInformation( ).ptz.panSpeed
					: 50;

				if ( startOrder )
				{
					switch ( action )
					{
						case CameraActionComponent.MOVEMENT_UP:
							componentUp.setSelected( true );
							componentUp.setVisible( true );
							InvokesCamera.continousMove( camera, 0, panSpeed, 0 );
							break;

						case CameraActionComponent.MOVEMENT_LEFT:
							componentLeft.setSelected( true );
							componentLeft.setVisible( true );
							InvokesCamera.continousMove( camera, -panSpeed, 0, 0 );
							break;

						case CameraActionComponent.MOVEMENT_DOWN:
							componentDown.setSelected( true );
							componentDown.setVisible( true );
							InvokesCamera.continousMove( camera, 0, -panSpeed, 0 );
							break;

						case CameraActionComponent.MOVEMENT_RIGHT:
							componentRight.setSelected( true );
							componentRight.setVisible( true );
							InvokesCamera.continousMove( camera, panSpeed, 0, 0 );
							break;

						case CameraActionComponent.MOVEMENT_HOME:
							componentHome.setSelected( true );
							componentHome.setVisible( true );
							InvokesCamera.setHomePosition( camera );
							break;

						case CameraActionComponent.MOVEMENT_180:
							component180.setSelected( true );
							component180.setVisible( true );
							InvokesCamera.move180( camera );
							break;

						case CameraActionComponent.ZOOM_NEAR:
							componentNear.setSelected( true );
							componentNear.setVisible( true );
							InvokesCamera.continousMove( camera, 0, 0, panSpeed );
							break;

						case CameraActionComponent.ZOOM_FAR:
							componentFar.setSelected( true );
							componentFar.setVisible( true );
							InvokesCamera.continousMove( camera, 0, 0, -panSpeed );
							break;

						case CameraActionComponent.FOCUS_MORE:
							componentFocusMore.setSelected( true );
							componentFocusMore.setVisible( true );
							InvokesCamera.continousFocus( camera, 100 );
							break;

						case CameraActionComponent.FOCUS_LESS:
							componentFocusLess.setSelected( true );
							componentFocusLess.setVisible( true );
							InvokesCamera.continousFocus( camera, -100 );
							break;
					}

					// The canvas is repainted and refocused once the start command has been sent.
					canvas.repaint( );
					canvas.requestFocus( );
				}
				else
				{
					// The stop clears every pressed look and restores the button visibility,
					// reloading the vlcj overlay.
					InvokesCamera.stopMove( camera );
					overlay.setSelectedComponents( false );
					overlay.setVisibleCompoments( ! showOnlyMovement, true );
				}
			}
			catch ( Exception e ) { }
		 } );
	}
}

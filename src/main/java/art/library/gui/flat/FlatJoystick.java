/*
 * Draws an on-screen joystick as the icon of a label and reports its position to listeners as
 * percentage forces in four directions. A base image of three concentric grey discs is built once
 * per label size and cached. The knob is drawn on a fresh copy of that base each time it moves.
 * Mouse press and drag move the knob, release recentres it, and each step notifies the listeners
 * with a JoystickAction. Resizing or a hierarchy change rebuilds the base and recentres the knob.
 * In continuous mode a press starts a background thread that resends the current action every 5 ms
 * until release.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class FlatJoystick extends FlatPanel {
	/**
	 * Cached background without the knob; reused while the label keeps the same width and height.
	 */
	private BufferedImage baseJoyStickImage;
	private FlatLabel labelJoystick;
	/**
	 * Knob diameter, set to a quarter of the base diameter. It is also the radius of the
	 * isMouseInside test, and 1.5 times it is the distance that maps to force 100.
	 */
	private int joyStickDiameter;
	private int xBaseCenter;
	private int yBaseCenter;
	/**
	 * Knob centre in label coordinates; it equals the base centre whenever the knob is at rest.
	 */
	private int xDraggedCenter;
	private int yDraggedCenter;
	private List<JoystickListener>lJoystickListener;
	private boolean continuousMovemementCalls;
	/**
	 * Read by the polling thread as its loop condition and by paintJoystickController to choose
	 * the red colour.
	 */
	private boolean isMousePressed;
	private boolean isJoystickDisabled;
	private Color joystickEnabledColor;
	private Color joystickDisabledColor;
	
	public FlatJoystick() {
		initialise();
	}
	
	private void initialise() {
		lJoystickListener=new ArrayList<>();
		joystickEnabledColor=new Color(190,190,190);
		joystickDisabledColor=new Color(240,50,50);
		labelJoystick=new FlatLabel();
		labelJoystick.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The scenario is painted first because it recomputes the base centre that the
				// knob is then reset to.
				paintJoystickScenario();
				xDraggedCenter=xBaseCenter;
				yDraggedCenter=yBaseCenter;
				paintJoystickController();
			}
		});
		labelJoystick.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Set before painting so that a disabled joystick shows its red knob, and before
				// the thread starts so that its loop runs.
				isMousePressed=true;
				if(isJoystickDisabled) {
					xDraggedCenter=xBaseCenter;
					yDraggedCenter=yBaseCenter;
				}
				else if(!isMouseInside(e.getX(),e.getY())) {
					// Place the knob on the line towards the mouse, 1.5 diameters from the base center
					double a=xBaseCenter;
					double b=yBaseCenter;
					double c=e.getX();
					double d=e.getY();
					// Example: centre (100,100), diameter 40, pointer (200,100) gives DT=100, D=60
					// and T=0.6, so the knob lands at (160,100). A pointer closer than 60 but
					// outside the circle test gives T>1, and the knob is still placed 60 away.
					double DT=Math.sqrt(Math.pow(c-a,2)+Math.pow(d-b,2));
					double D=joyStickDiameter*1.5;
					double T=D/DT;
					xDraggedCenter=(int)((1-T)*a+T*c);
					yDraggedCenter=(int)((1-T)*b+T*d);
				}
				else {
					xDraggedCenter=e.getX();
					yDraggedCenter=e.getY();
				}
				paintJoystickController();
				// Without continuous mode, one action is sent per mouse event.
				if(!continuousMovemementCalls) {
					JoystickAction action=new JoystickAction(joyStickDiameter,xBaseCenter,yBaseCenter,xDraggedCenter,yDraggedCenter);
					for(JoystickListener listener:lJoystickListener) {
						listener.Movement(action);
					}
				}
				else {
					// Each press starts a new thread, which stops once the release clears
					// isMousePressed.
					startContinuousMovementCalls();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				isMousePressed=false;
				// In continuous mode nothing is sent here; the thread sends the centred action
				// itself after its loop ends.
				xDraggedCenter=xBaseCenter;
				yDraggedCenter=yBaseCenter;
				paintJoystickController();
				if(!continuousMovemementCalls) {
					// Equal centre and mouse coordinates take no branch in JoystickAction, so all
					// four forces are 0.
					JoystickAction action=new JoystickAction(joyStickDiameter,xBaseCenter,yBaseCenter,xBaseCenter,yBaseCenter);
					for(JoystickListener listener:lJoystickListener) {
						listener.Movement(action);
					}
				}
			}
		});
		labelJoystick.addMouseMotionListener(new MouseMotionAdapter() {
			// Only the knob position changes here; a running continuous thread picks it up on its
			// next pass.
			public void mouseDragged(MouseEvent e) {	
				if(isJoystickDisabled) {
					xDraggedCenter=xBaseCenter;
					yDraggedCenter=yBaseCenter;
				}
				else if(!isMouseInside(e.getX(),e.getY())) {
					// Place the knob on the line towards the mouse, 1.5 diameters from the base center
					double a=xBaseCenter;
					double b=yBaseCenter;
					double c=e.getX();
					double d=e.getY();
					double DT=Math.sqrt(Math.pow(c-a,2)+Math.pow(d-b,2));
					double D=joyStickDiameter*1.5;
					double T=D/DT;
					xDraggedCenter=(int)((1-T)*a+T*c);
					yDraggedCenter=(int)((1-T)*b+T*d);
				}
				else {
					xDraggedCenter=e.getX();
					yDraggedCenter=e.getY();
				}
				paintJoystickController();
				if(!continuousMovemementCalls) {
					JoystickAction action=new JoystickAction(joyStickDiameter,xBaseCenter,yBaseCenter,xDraggedCenter,yDraggedCenter);
					for(JoystickListener listener:lJoystickListener) {
						listener.Movement(action);
					}
				}
			}	
		});
		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Also fires when the panel gains a parent, which lets the base be painted once
				// the label has a size.
				paintJoystickScenario();
				xDraggedCenter=xBaseCenter;
				yDraggedCenter=yBaseCenter;
				paintJoystickController();
			}
		});
		setLayout(new BorderLayout());
		add(labelJoystick,BorderLayout.CENTER);
		// The joystick starts disabled: the knob stays centred and turns red while pressed until
		// setJoystickDisabled(false) is called.
		setJoystickDisabled(true);
	}
	
	public void setJoystickDisabled(boolean blocked) {
		isJoystickDisabled=blocked;
	}
	
	public void setContinousMovementCall(boolean enable) {
		continuousMovemementCalls=enable;
	}
	
	private void startContinuousMovementCalls() {
		// Listeners are called on this new thread, not the event thread. Each pass builds an
		// action from the current fields.
		new Thread(()->{
			while(isMousePressed) {
				JoystickAction action=new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xDraggedCenter, yDraggedCenter);
				for(JoystickListener listener:lJoystickListener) {
					listener.Movement(action);
				}
				try {
					Thread.sleep(5);
				} catch (Exception e) {}
			}
			// A final centred action, with all forces 0, follows the release.
			JoystickAction action=new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xBaseCenter, yBaseCenter);
			for(JoystickListener listener:lJoystickListener) {
				listener.Movement(action);
			}
		}).start();
	}
	
	private void paintJoystickScenario() {
		// An unsized label cannot back an image, so nothing is drawn yet.
		if(labelJoystick.getWidth()<=0||labelJoystick.getHeight()<=0) {
			return;
		}
		// Same size: the cached base, the centres and joyStickDiameter stay as they are.
		if(baseJoyStickImage!=null&&baseJoyStickImage.getWidth()==labelJoystick.getWidth()&&baseJoyStickImage.getHeight()==labelJoystick.getHeight()) {
			return;
		}
		BufferedImage buffImage=new BufferedImage(labelJoystick.getWidth(),labelJoystick.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2=buffImage.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Example: label 225x185 gives a base of min(200,160)=160 and a knob of 40. The base is
		// placed at (32,12), with centre (112,92).
		int joyStickBaseDiameter=Math.min(buffImage.getWidth()-25,buffImage.getHeight()-25);
		joyStickDiameter=joyStickBaseDiameter/4;
		int joyStickBaseDiameterXpos=buffImage.getWidth()/2-joyStickBaseDiameter/2;
		int joyStickBaseDiameterYpos=buffImage.getHeight()/2-joyStickBaseDiameter/2;
		xBaseCenter=joyStickBaseDiameterXpos+joyStickBaseDiameter/2;
		yBaseCenter=joyStickBaseDiameterYpos+joyStickBaseDiameter/2;
		// The label's parent is this panel, so its look supplies the background.
		g2.setColor(((FlatPanel)labelJoystick.getParent()).getLook().background);
		g2.fillRect(0,0,buffImage.getWidth(),buffImage.getHeight());
		g2.setColor(new Color(160,160,160));
		// Three discs, 4 and 2 pixels larger then exact size, each darker than the last, form a
		// bevelled rim.
		g2.fillOval(joyStickBaseDiameterXpos-4,joyStickBaseDiameterYpos-4,joyStickBaseDiameter+8,joyStickBaseDiameter+8);
		g2.setColor(new Color(150,150,150));
		g2.fillOval(joyStickBaseDiameterXpos-2,joyStickBaseDiameterYpos-2,joyStickBaseDiameter+4,joyStickBaseDiameter+4);
		g2.setColor(new Color(140,140,140));
		g2.fillOval(joyStickBaseDiameterXpos,joyStickBaseDiameterYpos,joyStickBaseDiameter,joyStickBaseDiameter);
		g2.dispose();
		baseJoyStickImage=buffImage;
		labelJoystick.setIcon(new ImageIcon(buffImage));
	}
	
	private void paintJoystickController() {
		if(baseJoyStickImage==null) {
			return;
		}
		// Drawing on a copy of the raster keeps the cached base free of old knob positions.
		BufferedImage baseImageOverride=new BufferedImage(baseJoyStickImage.getColorModel(),baseJoyStickImage.copyData(null),baseJoyStickImage.getColorModel().isAlphaPremultiplied(),null);
		Graphics2D g2=baseImageOverride.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Red appears only while a disabled joystick is pressed.
		g2.setColor(isJoystickDisabled&&isMousePressed?joystickDisabledColor:joystickEnabledColor);
		g2.fillOval(xDraggedCenter-joyStickDiameter/2-4,yDraggedCenter-joyStickDiameter/2-4,joyStickDiameter+8,joyStickDiameter+8);
		g2.setColor(isJoystickDisabled&&isMousePressed?joystickDisabledColor.darker():joystickEnabledColor.darker());
		g2.fillOval(xDraggedCenter-joyStickDiameter/2-2,yDraggedCenter-joyStickDiameter/2-2,joyStickDiameter+4,joyStickDiameter+4);
		g2.setColor(isJoystickDisabled&&isMousePressed?joystickDisabledColor.brighter().darker():joystickEnabledColor.brighter().darker());
		g2.fillOval(xDraggedCenter-joyStickDiameter/2,yDraggedCenter-joyStickDiameter/2,joyStickDiameter,joyStickDiameter);
		g2.dispose();
		labelJoystick.setIcon(new ImageIcon(baseImageOverride));
	}
	
	// Circle test around the base center with the knob diameter as radius, using integer division
	private boolean isMouseInside(int x,int y) {
		// Example with diameter 40: an offset of (50,0) gives 2500/1600=1, so the point counts as
		// inside. An offset of (60,0) gives 3600/1600=2, so it counts as outside.
		int p=(int)Math.pow(x-xBaseCenter,2)/(int)Math.pow(joyStickDiameter,2)+(int)Math.pow(y-yBaseCenter,2)/(int)Math.pow(joyStickDiameter,2);
		if(p<=1) {
			return true;
		}
		return false;
	}
	
	public void addJoystickListener(JoystickListener listener) {
		if(listener!=null) {
			lJoystickListener.add(listener);
		}
	}
	
	public void removeJoyStickListener(JoystickListener listener) {
		// remove deletes only the first occurrence, so a listener added twice stays registered
		// once.
		if(listener!=null&&lJoystickListener.contains(listener)) {
			lJoystickListener.remove(listener);
		}
	}
	
	public JoystickListener[]getJoystickListeners(){
		// The returned array is a snapshot; changing it does not alter the registered listeners.
		return lJoystickListener.toArray(new JoystickListener[0]);
	}
	
	public static abstract class JoystickListener{
		public abstract void Movement(JoystickAction action);
	}
	
	/**
	 * The forces are 0 to 100, as a percentage of 1.5 diameters from the centre. Opposite
	 * directions exclude each other, so at most one of left/right and one of up/down is non-zero.
	 * As an inner class, it needs a FlatJoystick instance.
	 */
	public class JoystickAction{
		
		private byte upForce;
		private byte downForce;
		private byte leftForce;
		private byte rightForce;
		
		public JoystickAction(int baseDiameter,int xCenter,int yCenter,int xMousePos,int yMousePos) {
			// Callers pass joyStickDiameter as baseDiameter. Example: diameter 40 gives
			// maxDistance 60, so a pointer 30 to the right gives rightForce 50.
			if(xMousePos>xCenter) {
				double maxDistance=baseDiameter*1.5;
				// The min caps the force at 100 before the double is narrowed to a byte.
				rightForce=(byte)Math.min(100,(xMousePos-xCenter)*100/maxDistance);
			}
			else if(xMousePos<xCenter) {
				double maxDistance=baseDiameter*1.5;
				leftForce=(byte)Math.min(100,(xCenter-xMousePos)*100/maxDistance);
			}
			if(yMousePos>yCenter) {
				double maxDistance=baseDiameter*1.5;
				downForce=(byte)Math.min(100,(yMousePos-yCenter)*100/maxDistance);
			}
			else if(yMousePos<yCenter) {
				double maxDistance=baseDiameter*1.5;
				upForce=(byte)Math.min(100,(yCenter-yMousePos)*100/maxDistance);
			}
		}
		
		public byte getUpForce(){
			return upForce;
		}
		
		public byte getDownForce(){
			return downForce;
		}
		
		public byte getLeftForce(){
			return leftForce;
		}
		
		public byte getRightForce(){
			return rightForce;
		}
	}
}

/*
 * Shows a borderless blue dialog at 15% opacity over the area a window would fill when maximized
 * to the whole screen or to its left or right half. Each Preview method reads the default
 * toolkit's screen size, sets the bounds and makes the dialog visible.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class FlatMaximizeEventPreview extends JDialog{
	
	public FlatMaximizeEventPreview() {
		initialise();
	}
	
	private void initialise() {
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Opacity below 1 is only accepted on an undecorated dialog, so this call has to come
		// before setOpacity.
		setUndecorated(true);
		setLocationRelativeTo(null);
		setFocusable(false);
		setOpacity(0.15f);
		JPanel content=new JPanel();
		content.setBackground(new Color(0,0,255));
		setLayout(new BorderLayout());
		add(content,BorderLayout.CENTER);
		revalidate();
	}
	
	public void PreviewFullMaximize() {
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(0,0);
		setSize(screenSize);
		setVisible(true);
	}
	
	public void PreviewRightMaximize() {	
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen gives a 960x1080 dialog starting at x=960.
		setLocation(screenSize.width/2,0);
		setSize(screenSize.width/2,screenSize.height);
		setVisible(true);
	}
	
	public void PreviewLeftMaximize() {	
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(0,0);
		setSize(screenSize.width/2,screenSize.height);
		setVisible(true);
	}
}

package sytetec.applications.mjpegviewer.GUI;

import art.library.gui.flat.FlatPopupMenu;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MainMenu extends FlatPopupMenu {
	
    private class MyPopupMenuListener implements PopupMenuListener {
    	
    	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    		
    	}
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        	
        }
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        	
        }
        
    }

}

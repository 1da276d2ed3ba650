package sytetec.applications.mjpegviewer.GUI;

import art.library.gui.flat.FlatPanel;

public class PanelGeneric extends FlatPanel {

	private boolean editable = false;

	public void editable(boolean value) {
		this.editable = value;
	}
	
	@Override
	public void deselection() {
	}

	@Override
	public void selection() {
		grants();
	}
	
	public void grants() {
		
	}
	
	public void timer() {
		
	}

	public boolean isEditable() {
		return editable;
	}

}

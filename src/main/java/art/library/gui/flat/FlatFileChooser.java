package art.library.gui.flat;

import art.library.gui.FlatGUI;

import javax.swing.JFileChooser;

/**
 * Selector de ficheros con los colores del look plano.
 */
public class FlatFileChooser extends JFileChooser {

	public FlatFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		try {
			setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
			setForeground(FlatGUI.lookDesign.getColor("label.color.foreground"));
		} catch (Exception e) {
		}
	}
}

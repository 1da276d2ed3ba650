package art.library.gui.flat.colorpicker.model;

import java.awt.Color;

/**
 * Color elegido en un FlatColorPicker.
 */
public class ColorModel {

	private final Color color;

	public ColorModel(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}

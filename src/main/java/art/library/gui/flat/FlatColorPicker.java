package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.colorpicker.model.ColorModel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Selector de color: cuadro de saturación/brillo, barra de tono, muestra, valor hexadecimal y componentes
 * RGB (con expertControls también HSB; con opacity también el canal alfa).
 */
public class FlatColorPicker extends FlatPanel {

	/**
	 * Listener of the selected color.
	 */
	public interface ColorListener {
		void colorChanged(ColorModel colorModel);
	}

	private float hue = 0f;
	private float saturation = 1f;
	private float brightness = 1f;
	private int alpha = 255;
	private boolean updating = false;

	private boolean opacity;
	private PanelSaturationBrightness panelSaturationBrightness = new PanelSaturationBrightness();
	private PanelHue panelHue = new PanelHue();
	private JPanel panelPreview = new JPanel();
	private FlatTextField textHex = new FlatTextField();
	private JSpinner spinnerRed, spinnerGreen, spinnerBlue, spinnerAlpha, spinnerHue, spinnerSaturation, spinnerBrightness;
	private List<ColorListener> listeners = new ArrayList<ColorListener>();

	public FlatColorPicker(boolean expertControls, boolean opacity) {
		super();
		this.opacity = opacity;
		setLayout(new BorderLayout(6, 6));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		panelSaturationBrightness.setPreferredSize(new Dimension(220, 220));
		panelHue.setPreferredSize(new Dimension(24, 220));

		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout(6, 0));
		panelLeft.add(panelSaturationBrightness, BorderLayout.CENTER);
		panelLeft.add(panelHue, BorderLayout.EAST);
		add(panelLeft, BorderLayout.CENTER);

		spinnerRed = spinner(0, 255, e -> fromRGB());
		spinnerGreen = spinner(0, 255, e -> fromRGB());
		spinnerBlue = spinner(0, 255, e -> fromRGB());
		spinnerAlpha = spinner(0, 255, e -> fromRGB());
		spinnerHue = spinner(0, 360, e -> fromHSB());
		spinnerSaturation = spinner(0, 100, e -> fromHSB());
		spinnerBrightness = spinner(0, 100, e -> fromHSB());

		textHex.revalidate();
		textHex.addActionListener(e -> fromHex());

		FlatPanel panelControls = new FlatPanel();
		panelControls.setLayout(new GridLayout(0, 2, 4, 4));
		panelControls.add(label("Hex"));
		panelControls.add(textHex);
		panelControls.add(label("R"));
		panelControls.add(spinnerRed);
		panelControls.add(label("G"));
		panelControls.add(spinnerGreen);
		panelControls.add(label("B"));
		panelControls.add(spinnerBlue);
		if (opacity) {
			panelControls.add(label("A"));
			panelControls.add(spinnerAlpha);
		}
		if (expertControls) {
			panelControls.add(label("H"));
			panelControls.add(spinnerHue);
			panelControls.add(label("S"));
			panelControls.add(spinnerSaturation);
			panelControls.add(label("B%"));
			panelControls.add(spinnerBrightness);
		}

		panelPreview.setPreferredSize(new Dimension(0, 48));
		panelPreview.setBorder(BorderFactory.createLineBorder(Color.gray));

		FlatPanel panelRight = new FlatPanel();
		panelRight.setLayout(new BorderLayout(0, 6));
		panelRight.setPreferredSize(new Dimension(expertControls ? 240 : 200, 0));
		panelRight.add(panelPreview, BorderLayout.NORTH);
		panelRight.add(panelControls, BorderLayout.CENTER);
		add(panelRight, BorderLayout.EAST);

		setColor(Color.white);
	}

	public void addColorListener(ColorListener listener) {
		listeners.add(listener);
	}

	public void removeColorListener(ColorListener listener) {
		listeners.remove(listener);
	}

	public Color getColor() {
		Color color = Color.getHSBColor(hue, saturation, brightness);
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity ? alpha : 255);
	}

	/**
	 * Shows the color (without notifying the listeners).
	 */
	public void setColor(Color color) {
		if (color == null) {
			return;
		}
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		hue = hsb[0];
		saturation = hsb[1];
		brightness = hsb[2];
		alpha = color.getAlpha();
		refresh();
	}

	/* ---------------------------------------------------+
	 *				INTERNAL							  |
	 * ---------------------------------------------------+
	 */

	private void changed() {
		refresh();
		ColorModel colorModel = new ColorModel(getColor());
		for (ColorListener listener : new ArrayList<ColorListener>(listeners)) {
			try {
				listener.colorChanged(colorModel);
			} catch (Exception e) {
			}
		}
	}

	private void refresh() {
		updating = true;
		try {
			Color color = getColor();
			spinnerRed.setValue(color.getRed());
			spinnerGreen.setValue(color.getGreen());
			spinnerBlue.setValue(color.getBlue());
			spinnerAlpha.setValue(color.getAlpha());
			spinnerHue.setValue(Math.round(hue * 360));
			spinnerSaturation.setValue(Math.round(saturation * 100));
			spinnerBrightness.setValue(Math.round(brightness * 100));
			textHex.setText(String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
			panelPreview.setBackground(color);
			panelSaturationBrightness.repaint();
			panelHue.repaint();
			panelPreview.repaint();
		} finally {
			updating = false;
		}
	}

	private void fromRGB() {
		if (updating) {
			return;
		}
		float[] hsb = Color.RGBtoHSB(value(spinnerRed), value(spinnerGreen), value(spinnerBlue), null);
		hue = hsb[0];
		saturation = hsb[1];
		brightness = hsb[2];
		alpha = value(spinnerAlpha);
		changed();
	}

	private void fromHSB() {
		if (updating) {
			return;
		}
		hue = value(spinnerHue) / 360f;
		saturation = value(spinnerSaturation) / 100f;
		brightness = value(spinnerBrightness) / 100f;
		changed();
	}

	private void fromHex() {
		try {
			String text = textHex.getText().trim().replace("#", "");
			Color color = new Color(Integer.parseInt(text, 16));
			float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
			hue = hsb[0];
			saturation = hsb[1];
			brightness = hsb[2];
			changed();
		} catch (Exception e) {
			refresh();
		}
	}

	private static int value(JSpinner spinner) {
		return ((Number) spinner.getValue()).intValue();
	}

	private static JSpinner spinner(int minimum, int maximum, javax.swing.event.ChangeListener listener) {
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(minimum, minimum, maximum, 1));
		spinner.addChangeListener(listener);
		return spinner;
	}

	private static FlatLabel label(String text) {
		FlatLabel label = new FlatLabel(text);
		label.getLook().horizontalAlignment = SwingConstants.RIGHT;
		label.revalidate();
		return label;
	}

	private Color getSelectionColor() {
		try {
			return FlatGUI.lookDesign.getColor("general.selection.color");
		} catch (Exception e) {
			return Color.white;
		}
	}

	/**
	 * Square with saturation (x) and brightness (y) of the current hue.
	 */
	private class PanelSaturationBrightness extends JPanel {
		private PanelSaturationBrightness() {
			MouseAdapter adapter = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					select(e);
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					select(e);
				}
			};
			addMouseListener(adapter);
			addMouseMotionListener(adapter);
		}

		private void select(MouseEvent e) {
			if (!isEnabled()) {
				return;
			}
			saturation = Math.max(0f, Math.min(1f, e.getX() / (float) Math.max(1, getWidth() - 1)));
			brightness = Math.max(0f, Math.min(1f, 1f - e.getY() / (float) Math.max(1, getHeight() - 1)));
			changed();
		}

		@Override
		protected void paintComponent(Graphics g) {
			int width = getWidth();
			int height = getHeight();
			for (int x = 0; x < width; x += 2) {
				for (int y = 0; y < height; y += 2) {
					g.setColor(Color.getHSBColor(hue, x / (float) width, 1f - y / (float) height));
					g.fillRect(x, y, 2, 2);
				}
			}
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(new BasicStroke(2f));
			g2.setColor(brightness > 0.5f ? Color.black : getSelectionColor());
			int cx = Math.round(saturation * (width - 1));
			int cy = Math.round((1f - brightness) * (height - 1));
			g2.drawOval(cx - 5, cy - 5, 10, 10);
		}
	}

	/**
	 * Vertical bar with the hues.
	 */
	private class PanelHue extends JPanel {
		private PanelHue() {
			MouseAdapter adapter = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					select(e);
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					select(e);
				}
			};
			addMouseListener(adapter);
			addMouseMotionListener(adapter);
		}

		private void select(MouseEvent e) {
			if (!isEnabled()) {
				return;
			}
			hue = Math.max(0f, Math.min(1f, e.getY() / (float) Math.max(1, getHeight() - 1)));
			changed();
		}

		@Override
		protected void paintComponent(Graphics g) {
			int width = getWidth();
			int height = getHeight();
			for (int y = 0; y < height; y++) {
				g.setColor(Color.getHSBColor(y / (float) height, 1f, 1f));
				g.drawLine(0, y, width, y);
			}
			int cy = Math.round(hue * (height - 1));
			g.setColor(Color.black);
			g.drawRect(0, cy - 2, width - 1, 4);
		}
	}
}

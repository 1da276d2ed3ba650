package art.client.gost.components.panels;

import art.client.gost.Gost;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatToggleButton;
import sytetec.applications.mjpegviewer.mjpeg.Decoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Timer;

/**
 * Viewer of the MJPEG video of a detection: play/pause, frame slider and a button
 * that selects the current frame (sent to the frame listeners).
 */
public class PanelMjpegViewer extends FlatPanel {

	private final PanelImage panelImage = new PanelImage();
	private final FlatSlider slider = new FlatSlider(0, 0);
	private final FlatToggleButton buttonPlay = new FlatToggleButton(Gost.getMessage("Play"));
	private final FlatButton buttonFrame = new FlatButton(Gost.getMessage("Set frame"));
	private final FlatLabel labelFrame = new FlatLabel();
	private final List<Consumer<BufferedImage>> lFrameListeners = new ArrayList<>();
	private List<BufferedImage> lImages = new ArrayList<>();
	private Timer timer;

	public PanelMjpegViewer() {
		super();
		slider.addChangeListener(e -> showFrame(slider.getValue()));
		buttonPlay.addActionListener(e -> {
			if (buttonPlay.isSelected()) {
				timer.start();
			} else {
				timer.stop();
			}
		});
		buttonFrame.addActionListener(e -> {
			BufferedImage frame = panelImage.getImage();
			if (frame != null) {
				lFrameListeners.forEach(l -> l.accept(frame));
			}
		});
		timer = new Timer(100, e -> {
			if (lImages.isEmpty()) {
				return;
			}
			slider.setValue((slider.getValue() + 1) % lImages.size());
		});

		FlatPanel panelControls = new FlatPanel();
		panelControls.setLayout(new BorderLayout());
		panelControls.setPreferredSize(new Dimension(0, 32));
		panelControls.add(buttonPlay, BorderLayout.WEST);
		panelControls.add(slider, BorderLayout.CENTER);
		FlatPanel panelEast = new FlatPanel();
		panelEast.setLayout(new BorderLayout());
		labelFrame.setPreferredSize(new Dimension(80, 0));
		panelEast.add(labelFrame, BorderLayout.WEST);
		panelEast.add(buttonFrame, BorderLayout.CENTER);
		panelControls.add(panelEast, BorderLayout.EAST);

		setLayout(new BorderLayout());
		add(panelImage, BorderLayout.CENTER);
		add(panelControls, BorderLayout.SOUTH);
	}

	public void setData(byte[] data) {
		timer.stop();
		buttonPlay.setSelected(false);
		Decoder decoder = new Decoder(data);
		decoder.load();
		lImages = decoder.getImages();
		slider.setMaximum(Math.max(0, lImages.size() - 1));
		slider.setValue(0);
		showFrame(0);
	}

	private void showFrame(int index) {
		if (index >= 0 && index < lImages.size()) {
			panelImage.setImage(lImages.get(index));
			labelFrame.setText((index + 1) + " / " + lImages.size());
		}
	}

	public void addFrameListener(Consumer<BufferedImage> listener) {
		lFrameListeners.add(listener);
	}

	public FlatButton getFrameButton() {
		return buttonFrame;
	}
}

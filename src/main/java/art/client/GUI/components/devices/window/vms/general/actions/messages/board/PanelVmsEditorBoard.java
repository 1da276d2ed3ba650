package art.client.GUI.components.devices.window.vms.general.actions.messages.board;

import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelVmsMessages;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardImage;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Editor of a VMS message: the board (the document of the message drawn pixel by pixel at a zoom) and the
 * tools to add texts and pictograms, move and remove them, name the message and save it.
 */
public class PanelVmsEditorBoard extends FlatPanel {

	/**
	 * Board where the document is drawn and edited
	 */
	public PanelBoard panelBoard = null;

	private VmsGeneralInformation vmsGeneralInformation;
	private final boolean editable;
	private final PanelVmsMessages parent;
	private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;
	private BoardListener boardListener = null;

	private FlatTextField textName = null;
	private FlatTextField textFolder = null;
	private FlatButton buttonText = null;
	private FlatButton buttonRemove = null;
	private FlatButton buttonSave = null;

	/**
	 * Constructor
	 * @param vmsGeneralInformation Information of the sign (resolution, colours)
	 * @param editable True if the message can be changed
	 * @param parent Messages panel holding the editor
	 */
	public PanelVmsEditorBoard(VmsGeneralInformation vmsGeneralInformation, boolean editable, PanelVmsMessages parent) {
		this.vmsGeneralInformation = vmsGeneralInformation;
		this.editable = editable;
		this.parent = parent;
		initialise();
	}

	private void initialise() {
		panelBoard = new PanelBoard();

		textName = new FlatTextField();
		textFolder = new FlatTextField();
		textFolder.setEditable(false);

		FlatPanel panelFields = new FlatPanel();
		panelFields.setLayout(new GridLayout(1, 4, 5, 0));
		panelFields.add(new FlatLabel(Shared.getMessage("Name")));
		panelFields.add(textName);
		panelFields.add(new FlatLabel(Shared.getMessage("Folder")));
		panelFields.add(textFolder);

		buttonText = new FlatButton(Shared.getMessage("Add text"));
		buttonText.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonText.setPreferredSize(new Dimension(Math.max(buttonText.getStringWidth(), 110), 26));
		buttonText.addActionListener(evt -> addText());

		buttonRemove = new FlatButton(Shared.getMessage("Remove object"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(Math.max(buttonRemove.getStringWidth(), 130), 26));
		buttonRemove.addActionListener(evt -> panelBoard.modelo.removeSelected());

		buttonSave = new FlatButton(Shared.getMessage("Save message"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(Math.max(buttonSave.getStringWidth(), 130), 26));
		buttonSave.addActionListener(evt -> save());

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panelButtons.add(buttonText);
		panelButtons.add(buttonRemove);
		panelButtons.add(buttonSave);

		FlatPanel panelTools = new FlatPanel();
		panelTools.setRaisedBorder(0, 0, 1, 0);
		panelTools.setLayout(new BorderLayout());
		panelTools.add(panelFields, BorderLayout.NORTH);
		panelTools.add(panelButtons, BorderLayout.CENTER);

		buttonText.setVisible(editable);
		buttonRemove.setVisible(editable);
		buttonSave.setVisible(editable);
		textName.setEditable(editable);

		setLayout(new BorderLayout());
		add(panelTools, BorderLayout.NORTH);
		add(panelBoard, BorderLayout.CENTER);
	}

	private void addText() {
		String text = FlatDialog.showDialogInput(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Add text"),
				Shared.getMessage("Text"), true, FlatDialog.INPUT);
		if (text != null && !text.isEmpty()) {
			BoardText boardText = new BoardText();
			boardText.text = text;
			boardText.x = 0;
			boardText.y = 0;
			panelBoard.modelo.add(boardText);
		}
	}

	private void save() {
		if (vmsGeneralCommandsMessage != null && getName() != null) {
			vmsGeneralCommandsMessage.name = getName();
		}
		if (boardListener != null) {
			boardListener.save(getName(), vmsGeneralCommandsMessage, getDocument());
		}
	}

	public void setBoardListener(BoardListener boardListener) {
		this.boardListener = boardListener;
	}

	/**
	 * Allow or not to change the folder of the message
	 * @param editable True to allow it
	 */
	public void setTableFieldFolderEditable(boolean editable) {
		textFolder.setEditable(editable);
	}

	/**
	 * Load a message on the board
	 * @param vmsGeneralInformation Information of the sign
	 * @param vmsGeneralCommandsMessage Message
	 */
	public void setVmsGeneralCommandsMessage(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		if (vmsGeneralInformation != null) {
			this.vmsGeneralInformation = vmsGeneralInformation;
		}
		this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
		if (vmsGeneralCommandsMessage != null) {
			if (vmsGeneralCommandsMessage.document == null) {
				vmsGeneralCommandsMessage.document = new BoardDocument();
			}
			panelBoard.modelo.setDocument(vmsGeneralCommandsMessage.document);
			textName.setText(vmsGeneralCommandsMessage.name != null ? vmsGeneralCommandsMessage.name : "");
			textFolder.setText(vmsGeneralCommandsMessage.folder != null ? vmsGeneralCommandsMessage.folder : "");
		} else {
			panelBoard.modelo.setDocument(new BoardDocument());
			textName.setText("");
			textFolder.setText("");
		}
	}

	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
		return vmsGeneralCommandsMessage;
	}

	/**
	 * @return The document on the board, with the size of the sign
	 */
	public BoardDocument getDocument() {
		BoardDocument document = panelBoard.modelo.document;
		document.width = getBoardWidth();
		document.height = getBoardHeight();
		return document;
	}

	/**
	 * @return Name of the message on the board
	 */
	@Override
	public String getName() {
		if (textName == null) {
			return super.getName();
		}
		String name = textName.getText();
		return (name == null || name.trim().isEmpty()) ? null : name.trim();
	}

	private int getBoardWidth() {
		if (vmsGeneralInformation != null && vmsGeneralInformation.getResolutionWidth() > 0) {
			return vmsGeneralInformation.getResolutionWidth();
		}
		if (vmsGeneralCommandsMessage != null && vmsGeneralCommandsMessage.width > 0) {
			return vmsGeneralCommandsMessage.width;
		}
		return Math.max(1, panelBoard.modelo.document.width);
	}

	private int getBoardHeight() {
		if (vmsGeneralInformation != null && vmsGeneralInformation.getResolutionHeight() > 0) {
			return vmsGeneralInformation.getResolutionHeight();
		}
		if (vmsGeneralCommandsMessage != null && vmsGeneralCommandsMessage.height > 0) {
			return vmsGeneralCommandsMessage.height;
		}
		return Math.max(1, panelBoard.modelo.document.height);
	}

	/**
	 * Model of the board: the document and the object selected on it
	 */
	public class ModelBoard {

		/**
		 * Document edited
		 */
		public BoardDocument document = new BoardDocument();

		private BoardObject selected = null;

		private void setDocument(BoardDocument document) {
			this.document = document;
			select(null);
		}

		private void add(BoardObject object) {
			document.lobject.add(object);
			select(object);
		}

		/**
		 * Add a pictogram to the board, at the top left corner
		 * @param image Image of the pictogram
		 */
		public void loadPictogram(BufferedImage image) {
			if (image == null) {
				return;
			}
			BoardImage boardImage = new BoardImage();
			boardImage.setImage(image);
			boardImage.setLocation(0, 0);
			add(boardImage);
		}

		private void removeSelected() {
			if (selected != null) {
				document.lobject.remove(selected);
				select(null);
			}
		}

		private void select(BoardObject object) {
			if (selected != null) {
				selected.setSelected(false);
			}
			selected = object;
			if (selected != null) {
				selected.setSelected(true);
			}
			panelBoard.repaint();
		}

		private BoardObject getObjectAt(double x, double y) {
			for (int i = document.lobject.size() - 1; i >= 0; i--) {
				BoardObject object = document.lobject.get(i);
				try {
					if (object.isSelected(x, y) || object.getBounds().contains(x, y)) {
						return object;
					}
				} catch (Exception e) {
				}
			}
			return null;
		}
	}

	/**
	 * Board: the document drawn pixel by pixel, zoomed to fit the panel
	 */
	public class PanelBoard extends FlatPanel {

		/**
		 * Model of the board
		 */
		public ModelBoard modelo = new ModelBoard();

		private int lastX;
		private int lastY;

		PanelBoard() {
			setBackground(Color.darkGray);
			setFocusable(true);
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					if (!editable) {
						return;
					}
					lastX = toBoardX(e.getX());
					lastY = toBoardY(e.getY());
					BoardObject object = modelo.getObjectAt(lastX, lastY);
					modelo.select(object);
					if (object != null && e.getClickCount() >= 2) {
						editText(object);
					}
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					if (!editable || modelo.selected == null) {
						return;
					}
					int x = toBoardX(e.getX());
					int y = toBoardY(e.getY());
					if (x != lastX || y != lastY) {
						modelo.selected.move(lastX, lastY, x, y, false);
						lastX = x;
						lastY = y;
						repaint();
					}
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
			addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (!editable || modelo.selected == null) {
						return;
					}
					switch (e.getKeyCode()) {
						case KeyEvent.VK_DELETE:
							modelo.removeSelected();
							break;
						case KeyEvent.VK_LEFT:
							modelo.selected.move(0, 0, -1, 0, false);
							break;
						case KeyEvent.VK_RIGHT:
							modelo.selected.move(0, 0, 1, 0, false);
							break;
						case KeyEvent.VK_UP:
							modelo.selected.move(0, 0, 0, -1, false);
							break;
						case KeyEvent.VK_DOWN:
							modelo.selected.move(0, 0, 0, 1, false);
							break;
						default:
							return;
					}
					repaint();
				}
			});
		}

		private void editText(BoardObject object) {
			String current = null;
			if (object instanceof BoardText) {
				current = ((BoardText) object).text;
			} else if (object instanceof BoardStaticText) {
				current = ((BoardStaticText) object).getText();
			} else {
				return;
			}
			String text = FlatDialog.showDialogInput(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Text"),
					Shared.getMessage("Text") + ": " + current, true, FlatDialog.INPUT);
			if (text == null) {
				return;
			}
			if (object instanceof BoardText) {
				((BoardText) object).text = text;
			} else {
				((BoardStaticText) object).setText(text);
			}
			repaint();
		}

		private double getZoom() {
			double zoomX = (double) getWidth() / getBoardWidth();
			double zoomY = (double) getHeight() / getBoardHeight();
			return Math.max(1d, Math.floor(Math.min(zoomX, zoomY)));
		}

		private int getOffsetX() {
			return (int) ((getWidth() - getBoardWidth() * getZoom()) / 2);
		}

		private int getOffsetY() {
			return (int) ((getHeight() - getBoardHeight() * getZoom()) / 2);
		}

		private int toBoardX(int x) {
			return (int) Math.floor((x - getOffsetX()) / getZoom());
		}

		private int toBoardY(int y) {
			return (int) Math.floor((y - getOffsetY()) / getZoom());
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int boardWidth = getBoardWidth();
			int boardHeight = getBoardHeight();
			double zoom = getZoom();
			int ox = getOffsetX();
			int oy = getOffsetY();

			// Document at its own size
			BufferedImage image = new BufferedImage(boardWidth, boardHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D gi = image.createGraphics();
			gi.setColor(new Color(modelo.document.backgroundColor));
			gi.fillRect(0, 0, boardWidth, boardHeight);
			for (BoardObject object : modelo.document.lobject) {
				try {
					object.paint(gi);
				} catch (Exception e) {
				}
			}
			gi.dispose();

			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2.drawImage(image, ox, oy, (int) (boardWidth * zoom), (int) (boardHeight * zoom), null);

			// Selected object
			if (modelo.selected != null) {
				try {
					Rectangle2D bounds = modelo.selected.getBounds();
					g2.setColor(Color.cyan);
					g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f));
					g2.drawRect((int) (ox + bounds.getX() * zoom), (int) (oy + bounds.getY() * zoom),
							(int) Math.max(2, bounds.getWidth() * zoom), (int) Math.max(2, bounds.getHeight() * zoom));
				} catch (Exception e) {
				}
			}
			g2.dispose();
		}
	}
}

package art.client.GUI.components.devices.window.colors.junction.realtime;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.status.M_ControllerStatusGroup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Semaforo de un grupo del controlador: cada lampara se marca en rojo si su salida esta dañada
 * y con una cruz si esta fundida. Se repinta desde el timer del panel de grupos.
 */
public class PanelJunctionRealtimeGroup extends FlatPanel {

	private M_Controller m_controller = null;
	private int groupNumber = 0;

	public PanelJunctionRealtimeGroup(M_Controller m_controller, int groupNumber) {
		this.m_controller = m_controller;
		this.groupNumber = groupNumber;
		setToolTipText(Shared.getMessage("Group") + " " + groupNumber);
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	private M_ControllerStatusGroup getStatusGroup() {
		try {
			for (M_ControllerStatusGroup group : m_controller.getDeviceStatus().lgroup) {
				if (group.number == groupNumber) return group;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		M_ControllerStatusGroup group = getStatusGroup();
		int w = getWidth();
		int h = getHeight();

		// Number of the group
		g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
		FontMetrics metrics = g2.getFontMetrics();
		String text = String.valueOf(groupNumber);
		g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
		g2.drawString(text, (w - metrics.stringWidth(text)) / 2f, metrics.getAscent() + 2);

		// Body of the traffic light
		double top = metrics.getHeight() + 6;
		double available = h - top - 4;
		double lamp = Math.max(4, Math.min(w - 12, (available - 8) / 3.0));
		double bodyWidth = lamp + 8;
		double x = (w - bodyWidth) / 2.0;
		g2.setColor(new Color(50, 50, 50));
		g2.fill(new RoundRectangle2D.Double(x, top, bodyWidth, lamp * 3 + 8, 8, 8));

		Color[] colors = new Color[] { new Color(220, 40, 40), new Color(245, 190, 0), new Color(40, 170, 60) };
		for (int i = 0; i < 3; i++) {
			boolean damaged = false;
			boolean blown = false;
			if (group != null) {
				damaged = (i == 0 ? group.redOutputDamaged : i == 1 ? group.yellowOutputDamaged : group.greenOutputDamaged) != 0;
				blown = (i == 0 ? group.redOutputBlown : i == 1 ? group.yellowOutputBlown : group.greenOutputBlown) != 0;
			}
			Ellipse2D circle = new Ellipse2D.Double(x + 4, top + 4 + i * lamp, lamp, lamp);
			g2.setColor(group == null ? Color.gray : colors[i].darker().darker());
			g2.fill(circle);
			if (damaged) {
				g2.setColor(Color.red);
				g2.setStroke(new BasicStroke(2f));
				g2.draw(circle);
			}
			if (blown) {
				g2.setColor(Color.white);
				g2.setStroke(new BasicStroke(2f));
				g2.drawLine((int) (x + 6), (int) (top + 6 + i * lamp), (int) (x + 2 + lamp), (int) (top + 2 + (i + 1) * lamp));
				g2.drawLine((int) (x + 2 + lamp), (int) (top + 6 + i * lamp), (int) (x + 6), (int) (top + 2 + (i + 1) * lamp));
			}
		}
		g2.setStroke(new BasicStroke(1f));
	}
}

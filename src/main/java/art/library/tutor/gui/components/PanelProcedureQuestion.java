package art.library.tutor.gui.components;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Pregunta al operador durante la ejecución de un procedimiento: título, texto y una respuesta por botón.
 * La respuesta elegida queda en selectedOption (cadena vacía si se cierra sin responder).
 */
public class PanelProcedureQuestion extends JDialog {

	public String selectedOption = "";

	public PanelProcedureQuestion(JFrame parent, String shortQuestion, String longQuestion, String[] responses, boolean modal) {
		super(parent, shortQuestion, modal);
		FlatTextArea textQuestion = new FlatTextArea();
		textQuestion.setText(longQuestion);
		textQuestion.setEditable(false);

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, Math.max(1, responses != null ? responses.length : 1)));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		if (responses != null) {
			for (String response : responses) {
				FlatButton button = new FlatButton(response);
				button.addActionListener(evt -> {
					selectedOption = response;
					dispose();
				});
				panelButtons.add(button);
			}
		}
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new FlatTitle(shortQuestion, 26), BorderLayout.NORTH);
		panel.add(textQuestion, BorderLayout.CENTER);
		panel.add(panelButtons, BorderLayout.SOUTH);
		setContentPane(panel);
		setSize(new Dimension(480, 240));
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}

package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * FlatDialog. Diálogo de mensaje. Tipos: 0 información, 1 pregunta (sí/no), 2 aviso, 3 error, 4 entrada de texto.
 * La respuesta es 0 al aceptar (o "sí") y 1 al cancelar, decir "no" o cerrar.
 */
public class FlatDialog extends JDialog {

    public static final byte INFORMATION = 0;
    public static final byte QUESTION = 1;
    public static final byte WARNING = 2;
    public static final byte ERROR = 3;
    public static final byte INPUT = 4;

    private int answer = 1;
    private FlatTextField textField = null;

    private FlatDialog(Window owner, String title, String message, boolean modal, byte type) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        FlatPanel panelMain = new FlatPanel(new BorderLayout());
        panelMain.setRaisedBorder(1, 1, 1, 1);

        FlatTitle panelTitle = new FlatTitle(title, 30);
        panelMain.add(panelTitle, BorderLayout.NORTH);

        FlatPanel panelCenter = new FlatPanel(new BorderLayout(12, 12));
        panelCenter.setBorder(new EmptyBorder(16, 16, 8, 16));
        panelCenter.add(new DialogIcon(type), BorderLayout.WEST);

        FlatTextArea textMessage = new FlatTextArea();
        textMessage.setText(message);
        textMessage.setEditable(false);
        textMessage.setLineWrap(true);
        textMessage.setWrapStyleWord(true);
        textMessage.setOpaque(false);
        textMessage.setColumns(30);
        panelCenter.add(textMessage, BorderLayout.CENTER);

        if (type == INPUT) {
            textField = new FlatTextField();
            textField.setPreferredSize(new Dimension(0, 26));
            textField.addActionListener(e -> close(0));
            panelCenter.add(textField, BorderLayout.SOUTH);
        }
        panelMain.add(panelCenter, BorderLayout.CENTER);

        FlatPanel panelButtons = new FlatPanel(new FlowLayout(FlowLayout.RIGHT, 8, 8));
        if (type == QUESTION) {
            panelButtons.add(getButton(FlatGUI.configuration.getMessage("Yes"), 0));
            panelButtons.add(getButton(FlatGUI.configuration.getMessage("No"), 1));
        } else if (type == INPUT) {
            panelButtons.add(getButton(FlatGUI.configuration.getMessage("Accept"), 0));
            panelButtons.add(getButton(FlatGUI.configuration.getMessage("Cancel"), 1));
        } else {
            panelButtons.add(getButton(FlatGUI.configuration.getMessage("Accept"), 0));
        }
        panelMain.add(panelButtons, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                answer = 1;
            }
        });

        setContentPane(panelMain);
        pack();
        setMinimumSize(new Dimension(360, 0));
        setSize(Math.max(getWidth(), 360), getHeight());
        setLocationRelativeTo(owner);
    }

    private FlatButton getButton(String text, final int value) {
        FlatButton button = new FlatButton(text);
        button.setPreferredSize(new Dimension(Math.max(90, button.getStringWidth() + 16), 28));
        button.addActionListener(e -> close(value));
        return button;
    }

    private void close(int value) {
        answer = value;
        dispose();
    }

    private static Window getOwner(Component component) {
        if (component == null) {
            return null;
        }
        if (component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * showDialog. Muestra el mensaje; si es modal espera y devuelve la respuesta (0 aceptar/sí, 1 no/cancelar), si no devuelve -1.
     */
    public static int showDialog(Component parent, String title, String message, boolean modal, byte type) {
        FlatDialog dialog = new FlatDialog(getOwner(parent), title, message, modal, type);
        dialog.setVisible(true);
        return modal ? dialog.answer : -1;
    }

    /**
     * showDialog. Muestra el mensaje de una excepción.
     */
    public static int showDialog(Component parent, String title, Exception exception, boolean modal, byte type) {
        String message = exception.getMessage();
        return showDialog(parent, title, message != null ? message : exception.toString(), modal, type);
    }

    /**
     * showDialogInput. Pide un texto; devuelve el texto escrito o null si se cancela.
     */
    public static String showDialogInput(Component parent, String title, String message, boolean modal, byte type) {
        FlatDialog dialog = new FlatDialog(getOwner(parent), title, message, true, INPUT);
        dialog.setVisible(true);
        if (dialog.answer == 0) {
            return dialog.textField.getText();
        }
        return null;
    }

    /**
     * Icono del tipo de mensaje, dibujado con el color del diseño.
     */
    private static class DialogIcon extends JComponent {

        private final byte type;

        DialogIcon(byte type) {
            this.type = type;
            setPreferredSize(new Dimension(48, 48));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            String key;
            String symbol;
            switch (type) {
                case QUESTION:
                case INPUT:
                    key = "dialog.question.icon.color";
                    symbol = "?";
                    break;
                case WARNING:
                    key = "dialog.warning.icon.color";
                    symbol = "!";
                    break;
                case ERROR:
                    key = "dialog.error.icon.color";
                    symbol = "x";
                    break;
                default:
                    key = "dialog.information.icon.color";
                    symbol = "i";
            }
            Color color = FlatGUI.lookDesign.getColor(key);
            int size = Math.min(40, Math.min(getWidth(), getHeight()) - 4);
            int x = (getWidth() - size) / 2;
            int y = 2;
            g2.setColor(color);
            g2.setStroke(new BasicStroke(3));
            g2.drawOval(x, y, size, size);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size * 2 / 3));
            int w = g2.getFontMetrics().stringWidth(symbol);
            g2.drawString(symbol, x + (size - w) / 2, y + (int) FlatGUI.getBaselineText(g2.getFontMetrics(), size));
            g2.dispose();
        }

        @Override
        public Insets getInsets() {
            return new Insets(0, 0, 0, 0);
        }
    }

}

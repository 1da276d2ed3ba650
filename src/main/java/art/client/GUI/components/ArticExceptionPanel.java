/*
 * Shows an error as a panel with three rows: a large warning icon, the message in bold, and a
 * collapsible box holding the exception's message and stack trace. The constructor stores both
 * arguments and calls initialise, which puts the panel built by getErrorPanel in the centre of a
 * BorderLayout. getErrorPanel lays out the rows in a GridBagLayout. It passes itself to
 * getPanelCollapseException so that the toggle label can re-layout it when the trace is shown or
 * hidden. Every ArticPanel callback is overridden with an empty body, so reloads, timer ticks and
 * selection changes leave the panel unchanged.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ArticExceptionPanel extends ArticPanel {
    private final String message;
    private final Exception exception;

    public ArticExceptionPanel(String message, Exception exception) {
        this.message= message;
        this.exception= exception;
        initialise();
    }


    private void initialise() {
        setLayout(new BorderLayout());
        add(getErrorPanel(message, exception), BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Rows use gridx 0 and gridy 0 to 2. The icon and message rows keep default centred placement,
     * while the trace row stretches across the width.
     */
    private static Component getErrorPanel(String message, Exception ex) {
        FlatPanel panelException= new FlatPanel();
        panelException.setLayout(new GridBagLayout());
        JLabel labelError= new JLabel(message);
        labelError.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelError.revalidate();

        GridBagConstraints c = new GridBagConstraints();
        c.gridx= 0;
        c.gridy= 0;
        panelException.add(new JLabel(new javax.swing.ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png"))), c);
        c= new GridBagConstraints();
        c.gridx= 0;
        c.gridy= 1;
        c.insets= new Insets(20, 0, 0, 0);
        panelException.add(labelError, c);
        // Reuses the constraints from the message row: insets are overwritten and weightx and fill
        // are added, so only this row grows horizontally, with 20px side margins.
        c.gridx= 0;
        c.gridy= 2;
        c.weightx= 1;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.insets= new Insets(10, 20, 0, 20);
        panelException.add(getPanelCollapseException(ex, panelException), c);
        return panelException;
    }

    private static Component getPanelCollapseException(Exception ex, Component parentPanel) {
        FlatPanel panelCollapseException= new FlatPanel();
        JTextPane textPane= new JTextPane();
        // The text is the message, or toString when the message is null, followed by one stack
        // frame per line. For message "x" and frames a and b it becomes "x\na\nb". With an empty
        // stack trace, reduce yields an empty Optional and get() throws NoSuchElementException.
        textPane.setText((ex.getMessage() != null ? ex.getMessage() : ex.toString()) + "\n" + Arrays.asList(ex.getStackTrace()).stream().map(Object::toString).reduce((acc, next) -> acc= acc + "\n" + next).get());
        textPane.setEditable(false);
        // Takes the panel's background so the read-only text blends into it instead of looking
        // like an input field.
        textPane.setBackground(panelCollapseException.getBackground());
        textPane.setFont(new java.awt.Font("Tahoma", 1, 12));
        textPane.setForeground(new Color(72,129,211, 160));
        StyledDocument doc= textPane.getStyledDocument();
        SimpleAttributeSet center= new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_LEFT);
        // Applied after setText so that doc.getLength() covers the whole trace.
        doc.setParagraphAttributes(0, doc.getLength(), center, false);
        FlatScrollPane scrollPane= new FlatScrollPane(textPane);
        scrollPane.setOpaque(false);
        // Starts collapsed. Only the label click below makes the trace visible.
        scrollPane.setVisible(false);
        textPane.repaint();
        scrollPane.repaint();

        FlatLabel labelDeploy= new FlatLabel(Shared.getMessage("See full exception"));
        ImageIcon downArrow= new ImageIcon(FlatGUI.getImage22url(Color.black, new Color(72, 129, 211), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
        ImageIcon rightArrow= new ImageIcon(FlatGUI.getImage22url(Color.black, new Color(72, 129, 211), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
        labelDeploy.setIcon(rightArrow);
        labelDeploy.getLook().font= new Font("Tahoma", 1, 14);
        labelDeploy.getLook().colorForeground= new Color(72, 129, 211);
        labelDeploy.getLook().horizontalAlignment= SwingConstants.CENTER;
        labelDeploy.getLook().margin= new Insets(0, 0, 20, 0);
        labelDeploy.revalidate();
        labelDeploy.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The icon is chosen from the visibility before the flip: a visible trace is about
                // to be hidden, so the label gets the right arrow.
                labelDeploy.setIcon(scrollPane.isVisible() ? rightArrow : downArrow);
                scrollPane.setVisible(!scrollPane.isVisible());
                // Revalidating the outer GridBag panel makes it recompute the layout after the
                // scroll pane's visibility changes.
                parentPanel.revalidate();
            }
        });

        panelCollapseException.setLayout(new BorderLayout());
        panelCollapseException.add(labelDeploy, BorderLayout.NORTH);
        panelCollapseException.add(scrollPane, BorderLayout.CENTER);
        // The fixed preferred size keeps the row 500x400 whether the trace is shown or hidden. The
        // minimum size is used when the container cannot give every row its preferred size.
        panelCollapseException.setPreferredSize(new Dimension(500, 400));
        panelCollapseException.setMinimumSize(new Dimension(400, 200));
        panelCollapseException.repaint();

        return panelCollapseException;
    }

    /**
     * These ArticPanel callbacks do nothing for a static error display.
     */
    @Override public void reload() {
    }
    @Override public void grants() {
    }
    @Override public void help() {
    }
    @Override public void timer() {
    }
    @Override public void print() {
    }
    @Override public void edit(boolean value) {
    }
    @Override public void selection() {
    }
    @Override public void deselection() {
    }
}

/*
 * Swing panel for editing how one program of an RTZ32 configuration distributes its groups. A bar
 * diagram sits on the left of a split pane; the right side holds a cycle/offset/groups table above
 * three tabbed diagrams. Every child view and the RTZ32_Distribution get the same live
 * configuration object, so undo and redo overwrite it in place instead of replacing it. changeMade
 * keeps a history of up to 50 earlier snapshots, which undo and redo step through. Static
 * text-placement and rendering-hint helpers are offered to the diagram classes.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JSplitPane;

public class Diagram_Distribution extends FlatPanel {

    /**
     * Baseline snapshot of the configuration as last recorded; changeMade compares the live object
     * against it to detect an edit. If the deep clone in the constructor throws, the exception is
     * swallowed and both fields point at the same object.
     */
    private RTZ32_Configuration configurationOriginal = null;
    /**
     * Live configuration shared with the child diagrams and the distribution; undo and redo copy
     * into it with copyfrom so those references stay valid.
     */
    private RTZ32_Configuration configuration = null;
    protected RTZ32_Distribution distribution = null;

    private FlatTableInput table = null;
    public Diagram_Distribution_Bars diagram_Distribution_Bars = null;
    public Diagram_Distribution_Impulses diagram_Distribution_Impulses = null;
    public Diagram_Distribution_Times diagram_Distribution_Times = null;
    public Diagram_Distribution_Types diagram_Distribution_Types = null;

    private int programNumber = 0;

    /**
     * Earlier snapshots, oldest first. Example: edits A→B→C give [A,B] with position 2 and
     * baseline C. Undo appends C, restores B and sets position 1; redo restores C at position 2.
     */
    private List<RTZ32_Configuration> historical = new ArrayList<>();
    private int currentHistoricalPosition = 0;

    private Diagram_Distribution_ChangeListener changeListener = null;

    public Diagram_Distribution(RTZ32_Configuration configuration, int programNumber) {
        this.configurationOriginal = configuration;
        this.configuration = configuration;
        this.programNumber = programNumber;
        try {
            configurationOriginal = (RTZ32_Configuration) Serialization.clone(configuration);
        } catch (Exception e) {
        }
        initialise();
    }

    public void setChangeListener(Diagram_Distribution_ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Refreshes derived data and the table from the live configuration without recording history.
     * The bar diagram is not refreshed directly; it is redrawn through the repaint of this
     * container.
     */
    public void reevaluate() {
        RTZ32_Configuration_Program program = this.configuration.getProgram(this.programNumber);
        distribution.revaluate(this.configuration);

        diagram_Distribution_Times.reevaluate();
        diagram_Distribution_Impulses.reevaluate();
        diagram_Distribution_Types.reevaluate();
        table.setValue(Shared.getMessage("Cycle"), program.cycle);
        table.setValue(Shared.getMessage("Offset"), program.offset);
        // The combo entries are the integers 0..32, so selecting by index equals selecting by
        // group count.
        table.setValueIndex(Shared.getMessage("Groups"), configuration.getNumberValidGroups());

        repaint();
    }
    /**
     * Optional toolbar buttons; they are null-checked and their enabled state is refreshed after
     * every changeMade, undo and redo.
     */
    private FlatButton buttonUndo = null;
    private FlatButton buttonRedo = null;
    public void setButtons(FlatButton buttonUndo, FlatButton buttonRedo) {
        this.buttonUndo = buttonUndo;
        this.buttonRedo = buttonRedo;
    }

    /**
     * Records a history entry only when the live configuration differs from the baseline. Buttons
     * and the listener are updated even if serialization throws.
     */
    public void changeMade() {
        
        try {
            if (!Serialization.equals(this.configurationOriginal, this.configuration)) {
                // Cuts off entries past the current position, so a new edit after an undo discards
                // the redo path.
                historical = historical.subList(0, currentHistoricalPosition);
                historical.add(this.configurationOriginal);
                this.configurationOriginal = (RTZ32_Configuration) Serialization.clone(this.configuration);
                // Caps the history at 50 by dropping the oldest entry; the position is then reset
                // to the end.
                if (historical.size() > 50) historical.remove(0);
                currentHistoricalPosition = historical.size();
            }
        } catch (Exception e) {}
        if (buttonUndo != null) buttonUndo.setEnabled(currentHistoricalPosition > 0);
        // Redo needs an entry after the current one, so it is enabled only while position <
        // size-1.
        if (buttonRedo != null) buttonRedo.setEnabled(currentHistoricalPosition < historical.size()-1);

        if (changeListener != null) changeListener.changeMade();


    }

    /**
     * When the position is at the end, the live state has not been stored yet. It is appended
     * first (unless equal to the last entry) so that redo can return to it.
     */
    public void undo() {
        try {
            if (currentHistoricalPosition == 0) return;

            if (currentHistoricalPosition == historical.size()) {

                if (!Serialization.equals(historical.get(currentHistoricalPosition-1), this.configuration)) {
                    historical.add(Serialization.clone(this.configuration));
                }
            }

            this.configuration.copyfrom(historical.get(currentHistoricalPosition-1));
            currentHistoricalPosition--;
            // Points the distribution at the restored data before reevaluate recomputes it.
            this.distribution.setConfiguration(this.configuration);

            // Resets the baseline to the restored state; otherwise the next changeMade would see a
            // difference and push an extra entry.
            this.configurationOriginal = (RTZ32_Configuration) Serialization.clone(this.configuration);
            reevaluate();
        } catch (Exception e){}
        if (buttonUndo != null) buttonUndo.setEnabled(currentHistoricalPosition > 0);
        if (buttonRedo != null) buttonRedo.setEnabled(currentHistoricalPosition < historical.size()-1);
    }

    /**
     * Unlike undo, this has no try block, so serialization exceptions propagate to the caller.
     */
    public void redo() {

        if (currentHistoricalPosition >= historical.size()-1) return;

        this.configuration.copyfrom(historical.get(currentHistoricalPosition+1));
        currentHistoricalPosition++;
        this.distribution.setConfiguration(this.configuration);

        this.configurationOriginal = (RTZ32_Configuration) Serialization.clone(this.configuration);
        reevaluate();

        if (buttonUndo != null) buttonUndo.setEnabled(currentHistoricalPosition > 0);
        if (buttonRedo != null) buttonRedo.setEnabled(currentHistoricalPosition < historical.size()-1);
    }

    /**
     * Builds the whole view tree; configuration and programNumber must already be set, because the
     * program, distribution and every diagram are created from them.
     */
    private void initialise() {
        RTZ32_Configuration_Program program = this.configuration.getProgram(this.programNumber);
        FlatSplitPane splitPane = new FlatSplitPane();
        distribution = new RTZ32_Distribution(this.configuration, this.programNumber);

        diagram_Distribution_Bars = new Diagram_Distribution_Bars(this.configuration, this.programNumber, this);
        // Zero minimum and preferred size let the split pane shrink the bar diagram freely; its
        // width comes only from the divider.
        diagram_Distribution_Bars.setMinimumSize(new Dimension(0, 0));
        diagram_Distribution_Bars.setPreferredSize(new Dimension(0, 0));

        FlatPanel panel;
        panel = new FlatPanel();

        table = new FlatTableInput(150);


        // Index i holds i, allowing 0 to 32 groups.
        Object[] GROUPS = new Integer[33];
        for (int i = 0; i <= 32; i++) GROUPS[i] = i;

        table.addNumericTextField(Shared.getMessage("Cycle"), 0.0, 512.0, 21);
        table.addNumericTextField(Shared.getMessage("Offset"), 0.0, 512.0, 21);
        table.addComboBox(Shared.getMessage("Groups"), GROUPS, 22);

        table.setValue(Shared.getMessage("Cycle"), program.cycle);
        table.setValue(Shared.getMessage("Offset"), program.offset);
        table.setValueIndex(Shared.getMessage("Groups"), configuration.getNumberValidGroups());

        // The offset is applied only when the field fires its action event; non-numeric text makes
        // parseInt throw, which is swallowed, leaving the program unchanged.
        FlatTextField flatTextField = (FlatTextField) table.getComponentValue(Shared.getMessage("Offset"));
        flatTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    FlatTextField flatTextField = (FlatTextField) e.getSource();
                    changeOffset(Integer.parseInt(flatTextField.getText()));
                } catch (Exception ex){}
            }
        });
        // The handler is named by a string, so the compiler will not catch a rename of
        // changeTotalGroups.
        table.setField(Shared.getMessage("Groups"), this, "changeTotalGroups");
        table.revalidate();
        // Starts read-only; editable(true) enables it.
        table.setEditable(false);

        FlatTabbedPane tabbedPane = new FlatTabbedPane();
        // The impulses view receives the distribution instead of this panel and is linked to the
        // bar diagram.
        diagram_Distribution_Impulses = new Diagram_Distribution_Impulses(this.configuration, this.programNumber, distribution);
        diagram_Distribution_Impulses.setDiagram(diagram_Distribution_Bars);
        diagram_Distribution_Times = new Diagram_Distribution_Times(this.configuration, this.programNumber, this);
        diagram_Distribution_Types = new Diagram_Distribution_Types(this.configuration, this.programNumber, this);
        tabbedPane.addTab(Shared.getMessage("Impulses"), diagram_Distribution_Impulses);
        tabbedPane.addTab(Shared.getMessage("Time distribution"), diagram_Distribution_Times);
        tabbedPane.addTab(Shared.getMessage("Groups types"), diagram_Distribution_Types);
        tabbedPane.allowTitleChange(false);

        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.NORTH);
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.setMinimumSize(new Dimension(0, 0));
        // The right panel is meant to stay 425 wide; the resize handler below enforces it.
        panel.setPreferredSize(new Dimension(425, 0));

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(diagram_Distribution_Bars);
        splitPane.setRightComponent(panel);

        splitPane.addComponentListener(new ComponentAdapter() {
          public void componentResized(ComponentEvent e) {
            FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
            // Uses the outer panel's width: at 1200 the divider goes to 775, leaving 425 for the
            // right panel.
            splitPane.setDividerLocation(getWidth()-425);
            diagram_Distribution_Bars.repaint();
          }
        });

        diagram_Distribution_Bars.addComponentListener(new ComponentAdapter() {
          public void componentResized(ComponentEvent e) {
            diagram_Distribution_Bars.repaint();
          }
        });

        this.setLayout(new BorderLayout());
        this.add(splitPane, BorderLayout.CENTER);

    }

    /**
     * Cycle is forced read-only after the bulk setEditable call, so it can never be edited here;
     * reversing the two calls would undo that.
     */
    public void editable(boolean value) {

        table.setEditable(value);
        table.setEditable(Shared.getMessage("Cycle"), false);

        if (diagram_Distribution_Impulses != null) diagram_Distribution_Impulses.editable(value);
        if (diagram_Distribution_Times != null) diagram_Distribution_Times.editable(value);
        if (diagram_Distribution_Types != null) diagram_Distribution_Types.editable(value);
        if (diagram_Distribution_Bars != null) diagram_Distribution_Bars.editable(value);

    }

    /**
     * Edits the program in place and records it through changeMade.
     */
    private void changeOffset(int value) {
        RTZ32_Configuration_Program program = this.configuration.getProgram(this.programNumber);

        program.offset = value;
        changeMade();
    }

    /**
     * First clears every group slot from total upward in both the configuration and the program.
     * It then resets to factory defaults the slots from the current valid count up to total.
     * Example: 4 valid and total 6 clears 6 onward, then defaults 4 and 5.
     */
    private void changeTotalGroups(int total) {

        for (int i = total; i < this.configuration.groups.length; i++) {
            RTZ32_Configuration_Program program = this.configuration.getProgram(this.programNumber);
            this.configuration.groups[i].clear();
            program.groups[i].clear();
        }

        for (int i = this.configuration.getNumberValidGroups(); i < total; i++) {
            RTZ32_Configuration_Program program = this.configuration.getProgram(this.programNumber);
            this.configuration.groups[i].factoryDefault();
            program.groups[i].factoryDefault();
        }
        // Reevaluates before recording so the table shows the new count when listeners are
        // notified.
        this.reevaluate();
        this.changeMade();
    }

    /**
     * Sets quality rendering hints on the given context; any exception is ignored and the hints
     * already set remain.
     */
    protected static void format(Graphics2D g2) {
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        } catch (Exception e){}
    }

    /**
     * Right-aligns with a 5-pixel inset and centres vertically. Example: rect y=10, height 30,
     * font height 16, ascent 12 gives a baseline at 10+7+12=29.
     */
    public static void drawRightString(Graphics2D g2, String text, Rectangle2D rect, Font font) {

        FontMetrics metrics = g2.getFontMetrics(font);
        double x = (rect.getX() + rect.getWidth()) - metrics.stringWidth(text) - 5;
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g2.setFont(font);
        g2.drawString(text, (float) x, (float) y);
    }


    /**
     * x is the right edge and y the top of the text, since the ascent is added; it uses the
     * context's current font.
     */
    protected static void drawRightString(Graphics2D g2, String text, double x, double y) {
        FontMetrics metrics = g2.getFontMetrics();
        g2.drawString(text, (float) x - metrics.stringWidth(text), (float) (y + metrics.getAscent()));
    }

    protected static void drawLeftString(Graphics2D g2, String text, Rectangle2D rect, Font font) {

        FontMetrics metrics = g2.getFontMetrics(font);
        double x = rect.getX();
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g2.setFont(font);
        g2.drawString(text, (float) x, (float) y);
    }

    /**
     * Left-aligned at x with y as the top of the text, using the current font.
     */
    protected static void drawLeftString(Graphics2D g2, String text, double x, double y) {
        FontMetrics metrics = g2.getFontMetrics();
        g2.drawString(text, (float) x, (float) (y + metrics.getAscent()));
    }

    /**
     * Centres horizontally on x; adding half the ascent puts the baseline half an ascent below y.
     * The halved string width is integer-divided.
     */
    public static void drawCenteredString(Graphics2D g2, String text, double x, double y) {
        FontMetrics metrics = g2.getFontMetrics();
        g2.drawString(text, (float) x - metrics.stringWidth(text) / 2, (float) (y + metrics.getAscent() / 2));
    }

    /**
     * Centres the text both ways inside the rectangle and leaves the font set on the context.
     */
    protected static void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
        FontMetrics metrics = g2.getFontMetrics(font);
        double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g2.setFont(font);
        g2.drawString(text, (float) x, (float) y);
    }

    /**
     * Counts every group slot, valid or not, plus the type-20 extras. Example: 16 slots with two
     * type-20 groups give 16+6=22 bars.
     */
    protected static int getNumberBars(RTZ32_Configuration configuration) {
        int result = configuration.groups.length;
        // Groups of type 20 take three extra bars each
        result += (configuration.getGroupType(20).size()*3);
        return result;
    }



}

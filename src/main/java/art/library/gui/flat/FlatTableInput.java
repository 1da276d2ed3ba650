/*
 * Builds a two-column form in which each row pairs a name cell on the left with a value editor on
 * the right. The name cell is a label, or a check box for the "Check" variants, and a row can also
 * carry a units label, or be a title or separator row. Rows are kept twice: a list fixes their
 * top-to-bottom order, and a map keyed by row name serves the getters and setters. The panel uses
 * no layout manager, so revalidate sets every row's bounds from the width of an enclosing scroll
 * pane, which it creates on its first call and into which the panel puts itself. paint then draws
 * grid lines by summing row heights the same way. Values are read and written by name through type
 * checks on the value cell, and many accessors swallow exceptions, so an unknown name yields a
 * default value or no change.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.combobox.FlatComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * Component implements a table where left side contains names of each component, and in
 * the right side there are information components.
 */
public class FlatTableInput extends JPanel {

    /**
     * Colors, fonts and the default row height. It stays null only until the first revalidate,
     * which the constructors run. The add overloads without a height read look.height from it.
     */
    private Look look;

    /**
     * Always this panel; every row's components are added to it and removed from it through this
     * field.
     */
    private JPanel inputtable;
    /**
     * Created once by revalidate, with this panel as its view; its width drives the column widths,
     * and each resize triggers a new layout.
     */
    private FlatScrollPane scrollPane;
    /**
     * Row lookup by name. Adding a second row under an existing name replaces the map entry while
     * the list keeps both rows, so lookups then reach only the newest.
     */
    private HashMap<String, TableInputComponent> mapcomponents = new HashMap();
    /**
     * Rows in insertion order, which is the vertical order used by layout, painting,
     * getComponentsNames and setHeight(int, int).
     */
    private ArrayList<TableInputComponent> components = new ArrayList();
    /**
     * Width in pixels of the name column, recomputed on every revalidate; paint draws the column
     * divider at this x.
     */
    private int division;
    /**
     * A negative value is measured back from the right edge instead, as worked in revalidate.
     */
    private int headerWidth; //Width of the first header in number of pixels.
    /**
     * When above zero it overrides a non-negative headerWidth; a negative headerWidth is checked
     * afterwards and wins.
     */
    private float headerWidthFactor = 0; //This value is a part of the total width of this component.
    /**
     * Last flag passed to markChanges(boolean).
     */
    private boolean markChanges = true;

    /**
     * The name column is a fraction of the panel width: 0.3 on a 400-pixel panel gives 120 pixels.
     * headerWidth stays 0 here.
     */
    public FlatTableInput(float headerWidthFactor) {
        this.headerWidthFactor = headerWidthFactor;
        inputtable = this;

        // Null layout: revalidate places every child by absolute bounds.
        this.setLayout(null);

        // The first layout also creates the default look and the scroll pane, so getScrollPane and
        // the add overloads work right after construction.
        revalidate();
    }

    /**
     * Fixed name-column width in pixels, or, when negative, an offset back from the right edge.
     */
    public FlatTableInput(int headerWidth) {
        this.headerWidth = headerWidth;
        inputtable = this;

        this.setLayout(null);

        revalidate();
    }

    public Look getLook() {
        return look;
    }

    /**
     * Re-lays out with the new look; passing null makes revalidate rebuild the default look from
     * the design keys. Rows already added keep the colors and fonts that were assigned to them
     * when they were created.
     */
    public void setLook(Look look) {
        this.look = look;
        revalidate();
    }

    /**
     * This panel is the viewport view of the returned pane, so the pane is the component to place
     * in a container.
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Lays out all rows and sets the preferred size. It runs on construction, from setLook and
     * changeLabelToButton, on every scroll pane resize, and on any Swing revalidate request. The
     * steps are: fill a default look if none is set, create the scroll pane once, compute the
     * name-column width, then walk the rows top-down assigning bounds, and end with
     * super.revalidate.
     */
    @Override
    public void revalidate() {

        // Default look taken from the shared FlatGUI design under the inputtable.* keys.
        if (look == null) {
            look = new Look();
            look.colorBackground = FlatGUI.lookDesign.getColor("inputtable.color.background");
            look.colorForeground = FlatGUI.lookDesign.getColor("inputtable.color.foreground");

            look.colorBackgroundComponents = FlatGUI.lookDesign.getColor("inputtable.color.components.background");
            look.colorForegroundComponents = FlatGUI.lookDesign.getColor("inputtable.color.components.foreground");

            look.colorBackgroundTitle = FlatGUI.lookDesign.getColor("inputtable.color.title.background");
            look.colorForegroundTitle = FlatGUI.lookDesign.getColor("inputtable.color.title.foreground");

            look.colorBackgroundSeparator = FlatGUI.lookDesign.getColor("inputtable.color.separator.background");
            look.colorForegroundSeparator = FlatGUI.lookDesign.getColor("inputtable.color.separator.foreground");

            look.colorBorder = FlatGUI.lookDesign.getColor("inputtable.color.border.foreground");

            look.border = FlatGUI.lookDesign.getBoolean("inputtable.border");
            look.borderThickness = FlatGUI.lookDesign.getInteger("inputtable.border.thickness");

            // Default row height for every add overload that takes no height.
            look.height = FlatGUI.lookDesign.getInteger("inputtable.components.height");

            look.titleFont = FlatGUI.lookDesign.getFont("inputtable.title.font");
        }

        //El scrollPane se crea si aun no existe.
        if (scrollPane == null) {
            // When wheel scrolling is turned off on this pane, the subclass forwards wheel events
            // so that a surrounding container can scroll instead.
            scrollPane = new FlatScrollPane() {
                @Override
                protected void processMouseWheelEvent(MouseWheelEvent e) {
                    if (!isWheelScrollingEnabled()) {
                        if (getParent() != null) {
                            // The event is converted into the parent's coordinates before
                            // dispatch; the return then skips this pane's own scrolling.
                            getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
                        }
                        return;
                    }
                    super.processMouseWheelEvent(e);
                }
            };

            // Rows are sized to the pane width, so only vertical overflow can need a scroll bar.
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            scrollPane.getViewport().add(this);

            scrollPane.setBorder(null);
            setBorder(null);

            scrollPane.setOpaque(true);
            // Column widths depend on the pane width, so each resize re-runs this layout.
            scrollPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent evt) {
                    FlatTableInput.this.revalidate();
                }
            });
        }

        //Calculate the width of the first header.
        division = headerWidth;
        if (headerWidthFactor > 0) {
            // For example, a 400-pixel panel with factor 0.25 gives division 100.
            division = (int) (getWidth() * headerWidthFactor);
        }
        // A negative headerWidth is an offset from the right: width 400 and headerWidth -150 give
        // division 250.
        if (headerWidth < 0) {
            division = getWidth() + headerWidth;
        }

        int width;
        int y = 0;
        // components is null if revalidate is called from a superclass constructor, before this
        // class's field initializers have run; the row layout is then skipped.
        if (components != null) {
            // Value-column width is the pane width minus the name column and a 1-pixel divider,
            // and minus the vertical bar if it is shown. A 400-pixel pane, division 120 and a
            // 15-pixel bar give 264.
            width = scrollPane.getWidth() - 1 - division;
            if (scrollPane.getVerticalScrollBar().isVisible()) {
                width -= (int) scrollPane.getVerticalScrollBar().getPreferredSize().getWidth();
            }

            //Si hay componentes en la lista.
            for (int i = 0; i < components.size(); i++) {
                TableInputComponent tableInputComponent = components.get(i);

                // Rows flagged invisible take no vertical space.
                if (tableInputComponent.visible) {
                    if (tableInputComponent.valueComponent != null) {
                        if (tableInputComponent.unitsComponent == null) {
                            tableInputComponent.nameComponent.setBounds(0, y, division, tableInputComponent.height);
                            // The value cell starts at division + 1, which leaves column x =
                            // division free for the divider line that paint draws there.
                            tableInputComponent.valueComponent.setBounds(division + 1, y + 1, width, tableInputComponent.height);
                        } else {
                            tableInputComponent.nameComponent.setBounds(0, y, division, tableInputComponent.height);
                            // With units, the value cell shrinks by unitsWidth and the units label
                            // fills the right end. Width 264 and unitsWidth 40 give a 224-pixel
                            // value cell, with the units label at division + 225.
                            tableInputComponent.valueComponent.setBounds(division + 1, y + 1, width - tableInputComponent.unitsWidth, tableInputComponent.height);
                            tableInputComponent.unitsComponent.setBounds(division + 1 + width - tableInputComponent.unitsWidth, y + 1, tableInputComponent.unitsWidth, tableInputComponent.height);
                        }
                    } else {
                        // Title and separator rows have no value cell and span both columns.
                        tableInputComponent.nameComponent.setBounds(0, y + 1, width + division, tableInputComponent.height);
                    }

                    // Each row advances y by its height plus one pixel for the grid line. Heights
                    // 22, 22 and 30 give tops 0, 23 and 46 and a total of 77.
                    y = y + tableInputComponent.height + 1;
                }

            }
        }

        // The preferred height is the total of the visible rows, so the vertical bar appears once
        // they exceed the viewport. The width follows the pane, so nothing scrolls sideways.
        this.setPreferredSize(new Dimension(scrollPane.getWidth(), y));

        scrollPane.getViewport().setBackground(look.colorBackground);

        // Lets Swing validate again using the new preferred size.
        super.revalidate();
    }

    /**
     * Stores the flag and forwards it to each row that exists now.
     */
    public void markChanges(boolean valor) {
        markChanges = valor;
        for (int i = 0; i < components.size(); i++) {
            TableInputComponent componente = components.get(i);

            componente.markChanges(valor);
        }
    }

    /**
     * This and the overloads below that take no height use look.height.
     */
    public void addTextField(String name) {
        addTextField(name, look.height);
    }

    /**
     * The name cell of a Check variant is a check box; this overload passes length 0.
     */
    public void addTextFieldCheck(String name) {
        addTextFieldCheck(name, 0, look.height);
    }

    /**
     * The short parameter keeps this overload apart from addTextField(String, int), whose int is a
     * row height. A call with a plain int argument picks the height overload, so a length has to
     * be passed as a short.
     */
    public void addTextField(String name, short lenght) {
        addTextField(name, lenght, look.height);
    }

    public void addTextFieldCheck(String name, short lenght) {
        addTextFieldCheck(name, lenght, look.height);
    }

    public void addPasswordField(String name) {
        addPasswordField(name, look.height);
    }

    public void addPasswordField(String name, short length) {
        addPasswordField(name, length, look.height);
    }

    public void addFormatedText(String name, MaskFormatter mask) {
        addFormatedText(name, mask, look.height);
    }

    public void addFormatedText(String name, MaskFormatter mask, short lenght) {
        addFormatedText(name, mask, lenght, look.height);
    }

    public void addToggleButton(String name, String selectedText, String deselectedText) {
        addToggleButton(name, selectedText, deselectedText, look.height);
    }

    public void addButton(String name, String text) {
        addButton(name, text, look.height);
    }

    public void addButtonCheck(String name, String text) {
        addButtonCheck(name, text, look.height);
    }

    public void addComboBox(String name, Object[] data) {
        addComboBox(name, data, look.height);
    }

    public void addComboBox(String name, List data) {
        addComboBox(name, data, look.height);
    }

    public void addCheckBox(String name, String selectedText, String deselectedText) {
        addCheckBox(name, selectedText, deselectedText, look.height);
    }

    public void addCheckBoxCheck(String name, String selectedText, String deselectedText) {
        addCheckBoxCheck(name, selectedText, deselectedText, look.height);
    }

    public void addCheckBoxComponent(String name, JComponent component) {
        addCheckBoxComponent(name, component, look.height);
    }

    public void addRadioButton(String name, String selectedText, String deselectedText) {
        addRadioButton(name, selectedText, deselectedText, look.height);
    }

    public void addSquareButton(String name, String selectedText, String deselectedText) {
        addSquareButton(name, selectedText, deselectedText, look.height);
    }

    public void addOnOffButton(String name, String selectedText, String deselectedText) {
        addOnOffButton(name, selectedText, deselectedText, look.height);
    }

    public void addTextArea(String name) {
        addTextArea(name, look.height);
    }

    public void addList(String name, Object[] values) {
        addList(name, values, look.height);
    }

    public FlatButton addTitleButton(String name) {
        return addTitleButton(name, look.height);
    }

    public void addTitle(String name) {
        addTitle(name, look.height);
    }

    /**
     * The text field goes through addComponent, so it starts disabled until setEditable enables
     * it.
     */
    public void addTextField(String name, int height) {
        FlatTextField component = new FlatTextField();
        addComponent(name, component, height);
    }

    public void addTextField(String name, int lenght, int height) {
        FlatTextField component = new FlatTextField();
        component.setLenght(lenght);
        addComponent(name, component, height);
    }

    public void addTextFieldCheck(String name, int lenght, int height) {
        FlatTextField component = new FlatTextField();
        component.setLenght(lenght);
        addComponentCheck(name, component, height);
    }

    public void addNumericTextField(String name, double min, double max) {
        addNumericTextField(name, min, max, look.height);
    }

    /**
     * Marks the field numeric with the given min and max through setNumeric before adding the row.
     */
    public void addNumericTextField(String name, double min, double max, int height) {
        FlatTextField component = new FlatTextField();
        component.setNumeric(true, min, max);
        addComponent(name, component, height);
    }

    public void addNumericTextFieldCheck(String name, double min, double max) {
        addNumericTextFieldCheck(name, min, max, look.height);
    }

    public void addNumericTextFieldCheck(String name, double min, double max, int height) {
        FlatTextField component = new FlatTextField();
        component.setNumeric(true, min, max);
        addComponentCheck(name, component, height);
    }
    

    public void addPasswordField(String name, int height) {
        FlatPasswordField component = new FlatPasswordField();
        addComponent(name, component, height);
    }

    public void addPasswordField(String name, int lenght, int height) {
        FlatPasswordField component = new FlatPasswordField();
        component.setLenght(lenght);
        addComponent(name, component, height);
    }

    public void addFormatedText(String name, MaskFormatter mask, int height) {
        FlatFormattedTextField component = new FlatFormattedTextField(mask);
        addComponent(name, component, height);
    }

    public void addFormatedText(String name, MaskFormatter mask, int lenght, int height) {
        FlatFormattedTextField component = new FlatFormattedTextField(mask);
        component.setLenght(lenght);
        addComponent(name, component, height);
    }

    public void addToggleButton(String name, String selectedText, String deselectedText, int height) {
        FlatToggleButton component = new FlatToggleButton(selectedText, deselectedText);
        addComponent(name, component, height);
    }

    /**
     * The button becomes the value cell, starts disabled, and reads as "" through getValue.
     */
    public void addButton(String name, String text, int height) {
        FlatButton component = new FlatButton(text);
        component.getLook().border = false;
        component.revalidate();
        addComponent(name, component, height);
    }

    public void addButtonCheck(String name, String text, int height) {
        FlatButton component = new FlatButton(text);
        component.getLook().border = false;
        component.revalidate();
        addComponentCheck(name, component, height);
    }

    /**
     * Reuses an existing combo under this name by clearing and refilling its items, so a repeated
     * call updates the choices without adding a row. If the name belongs to a row whose value cell
     * is not a combo, the cast throws ClassCastException.
     */
    public void addComboBox(String name, Object[] data, int height) {
        FlatComboBox component = (FlatComboBox) getComponentValue(name);
        if (component == null) {
            component = new FlatComboBox();
            component.addItems(data);
            component.revalidate();
            addComponent(name, component, height);
        } else {
            component.removeAllElements();
            component.addItems(data);
            component.revalidate();
        }
    }

    /**
     * Unlike the array overload, this one always adds a new row; a null list gives an empty combo.
     */
    public void addComboBox(String name, List data, int height) {
        FlatComboBox component = new FlatComboBox();
        if (data != null) {
            component.addItems(data.toArray());
        } else {
            component.addItems(new Object[0]);
        }
        component.revalidate();
        addComponent(name, component, height);
    }

    public void addCheckBox(String name, String selectedText, String deselectedText, int height) {
        FlatCheckBox component = new FlatCheckBox(selectedText, deselectedText);
        addComponent(name, component, height);
    }

    public void addCheckBoxCheck(String name, String selectedText, String deselectedText, int height) {
        FlatCheckBox component = new FlatCheckBox(selectedText, deselectedText);
        addComponentCheck(name, component, height);
    }

    /**
     * Pairs a caller-supplied component with a check box name cell; recognised Flat types still
     * get the disabled styling in addComponent.
     */
    public void addCheckBoxComponent(String name, JComponent component, int height) {
        addComponentCheck(name, component, height);
    }

    public void addRadioButton(String name, String selectedText, String deselectedText, int height) {
        FlatRadioButton component = new FlatRadioButton(selectedText, deselectedText);
        addComponent(name, component, height);
    }

    public void addSquareButton(String name, String selectedText, String deselectedText, int height) {
        FlatSquareButton component = new FlatSquareButton(selectedText, deselectedText);
        addComponent(name, component, height);
    }

    public void addOnOffButton(String name, String selectedText, String deselectedText, int height) {
        FlatOnOffButton component = new FlatOnOffButton(selectedText, deselectedText);
        addComponent(name, component, height);
    }

    public void addTextArea(String name, int height) {
        FlatTextAreaScrollable component = new FlatTextAreaScrollable();
        addComponent(name, component, height);
    }

    /**
     * Builds its row directly instead of through addComponent. The list sits inside its own scroll
     * pane, which becomes the value cell, so getValue and setValue unwrap the viewport view to
     * reach the list. The list is not disabled here and allows multiple-interval selection.
     */
    public void addList(String name, Object[] values, int height) {
        FlatLabel label = new FlatLabel(name);
        label.getLook().horizontalAlignment = SwingConstants.LEFT;
        label.getLook().horizontalTextPosition = SwingConstants.LEFT;

        FlatScrollPane scrollpane = new FlatScrollPane();

        FlatList list = new FlatList();
        list.setListData(values);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        scrollpane.setBorder(BorderFactory.createEmptyBorder());
        scrollpane.setOpaque(true);
        scrollpane.setBackground(look.colorBackgroundComponents);

        scrollpane.getViewport().add(list, null);

        // The row is keyed by name directly, because this label is given no component name.
        TableInputComponent tableInputComponent = new TableInputComponent(name, label, scrollpane, height);
        components.add(tableInputComponent);

        mapcomponents.put(name, tableInputComponent);

        inputtable.add(label);
        inputtable.add(scrollpane);
    }

    public void addTitle(String name, int height) {
        addTitle(name, height, SwingConstants.CENTER);
    }

    /**
     * A title row holds an opaque styled label inside a BorderLayout panel that fills the whole
     * row. The null value cell makes the layout span both columns and makes getValue return "".
     * title = true makes paint draw a lighter line above the row's bottom border.
     */
    public void addTitle(String name, int height, int horizontalAlignment) {
        FlatLabel label = new FlatLabel();

        label.getLook().horizontalAlignment = horizontalAlignment;
        label.getLook().horizontalTextPosition = SwingConstants.CENTER;
        label.setText(name);
        label.getLook().opaque = true;
        label.getLook().colorBackground = look.colorBackgroundTitle;
        label.getLook().colorForeground = look.colorForegroundTitle;
        label.getLook().font = look.titleFont;
        label.revalidate();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);

        TableInputComponent tableInputComponent = new TableInputComponent(name, panel, null, height);
        tableInputComponent.title = true;
        components.add(tableInputComponent);

        mapcomponents.put(name, tableInputComponent);

        inputtable.add(panel);
    }

    /**
     * Works like a title row but uses a button, which is returned so it can take listeners.
     * setComponentNameActionListener reaches only the row's wrapping panel, which is not a button.
     */
    public FlatButton addTitleButton(String name, int height) {
        FlatButton button = new FlatButton();

        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().horizontalTextPosition = SwingConstants.CENTER;
        button.setText(name);
        button.getLook().opaque = true;
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.getLook().colorBackground = look.colorBackgroundTitle;
        button.getLook().colorForeground = look.colorForegroundTitle;
        button.getLook().font = look.titleFont;
        button.getLook().focus = false;
        button.revalidate();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(button, BorderLayout.CENTER);

        TableInputComponent tableInputComponent = new TableInputComponent(name, panel, null, height);
        tableInputComponent.title = true;
        components.add(tableInputComponent);

        mapcomponents.put(name, tableInputComponent);

        inputtable.add(panel);

        return button;
    }

    public void addCheckList(String name, Object[] objects) {
        // The default height grows with the item count as 4 + max(n, 1) * 21, so 3 items give 67
        // pixels and an empty array gives 25.
        addCheckList(name, objects, 4 + Math.max(objects.length, 1) * 21);
    }

    public void addCheckList(String name, Object[] objects, int height) {
        FlatCheckList flatCheckList = new FlatCheckList();
        flatCheckList.setListData(objects);
        // The check list starts disabled and with no selection.
        flatCheckList.setEnabled(false);
        flatCheckList.setSelectedIndex(-1);

        addComponent(name, flatCheckList, height);
    }

    public void addCheckListCheck(String name, Object[] objects) {
        addCheckListCheck(name, objects, 4 + Math.max(objects.length, 1) * 21);
    }

    public void addCheckListCheck(String name, List<Object> objects) {
        // Converts the list to an array, using the list size for the same height formula.
        addCheckListCheck(name, objects.toArray(), 4 + Math.max(objects.size(), 1) * 21);
    }

    public void addCheckListCheck(String name, Object[] objects, int height) {
        FlatCheckList flatCheckList = new FlatCheckList();
        flatCheckList.setListData(objects);
        flatCheckList.setEnabled(false);
        flatCheckList.setSelectedIndex(-1);

        addComponentCheck(name, flatCheckList, height);
    }

    /**
     * A separator row gets only a single horizontal line under it; its left-aligned label is not
     * forced opaque.
     */
    public void addSeparator(String name, int height) {
        FlatLabel label = new FlatLabel();

        label.getLook().horizontalAlignment = SwingConstants.LEFT;
        label.getLook().horizontalTextPosition = SwingConstants.LEFT;
        label.setText(name);
        label.getLook().colorBackground = look.colorBackgroundTitle;
        label.getLook().colorForeground = look.colorForegroundTitle;
        label.revalidate();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);

        TableInputComponent tableInputComponent = new TableInputComponent(name, panel, null, height);
        tableInputComponent.separator = true;
        components.add(tableInputComponent);

        mapcomponents.put(name, tableInputComponent);

        inputtable.add(panel);

    }

    /**
     * Delegates to the row's setField. An unknown name throws NullPointerException, which is
     * caught, so the call does nothing.
     */
    public void setField(String name, Object object, String fieldName) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);
            tableInputComponent.setField(object, fieldName);
        } catch (Exception exception) {
        }
    }

    /**
     * Same as setField, for index-based binding; only combo and check-list rows act on it.
     */
    public void setFieldIndex(String name, Object object, String fieldName) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);
            tableInputComponent.setFieldIndex(object, fieldName);
        } catch (Exception exception) {
        }
    }

    public void addComponent(String name, JComponent component) {
        // The default height here is a fixed 22 pixels, not look.height.
        addComponent(name, component, 22);
    }

    public void addComponent(String name, JComponent component, int height) {
        FlatLabel label = new FlatLabel(name);
        // The label's component name is set because the private addComponent keys the row by
        // label.getName().
        label.setName(name);
        label.getLook().horizontalAlignment = SwingConstants.LEFT;
        label.getLook().horizontalTextPosition = SwingConstants.LEFT;

        addComponent(label, component, height);
    }

    /**
     * The name cell is a check box whose state getCheckValue and setCheckValue read and write.
     */
    public void addComponentCheck(String name, JComponent component, int height) {
        FlatCheckBox check = new FlatCheckBox(name);
        check.setName(name);
        check.getLook().horizontalAlignment = SwingConstants.LEFT;
        check.getLook().horizontalTextPosition = SwingConstants.TRAILING;
        check.revalidate();

        addComponent(check, component, height);
    }

    /**
     * Common path for both kinds of name cell. It styles and disables each recognised value type,
     * records the row in the list and the map, and adds both cells to the panel. Components of
     * other types are added unchanged. Nothing is laid out here; the next revalidate places the
     * new row.
     */
    private void addComponent(JComponent label, JComponent component, int height) {

        // Text-like fields drop their own border, since the painted grid frames the cell.
        if (component instanceof FlatTextField) {
            FlatTextField flatcomponent = (FlatTextField) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = false;
        } else if (component instanceof FlatFormattedTextField) {
            FlatFormattedTextField flatcomponent = (FlatFormattedTextField) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = false;
        } else if (component instanceof FlatPasswordField) {
            FlatPasswordField flatcomponent = (FlatPasswordField) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = false;
        } else if (component instanceof FlatComboBox) {
            FlatComboBox flatcomponent = (FlatComboBox) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = false;
            flatcomponent.revalidate();
        } else if (component instanceof FlatButton) {
            FlatButton flatcomponent = (FlatButton) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = true;
            flatcomponent.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.CENTER;
            flatcomponent.revalidate();
        } else if (component instanceof FlatToggleButton) {
            FlatToggleButton flatcomponent = (FlatToggleButton) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().border = true;
            flatcomponent.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.CENTER;
            flatcomponent.revalidate();
        } else if (component instanceof FlatCheckBox) {
            FlatCheckBox flatcomponent = (FlatCheckBox) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().horizontalAlignment = SwingConstants.LEFT;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.RIGHT;
            flatcomponent.getLook().opaque = true;
            flatcomponent.revalidate();
        } else if (component instanceof FlatRadioButton) {
            FlatRadioButton flatcomponent = (FlatRadioButton) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().horizontalAlignment = SwingConstants.LEFT;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.RIGHT;
            flatcomponent.getLook().opaque = true;
            flatcomponent.revalidate();
        } else if (component instanceof FlatOnOffButton) {
            FlatOnOffButton flatcomponent = (FlatOnOffButton) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().horizontalAlignment = SwingConstants.LEFT;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.RIGHT;
            flatcomponent.getLook().opaque = true;
            flatcomponent.revalidate();
        } else if (component instanceof FlatSquareButton) {
            FlatSquareButton flatcomponent = (FlatSquareButton) component;

            flatcomponent.setEnabled(false);
            flatcomponent.getLook().horizontalAlignment = SwingConstants.LEFT;
            flatcomponent.getLook().horizontalTextPosition = SwingConstants.RIGHT;
            flatcomponent.getLook().opaque = true;
            flatcomponent.revalidate();
        } else if (component instanceof FlatList) {
            FlatList flatcomponent = (FlatList) component;

            flatcomponent.setEnabled(false);
        } else if (component instanceof FlatTextAreaScrollable) {
            FlatTextAreaScrollable flatcomponent = (FlatTextAreaScrollable) component;

            flatcomponent.setEnabled(false);
        }

        // With a duplicate name, the list keeps both rows while the map points at the newest.
        TableInputComponent tableInputComponent = new TableInputComponent(label.getName(), label, component, height);
        components.add(tableInputComponent);

        mapcomponents.put(label.getName(), tableInputComponent);

        inputtable.add(label);
        inputtable.add(component);
    }

    /**
     * Replaces the row's name cell with a borderless button of the same text and lays out again.
     * An unknown name throws NullPointerException here, and it is not caught.
     */
    public FlatButton changeLabelToButton(String name) {
        TableInputComponent tableInputComponent = mapcomponents.get(name);

        inputtable.remove(tableInputComponent.nameComponent);

        FlatButton button = new FlatButton(name);
        button.getLook().focus = false;
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.revalidate();
        tableInputComponent.nameComponent = button;

        inputtable.add(button);

        revalidate();

        return button;
    }

    /**
     * Adds the listener to every row whose name cell is a button, combo or text field, such as the
     * check boxes of the Check variants or buttons from changeLabelToButton. Other rows are
     * skipped. Each call adds one more listener, so repeated calls make it fire more than once.
     */
    public void setComponentNameActionListener(ActionListener listener) {
        Iterator<TableInputComponent> iterator = components.iterator();
        while (iterator.hasNext()) {
            TableInputComponent tableInputComponent = iterator.next();
            tableInputComponent.setComponentNameActionListener(listener);
        }
    }

    /**
     * An unknown name throws NullPointerException, and it is not caught.
     */
    public void setComponentNameActionListener(String name, ActionListener listener) {
        TableInputComponent tableInputComponent = mapcomponents.get(name);
        tableInputComponent.setComponentNameActionListener(listener);
    }

    public Component getComponentName(String name) {
        TableInputComponent tableInputComponent = mapcomponents.get(name);
        return tableInputComponent.nameComponent;
    }

    /**
     * Names in row order; a duplicate name appears once per row.
     */
    public List<String> getComponentsNames() {
        List<String> lnames = new ArrayList();
        try {
            Iterator<TableInputComponent> iterator = components.iterator();
            while (iterator.hasNext()) {
                TableInputComponent next = iterator.next();

                lnames.add(next.name);
            }
        } catch (Exception exception) {
        }
        return lnames;
    }

    /**
     * Null for an unknown name, and also for title and separator rows.
     */
    public Component getComponentValue(String name) {

        TableInputComponent tableInputComponent = mapcomponents.get(name);
        if (tableInputComponent == null) {
            return null;
        }

        return tableInputComponent.valueComponent;
    }

    /**
     * Also null when no units were ever set on the row.
     */
    public Component getComponentUnits(String name) {

        TableInputComponent tableInputComponent = mapcomponents.get(name);
        if (tableInputComponent == null) {
            return null;
        }

        return tableInputComponent.unitsComponent;
    }

    /**
     * Drops the row from both collections and its cells from the panel without laying out again,
     * so the rows below move up only at the next revalidate. For an unknown name, remove(null)
     * changes nothing and the null row then throws, which is caught. With duplicate names, only
     * the newest row leaves the list, and the older one stays without a map entry.
     */
    public void removeComponent(String name) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            mapcomponents.remove(name);
            components.remove(tableInputComponent);

            if (tableInputComponent.nameComponent != null) {
                inputtable.remove(tableInputComponent.nameComponent);
            }
            if (tableInputComponent.valueComponent != null) {
                inputtable.remove(tableInputComponent.valueComponent);
            }
            if (tableInputComponent.unitsComponent != null) {
                inputtable.remove(tableInputComponent.unitsComponent);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Removes only the table's rows and their cells and clears both collections; it does not call
     * super.removeAll, so children added in other ways stay. Removal goes through the iterator so
     * the list can shrink during the loop.
     */
    @Override
    public void removeAll() {

        try {
            Iterator<TableInputComponent> iterator = components.iterator();
            while (iterator.hasNext()) {
                TableInputComponent next = iterator.next();

                mapcomponents.remove(next.name);
                iterator.remove();

                if (next.nameComponent != null) {
                    inputtable.remove(next.nameComponent);
                }
                if (next.valueComponent != null) {
                    inputtable.remove(next.valueComponent);
                }
                if (next.unitsComponent != null) {
                    inputtable.remove(next.unitsComponent);
                }
            }
        } catch (Exception exception) {
            Logger.getLogger(FlatTableInput.class.getName()).log(Level.INFO, "", exception);
        }
    }

    /**
     * Shows or hides only the value and units cells; the name cell stays and the row keeps its
     * space. An unknown name throws, and it is not caught.
     */
    public void setVisible(String name, boolean visible) {
        TableInputComponent tableInputComponent = mapcomponents.get(name);
        tableInputComponent.setVisible(visible);
    }

    /**
     * Enables or disables one row's value cell; rows without a value cell and unknown names throw
     * inside the try and are ignored.
     */
    public void setEditable(String name, boolean editable) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            new ArrayList<>();
            tableInputComponent.setEnabled(editable);
        } catch (Exception exception) {
        }
    }

    /**
     * Last value passed to setEditable(boolean); every value cell starts disabled, matching the
     * initial false.
     */
    private boolean editable = false;

    public boolean isEditable() {
        return editable;
    }

    /**
     * The try around each row lets title and separator rows, whose null value cell throws, be
     * skipped without stopping the loop.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;

        Iterator<TableInputComponent> iterator = components.iterator();
        while (iterator.hasNext()) {
            TableInputComponent component = iterator.next();
            try {
                component.setEnabled(editable);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Only stores the height; it takes effect at the next revalidate and paint.
     */
    public void setHeight(String name, int height) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);
            tableInputComponent.setHeight(height);
        } catch (Exception exception) {
        }
    }

    /**
     * row is a list index in insertion order; an out-of-range index is ignored.
     */
    public void setHeight(int row, int height) {
        try {
            TableInputComponent tableInputComponent = components.get(row);
            tableInputComponent.setHeight(height);
        } catch (Exception exception) {
        }
    }

    /**
     * Counts every row, visible or not, plus one pixel per grid line, so heights 22 and 30 give
     * 54.
     */
    public int getDimensionHeight() {
        int height = 0;

        for (int i = 0; i < components.size(); i++) {
            height = height + components.get(i).height + 1;
        }

        return height;
    }

    /**
     * False for unknown names and for rows whose name cell is a plain label.
     */
    public boolean getCheckValue(String name) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.nameComponent;
            if (component instanceof FlatCheckBox) {
                FlatCheckBox flatcomponent = (FlatCheckBox) component;
                return flatcomponent.isSelected();
            }
            return false;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * The return type depends on the value cell: a String for text, formatted, password and
     * text-area cells; the selected item for a combo; a Boolean for toggle and check-like
     * controls; a list of selected values for lists and check lists. It returns "" for buttons,
     * rows without a value cell, unknown names and unrecognised types.
     */
    public Object getValue(String name) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.valueComponent;
            if (component instanceof FlatScrollPane && ((FlatScrollPane) component).getViewport().getView() instanceof FlatList) {
                component = ((FlatScrollPane) component).getViewport().getView(); // a list sits in its scroll pane
            }
            if (component instanceof FlatTextField) {
                FlatTextField flatcomponent = (FlatTextField) component;
                return flatcomponent.getText();
            } else if (component instanceof FlatFormattedTextField) {
                FlatFormattedTextField flatcomponent = (FlatFormattedTextField) component;
                return flatcomponent.getText();
            } else if (component instanceof FlatPasswordField) {
                FlatPasswordField flatcomponent = (FlatPasswordField) component;
                // The password's char array is turned into a String.
                return new String(flatcomponent.getPassword());
            } else if (component instanceof FlatComboBox) {
                FlatComboBox flatcomponent = (FlatComboBox) component;
                return flatcomponent.getSelectedItem();
            } else if (component instanceof FlatButton) {
                FlatButton flatcomponent = (FlatButton) component;
                return "";
            } else if (component instanceof FlatToggleButton) {
                FlatToggleButton flatcomponent = (FlatToggleButton) component;
                return new Boolean(flatcomponent.isSelected());
            } else if (component instanceof FlatCheckBox) {
                FlatCheckBox flatcomponent = (FlatCheckBox) component;
                return new Boolean(flatcomponent.isSelected());
            } else if (component instanceof FlatRadioButton) {
                FlatRadioButton flatcomponent = (FlatRadioButton) component;
                return new Boolean(flatcomponent.isSelected());
            } else if (component instanceof FlatOnOffButton) {
                FlatOnOffButton flatcomponent = (FlatOnOffButton) component;
                return new Boolean(flatcomponent.isSelected());
            } else if (component instanceof FlatSquareButton) {
                FlatSquareButton flatcomponent = (FlatSquareButton) component;
                return new Boolean(flatcomponent.isSelected());
            } else if (component instanceof FlatList) {
                FlatList flatcomponent = (FlatList) component;
                return flatcomponent.getSelectedValuesList();
            } else if (component instanceof FlatCheckList) {
                FlatCheckList flatcomponent = (FlatCheckList) component;
                return flatcomponent.getSelectedValuesList();
            } else if (component instanceof FlatTextAreaScrollable) {
                FlatTextAreaScrollable flatcomponent = (FlatTextAreaScrollable) component;
                return flatcomponent.getText();
            }
        } catch (Exception exception) {
        }

        return "";
    }

    /**
     * Returns 0 for unknown names and non-combo rows, which cannot be told apart from a combo with
     * its first item selected.
     */
    public int getValueIndex(String name) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.valueComponent;
            if (component instanceof FlatComboBox) {
                FlatComboBox flatcomponent = (FlatComboBox) component;
                return flatcomponent.getSelectedIndex();
            }
        } catch (Exception exception) {
        }

        return 0;
    }

    /**
     * Ignored unless the row's name cell is a check box.
     */
    public void setCheckValue(String name, boolean value) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.nameComponent;
            if (component instanceof FlatCheckBox) {
                FlatCheckBox flatcomponent = (FlatCheckBox) component;
                flatcomponent.setSelected(value);
            }
        } catch (Exception exception) {
        }
    }

    public void setValue(String name, boolean value) {
        // Boxes the flag and goes through setValue(String, Object), which casts it for check-like
        // cells.
        setValue(name, new Boolean(value));
    }

    public void setValue(String name, int value) {
        // Numbers are passed in string form, so 2.5 becomes "2.5" and suits text-like cells. In a
        // check-like cell the Boolean cast fails and the call is ignored.
        setValue(name, "" + value);
    }

    public void setValue(String name, double value) {
        setValue(name, "" + value);
    }

    public void setValue(String name, float value) {
        setValue(name, "" + value);
    }

    /**
     * Selects by index in a combo; other rows and unknown names are ignored.
     */
    public void setValueIndex(String name, int index) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.valueComponent;
            if (component instanceof FlatComboBox) {
                FlatComboBox flatcomponent = (FlatComboBox) component;
                flatcomponent.setSelectedIndex(index);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Writes by the value cell's type, casting object to what that cell takes. A mismatched type,
     * such as a String for a check box, throws ClassCastException, which is swallowed, so nothing
     * changes. Buttons and toggle buttons are left untouched.
     */
    public void setValue(String name, Object object) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);

            Component component = tableInputComponent.valueComponent;
            if (component instanceof FlatScrollPane && ((FlatScrollPane) component).getViewport().getView() instanceof FlatList) {
                component = ((FlatScrollPane) component).getViewport().getView(); // a list sits in its scroll pane
            }

            if (component instanceof FlatTextField) {
                FlatTextField flatcomponent = (FlatTextField) component;
                flatcomponent.setText((String) object);
            }
            if (component instanceof FlatFormattedTextField) {
                FlatFormattedTextField flatcomponent = (FlatFormattedTextField) component;
                flatcomponent.setValue(object);
            }
            if (component instanceof FlatPasswordField) {
                FlatPasswordField flatcomponent = (FlatPasswordField) component;
                flatcomponent.setText((String) object);
            } else if (component instanceof FlatComboBox) {
                FlatComboBox flatcomponent = (FlatComboBox) component;
                flatcomponent.setSelectedItem(object);
            } else if (component instanceof FlatButton) {
                FlatButton flatcomponent = (FlatButton) component;
            } else if (component instanceof FlatToggleButton) {
                FlatToggleButton flatcomponent = (FlatToggleButton) component;
            } else if (component instanceof FlatCheckBox) {
                FlatCheckBox flatcomponent = (FlatCheckBox) component;
                flatcomponent.setSelected((Boolean) object);
            } else if (component instanceof FlatRadioButton) {
                FlatRadioButton flatcomponent = (FlatRadioButton) component;
                flatcomponent.setSelected((Boolean) object);
            } else if (component instanceof FlatOnOffButton) {
                FlatOnOffButton flatcomponent = (FlatOnOffButton) component;
                flatcomponent.setSelected((Boolean) object);
            } else if (component instanceof FlatSquareButton) {
                FlatSquareButton flatcomponent = (FlatSquareButton) component;
                flatcomponent.setSelected((Boolean) object);
            } else if (component instanceof FlatList) {
                FlatList flatcomponent = (FlatList) component;
                // A list takes an index, given as anything whose toString parses as an int.
                flatcomponent.setSelectedIndex(Integer.parseInt(object.toString()));
            } else if (component instanceof FlatCheckList) {
                FlatCheckList flatcomponent = (FlatCheckList) component;
                // A Boolean maps true to index 0 and false to index 1. A String selects the
                // matching item and scrolls to it. Anything else is parsed as an index, so 2
                // selects the third item.
                if (object instanceof Boolean) {
                    boolean value = (Boolean) object;
                    if (value) {
                        flatcomponent.setSelectedIndex(0);
                    } else {
                        flatcomponent.setSelectedIndex(1);
                    }
                } else if (object instanceof String) {
                    flatcomponent.setSelectedValue((String) object, true);
                } else {
                    flatcomponent.setSelectedIndex(Integer.parseInt(object.toString()));
                }
            } else if (component instanceof FlatTextAreaScrollable) {
                FlatTextAreaScrollable flatcomponent = (FlatTextAreaScrollable) component;
                flatcomponent.setText((String) object);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Adds or updates a units label at the right end of the value cell; unknown names are ignored.
     */
    public void setMeasurementUnits(String name, String text, int width, int alingment) {
        try {
            TableInputComponent tableInputComponent = mapcomponents.get(name);
            tableInputComponent.setMeasurementUnits(text, width, alingment);
        } catch (Exception exception) {
        }
    }

    /**
     * Draws the grid after super.paint, so the lines lie on top of the children. y tracks each
     * row's bottom edge. Normal rows get a bottom line, the column divider at division and, when
     * they have units, a divider left of the units cell. Title rows get a lighter line just above
     * their dark bottom line, and separator rows get only the bottom line.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The hints are set before super.paint, so children painted through copies of this
        // Graphics get them too.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        super.paint(g);

        // Any exception ends the grid drawing silently; the children are already painted by then.
        try {
            g2.setColor(look.colorBorder);

            int y = 0;

            for (int i = 0; i < components.size(); i++) {
                int height = components.get(i).height;

                y = y + height + 1;

                if (components.get(i).separator) {
                    g2.draw(new Line2D.Double(0, y, this.getWidth(), y));
                } else {
                    if (!components.get(i).title) {
                        g2.draw(new Line2D.Double(0, y, this.getWidth(), y));

                        // Vertical divider from the row top, at y - height - 1, down to its
                        // bottom.
                        g2.draw(new Line2D.Double(division, y - height - 1, division, y));

                        if (components.get(i).unitsWidth > 0) {
                            // x = division + value width + 1 is the units cell's left edge:
                            // division 120 and a 224-pixel value cell give 345, matching the
                            // layout.
                            g2.draw(new Line2D.Double(division + components.get(i).valueComponent.getWidth() + 1, y - height - 1, division + components.get(i).valueComponent.getWidth() + 1, y));
                        }
                    } else {
                        g2.setColor(look.colorBorder.brighter());
                        // The lighter line one pixel above the dark one sets title rows apart.
                        g2.draw(new Line2D.Double(0, y - 1, this.getWidth(), y - 1));
                        g2.setColor(look.colorBorder);
                        g2.draw(new Line2D.Double(0, y, this.getWidth(), y));
                    }
                }
            }
        } catch (Exception exception) {
        }

    }

    /**
     * One table row: its key, up to three cells, a height in pixels and flags for its kind. The
     * value cell is null for title and separator rows.
     */
    private class TableInputComponent {

        protected String name;
        protected JComponent nameComponent;
        protected JComponent valueComponent;
        protected JComponent unitsComponent;
        /**
         * Row height in pixels, excluding the 1-pixel grid line that the layout and paint add.
         */
        protected int height;

        protected boolean separator = false;
        protected boolean title = false;
        /**
         * Rows with false are skipped by the layout.
         */
        protected boolean visible = true;
        protected boolean editable = false;

        /**
         * Pixels reserved on the right of the value cell for the units label; 0 means no units
         * divider is drawn.
         */
        protected int unitsWidth = 0;

        public TableInputComponent(String name, JComponent nameComponent, JComponent valueComponent, int height) {
            this.name = name;
            this.nameComponent = nameComponent;
            this.valueComponent = valueComponent;
            this.height = height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Affects only the value and units cells, not the name cell.
         */
        public void setVisible(boolean visible) {
            if (valueComponent != null) {
                valueComponent.setVisible(visible);
            }
            if (unitsComponent != null) {
                unitsComponent.setVisible(visible);
            }
        }

        public void markChanges(boolean valor) {
        }

        /**
         * Throws NullPointerException for rows without a value cell; the callers catch it.
         */
        public void setEnabled(boolean editable) {
            this.editable = editable;

            valueComponent.setEnabled(editable);
        }

        /**
         * The first call creates the label with the given alignment and adds it to the panel;
         * later calls change only the text and keep the first alignment. The width is stored every
         * time and used at the next layout and paint.
         */
        public void setMeasurementUnits(String text, int width, int alingment) {
            if (unitsComponent == null) {
                FlatLabel label = new FlatLabel(text);
                label.getLook().horizontalAlignment = alingment;
                label.getLook().horizontalTextPosition = alingment;
                unitsComponent = label;

                inputtable.add(unitsComponent);
            } else {
                ((FlatLabel) unitsComponent).setText(text);
            }

            unitsWidth = width;
        }

        /**
         * Forwards to the value cell's own setField when its type is recognised; other types are
         * ignored.
         */
        public void setField(Object object, String fieldName) {
            if (valueComponent instanceof FlatTextField) {
                FlatTextField component = (FlatTextField) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatFormattedTextField) {
                FlatFormattedTextField component = (FlatFormattedTextField) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatPasswordField) {
                FlatPasswordField component = (FlatPasswordField) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatTextAreaScrollable) {
                FlatTextAreaScrollable component = (FlatTextAreaScrollable) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatCheck) {
                FlatCheck component = (FlatCheck) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatCheckBox) {
                FlatCheckBox component = (FlatCheckBox) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatRadioButton) {
                FlatRadioButton component = (FlatRadioButton) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatSquareButton) {
                FlatSquareButton component = (FlatSquareButton) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatComboBox) {
                FlatComboBox component = (FlatComboBox) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatSlider2) {
                FlatSlider2 component = (FlatSlider2) valueComponent;
                component.setField(object, fieldName);
            } else if (valueComponent instanceof FlatCheckList) {
                FlatCheckList component = (FlatCheckList) valueComponent;
                component.setField(object, fieldName);
            }
        }

        /**
         * Only combo and check-list cells take an index binding; others are ignored.
         */
        public void setFieldIndex(Object object, String fieldName) {
            if (valueComponent instanceof FlatComboBox) {
                FlatComboBox component = (FlatComboBox) valueComponent;
                component.setFieldIndex(object, fieldName);
            } else if (valueComponent instanceof FlatCheckList) {
                FlatCheckList component = (FlatCheckList) valueComponent;
                component.setFieldIndex(object, fieldName);
            }
        }

        /**
         * Name cells that are not buttons, combos or text fields, such as plain labels and title
         * panels, get no listener.
         */
        public void setComponentNameActionListener(ActionListener listener) {
            if (nameComponent instanceof AbstractButton) {
                ((AbstractButton) nameComponent).addActionListener(listener);
            } else if (nameComponent instanceof JComboBox) {
                ((JComboBox) nameComponent).addActionListener(listener);
            } else if (nameComponent instanceof JTextField) {
                ((JTextField) nameComponent).addActionListener(listener);
            }
        }

    }

    /**
     * Appearance values for the table, filled from the design keys by revalidate or supplied
     * through setLook.
     */
    public class Look {

        public Color colorForeground;
        public Color colorBackground;
        public Color colorForegroundComponents;
        public Color colorBackgroundComponents;
        public Color colorForegroundTitle;
        public Color colorBackgroundTitle;
        public Color colorForegroundSeparator;
        public Color colorBackgroundSeparator;
        public Color colorBorder;
        public boolean border;
        public int borderThickness;
        public Font titleFont;

        /**
         * The enclosing class reads height as the default row height, since an inner class's
         * private fields are visible to its outer class. A Look built by a caller keeps 100,
         * because only the default look is filled from the design.
         */
        private int height = 100;
        private int width = 100;

        public Look() {
        }

    }

}

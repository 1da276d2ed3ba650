/*
 * Shows a column of labelled check boxes, one per CheckBoxOption, that write into a named field of
 * a shared work object by reflection. setOptions and the mode toggles rebuild every row. Each
 * build reads the field's current value to pre-check the matching boxes, then runs their listener
 * once so the object and the boxes agree. In single mode, checking one box unchecks the rest, like
 * radio buttons; in multi mode the boxes are independent.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.utils.ArticSwingUtils;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.interop.serialization.Serialization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.JComponent;

public class MultiCheckBoxComponent extends FlatPanel {
    /**
     * Options as last passed to setOptions; the row and box lists below are derived from it and
     * rebuilt on every build.
     */
    private final List<CheckBoxOption> lOptions = new ArrayList<>();
    private final List<CboxRow> lRows = new ArrayList<>();
    private final List<FlatCheckBox> lCheckBox = new ArrayList<>();
    /**
     * Object whose fields the options name; it is read on each build and written on every box
     * action.
     */
    private final Object workObject;

    private boolean multiOptionEnabled = false;

    public MultiCheckBoxComponent( Object workObject ) {
        this.workObject = workObject;
    }

    public void enableMultiOption() {
        setMultiOption(true);
    }

    public void disableMultiOption() {
        setMultiOption(false);
    }

    /**
     * Rebuilds at once, so calling this before setOptions builds an empty panel; the mode is kept
     * for later builds.
     */
    private void setMultiOption( boolean enabled ) {
        multiOptionEnabled = enabled;
        build();
    }

    private void build() {
        lCheckBox.clear();
        lRows.clear();
        for( CheckBoxOption option : lOptions ) {
            FlatCheckBox cbox = new FlatCheckBox();
            cbox.setPreferredSize(new Dimension(30, 20));
            cbox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent e ) {
                    FlatCheckBox cboxSource = FlatCheckBox.class.cast(e.getSource());
                    // setSelected fires no ActionEvent, so the boxes unchecked here do not write
                    // their deselectionValue; only the clicked option writes. During build,
                    // lCheckBox holds only earlier boxes, so only those are unchecked.
                    if( cboxSource.isSelected() && !multiOptionEnabled ) {
                        lCheckBox.stream()
                                .filter(cbox -> cbox != cboxSource)
                                .forEach(cbox -> cbox.setSelected(false));
                    }
                    // A checked box writes option.value to the named field, and an unchecked box
                    // writes deselectionValue.
                    ArticSwingUtils.Reflection.setValue(option.field, workObject, cboxSource.isSelected() ? option.value : option.deselectionValue);
                }
            });
            Optional<Object> currentValueOpt = ArticSwingUtils.Reflection.getValueOpt(option.field, workObject);
            try {
                if( currentValueOpt.isPresent() && Serialization.equals(currentValueOpt.get(), option.value) ) {
                    cbox.setSelected(true);
                } else {
                    cbox.setSelected(false);
                }
                // Fires the listener once when the box starts checked, rewriting the same value
                // and, in single mode, unchecking earlier boxes. It also fires when no value could
                // be read, which writes deselectionValue. Example with Control's options and
                // control = 2: LOCAL stays unchecked without firing, while COMPUTER is checked and
                // fires.
                if( cbox.isSelected() || !currentValueOpt.isPresent() ) {
                    Stream.of(cbox.getActionListeners())
                            .forEach(listener -> listener.actionPerformed(new ActionEvent(cbox, 0, "")));
                }
            } catch (Exception e1) {
                // NOT IMPORTANT
            }
            lRows.add(new CboxRow(option.name, cbox));
            lCheckBox.add(cbox);
        }
        JComponent panelBoxLayout = ArticSwingUtils.getPanelBoxLayoutNoBorders(
                lRows.toArray(new JComponent[0]));
        removeAll();
        setLayout(new BorderLayout());
        add(panelBoxLayout, BorderLayout.CENTER);
        revalidate();
        repaint();
        // The preferred height is one pixel less than the rows' layout height; PanelRTZ32Control
        // sizes its table row from this value.
        setPreferredSize(new Dimension(panelBoxLayout.getPreferredSize().width,
                panelBoxLayout.getPreferredSize().height - 1));
    }

    public void setOptions( CheckBoxOption... options ) {
        lOptions.clear();
        lOptions.addAll(Arrays.asList(options));
        build();
    }

    /**
     * Replaces the current options rather than appending to them.
     */
    public void setOptions( List<CheckBoxOption> lOptions ) {
        setOptions(lOptions.toArray(new CheckBoxOption[0]));
    }

    /**
     * One box: name is its label, value is written when it is checked, deselectionValue when it is
     * unchecked, and field names the work object's member.
     */
    public static class CheckBoxOption {
        public final Object value;
        public final Object deselectionValue;
        public final String field;
        public final String name;

        public CheckBoxOption( String name, Object value, Object deselectionValue, String field ) {
            this.value = value;
            this.deselectionValue = deselectionValue;
            this.field = field;
            this.name = name;
        }
    }

    public class CboxRow extends FlatPanel {
        private final FlatCheckBox cbox;
        private final String name;

        public CboxRow( String name, FlatCheckBox cbox ) {
            this.name = name;
            this.cbox = cbox;
            initialise();
        }

        private void initialise() {
            FlatLabel labelName = new FlatLabel(name);
            labelName.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed( MouseEvent e ) {
                    // doClick fires the box's action listeners, so pressing the label acts like
                    // clicking the box; setCursor here applies to the row.
                    cbox.doClick();
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                }

                @Override
                public void mouseReleased( MouseEvent e ) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                }
            });
            getLook().opaque = true;
            getLook().background = Color.white;
            setLayout(new BorderLayout());
            add(cbox, BorderLayout.WEST);
            add(labelName, BorderLayout.CENTER);
            revalidate();
            repaint();
        }
    }
}

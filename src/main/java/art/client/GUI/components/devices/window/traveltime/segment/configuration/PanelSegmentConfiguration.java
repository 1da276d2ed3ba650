package art.client.GUI.components.devices.window.traveltime.segment.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;

import java.awt.BorderLayout;

/**
 * Configuration of a travel time segment, as its server holds it
 */
public class PanelSegmentConfiguration extends ArticPanel {

    private SegmentConfiguration configuration;
    private FlatTextAreaScrollable textArea;

    public PanelSegmentConfiguration(SegmentConfiguration configuration) {
        this.configuration = configuration;
        textArea = new FlatTextAreaScrollable();
        textArea.setEditable(false);
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Configuration"), 26), BorderLayout.NORTH);
        add(textArea, BorderLayout.CENTER);
        reload();
    }

    public void reload(SegmentConfiguration configuration) {
        this.configuration = configuration;
        reload();
    }

    @Override
    public void reload() {
        try {
            textArea.setText(configuration != null ? Serialization.toPrettyString(configuration) : Shared.getMessage("No configuration"));
            textArea.textArea.setCaretPosition(0);
        } catch (Exception e) {
            textArea.setText(e.getMessage());
        }
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }
}

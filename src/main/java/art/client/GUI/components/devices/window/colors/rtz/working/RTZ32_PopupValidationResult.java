package art.client.GUI.components.devices.window.colors.rtz.working;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.WindowConstants;

/**
 * Window listing the errors and warnings of a program validation. It is shown when created.
 */
public class RTZ32_PopupValidationResult extends FlatWindow {

    private RTZ32_Validation_Result result = null;

    public RTZ32_PopupValidationResult(RTZ32_Validation_Result result, String title) {
        super(title);
        this.result = result;
        initialise(title);
        setVisible(true);
        toFront();
    }

    private void initialise(String title) {
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        FlatPanel content = new FlatPanel();
        content.setLayout(new BorderLayout());

        // Errors
        List<String> errors = new ArrayList<String>();
        if (result != null && result.errors != null) {
            for (String error : result.errors) errors.add(Shared.getMessage(error));
        }
        FlatPanel panelErrors = new FlatPanel();
        panelErrors.setLayout(new BorderLayout());
        panelErrors.add(new FlatTitle(Shared.getMessage("Errors") + " (" + errors.size() + ")", 28), BorderLayout.NORTH);
        FlatList listErrors = new FlatList();
        listErrors.setValues(errors);
        panelErrors.add(new FlatScrollPane(listErrors), BorderLayout.CENTER);

        // Warnings
        List<String> warnings = new ArrayList<String>();
        if (result != null && result.warnings != null) {
            for (String warning : result.warnings) warnings.add(Shared.getMessage(warning));
        }
        FlatPanel panelWarnings = new FlatPanel();
        panelWarnings.setLayout(new BorderLayout());
        panelWarnings.add(new FlatTitle(Shared.getMessage("Warnings") + " (" + warnings.size() + ")", 28), BorderLayout.NORTH);
        FlatList listWarnings = new FlatList();
        listWarnings.setValues(warnings);
        panelWarnings.add(new FlatScrollPane(listWarnings), BorderLayout.CENTER);

        FlatPanel panelLists = new FlatPanel();
        panelLists.setLayout(new java.awt.GridLayout(2, 1));
        panelLists.add(panelErrors);
        panelLists.add(panelWarnings);

        // Close
        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 8));
        FlatButton buttonClose = new FlatButton(Shared.getMessage("Close"));
        buttonClose.setPreferredSize(new Dimension(Math.max(90, buttonClose.getStringWidth() + 16), 28));
        buttonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panelButtons.add(buttonClose);

        content.add(new FlatTitle(title, 32), BorderLayout.NORTH);
        content.add(panelLists, BorderLayout.CENTER);
        content.add(panelButtons, BorderLayout.SOUTH);
        setContent(content);

        setSize(640, 480);
        setLocationRelativeTo(null);
    }
}

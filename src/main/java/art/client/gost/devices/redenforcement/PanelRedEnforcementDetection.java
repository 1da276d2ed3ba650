/*
 * Shows one red-light enforcement detection in Swing and lets the operator edit its plate, choose
 * a state transition with a discard reason, and push a chosen video frame to the device.
 * getDetectionPanel builds the layout, and through getPanelFields it sets up the callback fields
 * (reloadPanelStateButtons, reloadComboDiscardings, enableComboReasons, loadDiscard) that
 * reloadPanel later runs against the current detection. Each edit is written straight into the
 * current detection and also recorded as a STATE, PLATE or DISCARDED parameter on the panel;
 * validateChanges checks those parameters and reloadPanel clears them. Image components are cached
 * in dictImages by image name and rebuilt only when the set of names changes, under a write lock.
 */
package art.client.gost.devices.redenforcement;

import art.client.gost.Gost;
import art.client.gost.components.panels.AbstractPanelDetection;
import art.client.gost.components.panels.PanelImage;
import art.client.gost.components.panels.PanelMjpegViewer;
import art.client.gost.devices.redenforcement.state.panels.PanelRedEnforcementStateDiscarded;
import art.client.gost.devices.redenforcement.state.panels.PanelRedEnforcementStateProcessed;
import art.client.gost.devices.redenforcement.state.panels.PanelRedEnforcementStateRevision;
import art.client.gost.devices.redenforcement.state.panels.PanelRedEnforcementStateSent;
import art.client.gost.devices.redenforcement.state.panels.PanelRedEnforcementStateViolation;
import art.client.gost.interfaces.IDetectionState;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_Image;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Discarded;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelRedEnforcementDetection extends AbstractPanelDetection<RedEnforcement, RedEnforcement_Detection>
{
    /**
     * The pattern is passed through Gost.getMessage, so the displayed timestamp layout can differ
     * per language; it is used only by reloadTableFields.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(Gost.getMessage("dd/MM/yyyy HH:mm:ss"));
    private FlatTabbedPane tabbedPaneImages;
    /**
     * Maps each image name to its viewer component (PanelImage, PanelMjpegViewer or an empty
     * FlatPanel); the per-image tabs and the combined Images tab all show these same instances.
     */
    private HashMap<String, Component> dictImages;
    private FlatTableInput tableInput;
    /**
     * Components switched on and off together by edit: the plate field, every state toggle button
     * and the frame button of each MJPEG viewer.
     */
    private List<Component> editingFields;
    
    /**
     * Assigned inside getStateButtons and getPanelDiscard, so they stay null until
     * getDetectionPanel has built the field table; reloadTableFields runs both.
     */
    private Runnable reloadPanelStateButtons;
    private Runnable reloadComboDiscardings;
      
    /**
     * A tab body that fills itself only when selected; a Swing component has one parent at a time,
     * so a shared image viewer must be re-added to whichever tab is showing.
     */
    private abstract class SharedComponentPanel extends FlatPanel
    {
        public abstract void selected();
    }
    
    /**
     * Both set in getPanelDiscard: the first enables or disables the discard combo and resets the
     * discard choice, the second selects the combo item whose code matches a given discard.
     */
    private Consumer<Boolean> enableComboReasons;
    private Consumer<RedEnforcement_Detection_State_Discarded> loadDiscard;
    private FlatTabbedPane tabbedPaneStates;
    /**
     * Guards reloadImageTabs so the image dictionary and image tabs are replaced as one step.
     */
    private final Mutex mutex = new Mutex();
    /**
     * Rebuilds the state tabs from scratch, adding one tab for each non-null record in the fixed
     * order revision, discarded, violation, sent, processed; a detection with only revision and
     * sent records gets two tabs.
     */
    private void reloadStateTabs()
    {
        tabbedPaneStates.removeAll();
        
        if(getCurrentDetection().state.revision != null)
            tabbedPaneStates.addTab(Gost.getMessage("Revision"), new PanelRedEnforcementStateRevision(getCurrentDetection().state.revision));
        
        if(getCurrentDetection().state.discarded != null)
            tabbedPaneStates.addTab(Gost.getMessage("Discarded"), new PanelRedEnforcementStateDiscarded(getCurrentDetection().state.discarded));
        
        if(getCurrentDetection().state.violation != null)
            tabbedPaneStates.addTab(Gost.getMessage("Violation"), new PanelRedEnforcementStateViolation(getCurrentDetection().state.violation));
        
        if(getCurrentDetection().state.sent != null)
            tabbedPaneStates.addTab(Gost.getMessage("Sent"), new PanelRedEnforcementStateSent(getCurrentDetection().state.sent));
        
        if(getCurrentDetection().state.processed != null)
            tabbedPaneStates.addTab(Gost.getMessage("Processed"), new PanelRedEnforcementStateProcessed(getCurrentDetection().state.processed));
    }

    /**
     * Names of the pending-change parameters stored on the panel; each constant carries the
     * parameter key it sets, removes or tests.
     */
    private enum PARAMETERS
    {
        STATE("state"), PLATE("plate"), DISCARDED("discarded");
        private final String param;
        PARAMETERS(String param)
        {
            this.param = param;
        }
        
        /**
         * The value is stored as text via String.valueOf, so a state short of 3 becomes "3" and a
         * null plate becomes "null".
         */
        public void setParameter(AbstractPanelDetection panel, Object value)
        {
            panel.addParameter(new InteropParameter(this.param, String.valueOf(value)));
        }
        
        public void clearParameter(AbstractPanelDetection panel)
        {
            panel.removeParameter(param);
        }
        
        /**
         * validateChanges uses this to tell whether the operator has actually chosen a state or a
         * discard reason since the last reload.
         */
        public boolean existParameter(AbstractPanelDetection panel)
        {
            return panel.getParameter(param).isPresent();
        }
    }
    
    public PanelRedEnforcementDetection(RedEnforcement device, RedEnforcement_Detection detection, IDetectionState[] states)
    {
        super(device, detection, states);
    }
    
    /**
     * Enables or disables every component collected in editingFields, including state buttons and
     * frame buttons created later on reload.
     */
    @Override
    protected void edit(boolean value)
    {
        editingFields.forEach(com -> com.setEnabled(value));
    }
    
    /**
     * Runs in a fixed order: state tabs, then the field table (which rebuilds the state buttons
     * and discard items), then images; only after that is the combo disabled, the original discard
     * restored into it, and every pending parameter cleared, so a fresh reload starts with no
     * changes recorded.
     */
    @Override
    protected void reloadPanel(RedEnforcement_Detection detection)
    {
        reloadStateTabs();
        reloadTableFields();
        reloadImageTabs();
        
        // Disabling the combo also sets the current detection's discard to null and drops the
        // DISCARDED parameter, so the discard stored in the original clone is the one restored
        // next.
        enableComboReasons.accept(false);
        if(getOriginalDetectionClone().state != null && getOriginalDetectionClone().state.discarded != null)
            loadDiscard.accept(getOriginalDetectionClone().state.discarded);
        
        // Clears STATE, PLATE and DISCARDED last, so anything set while filling the widgets above
        // is not treated as an operator edit.
        Stream.of(PARAMETERS.values()).forEach(param -> param.clearParameter(this));
    }
    
    /**
     * The write lock is released in finally, which also covers the early return for a detection
     * with no images.
     */
    private void reloadImageTabs()
    {        
        try
        {
            // With no images every tab and cached component is dropped; the images list may be
            // null or empty.
            mutex.lockWrite();
            if(getCurrentDetection().images == null || getCurrentDetection().images.size() == 0)
            {
                tabbedPaneImages.removeAll();
                tabbedPaneImages.revalidate();
                tabbedPaneImages.repaint();
                dictImages.clear();
                return;
            }

            // When the new detection has exactly the same image names, only the data inside the
            // existing viewers is replaced, keeping tabs and selection in place.
            if(detectionHasSameImageTypes())
            {
                updateTabImages();
            }
            else
            {
                // Otherwise the cache is rebuilt; if two images share a name, put keeps the last
                // one, and since the cache then has fewer entries than the list, such a detection
                // always takes this rebuild path.
                dictImages.clear();
                for(RedEnforcement_Detection_Image image: getCurrentDetection().images)
                    dictImages.put(image.name, getTabComponent(image));
                tabbedPaneImages.removeAll();
                tabbedPaneImages.revalidate();
                tabbedPaneImages.addTab(Gost.getMessage("Images"), getPanelImages());
                // Tabs follow the HashMap iteration order, not the order of the detection's image
                // list; each title is the name with its first letter upper-cased, so names must be
                // non-empty or substring(0, 1) throws.
                dictImages.keySet().forEach((k) -> tabbedPaneImages.addTab(Gost.getMessage(k.substring(0, 1).toUpperCase() + k.substring(1)), getSharedComponentPanel(dictImages.get(k))));
                // Calling selected on the visible tab pulls the viewers into it, so the shown tab
                // is filled even if no change event was fired while tabs were added.
                if(tabbedPaneImages.getComponentCount() > 0)
                {
                    if(tabbedPaneImages.getSelectedComponent() != null)
                        ((SharedComponentPanel)tabbedPaneImages.getSelectedComponent()).selected();
                    else
                    {
                        ((SharedComponentPanel)tabbedPaneImages.getComponent(0)).selected();
                        tabbedPaneImages.setSelectedIndex(0);
                    }
                }
            }
        }
        finally
        {
            mutex.releaseWrite();
        }
    }

    /**
     * For each cached name, the first image with that name gets its data pushed into the existing
     * viewer; an empty FlatPanel placeholder is left untouched, and exceptions from setData are
     * swallowed so one bad image does not stop the others.
     */
    private void updateTabImages()
    {        
        for(String name: dictImages.keySet())
            for(RedEnforcement_Detection_Image image: getCurrentDetection().images)
                if(name.equals(image.name))
                {
                    Component com = dictImages.get(name);
                    try
                    {
                        if(com instanceof PanelImage)
                        {
                            ((PanelImage) PanelImage.class.cast(com)).setData(image.data);
                        }
                        else if(com instanceof PanelMjpegViewer)
                        {
                            ((PanelMjpegViewer) PanelMjpegViewer.class.cast(com)).setData(image.data);
                        }
                    }
                    catch(Exception e)
                    {

                    }
                    // Stops at the first image with a matching name.
                    break;
                }
    }

    /**
     * Fills the read-only fields from the current detection, then rebuilds the state buttons and
     * reloads the discard reasons; it assumes vehicle.neural, device and state are all non-null.
     */
    private void reloadTableFields()
    {   
        // The neural timestamp is formatted with the localized pattern held in dateFormat.
        tableInput.setValue(Gost.getMessage("Timestamp"), dateFormat.format(getCurrentDetection().vehicle.neural.timestamp));
        tableInput.setValue(Gost.getMessage("Location"), getCurrentDetection().device.location);
        tableInput.setValue(Gost.getMessage("Plate"), getCurrentDetection().vehicle.neural.plate);
        // Confidence is shown with one decimal place, rounded away from zero by roundDecimal.
        tableInput.setValue(Gost.getMessage("Confidence"), roundDecimal(getCurrentDetection().vehicle.neural.plateConfidence, 1));
        tableInput.setValue(Gost.getMessage("Red time"), TableRedEnforcementDetection.convertMilisToSeconds(getCurrentDetection()));
        tableInput.setValue(Gost.getMessage("Country"), getCurrentDetection().vehicle.neural.country);
        tableInput.setValue(Gost.getMessage("Current state"), getCurrentStateString(getCurrentDetection().state.state));
        reloadPanelStateButtons.run();
        reloadComboDiscardings.run();
        // Removes any PLATE parameter left over once the table shows the detection's stored plate,
        // so only later typing by the operator counts as a plate change.
        PARAMETERS.PLATE.clearParameter(this);
        tableInput.repaint();
    }
    
    /**
     * True only when the cache size equals the image count and every image name is a cache key;
     * for example, cached {front, rear} against images front and side gives false at side.
     */
    private boolean detectionHasSameImageTypes()
    {
        if(dictImages.size() != getCurrentDetection().images.size())
            return false;
        for(RedEnforcement_Detection_Image image: getCurrentDetection().images)
            if(!dictImages.containsKey(image.name))
                return false;
        return true;
    }
    
    /**
     * Finds a state whose value matches; if several match, findAny may return any of them, and no
     * match yields the localized "Unknown state".
     */
    private String getCurrentStateString(int state)
    {
        Optional<IDetectionState> stateOpt = Stream.of(states).
                filter(st -> st.getStateValue() == state).findAny();
        if(stateOpt.isPresent())
            return stateOpt.get().toString();
        else
            return Gost.getMessage("Unknown state");
    }
    
    /**
     * Building from String.valueOf avoids the long binary expansion of the double; with ROUND_UP
     * 87.31 at one decimal becomes "87.4" and -2.01 becomes "-2.1".
     */
    private static String roundDecimal(double value, int nDecimals)
    {
        BigDecimal b = new BigDecimal(String.valueOf(value));
        return b.setScale(nDecimals, BigDecimal.ROUND_UP).toString();
    }
    
    /**
     * Creates the containers that every reload relies on; editingFields and dictImages must exist
     * before getPanelFields runs, because the field table adds components to them while it is
     * built.
     */
    @Override
    protected Component getDetectionPanel()
    {
        try
        {
            editingFields = new ArrayList<>();
            dictImages = new HashMap<>();
            FlatPanel panel_main = new FlatPanel();
            tabbedPaneImages = new FlatTabbedPane();
            tabbedPaneImages.setMinimumSize(new Dimension(0, 0));
            tabbedPaneImages.allowTitleChange(false);
            // Each time the operator switches image tab, the newly shown SharedComponentPanel
            // re-adds its viewer; when nothing is selected the null component makes selected
            // throw, and the catch absorbs it.
            tabbedPaneImages.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    try
                    {
                        SharedComponentPanel panel = (SharedComponentPanel) tabbedPaneImages.getSelectedComponent();
                        panel.selected();
                    }
                    catch(Exception ex)
                    {

                    }
                }
            });
            FlatSplitPane split = new FlatSplitPane(SwingConstants.HORIZONTAL);
            JComponent panelField = getPanelFields();
            tabbedPaneStates = new FlatTabbedPane();
            tabbedPaneStates.allowTitleChange(false);
            FlatSplitPane splitTableTop = new FlatSplitPane(SwingConstants.VERTICAL);
            splitTableTop.setLeftComponent(panelField);
            splitTableTop.setRightComponent(tabbedPaneStates);
            splitTableTop.setDividerLocation(0.5d);
            splitTableTop.setOneTouchExpandable();
            // Keeps the image pane's preferred height at the main panel height minus the field
            // table height minus 3, so at 800 high with a 300-high table it asks for 497, and
            // gives the states pane half the width.
            panel_main.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    tabbedPaneImages.setPreferredSize(new Dimension(0, panel_main.getHeight() - 
                            panelField.getPreferredSize().height - 3));
                    tabbedPaneStates.setPreferredSize(new Dimension(panel_main.getWidth()/2, 0));
                }
            });
            split.setTopComponent(splitTableTop);
            split.setBottomComponent(tabbedPaneImages);
            // The divider sits one pixel below the field table's preferred height, which
            // getPanelFields set to the full table height.
            split.setDividerLocation(panelField.getPreferredSize().height + 1);
            split.setOneTouchExpandable();

            panel_main.setLayout(new BorderLayout());
            panel_main.add(getPanelWithBorders(split, 0, 0, 1, 0), BorderLayout.CENTER);

            return panel_main;
        }
        catch(Exception ex)
        {
            // Any failure while building the layout yields an empty panel instead of propagating
            // the exception.
            return new FlatPanel();
        }
    }

    /**
     * The detection number identifies the detection, including in the setDetection request sent by
     * frameSelected.
     */
    @Override
    protected long getDetectionIdentifier(RedEnforcement_Detection detection)
    {
        return detection.number;
    }
    
    /**
     * Wraps one shared viewer in a tab body that re-adds it on selection, taking it away from the
     * Images grid or any other tab that last held it.
     */
    private SharedComponentPanel getSharedComponentPanel(Component com)
    {
        SharedComponentPanel panel = new SharedComponentPanel()
        {
            @Override
            public void selected()
            {
                removeAll();
                add(com, BorderLayout.CENTER);
                revalidate();
                repaint();
            }
        };
        panel.setLayout(new BorderLayout());
        return panel;
    }
    
    /**
     * Chooses a viewer by image.format: "jpg" gives a PanelImage, "mjpg" a PanelMjpegViewer,
     * anything else an empty FlatPanel; the viewer replaces the placeholder only after setData
     * succeeds, so bad data also yields an empty panel.
     */
    private Component getTabComponent(RedEnforcement_Detection_Image image)
    {
        Component com = new FlatPanel();
        if("jpg".equals(image.format))
        {
            try
            {
                PanelImage panelImage = new PanelImage();
                panelImage.setData(image.data);
                com = panelImage;
            }
            catch(Exception ex)
            {
                // do nothing
            }
        }
        else if("mjpg".equals(image.format))
        {
            try
            {
                PanelMjpegViewer panelVideo = new PanelMjpegViewer();
                panelVideo.setData(image.data);
                // Frames chosen in the viewer go to frameSelected, and the viewer's frame button
                // joins editingFields so it follows edit mode.
                panelVideo.addFrameListener(this::frameSelected);
                editingFields.add(panelVideo.getFrameButton());
                com = panelVideo;
            }
            catch(Exception ex)
            {
                // do nothing
            }
        }
        
        return com;
    }
    
    /**
     * The combined Images tab lays every cached viewer out in a titled grid each time it is
     * selected, pulling the viewers out of their own tabs.
     */
    private Component getPanelImages()
    {        
        SharedComponentPanel panel = new SharedComponentPanel()
        {
            @Override
            public void selected()
            {
                removeAll();
                FlatPanel panel_bottom = new FlatPanel();
                int gridW = 0;
                int gridH = 0;
                // Raises gridH to the smallest value whose square reaches the image count, so 5
                // images give 3 and 4 images give 2.
                while(gridH * gridH < dictImages.size())
                    if(gridH < gridH)
                        ++gridH;
                    else
                        ++gridH;
                gridW = Math.max(gridW, 1);
                gridH = Math.max(gridH, 1);
                // GridLayout works out the column count from the row count when rows are non-zero,
                // so 5 images in 3 rows show as 3 rows of 2.
                panel_bottom.setLayout(new GridLayout(gridH, gridW));
                dictImages.keySet().forEach(k -> panel_bottom.add(getPanelWithTitle(dictImages.get(k), k)));
                add(panel_bottom, BorderLayout.CENTER);
            }
        };
        panel.setLayout(new BorderLayout());
        panel.setRaisedBorder(1, 1, 1, 1);
        return panel;
    }
    
    /**
     * Builds the field table, including the state button row and discard combo, and registers the
     * plate field as the editable one.
     */
    private FlatPanel getPanelFields()
    {
        FlatPanel panel = new FlatPanel();
        tableInput = new FlatTableInput(150);
        tableInput.addTitle(Gost.getMessage("Red enforcement detection"));
        tableInput.addTextField(Gost.getMessage("Timestamp"), 22);
        tableInput.addTextField(Gost.getMessage("Location"), 22);
        tableInput.addTextField(Gost.getMessage("Plate"), 44);
        tableInput.addNumericTextField(Gost.getMessage("Confidence"), 0, 0, 22);
        tableInput.addTextField(Gost.getMessage("Red time"), 22);
        tableInput.addTextField(Gost.getMessage("Country"), 22);
        tableInput.addTextField(Gost.getMessage("Current state"), 22);
        tableInput.addComponent(Gost.getMessage("Change state"), getStateButtons(), 44);
        tableInput.addComponent(Gost.getMessage("Discard reason"), getPanelDiscard(), 22);

        editingFields.add(tableInput.getComponentValue(Gost.getMessage("Plate")));
        tableInput.setMeasurementUnits(Gost.getMessage("Confidence"), Gost.getMessage("%"), 100, 2);
        tableInput.setMeasurementUnits(Gost.getMessage("Red time"), Gost.getMessage("seconds"), 100, 2);
        // The plate text field is shown in a bold font at twice the current size.
        FlatTextField aux = (FlatTextField)tableInput.getComponentValue(Gost.getMessage("Plate"));
        aux.getLook().font = new Font(aux.getLook().font.getFontName(),
                Font.BOLD,
                aux.getLook().font.getSize() * 2);
        aux.revalidate();

        // Connects the Plate field to setPlate by method name, so edits there update the detection
        // and record the PLATE parameter.
        tableInput.setField(Gost.getMessage("Plate"), this, "setPlate");
        tableInput.getComponentValue(Gost.getMessage("Plate")).setEnabled(true);
        
        tableInput.revalidate();
        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        // The preferred height equals the table's full height, which the split divider and the
        // resize listener both depend on.
        panel.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()));
        
        return panel;
    }

    private FlatPanel getPanelWithTitle(Component com, String title)
    {
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(Gost.getMessage(title.substring(0, 1).toUpperCase() + title.substring(1)), 26), 
                BorderLayout.NORTH);
        panel.add(com, BorderLayout.CENTER);
        panel.setRaisedBorder(1, 1, 1, 1);
        return panel;
    }
    
    /**
     * Sends the chosen frame as the body of a setDetection request carrying the detection number;
     * if the device answers true, the detection is reloaded and a success toast shows, otherwise
     * an error toast shows.
     */
    private void frameSelected(BufferedImage newFrame)
    {
        try
        {
            InteropParameters parameters = Gost.getConfiguration().getSessionParameters("setDetection");
            parameters.addParameter(new InteropParameter("number", 
                    String.valueOf(getDetectionIdentifier(getCurrentDetection()))));
            parameters.addBodycontent(newFrame);
            
            // The response value is cast to Boolean; any exception, including a failed cast, ends
            // in the catch and shows its message as an error toast.
            if((Boolean) device.invoke("art", parameters).getResponse())
            {
                reload(getCurrentDetection());
                showToastInfo(Gost.getMessage("Selected frame updated"));
            }
            else
            {
                showToastError(Gost.getMessage("Selected frame cannot be updated"));
            }
            
        }
        catch(Exception ex)
        {
            showToastError(ex.getMessage());
        }
    }
    
    private static byte[] imageToArray(BufferedImage bi, String format) throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(bi, format, baos);
        return baos.toByteArray();
    }
    
    /**
     * Writes the typed plate into the current detection and records it as the PLATE pending
     * change.
     */
    private void setPlate(String plate)
    {
        getCurrentDetection().vehicle.neural.plate = plate;
        PARAMETERS.PLATE.setParameter(this, plate);
    }
    
    /**
     * Returns an empty holder panel and stores in reloadPanelStateButtons the code that refills it
     * with one toggle button per transition allowed from the current state.
     */
    private JComponent getStateButtons()
    {
        FlatPanel panel_stateButtons = new FlatPanel();
        
        reloadPanelStateButtons = () ->
        {
            if(panel_stateButtons.getComponentCount() > 0)
            {
                Stream.of(panel_stateButtons.getComponents()).forEach(com -> editingFields.remove(com));
                panel_stateButtons.removeAll();
                panel_stateButtons.revalidate();
            }
            
            // If several states share the current value, the loop keeps the last one; with no
            // match the row is left empty.
            IDetectionState currentState = null;
            for(IDetectionState st: states)
                if(st.getStateValue() == getCurrentDetection().state.state)
                    currentState = st;
            if(currentState == null)
                return;


            // One row with a column per allowed transition, and at least one column even when
            // there are no transitions.
            panel_stateButtons.setLayout(new GridLayout(1, Math.max(1, currentState.getAllowedTransitions(getCurrentDetection()).length)));
            ButtonGroup group = new ButtonGroup();
            for(IDetectionState allowedState: currentState.getAllowedTransitions(getCurrentDetection()))
                panel_stateButtons.add(getStateButton(allowedState, group));
        };
        
        return panel_stateButtons;
    }
    
    
    /**
     * Builds the discard reason combo, initially disabled, and assigns the callbacks that enable
     * it, select a stored discard and reload its items.
     */
    private JComponent getPanelDiscard()
    {
        FlatComboBox comboDiscardReasons = new FlatComboBox();
        comboDiscardReasons.setEnabled(false);
        // Choosing a reason copies that discard into the current detection and records its code as
        // the DISCARDED parameter.
        comboDiscardReasons.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    RedEnforcement_Detection_State_Discarded discard = ((MyDiscardReasonBean) comboDiscardReasons.getSelectedItem()).getDiscard();
                    getCurrentDetection().state.discarded = discard;
                    PARAMETERS.DISCARDED.setParameter(PanelRedEnforcementDetection.this, discard.code);
                }
            }
        });
        // Picks the first combo item whose discard code equals the given discard's code; with no
        // match the selection is left as it was.
        loadDiscard = discard -> 
        {
            for(Object obj: comboDiscardReasons.listItems)
                if(MyDiscardReasonBean.class.cast(obj).getDiscard().code == discard.code)
                {
                    comboDiscardReasons.setSelectedItem(obj);
                    break;
                }
                        
        };
        // Every call first drops the detection's discard and the DISCARDED parameter, so leaving
        // the discard transition removes any reason chosen before.
        enableComboReasons = val ->
        {
            comboDiscardReasons.setEnabled(val);
            getCurrentDetection().state.discarded = null;
            PARAMETERS.DISCARDED.clearParameter(this);
            
            // When the combo is enabled again with an item still selected, that reason is
            // re-applied, because re-clicking the same transition does not change the selection
            // and so fires no item event.
            if(val && comboDiscardReasons.getSelectedItem() != null)
            {
                RedEnforcement_Detection_State_Discarded discard = ((MyDiscardReasonBean) comboDiscardReasons.getSelectedItem()).getDiscard();
                getCurrentDetection().state.discarded = discard;
                PARAMETERS.DISCARDED.setParameter(this, discard.code);
            }
        };
        // If fetching reasons fails the previous items stay, and the selection is always reset to
        // none.
        reloadComboDiscardings = () ->
        {
            getDiscardReasons().ifPresent(discards -> comboDiscardReasons.setItems(discards.toArray()));
            comboDiscardReasons.setSelectedItem(null);
        };
        
        return comboDiscardReasons;
    }

    /**
     * Asks the device for the reason list through the session's getDiscardReasons parameters; any
     * exception, including a failed cast of one entry, gives an empty Optional rather than a
     * partial list.
     */
    private Optional<List<MyDiscardReasonBean>> getDiscardReasons()
    {
        Optional<List<MyDiscardReasonBean>> discardReasonsOpt = Optional.empty();
        try
        {
            List<MyDiscardReasonBean> lDiscards = new ArrayList<>();
            InteropResponse response = device.invoke("art", Gost.getConfiguration().getSessionParameters("getDiscardReasons"));
            for(Object obj: response.getValue())
                lDiscards.add(new MyDiscardReasonBean((RedEnforcement_Detection_State_Discarded) obj));
            discardReasonsOpt = Optional.of(lDiscards);
        }
        catch(Exception ex)
        {
            
        }
        
        return discardReasonsOpt;
    }
    
    /**
     * Wraps a discard record so the combo shows its localized description while the selection
     * keeps the full record.
     */
    private class MyDiscardReasonBean
    {
        private final RedEnforcement_Detection_State_Discarded discarded;
        
        public MyDiscardReasonBean(RedEnforcement_Detection_State_Discarded discarded)
        {
            this.discarded = discarded;
        }
        
        public RedEnforcement_Detection_State_Discarded getDiscard()
        {
            return discarded;
        }
        
        @Override
        public String toString()
        {
            return Gost.getMessage(discarded.description);
        }
    }
    
    /**
     * Builds one toggle button for an allowed transition; the shared ButtonGroup keeps only one
     * transition pressed at a time.
     */
    private Component getStateButton(IDetectionState allowedState, ButtonGroup group)
    {
        FlatPanel panel = new FlatPanel();
        FlatToggleButton toggleButton = new FlatToggleButton(Gost.getMessage(allowedState.getActionName()));
        group.add(toggleButton);
        toggleButton.setFocusPainted(false);
        // Pressing the button writes the target state into the current detection and records it as
        // the STATE pending change.
        toggleButton.addActionListener(evt -> 
        {
            getCurrentDetection().state.state = (short) allowedState.getStateValue();
            PARAMETERS.STATE.setParameter(this, (short) allowedState.getStateValue());
        });
        // State value 2 is the discarded state, which needs a discard reason
        toggleButton.addActionListener(evt -> enableComboReasons.accept(allowedState.getStateValue() == 2));
        toggleButton.getLook().opaque = true;
        toggleButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButton.revalidate();
        editingFields.add(toggleButton);
        
        panel.setRaisedBorder(0, 0, 0, 1);
        panel.setLayout(new BorderLayout());
        panel.add(toggleButton, BorderLayout.CENTER);
        return panel;
    }

    /**
     * All three checks run and each failure overwrites the previous message, so only the last
     * failing check is reported; for example, no state chosen and an empty plate gives "License
     * plate not valid".
     */
    @Override
    protected Optional<String> validateChanges(RedEnforcement_Detection detection)
    {
        Optional<String> responseOpt = Optional.empty();
        
        if(!PARAMETERS.STATE.existParameter(this))
            responseOpt = Optional.of(Gost.getMessage("No detection state selected"));
        if(detection.vehicle.neural.plate == null || detection.vehicle.neural.plate.isEmpty())
            responseOpt = Optional.of(Gost.getMessage("License plate not valid"));
        // A detection moved to the discard state also needs a DISCARDED parameter, which exists
        // only after a reason was picked or re-applied with the combo enabled.
        if(detection.state.state == 2 && !PARAMETERS.DISCARDED.existParameter(this))
            responseOpt = Optional.of(Gost.getMessage("Discard reason must be selected"));
        
        return responseOpt;
    }
}

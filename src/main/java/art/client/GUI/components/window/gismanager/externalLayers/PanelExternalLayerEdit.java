/*
 * Shows and edits the settings of one external map layer in a labelled input table: name,
 * connection URL, SRS, update time, visibility, forced download, bounding coordinates and zoom
 * levels. setRecord copies an ExternalLayer into the table, and getRecord builds a new one from
 * the table. Both store their layer in currentExternalLayer, and the Delete action later takes the
 * layer name from there. On Accept the name is checked, then for each registered FilterListener
 * the layer is updated, registered for every user, created and rendered, and the listener is
 * notified. Accept and Delete go into the window menu only while the panel is selected and its
 * edit flag is set.
 */
package art.client.GUI.components.window.gismanager.externalLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.listener.FilterListener;
import art.client.controllers.ControllerGIS;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.OSM;
import art.library.osm.Zoom;
import art.library.osm.renderdLayers.RenderdLayerData;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class PanelExternalLayerEdit extends ArticPanel {

    /**
     * These messages go through Shared.getMessage when Accept rejects a name, so the English text
     * works as the lookup key.
     */
    final String NOMBRE_CAPA_DUPLICADO = "Duplicate layer name";
    final String NOMBRE_CAPA_OBLIGATORIO = "Required layer name";

    /**
     * Only the second constructor sets this, and nothing in this panel reads it.
     */
    private User userCurrent = null;
    /**
     * Holds the last record shown or read. Delete takes its name from here, and Accept reads its
     * name right after getRecord has replaced it.
     */
    private ExternalLayer currentExternalLayer = null;
    private FlatTableInput table = new FlatTableInput(150); // Etiquetita y campo de entrada
    private FlatPanel north = new FlatPanel(); // Etiqueta de filtro para facilitar su lectura
    private FlatPanel south = new FlatPanel();
    /**
     * Each listener gets its own full save or delete pass and a filter call. With no listener
     * registered, Accept does nothing beyond the name checks, and Delete does nothing at all.
     */
    private List<FilterListener> listeners = new ArrayList<>(); // Eventos del boton filtrar
    private FlatButton accept = null; // Boton aceptar
    private FlatButton delete = null; // Boton borrar
    private FlatButton clear = new FlatButton(Shared.getMessage("&Clear")); // Boton borrar campos filtro
    private FlatComboBox comboMinZoom = new FlatComboBox(); // Combo para el minimo zoom
    private FlatComboBox comboMaxZoom = new FlatComboBox(); // Combo para el máximo zoom
    /**
     * Set through edit. It only controls whether selection adds the buttons to the window menu.
     */
    private boolean editable = false;
    
    private ArticWindow window;
    
    /**
     * This static lookup runs once, when the class loads, so Shared.model must already hold a
     * ControllerTransactions by then.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    
    // Constructor
    public PanelExternalLayerEdit(ArticWindow window) {
        super(window);
        this.window = window;
        // initialise already calls clearRecord, and clearRecord overwrites the configured map
        // bounds it sets with the values a new ExternalLayer holds.
        initialise();
        clearRecord();
    }
    
    // Constructor
    public PanelExternalLayerEdit(ArticWindow window, User userCurrent) {
        super(window);
        this.window = window;
        this.userCurrent = userCurrent;
        initialise();
        clearRecord();
    }

    // Constructor
    public PanelExternalLayerEdit(ArticWindow window, ExternalLayer externalLayer) {
        super(window);
        this.window = window;
        initialise();
        // Shows the given layer instead of a blank one. The layer must not be null, because
        // setRecord reads its fields at once.
        setRecord(externalLayer);
    }

    // Añade un evento al array de eventos
    public void addListener(FilterListener listener) {
        listeners.add(listener);
    }

    // Pone un evento al array de eventos
    public void setListener(FilterListener listener) {
        // Replaces all registered listeners, so only this one will receive later save and delete
        // passes.
        listeners.clear();
        listeners.add(listener);
    }

    // Borra el evento del array de eventos
    public void removeListener(FilterListener listener) {
        listeners.remove(listener);
    }

    // Limpia el array de eventos
    public void clearListeners(FilterListener listener) {
        listeners.clear();
    }

    // Pone la tabla en un estado editable o no
    public void setEditable(boolean value) {
        // Both calls are needed so the table neither reacts nor accepts input. The null check is
        // there because initialise calls this before the Accept button exists.
        table.setEnabled(value);
        table.setEditable(value);
        if (accept != null) {
            accept.setEnabled(value);
        }
    }

    // Vacía los campos de la tabla
    public void clearRecord() {
        // A fresh ExternalLayer supplies the blank values. currentExternalLayer then points at it,
        // so a Delete after Clear uses that blank layer's name.
        setRecord(new ExternalLayer());
    }

    // Rellena la tabla con los datos de layer que recibe
    public void setRecord(ExternalLayer externalLayer) {

        // The localized labels are the keys, so they must match the labels passed to the add calls
        // in initialise exactly.
        table.setValue(Shared.getMessage("Layer Name"), externalLayer.getExternalLayerName());
        table.setValue(Shared.getMessage("URL Connection"), externalLayer.getUrlConnection());
        externalLayer.getLayers();
        externalLayer.getStyles();
        table.setValue(Shared.getMessage("SRS"), externalLayer.getSrs());
        table.setValue(Shared.getMessage("Layer Update Time"), externalLayer.getUpdateTime());
        table.setValue(Shared.getMessage("Visible"), externalLayer.isVisible());
        table.setValue(Shared.getMessage("Force download"), externalLayer.isForceDownload());
        table.setValue(Shared.getMessage("Longitude Origin"), externalLayer.getLonOrigin());
        table.setValue(Shared.getMessage("Latitude Origin"), externalLayer.getLatOrigin());
        table.setValue(Shared.getMessage("Longitude Destination"), externalLayer.getLonDest());
        table.setValue(Shared.getMessage("Latitude Destination"), externalLayer.getLatDest());

        // Every zoom checkbox is cleared first, so ticks from a previously shown layer do not
        // remain. Then only the zooms listed in this layer are ticked.
        for (String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {
            table.setValue(Shared.getMessage(zoomScaleConversion), false);
        }

        for (int zoom : externalLayer.getlZooms()) {
            // Each stored zoom number is turned back into its scale label, which is the key of its
            // checkbox.
            String zoomScale = OSM.getlZoomScaleConversionByZoomNumber(zoom);
            table.setValue(Shared.getMessage(zoomScale), true);
        }

        currentExternalLayer = externalLayer;
    }

    // Obtiene los datos de layer 
    public ExternalLayer getRecord() {
        // Builds a new object on every call. The casts assume text fields return String and
        // checkboxes return Boolean, and non-numeric text makes the parse calls throw
        // NumberFormatException.
        ExternalLayer externalLayer = new ExternalLayer();

        externalLayer.setExternalLayerName((String) table.getValue(Shared.getMessage("Layer Name")));
        externalLayer.setUrlConnection((String) table.getValue(Shared.getMessage("URL Connection")));
        externalLayer.setLayers((String) table.getValue(Shared.getMessage("Layer Name")));
        externalLayer.setSrs((String) table.getValue(Shared.getMessage("SRS")));
        // The update time is read as text and parsed, so "7" becomes 7 (shown in days).
        externalLayer.setUpdateTime(Integer.parseInt((String) table.getValue(Shared.getMessage("Layer Update Time"))));
        externalLayer.setVisible((Boolean) table.getValue(Shared.getMessage("Visible")));
        externalLayer.setForceDownload((Boolean) table.getValue(Shared.getMessage("Force download")));
        // The coordinates are parsed as doubles, so "-3.7" becomes -3.7.
        externalLayer.setLonOrigin(Double.parseDouble((String) table.getValue(Shared.getMessage("Longitude Origin"))));
        externalLayer.setLatOrigin(Double.parseDouble((String) table.getValue(Shared.getMessage("Latitude Origin"))));
        externalLayer.setLonDest(Double.parseDouble((String) table.getValue(Shared.getMessage("Longitude Destination"))));
        externalLayer.setLatDest(Double.parseDouble((String) table.getValue(Shared.getMessage("Latitude Destination"))));

        // Los checkboxes de zoom siguen el mismo orden que OSM.getZooms()
        int i = 0;
        // i follows the position in the scale-label list and picks the OSM.getZooms() entry at the
        // same index. If the third label is ticked, the zoom of getZooms().get(2) is added. Both
        // lists must have the same order and length.
        for (String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {
            if ((Boolean) table.getValue(Shared.getMessage(zoomScaleConversion))) {
                // Adds to the list that getlZooms returns on the new object, so that list must
                // already exist and accept additions.
                externalLayer.getlZooms().add(OSM.getZooms().get(i).zoom);
            }
            i++;
        }       
        
        // Reading the form also moves currentExternalLayer to this newly built object.
        currentExternalLayer = externalLayer;
        return externalLayer;
    }

    // Configura la tabla para mostrar tipos de campos, tamaño, alineación, etc
    private void initialise() {
        // Each label serves both as display text and as the key that setRecord and getRecord use
        // later.
        table.addTextField(Shared.getMessage("Layer Name"));
        table.addTextField(Shared.getMessage("URL Connection"));
        table.addTextField(Shared.getMessage("SRS"));
        
        table.addCheckBox(Shared.getMessage("Visible"), Shared.getMessage("Active"), Shared.getMessage("Inactive"));
        table.addTitle(Shared.getMessage("Layer propierties"));
        table.addCheckBox(Shared.getMessage("Force download"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        table.addNumericTextField(Shared.getMessage("Layer Update Time"), 0, 0, 22);
        // Shows "days" as the unit beside the update-time field.
        table.setMeasurementUnits(Shared.getMessage("Layer Update Time"), Shared.getMessage("days"), 100, 0);
        table.addTitle(Shared.getMessage("Coordinates to render"));
        table.addNumericTextField(Shared.getMessage("Longitude Origin"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Latitude Origin"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Longitude Destination"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Latitude Destination"), 0, 0, 22);
        // Starts the bounding coordinates at the configured map extent.
        table.setValue(Shared.getMessage("Longitude Origin"), Shared.configuration.gis.map.longitudeMin);
        table.setValue(Shared.getMessage("Latitude Origin"), Shared.configuration.gis.map.latitudeMin);
        table.setValue(Shared.getMessage("Longitude Destination"), Shared.configuration.gis.map.longitudeMax);
        table.setValue(Shared.getMessage("Latitude Destination"), Shared.configuration.gis.map.latitudeMax);
        table.addTitle(Shared.getMessage("Zooms"));
        // Adds one checkbox per zoom scale label, in the order that getRecord's index counting
        // relies on.
        for (String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {            
            table.addCheckBox(Shared.getMessage(zoomScaleConversion), Shared.getMessage("Yes"), Shared.getMessage("No"));
        }       
        
        // Runs before accept is created, which is why setEditable checks for null.
        setEditable(false);
        clearRecord();
        setLayout(new BorderLayout());

        // Creacion de los paneles que van a contener los controles para filtrar
        add(table.getScrollPane(), BorderLayout.CENTER);
        // A zero minimum size lets the parent layout shrink this panel freely.
        setMinimumSize(new Dimension(0, 0)); // Minimo tamaño por defecto

        FlatLabel filter = new FlatLabel(Shared.getMessage("External Layer"));
        filter.getLook().horizontalAlignment = 0; // Centrado horizontal
        filter.revalidate();
        north.setLayout(new BorderLayout()); // Layout BorderLayout
        north.setPreferredSize(new Dimension(28, 28)); // Tamaño de la etiqueta de filtro
        north.setRaisedBorder(1, 0, 1, 1); // Borde
        north.add(filter, BorderLayout.CENTER); // Añande al centro de north la etiquete de filtro
        add(north, BorderLayout.NORTH); // Y añade north al norte

        // Boton para limpiar los controles de filtro
        FlatPanel northeast = new FlatPanel(); 
        northeast.setLayout(new BorderLayout()); // Layout BorderLayout
        northeast.add(clear, BorderLayout.CENTER); // Añade el botón de limpieza de filtros en el centro
        northeast.setRaisedBorder(0, 1, 0, 0, new Insets(2, 2, 2, 2)); // Borde con 2 pixeles de separación por cada lado
        clear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png")); // Icono
        north.add(northeast, BorderLayout.EAST); // Añade el boton al norte

        // Boton para guardar la capa
        accept = new FlatButton(Shared.getMessage("&Accept"));
        accept.setMnemonic('A');
        accept.getLook().border = false;
        accept.getLook().horizontalAlignment = 0; // Centrado horizontal
        accept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check19.png")); // Icono boton acepta
        accept.revalidate();

        delete = new FlatButton(Shared.getMessage("&Delete"));
        delete.setMnemonic('D');
        delete.getLook().border = false;
        delete.getLook().horizontalAlignment = 0; // Centrado horizontal
        delete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png")); // delete
        delete.revalidate();

        // Acción del boton Aceptar
        accept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String name = (String) table.getValue(Shared.getMessage("Layer Name"));

                // An empty name shows a warning dialog of type 0, and nothing is saved.
                if (name.isEmpty()) {

                    // The cast assumes the panel's root component is a JFrame.
                    FlatDialog.showDialog((javax.swing.JFrame) SwingUtilities.getRoot(PanelExternalLayerEdit.this), Shared.getMessage("Warning"), Shared.getMessage(NOMBRE_CAPA_OBLIGATORIO), true, (byte) 0);

                    // Si se pone un nombre de capa ya existente, no se guarda
                } else if (OSM.getInternalLayer(name) != null || OSM.getInternalLayerById(name) != null) {

                    // Rejects a name that matches an internal layer, whether by name or by id,
                    // with a warning of type 3.
                    FlatDialog.showDialog((javax.swing.JFrame) SwingUtilities.getRoot(PanelExternalLayerEdit.this), Shared.getMessage("Warning"), Shared.getMessage(NOMBRE_CAPA_DUPLICADO), true, (byte) 3);

                } else {

                    // The whole save sequence below runs once for each registered listener.
                    for (FilterListener listener : listeners) {
                        
                        try {
                            
                            // Si se acepta guardar los datos
                            Boolean updated = controller.updateExternalLayer(getRecord());

                            // Only a true result from updateExternalLayer leads on to user
                            // registration, creation and rendering.
                            if (updated) {

                                UserIdentification[] ui = controller.getUsersIdentification(new String[0]);
                                // currentExternalLayer was just set by getRecord. The layer is
                                // added to each returned user only when mLayers has no entry under
                                // its name yet.
                                if (!LayersController.mLayers.containsKey(currentExternalLayer.getExternalLayerName())) {                                    
                                    for (int i=0; i < ui.length; i++) {
                                        LayersController.addLayerFromUser(ui[i].getIdentifier(), currentExternalLayer.convert2Layer());
                                    }
                                }
                                // Adds the layer to the definitive layers whether or not the
                                // per-user step ran.
                                LayersController.addExternalLayer2UserDefinitiveLayers(getRecord().convert2Layer());
                                
                                // The stored min and max zoom are used as indexes into
                                // OSM.getZooms(), so values outside that list throw
                                // IndexOutOfBoundsException.
                                int minZoom = OSM.getZooms().get(getRecord().getMinZoom()).zoom;
                                int maxZoom = OSM.getZooms().get(getRecord().getMaxZoom()).zoom;
                                
                                // Describes the area, zoom list and refresh flag to render, with
                                // forced download passed as the refresh flag.
                                RenderdLayerData renderdLayerData = new RenderdLayerData(
                                    0,
                                    getRecord().getLayers(),
                                    getRecord().getUrlConnection(),
                                    getRecord().getLonOrigin(),                     // lonOrigin
                                    getRecord().getLatOrigin(),                     // latOrigin
                                    getRecord().getLonDest(),                       // lonDest
                                    getRecord().getLatDest(),                       // latDest
                                    getRecord().getlZooms(),
                                    getRecord().isForceDownload(),              // forceRefresh
                                    getRecord().getSrs()
                                );

                   // Each getRecord call below parses the table again and resets
                   // currentExternalLayer. The values stay consistent only because the table does
                   // not change in between.
                   ExternalLayer layer = new ExternalLayer(name,
                                                              getRecord().getUrlConnection(), // urlConnection
                                                              getRecord().getStyles(), // layerStyle
                                                              getRecord().getLayers(),                                                              
                                                              getRecord().getWmsVersion(),
                                                              getRecord().getSrs(),
                                                              getRecord().getUpdateTime(),
                                                              getRecord().isVisible(),
                                                              getRecord().isForceDownload(),
                                                              getRecord().getMinZoom(),
                                                              getRecord().getMaxZoom());
                  
                    // The coordinates and zoom list are not constructor arguments, so they are
                    // copied across here.
                    layer.setlZooms(getRecord().getlZooms());
                    layer.setLatOrigin(getRecord().getLatOrigin());
                    layer.setLonDest(getRecord().getLonDest());
                    layer.setLonOrigin(getRecord().getLonOrigin());
                    layer.setLatDest(getRecord().getLatDest());
                    layer.setMinZoom(getRecord().getMinZoom());
                    layer.setMaxZoom(getRecord().getMaxZoom());         
                    
                    System.out.println("Layer object");
                    // Prints the serialized layer to standard output. A SerializationException
                    // thrown here goes to the outer handler.
                    System.out.println(Serialization.toPrettyString(layer));
                        try {                            
                    // This local controller hides the static field, but the lookup is the same.
                    ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                            
                       boolean result = controller.createExternalLayer(new ExternalLayer[]{layer});                            
                    
                            // Rendering runs even when creation failed, because the call is
                            // evaluated before the &&. The result is true only if both steps
                            // succeed.
                            result=((ControllerGIS) Shared.model.getController(ControllerGIS.class.getName())).generateAllMetasByLatLon(renderdLayerData) && result;
                            
                       // The success toast appears only when creation and rendering both report
                       // true. Otherwise no message is shown.
                       if (result) {
                           FlatToast.showToast(SwingUtilities.getWindowAncestor(PanelExternalLayerEdit.this), // Root frame, required to represent the toast on the window.
                            Shared.getMessage("Layer saved"), (byte) 0); // Content, typically a single piece of text or a label. Type, depending on this the toast look changes, like color schema.
                       }
                            
                        } catch (Exception e1) {
                            // Any failure in creation or rendering is logged and shown as an error
                            // toast of type 2. The listener is still notified afterwards.
                            Logger.getLogger(PanelExternalLayerEdit.class.getName()).log(Level.SEVERE, null, e1);
                            FlatToast.showToast(SwingUtilities.getWindowAncestor(PanelExternalLayerEdit.this), // Root frame, required to represent the toast on the window.
                                    Shared.getMessage(String.valueOf(e1.getMessage())), (byte) 2); // Content, typically a single piece of text or a label. Type, depending on this the toast look changes, like color schema.

                        }
                                
                                // On the update path the listener is passed itself, while Delete
                                // passes null.
                                listener.filter(listener);
                            }
                            // Repaints the window after each pass, whether or not the update
                            // succeeded.
                            window.repaint();

                        } catch (SerializationException ex) {

                            // A SerializationException from update, user lookup or printing
                            // becomes an error toast, and the listener is still notified.
                            FlatToast.showToast(SwingUtilities.getWindowAncestor(PanelExternalLayerEdit.this), // Root frame, required to represent the toast on the window.
                                    Shared.getMessage(ex.getMessage()), (byte) 2); // Content, typically a single piece of text or a label. Type, depending on this the toast look changes, like color schema.

                            listener.filter(listener);
                        }
                    }
                }

            }
        });

        // Evento delete (borrar)
        delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

            String name = (String) table.getValue(Shared.getMessage("Layer Name"));

            // For each listener, the layer deleted is the one named by currentExternalLayer, the
            // last record shown or read, not the text now in the name field.
            for (FilterListener listener : listeners) {
                try {
                    controller.deleteExternalLayer(currentExternalLayer.getExternalLayerName());
                    UserIdentification[] ui = controller.getUsersIdentification(new String[0]);
                    
                    // Removes the stored layer object from every user only when mLayers has an
                    // entry for the name.
                    if (LayersController.mLayers.containsKey(currentExternalLayer.getExternalLayerName())) {

                        for (int i=0; i < ui.length; i++) {
                            LayersController.deleteLayerFromUser(ui[i].getIdentifier(), LayersController.mLayers.get(currentExternalLayer.getExternalLayerName()));
                        }
                    } 
                    // Removes the layer from the definitive layers by name in every case.
                    LayersController.deleteExternalLayerFromUserDefinitiveLayers(currentExternalLayer.getExternalLayerName());
                    listener.filter(null);
                } catch (Exception ex) {
                    // Failures are logged and no message is shown to the user. The loop then moves
                    // on to the next listener.
                    Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
                
            }
        });
                
    
        // Acción del boton borrar los campos filtro
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Resets every field to a blank record, including the zoom checkboxes.
                clearRecord();
            }
        });

    }

    /**
     * reload, grants, help, timer and print do nothing in this panel.
     */
    @Override
    public void reload() {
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

    @Override
    public void edit(boolean value) {
        // Only stores the flag. Table editability is set separately through setEditable.
        editable = value;
    }

    @Override
    public void selection() {
        // Offers Accept and Delete to the window menu while this panel is selected.
        seleccion(accept, delete);
    }

    @Override
    public void deselection() {
        deseleccion(accept, delete);
    }

    /**
     * Adds the buttons only when the edit flag is set, and ignores any exception silently.
     */
    public void seleccion(FlatButton... buttons) {
        try {
            if (editable) {
                window.addButtonMenu(buttons);
            }
        } catch (Exception e) {
        }
    }

    public void deseleccion(FlatButton... buttons) {
        // Removal runs whatever the edit flag is. Errors are logged at INFO level under the
        // PanelExternalLayers logger.
        if (buttons != null && buttons.length > 0) {
            try {
                window.removeComponentMenu(buttons);
            } catch (Exception e) {
                Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.INFO, "", e);
            }
        }
    }

}

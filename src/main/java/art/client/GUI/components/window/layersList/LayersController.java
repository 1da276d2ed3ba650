package art.client.GUI.components.window.layersList;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserLayers;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.Layer;
import art.library.osm.OSM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LayersController {

    /**
     * Listado de capas actualmente en el sistema, indexadas por nombre.
     */
    public static Map<String, Layer> mLayers = new LinkedHashMap<>();

    /**
     * Listado de capas externas.
     */
    public static List<Layer> lExternalLayer = new ArrayList<>();

    /**
     * Identificador del usuario para el cual se están gestionando las capas
     */
    public static String userId = "";

    /**
     * The controller is looked up once, when this class is first used, so Shared.model must
     * already hold a ControllerTransactions by then.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());


    /**
     * Método para recuperar si tiene cargada la configuración en el repositorio de entidades.
     *
     * @param identifier - Identificador del usuario a consultar si tiene cargadas las capas definidas por el usuario en la configuración
     * @return Indicador de si tiene capas en el repositorio de entidades.
     */
    public static boolean hasUserLayersConfiguration(String identifier) {
        try {
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{identifier}, 0);
            // A serialization failure also ends here, so loadUserDefinitiveLayers falls back to
            // default and external layers.
            if (lUser != null && lUser[0].getUserLayers() != null) {
                return true;
            }
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Método para recuperar los datos de las capas asociadas al usuario autenticado en el sistema.
     *
     * @param identifier - Identificador del usuario del cual recuperar las capas configuradas por el usuario
     * @return Listado de capas
     */
    public static List<Layer> getUserLayersConfiguration(String identifier) {
        try {
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{identifier}, 0);
            if (lUser != null && lUser[0].getUserLayers() != null) {
                // Returns the list held by the fetched user. An empty list means either no saved
                // configuration or a failed lookup.
                return lUser[0].getUserLayers().lLayers;
            } else {
                return new ArrayList<>();
            }
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return new ArrayList<>();
    }

    /**
     * Método que retorna el listado de capas existentes en la bbdd externa.
     *
     * @return Listado de capas existentes en la bbdd externa.
     *
     */
    public static List<Layer> getExternalLayers() {
        // Clearing the shared list also empties any list a previous caller got from this method.
        lExternalLayer.clear();

        try {
            System.out.println("1.LayersCtl.getExternalLayers: " + controller);
            List<ExternalLayer> lEL = controller.getExternalLayers();
            System.out.println("2.LayersCtl.getExternalLayers: " + lEL);
            System.out.println("3.LayersCtl.getExternalLayers: " + lEL.size());

            for (ExternalLayer externalLayer : lEL) {
                System.out.println("4.LayersCtl.getExternalLayers: " + externalLayer);
                System.out.println("5.LayersCtl.getExternalLayers: " + externalLayer.getExternalLayerName());
                // Layers whose conversion yields null are skipped.
                Layer layer = externalLayer.convert2Layer();
                System.out.println("6.LayersCtl.getExternalLayers: " + layer);
                if (layer != null) {
                    lExternalLayer.add(layer);
                }
            }
        } catch (SerializationException e) {
            e.printStackTrace();
            // On failure a fresh empty list is returned, not the shared one, which may hold a
            // partial result.
            return new ArrayList<>();
        }

        return lExternalLayer;
    }

    /**
     * Método para recuperar la lista de capas originales por defecto
     *
     * @return Listado de capas originales.
     *
     */
    public static List<Layer> getDefaultLayers() {
        return OSM.getLayers();
    }

    /**
     * Método para guardar la lista de capas definidas por el usuario en el repositorio de entidades.
     *
     * @param lLayers - Listado de capas definidas por el usuario para guardar en el repositorio de entidades.
     * @return Indicador de si se ha guardado correctamente el listado de capas de la configuración del usuario.
     */
    public static boolean saveUserLayersConfiguration(List<Layer> lLayers) {
        // Uses the static userId set by loadUserDefinitiveLayers, not a parameter.
        UserLayers userLayers = new UserLayers(userId, lLayers);
        try {
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{userId}, 0);
            //Si existe guardo las capas en la configuración
            if (lUser != null) {
                lUser[0].getDeviceConfiguration().layers = userLayers;
                return controller.addUsers(lUser);
            } else {
                // When no user is found, nothing is persisted. Only the in-memory map and OSM
                // state are rebuilt, and true is returned. For duplicate names the map keeps the
                // last layer, while OSM.setLayers still gets every entry.
                mLayers.clear();
                for (Layer defaultLayer : lLayers) {
                    mLayers.put(defaultLayer.getName(), defaultLayer);
                }
                OSM.setmLayers(mLayers);
                OSM.setLayers(lLayers);
            }
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * Método para guardar la lista de capas definidas por el usuario en el repositorio de entidades.
     *
     * @param identifier - Identificador del usuario al cual se le va a guardar la lista de capas configuradas
     * @param lLayers - Listado de capas definidas por el usuario para guardar en el repositorio de entidades.
     * @return Indicador de si se ha guardado correctamente el listado de capas de la configuración del usuario.
     */
    public static boolean saveUserLayersConfiguration(String identifier, List<Layer> lLayers) {
        UserLayers userLayers = new UserLayers(identifier, lLayers);
        try {
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{identifier}, 0);
            // Si el usuario no existe salgo
            if (lUser == null) {
                // Unlike the overload using userId, an unknown user reports false instead of
                // updating only memory.
                return false;
            }
            //Si existe guardo las capas en la configuración
            lUser[0].getDeviceConfiguration().layers = userLayers;
            return controller.addUsers(lUser);
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Método que elimina una capa del listado de capas de configuración de un usuario
     *
     * @param identifier - Identificador del usuario al cual quiero eliminar la capa
     * @param layer - Capa a eliminar del listado de capas de configuración del usuario.
     * @return Indicador de si se ha eliminado correctamente la capa del listado de capas del usuario.
     */
    public static boolean deleteLayerFromUser(String identifier, Layer layer) {
        try {
            // Obtengo el listado de capas actual del usuario
            List<Layer> lLayer = new ArrayList<>();
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{identifier}, 0);
            //Si existe la configuración del usuario la guardo en mi listado
            if (lUser != null && lUser[0].getUserLayers() != null) {
                lLayer = lUser[0].getUserLayers().lLayers;
            }

            // Obtengo del listado de capas de ese usuario la capa a eliminar
            for (Layer l : new ArrayList<>(lLayer)) {
                if (l.getIdentifier().equals(layer.getIdentifier())) {
                    // borro la capa de mi listado en memoria
                    lUser[0].getDeviceConfiguration().layers.lLayers.remove(l);
                }
            }
            // Guardo el usuario con el listado de capas actualizado
            return controller.addUsers(lUser);

        } catch (SerializationException ex) {
            // Failures return false without being logged.
            return false;
        }
    }

    /**
     * Método que añade una capa al listado de capas de configuración de un usuario
     *
     * @param identifier - Identificador del usuario al cual quiero añadir la capa
     * @param layer - Capa a añadir al listado de capas de configuración del usuario.
     * @return Indicador de si se ha añadido correctamente la capa al listado de capas del usuario.
     */
    public static boolean addLayerFromUser(String identifier, Layer layer) {
        try {
            // Obtengo los datos del usuario
            User[] lUser = controller.getUsers(new String[]{identifier}, 0);
            User user = (lUser != null && lUser.length > 0) ? lUser[0] : null;
            if (user == null) {
                return false;
            }
            UserLayers userLayers;
            if (user != null && user.getUserLayers() != null) {
                userLayers = user.getUserLayers();
            } else {
                // Seeding from generateInitialLayers also resets mLayers and the OSM layers as a
                // side effect.
                userLayers = new UserLayers(identifier, generateInitialLayers());
            }
            if (userLayers != null) {
                // Obtengo el listado de capas actual del usuario
                List<Layer> lLayer = new ArrayList<>(userLayers.getLayersList());
                //Si la capa no está ya en el listado la añado
                if (!userLayers.lLayers.contains(layer)) {
                    lLayer.add(layer);
                }
                //Actualizo el listado de capas del usuario con la nueva capa
                userLayers.setLayersList(lLayer);

                if (user.getDeviceConfiguration() == null) {
                    user.configuration = new UserConfiguration();
                }
                //guardo en el usuario del repositorio de entidades el nuevo listado de capas del usuario
                user.getDeviceConfiguration().layers = userLayers;

                //Guardo el nuevo listado de capas
                controller.addUsers(new User[]{user});

                // True is returned whatever addUsers reports.
                return true;
            }
        } catch (SerializationException ex) {
            return false;
        }
        return false;
    }

    /**
     * Método para cargar desde OSM las capas definidas por defecto para el
     * usuario, pero si ya está todo cargado en el repositorio de entidades
     * recupero de ahí
     *
     */
    public static void loadUserDefinitiveLayers() {
        //Recupero el identificador del usuario
        userId = Shared.model.currentSession.identification.luser.get(0).getIdentifier();
        // The session's first user is the one whose layers are loaded.
        loadUserDefinitiveLayers(userId);
    }

    public static void loadUserDefinitiveLayers(String user) {
        userId = user;
        mLayers.clear();
        //Si no tiene configuración de capas todavía
        if (!hasUserLayersConfiguration(userId)) {
            //Recupero las capas originales de OSM
            for (Layer defaultLayer : getDefaultLayers()) {
                mLayers.put(defaultLayer.getName(), defaultLayer);
            }
            //Recupero las capas de BBDD EXTERNA
            for (Layer externalLayer : getExternalLayers()) {
                // With no saved configuration, external layers overwrite default layers of the
                // same name.
                mLayers.put(externalLayer.getName(), externalLayer);
            }
        } //Si ya tiene guardada su configuración
        else {
            //Recupera listado de capas del usuario
            List<Layer> lLayer = getUserLayersConfiguration(userId);

            // Recorro las capas recuperadas
            for (Layer userConfigLayer : lLayer) {
                // las cargo en la lista a utilizar en el mapa
                mLayers.put(userConfigLayer.getName(), userConfigLayer);
            }

            //Recupero las capas de BBDD EXTERNA y las agrego si no estaban ya en su listado de capas propio
            for (Layer externalLayer : getExternalLayers()) {
                // With a saved configuration, the user's layer wins over an external layer of the
                // same name.
                if (!mLayers.containsKey(externalLayer.getName())) {
                    mLayers.put(externalLayer.getName(), externalLayer);
                }
            }

        }
        //Asigno las capas definitivas para el usuario
        OSM.setmLayers(mLayers);

        //Guardo las capas definitivas para el usuario en el nuevo temporal
        List<Layer> lLayers = new ArrayList<>();
        //Recupero todas las capas del usuario sobre las que vamos a trabajar en el mapa general
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }

        //Actualizo la configuración del mapa con todas las capas para cuando lo abra
        OSM.setLayers(lLayers);
    }

    /**
     * Método para eliminar una capa externa de las capas activas del usuario
     *
     */
    public static void deleteExternalLayerFromUserDefinitiveLayers(String externalLayerName) {
        if (mLayers.containsKey(externalLayerName)) {
            mLayers.remove(externalLayerName);
        }
        //Asigno las capas definitivas para el usuario
        OSM.setmLayers(mLayers);

        //Guardo las capas definitivas para el usuario en el nuevo temporal
        List<Layer> lLayers = new ArrayList<>();
        //Recupero todas las capas del usuario sobre las que vamos a trabajar en el mapa general
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }

        //Actualizo la configuración del mapa con todas las capas para cuando lo abra
        OSM.setLayers(lLayers);
        // Persists through the userId overload; a failed save leaves memory changed and is not
        // reported.
        saveUserLayersConfiguration(lLayers);
    }

    /**
     * Método para añadir una capa externa activa para el usuario
     *
     * @param externalLayer Capa externa a añadir
     *
     */
    public static void addExternalLayer2UserDefinitiveLayers(Layer externalLayer) {
        if (!mLayers.containsKey(externalLayer.getName())) {
            mLayers.put(externalLayer.getName(), externalLayer);
        }
        //Asigno las capas definitivas para el usuario
        OSM.setmLayers(mLayers);

        //Guardo las capas definitivas para el usuario en el nuevo temporal
        List<Layer> lLayers = new ArrayList<>();
        //Recupero todas las capas del usuario sobre las que vamos a trabajar en el mapa general
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }

        //Actualizo la configuración del mapa con todas las capas para cuando lo abra
        OSM.setLayers(lLayers);
        // Same persistence as deleteExternalLayerFromUserDefinitiveLayers; the result is ignored.
        saveUserLayersConfiguration(lLayers);
    }

    /**
     * Internal OSM layers come first, then external ones. The returned list may hold repeated
     * names while mLayers keeps one layer per name.
     */
    public static List<Layer> generateInitialLayers() {
        List<Layer> lLayers = new ArrayList<>();
        //Recupero las capas originales de OSM
        lLayers.addAll(OSM.getInternalLayers());
        //Recupero las capas de BBDD EXTERNA
        lLayers.addAll(LayersController.getExternalLayers());
        //limpio las capas actuales
        mLayers.clear();

        for (Layer userConfigLayer : lLayers) {
            // las cargo en la lista a utilizar en el mapa
            mLayers.put(userConfigLayer.getName(), userConfigLayer);
        }

        //Asigno las capas definitivas para el usuario
        OSM.setmLayers(mLayers);

        //Actualizo la configuración del mapa con todas las capas para cuando lo abra
        OSM.setLayers(lLayers);

        return lLayers;
    }
}

package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.library.gui.flat.FlatPanel;

/**
 * Panel base de las pestañas de configuración de los controladores (M y RTZ32).
 * Guarda la capacidad de edición y si el panel debe añadir sus botones al menú de la ventana.
 */
public class PanelConfigurationGeneric extends FlatPanel
{
    private boolean editable=false;
    protected boolean enableMenuButtons=true;

    public PanelConfigurationGeneric()
    {
        super();
    }

    /**
     * Otorga o no permisos de edicion sobre el panel.
     */
    public void editable(boolean editable)
    {
        this.editable=editable;
    }

    public boolean isEditable()
    {
        return(this.editable);
    }

    /**
     * Indica si el panel puede añadir sus botones al menú de la ventana.
     */
    public void enableMenuButtons(boolean enable)
    {
        this.enableMenuButtons=enable;
    }

    /**
     * Llamado por el contenedor cuando el panel se selecciona.
     */
    public void selection()
    {
    }

    /**
     * Llamado por el contenedor cuando el panel se deselecciona.
     */
    public void deselection()
    {
    }

    /**
     * Actualiza los controles según los permisos de edición.
     */
    public void grants()
    {
    }

    /**
     * Textos de los numeros entre from y to (ambos incluidos), opcionalmente precedidos de una opcion vacia.
     */
    protected String[] getTextsNumbers(int from,int to,boolean addEmpty)
    {
        java.util.List<String> texts=new java.util.ArrayList<String>();
        if (addEmpty) texts.add("");
        for(int i=from;i<=to;i++) texts.add(String.valueOf(i));
        return(texts.toArray(new String[0]));
    }
}

package art.library.gui.flat.listeners;

/**
 * FlatCalendarListener. Aviso del día seleccionado en un calendario (milisegundos).
 */
public interface FlatCalendarListener {

    void selected(long timestamp);

}

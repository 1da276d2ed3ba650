package art.library.gui.flat;

/**
 * FlatMenuItemRadio. Opción de menú de un grupo de opciones excluyentes (se agrupan con un ButtonGroup):
 * la misma opción seleccionable que FlatMenuItemCheck.
 */
public class FlatMenuItemRadio extends FlatMenuItemCheck {

    public FlatMenuItemRadio() {
        super();
    }

    public FlatMenuItemRadio(String text) {
        super(text);
    }
}

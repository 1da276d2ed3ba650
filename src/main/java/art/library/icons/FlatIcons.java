package art.library.icons;

import java.net.URL;

/**
 * FlatIcons. Iconos de la librería gráfica, por tamaño (data/art.library.gui/icons/&lt;tamaño&gt;/&lt;nombre&gt;.png).
 */
public class FlatIcons {

    private static final String PATH = "data/art.library.gui/icons/";

    private static URL getResource(String path) {
        return FlatIcons.class.getClassLoader().getResource(path);
    }

    /**
     * Iconos de 16x16.
     */
    public enum x16 {
        ARROW_DOWN("arrow_down.png"),
        ARROW_RIGHT("arrow_right.png"),
        SQUARE("square.png");

        private final String path;

        x16(String name) {
            this.path = PATH + "16x16/" + name;
        }


        public URL getURL() {
            return getResource(path);
        }
    }

    /**
     * Iconos de 24x24.
     */
    public enum x24 {
        DOWNLOAD("download.png"),
        EDIT("edit.png"),
        EXIT("exit.png"),
        EXPORT("export.png"),
        MINUS_BUTTON("minus_button.png"),
        MOVE_CENTER("move_center.png"),
        MOVE_DOWN("move_down.png"),
        MOVE_LEFT("move_left.png"),
        MOVE_RIGHT("move_right.png"),
        MOVE_UP("move_up.png"),
        PLUS_BUTTON("plus_button.png"),
        POLICE("police.png"),
        RELOAD("reload.png");

        private final String path;

        x24(String name) {
            this.path = PATH + "24x24/" + name;
        }


        public URL getURL() {
            return getResource(path);
        }
    }

}

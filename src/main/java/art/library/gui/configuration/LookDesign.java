package art.library.gui.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * LookDesign. Diseño visual: propiedades (colores, fuentes, márgenes...) por nombre.
 */
@JsonRootName("Look design")
@JsonPropertyOrder({"Name", "Properties"})
public class LookDesign {

    @JsonProperty("Name")
    public String name = null;

    /**
     * Valores en texto: colores "r,g,b[,a]" o "#rrggbb", fuentes "nombre,estilo,tamaño",
     * márgenes "arriba,izquierda,abajo,derecha", constantes Swing por nombre (LEFT, CENTER...),
     * cursores por nombre (HAND, DEFAULT, TEXT, MOVE, WAIT, CROSSHAIR, N_RESIZE...).
     */
    @JsonProperty("Properties")
    public Map<String, String> properties = new LinkedHashMap<String, String>();

    @JsonIgnore
    private Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * Vacía los valores ya convertidos, para que se lean de nuevo de las propiedades.
     */
    @JsonIgnore
    public void initialise() {
        cache = new HashMap<String, Object>();
    }

    @JsonIgnore
    public String getString(String key) {
        String value = properties == null ? null : properties.get(key);
        return value == null ? "" : value;
    }

    @JsonIgnore
    public Color getColor(String key) {
        Object value = cache.get(key);
        if (value instanceof Color) {
            return (Color) value;
        }
        Color color;
        try {
            String text = properties.get(key).trim();
            if (text.startsWith("#")) {
                color = new Color(Integer.parseInt(text.substring(1), 16));
            } else {
                int[] v = integers(text);
                color = v.length > 3 ? new Color(v[0], v[1], v[2], v[3]) : new Color(v[0], v[1], v[2]);
            }
        } catch (Exception e) {
            color = Color.gray;
        }
        cache.put(key, color);
        return color;
    }

    @JsonIgnore
    public Font getFont(String key) {
        Object value = cache.get(key);
        if (value instanceof Font) {
            return (Font) value;
        }
        Font font;
        try {
            String[] tokens = properties.get(key).split(",");
            font = new Font(tokens[0].trim(), fontStyle(tokens[1].trim()), Integer.parseInt(tokens[2].trim()));
        } catch (Exception e) {
            font = new Font(Font.DIALOG, Font.PLAIN, 12);
        }
        cache.put(key, font);
        return font;
    }

    @JsonIgnore
    public Insets getInsets(String key) {
        try {
            int[] v = integers(properties.get(key));
            return new Insets(v[0], v[1], v[2], v[3]);
        } catch (Exception e) {
            return new Insets(0, 0, 0, 0);
        }
    }

    @JsonIgnore
    public boolean getBoolean(String key) {
        try {
            return Boolean.parseBoolean(properties.get(key).trim());
        } catch (Exception e) {
            return false;
        }
    }

    @JsonIgnore
    public int getInteger(String key) {
        try {
            return Integer.parseInt(properties.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @JsonIgnore
    public int getSwingConstants(String key) {
        try {
            String text = properties.get(key).trim().toUpperCase();
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return SwingConstants.class.getField(text).getInt(null);
            }
        } catch (Exception e) {
            return SwingConstants.CENTER;
        }
    }

    @JsonIgnore
    public Cursor getCursor(String key) {
        Object value = cache.get(key);
        if (value instanceof Cursor) {
            return (Cursor) value;
        }
        Cursor cursor;
        try {
            String text = properties.get(key).trim().toUpperCase();
            if (!text.endsWith("_CURSOR")) {
                text = text + "_CURSOR";
            }
            cursor = Cursor.getPredefinedCursor(Cursor.class.getField(text).getInt(null));
        } catch (Exception e) {
            cursor = Cursor.getDefaultCursor();
        }
        cache.put(key, cursor);
        return cursor;
    }

    @JsonIgnore
    private static int fontStyle(String text) {
        String style = text.toUpperCase();
        if (style.equals("BOLD")) {
            return Font.BOLD;
        } else if (style.equals("ITALIC")) {
            return Font.ITALIC;
        } else if (style.equals("BOLDITALIC") || style.equals("BOLD+ITALIC")) {
            return Font.BOLD | Font.ITALIC;
        } else if (style.equals("PLAIN")) {
            return Font.PLAIN;
        }
        return Integer.parseInt(style);
    }

    @JsonIgnore
    private static int[] integers(String text) {
        String[] tokens = text.split(",");
        int[] result = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            result[i] = Integer.parseInt(tokens[i].trim());
        }
        return result;
    }

    /**
     * Cursor de espera sobre un componente: lo muestra al crearse y devuelve el anterior con stop().
     */
    public static class WaitCursor {

        private final Component component;
        private final Cursor previous;

        public WaitCursor(Component component) {
            this.component = component;
            this.previous = component.getCursor();
            component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        public void stop() {
            component.setCursor(previous);
        }
    }

}

package art.library.model.devices;

import com.kitfox.svg.SVGDiagram;

/**
 * Símbolo con que se dibuja un tipo de dispositivo en el mapa: el diagrama SVG y la clase
 * de gráficos que lo anima (constructor (Device, DeviceCommands, SVGDiagram)).
 */
public class DeviceSymbol {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Diagrama SVG del símbolo.
	 */
	public SVGDiagram diagram = null;

	/**
	 * Clase de gráficos en tiempo de ejecución asociada al símbolo.
	 */
	public Class<?> clazz = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public DeviceSymbol() {
	}

	public DeviceSymbol(SVGDiagram diagram, Class<?> clazz) {
		this.diagram = diagram;
		this.clazz = clazz;
	}
}

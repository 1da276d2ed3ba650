package art.library.model.transactions.gis;

import art.library.osm.Layer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Capa externa del GIS: un servicio WMS (dirección, capas, estilos, versión y sistema de
 * referencia) con el área y los niveles de zoom que se descargan.
 */
@JsonRootName("External layer")
@JsonPropertyOrder({
	"Name",
	"Url connection",
	"Styles",
	"Layers",
	"Wms version",
	"Srs",
	"Update time",
	"Visible",
	"Force download",
	"Min zoom",
	"Max zoom",
	"Zooms",
	"Longitude origin",
	"Latitude origin",
	"Longitude destination",
	"Latitude destination"
})
public class ExternalLayer {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Grupo de las capas del mapa que vienen de capas externas.
	 */
	private static final String GROUP = "External layers";

	// *********************************************************************************************
	// PROPIEDADES.
	// *********************************************************************************************

	@JsonProperty("Name")
	private String externalLayerName = null;

	@JsonProperty("Url connection")
	private String urlConnection = null;

	@JsonProperty("Styles")
	private String styles = "";

	@JsonProperty("Layers")
	private String layers = null;

	@JsonProperty("Wms version")
	private String wmsVersion = "1.1.1";

	@JsonProperty("Srs")
	private String srs = "EPSG:3857";

	/**
	 * Minutos entre actualizaciones de la capa.
	 */
	@JsonProperty("Update time")
	private int updateTime = 0;

	@JsonProperty("Visible")
	private boolean visible = true;

	@JsonProperty("Force download")
	private boolean forceDownload = false;

	/**
	 * Índices (en la lista de zooms del mapa) del menor y el mayor zoom de la capa.
	 */
	@JsonProperty("Min zoom")
	private int minZoom = 0;

	@JsonProperty("Max zoom")
	private int maxZoom = 0;

	/**
	 * Niveles de zoom que se descargan.
	 */
	@JsonProperty("Zooms")
	private List<Integer> lZooms = new ArrayList<>();

	@JsonProperty("Longitude origin")
	private double lonOrigin = 0.0;

	@JsonProperty("Latitude origin")
	private double latOrigin = 0.0;

	@JsonProperty("Longitude destination")
	private double lonDest = 0.0;

	@JsonProperty("Latitude destination")
	private double latDest = 0.0;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ExternalLayer() {
	}

	public ExternalLayer(String externalLayerName, String urlConnection, String styles, String layers, String wmsVersion, String srs,
			int updateTime, boolean visible, boolean forceDownload, int minZoom, int maxZoom) {
		this.externalLayerName = externalLayerName;
		this.urlConnection = urlConnection;
		this.styles = styles;
		this.layers = layers;
		this.wmsVersion = wmsVersion;
		this.srs = srs;
		this.updateTime = updateTime;
		this.visible = visible;
		this.forceDownload = forceDownload;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return La capa del mapa que muestra esta capa externa: identificada por su nombre, con la
	 *         petición WMS GetMap de sus capas como dirección.
	 */
	public Layer convert2Layer() {
		if (externalLayerName == null)
			return null;
		Layer layer = new Layer(externalLayerName, externalLayerName, getMapUrl(), GROUP);
		layer.setVisible(visible);
		return layer;
	}

	private String getMapUrl() {
		if (urlConnection == null)
			return "";
		String separator = urlConnection.contains("?") ? (urlConnection.endsWith("?") || urlConnection.endsWith("&") ? "" : "&") : "?";
		return urlConnection + separator + "SERVICE=WMS&REQUEST=GetMap&VERSION=" + nonNull(wmsVersion)
				+ "&LAYERS=" + nonNull(layers) + "&STYLES=" + nonNull(styles) + "&SRS=" + nonNull(srs) + "&FORMAT=image/png&TRANSPARENT=true";
	}

	private static String nonNull(String value) {
		return (value == null) ? "" : value;
	}

	public String getExternalLayerName() {
		return externalLayerName;
	}

	public void setExternalLayerName(String externalLayerName) {
		this.externalLayerName = externalLayerName;
	}

	public String getUrlConnection() {
		return urlConnection;
	}

	public void setUrlConnection(String urlConnection) {
		this.urlConnection = urlConnection;
	}

	public String getStyles() {
		return styles;
	}

	public String getLayers() {
		return layers;
	}

	public void setLayers(String layers) {
		this.layers = layers;
	}

	public String getWmsVersion() {
		return wmsVersion;
	}

	public String getSrs() {
		return srs;
	}

	public void setSrs(String srs) {
		this.srs = srs;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isForceDownload() {
		return forceDownload;
	}

	public void setForceDownload(boolean forceDownload) {
		this.forceDownload = forceDownload;
	}

	public int getMinZoom() {
		return minZoom;
	}

	public void setMinZoom(int minZoom) {
		this.minZoom = minZoom;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	public List<Integer> getlZooms() {
		return lZooms;
	}

	public void setlZooms(List<Integer> lZooms) {
		this.lZooms = (lZooms != null) ? lZooms : new ArrayList<>();
	}

	public double getLonOrigin() {
		return lonOrigin;
	}

	public void setLonOrigin(double lonOrigin) {
		this.lonOrigin = lonOrigin;
	}

	public double getLatOrigin() {
		return latOrigin;
	}

	public void setLatOrigin(double latOrigin) {
		this.latOrigin = latOrigin;
	}

	public double getLonDest() {
		return lonDest;
	}

	public void setLonDest(double lonDest) {
		this.lonDest = lonDest;
	}

	public double getLatDest() {
		return latDest;
	}

	public void setLatDest(double latDest) {
		this.latDest = latDest;
	}
}

package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.osm.OSM;
import art.library.osm.model.NodeRoute;
import art.library.osm.renderdLayers.RenderdLayerData;

import java.util.Arrays;

/**
 * Controlador del servidor GIS: teselas del mapa, vértices de la red viaria y generación de capas externas.
 */
public class ControllerGIS extends ControllerServer {

	public ControllerGIS(ConfigurationServer configuration) {
		super(configuration);
	}

	@Override
	protected void reload() {
		try {
			lastUpdateTimestampApplications = updateApplication(lastUpdateTimestampApplications);
		} catch (Exception exception) {
		}
	}

	private InteropParameters getParameters(String operation) {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", configuration.serverServiceName);
		parameters.addParameter("operation", operation);
		parameters.addParameter("language", Shared.configuration.general.language);
		return parameters;
	}

	/**
	 * @return Vértice de la red viaria más cercano al punto.
	 */
	public NodeRoute getVertex(double latitude, double longitude) throws SerializationException {
		InteropParameters parameters = getParameters("getVertex");
		parameters.addParameter("latitude", String.valueOf(latitude));
		parameters.addParameter("longitude", String.valueOf(longitude));
		InteropResponse response = (InteropResponse) invoke("get", parameters);
		return (NodeRoute) response.getValue()[0];
	}

	/**
	 * @return Vértices de la ruta por la red viaria de un vértice a otro, en orden y con ambos extremos.
	 */
	public NodeRoute[] getRoute(long from, long to) throws SerializationException {
		InteropParameters parameters = getParameters("getRoute");
		parameters.addParameter("from", String.valueOf(from));
		parameters.addParameter("to", String.valueOf(to));
		InteropResponse response = (InteropResponse) invoke("get", parameters);
		return Arrays.copyOf(response.getValue(), response.getValue().length, NodeRoute[].class);
	}

	/**
	 * Genera en el servidor las teselas de una capa externa en su área y zooms.
	 */
	public boolean generateAllMetasByLatLon(RenderdLayerData renderdLayerData) throws SerializationException {
		InteropParameters parameters = getParameters("generateAllMetasByLatLon");
		parameters.addBodycontent(renderdLayerData);
		InteropResponse response = (InteropResponse) invoke("set", parameters);
		return (Boolean) response.getValue()[0];
	}

	/**
	 * @return Imagen (PNG) de la tesela x, y de la capa en ese zoom, o null si el servidor no la tiene.
	 */
	public byte[] getTile(String layer, int zoom, int x, int y) throws SerializationException {
		InteropParameters parameters = getParameters("getTile");
		parameters.addParameter("layer", layer);
		parameters.addParameter("zoom", String.valueOf(zoom));
		parameters.addParameter("x", String.valueOf(x));
		parameters.addParameter("y", String.valueOf(y));
		// Conexión propia por petición: las teselas se piden en paralelo
		InteropResponse response = (InteropResponse) getInvoke("get", parameters, OSM.tileTimeout);
		if (response.getValue() == null || response.getValue().length == 0) {
			return null;
		}
		return (byte[]) response.getValue()[0];
	}
}

package art.library.model.devices.cctv.camera;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonPropertyOrder({"Transcoders"})
@JsonRootName("Camera commands")
public class CameraCommands extends DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Compartir o dejar de compartir la cámara en transcodificadores.
	 */
	@JsonProperty("Transcoders")
	public List<CameraCommandsTranscoder> ltranscoders = new ArrayList<CameraCommandsTranscoder>();

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return ltranscoders == null || ltranscoders.isEmpty();
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (ltranscoders != null && !ltranscoders.isEmpty()) {
			boolean share = false;
			boolean unshare = false;

			for (CameraCommandsTranscoder transcoder : ltranscoders) {
				if (transcoder.shared == CameraCommandsTranscoder.SHARED_YES)
					share = true;
				else
					unshare = true;
			}

			if (share && !unshare)
				return Model.getMessage(language, "Share");

			if (unshare && !share)
				return Model.getMessage(language, "Unshare");

			return Model.getMessage(language, "Share") + " / " + Model.getMessage(language, "Unshare");
		}

		return "?";
	}

	@Override
	@JsonIgnore
	public List<String> getActions() {
		return getActions(null);
	}

	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		List<String> result = new ArrayList<String>();

		for (String action : Arrays.asList("Share", "Unshare"))
			result.add(Model.getMessage(language, action));

		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (ltranscoders != null) {
			for (CameraCommandsTranscoder transcoder : ltranscoders) {
				String action = (transcoder.shared == CameraCommandsTranscoder.SHARED_YES) ? "Share" : "Unshare";
				result.add(Model.getMessage(language, action) + " " + transcoder.transcoder);
			}
		}

		return result;
	}
}

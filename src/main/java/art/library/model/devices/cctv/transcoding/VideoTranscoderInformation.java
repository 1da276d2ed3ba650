package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("VideoTranscoder information")
public class VideoTranscoderInformation extends DeviceInformation {

	/**
	 * Las cámaras se pueden dejar de compartir en este transcodificador.
	 */
	@JsonProperty("Inhibible")
	public boolean inhibible = false;

	/**
	 * Identificadores de las cámaras que son fuente de vídeo del transcodificador.
	 */
	@JsonProperty("Video sources")
	public List<String> lvideoSource = new ArrayList<String>();
}

package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("VideoTranscoder status")
public class VideoTranscoderStatus extends DeviceStatus {

	/**
	 * Identificadores de las cámaras que no se comparten en este momento.
	 */
	@JsonProperty("Cameras disabled")
	public List<String> lcameraDisabled = new ArrayList<String>();
}

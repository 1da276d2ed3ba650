package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Place of the board reserved for a pictogram of the library: it keeps its position and
 * size, only its pictogram (name and image) changes.
 */
@JsonRootName("Board static pictogram")
@JsonPropertyOrder({"x", "y", "w", "h", "Pictogram", "Data",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardStaticPictogram extends BoardImage {

	/** Name of the pictogram of the library */
	@JsonProperty("Pictogram")
	public String pictogram = null;


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardStaticPictogram() {
		super();
	}

	/* ***************************************************************************
	 *                   static: neither moved nor resized
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void modify(int x1, int y1, int x2, int y2) {
	}

	@Override
	@JsonIgnore
	public void move(int x1, int y1, int x2, int y2, boolean drawing) {
	}

	@Override
	@JsonIgnore
	public void setLocation(int x, int y) {
	}
}

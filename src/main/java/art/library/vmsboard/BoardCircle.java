package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Circle or ellipse inscribed in the rectangle x, y, w, h.
 */
@JsonRootName("Board circle")
@JsonPropertyOrder({"x", "y", "w", "h", "Color", "Thickness", "Filled", "Fill color",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardCircle extends BoardRectangle {

	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardCircle() {
		super();
	}

	/* ***************************************************************************
	 *                   shape of the object
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	protected Shape getShape() {
		return new Ellipse2D.Double(this.x, this.y, this.w, this.h);
	}
}

package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Line with an arrow head at its end (x2, y2).
 */
@JsonRootName("Board arrow")
@JsonPropertyOrder({"x1", "y1", "x2", "y2", "Color", "Thickness",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardArrow extends BoardLine {

	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardArrow() {
		super();
	}

	/* ***************************************************************************
	 *                   paint
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void paint(Graphics2D g2) {
		if (!this.macroVisible) {
			return;
		}
		super.paint(g2);

		double angle = Math.atan2(this.y2 - this.y1, this.x2 - this.x1);
		double length = Math.max(4, this.thickness * 4);
		double opening = Math.PI / 6;

		Path2D.Double head = new Path2D.Double();
		head.moveTo(this.x2, this.y2);
		head.lineTo(this.x2 - length * Math.cos(angle - opening), this.y2 - length * Math.sin(angle - opening));
		head.lineTo(this.x2 - length * Math.cos(angle + opening), this.y2 - length * Math.sin(angle + opening));
		head.closePath();

		g2.setColor(new Color(this.color, true));
		g2.fill(head);
	}
}

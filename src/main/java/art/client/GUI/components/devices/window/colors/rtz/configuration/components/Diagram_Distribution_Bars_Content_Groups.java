/*
 * Draws and hit-tests the signal-group rows of a distribution diagram for one program of an RTZ32
 * configuration. The panel width spans one program cycle, so a time t maps to x = t * width /
 * cycle. The height is split into rows of equal whole-pixel height (height / numberBars,
 * truncated). Groups are walked in index order up to getNumberValidGroups(): a group of type 20
 * takes one row per entry of its listBars, and any other group takes one row. The paint methods
 * draw onto a caller-supplied Graphics2D, and the getCurrent methods repeat the same geometry to
 * turn a mouse position back into a time, row, group, segment or hidden marker, so the paint and
 * hit-test pairs must keep identical layout or clicks land on the wrong item.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

    /**
     * Configuration whose groups and program cycle drive all layout; it is read on every call and
     * never changed by this class.
     */
    private RTZ32_Configuration configuration = null;
    /**
     * Program whose cycle length sets the horizontal scale; fixed at construction.
     */
    private int programNumber = 0;
    /**
     * Owner diagram; its distribution.groups list is read by index in step with
     * configuration.groups, so it must hold at least getNumberValidGroups() entries in the same
     * order.
     */
    private Diagram_Distribution diagram_Distribution = null;

    public Diagram_Distribution_Bars_Content_Groups(
            RTZ32_Configuration configuration, 
            int programNumber, 
            Diagram_Distribution diagram_Distribution) {
        this.configuration = configuration;
        this.programNumber = programNumber;
        this.diagram_Distribution = diagram_Distribution;
    }
    
    /**
     * Converts a pixel x into a cycle time by dividing by the pixel width of one time unit and
     * rounding to the nearest unit. Example: width 600 and cycle 120 give dx 5, so x 12 gives 2.4
     * and returns 2, while x 13 returns 3. A zero cycle makes dx infinite and the result 0.
     */
    public int getCurrentTime(int x) {
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);

        double dx = getWidth() / (double) program.cycle;

        return (int) Math.round(x / dx);
    }
    
    /**
     * Returns the 1-based row under y, using the same truncated row height as painting. Example:
     * height 300 and 7 bars give dy 42 (42.86 truncated), so y 0 to 41 is row 1 and y 84 is row 3.
     * No upper bound is applied, so y in the leftover pixels at the bottom (294 to 299 here) gives
     * 8, above numberBars.
     */
    public int getCurrentBar(int y, int numberBars) {
        double dy = (int)(getHeight() / (double) numberBars);
        return (1 + (int) ((double) y / dy));
    }
    
    /**
     * Finds the configuration group whose row range contains y, walking rows in the same order
     * paintBars draws them. Returns null when y lies below the last row.
     */
    public RTZ32_Configuration_Group getCurrentGroup(int x, int y, int numberBars) {        
        double dy = (int)(getHeight() / (double) numberBars);
        
        double currenty = 0;
        
        int numberValidsGroups = configuration.getNumberValidGroups();
        
        for (int i = 0; i < numberValidsGroups; i++) {
            RTZ32_Configuration_Group group = configuration.groups[i];
            
            // Groups of any type other than 20 take exactly one row.
            if (group.type != 20) {
                double y1 = currenty;
                double y2 = currenty + dy;
                
                if (y >= y1 && y < y2) {
                    return group;
                }
                
                currenty += dy;
            } else {                
                // A type-20 group spans one row per listBars entry, and every one of those rows
                // resolves to the same group; currenty advances once per entry.
                for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments: diagram_Distribution.distribution.groups.get(i).listBars) {
                    for (RTZ32_Distribution_Group_Segment segment: listSegments) {                        
                        double y1 = currenty;
                        double y2 = currenty + dy;
                        
                        if (y >= y1 && y < y2) {
                            return group;
                        }
                        
                    }
                    currenty += dy;
                }
            }
        }
            
        return null;
    }
    
    /**
     * Hit-tests the hidden markers. Each marker's box is a square of side 2 * width centred on the
     * point where paintHidden anchors its arrow: time * dx - 1 across and a quarter row down minus
     * 1. Example: dx 5 and dy 40 give width 4, so a marker at time 10 in the first row covers x 45
     * to 53 and y 5 to 13.
     */
    public RTZ32_Distribution_Group_Hidden getCurrentHidden(
            int x, 
            int y, 
            int numberBars) {
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
        double dy = (int)(getHeight() / (double) numberBars);
        double dx = getWidth() / (double) program.cycle;
        
        // Same size as the small arrow in paintHidden, so the box covers the drawn arrow, which
        // reaches d up and left of its anchor.
        double width = Math.min(dx / 1.25, dy / 1.25);
        
        double currenty = 0;
        
        int numberValidsGroups = configuration.getNumberValidGroups();
        
        for (int i = 0; i < numberValidsGroups; i++) {
            for (RTZ32_Distribution_Group_Hidden hidden: diagram_Distribution.distribution.groups.get(i).hiddens) {
                double x1 = (hidden.time * dx) - 1 - width;
                double y1 = (currenty + (dy / 4) - 1) - width;

                double x2 = (hidden.time * dx) - 1 + width;
                double y2 = (currenty + (dy / 4) - 1) + width;

                if (x >= x1 && x < x2 && y >= y1 && y < y2) {
                    return hidden;
                }    
            }
            // Advances one row per group whatever its type, matching the row walk in paintHidden.
            currenty += dy;
        }
        
        return null;
    }
    
    /**
     * Returns the segment whose time span and row contain the point, with the start pixel
     * inclusive and the end pixel exclusive. Rows are walked exactly as in paintBars, so a click
     * maps to the bar drawn there. When spans overlap, the first segment in list order wins; the
     * result is null when nothing matches.
     */
    public RTZ32_Distribution_Group_Segment getCurrentSegment(
            int x, 
            int y, 
            int numberBars) {
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
        
        double dx = getWidth() / (double) program.cycle;
        double dy = (int)(getHeight() / (double) numberBars);
        
        double currenty = 0;
        
        int numberValidsGroups = configuration.getNumberValidGroups();
        
        for (int i = 0; i < numberValidsGroups; i++) {
            RTZ32_Configuration_Group group = configuration.groups[i];
            
            if (group.type != 20) {
                for (RTZ32_Distribution_Group_Segment segment: diagram_Distribution.distribution.groups.get(i).segments) {
                    double x1 = segment.startTime * dx;
                    double y1 = currenty;

                    double x2 = segment.endTime * dx;
                    double y2 = currenty + dy;
                    
                    if (x >= x1 && x < x2 && y >= y1 && y < y2) {
                        return segment;
                    }    
                }
                
                currenty += dy;
            } else {            
                for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments: diagram_Distribution.distribution.groups.get(i).listBars) {
                    for (RTZ32_Distribution_Group_Segment segment: listSegments) {             
                        double x1 = segment.startTime * dx;
                        double y1 = currenty;

                        double x2 = segment.endTime * dx;
                        double y2 = currenty + dy;

                        if (x >= x1 && x < x2 && y >= y1 && y < y2) {
                            return segment;
                        }
                    }
                    currenty += dy;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Draws every segment of every valid group as a bar across its row, and outlines in blue the
     * segment that is the same object as currentSegment (a reference comparison, not equals). The
     * numberBars argument is replaced by Diagram_Distribution.getNumberBars(configuration), so the
     * row height always follows the configuration. Any exception silently ends painting for the
     * remaining groups.
     */
    public void paintBars(
            Graphics2D g2, 
            int numberBars, 
            RTZ32_Distribution_Group_Segment currentSegment) {
        try {
            int w = this.getWidth();
            int h = this.getHeight();

            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);            
            numberBars = Diagram_Distribution.getNumberBars(configuration);

            // Default colour only; drawBar sets its own colour for each bar.
            g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));

            double dy = (int)(h / (double) numberBars);
            double dx = w / (double) program.cycle;

            double currenty = 0;
            
            int numberValidsGroups = configuration.getNumberValidGroups();
            
            for (int i = 0; i < numberValidsGroups; i++) {
                RTZ32_Configuration_Group group = configuration.groups[i];  
            
                if (group.type != 20) {
                    for (RTZ32_Distribution_Group_Segment segment: diagram_Distribution.distribution.groups.get(i).segments) {
                        drawBar(
                                (segment.startTime * dx), 
                                currenty, 
                                (segment.endTime * dx), 
                                (currenty + dy), 
                                segment.color, 
                                g2, 
                                (segment == currentSegment));
                    }   

                    // This method draws no text itself; the font is left on g2 for whatever the
                    // caller paints next.
                    g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD | Font.ITALIC).deriveFont(12f));

                    currenty += dy;      
                } else {
                    // Each listBars entry is drawn on its own row, and currenty moves down after
                    // that entry's segments are drawn.
                    for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments: diagram_Distribution.distribution.groups.get(i).listBars) {
                        for (RTZ32_Distribution_Group_Segment segment: listSegments) {                            
                            drawBar(
                                    (segment.startTime * dx), 
                                    currenty, 
                                    (segment.endTime * dx), 
                                    (currenty + dy), 
                                    segment.color, 
                                    g2, 
                                    (segment == currentSegment));
                        }
                        currenty += dy;
                    }   
                    
                    g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD | Font.ITALIC).deriveFont(12f));
                }
            }
        } catch (Exception e) {
        }
    }
       
    /**
     * Draws each hidden marker as a blue right-angled triangle with a diagonal tail, pointing
     * down-right at its anchor, then writes its colorOrder text in the one-time-unit cell that
     * starts at the marker's time. The marker that is the same object as currentHidden is drawn
     * 1.5 times larger. Unlike paintBars, this method uses the numberBars given by the caller and
     * walks one row per group.
     */
    public void paintHidden(
            Graphics2D g2, 
            int numberBars,
            RTZ32_Distribution_Group_Hidden currentHidden) {
        try {
            int w = this.getWidth();
            int h = this.getHeight();
            
            g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
            
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dy = (int)(h / (double) numberBars);
            double dx = w / (double) program.cycle;
            // Arrow size is four fifths of the smaller of one time unit and one row height, so the
            // normal marker fits inside one cell. Example: dx 5 and dy 40 give d 4.
            double d = Math.min(dx / 1.25, dy / 1.25);
            
            final GeneralPath arrow1;
            {
                // Triangle with its right angle at the origin and legs of length d running up and
                // left. It is built once at the origin and moved into place by translating g2.
                double[] xPoints = {0, 0, -d, 0};
                double[] yPoints = {0, -d, 0, 0};

                arrow1 = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
                        xPoints.length);
                arrow1.moveTo(xPoints[0], yPoints[0]);

                for (int index = 1; index < xPoints.length; index++) {
                    arrow1.lineTo(xPoints[index], yPoints[index]);
                }

                arrow1.closePath();
            }
            
            final GeneralPath arrow2;
            {
                // Same shape scaled by 1.5 for the selected marker.
                double[] xPoints = {0, 0, -d*1.5, 0};
                double[] yPoints = {0, -d*1.5, 0, 0};

                arrow2 = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
                        xPoints.length);
                arrow2.moveTo(xPoints[0], yPoints[0]);

                for (int index = 1; index < xPoints.length; index++) {
                    arrow2.lineTo(xPoints[index], yPoints[index]);
                }

                arrow2.closePath();
            }
            
            g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD).deriveFont(12.5f));
            
            // Two-pixel stroke for the tails; it stays on g2 until drawHidden resets it to 1.
            g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

            double currenty = 0;

            int numberValidsGroups = configuration.getNumberValidGroups();
            
            for (int i = 0; i < numberValidsGroups; i++) {
                for (RTZ32_Distribution_Group_Hidden hidden: diagram_Distribution.distribution.groups.get(i).hiddens) {
                    double tx = (hidden.time * dx) - 1;
                    double ty = (currenty + (dy / 4) - 1);

                    g2.setColor(Color.blue);

                    // Translating and then undoing the translation places the shared paths at each
                    // anchor without rebuilding them.
                    g2.translate(tx, ty);

                    if (hidden != currentHidden) {
                        g2.fill(arrow1);
                        g2.draw(new Line2D.Double(
                                -1, 
                                -1, 
                                -d, 
                                -d));
                    } else {
                        g2.fill(arrow2);
                        g2.draw(new Line2D.Double(
                                -1, 
                                -1, 
                                -d*1.5, 
                                -d*1.5));
                    }

                    g2.translate(-tx, -ty);

                    // The text cell is one time unit wide, starts at the marker's time and spans
                    // the full row height.
                    drawHidden(
                            (hidden.time * dx), 
                            currenty, 
                            ((hidden.time + 1) * dx), 
                            (currenty + dy), 
                            hidden.colorOrder, 
                            g2);
                }
                
                currenty += dy;
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Draws the cursor for currentSecond: a blue vertical line at its x position, and a white
     * label box above the top edge (y -20 to -3) that holds the number. Nothing is drawn for zero
     * or negative seconds.
     */
    public void paintFocus(Graphics2D g2, int numberBars, int currentSecond) {
        try {       
            int w = this.getWidth();
            int h = this.getHeight();
            
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            
            double dy = (int)(h / (double) numberBars);
            double dx = w / (double) program.cycle;
            
            if (currentSecond > 0) {
                // The label font is the theme label font two points smaller.
                Font font = FlatGUI.lookDesign.getFont("label.font").deriveFont(FlatGUI.lookDesign.getFont("label.font").getSize() - 2f);
                g2.setFont(font);
                g2.setStroke(new BasicStroke(1));
                g2.setColor(Color.blue);
                g2.draw(new Line2D.Double(currentSecond * dx, 0, currentSecond * dx, this.getHeight() * 2));

                Rectangle2D rectangle2D = new Rectangle2D.Double(currentSecond * dx - 10, -20, 20, 17);
                g2.setColor(Color.white);
                g2.fill(rectangle2D);
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(rectangle2D);

                g2.setColor(Color.blue);
                Diagram_Distribution.drawCenteredString(g2, "" + currentSecond, currentSecond * dx, -20);
            }
        } catch (Exception e) {
        }
    }
        
    /**
     * Dash patterns given as on/off lengths in user-space units: 1.5 units for the fast pattern
     * and 2.25 units for the slow one.
     */
    private static final float dashFast[] = {1.5f, 1.5f};
    private static final float dashSlow[] = {2.25f, 2.25f};
    private static final float dashDouble[] = {4f, 2f, 8f, 2f};

    /**
     * Draws one bar from x1 to x2, centred vertically in the row from y1 to y2 and styled by the
     * color code. A code maps either to one colour and stroke, drawn as a single thick line, or to
     * two colours drawn as two thinner stacked lines. Codes 18 and 23 set no colour, so only the
     * frame is drawn, and unlisted codes draw magenta. A frame then goes around the band: blue and
     * thicker for the selected segment, a darkened theme colour otherwise.
     */
    private void drawBar(
            double x1, 
            double y1, 
            double x2, 
            double y2, 
            int color, 
            Graphics2D g2, 
            boolean currentSegment) {
        try {                        
            double centery = y1 + ((y2 - y1) / 2.0);
            
            // Band heights: height1 is half the row capped at 18, and height2 is a quarter capped
            // at 9, so 2 * height2 always equals height1. The single line, the two stacked lines
            // and the frame therefore share one height. Example: a 42-pixel row gives 18 and 9; a
            // 20-pixel row gives 10 and 5.
            float height1 = (float)Math.min(18, (y2 - y1) / 2.0);
            float height2 = (float)Math.min(9, (y2 - y1) / 4.0);
            
            Color colorA = null;
            Color colorB = null;
            
            Stroke strokeA = null;
            Stroke strokeB = null;
            
            // All six strokes are built on every call. The checks below compare against these
            // exact objects by reference, so they must stay the same locals used by the switch.
            Stroke strokeNone1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            Stroke strokeFast1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
            Stroke strokeSlow1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);

            Stroke strokeNone2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            Stroke strokeFast2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
            Stroke strokeSlow2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
            
            switch (color) {
                case 0: colorA = Color.lightGray; strokeA = strokeNone1; break;
                case 20: colorA = Color.green.darker(); strokeA = strokeNone1; break;
                case 21: colorA = Color.green.darker(); strokeA = strokeSlow1; break;
                case 22: colorA = Color.green.darker(); strokeA = strokeFast1; break;
                case 47: colorA = Color.yellow.darker(); strokeA = strokeNone1; break;
                case 31: colorA = Color.yellow.darker(); strokeA = strokeSlow1; break;
                case 63: colorA = Color.red.darker(); strokeA = strokeNone1; break;
                case 79: colorA = Color.darkGray; strokeA = strokeNone1; break;
                case 1: colorA = Color.green; strokeA = strokeNone1; break;
                case 15: colorA = Color.green; strokeA = strokeFast1; break;
                case 2: colorA = Color.yellow; strokeA = strokeNone1; break;
                case 3: colorA = Color.red; strokeA = strokeNone1; break;
                case 4: colorA = Color.green; strokeA = strokeFast1; break;
                case 6: colorA = Color.red; strokeA = strokeSlow1; break;
                case 18: case 23: break;

                // Two-colour codes: colorA is the upper line and colorB the lower, each height2
                // thick.
                case 5: colorA = Color.yellow; strokeA = strokeNone2; colorB = Color.white; strokeB = strokeNone2; break;
                case 16: colorA = Color.green; strokeA = strokeNone2; colorB = Color.yellow; strokeB = strokeNone2; break;
                case 17: colorA = Color.green; strokeA = strokeNone2; colorB = Color.red; strokeB = strokeNone2; break;
                case 7: colorA = Color.green; strokeA = strokeFast2; colorB = Color.yellow; strokeB = strokeSlow2; break;
                case 8: colorA = Color.red; strokeA = strokeFast2; colorB = Color.yellow; strokeB = strokeSlow2; break;
                case 9: colorA = Color.green; strokeA = strokeNone2; colorB = Color.yellow; strokeB = strokeSlow2; break;          
                case 10: colorA = Color.red; strokeA = strokeNone2; colorB = Color.blue; strokeB = strokeSlow2; break;
                case 11: colorA = Color.yellow; strokeA = strokeSlow2; colorB = Color.green; strokeB = strokeSlow2; break;
                case 12: colorA = Color.yellow; strokeA = strokeSlow2; colorB = Color.red; strokeB = strokeSlow2; break;
                case 13: colorA = Color.red; strokeA = strokeFast2; colorB = Color.green; strokeB = strokeFast2; break;
                case 14: colorA = Color.red; strokeA = strokeNone2; colorB = Color.blue; strokeB = strokeNone2; break;

                default: colorA = Color.magenta; strokeA = strokeNone1; break;
            }
             
            // Dashed strokes get a white background so the gaps are visible
            if (
                   strokeA == strokeSlow1 || strokeA == strokeFast1
                || strokeB == strokeSlow1 || strokeB == strokeFast1 
                || strokeA == strokeSlow2 || strokeA == strokeFast2
                || strokeB == strokeSlow2 || strokeB == strokeFast2
            ) {
                // The white rectangle has the full band height, so it also lies under both stacked
                // lines.
                g2.setStroke(strokeNone1);
                g2.setColor(Color.white);
                g2.fill(new Rectangle2D.Double(x1, centery - height1 / 2f, x2 - x1, height1));
            }
             
           // A single line runs along the centre, and its stroke width fills centery plus or minus
           // height1/2.
           if (colorA != null && colorB == null) {
                g2.setColor(colorA);
                g2.setStroke(strokeA);
                g2.draw(new Line2D.Double(x1, centery, x2, centery));
            } else if (colorA != null && colorB != null) {
                // The lines sit at centery minus and plus height2/2, each height2 thick, and
                // together cover centery plus or minus height2.
                g2.setColor(colorA);
                g2.setStroke(strokeA);
                g2.draw(new Line2D.Double(x1, centery  - height2 / 2f, x2, centery - height2 / 2f));  
                
                g2.setColor(colorB);
                g2.setStroke(strokeB);
                g2.draw(new Line2D.Double(x1, centery + height2 / 2f, x2, centery  + height2 / 2f));  
            }
                        
            if (currentSegment == true) {
                g2.setStroke(new BasicStroke(1.25f));
                g2.setColor(Color.blue);
            } else {
                g2.setStroke(new BasicStroke(1.0f));
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
            }
            
            // The frame spans centery plus or minus height2, the same band as the bars.
            g2.draw(new Rectangle2D.Double(x1, centery - (height2), x2 - x1, (height2 * 2.0f)));
        } catch (Exception e) {
        }
        
        // Placed outside the try so g2 is left with a 1-pixel stroke even when drawing fails.
        g2.setStroke(new BasicStroke(1));
    }
    
    /**
     * Draws the text in blue through Diagram_Distribution.drawLeftString inside the given cell,
     * using the font already on g2, which paintHidden sets beforehand. Concatenating with an empty
     * string turns a null text into the word null.
     */
    private void drawHidden(
            double x1, 
            double y1, 
            double x2, 
            double y2, 
            String text, 
            Graphics2D g2) {
        try {    
            g2.setColor(Color.blue);
            
            Diagram_Distribution.drawLeftString(
                    g2, 
                    ("" + text), 
                    new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1),
                    g2.getFont());
        } catch (Exception e) {
        }
        
        // Resets the stroke even when drawing the text failed.
        g2.setStroke(new BasicStroke(1));
    }
}

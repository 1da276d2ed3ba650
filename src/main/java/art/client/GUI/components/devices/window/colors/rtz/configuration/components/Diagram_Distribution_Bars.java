/*
 * Draws and handles the mouse for a timing chart of one program of an RTZ32 configuration. The
 * chart has a 315-pixel header column on the left and a chart area on the right, with four
 * 25-pixel rows (saturations and correlations, variables and cancellations, retractables,
 * timeline) above one bar per group. Six helper panels do the drawing and hit-testing of these
 * areas. This panel sizes them on resize, paints them through a translated Graphics in
 * paintComponent, and passes pointer positions to them in mouseAction. The shared state is the
 * hover state (currentTime, currentBar, currentGroup, currentHidden, currentSegment) plus each
 * helper's current-item fields: mouseAction sets them, drags move the selected item, and a release
 * or a popup deletion commits the edit through distribution.changeMade and reevaluate.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Layout and painting both use the absolute offsets 315, 25, 50, 75 and 100. The constants in
 * componentResized, paintComponent and mouseAction must change together, or hit tests and drawings
 * will no longer line up.
 */
public class Diagram_Distribution_Bars extends JPanel
  {
   private RTZ32_Configuration configuration = null;  
   /**
    * Owning diagram. It is told through changeMade and reevaluate after each committed drag or
    * deletion.
    */
   public Diagram_Distribution distribution = null;
   /**
    * Program index handed to every helper and used by delete to look up the program whose items
    * are removed.
    */
   public int programNumber = 0;
   /**
    * Set through editable(). When false, presses do nothing, drags only move the hover focus, and
    * the options popup offers no Delete and read-only fields.
    */
   private boolean editable = false;
   
   private Diagram_Distribution_Bars_Header_Timeline diagram_Distribution_Bars_Header_Timeline = null;
   private Diagram_Distribution_Bars_Content_Groups diagram_Distribution_Bars_Content_Groups = null;
   private Diagram_Distribution_Bars_Header_Groups diagram_Distribution_Bars_Header_Groups = null;
   private Diagram_Distribution_Bars_Content_Saturation_Correlations diagram_Distribution_Bars_Content_Saturation_Correlations = null;
   private Diagram_Distribution_Bars_Content_Variables_Cancellations diagram_Distribution_Bars_Content_Variables_Cancellations = null;
   private Diagram_Distribution_Bars_Content_Retractables diagram_Distribution_Bars_Content_Retractables = null;
   /**
    * Hover cards, each built once and refilled by mouseAction whenever the pointer is over a
    * hidden mark or a segment.
    */
   private PopupHidden popupHidden = null;
   private PopupSegment popupSegment = null;
      
   /**
    * Bar count, recomputed on every paint and reused by mouseAction for hit-testing in the group
    * area, so it stays 0 until the first paint.
    */
   private int numberBars = 0;
   /**
    * When true, mouseAction shows the hover cards at the lower right of the panel. When false the
    * cards are still refilled but never shown.
    */
   public boolean information = false;
   
   //Properties
   protected int currentTime = 0;
   /**
    * Bar under the pointer, passed to the group header on each paint. It is reset to 0 when the
    * pointer leaves the group area or the panel.
    */
   protected int currentBar = 0;
   /**
    * Group of the bar under the pointer, shown in the hover cards. It is set to null when the
    * pointer is outside the group area.
    */
   protected RTZ32_Configuration_Group currentGroup = null;
   /**
    * Hidden mark under the pointer. When one is found it takes priority over any segment at the
    * same point.
    */
   protected RTZ32_Distribution_Group_Hidden currentHidden = null;
   /**
    * Segment under the pointer. It is only looked up when no hidden mark is hit, so inside the
    * group area at most one of currentHidden and currentSegment is non-null.
    */
   protected RTZ32_Distribution_Group_Segment currentSegment = null;
   /**
    * True from the first editing drag event until the next release. While set, mouseAction returns
    * at once, so the selected item stays fixed even when the pointer passes over other items.
    */
   private boolean mouseDragging = false;
   
   /**
    * Creates the six helpers and both hover cards once. Their bounds are only set in the resize
    * listener, so until the first componentResized event every helper has zero size and
    * mouseInside rejects every point.
    */
   public Diagram_Distribution_Bars(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution distribution) 
    {
     this.configuration = configuration;       
     this.programNumber = programNumber;
     this.distribution = distribution;   

     diagram_Distribution_Bars_Header_Timeline = new Diagram_Distribution_Bars_Header_Timeline(configuration, programNumber);
     diagram_Distribution_Bars_Content_Groups = new Diagram_Distribution_Bars_Content_Groups(configuration, programNumber, distribution);
     diagram_Distribution_Bars_Header_Groups = new Diagram_Distribution_Bars_Header_Groups(configuration);
     diagram_Distribution_Bars_Content_Saturation_Correlations = new Diagram_Distribution_Bars_Content_Saturation_Correlations(configuration, programNumber); 
     diagram_Distribution_Bars_Content_Variables_Cancellations = new Diagram_Distribution_Bars_Content_Variables_Cancellations(configuration, programNumber);
     diagram_Distribution_Bars_Content_Retractables = new Diagram_Distribution_Bars_Content_Retractables(configuration, programNumber);
          
     popupHidden = new PopupHidden();
     popupSegment = new PopupSegment();
    
     addComponentListener(new ComponentAdapter()
      {
       public void componentResized(ComponentEvent e) 
        {
         RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
          
         int w = getWidth();
         int h = getHeight();
         // Rounds the group area down to a multiple of the group count so each group bar gets the
         // same whole number of pixels; at least one group is needed because the count is a
         // divisor. Example: h = 437 with 8 groups gives (337 / 8) * 8 = 336, so dy = 1 pixel is
         // left unused at the bottom.
         int d = ((h - 100) / configuration.groups.length) * configuration.groups.length;  
         int dy = (h - 100) - d; 

         // The upper rows start at y 0, 25, 50 and 75, but their heights reach the bottom of the
         // panel. mouseInside is therefore true for them below their own row too, and whether an
         // item is actually hit is left to their update calls in mouseAction.
         diagram_Distribution_Bars_Header_Timeline.setBounds(315, 75, w - 315, h);
         diagram_Distribution_Bars_Content_Groups.setBounds(315, 100, w - 315, h - 100 - dy); 
         // The group headers get the same top and height as the group bars, so each header lines
         // up with its bar.
         diagram_Distribution_Bars_Header_Groups.setBounds(0, 100, 315, h - 100 - dy);
         diagram_Distribution_Bars_Content_Saturation_Correlations.setBounds(315, 0, w - 315, h);
         diagram_Distribution_Bars_Content_Variables_Cancellations.setBounds(315, 25, w - 315, h); 
         diagram_Distribution_Bars_Content_Retractables.setBounds(315, 50, w - 315, h - 50); 
         
        }   
      });
     addMouseMotionListener(new MyMouseMotionListener());
     addMouseListener(new MyMouseListener());
    }    
           
   /**
    * Takes effect at the next mouse event and for options popups built afterwards. A popup already
    * open keeps the editable state it was built with.
    */
   public void editable(boolean value)
    {
     editable = value;
    }
   
   /**
    * Moves the focus line to the given time and repaints. The group argument is not read.
    */
   public void selected(RTZ32_Distribution_Group group, int time)
    { 
     currentTime = time;
     repaint();
    }  
         
   /**
    * Each translate is undone by a matching negative translate before the next block, because
    * every block assumes the panel origin as its starting point. Dropping one would shift
    * everything painted after it.
    */
   public void paintComponent(Graphics g) 
    {
     super.paintComponent(g); 
          
     Graphics2D g2 = (Graphics2D)g;
     Diagram_Distribution.format(g2);

     int w = getWidth();
     int h = getHeight();     
     // Refreshed here so that the mouse handlers use the same bar count as the bars just drawn.
     numberBars = Diagram_Distribution.getNumberBars(configuration); 
  
     g2.setBackground(Color.white);           
     // Clears from the top-left corner of the group area to beyond the panel's lower-right edge.
     // The rectangle is larger than the area, but the Graphics clip confines it.
     g2.clearRect(diagram_Distribution_Bars_Content_Groups.getX(), diagram_Distribution_Bars_Content_Groups.getY(), getWidth(), getHeight());
   
     //Timetable border
     g2.translate(0, 100);
     // The group headers draw with their origin at the top of the group area, 100 pixels down, and
     // receive the highlighted bar.
     diagram_Distribution_Bars_Header_Groups.paint(g2, currentBar);
     g2.translate(0, - 100);          
     
     //Chart part
     g2.translate(315, 75);
     // The timeline is drawn in the fourth row, at offset (315, 75).
     diagram_Distribution_Bars_Header_Timeline.paintTimeline(g2);
          
     // The second translate moves the origin to (315, 100), the top of the bars, so the total
     // undone afterwards is (315, 100).
     g2.translate(0, 25);
     diagram_Distribution_Bars_Content_Groups.paintBars(g2, numberBars, currentSegment);
     g2.translate(-315, -100);      

     
     //Dividers
     g2.draw(new Rectangle2D.Double(0, 0, w, h));
     g2.draw(new Line2D.Double(315, 0, 315, h));        
     
     // Outlines of the four 25-pixel rows above the group area, spanning both columns.
     g2.draw(new Rectangle2D.Double(0, 0, w, 25));
     g2.draw(new Rectangle2D.Double(0, 25, w, 25));  
     g2.draw(new Rectangle2D.Double(0, 50, w, 25)); 
     g2.draw(new Rectangle2D.Double(0, 75, w, 25)); 
 
     Font font = FlatGUI.lookDesign.getFont("label.font"); 
     g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
     g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground").darker());  
     // Row titles are inset 5 pixels into the left column, one per upper row; the timeline row has
     // no title.
     Diagram_Distribution.drawLeftString(g2, Shared.getMessage("Correlations, Saturations"), new Rectangle2D.Double(5, 0, 315, 25), font);     
     Diagram_Distribution.drawLeftString(g2, Shared.getMessage("Variables, Cancellations"), new Rectangle2D.Double(5, 25, 315, 25), font);     
     Diagram_Distribution.drawLeftString(g2, Shared.getMessage("Rectractables"), new Rectangle2D.Double(5, 50, 315, 25), font); 
   
     
     g2.translate(315, 0);
     // Each row helper paints with the origin at the top-left of its own row: y 0, then 25, then
     // 50. The net translate of 50 is then undone.
     diagram_Distribution_Bars_Content_Saturation_Correlations.paint(g2);     
     g2.translate(0, 25);
     diagram_Distribution_Bars_Content_Variables_Cancellations.paint(g2);   
     g2.translate(0, 25);
     diagram_Distribution_Bars_Content_Retractables.paint(g2);    
     g2.translate(- 315, - 50);                       
     
     
     g2.translate(315, 100); 
     // Hidden marks and the focus line are painted last so they sit on top of the bars and the
     // header rows. The focus line follows currentTime.
     diagram_Distribution_Bars_Content_Groups.paintHidden(g2, numberBars, currentHidden);     
     diagram_Distribution_Bars_Content_Groups.paintFocus(g2, numberBars, currentTime); 
     g2.translate(-315, -100);          
    }
   
   /**
    * Press, release, enter and exit handling. A click does nothing beyond what the press and
    * release already do.
    */
   private class MyMouseListener implements MouseListener
    {  
     public void mouseClicked(MouseEvent e) 
      {
      }   
     public void mousePressed(MouseEvent e) 
      {   
       // In a read-only view presses are ignored; hover updates still come from the motion
       // listener.
       if(!editable) return;
               
       int x = e.getX();
       int y = e.getY(); 
       
       // A press on the retractables or variables row only shows the drag cursor and skips
       // mouseAction. The item found by the last hover therefore stays the one a drag will move.
       if(mouseInside(x, y, diagram_Distribution_Bars_Content_Retractables) == true)
        {
         setCursor(FlatGUI.lookDesign.getCursor("cursor.drag"));
         repaint(); 
         return;
        }
       
       if(mouseInside(x, y, diagram_Distribution_Bars_Content_Variables_Cancellations) == true)
        {
         setCursor(FlatGUI.lookDesign.getCursor("cursor.drag"));
         repaint();  
         return;
        }
       
       // A press anywhere else refreshes the hover and selection state at that point.
       mouseAction(e.getX(), e.getY()); 
      } 
     public void mouseReleased(MouseEvent e) 
      {   
       // Cleared first so that the mouseAction call below is not blocked by the drag guard.
       mouseDragging = false;
       
       // Picks one selected item in a fixed priority: retractable, variable, cancellation,
       // saturation, correlation master, correlation slave. mouseDragged uses the same order. The
       // popup opens in read-only views too, with fields that cannot be edited.
       if(e.isPopupTrigger())
        {
         Object selected = null;
         
         if(diagram_Distribution_Bars_Content_Retractables.currentRetractable != null)
          {
           selected = diagram_Distribution_Bars_Content_Retractables.currentRetractable;
          }         
         else if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable != null)
          {
           selected = diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable;
          } 
         else if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation != null)
          {
           selected = diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation;
          } 
         else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation != null)
          {
           selected = diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation;
          } 
         else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster != null)
          {
           selected = diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster;
          } 
         else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave != null)
          {
           selected = diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave;
          }
         
         if(selected != null)
          {
           PopupOptions popupOptions = new PopupOptions(selected);        
           popupOptions.show(Diagram_Distribution_Bars.this, e.getX(), e.getY());     
          }         
        }
       
       // When editing, recomputes the hover state at the release point. If any helper still holds
       // an item, the change is reported to the owner and the view is re-evaluated; this also
       // happens for a release without movement over an item.
       if(!editable) return;               
       mouseAction(e.getX(), e.getY());       
               
       if((diagram_Distribution_Bars_Content_Retractables.currentRetractable != null) || (diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable != null) || (diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation != null) || (diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation != null) || (diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster != null) || (diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave != null))
        {
         distribution.changeMade();
         distribution.reevaluate();  
         repaint();         
        }
      } 
     public void mouseEntered(MouseEvent e)
      {     
       // Entering the panel updates the hover state at once, without waiting for the first move.
       mouseAction(e.getX(), e.getY());
      }
     public void mouseExited(MouseEvent e)
      {
       // Leaving the panel resets the focus line and the bar highlight and hides both hover cards.
       // Helper selections and currentHidden and currentSegment keep their values.
       currentTime = 0;
       currentBar = 0;        
       popupHidden.setVisible(false);
       popupSegment.setVisible(false);
       repaint(); 
      }
    }
   /**
    * Hover and drag handling. Every path ends in mouseAction or returns after it.
    */
   private class MyMouseMotionListener extends MouseMotionAdapter 
    {
     public void mouseMoved(MouseEvent e)
      {
       mouseAction(e.getX(), e.getY());
      } 
     public void mouseDragged(MouseEvent e)
      {      
       // In a read-only view a drag behaves like a plain move.
       if(!editable)
        {
         mouseAction(e.getX(), e.getY());
         return;
        }
       
       // Set before the mouseAction call at the end, so that call returns early and does not
       // reselect whatever is under the pointer.
       mouseDragging = true;
       
       // The time under the pointer comes from the x offset within the group area. y is ignored,
       // so an item keeps following the pointer horizontally from any row.
       currentTime = diagram_Distribution_Bars_Content_Groups.getCurrentTime(e.getX() - diagram_Distribution_Bars_Content_Groups.getX());
       
       // Only the first non-null item in the release priority order is moved. Its helper receives
       // the new time and applies it to that item.
       if(diagram_Distribution_Bars_Content_Retractables.currentRetractable != null)
        {
         diagram_Distribution_Bars_Content_Retractables.setCurrentTime(currentTime);
        }        
       else if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable != null)
        {
         diagram_Distribution_Bars_Content_Variables_Cancellations.setCurrentTime(currentTime);
        }   
       else if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation != null)
        {
         diagram_Distribution_Bars_Content_Variables_Cancellations.setCurrentTime(currentTime);
        }   
       else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation != null)
        {
         diagram_Distribution_Bars_Content_Saturation_Correlations.setCurrentTime(currentTime);
        }   
       else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster != null)
        {
         diagram_Distribution_Bars_Content_Saturation_Correlations.setCurrentTime(currentTime);
        }   
       else if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave != null)
        {
         diagram_Distribution_Bars_Content_Saturation_Correlations.setCurrentTime(currentTime);
        }        
       
       repaint();      
       mouseAction(e.getX(), e.getY());
      }
    }
   
   /**
    * Uses strict comparisons, so points on a panel's edges count as outside, and a panel of zero
    * width or height never contains a point. The point and the panel bounds are both in this
    * panel's coordinates.
    */
   private boolean mouseInside(int x, int y, JPanel panel)
    {
     if((x > panel.getX()) && (y > panel.getY()) && (x < (panel.getX() + panel.getWidth())) && (y < (panel.getY() + panel.getHeight()))) return true;
     return false;
    }
      
   /**
    * Recomputes all hover and selection state for one pointer position: the group area first, then
    * the retractables, variables and saturation rows. Each row may override currentTime with the
    * time of the item found there. px and py keep the original point because x and y are turned
    * into local coordinates for each area.
    */
   private void mouseAction(int x, int y)
    {     
     final int px = x;
     final int py = y;
     try
      {     
       // During an editing drag the selection is frozen. Returning here also skips the repaint at
       // the end, which mouseDragged does itself.
       if(editable && mouseDragging) return;  
       // The hand cursor is the default; it is replaced by the point cursor over the group area or
       // over a found item.
       setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
       
       if(mouseInside(x, y, diagram_Distribution_Bars_Content_Groups) == true)
        {
         setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));
         x = x - diagram_Distribution_Bars_Content_Groups.getX();
         y = y - diagram_Distribution_Bars_Content_Groups.getY();
       
         // Local x maps to a time and local y to a bar index. Both use numberBars from the last
         // paint.
         currentTime = diagram_Distribution_Bars_Content_Groups.getCurrentTime(x);
         currentBar = diagram_Distribution_Bars_Content_Groups.getCurrentBar(y, numberBars);
         
         currentGroup = diagram_Distribution_Bars_Content_Groups.getCurrentGroup(x, y, numberBars);
         currentHidden = diagram_Distribution_Bars_Content_Groups.getCurrentHidden(x, y, numberBars);

         if(currentHidden == null) currentSegment = diagram_Distribution_Bars_Content_Groups.getCurrentSegment(x, y, numberBars); else currentSegment = null;

         if(currentHidden != null)
          {
           popupHidden.update(currentGroup, currentHidden);
           if(information == true)
            {
             // Places the card at the lower-right corner unless the pointer's x falls within the
             // card's width there; then the card moves to just inside the left edge of the group
             // area. Example: panel width 1000, card width 275, so posx = 725; a pointer at x 800
             // moves the card to x 316.
             int posx = getWidth() - popupHidden.getWidth();
             int posy = getHeight() - popupHidden.getHeight();
             if((x + diagram_Distribution_Bars_Content_Groups.getX() >= posx) && (x + diagram_Distribution_Bars_Content_Groups.getX() <= posx + popupHidden.getWidth())) posx = diagram_Distribution_Bars_Content_Groups.getX() + 1;
             popupHidden.show(Diagram_Distribution_Bars.this, posx, posy); 
            }
          }
         else
         if(currentSegment != null)
          {
           popupSegment.update(currentGroup, currentSegment);
           if(information == true)
            {
             int posx = getWidth() - popupSegment.getWidth();
             int posy = getHeight() - popupSegment.getHeight();
             if((x + diagram_Distribution_Bars_Content_Groups.getX() >= posx) && (x + diagram_Distribution_Bars_Content_Groups.getX() <= posx + popupSegment.getWidth())) posx = diagram_Distribution_Bars_Content_Groups.getX() + 1;
             popupSegment.show(Diagram_Distribution_Bars.this, posx, posy); 
            }
          }
         else
          {
           popupHidden.setVisible(false);
           popupSegment.setVisible(false);           
          }          
        }
       else
        {
         // Outside the group area only the group and the bar highlight are cleared; currentHidden
         // and currentSegment keep their last values.
         currentGroup = null;
         currentBar = 0;
         popupHidden.setVisible(false);
         popupSegment.setVisible(false);
        }
       
       // order 0 or 1 selects whether the focus jumps to the retractable's start or end time; any
       // other value leaves currentTime as the group area set it.
       if(mouseInside(px, py, diagram_Distribution_Bars_Content_Retractables) == true)
        {
         x = px - diagram_Distribution_Bars_Content_Retractables.getX();
         y = py - diagram_Distribution_Bars_Content_Retractables.getY();
         
         diagram_Distribution_Bars_Content_Retractables.updateCurrentRetractable(x, y);
         
         if(diagram_Distribution_Bars_Content_Retractables.currentRetractable != null)
          {
           setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
           if(diagram_Distribution_Bars_Content_Retractables.order == 0) currentTime =  diagram_Distribution_Bars_Content_Retractables.currentRetractable.startTime; 
           else if(diagram_Distribution_Bars_Content_Retractables.order == 1) currentTime = diagram_Distribution_Bars_Content_Retractables.currentRetractable.endTime;
          }
        }
       else
        {
         diagram_Distribution_Bars_Content_Retractables.currentRetractable = null;
        }
    
       // A variable has a start and an end chosen by order, while a cancellation has a single
       // time. The variable is checked first.
       if(mouseInside(px, py, diagram_Distribution_Bars_Content_Variables_Cancellations) == true)
        {
         x = px - diagram_Distribution_Bars_Content_Variables_Cancellations.getX();
         y = py - diagram_Distribution_Bars_Content_Variables_Cancellations.getY();
         
         diagram_Distribution_Bars_Content_Variables_Cancellations.updateCurrentVariableCancellation(x, y);
         
         if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable != null)
          {
           setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
           if(diagram_Distribution_Bars_Content_Variables_Cancellations.order == 0) currentTime = diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable.startTime; 
           else if(diagram_Distribution_Bars_Content_Variables_Cancellations.order == 1) currentTime = diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable.endTime;
          }
         else 
          if(diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation != null)
           {
            setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
            currentTime = diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation.time; 
           }
        }
       else
        {
         diagram_Distribution_Bars_Content_Variables_Cancellations.currentVariable = null;
         diagram_Distribution_Bars_Content_Variables_Cancellations.currentCancellation = null;
        }
       
       // Checked last, so when several rows report items for the same point, the saturation or
       // correlation time decides currentTime.
       if(mouseInside(px, py, diagram_Distribution_Bars_Content_Saturation_Correlations) == true)
        {
         x = px - diagram_Distribution_Bars_Content_Saturation_Correlations.getX();
         y = py - diagram_Distribution_Bars_Content_Saturation_Correlations.getY();
         
         diagram_Distribution_Bars_Content_Saturation_Correlations.updateCurrentSaturationCorrelation(x, y);
         
         if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation != null)
          {
           setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
           if(diagram_Distribution_Bars_Content_Saturation_Correlations.order == 0) currentTime = diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation.startTime; 
           else if(diagram_Distribution_Bars_Content_Saturation_Correlations.order == 1) currentTime = diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation.endTime;
          }
         else 
          if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster != null)
           {
            setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
            currentTime = diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster.time; 
           }
         else 
          if(diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave != null)
           {
            setCursor(FlatGUI.lookDesign.getCursor("cursor.point"));  
            currentTime = diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave.time; 
           }
        }
       else
        {
         // Outside this row's bounds the saturation and both correlation selections are cleared,
         // which also keeps them from winning the release and drag priority checks.
         diagram_Distribution_Bars_Content_Saturation_Correlations.currentSaturation = null;
         diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationMaster = null;
         diagram_Distribution_Bars_Content_Saturation_Correlations.currentCorrelationSlave = null;
        }
       
      }
     catch(Exception e)
      {        
      }
     
     repaint();
    } 
   
   /**
    * Read-only hover card listing one row per segment property, built once and refilled through
    * update.
    */
   private class PopupSegment extends JPopupMenu
    {
     private FlatTableInput table1 = null;
     private RTZ32_Configuration_Group group = null;
     private RTZ32_Distribution_Group_Segment segment = null;
    
     public PopupSegment() 
      {        
       initialise();   
      }    
     public void update(RTZ32_Configuration_Group group, RTZ32_Distribution_Group_Segment segment)
      {
       // The references are stored even when null. The table then keeps the values of the previous
       // segment, which matters only if the card is shown again without a new update.
       this.group = group;
       this.segment = segment;
       if((group == null) || (segment == null)) return;
       
       table1.setValue(Shared.getMessage("Group"), group.number + " ( " + group.type + " )");
       table1.setValue(Shared.getMessage("Start time"), segment.startTime);
       table1.setValue(Shared.getMessage("End time"), segment.endTime);
       // Duration comes from the segment itself rather than from the end time minus the start time
       // here.
       table1.setValue(Shared.getMessage("Duration"), segment.getDuration());
       table1.setValue(Shared.getMessage("Color"), segment.getColorName());   
       table1.revalidate();
      }   
     private void initialise()
      {
       table1 = new FlatTableInput(100);
       table1.addTextField(Shared.getMessage("Group"), 16);
       table1.addTextField(Shared.getMessage("Start time"), 16); 
       table1.addTextField(Shared.getMessage("End time"), 16);
       table1.addTextField(Shared.getMessage("Duration"), 16); 
       table1.addTextField(Shared.getMessage("Color"), 16);
       table1.setEditable(false);
       table1.revalidate();
   
       setBorder(new CompoundBorder(new LineBorder(Color.white, 10), new LineBorder(table1.getLook().colorBorder, 1)));
       setLayout(new BorderLayout());
       // Width is fixed at 275; the height is the table's own height plus 22 pixels.
       setPreferredSize(new Dimension(275, table1.getDimensionHeight() + 7 + 15));
       add(table1.getScrollPane(), BorderLayout.CENTER); 
      }
    }
   /**
    * Read-only hover card for a hidden mark, built and refilled the same way as PopupSegment.
    */
   private class PopupHidden extends JPopupMenu
    {
     private FlatTableInput table1 = null;
     private RTZ32_Configuration_Group group = null;
     private RTZ32_Distribution_Group_Hidden hidden = null;
    
     public PopupHidden() 
      {        
       initialise();   
      }    
     public void update(RTZ32_Configuration_Group group, RTZ32_Distribution_Group_Hidden hidden)
      {
       this.group = group;
       this.hidden = hidden;
       // As in PopupSegment, a null argument leaves the previous values in the table.
       if((group == null) || (hidden == null)) return;
       
       table1.setValue(Shared.getMessage("Group"), group.number + " ( " + group.type + " )");
       table1.setValue(Shared.getMessage("Time"), hidden.time);
       table1.setValue(Shared.getMessage("Color order"), hidden.colorOrder);
       table1.setValue(Shared.getMessage("Color name"), hidden.colorName);
       table1.revalidate();
      }   
     private void initialise()
      {
       table1 = new FlatTableInput(100);
       table1.addTextField(Shared.getMessage("Group"), 16);
       table1.addTextField(Shared.getMessage("Time"), 16); 
       table1.addTextField(Shared.getMessage("Color order"), 16);
       table1.addTextField(Shared.getMessage("Color name"), 16); 
       table1.setEditable(false);
       table1.revalidate();
   
       setBorder(new CompoundBorder(new LineBorder(Color.white, 10), new LineBorder(table1.getLook().colorBorder, 1)));
       setLayout(new BorderLayout());
       setPreferredSize(new Dimension(275, table1.getDimensionHeight() + 7 + 15));
       add(table1.getScrollPane(), BorderLayout.CENTER); 
      }
    }   
   
   /**
    * Built fresh for each right-click on the one selected item. Its content depends on the item's
    * runtime type, and the editable flag is read once, while it is built.
    */
   private class PopupOptions extends FlatPopup
    {
     private Object selected = null;
     private FlatTableInput table1 = null;
     
     public PopupOptions(Object selected)
      {
       this.selected = selected;
       initialise();
      }
     private void initialise()
      {
       // A correlation master offers only its description, plus a Delete strip when editing.
       if(selected instanceof RTZ32_Configuration_Program_Trolley_Correlation_Master)
        {  
         final RTZ32_Configuration_Program_Trolley_Correlation_Master correlation = (RTZ32_Configuration_Program_Trolley_Correlation_Master)selected;  
        
         FlatPanel panel1 = new FlatPanel();                        
         FlatButton button1 = new FlatButton(Shared.getMessage("Delete"));
         JLabel label1 = new JLabel();                                                                          
         label1.setPreferredSize(new Dimension(4, 4)); 
          
         // The 40-pixel strip holds the Delete button with a 4-pixel spacer below it. It is added
         // only when editing, which is why the editable layout is 40 pixels taller.
         panel1.setPreferredSize(new Dimension(0, 40));  
         panel1.setLayout(new BorderLayout());  
         panel1.add(button1, BorderLayout.CENTER);   
         panel1.add(label1, BorderLayout.SOUTH); 
         panel1.setRaisedBorder(0, 0, 1, 0);

         button1.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent evt)
            {
             // The popup is hidden before delete shows its confirmation dialog.
             setVisible(false);
             delete();
            }
          });
         
         FlatPanel panel2 = new FlatPanel(); 
         table1 = new FlatTableInput(150);
         table1.addTextField(Shared.getMessage("Description"), 22);     
         // Fields follow the panel's editable flag at build time.
         table1.setEditable(editable);
         table1.revalidate();
         
         table1.setValue(Shared.getMessage("Description"), correlation.description);
         // setField is given the correlation and its field name "description" for the Description
         // input.
         table1.setField(Shared.getMessage("Description"), correlation, "description");

         panel2.setLayout(new BorderLayout());
         panel2.add(table1.getScrollPane(), BorderLayout.CENTER);

         if(editable == false)
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(512, table1.getDimensionHeight() + 8)); 
           add(panel2, BorderLayout.CENTER);    
          }
         else
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(512, 40 + table1.getDimensionHeight() + 8));            
           add(panel1, BorderLayout.NORTH);
           add(panel2, BorderLayout.CENTER);    
          }  
        } 
       else
       if(selected instanceof RTZ32_Configuration_Program_Trolley_Correlation_Slave)
        {  
         final RTZ32_Configuration_Program_Trolley_Correlation_Slave correlation = (RTZ32_Configuration_Program_Trolley_Correlation_Slave)selected;  
        
         FlatPanel panel1 = new FlatPanel();                        
         FlatButton button1 = new FlatButton(Shared.getMessage("Delete"));
         JLabel label1 = new JLabel();                                                                          
         label1.setPreferredSize(new Dimension(4, 4)); 
          
         panel1.setPreferredSize(new Dimension(0, 40));  
         panel1.setLayout(new BorderLayout());  
         panel1.add(button1, BorderLayout.CENTER);   
         panel1.add(label1, BorderLayout.SOUTH); 
         panel1.setRaisedBorder(0, 0, 1, 0);

         button1.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent evt)
            {
             setVisible(false);
             delete();
            }
          });
         
         FlatPanel panel2 = new FlatPanel(); 
         table1 = new FlatTableInput(150);
         table1.addTextField(Shared.getMessage("Description"), 22);     
         // The slave timeout input accepts values from 0 to 255.
         table1.addNumericTextField(Shared.getMessage("Slave timeout"), 0.0, 255.0, 22);     
         table1.setEditable(editable);
         table1.revalidate();
         
         table1.setValue(Shared.getMessage("Description"), correlation.description);
         table1.setValue(Shared.getMessage("Slave timeout"), correlation.timeout);
         table1.setField(Shared.getMessage("Description"), correlation, "description");
         table1.setField(Shared.getMessage("Slave timeout"), correlation, "timeout");

         panel2.setLayout(new BorderLayout());
         panel2.add(table1.getScrollPane(), BorderLayout.CENTER);

         if(editable == false)
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(512, table1.getDimensionHeight() + 8)); 
           add(panel2, BorderLayout.CENTER);    
          }
         else
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(512, 40 + table1.getDimensionHeight() + 8));            
           add(panel1, BorderLayout.NORTH);
           add(panel2, BorderLayout.CENTER);    
          } 
        }
       else
       if(selected instanceof RTZ32_Configuration_Program_Trolley_Cancellation)
        {  
         final RTZ32_Configuration_Program_Trolley_Cancellation cancellation = (RTZ32_Configuration_Program_Trolley_Cancellation)selected;  
        
         FlatPanel panel1 = new FlatPanel();                        
         FlatButton button1 = new FlatButton(Shared.getMessage("Delete"));
         JLabel label1 = new JLabel();                                                                          
         label1.setPreferredSize(new Dimension(4, 4)); 
          
         panel1.setPreferredSize(new Dimension(0, 40));  
         panel1.setLayout(new BorderLayout());  
         panel1.add(button1, BorderLayout.CENTER);   
         panel1.add(label1, BorderLayout.SOUTH); 
         panel1.setRaisedBorder(0, 0, 1, 0);

         button1.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent evt)
            {
             setVisible(false);
             delete();
            }
          });
         
         FlatPanel panel2 = new FlatPanel(); 
         table1 = new FlatTableInput(150);
         
         // The five wait-time factors offered in the Factor check list.
         Object FACTORS[] = {"1.0", "1.5", "2.0", "2.5", "3.0"};
         
         // The normal wait time input accepts values from 0 to 50.
         table1.addNumericTextField(Shared.getMessage("Wait time - normal"), 0.0, 50.0, 22);         
         table1.addCheckList(Shared.getMessage("Factor"), FACTORS, 100);            
         table1.addTextField(Shared.getMessage("Wait time - double"), 22);
        
         table1.setEditable(editable);     
         // The double wait time is always read-only; cancellation() recomputes it from the other
         // two inputs.
         table1.setEditable(Shared.getMessage("Wait time - double"), false);     
         table1.revalidate();
         
         table1.setValue(Shared.getMessage("Wait time - normal"), cancellation.getNormalTimeout() + "");
         table1.setValue(Shared.getMessage("Factor"), cancellation.getFactorTimeout());
         table1.setValue(Shared.getMessage("Wait time - double"), cancellation.getDoubleTimeout() + "");
            
         // Both editable inputs name "cancellation" on this popup, the private method below that
         // re-reads both inputs and updates the cancellation.
         table1.setField(Shared.getMessage("Wait time - normal"), PopupOptions.this, "cancellation");         
         table1.setField(Shared.getMessage("Factor"), PopupOptions.this, "cancellation");        
         
         panel2.setLayout(new BorderLayout());
         panel2.add(table1.getScrollPane(), BorderLayout.CENTER);

         if(editable == false)
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(272, table1.getDimensionHeight() + 8)); 
           add(panel2, BorderLayout.CENTER);    
          }
         else
          {
           setLayout(new BorderLayout());
           setPreferredSize(new Dimension(272, 40 + table1.getDimensionHeight() + 8));            
           add(panel1, BorderLayout.NORTH);
           add(panel2, BorderLayout.CENTER);    
          } 
        }
       else
        { 
         // Any other item type, such as a saturation, variable or retractable, gets only a Delete
         // menu item, and only when editing.
         if(editable == false)
          {
           setVisible(false);
           return;
          }
         
         FlatMenuItem menuitem = new FlatMenuItem(Shared.getMessage("Delete"));
         add(menuitem);
         setPreferredSize(new Dimension(150, 36));
            
         menuitem.addActionListener(new ActionListener()
          { 
           public void actionPerformed(ActionEvent evt)
            {
             setVisible(false);
             delete();
            }
          });   
        }
      }
     /**
      * Asks for confirmation, then passes the selected item to both the program's trolley clear
      * method and the program's own clear method, and reports the change to the owner. Nothing
      * happens in a read-only view or on any answer other than yes.
      */
     private void delete()
      {  
       if(editable == false) return;
         
       // The dialog is parented to this panel's root component, which is cast to FlatWindow.
       FlatWindow window = (FlatWindow)SwingUtilities.getRoot(Diagram_Distribution_Bars.this);
       int answer = FlatDialog.showDialog(window, Shared.getMessage("Deleting"), Shared.getMessage("Do you really want to delete?"), true, (byte)1);
       if(answer != JOptionPane.YES_OPTION) return;          
         
       RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
       program.trolley.clear(selected);
       program.clear(selected);
         
       distribution.changeMade();
       distribution.reevaluate();
      } 
     /**
      * Reads the normal wait time as an integer and the first chosen factor, applies both to the
      * cancellation and shows the resulting double timeout. Example: "10" with factor "2.0" calls
      * setTimeout(10, 2.0), and the read-only field then shows getDoubleTimeout().
      */
     private void cancellation(Object object)
      {  
       try
        {
         int timeout = (Integer.parseInt((String)table1.getValue(Shared.getMessage("Wait time - normal"))));
         List factorlist = (List)table1.getValue(Shared.getMessage("Factor"));
         // The check list value is a List. Its first entry is parsed after stripping any square
         // brackets, so "[2.5]" gives 2.5, and any further entries are ignored.
         double factor = Double.parseDouble(((String)factorlist.get(0)).replace("]", "").replace("[", "").trim());     
         RTZ32_Configuration_Program_Trolley_Cancellation cancellation = (RTZ32_Configuration_Program_Trolley_Cancellation)selected;            
         cancellation.setTimeout(timeout, factor);        
         table1.setValue(Shared.getMessage("Wait time - double"), cancellation.getDoubleTimeout() + "");            
        }
       catch(Exception exception)
        {      
         // Any failure, such as a non-integer wait time or no factor chosen, blanks the double
         // wait time field and leaves the cancellation unchanged.
         table1.setValue(Shared.getMessage("Wait time - double"), "");      
        }
      }
    }   
  }

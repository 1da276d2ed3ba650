/*
 * Builds a horizontal strip of numeric text fields for the impulses of one distribution group,
 * with one to three fields per impulse depending on which transition times are set. Pressing Enter
 * in an editable field writes the new start time back to the model, reevaluates the group,
 * repaints the linked bar diagram and refreshes the derived fields. The fields are placed by hand
 * in equal-width columns whenever the panel is resized. Focusing a field highlights its time in
 * the bar diagram, and losing focus clears that highlight.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_ImpulseExtended;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class Diagram_Distribution_Impulses_Group extends FlatPanel
  {
  private   RTZ32_Configuration_Program       program              = null;
  private   RTZ32_Distribution_Group          group                = null;
  /**
   * Holds one wrapper panel per text field, not one per impulse, so an impulse with two
   * transitions adds three entries.
   */
  private   List                              <FlatPanel>                          panels               = null;
  private   List                              <MyTextFieldList>                    textfields           = null;
  private   MyActionListener                  actionListener       = null;
  private   MyFocusListener                   focusListener        = null;
  /**
   * Sets the minimum column count for the resize layout; with zero or less, the panels are never
   * positioned.
   */
  private   int                               maximumImpulses      = 0;
  private   Diagram_Distribution_Bars         diagram_Distribution_Bars = null;
  private   List                              <Integer>                            impulses             = null;
  private   List                              <RTZ32_Distribution_Group_ImpulseExtended>            impulsesExtended     = null;
  /**
   * A value of -1 means the group's single impulse list is edited. Any other value is an index
   * into the group's list of lists, and the action listener branches on it.
   */
  private   int                               impulsesListPosition = -1;


  public Diagram_Distribution_Impulses_Group(RTZ32_Configuration_Program program, RTZ32_Distribution_Group group, int maximumImpulses)
    {
    this.program         = program;
    this.group           = group;
    this.maximumImpulses = maximumImpulses;
    this.impulsesExtended    = group.impulsesExtended;
    this.impulses        = group.impulses;
    initialise();
    }

  /**
   * The index must be valid for both listImpulsesExtended and listImpulses, because both are read
   * with get.
   */
  public Diagram_Distribution_Impulses_Group(RTZ32_Configuration_Program program, RTZ32_Distribution_Group group, int impulsesListPosition, int maximumImpulses)
    {
    this.program             = program;
    this.group               = group;
    this.maximumImpulses     = maximumImpulses;
    this.impulsesExtended        = group.listImpulsesExtended.get(impulsesListPosition);
    this.impulses            = group.listImpulses.get(impulsesListPosition);
    this.impulsesListPosition = impulsesListPosition;
    initialise();
    }

  public void setDiagram(Diagram_Distribution_Bars diagram_Distribution_Bars)
    {
    this.diagram_Distribution_Bars = diagram_Distribution_Bars;
    }

  /**
   * Only fields created editable are toggled, so the derived transition fields keep their state.
   */
  public void editable(boolean value)
    {
    for (MyTextFieldList myTextFieldList : textfields)
      {
      myTextFieldList.editable(value);
      }
    }

  public void initialise()
    {
    actionListener = new MyActionListener();
    focusListener  = new MyFocusListener();
    setLayout(null);
    setRaisedBorder(1, 0, 1, 0);
    panels = new ArrayList();
    textfields = new ArrayList();
    for (int i = 0; i < impulsesExtended.size(); i++)
      {
      RTZ32_Distribution_Group_ImpulseExtended impulse = impulsesExtended.get(i);
      // Impulse numbers are 1-based, and MyTextFieldList subtracts one to read its entry.
      MyTextFieldList myTextFieldsList = new MyTextFieldList(i+1);
      textfields.add(myTextFieldsList);
      for (FlatTextField textfield : myTextFieldsList.textfields)
        {
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.setBackground(Color.white);
        panel.setRaisedBorder(0, 1, 0, 1);
        panel.add(textfield, BorderLayout.CENTER);
        // The impulse colour is copied to the normal, disabled and uneditable backgrounds so it
        // stays the same after editable toggles the field.
        if (impulse.background != null)
          {
          textfield.getLook().colorBackground                 = new Color(impulse.background);
          textfield.getLook().colorBackgroundDisabled         = textfield.getLook().colorBackground;
          textfield.getLook().colorBackgroundUneditable       = textfield.getLook().colorBackground;
          textfield.revalidate();
          }
        panels.add(panel);
        add(panel);
        }
      }

    addComponentListener
      (
      new ComponentAdapter()
        {
        @Override
        public void componentResized(ComponentEvent e)
          {
          if (maximumImpulses > 0)
            {
            // With width 500, maximumImpulses 4 and 3 panels, columns is 4 and w is 125, so the
            // panels sit at 0, 125 and 250 and the fourth column stays empty.
            int columns = Math.max(maximumImpulses, panels.size());
            int w = (getWidth()/columns);
            int h = (getHeight());
            for (int i=0; i<panels.size(); i++)
              {
              // The last column takes the remainder of the integer division. With width 503 and 5
              // columns, w is 100 and the fifth panel gets 103.
              if (i == columns-1)
                {
                // Each panel starts at y 1 with height h-2, which leaves a one-pixel band above
                // and below.
                panels.get(i).setBounds((i)*w, 1, getWidth()-((i)*w), h-2);
                }
              else
              if (panels.size() == 1)
                {
                panels.get(i).setBounds(0, 1, getWidth(), h-2);
                }
              else
                {
                panels.get(i).setBounds((i)*w, 1, w, h-2);
                }
              }
            }
          // The layout is null, so the bounds set above only take effect after this revalidate.
          Diagram_Distribution_Impulses_Group.super.revalidate();
          }
        }
      );
    }


  /**
   * Groups the fields of one impulse. The first field holds the start time, and any further fields
   * hold the cumulative end of transition 1 and transition 2.
   */
  private class MyTextFieldList
    {
    public List<FlatTextField> textfields = new ArrayList();
    public int              impulseNumber = 0;

    public MyTextFieldList(int impulseNumber)
      {
      this.impulseNumber = impulseNumber;
      RTZ32_Distribution_Group_ImpulseExtended extended = impulsesExtended.get(this.impulseNumber-1);
      // With time 10, transition1 3 and transition2 4, the fields show 10, 13 and 17. If
      // transition1 is null, only one field is made, whatever transition2 holds.
      if(extended.transition1 == null)
    {   //no transition times defined
        textfields.add(createTextField(extended.time,extended.editable));
    }
        else if(extended.transition1 != null && extended.transition2 == null)
    { //only the first transition time is defined
        textfields.add(createTextField(extended.time,extended.editable));
        textfields.add(createTextField(extended.time + extended.transition1, false));
    }
        else if(extended.transition1 != null && extended.transition2 != null)
    { //both transition times are defined
        textfields.add(createTextField(extended.time,extended.editable));
        textfields.add(createTextField(extended.time + extended.transition1, false));
        textfields.add(createTextField(extended.time + extended.transition1 + extended.transition2,false));
    }
      }

    public void editable(boolean value)
      {
      for (FlatTextField textfield : textfields)
        {
        if (textfield.isEditable())
          {
          textfield.setEnabled(value);
          }
        }
      }

    /**
     * With both transitions unset, only field 0 is rewritten. With transition1 set, only the
     * derived fields 1 and 2 are rewritten, so the start field keeps what the user typed.
     */
    public void update()
      {
      RTZ32_Distribution_Group_ImpulseExtended impulse = impulsesExtended.get(impulseNumber-1);
      if(impulse.transition1 == null && impulse.transition2 ==null)
         {
         textfields.get(0).setText("" + (impulse.time));
         }
   else if(impulse.transition1 != null && impulse.transition2 == null)
   {
      textfields.get(1).setText("" + (impulse.time + impulse.transition1));
   }
   else if(impulse.transition1 != null && impulse.transition2 != null)
   {
      textfields.get(1).setText("" + (impulse.time + impulse.transition1));
      textfields.get(2).setText("" + (impulse.time + impulse.transition1 + impulse.transition2));
   }
    }

    private FlatTextField createTextField(int time, boolean editable)
      {
      RTZ32_Distribution_Group_ImpulseExtended impulse = impulsesExtended.get(impulseNumber-1);
      FlatTextField textfield = new FlatTextField();
      // Input is limited to the range 0 to the program cycle.
      textfield.setNumeric(true, 0, program.cycle   );
      // The impulse number stored as the name is what the action listener parses as the list
      // index, so it must match the impulse's position in the lists.
      textfield.setName("" + impulse.number);
      textfield.setDefaultText("" + time);
      textfield.setText("" + time);
      textfield.getLook().border                           = false;
      textfield.getLook().colorBackgroundUneditable        = FlatGUI.lookDesign.getColor("panel.color.background");
      textfield.getLook().colorForegroundUneditable        = FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
      textfield.getLook().horizontalAlignment              = SwingConstants.CENTER;
      textfield.setHorizontalAlignment(SwingConstants.CENTER);
      textfield.setEditable(editable);
      // Only editable fields get the action listener, so derived fields can never write back,
      // while every field gets the focus listener.
      if (editable) textfield.addActionListener(actionListener);
      textfield.addFocusListener(focusListener);
      return textfield;
      }
    }



  private class MyActionListener implements ActionListener
    {
    @Override
    public void actionPerformed(ActionEvent e)
      {
      FlatTextField flatTextField = (FlatTextField) e.getSource();
      // The field name gives the list index, and the field text gives the new start time.
      int order = Integer.parseInt(flatTextField.getName());
      int value = Integer.parseInt(flatTextField.getText());
      RTZ32_Configuration_Program_Group programGroup = program.getGroup(group.groupNumber);
      // For the single list, the value goes to the program group, to the group's impulses and to
      // the extended entry. For a list position, only the extended entry is changed.
      if (impulsesListPosition < 0)
        {
        programGroup.impulses.set(order, value);
        group.impulses.set(order, value);
        impulsesExtended.get(order).time = value;
        }
      else
        {
        impulsesExtended.get(order).time = value;
        }
      // The group is reevaluated before the fields are refreshed, so update reads the model after
      // that pass.
      group.reevaluate();
      // The diagram is null until setDiagram is called, and then only the fields are refreshed.
      if (diagram_Distribution_Bars != null)
        {
        diagram_Distribution_Bars.repaint();
        diagram_Distribution_Bars.distribution.changeMade();
        }
      // Every impulse is refreshed, not only the edited one.
      for (MyTextFieldList textfield : textfields)
        {
        textfield.update();
        }
      }
  }

  private class MyFocusListener implements FocusListener
    {
    @Override
    public void focusGained(FocusEvent e)
      {
      // Any exception is swallowed, for example a diagram that was never set or text that does not
      // parse as an integer.
      try
        {
        FlatTextField flatTextField = (FlatTextField) e.getSource();
        diagram_Distribution_Bars.selected(group, Integer.parseInt(flatTextField.getText()));
        diagram_Distribution_Bars.repaint();
        }
      catch (Exception ex)
        {
        }
      }
    @Override
    public void focusLost(FocusEvent e)
      {
      try
        {
        // Passing null and 0 clears the selection in the bar diagram.
        diagram_Distribution_Bars.selected(null, 0);
        diagram_Distribution_Bars.repaint();
        }
      catch (Exception ex)
        {
        }
      }
    }

  }

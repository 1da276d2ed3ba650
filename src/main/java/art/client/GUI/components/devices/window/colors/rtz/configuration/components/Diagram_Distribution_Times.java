/*
 * Shows a table with one numeric row per non-empty variable phase of one program, holding the
 * phase duration and labelled with its start and end times. Pressing Enter in any row applies
 * every changed duration through the program's redistributeTimes. It then reevaluates and repaints
 * the related distribution views and tells the user whether the cycle changed. reevaluate rebuilds
 * the table from the model each time and relies on panel1 from initialise.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class Diagram_Distribution_Times extends FlatPanel
  {
  private   RTZ32_Configuration configuration = null;
  private   int              programNumber    = 0;
  private   Diagram_Distribution distribution        = null;
  private   FlatPanel              panel1           = null;
  private   FlatTableInput         table1           = null;
  /**
   * The flag is kept here so that each rebuilt table takes the current editable state.
   */
  private   boolean          editable         = false;
  private   MyActionListener myActionListener = new MyActionListener();

  public Diagram_Distribution_Times(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution distribution)
    {
    this.configuration = configuration;
    this.programNumber = programNumber;
    this.distribution  = distribution;
    initialise();
    reevaluate();
    }

  public void editable(boolean value)
    {
    editable = value;
    // table1 can be null here when the first reevaluate failed before building it.
    if (table1 != null) table1.setEditable(value);
    }

  public void reevaluate()
    {
    // Any exception in the rebuild is swallowed and leaves panel1 empty.
    panel1.removeAll();
    try
      {
      RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
      table1 = new FlatTableInput(150);
      for (int i=0; i < program.variablePhases.length; i++)
         {
         if (program.variablePhases[i].isEmpty() == false)
           {
           // The row key is the localized label plus the 1-based phase index, and the listener
           // reads the value back with that same key. Values are limited to 1 to 255.
           table1.addNumericTextField(Shared.getMessage("Variable phase") + " " + (i+1), 1 ,(double) 255, 22);
           table1.setValue(Shared.getMessage("Variable phase") + " " + (i+1), program.variablePhases[i].getDuration());
           table1.setMeasurementUnits(Shared.getMessage("Variable phase") + " " + (i+1), "<html><body>&nbsp;&nbsp;" + program.variablePhases[i].startTime+" &rarr; "+program.variablePhases[i].endTime + "</body></html>", 125, SwingConstants.LEFT);
           FlatTextField flatTextField = (FlatTextField) table1.getComponentValue(Shared.getMessage("Variable phase") + " " + (i+1));
           flatTextField.addActionListener(myActionListener);
           }
         }
      table1.revalidate();
      table1.setEditable(editable);
      panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
      panel1.revalidate();
      }
    catch (Exception e)
      {
      }
    }

  public void initialise()
    {
    panel1 = new FlatPanel();
    panel1.setLayout(new BorderLayout());
    setLayout(new BorderLayout());
    add(panel1, BorderLayout.CENTER);
    }

  private class MyActionListener implements ActionListener
    {
    /**
     * One listener serves all rows, so Enter in any row checks every phase.
     */
    @Override public void actionPerformed(ActionEvent e)
      {
      try
        {
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
        boolean reevaluate  = false;
        int     previousCycle  = program.cycle;
        for (int i=0; i < program.variablePhases.length; i++)
           {
           if (program.variablePhases[i].isEmpty() == false)
             {
             // A value that cannot be parsed throws, and the exception is printed. This stops the
             // pass with earlier phases already applied.
             int duration = Integer.parseInt((String) table1.getValue(Shared.getMessage("Variable phase") + " " + (i+1)));
             // A duration of zero or less, or one that is unchanged, is skipped.
             if (duration > 0 && program.variablePhases[i].getDuration() != duration)
               {
               int time1 = program.variablePhases[i].endTime;
               // If a phase ends at 40 and its duration goes from 10 to 15, time2 is 40 + 5 = 45
               // and redistributeTimes(40, 45) is called.
               int time2 = program.variablePhases[i].endTime + (duration - program.variablePhases[i].getDuration());

               program.redistributeTimes(time1, time2);
               reevaluate = true;
               }
             }
           }
        if (reevaluate == true)
          {
          // The model is reevaluated first, then the bars, the impulses and this table are redrawn
          // from it.
          distribution.reevaluate();
          distribution.diagram_Distribution_Bars.repaint();
          distribution.diagram_Distribution_Impulses.reevaluate();
          distribution.diagram_Distribution_Times.reevaluate();
          distribution.changeMade();
          // The cycle is compared with its value before any redistribution, so the cycle dialog
          // appears when the phases changed it in total.
          if (previousCycle != program.cycle)
            {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(Diagram_Distribution_Times.this);
            String message = Shared.getMessage("Cycle value has changed from") + " " + previousCycle + " " + Shared.getMessage("to") + " " + program.cycle;
            FlatDialog.showDialog(window, Shared.getMessage("Time distribution"), message, true, (byte) 2);
            }
          else
            {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(Diagram_Distribution_Times.this);
            String message = Shared.getMessage("The distribution of movement has been applied correctly");
            FlatDialog.showDialog(window, Shared.getMessage("Time distribution"), message, true, (byte) 0);
            }
          }
        }
      catch (Exception ex)
        {
        ex.printStackTrace();
        }
      }
    }
  }

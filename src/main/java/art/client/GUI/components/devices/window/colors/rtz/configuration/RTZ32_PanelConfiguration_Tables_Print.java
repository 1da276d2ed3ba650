/*
 * Builds a Swing panel for choosing RTZ32 controller tables, sorted into ten groups laid out as a
 * 2 by 5 grid. Each group is a scrollable list of localized "Table N. name" entries with a header
 * button above it. All header buttons share one listener, which uses the button's name to find its
 * list and then selects or clears every entry in that list. A Close button at the bottom swaps
 * this panel out of its parent and puts back the tabbed pane passed to the constructor. Everything
 * is built once, in initialise, which the constructor calls after storing its arguments.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Table;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A panel that stands in for the tabbed pane inside the same parent container until Close is
 * clicked.
 */
public class RTZ32_PanelConfiguration_Tables_Print extends FlatPanel {
	private RTZ32_Controller controller=null;
	private RTZ32_ControllerConfiguration configuration=null;
	/**
	 * The component that the Close action adds back to the parent in place of this panel, so it
	 * must be non-null whenever Close can be clicked.
	 */
	private FlatTabbedPane flatTabbedPane=null;
	/**
	 * flatList_1 to flatList_10 each hold one group, and they line up with the ten case labels in
	 * MyActionListener1 in the same order.
	 */
	private FlatList flatList_1=null;
	private FlatList flatList_2=null;
	private FlatList flatList_3=null;
	private FlatList flatList_4=null;
	private FlatList flatList_5=null;
	private FlatList flatList_6=null;
	private FlatList flatList_7=null;
	private FlatList flatList_8=null;
	private FlatList flatList_9=null;
	private FlatList flatList_10=null;
	/**
	 * One instance is shared by every header button. Field initializers run before the constructor
	 * body, so it is already set when initialise calls getButton1 to register it.
	 */
	private MyActionListener1 myActionListener1=new MyActionListener1();
	
	public RTZ32_PanelConfiguration_Tables_Print(RTZ32_Controller controller,RTZ32_ControllerConfiguration configuration,FlatTabbedPane flatTabbedPane)
	{
		this.controller=controller;
		this.configuration=configuration;
		this.flatTabbedPane=flatTabbedPane;
			
		// Runs after the three fields are assigned, so listeners built here can read
		// flatTabbedPane.
		initialise();
	}
	
	private void initialise()
	{
		this.setLayout(new BorderLayout());
		
		FlatPanel panel1=new FlatPanel();
		// GridLayout fills its cells row by row in the order components are added. The ten adds
		// below therefore put groups 1 to 5 in the top row and groups 6 to 10 in the bottom row.
		panel1.setLayout(new GridLayout(2,5));
		
		//Table 1 to 7 and 95
		FlatPanel panel1_1=new FlatPanel();
		
		flatList_1=new FlatList();
		List<String> values=new ArrayList<String>();
		// Each entry joins the localized word "Table", the table number and the localized name
		// looked up by that number. For table 1 this gives "Table 1. " followed by the translated
		// name.
		values.add(Shared.getMessage("Table")+" 1. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(1)));
		values.add(Shared.getMessage("Table")+" 2. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(2)));
		values.add(Shared.getMessage("Table")+" 3. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(3)));
		values.add(Shared.getMessage("Table")+" 4. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(4)));
		values.add(Shared.getMessage("Table")+" 5. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(5)));
		values.add(Shared.getMessage("Table")+" 6. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(6)));
		values.add(Shared.getMessage("Table")+" 7. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(7)));
		// Table 95 follows table 7, so the numbers in this list are not contiguous and the list
		// holds 8 entries.
		values.add(Shared.getMessage("Table")+" 95. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(95)));
		flatList_1.setValues(values);

		FlatScrollPane scrollpane=new FlatScrollPane();
		scrollpane.setViewportView(flatList_1);
		// Turning off horizontal scrolling makes the list fit the grid cell's width, and only
		// vertical scrolling remains.
		scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
		panel1_1.setRaisedBorder(0,0,1,1);
		panel1_1.setLayout(new BorderLayout());
		// The first argument becomes the button's name, which is the key MyActionListener1
		// switches on. The second is the displayed, localized text. The name must match its case
		// label exactly, or the click has no effect.
		panel1_1.add(getButton1("Main", Shared.getMessage("Main")),BorderLayout.NORTH);
		panel1_1.add(scrollpane,BorderLayout.CENTER);
		
		//Table 33 to 40
		FlatPanel panel1_2=new FlatPanel();
		
		flatList_2=new FlatList();
		List<String> values1=new ArrayList<String>();
		values1.add(Shared.getMessage("Table")+" 33. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(33)));
		values1.add(Shared.getMessage("Table")+" 34. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(34)));
		values1.add(Shared.getMessage("Table")+" 35. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(35)));
		values1.add(Shared.getMessage("Table")+" 36. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(36)));
		values1.add(Shared.getMessage("Table")+" 37. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(37)));
		values1.add(Shared.getMessage("Table")+" 38. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(38)));
		values1.add(Shared.getMessage("Table")+" 39. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(39)));
		values1.add(Shared.getMessage("Table")+" 40. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(40)));
		flatList_2.setValues(values1);
		
		FlatScrollPane scrollpane1=new FlatScrollPane();
		scrollpane1.setViewportView(flatList_2);
		scrollpane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
		panel1_2.setRaisedBorder(0,0,1,1);
		panel1_2.setLayout(new BorderLayout());
		panel1_2.add(getButton1("Structures and emergency", Shared.getMessage("Structures and emergency")),BorderLayout.NORTH);
		panel1_2.add(scrollpane1,BorderLayout.CENTER);
		
		//Table 11 to 28
		FlatPanel panel1_3=new FlatPanel();
		
		flatList_3=new FlatList();
		List<String> values2=new ArrayList<String>();
		// The bounds are inclusive, so this adds tables 11 through 28, which is 18 entries in
		// ascending order.
		for(int i=11;i<=28;i++)
			values2.add(Shared.getMessage("Table")+" "+i+". "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(i)));
		flatList_3.setValues(values2);
		
		FlatScrollPane scrollpane2=new FlatScrollPane();
		scrollpane2.setViewportView(flatList_3);
		scrollpane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
		panel1_3.setRaisedBorder(0,0,1,1);
		panel1_3.setLayout(new BorderLayout());
		panel1_3.add(getButton1("Distributions", Shared.getMessage("Distributions")),BorderLayout.NORTH);
		panel1_3.add(scrollpane2,BorderLayout.CENTER);
				
		//Table 42 - 46
		FlatPanel panel1_4=new FlatPanel();
		
		flatList_4=new FlatList();
		List<String> values3=new ArrayList<String>();
		values3.add(Shared.getMessage("Table")+" 42. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(42)));
		values3.add(Shared.getMessage("Table")+" 43. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(43)));
		values3.add(Shared.getMessage("Table")+" 44. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(44)));
		values3.add(Shared.getMessage("Table")+" 45. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(45)));
		values3.add(Shared.getMessage("Table")+" 46. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(46)));
		flatList_4.setValues(values3);
		
		FlatScrollPane scrollpane3=new FlatScrollPane();
		scrollpane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane3.setViewportView(flatList_4);
		
		panel1_4.setRaisedBorder(0,0,1,1);
		panel1_4.setLayout(new BorderLayout());
		panel1_4.add(getButton1("Actuated", Shared.getMessage("Actuated")),BorderLayout.NORTH);
		panel1_4.add(scrollpane3,BorderLayout.CENTER);
		
		//Table 50 - 60
		FlatPanel panel1_5=new FlatPanel();
		
		flatList_5=new FlatList();
		List<String> values4=new ArrayList<String>();
		values4.add(Shared.getMessage("Table")+" 50. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(50)));
		values4.add(Shared.getMessage("Table")+" 51. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(51)));
		values4.add(Shared.getMessage("Table")+" 52. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(52)));
		// Tables 50 to 52 are added one by one above, and this loop adds 53 to 60, giving 11
		// entries from 50 to 60 in order.
		for(int i=53;i<=60;i++)
			values4.add(Shared.getMessage("Table")+" "+i+". "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(i)));
		flatList_5.setValues(values4);
		
		FlatScrollPane scrollpane4=new FlatScrollPane();
		scrollpane4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane4.setViewportView(flatList_5);
	
		panel1_5.setRaisedBorder(0,0,1,0);
		panel1_5.setLayout(new BorderLayout());
		panel1_5.add(getButton1("Scheduler", Shared.getMessage("Scheduler")),BorderLayout.NORTH);
		panel1_5.add(scrollpane4,BorderLayout.CENTER);

		//Table 65 - 69
		FlatPanel panel1_6=new FlatPanel();
		
		flatList_6=new FlatList();
		List<String> values5=new ArrayList<String>();
		values5.add(Shared.getMessage("Table")+" 65. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(65)));
		values5.add(Shared.getMessage("Table")+" 66. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(66)));
		values5.add(Shared.getMessage("Table")+" 67. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(67)));
		values5.add(Shared.getMessage("Table")+" 68. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(68)));
		values5.add(Shared.getMessage("Table")+" 69. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(69)));
		flatList_6.setValues(values5);
		
		FlatScrollPane scrollpane5=new FlatScrollPane();
		scrollpane5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane5.setViewportView(flatList_6);
	
		panel1_6.setRaisedBorder(0,0,1,1);
		panel1_6.setLayout(new BorderLayout());
		panel1_6.add(getButton1("Microregulation", Shared.getMessage("Microregulation")),BorderLayout.NORTH);
		panel1_6.add(scrollpane5,BorderLayout.CENTER);

		//Table 91 - 94
		FlatPanel panel1_7=new FlatPanel();
		
		flatList_7=new FlatList();
		List<String> values6=new ArrayList<String>();
		values6.add(Shared.getMessage("Table")+" 91. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(91)));
		values6.add(Shared.getMessage("Table")+" 92. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(92)));
		values6.add(Shared.getMessage("Table")+" 93. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(93)));
		values6.add(Shared.getMessage("Table")+" 94. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(94)));
		flatList_7.setValues(values6);
		
		FlatScrollPane scrollpane6=new FlatScrollPane();
		scrollpane6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane6.setViewportView(flatList_7);

		panel1_7.setRaisedBorder(0,0,1,1);
		panel1_7.setLayout(new BorderLayout());
		panel1_7.add(getButton1("Incompatibilities", Shared.getMessage("Incompatibilities")),BorderLayout.NORTH);
		panel1_7.add(scrollpane6,BorderLayout.CENTER);
		
		//Trolleys
		FlatPanel panel1_8=new FlatPanel();
		
		flatList_8=new FlatList();
		List<String> values7=new ArrayList<String>();
		// This group mixes separate ranges: 31 and 32, then 70 to 75, then 80, which is 9 entries
		// in this order.
		values7.add(Shared.getMessage("Table")+" 31. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(31)));
		values7.add(Shared.getMessage("Table")+" 32. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(32)));
		values7.add(Shared.getMessage("Table")+" 70. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(70)));
		values7.add(Shared.getMessage("Table")+" 71. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(71)));
		values7.add(Shared.getMessage("Table")+" 72. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(72)));
		values7.add(Shared.getMessage("Table")+" 73. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(73)));
		values7.add(Shared.getMessage("Table")+" 74. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(74)));
		values7.add(Shared.getMessage("Table")+" 75. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(75)));
		values7.add(Shared.getMessage("Table")+" 80. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(80)));
		flatList_8.setValues(values7);
		
		FlatScrollPane scrollpane7=new FlatScrollPane();
		scrollpane7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane7.setViewportView(flatList_8);
	
		panel1_8.setRaisedBorder(0,0,1,1);
		panel1_8.setLayout(new BorderLayout());
		panel1_8.add(getButton1("Trolleys", Shared.getMessage("Trolleys")),BorderLayout.NORTH);
		panel1_8.add(scrollpane7,BorderLayout.CENTER);

		//Saturations
		FlatPanel panel1_9=new FlatPanel();
		
		flatList_9=new FlatList();
		List<String> values8=new ArrayList<String>();
		values8.add(Shared.getMessage("Table")+" 81. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(81)));
		// Together with table 81 above, the loop from 82 to 85 gives 5 entries.
		for(int i=82;i<=85;i++)
			values8.add(Shared.getMessage("Table")+" "+i+". "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(i)));
		flatList_9.setValues(values8);
		
		FlatScrollPane scrollpane8=new FlatScrollPane();
		scrollpane8.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane8.setViewportView(flatList_9);

		panel1_9.setRaisedBorder(0,0,1,1);
		panel1_9.setLayout(new BorderLayout());
		panel1_9.add(getButton1("Saturations", Shared.getMessage("Saturations")),BorderLayout.NORTH);
		panel1_9.add(scrollpane8,BorderLayout.CENTER);
		
		//Others
		FlatPanel panel1_10=new FlatPanel();
		
		flatList_10=new FlatList();
		List<String> values9=new ArrayList<String>();
		// Only tables 78 and 79 are in this group.
		values9.add(Shared.getMessage("Table")+" 78. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(78)));
		values9.add(Shared.getMessage("Table")+" 79. "+Shared.getMessage(RTZ32_Status_Table.tableNames.get(79)));
		flatList_10.setValues(values9);
		
		FlatScrollPane scrollpane9=new FlatScrollPane();
		scrollpane9.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane9.setViewportView(flatList_10);

		panel1_10.setRaisedBorder(0,0,1,1);
		panel1_10.setLayout(new BorderLayout());
		panel1_10.add(getButton1("Others", Shared.getMessage("Others")),BorderLayout.NORTH);
		panel1_10.add(scrollpane9,BorderLayout.CENTER);
		
		// GridLayout ignores the BorderLayout.CENTER argument, so each panel's cell depends only
		// on the order of these adds.
		panel1.add(panel1_1,BorderLayout.CENTER);
		panel1.add(panel1_2,BorderLayout.CENTER);
		panel1.add(panel1_3,BorderLayout.CENTER);
		panel1.add(panel1_4,BorderLayout.CENTER);
		panel1.add(panel1_5,BorderLayout.CENTER);
		panel1.add(panel1_6,BorderLayout.CENTER);
		panel1.add(panel1_7,BorderLayout.CENTER);
		panel1.add(panel1_8,BorderLayout.CENTER);
		panel1.add(panel1_9,BorderLayout.CENTER);
		panel1.add(panel1_10,BorderLayout.CENTER);


		//Print and close
		FlatPanel panel2=new FlatPanel();
		
		FlatPanel panel2_1=new FlatPanel();
		// The Print button gets the same flat, centered look as the header buttons, but without
		// their name or fixed height. It fills the left half of the bottom bar.
		FlatButton button1=new FlatButton();
		
		button1.getLook().border=false;	
		button1.getLook().borderSelected=false;
		button1.getLook().borderRollover=false;	
		button1.getLook().horizontalAlignment=SwingConstants.CENTER;
		button1.getLook().horizontalTextPosition=SwingConstants.CENTER;
		
		button1.setText(Shared.getMessage("Print"));
		
		panel2_1.setRaisedBorder(0,0,0,1);
		panel2_1.setLayout(new BorderLayout());
		panel2_1.add(button1,BorderLayout.CENTER);

		FlatPanel panel2_2=new FlatPanel();
		FlatButton button2=new FlatButton();
		button2.setText(Shared.getMessage("Close"));
		button2.getLook().border=false;	
		button2.getLook().borderSelected=false;
		button2.getLook().borderRollover=false;	
		button2.getLook().horizontalAlignment=SwingConstants.CENTER;
		button2.getLook().horizontalTextPosition=SwingConstants.CENTER;
		
		panel2_2.setRaisedBorder(0,1,0,0);
		panel2_2.setLayout(new BorderLayout());
		panel2_2.add(button2,BorderLayout.CENTER);
		
		// Close puts the tabbed pane back into whatever container holds this panel when the button
		// is clicked. It relies on the panel still being inside a container at that moment.
		button2.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				Container parent=getParent();
				// The tabbed pane is added before this panel is removed, and the parent is
				// addressed with a BorderLayout constraint. revalidate then recomputes the layout
				// for the swapped child, and repaint clears what this panel drew.
				parent.add(flatTabbedPane,BorderLayout.CENTER);
				parent.remove(RTZ32_PanelConfiguration_Tables_Print.this);
				parent.revalidate();
				parent.repaint();
			}
			
		});
		
		// Two equal cells: Print on the left and Close on the right.
		panel2.setLayout(new GridLayout(1,2));
		panel2.setRaisedBorder(1,0,0,0);
		panel2.add(panel2_1);
		panel2.add(panel2_2);
		// Only the height of 42 matters here. BorderLayout.SOUTH stretches the bar to the panel's
		// full width, so the width of 0 is ignored.
		panel2.setPreferredSize(new Dimension(0,42));

		
		this.setLayout(new BorderLayout());
		
		// The title goes on top, the grid of groups fills the center, and the button bar sits at
		// the bottom.
		this.add(new FlatTitle(Shared.getMessage("Print tables"),28),BorderLayout.NORTH);
		this.add(panel1,BorderLayout.CENTER);
		this.add(panel2,BorderLayout.SOUTH);
	}
	
	/**
	 * Creates one header button whose name keys the group lookup in MyActionListener1 and whose
	 * text is what the user sees. Every button made here shares myActionListener1.
	 */
	private FlatButton getButton1(String name,String text)
	{
		FlatButton button=new FlatButton();
		button.setName(name);
		button.setText(text);
		
		button.getLook().border=false;	
		button.getLook().borderSelected=false;
		button.getLook().borderRollover=false;	
		button.getLook().horizontalAlignment=SwingConstants.CENTER;
		button.getLook().horizontalTextPosition=SwingConstants.CENTER;
		
		
		// Fixes the header height at 28. The width of 0 is ignored because the button sits in
		// BorderLayout.NORTH, which stretches it across the cell.
		button.setPreferredSize(new Dimension(0,28));	
		// The same listener object is registered on all ten header buttons, so it tells them apart
		// by name instead of by listener.
		button.addActionListener(this.myActionListener1);
			
		return button;
	}
	
	/**
	 * Handles clicks on every header button by toggling the selection of all entries in that
	 * button's list.
	 */
	private class MyActionListener1 implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// Any exception in the lookup or the toggle is caught and ignored, so a failed click
			// leaves the selection as it was.
			try
			{
				// Only buttons made by getButton1 have this listener, so the cast holds for each
				// source that reaches it.
				FlatButton button=(FlatButton) e.getSource();
				FlatList flatList=null;
				// Maps the button name to its list. A name with no matching case leaves flatList
				// null, the call below then throws, and the catch turns the click into a no-op.
				switch(button.getName())
				{
					case "Main":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_1;break;
					case "Structures and emergency":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_2;break;
					case "Distributions":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_3;break;
					case "Actuated":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_4;break;
					case "Scheduler":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_5;break;
					case "Microregulation":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_6;break;
					case "Incompatibilities":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_7;break;
					case "Trolleys":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_8;break;
					case "Saturations":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_9;break;
					case "Others":
						flatList=RTZ32_PanelConfiguration_Tables_Print.this.flatList_10;break;
				}
						
				// Toggle rule: if the number of selected rows equals the list size, clear the
				// selection, otherwise select every row. For the 8-entry Main list with 3 rows
				// selected, 3 differs from 8, so rows 0 to 7 get selected, and a second click
				// finds 8 equal to 8 and clears them. An empty list has 0 selected out of 0, so it
				// takes the clear branch and nothing changes.
				if(flatList.getSelectedIndices().length==flatList.getModel().getSize())
				{
					flatList.clearSelection();
				}
				else
					flatList.setSelectionInterval(0,flatList.getModel().getSize()-1);
				
			}
			catch(Exception e1){}
		}
	}
}

/*
 * Plays back recorded device states over a time range. A slider holds the current time in whole
 * seconds, and each slider change looks up, for every stored identifier, the snapshot in force at
 * that second and hands the list to the map window. A Swing timer steps the slider by the amount
 * chosen in the speed box, in the direction set by forward() or backward(), and playback stops at
 * the end of the range in that direction. addDevices supplies the histories and range before
 * playback, stop clears them, and exportGPX writes every stored history to a user-chosen GPX file.
 */
package art.client.GUI.components.window.map.historical;

import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.reports.gpx.GPXDevice;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PanelTimeControl extends FlatPanel
{
	/**
	 * Date-time pattern for the min, max and current labels; initialise replaces it with a
	 * localized pattern.
	 */
	SimpleDateFormat	format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
	
	public FlatSlider	slider = null;
	private FlatComboBox comboboxSpeed = null;
	private FlatLabel labelMin = null;
	private FlatLabel labelMax = null;
	private FlatLabel labelCurrent = null;
	private Timer		timer = null;
	private boolean forward = true;
	
	/**
	 * Read lock held by exportGPX while it iterates the histories.
	 */
	private Mutex mutexHistorical = new Mutex();
	/**
	 * One history per identifier; every slider change iterates all of its values.
	 */
	private HashMap<String, HistoricalDevice> mHistorical = new HashMap<>();
	private MapHistoricalWindow map = null;
	private FlatPanel buttonsPanel = null;
	
	/**
	 * Set by setLabelsTimeStamp.
	 */
	private long timestartStart, timestartEnd;
	
	/**
	 * setCurrentTimestamp reads components 3 and 4 of passButtonsPanel as the pause and play
	 * toggle buttons, so that panel must hold at least five components, with toggle buttons at
	 * those positions.
	 */
	public PanelTimeControl(MapHistoricalWindow map, FlatPanel passButtonsPanel)
	{
		this.map = map;
		this.buttonsPanel = passButtonsPanel;
		
		// Fires every 1000 ms on the event dispatch thread while running; each tick moves one
		// speed step, so with "1 Minute" selected, playback covers 60 seconds of recorded time per
		// real second.
		timer = new Timer(1000, new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
		    	tick();
		    }
		});
		
		// initialise creates the slider and labels, which the other methods use, and ends by
		// calling stop.
		initialise();
	}

	/**
	 * Devices must be already sorted by timestamp.
	 * @param identifier
	 * @param ldevice
	 * @param timestampstart
	 * @param timestampend
	 */
	public void addDevices(String identifier, Device[] ldevice, long timestampstart, long timestampend)
	{
		// Snapshots are appended to any existing history, not merged, so a later call for the same
		// identifier must continue in time order.
		HistoricalDevice historical = mHistorical.get(identifier);
		if (historical == null)
		{
			historical = new HistoricalDevice(identifier);
			mHistorical.put(identifier, historical);
		}
		
		historical.addDevices(ldevice);
		
		if (slider.getMinimum() == -1)
		{
			// The range is reset to these bounds and the slider rewound to the start, so the
			// latest call's bounds apply to every history.
			setTimeStamps(timestampstart, timestampend);
		}
		else
		{
			setTimeStamps(timestampstart, timestampend);
		}
	}

	public void stop()
	{
		// If the rewind below changes the value, the slider listener publishes a device list built
		// from these now-empty histories.
		mHistorical.clear();
		labelCurrent.setText("");
		
		slider.setValue(slider.getMinimum());
				
		timer.stop();
	}
	
	public void backward()
	{
		// Only the direction flag changes; a running timer keeps going and reverses at its next
		// tick.
		forward = false;
	}
	
	public void forward()
	{
		forward = true;
	}
	
	public void play()
	{
		// The first tick comes one second after start, because the timer's initial delay equals
		// its 1000 ms delay.
		timer.start();
	}
	
	public void pause()
	{
		timer.stop();
	}
	
	private void initialise()
	{
		// The pattern is looked up as a message so translations can reorder it; 'Y' is turned into
		// 'y' because in SimpleDateFormat 'Y' is the week year, which differs from the calendar
		// year near New Year.
		format = new SimpleDateFormat(Shared.getMessage("dd/MM/YYYY HH:mm:ss").replace('Y', 'y'), Shared.configuration.getLocale());
		
		FlatPanel panelNorth = new FlatPanel();
		 FlatPanel panelTopRow = new FlatPanel();
		  FlatPanel panelSpeed = new FlatPanel();
		   comboboxSpeed = new FlatComboBox();
		   comboboxSpeed.setPreferredSize(new Dimension(192, 32));
		   // Each entry's seconds value is the step applied per timer tick and per manual step.
		   MySpeed[] lspeed = new MySpeed[6];
		   lspeed[0] = new MySpeed("1 " + Shared.getMessage("Second"), 1);
		   lspeed[1] = new MySpeed("1 " + Shared.getMessage("Minute"), 60);
		   lspeed[2] = new MySpeed("5 " + Shared.getMessage("Minutes"), 300);
		   lspeed[3] = new MySpeed("15 " + Shared.getMessage("Minutes"), 900);
		   lspeed[4] = new MySpeed("1 " + Shared.getMessage("Hour"), 3600);
		   lspeed[5] = new MySpeed("1 " + Shared.getMessage("Day"), 86400);
		   comboboxSpeed.setItems(lspeed);
		  panelSpeed.setBorder(new EmptyBorder(5,5,5,5));
		  panelSpeed.setLayout(new BorderLayout());
		  panelSpeed.add(comboboxSpeed, BorderLayout.WEST);
		  panelSpeed.add(new FlatLabel(), BorderLayout.CENTER);
		  FlatPanel panelCurrentLabel = new FlatPanel();
		  {
			  labelCurrent = new FlatLabel("label current");
			  labelCurrent.getLook().horizontalAlignment = SwingConstants.RIGHT;
			  labelCurrent.getLook().horizontalTextPosition = SwingConstants.RIGHT;
			  
			  panelCurrentLabel.setBorder(new EmptyBorder(5,5,5,5));
			  panelCurrentLabel.setLayout(new BorderLayout());
			  panelCurrentLabel.add(labelCurrent);
		  }
		 panelTopRow.setLayout(new GridLayout(1, 2));
		 panelTopRow.setPreferredSize(new Dimension(32, 32));
		 panelTopRow.add(panelSpeed);
		 panelTopRow.add(panelCurrentLabel);
		 
		 FlatPanel panelSlider = new FlatPanel();
		  {
			  // Slider units are epoch seconds, not milliseconds, so the range fits in an int.
			  slider = new FlatSlider();
			  slider.setPaintLabels(true);
			  // Dragging, ticks and manual steps all go through setCurrentTimestamp, so the label
			  // and the map follow the slider.
			  slider.addChangeListener(new ChangeListener()
			  {
				public void stateChanged(ChangeEvent e)
				{
					setCurrentTimestamp(slider.getValue());
				}
			  });
			  
			  panelSlider.setBorder(new EmptyBorder(5,5,5,5));
			  panelSlider.setLayout(new BorderLayout());
			  panelSlider.add(slider, BorderLayout.CENTER);
		  }
		 FlatPanel panelLimits = new FlatPanel(); 
		  {
			  labelMin = new FlatLabel("label min");
			  labelMin.getLook().horizontalAlignment = SwingConstants.LEFT;
			  labelMin.getLook().horizontalTextPosition = SwingConstants.LEFT;
			  labelMin.revalidate();
			  labelMax = new FlatLabel("label max");
			  labelMax.getLook().horizontalAlignment = SwingConstants.RIGHT;
			  labelMax.getLook().horizontalTextPosition = SwingConstants.RIGHT;
			  labelMax.revalidate();
			  
			  panelLimits.setBorder(new EmptyBorder(5,5,5,5));
			  
			  panelLimits.setPreferredSize(new Dimension(32, 32));
			  panelLimits.setRaisedBorder(1, 0, 1, 0);
			  panelLimits.setLayout(new GridLayout(1, 2));
			  panelLimits.add(labelMin);
			  panelLimits.add(labelMax);
		  }
		 
		 panelNorth.setLayout(new BorderLayout());
		 panelNorth.setPreferredSize(new Dimension(0, 125));
		 panelNorth.add(panelTopRow, BorderLayout.NORTH);
		 panelNorth.add(panelSlider, BorderLayout.CENTER);
		 panelNorth.add(panelLimits, BorderLayout.SOUTH);
		 
		FlatPanel panelBottom = new FlatPanel();
		 FlatPanel panelButtons = new FlatPanel();
		  panelButtons.setLayout(new BorderLayout());
		  panelButtons.add(buttonsPanel);
		 panelBottom.setLayout(new BorderLayout());
		 panelBottom.setRaisedBorder(1, 0, 0, 0); 
		 panelBottom.setPreferredSize(new Dimension(0, 75));
		 panelBottom.add(panelButtons, BorderLayout.NORTH);
		 panelBottom.add(new FlatPanel(), BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(panelNorth, BorderLayout.NORTH);
		this.add(panelBottom, BorderLayout.CENTER);
		this.setMinimumSize(new Dimension(0, 200));
		
		// Starts the panel with no histories and the slider at its minimum.
		stop();
	}
	
	private void setTimeStamps(long timestampstart, long timestampend)
	{
		// Millisecond bounds become seconds, e.g. 1700000000123 becomes 1700000000, while the
		// labels below still format the full millisecond values.
		slider.setMinimum((int)(timestampstart / 1000L));
		slider.setMaximum((int)(timestampend / 1000L));
		slider.setValue((int)(timestampstart / 1000L));
		
		labelMin.setText(format.format(timestampstart));
		labelMax.setText(format.format(timestampend));
		labelCurrent.setText("");
	}
	
	public void setLabelsTimeStamp(long start, long end)
	{
		// Only the stored fields and the boundary labels change; the slider range stays as it was.
		timestartStart = start;
		timestartEnd = end;
		
		labelMin.setText(format.format(start));
		labelMax.setText(format.format(end));
	}
	
	private void tick()
	{
		// Steps one speed increment, clamped to the range: with value 1000, max 1030 and speed 60
		// forward, min(1030, 1060) gives 1030, and setCurrentTimestamp then stops the timer.
		int minimum = slider.getMinimum();
		int maximum = slider.getMaximum();
		
		if (forward)
		{
			setCurrentTimestamp(Math.min(maximum, slider.getValue() + ((MySpeed)comboboxSpeed.getSelectedItem()).seconds));
			format.format(slider.getValue() * 1000);
			format.format(slider.getMinimum() * 1000);
			format.format(slider.getMaximum() * 1000);
		}
		else
		{
			setCurrentTimestamp(Math.max(minimum, slider.getValue() - ((MySpeed)comboboxSpeed.getSelectedItem()).seconds));
		}
	}
	
	/**
	 * Same stepping as tick, but the direction comes from the parameter; the stop check in
	 * setCurrentTimestamp still reads the forward field.
	 */
	public void tickManual(boolean forward)
	{
		int minimum = slider.getMinimum();
		int maximum = slider.getMaximum();
		
		if (forward)
		{
			setCurrentTimestamp(Math.min(maximum, slider.getValue() + ((MySpeed)comboboxSpeed.getSelectedItem()).seconds));
			format.format(slider.getValue() * 1000);
			format.format(slider.getMinimum() * 1000);
			format.format(slider.getMaximum() * 1000);
		}
		else
		{
			setCurrentTimestamp(Math.max(minimum, slider.getValue() - ((MySpeed)comboboxSpeed.getSelectedItem()).seconds));
		}
	}
	
	public void setCurrentTimestamp(int value)
	{		
		// value is in seconds; -1 stands for no time and clears the map's device list.
		try
		{
			slider.setValue(value);
			if (value != -1)
			{
				// The 1000L factor makes the product long, so large second counts do not overflow
				// int arithmetic.
				long timestamp = value * 1000L;
				labelCurrent.setText(format.format(timestamp));
				
				List<Device> ldevice = new ArrayList<>();
				// Each history contributes at most one snapshot, the one in force at this instant.
				for (HistoricalDevice historical:mHistorical.values())
				{
					Device device = historical.getDevice(timestamp);
					if (device != null) ldevice.add(device);
				}
				map.setDevicesAllowed(ldevice, timestamp);
			}
			else
			{
				labelCurrent.setText("");
				map.setDevicesAllowed(new ArrayList<Device>(), 0L);
			}
			
			map.repaint();
		}
		catch (Exception ex)
		{
			// Errors from the lookup or the map are printed and swallowed, so the end-of-range
			// check below still runs.
			ex.printStackTrace();
		}
		
		// Stop playback once the end of the range is reached in the current direction
		FlatToggleButton buttonPlay = (FlatToggleButton)buttonsPanel.getComponent(4);
		// The buttons are found by position: index 4 is play and index 3 is pause.
		FlatToggleButton buttonPause = (FlatToggleButton)buttonsPanel.getComponent(3);
		// On reaching the end in the playing direction, pause is hidden and play shown again so
		// the buttons match the stopped timer.
		if (forward == true && slider.getValue() >= slider.getMaximum())
		{
			buttonPlay.setVisible(true);
			buttonPause.setVisible(false);
			buttonPause.setSelected(false);
			buttonPlay.revalidate();
			timer.stop();
		}
		else if (forward == false && slider.getValue() <= slider.getMinimum())
		{
			buttonPlay.setVisible(true);
			buttonPause.setVisible(false);
			buttonPause.setSelected(false);
			timer.stop();
		}
	}

	private void setSliderJumpValue(int index)
	{
	}
	
	public void exportGPX() throws Exception
	{
		// Errors while writing the file are shown in a dialog; errors before that, such as from
		// the chooser, propagate to the caller.
		mutexHistorical.lockRead();
		try
		{
			JFrame window = (JFrame)SwingUtilities.getWindowAncestor(this);
			
			FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
			filechooser.setDialogTitle(Shared.getMessage("Save file"));
			filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			FileNameExtensionFilter filter = new FileNameExtensionFilter("GPX file", Shared.applicationName, "gpx");
			filechooser.addChoosableFileFilter(filter);
			filechooser.setFileFilter(filter);
			int returnValue = filechooser.showDialog(window, Shared.getMessage("Save file"));
			if (returnValue == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					File file = filechooser.getSelectedFile();
					String filename = file.getName();
					// A name containing ".gpx" anywhere is kept as it is; otherwise the extension
					// is added, e.g. "track" becomes "track.gpx".
					if (filename.indexOf(".gpx") < 0) filename += ".gpx";
					file = new File(file.getParentFile().getAbsolutePath() + "/" + filename);
					if (file.exists())
					{
						int answer=FlatDialog.showDialog(window, Shared.getMessage("Warning"),Shared.getMessage("Filename already exists.Do yo want to replace it?"),true,(byte)1);
						// Any answer other than 0 cancels the save, and the finally block still
						// releases the read lock.
						if (answer!=0) return;
					}
					
					GPXDevice gpxDevice = new GPXDevice(file, "www.creator.example");
					
					// One GPX entry per history, in HashMap iteration order, so the order of
					// tracks in the file is not fixed.
					for (HistoricalDevice historical:mHistorical.values())
					{
						gpxDevice.newDevice(historical.ldevice);
					}
					
					gpxDevice.save();
				}
				catch (Exception e)
				{
					FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Invalid or wrong file"), true, (byte)0);
				}
			}
		}
		finally
		{
			mutexHistorical.releaseRead();
		}
	}
	
	/**
	 * Time-ordered snapshots of one device, used to find its state at a given instant.
	 */
	private class HistoricalDevice
	{
		public String identifier;
		public List<Device> ldevice = new ArrayList<>();

		public HistoricalDevice(String identifier)
		{
			this.identifier = identifier;
		}
		
		// Returns the last device updated before the timestamp, or the first/last one at the edges
		public Device getDevice(long timestamp)
		{
			// Linear scan for the first snapshot newer than the timestamp, returning the one
			// before it. With updates at 10, 20 and 30, t=25 gives 20, t=20 gives 20, t=5 gives
			// 10, and t=35 falls through to 30. The list must hold at least one snapshot.
			for (int i = 0; i < ldevice.size(); i++)
			{
				if (timestamp < ldevice.get(i).getLastTimestampUpdate())
				{
					if (i > 0)
					{
						return ldevice.get(i - 1);
					}
					else if (i == 0)
					{
						return ldevice.get(0);
					}
				}
			}
			
			return ldevice.get(ldevice.size() - 1);
		}

		public void addDevices(Device[] device)
		{
			// Appends in array order without sorting, so the caller's ordering is kept as given.
			for (int i = 0; i < device.length; i++)
			{
				ldevice.add(device[i]);
			}
		}
		
		public int getDevicesCount()
		{
			return ldevice.size();
		}
		
		public void addDevice(Device device)
		{
			// Inserts in time order, and a snapshot with an equal timestamp replaces the existing
			// one; adding a time-20 snapshot to 10, 20, 30 replaces the second entry.
			for (int i = 0; i < ldevice.size(); i++)
			{
				if (device.getLastTimestampUpdate() < ldevice.get(i).getLastTimestampUpdate())
				{
					ldevice.add(i, device);
					return;
				}
				else if (device.getLastTimestampUpdate() == ldevice.get(i).getLastTimestampUpdate())
				{
					ldevice.set(i, device);
					return;
				}
			}
			
			ldevice.add(device);
		}
	}
	
	/**
	 * Speed option shown in the combo box by its text; seconds is the step size.
	 */
	private class MySpeed
	{
		public String text = null;
		public int seconds;
		
		public MySpeed(String text, int seconds)
		{
			this.text = text;
			this.seconds = seconds;
		}
		
		@Override
		public String toString()
		{
			return text;
		}
	}
}

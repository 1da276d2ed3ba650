/*
 * Shows MJPEG video in a Swing panel. It decodes a byte array or a chosen file through a Decoder,
 * shows a progress bar during decoding, then swaps in a seek slider and draws the current frame
 * scaled to fit. A Swing Timer steps through decoder.lsnapshot for playback, and previous/next
 * buttons and the space, left and right keys change the frame. Export writes the decoded frames to
 * MP4 through EncoderImage. The paint code, the timer, the slider listeners and a background
 * polling thread all share currentpicture, decoder and timer. Controls sit in an internal toolbar
 * or in the enclosing FlatWindow menu, depending on showButtonsInside.
 */
package sytetec.applications.mjpegviewer.GUI;

import sytetec.applications.mjpegviewer.Shared;
import sytetec.applications.mjpegviewer.mjpeg.Decoder;
import sytetec.applications.mjpegviewer.mjpeg.EncoderImage;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.MediaLocator;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * MJPEG viewer panel
 *
 */
public class ViewerPanel extends PanelGeneric
{

    /**
     * Load, export and step buttons; unless showButtonsInside is set, they are added to the host
     * window by selection() and removed by deselection().
     */
    private FlatButton buttonLoad = null;
    private FlatButton buttonSave = null;
    private FlatButton buttonPrevious = null;
    private FlatButton buttonNext = null;
    private FlatToggleButton buttonPlay = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Centre area that paints the current frame.
     */
    private PanelMovie panel1 = null;
    /**
     * South strip holding the progress bar; it is shown only while a decoder is running.
     */
    private FlatPanel panel2 = null;
    /**
     * Internal toolbar strip; it is created only when showButtonsInside is true.
     */
    private FlatPanel panel3 = null;
    /**
     * South strip holding the seek slider; it replaces panel2 once decoding finishes.
     */
    private FlatPanel panel4 = null;
    private FlatProgressBar flatProgressBar = null;
    /**
     * Source of frames (lsnapshot), frame timing (timexframe) and fps for export; it stays null
     * until a load succeeds.
     */
    private Decoder decoder = null;
    private boolean selected = false;
    /**
     * Playback timer; play() and both load paths stop it and null it, so at most one ever runs.
     */
    private Timer timer = null;
    /**
     * Last file opened through the chooser; save() uses its path to propose an .mp4 name.
     */
    private File file = null;
    /**
     * Chooses between an embedded toolbar and buttons placed in the host FlatWindow menu; it must
     * be set before initialise() runs.
     */
    private boolean showButtonsInside = false;
    private FlatSlider flatSlider = null;

    /**
     * Constructor
     */
    public ViewerPanel()
    {
        // initialise() builds every component before anything else touches them; reload()
        // currently does nothing.
        initialise();
        reload();
        viewer = this;
    }

    public ViewerPanel(boolean showButtonsInside)
    {
        // The flag is stored first because initialise() reads it to decide whether to build
        // panel3.
        this.showButtonsInside = showButtonsInside;
        initialise();
        reload();
        viewer = this;
    }

    public Decoder getDecoder()
    {
        return decoder;
    }
    /**
     * Self-reference set at the end of each constructor.
     */
    public ViewerPanel viewer = null;

    /**
     * Editable
     */
    @Override
    public void editable(boolean value)
    {
        super.editable(value);
    }

    /**
     * Set if is selected
     */
    public void setSelected(boolean value)
    {
        // Delegates so that the selection and deselection overrides keep the button wiring in one
        // place.
        if (value)
        {
            selection();
        }
        else
        {
            deselection();
        }
    }

    /**
     * Selection
     */
    @Override
    public void selection()
    {
        // When the buttons are not embedded, it appends a separator and the five buttons to the
        // root FlatWindow's menu; if the root is not a FlatWindow, the cast exception is swallowed
        // and nothing is added.
        selected = true;
        try
        {
            if (!showButtonsInside)
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonLoad);
                window.addButtonMenu(buttonSave);
                window.addButtonMenu(buttonPlay);
                window.addButtonMenu(buttonPrevious);
                window.addButtonMenu(buttonNext);
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Deselection
     */
    @Override
    public void deselection()
    {
        // Undoes selection() by removing the same five buttons from the root window's menu; errors
        // are swallowed in the same way.
        selected = false;
        try
        {
            if (!showButtonsInside)
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.removeComponentMenu(buttonLoad);
                window.removeComponentMenu(buttonSave);
                window.removeComponentMenu(buttonPrevious);
                window.removeComponentMenu(buttonPlay);
                window.removeComponentMenu(buttonNext);
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Grants
     */
    @Override
    public void grants()
    {
    }

    /**
     * Timer
     */
    @Override
    public void timer()
    {
    }

    /**
     * Reload
     */
    private void reload()
    {
    }

    /**
     * Inicialise component
     *
     */
    private void initialise()
    {
        try
        {
            // The slider polling thread starts before flatSlider exists; any exception from it is
            // caught inside its loop on each pass.
            new ThreadSlider().start();
            buttonLoad = new FlatButton(Shared.getMessage("&Load"));
            buttonLoad.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/import-archive.png"));
            // A height of 0 leaves the height to the layout, and the width matches the label text;
            // the other buttons use the same sizing.
            buttonLoad.setPreferredSize(new Dimension(buttonLoad.getStringWidth(), 0));
            buttonLoad.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    load();
                }
            });

            buttonSave = new FlatButton(Shared.getMessage("&Export"));
            buttonSave.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/export-archive.png"));
            buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
            buttonSave.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    save();
                }
            });

            buttonPlay = new FlatToggleButton(Shared.getMessage("&Play"));
            buttonPlay.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/play39.png"));
            buttonPlay.setPreferredSize(new Dimension(buttonPlay.getStringWidth(), 0));
            buttonPlay.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    play();
                }
            });

            buttonPrevious = new FlatButton(Shared.getMessage("&Previous picture"));
            buttonPrevious.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/previous-track.png"));
            buttonPrevious.setPreferredSize(new Dimension(buttonPrevious.getStringWidth(), 0));
            buttonPrevious.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // Unselecting play and then calling play() stops any running timer without
                    // starting a new one, so a manual step always pauses playback.
                    buttonPlay.setSelected(false);
                    play();
                    previous();
                }
            });

            buttonNext = new FlatButton(Shared.getMessage("&Next picture"));
            buttonNext.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/next-track.png"));
            buttonNext.setPreferredSize(new Dimension(buttonNext.getStringWidth(), 0));
            buttonNext.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    buttonPlay.setSelected(false);
                    play();
                    next();
                }
            });

            panel1 = new PanelMovie();

            panel2 = new FlatPanel();
            flatProgressBar = new FlatProgressBar();
            flatProgressBar.setStringPainted(true);
            panel2.setLayout(new BorderLayout());
            panel2.add(flatProgressBar, BorderLayout.CENTER);
            // 16 px tall strip for the progress bar.
            panel2.setPreferredSize(new Dimension(16, 16));

            // Step, play and export controls stay hidden until a load has begun, because they need
            // a decoder.
            buttonPrevious.setVisible(false);
            buttonPlay.setVisible(false);
            buttonNext.setVisible(false);
            buttonSave.setVisible(false);

            setLayout(new BorderLayout());

            flatSlider = new FlatSlider();
            flatSlider.getLook().colorBackground = Color.white;
            flatSlider.revalidate();
            flatSlider.setMinimum(0);
            flatSlider.setMaximum(100);
            flatSlider.setPaintTrack(false);
            flatSlider.setValue(0);
            flatSlider.setVisible(true);
            // Pressing the slider seeks and starts drag tracking through ThreadSlider; releasing
            // seeks once more and stops it.
            flatSlider.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent evt)
                {
                    jSlider1MousePressed(evt);
                }

                @Override
                public void mouseReleased(MouseEvent evt)
                {
                    jSlider1MouseReleased(evt);
                }
            });

            panel4 = new FlatPanel();
            panel4.setPreferredSize(new Dimension(16, 16));
            panel4.setMinimumSize(new Dimension(16, 16));
            panel4.setLayout(new BorderLayout());
            panel4.setRaisedBorder(0, 0, 1, 0);
            panel4.setLayout(new BorderLayout());
            panel4.add(flatSlider, BorderLayout.CENTER);
            panel4.setLineBorder(1, 1, 1, 1);

            // Only the embedded layout gets a toolbar. Load is not added to it, so in that mode
            // loading goes through load(byte[]).
            if (showButtonsInside)
            {
                panel3 = new FlatPanel();
                JToolBar toolbar = new JToolBar();
                toolbar.setFloatable(false);
                toolbar.setBorder(null);
                addButtonMenu(toolbar, buttonSave);
                addButtonMenu(toolbar, buttonPrevious);
                addButtonMenu(toolbar, buttonPlay);
                addButtonMenu(toolbar, buttonNext);

                panel3.setPreferredSize(new Dimension(24, 24));
                panel3.setMinimumSize(new Dimension(24, 24));
                panel3.setLayout(new BorderLayout());
                panel3.add(toolbar, BorderLayout.CENTER);
                panel3.setRaisedBorder(0, 0, 1, 0);
            }

            if (showButtonsInside)
            {
                add(panel3, BorderLayout.NORTH);
            }
            add(panel1, BorderLayout.CENTER);
            add(panel2, BorderLayout.SOUTH);
            // The progress strip is attached but hidden; panel4 is not added until a decode
            // completes.
            panel2.setVisible(false);
            // The dispatcher is registered on the global focus manager, so the keys act wherever
            // focus is in the application, not only over this panel.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                new KeyEventDispatcher()
                {
                    @Override
                    public boolean dispatchKeyEvent(KeyEvent e)
                    {
                        // Matching the event's parameter text limits the handling to key-press
                        // events and ignores typed and released events.
                        if (e.paramString().contains("KEY_PRESSED"))
                        {
                            int keycode = e.getKeyCode();
                            // Space toggles the play button and then lets play() start or stop the
                            // timer to match.
                            if (keycode == java.awt.event.KeyEvent.VK_SPACE)
                            {
                                try
                                {
                                    if (buttonPlay.isSelected())
                                    {
                                        buttonPlay.setSelected(false);
                                    }
                                    else
                                    {
                                        buttonPlay.setSelected(true);
                                    }
                                    play();
                                }
                                catch(Exception e2)
                                {
                                }
                            }
                            else if (keycode == java.awt.event.KeyEvent.VK_RIGHT)
                            {
                                try
                                {
                                    // Right arrow flips the next button's selected state, pauses
                                    // playback and advances one frame; left arrow does the same
                                    // backwards.
                                    if (buttonNext.isSelected())
                                    {
                                        buttonNext.setSelected(false);
                                    }
                                    else
                                    {
                                        buttonNext.setSelected(true);
                                    }
                                    buttonPlay.setSelected(false);
                                    play();
                                    next();

                                }
                                catch(Exception e2)
                                {
                                }
                            }
                            else if (keycode == java.awt.event.KeyEvent.VK_LEFT)
                            {
                                try
                                {
                                    if (buttonPrevious.isSelected())
                                    {
                                        buttonPrevious.setSelected(false);
                                    }
                                    else
                                    {
                                        buttonPrevious.setSelected(true);
                                    }
                                    buttonPlay.setSelected(false);
                                    play();
                                    previous();
                                }
                                catch(Exception e2)
                                {
                                }
                            }
                        }
                        // Every key event is passed on to the focus manager's own dispatch, and
                        // true is returned so that no later dispatcher handles it again.
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(e);
                        return true;
                    }
                }
                );
        }
        catch(Exception e)
        {
        }
    }

    /**
     * True while the mouse is held on the slider; ThreadSlider only syncs the frame while it is
     * set.
     */
    boolean sliderPulsado = false;

    private void jSlider1MousePressed(MouseEvent evt)
    {
        try
        {
            // Seeks straight away on press, so a single click jumps without waiting for the 150 ms
            // poll.
            int valor = flatSlider.getValue();
            setCurrentPicture(valor);
            sliderPulsado = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The flag is set even after a failure, so dragging still tracks the slider.
            sliderPulsado = true;
        }
    }

    private void jSlider1MouseReleased(MouseEvent evt)
    {
        try
        {
            int valor = flatSlider.getValue();
            setCurrentPicture(valor);
            sliderPulsado = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sliderPulsado = false;
        }
    }

    /**
     * Hides the embedded toolbar, interrupts the running decoder and drops it, so paint() goes
     * back to drawing plain black.
     */
    public void unload()
    {
        if (panel3 != null)
        {
            panel3.setVisible(false);
        }
        if (decoder != null)
        {
            decoder.interrupt();
        }
        decoder = null;
    }

    /**
     * Load MJPEG data
     *
     */
    public void load(byte[] data)
    {
        try
        {
            // A null or empty array unloads the current video instead of decoding.
            if (data == null)
            {
                unload();
                return;
            }
            if (data.length == 0)
            {
                unload();
                return;
            }
            // In this path the load button is hidden and, unlike the file path, the step and
            // export buttons are shown while decoding is still running.
            buttonLoad.setVisible(false);
            if (timer != null)
            {
                timer.stop();
                timer = null;
            }
            buttonLoad.setEnabled(false);
            buttonSave.setVisible(true);
            buttonPlay.setVisible(true);
            buttonPrevious.setVisible(true);
            buttonNext.setVisible(true);
            // Both strips are removed first so that the progress strip alone holds SOUTH whether
            // or not a previous load had put the slider there.
            remove(panel2);
            remove(panel4);
            add(panel2, BorderLayout.SOUTH);
            panel2.setVisible(true);
            decoder = new Decoder(data, flatProgressBar, flatSlider);
            // When the decoder fires its action event, the progress strip is swapped for the
            // slider strip and playback starts on its own by selecting play before calling play().
            decoder.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    buttonLoad.setEnabled(true);
                    buttonSave.setVisible(true);
                    buttonPrevious.setVisible(true);
                    buttonPlay.setVisible(true);
                    buttonNext.setVisible(true);
                    panel2.setVisible(false);
                    remove(panel2);
                    add(panel4, BorderLayout.SOUTH);
                    repaint();
                    buttonPlay.setSelected(true);
                    play();
                }
            });

            if (panel3 != null)
            {
                panel3.setVisible(true);
            }

            // Decoding runs after this call returns; until the listener fires, lsnapshot may hold
            // few or no frames, and paint() swallows any index errors.
            decoder.start();

        }
        catch(Exception e)
        {
            if (panel3 != null)
            {
                panel3.setVisible(false);
            }
            buttonLoad.setEnabled(true);
            buttonSave.setVisible(true);
            buttonPrevious.setVisible(false);
            buttonPlay.setVisible(false);
            buttonNext.setVisible(false);
            // data cannot be null here because of the early return, so this check only keeps the
            // error dialog away from empty input.
            if (data.length > 0)
            {
                FlatDialog.showDialog(
                    (JFrame) SwingUtilities.getRoot(this),
                    Shared.getMessage("Error"),
                    Shared.getMessage("Invalid or wrong file"),
                    true, (byte) 0);
            }
        }
    }

    /**
     * Load MJPEG file
     *
     */
    private void load()
    {
        try
        {
            buttonLoad.setVisible(true);
            // The chooser opens in the working directory and is filtered to .mjpg files.
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(FlatFileChooser.FILES_ONLY);
            javax.swing.filechooser.FileNameExtensionFilter filter = new javax.swing.filechooser.FileNameExtensionFilter(Shared.getMessage("MJPG files"),
                "mjpg", "mjpg");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter);
            int returnValue = filechooser.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Open file"));
            if (returnValue == FlatFileChooser.APPROVE_OPTION)
            {
                try
                {
                    // Any playback is stopped before the decoder is replaced, because the timer's
                    // next() reads the current decoder.
                    if (timer != null)
                    {
                        timer.stop();
                        timer = null;
                    }
                    file = filechooser.getSelectedFile();
                    buttonLoad.setEnabled(false);
                    // Controls stay hidden until decoding finishes. Unlike load(byte[]), the
                    // listener below shows them again but does not start playback.
                    buttonSave.setVisible(false);
                    buttonPlay.setVisible(false);
                    buttonPrevious.setVisible(false);
                    buttonNext.setVisible(false);
                    // The null checks are defensive: both strips always exist once initialise()
                    // has finished.
                    if (panel2 != null)
                    {
                        remove(panel2);
                    }
                    if (panel4 != null)
                    {
                        remove(panel4);
                    }
                    add(panel2, BorderLayout.SOUTH);
                    panel2.setVisible(true);
                    decoder = new Decoder(file, flatProgressBar, flatSlider);
                    decoder.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            buttonLoad.setEnabled(true);
                            buttonSave.setVisible(true);
                            buttonPrevious.setVisible(true);
                            buttonPlay.setVisible(true);
                            buttonNext.setVisible(true);
                            panel2.setVisible(false);
                            remove(panel2);
                            add(panel4, BorderLayout.SOUTH);
                            repaint();
                        }
                    });
                    decoder.start();
                }
                catch(Exception e)
                {
                    buttonLoad.setEnabled(true);
                    buttonSave.setVisible(true);
                    buttonPrevious.setVisible(false);
                    buttonPlay.setVisible(false);
                    buttonNext.setVisible(false);
                    FlatDialog.showDialog(
                        (JFrame) SwingUtilities.getRoot(this),
                        Shared.getMessage("Error"),
                        Shared.getMessage("Invalid or wrong file"),
                        true, (byte) 0);
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Save file
     *
     */
    private void save()
    {
        try
        {
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            if (file != null)
            {
                // Proposes the loaded file's path with .mjpg replaced by .mp4; if the path has no
                // .mjpg, the name is left unchanged.
                filechooser.setSelectedFile(new File(file.getAbsolutePath().replace(".mjpg", ".mp4")));
            }
            filechooser.setDialogTitle(Shared.getMessage("Save file"));
            filechooser.setFileSelectionMode(FlatFileChooser.FILES_ONLY);
            javax.swing.filechooser.FileNameExtensionFilter filter = new javax.swing.filechooser.FileNameExtensionFilter(Shared.getMessage("MP4 files"),
                "mp4", "mp4");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter);
            int returnValue = filechooser.showSaveDialog(SwingUtilities.getRoot(this));
            if (returnValue == FlatFileChooser.APPROVE_OPTION)
            {
                try
                {
                    // Load and export stay disabled until the encoder fires its action event or
                    // the setup throws.
                    buttonLoad.setEnabled(false);
                    buttonSave.setEnabled(false);
                    // This local shadows the field file, so the chosen target never overwrites the
                    // path of the loaded source.
                    File file = filechooser.getSelectedFile();
                    // The file URL is built as text, .mp4 is appended if missing, and %20 is
                    // turned back into spaces; for example /tmp/my clip gives file:/tmp/my%20clip,
                    // then file:/tmp/my%20clip.mp4, then file:/tmp/my clip.mp4. Other percent
                    // escapes are left unchanged.
                    String filename = file.toURI().toURL().toString();
                    if (!filename.endsWith(".mp4"))
                    {
                        filename += ".mp4";
                    }
                    MediaLocator mediaLocator = EncoderImage.createMediaLocator(filename.replaceAll("%20", " "));
                    // Output is always 720x360 at the decoder's fps, whatever the size of the
                    // source frames.
                    EncoderImage encoder = new EncoderImage(720, 360, decoder.fps, decoder.getImages(), mediaLocator);
                    encoder.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            buttonLoad.setEnabled(true);
                            buttonSave.setEnabled(true);
                            FlatDialog.showDialog(
                                (JFrame) SwingUtilities.getWindowAncestor(ViewerPanel.this),
                                Shared.getMessage("Information"), Shared.getMessage("Export finished correctly"),
                                true, (byte) 0);
                        }
                    });
                    encoder.start();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    buttonLoad.setEnabled(true);
                    buttonSave.setEnabled(true);
                    FlatDialog.showDialog(
                        (FlatWindow) SwingUtilities.getRoot(this),
                        Shared.getMessage("Error"),
                        Shared.getMessage("Error exporting file"),
                        true, (byte) 0);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Save file
     *
     */
    public void saveFile(File file)
    {
        try
        {
            String filename = file.toURI().toURL().toString();
            if (!filename.endsWith(".mp4"))
            {
                filename += ".mp4";
            }
            MediaLocator mediaLocator = EncoderImage.createMediaLocator(filename.replaceAll("%20", " "));
            EncoderImage encoder = new EncoderImage(720, 360, decoder.fps, decoder.getImages(), mediaLocator);
            encoder.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                }
            });
            encoder.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Play or pause
     *
     */
    private void play()
    {
        // Any existing timer is always stopped first, so calling this with play unselected simply
        // pauses playback.
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }
        // isSelected() is checked first, so when play is unselected decoder is never read and a
        // null decoder does no harm. A non-positive frame time starts no timer.
        if (buttonPlay.isSelected() && decoder.timexframe > 0)
        {
            // timexframe is used as the Swing Timer delay in milliseconds; for example 40 gives
            // about 25 calls to next() per second.
            timer = new Timer((int) decoder.timexframe, new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    next();
                }
            });
            timer.start();
        }
    }

    /**
     * Previous
     *
     */
    private void previous()
    {
        try
        {
            // Stepping back stops at frame 0 instead of wrapping, so pressing previous on the
            // first frame leaves it there.
            currentpicture--;
            if (currentpicture < 0)
            {
                currentpicture = 0;
            }
            flatSlider.setValue(currentpicture);
            repaint();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Next
     *
     */
    private void next()
    {
        try
        {
            // Stepping forward wraps to the first frame; with three snapshots, index 2 goes to 0.
            // This wrap is what makes timer playback loop.
            currentpicture++;
            if (currentpicture >= decoder.lsnapshot.size())
            {
                currentpicture = 0;
            }
            flatSlider.setValue(currentpicture);
            repaint();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Get the current picture
     */
    public BufferedImage getCurrentPicture()
    {
        // Requires a decoder whose lsnapshot holds currentpicture; nothing here checks the bounds.
        return decoder.lsnapshot.get(currentpicture).image;
    }

    /**
     * Set current picture
     */
    private void setCurrentPicture(int value)
    {
        try
        {
            // Values past the end wrap to 0 and negatives also become 0; with 50 snapshots, a
            // slider value of 60 shows frame 0.
            currentpicture = value;
            if (currentpicture >= decoder.lsnapshot.size())
            {
                currentpicture = 0;
            }
            if (currentpicture < 0)
            {
                currentpicture = 0;
            }
            // The slider is written back so it matches the clamped index.
            flatSlider.setValue(currentpicture);
            repaint();
        }
        catch(Exception e)
        {
        }
    }

    public void addButtonMenu(JToolBar panel, FlatButton button)
    {
        // Flat look that shows a border only on hover or selection, with the toolbar's background
        // colour.
        button.getLook().border = false;
        button.getLook().borderRollover = true;
        button.getLook().borderSelected = true;
        button.getLook().colorBackground = panel.getBackground();
        button.getLook().opaque = true;
        button.getLook().focus = false;
        // Fixed 32 px height; a maximum of preferred width plus 8 stops the toolbar from
        // stretching the button.
        button.setPreferredSize(new Dimension(button.getPreferredSize().width, 32));
        button.setMaximumSize(new Dimension(button.getPreferredSize().width + 8, 32));
        button.revalidate();
        panel.add(button);
    }

    /**
     * Same styling as the FlatButton overload, for the play toggle.
     */
    public void addButtonMenu(JToolBar panel, FlatToggleButton button)
    {
        button.getLook().border = false;
        button.getLook().borderRollover = true;
        button.getLook().borderSelected = true;
        button.getLook().colorBackground = panel.getBackground();
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.setPreferredSize(new Dimension(button.getPreferredSize().width, 32));
        button.setMaximumSize(new Dimension(button.getPreferredSize().width + 8, 32));
        button.revalidate();
        panel.add(button);
    }
    /**
     * Index into decoder.lsnapshot shared by paint(), the playback timer, the step methods and the
     * slider thread.
     */
    public int currentpicture = 0;


    /**
     * Panel for show the image
     */
    private class PanelMovie extends FlatPanel
    {

        /**
         * Clears to black, then draws the current frame scaled to fit while keeping its aspect
         * ratio, centred on both axes.
         */
        @Override
        public void paint(Graphics g)
        {
            try
            {
                Graphics2D g2 = (Graphics2D) g;
                g2.setBackground(Color.black);
                g2.clearRect(0, 0, getWidth(), getHeight());
                // With no decoder only the black background is drawn.
                if (decoder == null)
                {
                    return;
                }
                // For a 720x360 frame in an 800x600 panel, rx is about 1.11 and ry about 1.67, so
                // scale is 1.11; the frame is drawn 800x400 with dx 0 and dy 100.
                double w = decoder.lsnapshot.get(currentpicture).image.getWidth();
                double h = decoder.lsnapshot.get(currentpicture).image.getHeight();
                double rx = (double) getWidth() / w;
                double ry = (double) getHeight() / h;
                double scale = Math.min(rx, ry);
                double dx = Math.abs((getWidth() - w * scale) / 2d);
                double dy = Math.abs((getHeight() - h * scale) / 2d);
                g2.translate(dx, dy);
                g2.scale(scale, scale);
                g2.drawImage(decoder.lsnapshot.get(currentpicture).image, 0, 0, null);
            }
            catch(Exception e)
            {
            }
        }
    }

    /**
     * Polls every 150 ms for the life of the application. While the slider is held, it applies the
     * slider value to currentpicture, so dragging updates the frame without a change listener.
     */
    private class ThreadSlider extends Thread
    {

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    if (sliderPulsado)
                    {
                        // This runs on this thread, not on the Swing event thread.
                        setCurrentPicture(flatSlider.getValue());
                    }
                }
                catch(Exception e)
                {
                }
                try
                {
                    sleep(150);
                }
                catch(Exception e)
                {
                }
            }
        }
    }
}

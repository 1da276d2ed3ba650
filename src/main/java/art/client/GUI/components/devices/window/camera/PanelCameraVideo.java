/*
 * Shows live video for one camera device. A profile combo and a unicast/multicast combo sit above
 * a PanelCameraVideoRenderFromClient, which does the playback. The constructor builds the widgets
 * first, then puts one key listener on both this panel and the render panel, then calls reload to
 * fill the profile list from the device configuration. The "Live video" toggle is added to the
 * enclosing window's menu when the panel is selected; it starts playback from the combo choices or
 * stops it. Keys drive play, stop, reload, pan-tilt-zoom codes and the motion-only view of the
 * render panel.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class PanelCameraVideo extends ArticPanel {
    public static final boolean IS_NOT_MONITOR_WINDOW = false;
    public static final boolean IS_MONITOR_WINDOW = true;

    /**
     * The camera on display. It can be replaced by reload(Device) or setCamera, and it is cast to
     * Camera wherever video is played, so it must be a Camera by then.
     */
    private Device device = null;
    /**
     * Kept by setEditing and passed to edit by grants.
     */
    private boolean editionMode = false;

    private FlatToggleButton buttonLive = null;
    private FlatPanel panelCombos = null;
    private FlatComboBox comboBoxProfile = null;
    private FlatComboBox comboBoxCast = null;
    /**
     * Created in initialise and null before that, so every method that delegates to it needs
     * initialise to have run.
     */
    public PanelCameraVideoRenderFromClient panelCameraVideoRender = null;
    private KeyListener keyListener;


    public PanelCameraVideo(Device device, ArticWindow window) {
        
        this.device = device;
        
        // Must come before events and reload, because both use the render panel and the combos
        // that initialise creates.
        initialise(window);
        events();
        
        reload();
    }

    public Device getDevice() {
        return device;
    }

    public boolean isEditing() {
        return editionMode;
    }

    public void setEditing(boolean value) {
        editionMode = value;
    }

    public void grants() {
        edit(editionMode);
    }

    public void help() {
    }

    public void timer() {
    }

    public void print() {
    }

    public void edit(boolean value) {
    }

    public void selection() {
        // Removing the button first keeps a repeated selection from adding it twice. If the root
        // is not a FlatWindow, or there is no root yet, the exception is swallowed and no button
        // is added.
        deselection();

        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonLive);
        } catch (Exception e) {
        }
    }

    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonLive);
        } catch (Exception e) {
        }
    }

    /**
     * Once initialise has run, comboBoxProfile is always set. With a device, this fills the
     * combos. With no device, it asks the shared device model for the next device and hands it to
     * the render panel. Any failure, such as a wrong device type, is logged at INFO and the combos
     * keep their old contents.
     */
    public void reload() {
        try {
            if (comboBoxProfile != null && device != null) {

                CameraConfiguration configuration = (CameraConfiguration) device.getDeviceConfiguration();

                // Profiles combo
                List<String> lProfileName = new ArrayList<>();

                for (CameraConfigurationProfile profile : configuration.lprofile) {
                    lProfileName.add(profile.name);
                }

                // Items keep the order of configuration.lprofile, so the selected index in
                // playSelectedCombo picks the same profile.
                comboBoxProfile.setItems(lProfileName.toArray());

                // Index 1 is "Multicast" and index 0 is "Unicast", in the order set in initialise.
                if (((CameraInformation) device.getDeviceInformation()).connection.defaultMulticast) {
                    comboBoxCast.setSelectedIndex(1);
                } else {
                    comboBoxCast.setSelectedIndex(0);
                }

            } else {
                if (device == null) {
                    device = Shared.model.modelDevices.next(device);
                    panelCameraVideoRender.reload((Camera) device);
                } else {
                    panelCameraVideoRender.reload((Camera) device);
                }

            }
        } catch (Exception e) {
            Logger.getLogger(PanelCameraVideo.class.getName()).log(Level.INFO, "", e);
        }
    }

    public void reload(Device device) {
        this.device = device;
        reload();
    }

    public void enableLiveVideo() {
        // doClick fires the toggle's action listener, so playback takes the same path as a user
        // click. If the button is already on, nothing happens.
        if (!buttonLive.isSelected()) {
            buttonLive.doClick();
        }
    }

    private void initialise(ArticWindow window) {
        keyListener = new PanelCameraVideo.MyKeyListener();

        buttonLive = new FlatToggleButton(Shared.getMessage("&Live video"));
        buttonLive.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/art.png"));
        buttonLive.setPreferredSize(new Dimension(buttonLive.getStringWidth(), 0));
        buttonLive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // isSelected already holds the new state after the click.
                    if (buttonLive.isSelected()) {
                            playSelectedCombo();
                    } else {
                        stop();
                    }
                } catch (Exception e) {
                    
                    // If play or stop throws, the toggle is switched off so it does not show live
                    // while nothing plays.
                    buttonLive.setSelected(false);
                }
            }
        });

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        panelCombos = new FlatPanel();
        panelCombos.setMatteBorder(0, 0, 1, 0);
        // A one-row, two-column grid gives both combos equal width, whatever their preferred sizes
        // of 300 and 100.
        panelCombos.setLayout(new GridLayout(1, 2));

        comboBoxProfile = new FlatComboBox();
        comboBoxProfile.setPreferredSize(new Dimension(300, 28));

        panelCombos.add(comboBoxProfile);

        comboBoxCast = new FlatComboBox();
        comboBoxCast.setPreferredSize(new Dimension(100, 28));
        comboBoxCast.setItems(new String[] {Shared.getMessage("Unicast"), Shared.getMessage("Multicast")});

        panelCombos.add(comboBoxCast);

        panel.add(panelCombos, BorderLayout.NORTH);

        // Panel video
        panelCameraVideoRender = new PanelCameraVideoRenderFromClient((Camera) device, keyListener, window);
        
        panel.add(panelCameraVideoRender, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Chooses the MRL, then plays it. On an external connection it always uses getMRL with index
     * 0. Otherwise it uses the selected profile's RTSP URL for the chosen cast. With no profiles,
     * or when the index fails, it falls back to getMRL. Example: profiles [A, B], profile index 1
     * and Multicast give B.rtspMulticastURL. Errors are logged and rethrown so the toggle listener
     * can switch itself off.
     */
    public void playSelectedCombo() throws Exception {
        try {
            Camera camera = (Camera) getDevice();

            if (camera != null) {
                int indexProfile = comboBoxProfile.getSelectedIndex();
                // Index 1 of comboBoxCast is "Multicast".
                boolean isComboSelectedMulticast = comboBoxCast.getSelectedIndex() == 1 ? true : false;
                CameraConfiguration configuration = (CameraConfiguration) device.getDeviceConfiguration();
                String mrl = "";

                if (Shared.isConnectionExternal) {
                    mrl = ((Camera) device).getMRL(0, isComboSelectedMulticast, Shared.isConnectionExternal);
                } else {
                    if (configuration.lprofile.size() > 0) {
                        try {
                            if (isComboSelectedMulticast) {
                                    mrl = configuration.lprofile.get(indexProfile).rtspMulticastURL;
                            } else {
                                    mrl = configuration.lprofile.get(indexProfile).rtspUnicastURL;
                            }
                        } catch (Exception ex) {
                            // A selected index of -1, when nothing is selected, or any index past
                            // the list lands here.
                            mrl = ((Camera) device).getMRL(0, isComboSelectedMulticast, Shared.isConnectionExternal);
                        }
                    } else {
                        mrl = ((Camera) device).getMRL(0, isComboSelectedMulticast, Shared.isConnectionExternal);
                    }
                }

                panelCameraVideoRender.play(camera, mrl);
            }
        } catch (
                Exception e) {
            Logger.getLogger(PanelCameraVideo.class.getName()).log(Level.INFO, "", e);
            throw e;
        }
    }

    /**
     * Passes no MRL, unlike playSelectedCombo, and swallows every error.
     */
    public void play() {
        Camera camera = (Camera) getDevice();

        if (camera != null) {
            try {
                panelCameraVideoRender.play(camera, null);
            } catch (Exception e) {
            }
        }
    }

    public void stop() throws Exception {
        // Stops by reloading the render panel's media player with null, not by calling its stop,
        // which the T key uses.
        panelCameraVideoRender.reloadMediaPlayer(null);
    }

    public void addCameraVideoRenderListener(CameraVideoRenderListenerClient cameraVideoRenderListener) {
        panelCameraVideoRender.addCameraVideoRenderListener(cameraVideoRenderListener);
    }

    // Events
    private void events() {
        // The same listener instance goes on both panels, so the keys work whichever of the two
        // has focus.
        panelCameraVideoRender.setKeyListener(keyListener);

        this.addKeyListener(keyListener);
    }

    // Listeners
    public class MyKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        /**
         * Keys map to fixed calls on the render panel. Arrows, Home and the keypad or plain +, -,
         * * and / send numeric codes to panTiltZoom with true. Exceptions are printed and not
         * rethrown.
         */
        public void keyPressed(KeyEvent e) {
            try {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_P:
                        panelCameraVideoRender.play((Camera)device, null);
                        break;
                    case KeyEvent.VK_T:
                        panelCameraVideoRender.stop();
                        break;
                    case KeyEvent.VK_R:
                        reload();
                        break;
                    case KeyEvent.VK_LEFT:
                        panelCameraVideoRender.panTiltZoom(2, true);
                        break;
                    case KeyEvent.VK_RIGHT:
                        panelCameraVideoRender.panTiltZoom(4, true);
                        break;
                    case KeyEvent.VK_UP:
                        panelCameraVideoRender.panTiltZoom(1, true);
                        break;
                    case KeyEvent.VK_DOWN:
                        panelCameraVideoRender.panTiltZoom(3, true);
                        break;
                    case KeyEvent.VK_HOME:
                        panelCameraVideoRender.panTiltZoom(5, true);
                        break;
                    case KeyEvent.VK_ADD:
                    case KeyEvent.VK_PLUS:
                        panelCameraVideoRender.panTiltZoom(7, true);
                        break;
                    case KeyEvent.VK_SUBTRACT:
                    case KeyEvent.VK_MINUS:
                        panelCameraVideoRender.panTiltZoom(8, true);
                        break;
                    case KeyEvent.VK_MULTIPLY:
                        panelCameraVideoRender.panTiltZoom(9, true);
                        break;
                    case KeyEvent.VK_DIVIDE:
                        panelCameraVideoRender.panTiltZoom(10, true);
                        break;
                    case KeyEvent.VK_V:
                        // Flips the render panel's motion-only view by reading its public flag.
                        panelCameraVideoRender.setShowOnlyMovement(!panelCameraVideoRender.showOnlyMovement);
                        break;
                    default:
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void keyReleased(KeyEvent e) {
            // Releasing an arrow or a plus/minus key sends code 0 with false, unless Shift is down
            // at that moment, in which case nothing is sent. Home, * and / send nothing on
            // release.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_ADD:
                case KeyEvent.VK_SUBTRACT:
                case KeyEvent.VK_PLUS:
                case KeyEvent.VK_MINUS:
                    if (!e.isShiftDown()) {
                        panelCameraVideoRender.panTiltZoom(0, false);
                    }
                    break;
            }
        }
    }

    public void dispose() {
        panelCameraVideoRender.dispose();
    }

    public void setCamera(Camera camera) {
        // Only swaps the field. The combos and the render panel are not refreshed until reload is
        // called.
        device = camera;
    }
}

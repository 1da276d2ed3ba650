/*
 * Toggle button on a camera video overlay that records the live stream to a temporary MP4 file
 * while it keeps showing it, and that asks the user where to keep the recording when recording
 * stops. A press starts recordMedia, which restarts the shared media player of the render panel
 * with VLC stream-output options and stores the temp file path in tempFileStringRecorded. The next
 * press stops the player, resumes normal playback through the panel and runs showSaveDialog, which
 * moves or deletes that same temp file. A stop therefore relies on an earlier start having set the
 * path.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.utils.common.FileUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import uk.co.caprica.vlcj.player.base.State;

public class VideoRecordingButton extends OverlayButton {

    /**
     * Recordings are first written under the JVM temp directory; a final folder is only chosen
     * when recording stops.
     */
    private String tmpRecordingfolderPath = System.getProperty("java.io.tmpdir");
    private String defaultRecordingFolderPath = null;
    /**
     * Full path of the MP4 written by recordMedia and later moved or deleted by showSaveDialog; it
     * is null until the first recording starts.
     */
    private String tempFileStringRecorded = null;

    public VideoRecordingButton(BufferedImage bufferedImage, PanelCameraVideoRender panelCameraVideoRender) {
        super(bufferedImage, panelCameraVideoRender);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The selected state is flipped first, so the new state picks the action: a press
                // on an unselected button starts recording, and a press on a selected one stops it
                // and opens the save dialog.
                setSelected(!isSelected());
                if (isSelected()) {
                    startVideoRecording();
                } else {
                    stopVideoRecording();
                }
            }
        });
    }

    /**
     * When the recording button has been pressed, a new tmp file is created and
     * the camera starts to be recorded.
     */
    public void startVideoRecording() {
        try {
            /*
            The video is recorded as a tmp file, and then it is user who decides if it shall be saved or dismissed.
            */
            new File(this.tmpRecordingfolderPath).mkdirs();
            // recordMedia catches its own exceptions, so this catch mainly sees a
            // SecurityException from mkdirs, which otherwise reports failure only through its
            // ignored return value.
            recordMedia(panelCameraVideoRender.camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordMedia(Camera camera) {
        try {
            // Live playback is stopped first because the same player is restarted below with
            // recording options.
            stopMediaPlayer();
            String mediaURL = camera.getMediaURL(Shared.isConnectionExternal);
            // For camera number 7 this gives the temp directory followed by \CCTV 7 and a
            // yyyy-MM-dd HH.mm.ss timestamp, ending in .mp4.
            tempFileStringRecorded = this.tmpRecordingfolderPath + "\\CCTV " + ((CameraInformation) camera.getDeviceInformation()).number + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH.mm.ss")) + ".mp4";
            // The VLC sout option duplicates the stream: one copy goes to the display, the other
            // is muxed as MP4 into the temp file.
            panelCameraVideoRender.mediaPlayerComponent.mediaPlayer().media().play(mediaURL, ":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=\"" + tempFileStringRecorded + " \"}}");
            panelCameraVideoRender.overlay.componentPlaybackStatus.setStatus(3);
            panelCameraVideoRender.overlay.componentVideoRecording.setSelected(true);
            panelCameraVideoRender.reloadOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideoRecording() {
        panelCameraVideoRender.overlay.componentPlaybackStatus.setStatus(0);
        panelCameraVideoRender.overlay.componentVideoRecording.setSelected(false);
        panelCameraVideoRender.reloadOverlay();
        // Stopping the player ends the file output that recordMedia started, before playback
        // resumes and showSaveDialog moves or deletes the temp file.
        stopMediaPlayer();
        continuePlayingCamera();
        showSaveDialog();
    }

    private void continuePlayingCamera() {
        try {
            // Restarts the camera's normal view on the same panel; a failure is logged at SEVERE,
            // not shown to the user.
            panelCameraVideoRender.play(panelCameraVideoRender.camera);
        } catch (Exception ex) {
            Logger.getLogger(VideoRecordingButton.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void stopMediaPlayer() {
        // Stop is called only while the player reports playing and its state is neither ENDED nor
        // STOPPED.
        if (panelCameraVideoRender.mediaPlayerComponent.mediaPlayer().status().isPlaying()) {
            int state = panelCameraVideoRender.mediaPlayerComponent.mediaPlayer().status().state().intValue();
            if (state != State.ENDED.intValue() && state != State.STOPPED.intValue()) {
                panelCameraVideoRender.mediaPlayerComponent.mediaPlayer().controls().stop();
            }
        }
    }

    /**
     * Shows the save dialog.
     */
    private void showSaveDialog() {
        try {
            if (defaultRecordingFolderPath == null) {
            }
        } catch (Exception ex) {
        }
        JFrame parent = null;
        try {
            parent = (JFrame) SwingUtilities.getRoot(panelCameraVideoRender);
            StandardCopyOption standardCopyOption = StandardCopyOption.REPLACE_EXISTING;
            JFileChooser jFileChooser = initialiseFileChooserSaveRecording(defaultRecordingFolderPath);
            // After each pass, a dialog result of 2 sends the user back to the chooser; any other
            // result ends the loop.
            int answer = 2;
            do {
                File tempFileRecord = new File(tempFileStringRecorded);
                File destination = null, destinationFile = null;
                // The user selects a folder as destination for the file.
                if (jFileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
                    destination = jFileChooser.getSelectedFile();
                    // The recording keeps its temp file name inside the chosen folder.
                    destinationFile = new File(destination.getAbsolutePath() + "\\" + tempFileRecord.getName());
                    System.out.println(destination.exists());
                    if (!destination.exists()) {
                        // mkdir creates only the last path element; if it fails, the move below
                        // throws and the catch shows the error dialog.
                        new File(destination.getAbsolutePath()).mkdir();
                    }
                    if (destinationFile.exists()) {
                        answer = FlatDialog.showDialog(parent, Shared.getMessage("Confirm save"), destinationFile.getName() + " " + Shared.getMessage("already exists") + "\n" + Shared.getMessage("Do you want to replace it?"), true, (byte) 1);
                        // Only a result of 0 deletes the existing file and moves the recording in;
                        // another result leaves the temp file where it is.
                        if (answer == 0) {
                            FileUtils.delete(destinationFile);
                            standardCopyOption = StandardCopyOption.REPLACE_EXISTING;
                            Files.move(Paths.get(tempFileRecord.getAbsolutePath()), Paths.get(destinationFile.getAbsolutePath() + "\\"), standardCopyOption);
                        }
                    } else {
                        answer = 0;
                        Files.move(Paths.get(tempFileRecord.getAbsolutePath()), Paths.get(destinationFile.getAbsolutePath() + "\\"), standardCopyOption);
                    }
                } else {
                    // Cancelling the chooser asks for confirmation: 0 deletes the temp recording,
                    // and 2 reopens the chooser.
                    answer = FlatDialog.showDialog(parent, Shared.getMessage("Confirm close"), Shared.getMessage("Are you sure, that you don't want to save the file?"), true, (byte) 1);
                    if (answer == 0) {
                        FileUtils.delete(tempFileRecord);
                    }
                }
            } while (answer == 2);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure in a move, delete or dialog ends the loop with one error message.
            FlatDialog.showDialog(parent, Shared.getMessage("Wrong destination"), Shared.getMessage("It has not been possible save the file"), true, (byte) 3);
        }
    }

    private JFileChooser initialiseFileChooserSaveRecording(String defaultFolderName) {
        // Proposes a subfolder named by a yyyy_MM_dd HH.mm.ss timestamp under the given folder.
        String fileName = defaultFolderName + "/" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd HH.mm.ss")) + "/";
        JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setDialogTitle(Shared.getMessage("Export to directory"));
        jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
        jFileChooser.setSelectedFile(new File(fileName));
        // This second call replaces the home directory set above, so the chooser opens in the
        // Videos folder under user.home.
        jFileChooser.setCurrentDirectory(new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Videos"));
        // Only folders can be chosen, which is why the recording is later placed inside the
        // selection instead of being renamed to it.
        jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return jFileChooser;
    }
}

package art.client.models;

import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.utils.licence.Licence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;

/**
 * IP camera model
 *
 */
public class ModelVLC {

    /**
     * Only Windows and macOS search for the native libvlc; other systems skip the search. A
     * missing library shows the message with its stack trace and exits with status 0.
     */
    public static void initializeVLC() {
        try {
            // verificar con que S.O estamos
            String OS = System.getProperty("os.name").toLowerCase();
            if (OS.contains("windows") || OS.contains("mac")) {
                boolean found = new NativeDiscovery().discover();
                if (!found) {
                    throw new Exception(art.client.models.Shared.getMessage("Vlc library not found"));
                }
            } else if (OS.contains("nix") || OS.contains("nux")) {
            } else if (OS.contains("aix")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            FlatDialog.showDialog(null, art.client.models.Shared.getMessage("Error"),
                    e.getMessage() + "\n\n" + sw.toString(), true, (byte) 0);
            System.exit(0);
        }
    }

    /**
     * @return true if the libvlc of this machine has the live555 RTSP module (its options are unknown otherwise,
     * and libvlc refuses to start with an unknown option)
     */
    private static synchronized boolean hasLive555() {
        // The probe runs once and its result is cached; the method is synchronized so concurrent
        // callers share one probe. Any Throwable counts as no live555.
        if (live555 == null) {
            try {
                new uk.co.caprica.vlcj.factory.MediaPlayerFactory("--rtsp-frame-buffer-size=1000000").release();
                live555 = true;
            } catch (Throwable e) {
                live555 = false;
            }
        }
        return live555;
    }

    private static Boolean live555 = null;

    /**
     * VLC arguments for a camera connection
     */
    public static List<String> getVlcArgs(CameraInformationConnection connection) {
        List<String> largs = new ArrayList<>();
        largs.add("--no-plugins-cache");
        largs.add("--intf");
        largs.add("dummy");
        largs.add("--no-audio"); // audio
        largs.add("--no-video-title-show");
        largs.add("--no-stats"); // do not use statistics
        largs.add("--no-sub-autodetect-file"); // avoid subtitle files scan
        largs.add("--no-disable-screensaver");
        largs.add("--no-snapshot-preview"); // avoid preview image
        largs.add("--clock-jitter=0");
        // Added only after the probe succeeded, since libvlc refuses to start with an unknown
        // option.
        if (hasLive555()) {
            largs.add("--rtsp-frame-buffer-size=1000000"); // RTSP frame buffer size
        }
        largs.add("--rtp-max-misorder=15000");
        // network-caching
        if (connection != null) {
            try {
                // networkCaching is in milliseconds, e.g. 300 gives "--network-caching=300";
                // without a connection 500 ms is used.
                String networkCaching = "--network-caching=" + connection.networkCaching; // ms
                largs.add(networkCaching);
            } catch (Exception e) {
                largs.add("--network-caching=500");
            }
        } else {
            largs.add("--network-caching=500");
        }
        // authentication (the RTSP options of the live555 module, when this libvlc has it; the player
        // also puts the credentials in the RTSP address)
        if (connection != null && hasLive555()) {
            String user = connection.user;
            String password = connection.password;
            // Each credential is decrypted when possible; a value that fails to decrypt is passed
            // as stored.
            try {
                user = Licence.decrypt(connection.user);
            } catch (Exception e) {
                user = connection.user;
            }
            try {
                password = Licence.decrypt(connection.password);
            } catch (Exception e) {
                password = connection.password;
            }
            largs.add("--rtsp-user=" + user);
            largs.add("--rtsp-pwd=" + password);
        }
        return largs;
    }
}

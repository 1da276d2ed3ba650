/*
 * Background thread that checks, every 15 minutes, whether any mirrored file has a newer remote
 * copy than its local destination, using an HTTP HEAD request per file. When one is found, it
 * shows a dialog asking for a restart. Because popupShown is static, the dialog appears at most
 * once per JVM, even across several instances. With a null or empty list, lmirror stays null, and
 * each pass ends in the catch without checking anything.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationMirror;
import art.client.configuration.ConfigurationMirrorFile;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ControllerVersion extends Thread {

    /**
     * Shared by all instances and never reset, so later detections show nothing.
     */
    private static boolean popupShown = false;
    private List<ConfigurationMirror> lmirror = null;

    public ControllerVersion(List<ConfigurationMirror> lmirror) {

        if (lmirror == null) {
            return;
        }

        if (lmirror.size() == 0) {
            return;
        }

        this.lmirror = lmirror;
    }

    @Override
    public void run() {
        while (true) {

            boolean newversion = false;

            try {

                // Stops visiting further mirrors once a new version is found.
                for (int currentMirror = 0; !newversion && currentMirror < lmirror.size(); currentMirror++) {

                    ConfigurationMirror mirror = lmirror.get(currentMirror);

                    for (ConfigurationMirrorFile file : mirror.files) {
                        // The || short-circuits, so after the first hit the remaining files of
                        // this mirror are not queried.
                        newversion = newversion || existsNewVersion(mirror, file);
                    }

                }

                if (newversion) {
                    if (!popupShown) {
                        popupShown = true;
                        FlatDialog.showDialog(null, Shared.getMessage("Version"), Shared.getMessage("New version available\nRestart is required"), false, (byte) 0);
                    }
                }

            } catch (Exception ex) {
            }

            try {
                // Check again in 15 minutes
                sleep(15 * 60 * 1000);
            } catch (Exception ex) {
            }
        }
    }

    private boolean existsNewVersion(ConfigurationMirror mirror, ConfigurationMirrorFile file) {

        try {

            //## DIRECTORY ##
            File f = new File(file.source);

            // A source that is an existing local directory never counts as a new version.
            if (f.isDirectory()) {
                return false;
            }
            //## DIRECTORY ##

            HttpURLConnection connection = null;
            // A source that is not a valid URL throws here and the method returns false.
            URL website = new URL(file.source);
            File destination = new File(file.destination);

            int file_length = 0;
            long file_lastmodified = 0;

            try {
                // HEAD request: only size and modification date are needed
                connection = (HttpURLConnection) website.openConnection();
                // Only the connect timeout is set, in milliseconds from the mirror configuration.
                connection.setConnectTimeout(mirror.timeout);
                connection.setRequestMethod("HEAD");
                // Sends the request; an error status makes this throw, which counts as no new
                // version.
                connection.getInputStream();
                file_length = connection.getContentLength();
                file_lastmodified = connection.getLastModified();
            } catch (Exception ex) {
                throw ex;
            } finally {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }

            // A length of -1 (unknown) or 0 counts as no new version.
            if (file_length <= 0) {
                return false;
            }

            if (destination.exists()) {
                // Newer only if the remote Last-Modified is later: a local time of 1000 against a
                // remote time of 2000 gives true. A missing header gives 0, so an existing file
                // counts as current.
                if (destination.lastModified() >= file_lastmodified) {
                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            // Any failure counts as no new version.
            return false;
        }
    }
}

/*
 * Pairs a decoded frame image, null if unreadable or unloaded, with its computed timestamp.
 */
package sytetec.applications.mjpegviewer.mjpeg;

import java.awt.image.BufferedImage;

/**
 * Snapshot.
 */
public class Snapshot {

  public long timestamp;
  public BufferedImage image = null;

}

/*
 * Decodes a frame container from a file or a byte array into a list of Snapshot images. The header
 * holds two long timestamps (start and end), an int frame count and an int fps. An index follows
 * with three longs per frame (location, length, timestamp). Frame bytes sit at those absolute
 * offsets. run() is the thread body and also drives the progress bar and slider, while load() does
 * the same parse synchronously without touching them. Both end by notifying the single listener,
 * whether decoding succeeded or not.
 */
package sytetec.applications.mjpegviewer.mjpeg;

import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatSlider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Decoder.
 */
public class Decoder extends Thread {

  // MEMORY
  public long timestampstart = 0;
  public long timestampend = 0;
  public int fps = 0;
  /**
   * Frame spacing in the same units as the header timestamps.
   */
  public long timexframe = 0;
  public List<Snapshot> lsnapshot = new ArrayList<Snapshot>();
  private File file = null;
  private byte[] data = null;
  private ActionListener listener = null;
  private FlatProgressBar progressbar = null;
  private FlatSlider flatSlider = null;

  /**
   * Decoder.
   *
   * @param file           File
   * @param progressbar    FlatProgressBar
   * @param flatSlider     FlatSlider
   */
  public Decoder(File file, FlatProgressBar progressbar, FlatSlider flatSlider) {
    this.file = file;
    this.progressbar = progressbar;
    this.flatSlider = flatSlider;
  }

  /**
   * Decoder.
   *
   * @param data           byte[]
   * @param progressbar    FlatProgressBar
   * @param flatSlider     FlatSlider
   */
  public Decoder(byte[] data, FlatProgressBar progressbar, FlatSlider flatSlider) {
    this.data = data;
    this.progressbar = progressbar;
    this.flatSlider = flatSlider;
  }

  /**
   * Decoder.
   *
   * @param data byte[]
   */
  public Decoder(byte[] data) {
    // Leaves progressbar and flatSlider null; load() is the path that never touches them.
    this.data = data;
  }

  /**
   * addActionListener.
   *
   * @param listener ActionListener
   */
  public void addActionListener(ActionListener listener) {
    // Only one listener is kept; a later call replaces the earlier one.
    this.listener = listener;
  }

  /**
   * unload.
   */
  public void unload() {
    // Releases image memory but keeps each Snapshot and its timestamp. The inner catch lets a null
    // image, which ImageIO.read returns for an unreadable frame, be skipped without stopping the
    // loop.
    try {
      for (Snapshot snapshot : lsnapshot) {
        try {
          snapshot.image.flush();
          snapshot.image = null;
        } catch (Exception ex) {
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * getImages.
   *
   * @return List<BufferedImage>
   */
  public List<BufferedImage> getImages() {
    // Entries can be null for frames that failed to decode or after unload().
    List<BufferedImage> limage = new ArrayList<BufferedImage>();
    for (Snapshot snapshot : lsnapshot) {
      limage.add(snapshot.image);
    }
    return limage;
  }

  /**
   * run.
   */
  @Override
  public void run() {
    DataInputStream dis = null;
    try {
      //
      if (file != null) {
        dis = new DataInputStream(new FileInputStream(file));
      } else {
        dis = new DataInputStream(new ByteArrayInputStream(data));
      }
      // DataInputStream reads these big-endian, in the header order the writer must follow.
      timestampstart = dis.readLong();
      timestampend = dis.readLong();
      int nframes = dis.readInt();
      fps = dis.readInt();
      //
      progressbar.setMinimum(0);
      progressbar.setMaximum(nframes);
      //
      flatSlider.setMinimum(0);
      flatSlider.setMaximum(nframes);
      flatSlider.setValue(0);
      //
      List<Picture> lpicture = new ArrayList<Picture>();
      // The index comes right after the header, one entry per frame.
      for (int i = 0; i < nframes; i++) {
        Picture picture = new Picture();
        picture.location = dis.readLong();
        picture.length = dis.readLong();
        picture.timestamp = dis.readLong();
        //
        lpicture.add(picture);
      }
      if (file != null) {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        //
        timexframe = (timestampend - timestampstart) / nframes;
        for (int i = 0; i < lpicture.size(); i++) {
          Snapshot snapshot = new Snapshot();
          // Validates the offset and length against the file size before seeking and allocating.
          checkPicture(lpicture.get(i), raf.length());
          raf.seek(lpicture.get(i).location); // SET POSITION
          // checkPicture has already rejected lengths above Integer.MAX_VALUE, so this cast keeps
          // the value.
          byte[] data = new byte[(int) lpicture.get(i).length];
          raf.read(data); // READ PICTURE
          snapshot.image = ImageIO.read(new ByteArrayInputStream(data));
          // Timestamps are spaced evenly; the per-frame timestamp read from the index is not used.
          snapshot.timestamp = timestampstart + (i * timexframe);
          //
          lsnapshot.add(snapshot);
          //
          progressbar.setValue(i);
        }
        // Inside the loop the bar showed at most nframes-1, so this final value marks completion.
        progressbar.setValue(nframes);
        raf.close();
      } else {
        timexframe = (timestampend - timestampstart) / nframes;
        for (int i = 0; i < lpicture.size(); i++) {
          Snapshot snapshot = new Snapshot();
          //
          checkPicture(lpicture.get(i), data.length);
          byte[] picturedata = new byte[(int) lpicture.get(i).length];
          System.arraycopy(data, (int) lpicture.get(i).location, picturedata, 0, picturedata.length);
          snapshot.image = ImageIO.read(new ByteArrayInputStream(picturedata));
          snapshot.timestamp = timestampstart + (i * timexframe);
          //
          lsnapshot.add(snapshot);
          //
          progressbar.setValue(i);
        }
        progressbar.setValue(nframes);
      }
    } catch (Exception ex) {
      // A failure stops decoding, but snapshots already added stay in lsnapshot.
      ex.printStackTrace();
    } finally {
      try { if (dis != null) dis.close(); } catch (IOException ex) { }
    }
    //
    if (listener != null) listener.actionPerformed(new ActionEvent(this, 0, null));
  }

  /**
   * load.
   */
  public void load() {
    // The same parse as run(), on the caller's thread, with no progress bar or slider updates.
    DataInputStream dis = null;
    try {
      //
      if (file != null) {
        dis = new DataInputStream(new FileInputStream(file));
      } else {
        dis = new DataInputStream(new ByteArrayInputStream(data));
      }
      timestampstart = dis.readLong();
      timestampend = dis.readLong();
      int nframes = dis.readInt();
      fps = dis.readInt();
      //
      List<Picture> lpicture = new ArrayList<Picture>();
      for (int i = 0; i < nframes; i++) {
        Picture picture = new Picture();
        picture.location = dis.readLong();
        picture.length = dis.readLong();
        picture.timestamp = dis.readLong();
        //
        lpicture.add(picture);
      }
      if (file != null) {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        //
        timexframe = (timestampend - timestampstart) / nframes;
        for (int i = 0; i < lpicture.size(); i++) {
          Snapshot snapshot = new Snapshot();
          checkPicture(lpicture.get(i), raf.length());
          raf.seek(lpicture.get(i).location); // SET POSITION
          byte[] data = new byte[(int) lpicture.get(i).length];
          raf.read(data); // READ PICTURE
          snapshot.image = ImageIO.read(new ByteArrayInputStream(data));
          snapshot.timestamp = timestampstart + (i * timexframe);
          //
          lsnapshot.add(snapshot);
        }
        raf.close();
      } else {
        timexframe = (timestampend - timestampstart) / nframes;
        for (int i = 0; i < lpicture.size(); i++) {
          Snapshot snapshot = new Snapshot();
          //
          checkPicture(lpicture.get(i), data.length);
          byte[] picturedata = new byte[(int) lpicture.get(i).length];
          System.arraycopy(data, (int) lpicture.get(i).location, picturedata, 0, picturedata.length);
          snapshot.image = ImageIO.read(new ByteArrayInputStream(picturedata));
          snapshot.timestamp = timestampstart + (i * timexframe);
          //
          lsnapshot.add(snapshot);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      try { if (dis != null) dis.close(); } catch (IOException ex) { }
    }
    //
    if (listener != null) listener.actionPerformed(new ActionEvent(this, 0, null));
  }

  /**
   * checkPicture.
   *
   * @param picture Picture
   * @param size    long
   * @throws IOException IOException
   */
  private static void checkPicture(Picture picture, long size) throws IOException {
    // Writing the check as size - location avoids overflowing location + length. With size 1000,
    // location 900 and length 200, the length exceeds the 100 remaining bytes and the frame is
    // rejected.
    if (picture.location < 0 || picture.length < 0 || picture.length > Integer.MAX_VALUE
        || picture.length > size - picture.location) {
      throw new IOException("Invalid picture location or length");
    }
  }

  /**
   * Picture.
   */
  private class Picture {
    public long location;
    public long length;
    public long timestamp;
  }

}

package sytetec.applications.mjpegviewer.mjpeg;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/**
 * EncoderImage: exports a list of images as a video file (JPEG frames in a QuickTime
 * container) with JMF, in its own thread. The listeners are told when the file is written.
 */
public class EncoderImage extends Thread implements ControllerListener, DataSinkListener {

  private final int width;
  private final int height;
  private final int fps;
  private final List<BufferedImage> limage;
  private final MediaLocator mediaLocator;
  private final List<ActionListener> llistener = new ArrayList<ActionListener>();

  private final Object waitState = new Object();
  private boolean stateTransitionOK = true;

  private final Object waitFile = new Object();
  private boolean fileDone = false;
  private boolean fileSuccess = true;

  /**
   * EncoderImage.
   *
   * @param width width of the video
   * @param height height of the video
   * @param fps frames per second
   * @param limage frames
   * @param mediaLocator output file
   */
  public EncoderImage(int width, int height, int fps, List<BufferedImage> limage, MediaLocator mediaLocator) {
    this.width = width;
    this.height = height;
    this.fps = Math.max(1, fps);
    this.limage = limage;
    this.mediaLocator = mediaLocator;
    this.setName("EncoderImage");
  }

  /**
   * createMediaLocator: locator of a URL ("file:/...") or of a file path.
   *
   * @param url URL or path
   * @return MediaLocator
   */
  public static MediaLocator createMediaLocator(String url) {
    if (url.indexOf(":") > 1) {
      return new MediaLocator(url);
    }
    return new MediaLocator("file:" + new File(url).getAbsolutePath());
  }

  /**
   * addActionListener: told when the file has been written.
   *
   * @param listener ActionListener
   */
  public void addActionListener(ActionListener listener) {
    llistener.add(listener);
  }

  /**
   * run.
   */
  @Override
  public void run() {
    try {
      if (encode()) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "finished");
        for (ActionListener listener : llistener) {
          listener.actionPerformed(event);
        }
      } else {
        System.err.println("EncoderImage: error writing " + mediaLocator);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * encode: processor from the frames to the output file.
   *
   * @return true when the file was written
   */
  private boolean encode() throws Exception {
    ImageDataSource dataSource = new ImageDataSource(width, height, fps, limage);

    Processor processor = Manager.createProcessor(dataSource);
    processor.addControllerListener(this);

    processor.configure();
    if (!waitForState(processor, Processor.Configured)) {
      return false;
    }
    processor.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));

    TrackControl[] ltrackControl = processor.getTrackControls();
    Format[] lformat = ltrackControl[0].getSupportedFormats();
    if (lformat == null || lformat.length <= 0) {
      return false;
    }
    ltrackControl[0].setFormat(lformat[0]);

    processor.realize();
    if (!waitForState(processor, Processor.Realized)) {
      return false;
    }

    DataSink dataSink = Manager.createDataSink(processor.getDataOutput(), mediaLocator);
    dataSink.open();
    dataSink.addDataSinkListener(this);
    fileDone = false;

    try {
      processor.start();
      dataSink.start();
      waitForFileDone();
    } finally {
      dataSink.close();
      processor.removeControllerListener(this);
      processor.close();
    }
    return fileSuccess;
  }

  private boolean waitForState(Processor processor, int state) {
    synchronized (waitState) {
      try {
        while (processor.getState() < state && stateTransitionOK) {
          waitState.wait();
        }
      } catch (InterruptedException e) {
        return false;
      }
    }
    return stateTransitionOK;
  }

  private void waitForFileDone() {
    synchronized (waitFile) {
      try {
        while (!fileDone) {
          waitFile.wait();
        }
      } catch (InterruptedException e) {
        fileSuccess = false;
      }
    }
  }

  /**
   * controllerUpdate.
   */
  @Override
  public void controllerUpdate(ControllerEvent event) {
    if (event instanceof ConfigureCompleteEvent || event instanceof RealizeCompleteEvent || event instanceof PrefetchCompleteEvent) {
      synchronized (waitState) {
        stateTransitionOK = true;
        waitState.notifyAll();
      }
    } else if (event instanceof ResourceUnavailableEvent) {
      synchronized (waitState) {
        stateTransitionOK = false;
        waitState.notifyAll();
      }
    } else if (event instanceof EndOfMediaEvent) {
      event.getSourceController().stop();
      event.getSourceController().close();
    }
  }

  /**
   * dataSinkUpdate.
   */
  @Override
  public void dataSinkUpdate(DataSinkEvent event) {
    if (event instanceof EndOfStreamEvent) {
      synchronized (waitFile) {
        fileDone = true;
        waitFile.notifyAll();
      }
    } else if (event instanceof DataSinkErrorEvent) {
      synchronized (waitFile) {
        fileDone = true;
        fileSuccess = false;
        waitFile.notifyAll();
      }
    }
  }

  /**
   * ImageDataSource: the frames as a pull data source.
   */
  private static class ImageDataSource extends PullBufferDataSource {

    private final ImageStream[] lstream;

    ImageDataSource(int width, int height, int fps, List<BufferedImage> limage) {
      lstream = new ImageStream[] { new ImageStream(width, height, fps, limage) };
    }

    @Override
    public void setLocator(MediaLocator source) {
    }

    @Override
    public MediaLocator getLocator() {
      return null;
    }

    @Override
    public String getContentType() {
      return ContentDescriptor.RAW;
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public PullBufferStream[] getStreams() {
      return lstream;
    }

    @Override
    public Time getDuration() {
      return DataSource.DURATION_UNKNOWN;
    }

    @Override
    public Object[] getControls() {
      return new Object[0];
    }

    @Override
    public Object getControl(String type) {
      return null;
    }
  }

  /**
   * ImageStream: one JPEG frame for each read.
   */
  private static class ImageStream implements PullBufferStream {

    private final int width;
    private final int height;
    private final int fps;
    private final List<BufferedImage> limage;
    private final VideoFormat format;
    private int index = 0;
    private boolean ended = false;

    ImageStream(int width, int height, int fps, List<BufferedImage> limage) {
      this.width = width;
      this.height = height;
      this.fps = fps;
      this.limage = limage;
      this.format = new VideoFormat(VideoFormat.JPEG, new Dimension(width, height), Format.NOT_SPECIFIED, Format.byteArray, (float) fps);
    }

    @Override
    public boolean willReadBlock() {
      return false;
    }

    @Override
    public void read(Buffer buffer) throws java.io.IOException {
      if (index >= limage.size()) {
        buffer.setEOM(true);
        buffer.setOffset(0);
        buffer.setLength(0);
        ended = true;
        return;
      }
      byte[] data = toJpeg(limage.get(index));
      buffer.setData(data);
      buffer.setOffset(0);
      buffer.setLength(data.length);
      buffer.setFormat(format);
      buffer.setTimeStamp(index * 1000000000L / fps);
      buffer.setSequenceNumber(index);
      buffer.setFlags(buffer.getFlags() | Buffer.FLAG_KEY_FRAME);
      index++;
    }

    private byte[] toJpeg(BufferedImage image) throws java.io.IOException {
      BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = frame.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if (image != null) {
        g2.drawImage(image, 0, 0, width, height, null);
      }
      g2.dispose();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ImageIO.write(frame, "jpg", bos);
      return bos.toByteArray();
    }

    @Override
    public Format getFormat() {
      return format;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
      return new ContentDescriptor(ContentDescriptor.RAW);
    }

    @Override
    public long getContentLength() {
      return 0;
    }

    @Override
    public boolean endOfStream() {
      return ended;
    }

    @Override
    public Object[] getControls() {
      return new Object[0];
    }

    @Override
    public Object getControl(String type) {
      return null;
    }
  }
}

package common.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A thumbnail of an image file (jpg, gif, bmp, png), written beside it as a JPEG named
 * NAME_EXT.jpg: the image a.png in dir gives dir/a_png.jpg.
 */
public class Thumbnail {

  private final String path;
  private final String fileName;

  /**
   * @param path     the directory of the image, ending with "/"
   * @param fileName the image's file name in that directory
   */
  public Thumbnail(String path, String fileName) {
    this.path = path == null ? "" : path;
    this.fileName = fileName == null ? "" : fileName;
  }

  /**
   * Writes the thumbnail: the image scaled, keeping its proportions, to fit into width x height
   * (a smaller image keeps its size), transparent parts white.
   *
   * @return the thumbnail's file name, in the image's directory
   * @throws IOException when the image cannot be read or the thumbnail cannot be written
   */
  public String resizeFix(int width, int height) throws IOException {
    File src = new File(path + fileName);
    BufferedImage image = ImageIO.read(src);
    if (image == null) throw new IOException("not an image: " + src.getPath());
    int dot = fileName.lastIndexOf(".");
    // The extension is kept, in lower case, so a.png and a.gif give different thumbnails:
    // Photo.PNG gives Photo_png.jpg. A name with no dot just gets ".jpg".
    String destName = (dot >= 0 ? fileName.substring(0, dot) + "_" + fileName.substring(dot + 1).toLowerCase()
        : fileName) + ".jpg";
    // The scale is capped at 1, so an image is never enlarged: 800x600 into 200x200 gives 0.25, so
    // 200x150.
    double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
    // Each side is at least 1 pixel, also for a very thin image or a zero width or height.
    int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
    int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
    // TYPE_INT_RGB has no alpha channel, so the white fill below is what transparent areas end up
    // as.
    BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = thumb.createGraphics();
    try {
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, w, h);
      g.drawImage(image, 0, 0, w, h, null);
    } finally {
      // The graphics resources are released even when drawing throws.
      g.dispose();
    }
    // ImageIO.write returns false, rather than throwing, when no writer for the format exists.
    if (!ImageIO.write(thumb, "jpg", new File(path + destName))) {
      throw new IOException("no JPEG writer");
    }
    return destName;
  }
}

/*
 * Pairs a page's ImageView with the path to load into it. ImagePagerAdapter uses the item as its
 * page key and matches pages by this view.
 */
package quataro.sweet.camera.bean;

import android.widget.ImageView;

/**
 * A page of the photo browser: the view it shows and the photo's path.
 */
public class ImageItem {

  private final ImageView imageView;
  private final String path;

  public ImageItem(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  public ImageView getImageView() {
    return imageView;
  }

  public String getPath() {
    return path;
  }
}

/*
 * Adds the grid's edit-mode flags to a Photo. Both start false, PhotoAdapter reads and flips them,
 * and they aren't written when the object is parcelled.
 */
package quataro.sweet.camera.bean;

import quataro.sweet.camera.album.Photo;

/**
 * A photo of the album grid; visible while edit mode shows its selection mark.
 */
public class PhotoBean extends Photo {

  private boolean visible;
  private boolean selected;

  public PhotoBean(String path) {
    super(path);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}

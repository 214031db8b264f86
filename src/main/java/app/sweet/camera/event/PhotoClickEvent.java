/*
 * Carries a tapped photo's list position and view; PhotoAlbumActivity uses both to open the
 * browser with a shared-element transition.
 */
package app.sweet.camera.event;

import android.view.View;

public class PhotoClickEvent {

  private int position;
  private View view;

  public PhotoClickEvent(int position, View view) {
    this.position = position;
    this.view = view;
  }

  public int getPosition() {
    return position;
  }

  public View getView() {
    return view;
  }
}

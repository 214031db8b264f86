/*
 * Carries a Drawer subclass over EventBus; MainActivity hands it to the renderer to switch
 * filters.
 */
package app.sweet.camera.event;

import quataro.sweet.camera.opengl.Drawer;

public class FilterEvent {

  public FilterEvent(Class<? extends Drawer> filterClass) {
    this.filterClass = filterClass;
  }

  public Class<? extends Drawer> getFilterClass() {
    return filterClass;
  }

  private Class<? extends Drawer> filterClass;
}

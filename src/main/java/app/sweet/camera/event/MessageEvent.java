/*
 * Holds a single message string, set in the constructor and read back.
 */
package app.sweet.camera.event;

public class MessageEvent {
  private String message;

  public MessageEvent(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}

/*
 * Empty EventBus signal; PhotoAlbumActivity switches into edit mode whenever one arrives.
 */
package app.sweet.camera.event;

public class LongClickEvent {

}

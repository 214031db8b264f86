/*
 * Saves three photos through AlbumManager and opens the album with the intent that MainActivity's
 * photo button starts. The tests then check order, selection and deletion in the grid, and paging
 * and deletion in the browser that a tile opens. Every helper click drains the main looper, and
 * each activity is built from the intent the previous one started.
 */
package quataro.sweet.camera.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quataro.sweet.camera.R;
import quataro.sweet.camera.adapter.PhotoAdapter;
import quataro.sweet.camera.album.AlbumManager;
import quataro.sweet.camera.album.Photo;
import quataro.sweet.camera.bean.PhotoBean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The album as MainActivity's photo button opens it, and the browser as the album opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

  /** Newest first. */
  private final List<String> paths = new ArrayList<>();
  private PhotoAlbumActivity album;

  @Before public void openAlbum() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    for (int i = 0; i < 3; i++) {
      String path = AlbumManager.getInstance()
          .saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
      // Modified times of 1,000,000, 2,000,000 and 3,000,000 ms make each later save the newer
      // one, and inserting at index 0 keeps the list newest first, so paths.get(0) is the third
      // save.
      new File(path).setLastModified(1_000_000L * (i + 1));
      paths.add(0, path);
    }
    click(main.mBtnPhoto);
    Intent intent = shadowOf(main).getNextStartedActivity();
    album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void click(View view) {
    view.performClick();
    idle();
  }

  private View item(int position) {
    return album.mPhotoListView.getChildAt(position);
  }

  private List<String> shownPaths() {
    List<String> shown = new ArrayList<>();
    // Reads from the adapter, so the order is checked on the data behind the grid and not on the
    // views.
    for (Photo photo : ((PhotoAdapter) album.mPhotoListView.getAdapter()).getItems()) {
      shown.add(photo.getPath());
    }
    return shown;
  }

  private PhotoBrowserActivity openBrowserAt(int position) {
    click(item(position));
    Intent intent = shadowOf(album).getNextStartedActivity();
    return Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
  }

  @Test public void gridShowsPhotosNewestFirstInThreeColumns() {
    assertEquals(3, ((GridLayoutManager) album.mPhotoListView.getLayoutManager()).getSpanCount());
    assertEquals(paths, shownPaths());
    // All three tiles are laid out as children, so item(i) matches adapter position i.
    assertEquals(3, album.mPhotoListView.getChildCount());
  }

  /**
   * Taps toggle selection, so item 0 tapped once and item 2 tapped three times both end up
   * selected. Delete then removes their files and tiles, leaves only paths.get(1), and returns to
   * Edit with the marks hidden.
   */
  @Test public void editSelectAndDeleteRemovesSelectedPhotos() {
    assertEquals("Edit", album.mBtnOperation.getText().toString());
    click(album.mBtnOperation);
    assertEquals("Delete", album.mBtnOperation.getText().toString());
    assertEquals(View.VISIBLE, item(0).findViewById(R.id.item_photo_mark).getVisibility());
    click(item(0));
    click(item(2));
    click(item(2));
    click(item(2));
    click(album.mBtnOperation);

    assertEquals("Edit", album.mBtnOperation.getText().toString());
    assertEquals(List.of(paths.get(1)), shownPaths());
    assertFalse(new File(paths.get(0)).exists());
    assertTrue(new File(paths.get(1)).exists());
    assertFalse(new File(paths.get(2)).exists());
    assertEquals(View.GONE, item(0).findViewById(R.id.item_photo_mark).getVisibility());
  }

  /**
   * The first back press only leaves edit mode; the second one finishes the album.
   */
  @Test public void longPressEntersEditModeAndBackLeavesItFirst() {
    item(1).performLongClick();
    assertEquals("Delete", album.mBtnOperation.getText().toString());
    album.onBackPressed();
    assertEquals("Edit", album.mBtnOperation.getText().toString());
    assertFalse(album.isFinishing());
    album.onBackPressed();
    assertTrue(album.isFinishing());
  }

  @Test public void tapOpensBrowserAtThatPhotoAndPagesTurn() {
    click(item(1));
    Intent intent = shadowOf(album).peekNextStartedActivity();
    assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("position", -1));
    List<PhotoBean> list = intent.getParcelableArrayListExtra("list");
    assertEquals(paths.get(1), list.get(1).getPath());

    PhotoBrowserActivity browser = openBrowserAt(1);
    assertEquals(1, browser.mViewPager.getCurrentItem());
    // The title shows the index plus one over the count, so position 1 of 3 reads "2/3".
    assertEquals("2/3", browser.mTvTitle.getText().toString());
    browser.mViewPager.setCurrentItem(2);
    assertEquals("3/3", browser.mTvTitle.getText().toString());
  }

  @Test public void browserDeletesThePhotoOnScreenDownToNone() {
    PhotoBrowserActivity browser = openBrowserAt(1);
    // Deleting the photo on screen at index 1 of 3 leaves two pages, and the title stays at index
    // 1 as "2/2". The last deletion shows "No Photos", hides the delete button and empties the
    // album.
    click(browser.mBtnDelete);
    assertFalse(new File(paths.get(1)).exists());
    assertEquals(2, browser.mViewPager.getAdapter().getCount());
    assertEquals("2/2", browser.mTvTitle.getText().toString());
    click(browser.mBtnDelete);
    assertEquals("1/1", browser.mTvTitle.getText().toString());
    click(browser.mBtnDelete);
    assertEquals("No Photos", browser.mTvTitle.getText().toString());
    assertEquals(View.GONE, browser.mBtnDelete.getVisibility());
    assertTrue(AlbumManager.getInstance().getPhotos().isEmpty());
  }
}

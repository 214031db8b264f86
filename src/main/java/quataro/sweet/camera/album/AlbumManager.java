/*
 * Keeps the album as JPEG files in one folder fixed by init, which must run before getInstance
 * returns anything but null. saveBitmap writes there, getPhotos lists the folder newest first as
 * Photo objects, and the delete methods remove files by path. Nothing is cached, so every call
 * reads the folder afresh.
 */
package quataro.sweet.camera.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The album: JPEGs in the app's own Pictures folder on external storage.
 */
public class AlbumManager {

  private static AlbumManager instance;

  private final File folder;

  private AlbumManager(File folder) {
    this.folder = folder;
  }

  public static void init(Context context) {
    instance = new AlbumManager(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
  }

  public static AlbumManager getInstance() {
    return instance;
  }

  /**
   * @return the new JPEG's path, or null when it can't be written
   */
  public String saveBitmap(Bitmap bitmap) {
    try {
      folder.mkdirs();
      // createTempFile picks a name not yet in the folder, IMG_ plus a generated part plus .jpg,
      // so a save doesn't overwrite an existing photo.
      File file = File.createTempFile("IMG_", ".jpg", folder);
      try (OutputStream out = new FileOutputStream(file)) {
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
          return file.getPath();
        }
      }
      // Reached when compress returns false; the written file is removed before null is returned.
      file.delete();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Newest first.
   */
  public List<Photo> getPhotos() {
    List<File> files = new ArrayList<>();
    File[] all = folder.listFiles();
    // listFiles gives null when the folder doesn't exist, which yields an empty list.
    for (int i = 0; all != null && i < all.length; i++) {
      if (all[i].getName().endsWith(".jpg")) {
        files.add(all[i]);
      }
    }
    Collections.sort(files, new Comparator<File>() {
      @Override public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
      }
    });
    List<Photo> photos = new ArrayList<>();
    for (File file : files) {
      photos.add(new Photo(file.getPath()));
    }
    return photos;
  }

  public String getFirstPhotoPath() {
    List<Photo> photos = getPhotos();
    return photos.isEmpty() ? null : photos.get(0).getPath();
  }

  /**
   * @return true when every one is gone
   */
  public boolean deletePhotos(List<? extends Photo> photos) {
    boolean deleted = true;
    for (Photo photo : photos) {
      // &= evaluates both sides, so every file is tried even after a failure; e.g. results true,
      // false, true give false.
      deleted &= deletePhoto(photo.getPath());
    }
    return deleted;
  }

  public boolean deletePhoto(String path) {
    File file = new File(path);
    return file.delete() || !file.exists();
  }
}

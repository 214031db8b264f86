/*
 * Shows one photo by path in a dialog. setPhotoPath stores the path in the arguments Bundle, which
 * Android restores when the fragment is recreated, and onCreateView loads it with Glide into the
 * layout's root ImageView. setPhotoPath must be called before the dialog is shown, or
 * getArguments() is null here.
 */
package quataro.sweet.camera.view.dialog;

import quataro.sweet.camera.R;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the photo just taken.
 */
public class PhotoDialog extends DialogFragment {

  public PhotoDialog setPhotoPath(String path) {
    Bundle arguments = new Bundle();
    arguments.putString("path", path);
    setArguments(arguments);
    return this;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ImageView photo = (ImageView) inflater.inflate(R.layout.dialog_photo, container, false);
    Glide.with(this).load(getArguments().getString("path")).into(photo);
    return photo;
  }
}

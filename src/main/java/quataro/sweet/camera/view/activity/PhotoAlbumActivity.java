/*
 * Shows the album as a three-column grid and handles editing and opening photos. Each resume
 * rebuilds the adapter's PhotoBean list from AlbumManager. Edit mode is entered through the
 * operation button or a LongClickEvent, and it toggles every bean's visible flag and the button
 * text. A second press of the button deletes the selected beans and leaves edit mode. A
 * PhotoClickEvent opens PhotoBrowserActivity at the tapped position, with a shared-element
 * transition from Lollipop on. Back first leaves edit mode before it finishes the activity.
 */
package quataro.sweet.camera.view.activity;

import quataro.sweet.camera.R;
import quataro.sweet.camera.adapter.PhotoAdapter;
import quataro.sweet.camera.album.AlbumManager;
import quataro.sweet.camera.album.Photo;
import quataro.sweet.camera.bean.PhotoBean;
import app.sweet.camera.event.LongClickEvent;
import app.sweet.camera.event.PhotoClickEvent;
import quataro.sweet.camera.view.base.BaseActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAlbumActivity extends BaseActivity {

  private PhotoAdapter photoAdapter;

  @BindView(R.id.album_list) RecyclerView mPhotoListView;
  @BindView(R.id.album_btn_operation) TextView mBtnOperation;

  /**
   * Mirrors the button text: false shows "Edit", true shows "Delete".
   */
  private boolean editMode = false;

  @OnClick(R.id.album_btn_operation) public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.album_btn_operation:
        // The same button does two jobs. In edit mode, a press deletes the selection and then
        // leaves edit mode; otherwise it only enters edit mode.
        if (editMode) {
          deleteSelected();
          setEditMode(false);
        } else {
          setEditMode(true);
        }
    }
  }

  @Override protected void initWindow() {
    super.initWindow();
    setTitleBarVisible(false);
  }

  /**
   * Marks every bean visible or hidden and redraws the grid. If the adapter has no item list,
   * nothing changes, and that includes the editMode flag and the button text.
   */
  private void setEditMode(boolean editMode) {
    List<PhotoBean> photoBeans = photoAdapter.getItems();
    if (photoBeans != null) {
      for (int i = 0; i < photoBeans.size(); i++) {
        photoBeans.get(i).setVisible(editMode);
      }
      photoAdapter.notifyDataSetChanged();
      this.editMode = editMode;
      if (editMode) {
        mBtnOperation.setText("Delete");
      } else {
        mBtnOperation.setText("Edit");
      }
    }
  }

  private void clearSelection() {
    List<PhotoBean> photoBeans = photoAdapter.getItems();
    for (int i = 0; i < photoBeans.size(); i++) {
      photoBeans.get(i).setSelected(false);
    }
  }

  /**
   * Gathers the selected beans and clears all selection flags first. On a successful delete, those
   * beans are removed from the list getItems returned. On a failure, the grid is rebuilt from
   * AlbumManager so it matches storage again. With nothing selected, an empty list is passed to
   * deletePhotos.
   */
  private void deleteSelected() {
    List<PhotoBean> photosToDelete = new ArrayList<>();
    List<PhotoBean> photoBeans = photoAdapter.getItems();
    for (int i = 0; i < photoBeans.size(); i++) {
      PhotoBean photoBean = photoBeans.get(i);
      if (photoBean.isSelected()) {
        photosToDelete.add(photoBean);
      }
    }
    clearSelection();
    if (AlbumManager.getInstance().deletePhotos(photosToDelete)) {
      photoBeans.removeAll(photosToDelete);
      photoAdapter.notifyDataSetChanged();
    } else {
      loadPhotos();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onPhotoItemClick(PhotoClickEvent event) {

    Intent intent = new Intent(this, PhotoBrowserActivity.class);
    intent.putExtra("position", event.getPosition());
    // The "position" and "list" extras are the keys PhotoBrowserActivity reads in its initView.
    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) photoAdapter.getItems());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The transition name "image" matches the name PhotoBrowserActivity gives the page at the
      // tapped position, so the tapped view animates into it.
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
          PhotoAlbumActivity.this, event.getView(), "image");
      ActivityCompat.startActivity(PhotoAlbumActivity.this, intent,
          options.toBundle());
    } else {
      startActivity(intent);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onPhotoItemLongClick(
      LongClickEvent longClickEvent) {
    setEditMode(true);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_photo_album;
  }

  @Override protected void initView() {
    EventBus.getDefault().register(this);

    // Three columns; the PhotoAdapter item layout fills each cell.
    GridLayoutManager manager = new GridLayoutManager(this, 3);
    photoAdapter = new PhotoAdapter(this, R.layout.item_photo_view);

    mPhotoListView.setLayoutManager(manager);
    mPhotoListView.setAdapter(photoAdapter);
  }

  @Override protected void initData() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onResume() {
    super.onResume();
    try {
      // Reloading on every resume also picks up photos taken or deleted elsewhere, for example in
      // the browser. Any failure is shown as an "Error" toast instead of crashing.
      loadPhotos();
    } catch (Exception e) {
      e.printStackTrace();
      showToast("Error");
    }
  }

  @Override public void onBackPressed() {
    if (editMode) {
      setEditMode(false);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Builds a fresh bean for each Photo path, so every bean starts with default selection and
   * visibility, which also ends the visible edit state in the grid.
   */
  public void loadPhotos() {
    List<Photo> photos = AlbumManager.getInstance().getPhotos();
    List<PhotoBean> photoBeans = new ArrayList<>();
    for (int i = 0; i < photos.size(); i++) {
      Photo photo = photos.get(i);
      photoBeans.add(new PhotoBean(photo.getPath()));
    }
    photoAdapter.setItems(photoBeans);
    photoAdapter.notifyDataSetChanged();
  }
}

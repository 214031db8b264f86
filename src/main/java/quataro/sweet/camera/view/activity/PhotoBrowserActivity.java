/*
 * Pages through full-size photos passed in by the album screen. initView reads the "position" and
 * "list" extras, wraps each path in an ImageItem with its own PhotoView and opens the ViewPager at
 * the tapped position. The page that was tapped gets the "image" transition name to finish the
 * shared-element animation. The title tracks "current/total" as pages change. Deleting removes the
 * current photo from AlbumManager and then from the pager.
 */
package quataro.sweet.camera.view.activity;

import quataro.sweet.camera.R;
import quataro.sweet.camera.adapter.ImagePagerAdapter;
import quataro.sweet.camera.album.AlbumManager;
import quataro.sweet.camera.album.Photo;
import quataro.sweet.camera.bean.ImageItem;
import quataro.sweet.camera.view.base.BaseActivity;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserActivity extends BaseActivity {

  @BindView(R.id.browser_textview_title) TextView mTvTitle;
  @BindView(R.id.browser_btn_delete) TextView mBtnDelete;

  @OnClick(R.id.browser_btn_delete) @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.browser_btn_delete:
        deleteCurrentPhoto();
        break;
    }
  }

  /**
   * Only a successful deletePhoto touches the pager. Example: with 5 photos on index 1, after the
   * delete the title shows "2/4" and the next photo moves into that slot. When the last photo
   * goes, the delete button is hidden, so get(position) is never reached on an empty list.
   */
  private void deleteCurrentPhoto() {
    int position = mViewPager.getCurrentItem();
    ImageItem item = photoPagerAdapter.getItems().get(position);
    if (AlbumManager.getInstance().deletePhoto(item.getPath())) {
      photoPagerAdapter.getItems().remove(position);
      if (photoPagerAdapter.getCount() == 0) {
        mBtnDelete.setVisibility(View.GONE);
        mTvTitle.setText("No Photos");
      } else {
        mTvTitle.setText((position + 1) + "/" + photoPagerAdapter.getCount());
      }
      photoPagerAdapter.notifyDataSetChanged();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_photo_browser;
  }

  @BindView(R.id.browser_viewpager) ViewPager mViewPager;

  private ImagePagerAdapter photoPagerAdapter;

  @Override protected void initView() {
    Intent intent = getIntent();
    // Defaults to the first page when no position extra is present.
    int position = intent.getIntExtra("position", 0);
    List<Photo> photos = intent.getParcelableArrayListExtra("list");
    List<ImageItem> imageItems = new ArrayList<>();
    for (int i = 0; i < photos.size(); i++) {
      PhotoView imageView = new PhotoView(this);
      imageItems.add(new ImageItem(imageView, photos.get(i).getPath()));
      // Only the tapped page takes the name "image", so the album's shared-element transition
      // lands on it.
      if (i == position) {
        ViewCompat.setTransitionName(imageView, "image");
      }
    }
    photoPagerAdapter = new ImagePagerAdapter();
    photoPagerAdapter.setItems(imageItems);
    // Keeps up to five pages on each side of the current one alive, so nearby photos show without
    // being rebuilt.
    mViewPager.setOffscreenPageLimit(5);
    mViewPager.setAdapter(photoPagerAdapter);
    mViewPager.setCurrentItem(position);
    // Positions are 0-based and the title is 1-based: index 0 out of 3 reads "1/3".
    mTvTitle.setText((position+1) + "/" + photoPagerAdapter.getCount());
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        mTvTitle.setText((position+1) + "/" + photoPagerAdapter.getCount());
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override protected void initData() {

  }

  @Override protected void initWindow() {
    super.initWindow();
    setTitleBarVisible(false);
  }
}

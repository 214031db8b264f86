/*
 * Feeds a ViewPager from ImageItems, each of which brings its own ImageView. Creating a page adds
 * that view to the container and has Glide load the item's path into it. The ImageItem itself is
 * the page key, and destroyItem removes its view again.
 */
package quataro.sweet.camera.adapter;

import quataro.sweet.camera.bean.ImageItem;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A page an ImageItem, showing its view with the photo loaded.
 */
public class ImagePagerAdapter extends PagerAdapter {

  private List<ImageItem> items = new ArrayList<>();

  public List<ImageItem> getItems() {
    return items;
  }

  public void setItems(List<ImageItem> items) {
    this.items = items;
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == ((ImageItem) object).getImageView();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    ImageItem item = items.get(position);
    container.addView(item.getImageView());
    Glide.with(container.getContext()).load(item.getPath()).into(item.getImageView());
    return item;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(((ImageItem) object).getImageView());
  }

  /**
   * A removed item's page is dropped on notifyDataSetChanged.
   */
  @Override public int getItemPosition(Object object) {
    // A surviving item reports its current index, so the pager keeps or moves its page; e.g. after
    // the item at 0 is removed, the old item 1 reports 0.
    int position = items.indexOf(object);
    return position < 0 ? POSITION_NONE : position;
  }
}

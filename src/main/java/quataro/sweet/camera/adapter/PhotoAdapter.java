/*
 * Binds PhotoBeans to grid cells holding an image and a check mark, with Glide loading each photo
 * center-cropped. The bean carries the edit state. Its visible flag decides both whether the mark
 * shows and what a tap does. Its selected flag is flipped in place, so whoever holds the list can
 * read the selection later. Clicks and long presses leave through the default EventBus rather than
 * callbacks.
 */
package quataro.sweet.camera.adapter;

import quataro.sweet.camera.R;
import quataro.sweet.camera.bean.PhotoBean;
import app.sweet.camera.event.LongClickEvent;
import app.sweet.camera.event.PhotoClickEvent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The album grid. While a bean is visible (edit mode) its item shows a selection mark and a tap
 * selects or unselects it; otherwise a tap posts a PhotoClickEvent. A long press posts a
 * LongClickEvent.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

  private final Context context;
  private final int layoutId;
  private List<PhotoBean> items = new ArrayList<>();

  public PhotoAdapter(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
  }

  public List<PhotoBean> getItems() {
    return items;
  }

  public void setItems(List<PhotoBean> items) {
    this.items = items;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
  }

  @Override public void onBindViewHolder(final ViewHolder holder, int position) {
    final PhotoBean bean = items.get(position);
    Glide.with(context).load(bean.getPath()).centerCrop().into(holder.image);
    // Both mark properties are set on every bind because holders are recycled and would otherwise
    // show another bean's state.
    holder.mark.setVisibility(bean.isVisible() ? View.VISIBLE : View.GONE);
    holder.mark.setChecked(bean.isSelected());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (bean.isVisible()) {
          // The bean and the mark are updated directly, without notifying the adapter, so the cell
          // is not rebound.
          bean.setSelected(!bean.isSelected());
          holder.mark.setChecked(bean.isSelected());
        } else {
          // The position is read from the holder at tap time rather than captured at bind, and the
          // image view is sent along with it.
          EventBus.getDefault().post(
              new PhotoClickEvent(holder.getAdapterPosition(), holder.image));
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        EventBus.getDefault().post(new LongClickEvent());
        // Returning true consumes the press, so no click follows it.
        return true;
      }
    });
  }

  @Override public int getItemCount() {
    return items.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final CheckBox mark;

    ViewHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.item_photo_image);
      mark = (CheckBox) itemView.findViewById(R.id.item_photo_mark);
    }
  }
}

/*
 * Lists the filter classes as text rows. setItems swaps in the list and redraws. A tap on a row
 * posts a FilterEvent carrying that class on the default EventBus, so the adapter holds no filter
 * state of its own, only the list reference as given.
 */
package quataro.sweet.camera.adapter;

import quataro.sweet.camera.opengl.Drawer;
import app.sweet.camera.event.FilterEvent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One item a filter, named after its Drawer; a tap posts a FilterEvent with that class.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  private final int layoutId;
  private List<Class<? extends Drawer>> items = new ArrayList<>();

  public FilterAdapter(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
  }

  public void setItems(List<Class<? extends Drawer>> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The inflated row
    // root must be a TextView, since onBindViewHolder casts itemView to one.
    return new RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(layoutId, parent, false)) {
    };
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The label is the class's simple name with every "Drawer" removed, so WhiteBlackDrawer shows
    // as WhiteBlack.
    final Class<? extends Drawer> filter = items.get(position);
    ((TextView) holder.itemView).setText(filter.getSimpleName().replace("Drawer", ""));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventBus.getDefault().post(new FilterEvent(filter));
      }
    });
  }

  @Override public int getItemCount() {
    return items.size();
  }
}

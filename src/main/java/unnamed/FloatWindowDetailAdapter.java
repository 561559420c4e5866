/*
 * Shows a list of name/value beans as RecyclerView rows, each inflated from a layout looked up by
 * name through the activity. Binding fills a row's title and value from the bean at its position
 * and sends taps on the row's click view to the listener. The listener gets only the row index, so
 * it must read the same items list to find the bean.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.FloatWindowDataBean;

import java.util.ArrayList;

public class FloatWindowDetailAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<FloatWindowDataBean> items;
    public ItemActionListener listener;

    public FloatWindowDetailAdapter(Activity activity, ArrayList<FloatWindowDataBean> items, ItemActionListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(ResourceUtil.getResourceId(activity, "layout", "item_floating_window_detailed_layout"), parent, false);
        return new ItemHolder(activity, inflate, 3);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing on size().
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    private void onItemClick(int position, View v){
        // The listener must be set by the time a row is tapped, since it is called without a null
        // check.
        listener.onItemClick(position);
    }

    public void bindHolder(ItemHolder holder, int position){
        // The lambda captures the position at bind time, so a row reports the index it last had
        // when it was bound.
        holder.clickView.setOnClickListener(v -> onItemClick(position, v));
        holder.titleView.setText(items.get(position).getName());
        holder.valueView.setText(items.get(position).getValue());
    }
}

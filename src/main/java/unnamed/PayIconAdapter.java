/*
 * Shows payment options as rows with an icon loaded from the bean's picture, a name and a check
 * control, each inflated from a layout found by name. Taps on a row report its position to the
 * listener. bindHolder checks only the row at position 0.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.IconDataBean;

import java.util.ArrayList;

public class PayIconAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<IconDataBean> icons;
    public ItemActionListener listener;

    public PayIconAdapter(Activity activity, ArrayList<IconDataBean> icons, ItemActionListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.icons = icons;
        this.listener = listener;
    }

    /**
     * Static accessor for the adapter's listener field, which is not final and can be replaced
     * after construction.
     */
    public static ItemActionListener getListener(PayIconAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(ResourceUtil.getResourceId(activity, "layout", "item_pay_details_layout"), parent, false);
        return new ItemHolder(activity, inflate, 1);
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    public void bindHolder(ItemHolder holder, int position) {
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener assigned after
                // binding still receives the click.
                listener.onItemClick(position);
            }
        });
        // The picture is loaded again on every bind, because a recycled row still holds the
        // previous position's icon.
        ImageLoader.load(activity, holder.iconView, icons.get(position).getPic());
        holder.nameView.setText(icons.get(position).getName());

        // A recycled row keeps the checked state of its last position, so every row sets it.
        holder.checkView.setChecked(position == 0);
    }
}

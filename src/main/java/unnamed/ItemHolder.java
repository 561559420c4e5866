/*
 * Looks up one row's child views at run time by resource name, through ResourceUtil, instead of by
 * generated ids. The row type chosen by the adapter decides which fields are set. All other fields
 * stay null, so callers must read only the fields of their row's type.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds the views of one row: type 1 a pay method, 2 a saved account, 3 a float window detail.
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    /**
     * The only field set for every row type.
     */
    public final View root;
    public ImageView iconView;
    public TextView nameView;
    public CompoundButton checkView;
    public View accountItemView;
    public TextView labelView;
    public View deleteView;
    public View clickView;
    public TextView titleView;
    public TextView valueView;

    public ItemHolder(Context context, View itemView, int type) {
        super(itemView);
        root = itemView;
        // An unknown type binds only root and leaves every other field null.
        switch (type) {
            case 1:
                // Each lookup resolves an id name in the app's own package, so a layout without
                // that name yields no view for the field.
                iconView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_pay_icon"));
                nameView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_pay_name"));
                checkView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "rb_pay_check"));
                break;
            case 2:
                accountItemView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "ll_account_item"));
                labelView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_account_label"));
                deleteView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_account_delete"));
                break;
            case 3:
                clickView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "ll_floating_item"));
                titleView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_floating_title"));
                valueView = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_floating_value"));
                break;
            default:
                break;
        }
    }
}

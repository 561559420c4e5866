/*
 * Lists saved accounts from AccountManager as rows that show each key, with a delete control and a
 * tap action. reload takes the account map and builds a reversed key list that turns row positions
 * into keys. Deleting removes the account through AccountManager and reloads. Tapping hands the
 * matching AccountDataBean to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class OptionalAccountAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    public LinkedHashMap<String, AccountDataBean> accountMap;
    public ArrayList<String> keys;
    public ItemActionListener listener;
    /**
     * Stays false during the constructor's reload, so notifyDataSetChanged runs only on later
     * reloads.
     */
    public boolean ready = false;


    public OptionalAccountAdapter(Activity activity, ItemActionListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
        reload();
        ready = true;
    }

    private void onItemClick(int position, View v){
        // Positions index the reversed keys, so with map keys a, b, c, position 0 resolves to c.
        listener.onItemClick(accountMap.get(keys.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType){
        View inflate = inflater.inflate(ResourceUtil.getResourceId(activity, "layout", "item_optional_account_layout"), parent, false);
        return new ItemHolder(activity, inflate, 2);
    }

    @Override
    public int getItemCount() {
        // Matches keys.size() because reload builds keys from this same map.
        return accountMap == null ? 0 : accountMap.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder)holder, position);
    }


    public void bindHolder(ItemHolder holder, int position){
        holder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));
        holder.accountItemView.setOnClickListener(v -> onItemClick(position, v));
        holder.labelView.setText(keys.get(position));
    }

    private void onDeleteClick(int position, View v){
        AccountManager.removeAccount(keys.get(position));
        // Reloading rebuilds the map and key list, so the removed key disappears and the remaining
        // rows get new positions.
        reload();
    }

    // Newest accounts first; tells the listener when no account is left.
    public final void reload(){
        accountMap = AccountManager.getAccountMap();
        keys = new ArrayList<>();
        keys.addAll(accountMap.keySet());
        Collections.reverse(keys);
        if(ready) {
            notifyDataSetChanged();
        }
        if(accountMap.size() == 0){
            if(listener != null) listener.onEmpty();
        }
    }
}

package unnamed;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * What the channel SDK's lists report: a tapped row by position, a picked account, an emptied list.
 */
public interface ItemActionListener {

    default void onItemClick(int position) {
    }

    default void onItemClick(AccountDataBean account) {
    }

    default void onEmpty() {
    }
}

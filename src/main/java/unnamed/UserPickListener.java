/*
 * Single-method listener told which user bean was picked.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserPickListener extends BaseCallback {
    void onUserPicked(UserDataBean bean);
}

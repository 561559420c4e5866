/*
 * Receives bind, unbind and reset events, each with the affected user's bean.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserStatusListener extends BaseCallback {
    void onUserBind(UserDataBean bean);

    void onUserUnbind(UserDataBean bean);

    void onUserReset(UserDataBean bean);
}

/*
 * Receives edit, delete, copy, share and refresh actions, each with the affected user's bean;
 * implementers must handle all five.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserOperationListener extends BaseCallback {
    void onUserEdit(UserDataBean bean);

    void onUserDelete(UserDataBean bean);

    void onUserCopy(UserDataBean bean);

    void onUserShare(UserDataBean bean);

    void onUserRefresh(UserDataBean bean);
}

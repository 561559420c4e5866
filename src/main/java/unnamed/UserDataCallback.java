/*
 * Login, switch and logout hooks that carry the user's bean; each one defaults to a no-op.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserDataCallback extends BaseCallback {
    default void onUserLogin(UserDataBean bean){

    }

    default void onUserSwitch(UserDataBean bean){

    }

    default void onUserLogout(UserDataBean bean){

    }
}

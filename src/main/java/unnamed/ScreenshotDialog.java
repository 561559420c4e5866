/*
 * A fullscreen, cancelable dialog that shows a message together with an account and a password.
 * Its layout and view ids are looked up by name through the given activity. onCreate inflates the
 * layout and binds the three text views. showDetails therefore calls show first, because on the
 * first showing that runs onCreate, and the views are null until it has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ScreenshotDialog extends BaseFullScreenDialog implements View.OnClickListener {
    public Activity activity;
    public TextView messageView;
    public TextView accountView;
    public TextView passwordView;

    public ScreenshotDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    public final void bindViews(){
        // Ids are looked up against the activity passed in, not the dialog's own context.
        messageView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_message"));
        accountView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_show_account"));
        passwordView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_show_password"));
    }

    @Override
    public void onClick(View v) {

    }

    public void showDetails(String message, String account, String password){
        super.show();
        messageView.setText(message);
        // Each value is appended after a fixed label and colon, for example account abc becomes
        // the label followed by abc.
        accountView.setText(String.format("账号:%s", account));
        passwordView.setText(String.format("密码:%s", password));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(activity, "layout", "screenshot_show_layout"));
        setCancelable(true);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
}

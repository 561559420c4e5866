/*
 * A themed Dialog that sets the fullscreen window flag when it is created; subclasses get this
 * only if their onCreate calls super.onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BaseFullScreenDialog extends Dialog {

    public BaseFullScreenDialog(Context context,int themeResId) {
        super(context,themeResId);
    }

    public final void setFullScreen(){
        // Before KitKat the flag is never set, so the dialog keeps the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }
}

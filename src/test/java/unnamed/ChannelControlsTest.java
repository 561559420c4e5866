/*
 * Robolectric tests that check what the list adapters, the screenshot dialog, the account store
 * and the sign helper show and report inside a real activity. Each list test wraps an adapter in a
 * RecyclerView, lays it out at a fixed size so rows exist, finds views by resource name and clicks
 * them. The shared listener turns each callback into a string in reported, and the tests compare
 * that list in order. The account adapter gets no data of its own: it reads the same static
 * AccountManager store that the tests write to.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.IconDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelControlsTest {
    private Activity activity;
    /**
     * Each listener callback appends one string here. JUnit makes a new test object for each test,
     * so every test starts with an empty list.
     */
    private final List<String> reported = new ArrayList<>();
    private final ItemActionListener listener = new ItemActionListener() {
        @Override
        public void onItemClick(int position) {
            // Row clicks report their adapter position, so the second row gives "row 1".
            reported.add("row " + position);
        }

        @Override
        public void onItemClick(AccountDataBean account) {
            reported.add("account " + account.getAccount());
        }

        @Override
        public void onEmpty() {
            // The first test shows this is called once the last account is deleted.
            reported.add("empty");
        }
    };

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it can host views and
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so the list is laid
     * out at once. After that, getChildAt returns the visible rows in adapter order.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    /**
     * Call this again after the adapter's data changes so the child views are rebuilt from the new
     * contents.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
    }

    /**
     * Looks up the view id by its resource name at run time.
     */
    private TextView text(View row, String id) {
        return row.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    @Test
    public void savedAccountsAreListedNewestFirstAndCanBeDeleted() {
        AccountManager.saveAccount(new AccountDataBean("guest_a"));
        AccountManager.saveAccount(new AccountDataBean("guest_b"));
        // The adapter reads the accounts from AccountManager and lists the last saved first, the
        // reverse of the store's key order.
        RecyclerView list = show(new OptionalAccountAdapter(activity, listener));
        assertEquals("guest_b", text(list.getChildAt(0), "tv_account_label").getText().toString());
        assertEquals("guest_a", text(list.getChildAt(1), "tv_account_label").getText().toString());

        // Clicking an account row reports the account, here guest_a, not the row position.
        list.getChildAt(1).performClick();
        // Deleting guest_b, then laying out again so that row 0 is rebuilt from the shrunken
        // adapter.
        text(list.getChildAt(0), "iv_account_delete").performClick();
        layout(list);
        // A count of 1 also shows that the store held only these two accounts when the test began.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("guest_a", text(list.getChildAt(0), "tv_account_label").getText().toString());
        // Deleting the last account makes the adapter report onEmpty after the earlier account
        // click.
        text(list.getChildAt(0), "iv_account_delete").performClick();
        assertEquals(List.of("account guest_a", "empty"), reported);
        assertTrue(AccountManager.getAccountMap().isEmpty());
    }

    @Test
    public void payMethodsShowTheirNamesAndIconsWithTheFirstChecked() throws Exception {
        // Writes a real 8 by 8 PNG so the icon load has a decodable file: URI to read.
        File icon = new File(activity.getCacheDir(), "wechat.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<IconDataBean> icons = new ArrayList<>();
        icons.add(new IconDataBean("微信支付", icon.toURI().toString()));
        // The second pay method has an empty icon URL, and only the first row's image is checked.
        icons.add(new IconDataBean("支付宝", ""));
        RecyclerView list = show(new PayIconAdapter(activity, icons, listener));
        View first = list.getChildAt(0);
        assertEquals("微信支付", text(first, "tv_pay_name").getText().toString());
        assertTrue(((RadioButton) first.findViewById(ResourceUtil.getResourceId(activity, "id", "rb_pay_check"))).isChecked());
        ImageView image = first.findViewById(ResourceUtil.getResourceId(activity, "id", "iv_pay_icon"));
        // The icon arrives asynchronously. The loop waits up to 100 rounds of 20 ms, about two
        // seconds, and idles the main looper each round so a result posted to it gets applied.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // Pay rows report only their position.
        list.getChildAt(1).performClick();
        assertEquals(List.of("row 1"), reported);
    }

    @Test
    public void floatWindowDetailsShowNamesAndValues() {
        ArrayList<FloatWindowDataBean> rows = new ArrayList<>();
        rows.add(new FloatWindowDataBean("账号", "guest_a"));
        rows.add(new FloatWindowDataBean("客服", "400-100-2000"));
        RecyclerView list = show(new FloatWindowDetailAdapter(activity, rows, listener));
        assertEquals("客服", text(list.getChildAt(1), "tv_floating_title").getText().toString());
        assertEquals("400-100-2000", text(list.getChildAt(1), "tv_floating_value").getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(List.of("row 1"), reported);
    }

    @Test
    public void theScreenshotDialogShowsTheAccountFullScreen() {
        // showDetails fills the three text views and shows the dialog. The account and the
        // password each get a fixed label prefix.
        ScreenshotDialog dialog = new ScreenshotDialog(activity, activity, android.R.style.Theme_Material_NoActionBar);
        dialog.showDetails("请截图保存您的账号", "guest_a", "k3y9");
        assertTrue(dialog.isShowing());
        assertEquals("请截图保存您的账号", dialog.messageView.getText().toString());
        assertEquals("账号:guest_a", dialog.accountView.getText().toString());
        assertEquals("密码:k3y9", dialog.passwordView.getText().toString());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void theAccountStoreKeepsTheOrderOfSaving() {
        AccountManager.saveAccount(new AccountDataBean("a"));
        AccountManager.saveAccount(new AccountDataBean("b"));
        // Saving an existing account again moves it to the end, so the order a, b, a leaves b then
        // a.
        AccountManager.saveAccount(new AccountDataBean("a"));
        assertEquals(List.of("b", "a"), new ArrayList<>(AccountManager.getAccountMap().keySet()));
        AccountManager.removeAccount("b");
        // Removing an account that is not there changes nothing and does not throw.
        AccountManager.removeAccount("missing");
        assertEquals(List.of("a"), new ArrayList<>(AccountManager.getAccountMap().keySet()));
    }

    @Test
    public void theSignIsTheMd5OfTheSortedNonEmptyParametersWithTheKey() throws Exception {
        // The keys sort to a, b, c, d. The expected input drops c (empty) and d (null), joins the
        // rest as a=x&b=2 and ends with &1.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        params.put("a", "x");
        params.put("c", "");
        params.put("d", null);
        byte[] digest = MessageDigest.getInstance("MD5").digest("a=x&b=2&1".getBytes());
        // The BigInteger is built with sign 1 so the digest reads as positive, and %032x keeps
        // leading zeros. The expected value is therefore always 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), SignUtil.md5Sign(params));
    }
}

/*
 * Robolectric tests of the account screens. Each test starts from a MainActivity obtained through
 * launch or login, drives the UI with click and enter, and waits for toasts or conditions, because
 * server replies arrive off the main thread. Covered are the login checks in order, the mine tab
 * when logged in and out, the logout and cache-clear confirmations, listing and saving addresses,
 * feedback, the about screen and preference round trips.
 */
package com.calratix.lotteryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calratix.lotteryinfo.activity.AboutActivity;
import com.calratix.lotteryinfo.activity.AddressListActivity;
import com.calratix.lotteryinfo.activity.LoginActivity;
import com.calratix.lotteryinfo.activity.MainActivity;
import com.calratix.lotteryinfo.activity.MyOrderActivity;
import com.calratix.lotteryinfo.activity.OpinionActivity;
import com.calratix.lotteryinfo.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, my tab, logout, clear cache, addresses, feedback, about, stored values. */
public class AccountTest extends AppTestSupport {

    @Test
    public void loginRefusesEachBadInputThenLogsIn() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.tv_login));
        LoginActivity login = next(main, LoginActivity.class);
        View button = login.findViewById(R.id.tv_login);
        // Each row holds a phone, a password and the expected toast. The rows are ordered so each
        // one fails at a later check: empty phone, malformed phone, missing password, then a wrong
        // password for a well-formed number.
        String[][] tries = {{"", "", "手机号不能为空"}, {"12345678901", "123456", "请输入正确的手机号"},
                {"13800138000", "", "密码不能为空"}, {"13800138000", "654321", "手机号或者密码错误"}};
        for (String[] tried : tries) {
            enter(login, R.id.et_phone, tried[0]);
            enter(login, R.id.et_psw, tried[1]);
            click(button);
            waitForToast(tried[2]);
        }
        // The phone field still holds the last number tried, so only the password needs changing.
        enter(login, R.id.et_psw, "123456");
        click(button);
        // Login completes asynchronously, and a started activity marks its end.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.readToken(app()).isEmpty());
        assertEquals("13800138000", PreferenceUtils.readPhone(app()));
        // A successful login finishes both the old main screen and the login screen and starts a
        // new MainActivity.
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
        next(login, MainActivity.class);
    }

    @Test
    public void myTabOffersLoginWhenLoggedOutAndOrdersWhenLoggedIn() throws Exception {
        MainActivity main = launch();
        // While logged out, the logout entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_out).getVisibility());
        click(main.findViewById(R.id.tv_underway));
        waitForToast("请先登录");
        // Tapping orders while logged out only shows a toast; no activity is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        main = login();
        // Once logged in, the login label shows the stored phone number and an avatar is set.
        assertEquals("13800138000", text(main.getWindow().getDecorView(), R.id.tv_login));
        assertNotNull(((ImageView) main.findViewById(R.id.img_touxiang)).getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_out).getVisibility());
        click(main.findViewById(R.id.tv_underway));
        // The two order entries open MyOrderActivity with position 0 and 1, the tab indexes it
        // passes to initTabs.
        assertEquals(0, next(main, MyOrderActivity.class).getIntent().getIntExtra("position", -1));
        click(main.findViewById(R.id.tv_completed));
        assertEquals(1, next(main, MyOrderActivity.class).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void logoutAsksFirstThenClearsTheUser() throws Exception {
        MainActivity main = login();
        click(main.findViewById(R.id.tv_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling must close the dialog and keep the token.
        click(withText(dialog.getWindow().getDecorView(), "取消"));
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceUtils.readToken(app()).isEmpty());

        click(main.findViewById(R.id.tv_out));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // Idling gives the confirmed logout time to finish before the toast is checked.
        idleFor(500);
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        // After logout, both the token and the phone read back as empty strings.
        assertEquals("", PreferenceUtils.readToken(app()));
        assertEquals("", PreferenceUtils.readPhone(app()));
        assertTrue(main.isFinishing());
        // Logout starts a new MainActivity, whose login label and hidden logout entry show the
        // logged-out state.
        MainActivity fresh = next(main, MainActivity.class);
        assertEquals("登录", text(fresh.getWindow().getDecorView(), R.id.tv_login));
        assertEquals(View.GONE, fresh.findViewById(R.id.tv_out).getVisibility());
    }

    @Test
    public void clearCacheShowsProgressThenSaysDone() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.tv_clear));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // After confirming, the newest dialog is the progress dialog carrying the clearing
        // message.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertNotNull(withText(progress.getWindow().getDecorView(), "清除中..."));
        // After 1.5 seconds of idling the clearing is expected to be done: the toast is shown and
        // the progress dialog is dismissed.
        idleFor(1500);
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void addressesAreListedAndAFullOneIsSaved() throws Exception {
        MainActivity main = login();
        click(main.findViewById(R.id.tv_address));
        AddressListActivity addresses = next(main, AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        // The test expects one saved address before adding another; the adapter is set
        // asynchronously, hence the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        enter(addresses, R.id.et_name, "李四");
        enter(addresses, R.id.et_phone, "13900139000");
        click(addresses.findViewById(R.id.tv_save));
        // With the address field empty, saving is refused before any request.
        waitForToast("请填写完整的收货信息");

        enter(addresses, R.id.et_address, "上海市浦东新区世纪大道2号");
        click(addresses.findViewById(R.id.tv_save));
        waitForToast("保存成功");
        // A successful save reloads the list, which must grow to two rows and contain the new
        // address.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertNotNull(withText(list, "上海市浦东新区世纪大道2号"));
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.tv_opinion));
        OpinionActivity opinion = next(main, OpinionActivity.class);
        click(opinion.findViewById(R.id.tv_submit));
        waitForToast("请输入您的意见或建议");
        // An empty submission must keep the screen open.
        assertFalse(opinion.isFinishing());
        enter(opinion, R.id.et_opinion, "希望多上新品");
        click(opinion.findViewById(R.id.tv_submit));
        waitForToast("感谢您的反馈！");
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.tv_about));
        View screen = next(main, AboutActivity.class).getWindow().getDecorView();
        assertEquals(app().getString(R.string.app_name), text(screen, R.id.tv_name));
        // The version label must match the versionName that AboutActivity reads, with the "版本 "
        // prefix.
        assertEquals("版本 1.0", text(screen, R.id.tv_version));
    }

    @Test
    public void preferencesReadBackWhatWasSet() {
        Context context = app();
        // isFirstIn starts out true, so each test expects to begin with empty preferences.
        assertTrue(PreferenceUtils.isFirstIn(context));
        PreferenceUtils.setFirstIn(context, false);
        PreferenceUtils.setToken(context, "t");
        PreferenceUtils.setPhone(context, "13800138000");
        PreferenceUtils.setPassword(context, "p");
        assertFalse(PreferenceUtils.isFirstIn(context));
        assertEquals("t", PreferenceUtils.readToken(context));
        assertEquals("13800138000", PreferenceUtils.readPhone(context));
        assertEquals("p", PreferenceUtils.readPassword(context));
    }
}

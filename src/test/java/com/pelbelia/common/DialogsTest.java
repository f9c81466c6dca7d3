/*
 * Robolectric tests that drive the first-charge offer and the update dialogs through their views
 * on a host AbsActivity, while recording every EventBus event posted. The main looper is paused,
 * so each interaction is followed by idle() to run queued UI work. Work that finishes on a
 * background thread, payment or download, is awaited by polling with short sleeps. The payment
 * test relies on OrderServer answering order requests and on PayTask.sResultStatus. The update
 * tests set the package manager's install permission first.
 */
package com.pelbelia.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import appserver.OrderServer;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.dialog.*;
import com.pelbelia.common.service.UpdateService;

import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.*;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    public static class HostActivity extends AbsActivity {
    }

    /**
     * Field initializers run for every test, because JUnit creates a new instance for each test
     * method.
     */
    private AbsActivity mActivity = Robolectric.setupActivity(HostActivity.class);
    private List<Object> mEvents = new ArrayList<>();
    private FirstChargeDialog mOffer = new FirstChargeDialog();
    private UpdateVesionDialog mUpdate = new UpdateVesionDialog();

    @Before
    public void setUp() throws Exception {
        // The catch-all Object subscriber collects every event posted, such as FisrtChargeEvent
        // and UpdateVesionProgressEvent.
        EventBus.getDefault().register(this);
        // The paylist order fixes row 0 as ali and row 1 as wx. The ali key is a newly generated
        // RSA private key, Base64 of its PKCS#8 encoding, which is the form PayPresenter.aliPay
        // decodes.
        mOffer.setObj(JSON.parseObject("{id:3,name:'A',money:6,coin:60,gift_list:[{name:'g',num:5}],paylist:[{id:'ali'},{id:'wx'}],ali:{key:'"
                + Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded()) + "'},wx:{}}"));
        mUpdate.vesionStr = "2";
        mUpdate.contentTip = "C";
    }

    @Subscribe
    public void onEvent(Object e) {
        mEvents.add(e);
    }

    /**
     * Runs every runnable queued on the paused main looper, including those posted from other
     * threads.
     */
    private void idle() {
        shadowOf(mActivity.getMainLooper()).idle();
    }

    private void show(DialogFragment dialog) {
        dialog.show(mActivity.getSupportFragmentManager(), null);
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private String text(DialogFragment dialog, int id) {
        return "" + ((TextView) view(dialog, id)).getText();
    }

    /**
     * Opens the pay dialog from the offer, clicks the given payment rows in order, presses pay,
     * waits for any background result, and returns the pay dialog.
     */
    private DialogFragment charge(int... methods) throws Exception {
        click(view(mOffer, R.id.btn_charge));
        DialogFragment pay = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("FirstChargePayDialog");
        for (int method : methods) {
            click(((RecyclerView) view(pay, R.id.recyclerView)).getChildAt(method));
        }
        click(view(pay, R.id.btn_pay));
        // The payment posts its result from a background thread. While the looper is still idle,
        // this polls up to 200 × 25 ms = 5 s so that idle() below can run the result. With no rows
        // clicked the wait is skipped.
        for (int i = 0; i < 200 && shadowOf(mActivity.getMainLooper()).isIdle() && methods.length > 0; i++) {
            Thread.sleep(25);
        }
        idle();
        return pay;
    }

    @Test
    public void offerShowsGiftsAndOpensPayDialogThatWaitsForACheckedMethod() throws Exception {
        show(mOffer);
        // No method is checked, so pressing pay must leave the pay dialog open.
        DialogFragment pay = charge();
        assertEquals("A", text(mOffer, R.id.money));
        // The gift row follows FirstChargeGiftAdapter's name×num format.
        assertEquals("g×5", "" + ((TextView) ((RecyclerView) view(mOffer, R.id.recyclerView)).getChildAt(0)).getText());
        assertEquals("￥6", text(pay, R.id.money));
        assertEquals("60钻石", text(pay, R.id.coin));
        assertTrue(pay.isAdded());
    }

    @Test
    public void payUsesTheLastCheckedMethodAndOnlyAPaidOrderClosesOffer() throws Exception {
        // Starts an HTTP server on the configured host that answers every request with a new
        // order.
        OrderServer.main(null);
        // Makes aliPay report the order as paid.
        PayTask.sResultStatus = "9000";
        show(mOffer);
        // Clicking 0 then 1 leaves only wx checked. The test expects the pay dialog closed, the
        // offer still shown, and no event posted.
        assertFalse(charge(0, 1).isAdded());
        assertTrue(mOffer.isAdded() && mEvents.isEmpty());
        // With ali checked, the order is fetched, signed and paid, which must produce the success
        // toast, one event and a closed offer.
        charge(0);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // A single-element list shows that only the Alipay payment posted an event.
        assertEquals("[{\"success\":true}]", JSON.toJSONString(mEvents));
        assertFalse(mOffer.isAdded());
    }

    @Test
    public void updateShowsVersionAndAsksForInstallPermission() {
        // Without install permission, the update button must open the system settings screen for
        // this package instead of downloading.
        shadowOf(mActivity.getPackageManager()).setCanRequestPackageInstalls(false);
        show(mUpdate);
        assertEquals("发现新版本V2", text(mUpdate, R.id.vesion_titleLb));
        assertEquals("更新内容：\nC", text(mUpdate, R.id.content_des));
        click(view(mUpdate, R.id.vesion_update));
        assertEquals("package:com.pelbelia.common#Intent;action=android.settings.MANAGE_UNKNOWN_APP_SOURCES;end",
                shadowOf(mActivity).getNextStartedActivity().toUri(0));
        click(view(mUpdate, R.id.vesion_close));
        // Closing must remove the dialog and unregister it from EventBus.
        assertFalse(mUpdate.isAdded() || EventBus.getDefault().isRegistered(mUpdate));
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // 100000 zero bytes in a temp file, given as a file URI, so UpdateService reads through
        // URL without any network.
        mUpdate.downLoadUrl = Files.write(Files.createTempFile(null, null), new byte[100000]).toUri().toString();
        shadowOf(mActivity.getPackageManager()).setCanRequestPackageInstalls(true);
        show(mUpdate);
        click(view(mUpdate, R.id.vesion_update));
        assertTrue(view(mUpdate, R.id.vesion_progress_content).isShown());
        // The service intent started by the dialog is passed to a built UpdateService;
        // startCommand queues it for IntentService's worker thread.
        Robolectric.buildService(UpdateService.class, shadowOf(mActivity).getNextStartedService()).create().startCommand(0, 1);
        // Polls up to 5 s for the install activity, calling idle() so that UI work from the
        // progress events is run.
        for (int i = 0; i < 200 && shadowOf(mActivity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        // 100000 bytes read 8192 at a time give many percent steps, plus the final event with the
        // path.
        assertTrue(mEvents.size() > 2);
        assertEquals("下载中...100%", text(mUpdate, R.id.vesion_progress_text));
        assertEquals(100, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
    }
}

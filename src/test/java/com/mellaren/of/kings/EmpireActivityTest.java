/*
 * Robolectric tests for EmpireActivity: they start it through Start's launch helpers and check
 * what it passes to the channel SDK classes, the Native class and the HTTPS game service. The SDK
 * singletons log each call under the tag ChannelSdk, keep the notifiers the activity registers and
 * expose switches as public fields. A test sets those switches, calls a notifier directly to play
 * an SDK answer, then counts logged calls. Those singletons and Native's static fields outlive
 * each test, so the @Before method restores one set of defaults, and the game service is started
 * once per class.
 */
package com.mellaren.of.kings;

import static android.os.Looper.getMainLooper;
import static com.mellaren.of.kings.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.aochuangxiaomi.Extend;
import com.aochuangxiaomi.Platform;
import com.aochuangxiaomi.entity.UserInfo;
import com.mellaren.of.publish.GlobalPublishImpl;

import gameservice.GameService;

import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.cocos2dx.ext.Native;
import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.util.HttpRequester;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class EmpireActivityTest {
    /**
     * Tag under which EmpireActivity logs; said(TAG, ...) reads its messages, such as the json=
     * answer of the user check.
     */
    private static final String TAG = "com.mellaren.of.kings.EmpireActivity";
    private final Platform platform = Platform.getInstance();
    private final Extend extend = Extend.getInstance();

    @BeforeClass
    public static void startGameService() throws Exception {
        GameService.start();
    }

    /**
     * platformUID is cleared so a test sees whether its own login set it, and the function set is
     * rebuilt because some tests remove from it or clear it.
     */
    @Before
    public void resetStandIns() {
        Native.platformUID = null;
        platform.showExitDialog = false;
        extend.channelType = 1;
        extend.supportedFunctions = new HashSet<Integer>(Arrays.asList(103, 104, 105));
        extend.realName = true;
        extend.resumeGame = false;
    }

    /**
     * Messages of the tag that start with the prefix, in logging order; Robolectric clears
     * ShadowLog between tests, so counts cover the current test only.
     */
    private static List<String> said(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Calls the channel SDK received, since its classes log each one under ChannelSdk; e.g.
     * sdk("login") holds one entry per User.login.
     */
    private static List<String> sdk(String prefix) {
        return said("ChannelSdk", prefix);
    }

    /**
     * Map.of gives an immutable map, so its contents are copied into a HashMap; extraInfo names
     * the event, "enterGame" or "createRole" in these tests.
     */
    private static HashMap<String, Object> role(String extraInfo) {
        return new HashMap<String, Object>(Map.of("userLevel", 12, "userUid", "g7", "userServerId", "s3",
                "userName", "Lord", "createTime", "1700000000", "extraInfo", extraInfo));
    }

    /**
     * launch() has already let the splash's 1 s delay pass, so the splash has started the game and
     * is finishing. Child 0 of the content frame is the View the splash filled with its background
     * colour.
     */
    @Test
    public void launchShowsWhiteSplashThenStartsGame() throws Exception {
        EmpireActivity game = launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertTrue(splash.isFinishing());
        assertFalse(game.isFinishing());
    }

    /**
     * The init failure is played afterwards through the notifier the activity registered; the
     * expected message keeps the spelling the activity logs.
     */
    @Test
    public void gameStartGivesCountryToGameInitialisesSdkAndPublishesGlobally() throws Exception {
        EmpireActivity game = loggedIn();
        assertEquals(Locale.getDefault().getCountry(), Native.fromCountry);
        assertEquals("0", Native.googlePlayAvailable);
        assertEquals(1, sdk("onCreate").size());
        assertEquals(List.of("init productCode=YOUR_PRODUCT_CODE"), sdk("init"));
        platform.initNotifier.onFailed("no network", "");
        assertEquals(1, said(TAG, "init faile msg=no network").size());
        assertTrue(game.getPublishImpl() instanceof GlobalPublishImpl);
    }

    /**
     * Without granted permissions the activity asks for both and holds init back; even with both
     * denied (-1), the answer makes init run once.
     */
    @Test
    public void missingPermissionsAreRequestedAndEitherAnswerInitialisesSdk() throws Exception {
        EmpireActivity game = launch();
        assertArrayEquals(PERMISSIONS, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertTrue(sdk("init").isEmpty());
        game.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1});
        assertEquals(1, sdk("init").size());
    }

    /**
     * "1_10001" joins channel type 1 and the uid 10001 that User signs in with. The logged answer
     * is "json=" plus the service's JSON, so substring(5) drops those five characters, and the
     * service echoes uid and product_code.
     */
    @Test
    public void loginGivesPlatformUidAndChecksUserWithGameService() throws Exception {
        loggedIn();
        assertEquals("1_10001", Native.platformUID);
        JSONObject answer = new JSONObject(awaitLog(TAG, "json=").substring(5));
        assertEquals("10001", answer.getString("uid"));
        assertEquals("YOUR_PRODUCT_CODE", answer.getString("product_code"));
    }

    /**
     * Runs callSdkLogin on a new thread, as the game's own thread would call it, and joins that
     * thread so the call has returned before the test goes on.
     */
    private static void loginFromGameThread(EmpireActivity game) throws InterruptedException {
        Thread thread = new Thread(game::callSdkLogin);
        thread.start();
        thread.join();
    }

    /**
     * Login calls counted: 1 from loggedIn, still 1 after a game-thread and a main-thread call, 2
     * after onCancel frees the next main-thread call, still 2 after the game-thread call, and 3
     * after onFailed frees the next one.
     */
    @Test
    public void loginUnderWayIsNotRepeatedUntilCancelOrFailure() throws Exception {
        EmpireActivity game = loggedIn();
        loginFromGameThread(game);
        game.callSdkLogin();
        assertEquals(1, sdk("login").size());
        platform.loginNotifier.onCancel();
        game.callSdkLogin();
        loginFromGameThread(game);
        platform.loginNotifier.onFailed("timeout", "");
        game.callSdkLogin();
        assertEquals(3, sdk("login").size());
    }

    /**
     * realName false keeps the uid from the game. The login count reaches 3 because the login
     * after that answer and the one after a failed check both reach the SDK. With resumeGame true
     * the uid is given although realName is still false, and once 105 is not supported a login
     * gives the uid without a real name.
     */
    @Test
    public void realNameDecidesWhetherGameGetsUid() throws Exception {
        extend.realName = false;
        EmpireActivity game = loggedIn();
        assertNull(Native.platformUID);
        extend.realNameCheckFails = true;
        game.callSdkLogin();
        extend.realNameCheckFails = false;
        game.callSdkLogin();
        assertEquals(3, sdk("login").size());
        extend.resumeGame = true;
        platform.loginNotifier.onSuccess(new UserInfo("20002", "local_20002", "t2"));
        assertEquals("1_20002", Native.platformUID);
        extend.resumeGame = false;
        extend.supportedFunctions.remove(105);
        platform.loginNotifier.onSuccess(new UserInfo("30003", "local_30003", "t3"));
        assertEquals("1_30003", Native.platformUID);
    }

    /**
     * idleFor runs the restart and the new instance's start-up on the main looper; the second
     * login belongs to the restarted game.
     */
    @Test
    public void logoutRestartsGameWhichLogsInAgain() throws Exception {
        EmpireActivity game = loggedIn();
        game.callLogout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotSame(game, EmpireActivity.getInstance());
        assertEquals(2, sdk("login").size());
    }

    /**
     * The new uid, "1_" plus 20002, is given at once, while the restart happens only once the main
     * looper runs.
     */
    @Test
    public void switchAccountGivesNewUidAndRestartsGame() throws Exception {
        EmpireActivity game = loggedIn();
        platform.switchAccountNotifier.onSuccess(new UserInfo("20002", "local_20002", "t2"));
        assertEquals("1_20002", Native.platformUID);
        shadowOf(getMainLooper()).idle();
        assertNotSame(game, EmpireActivity.getInstance());
    }

    /**
     * The second report, get(1), is checked field by field. GameRoleInfo prints a TreeMap, so the
     * regex follows alphabetical key order; e.g. userUid becomes GameRoleID and userLevel 12
     * becomes GameUserLevel. On channel 114, after a new login, the enterGame report is not passed
     * on, so create=false stays at the 2 from channel 1, while createRole goes through once with
     * create=true.
     */
    @Test
    public void roleReportReachesSdkAndChannel114SkipsRepeatedEnterGame() throws Exception {
        EmpireActivity game = loggedIn();
        game.setGameRoleInfo(role("enterGame"));
        game.setGameRoleInfo(role("enterGame"));
        assertTrue(sdk("setGameRoleInfo create=false").get(1).matches(
                ".*GameRoleID=g7, GameRoleName=Lord, .*GameUserLevel=12, .*RoleCreateTime=1700000000, ServerID=s3, .*"));
        extend.channelType = 114;
        platform.loginNotifier.onSuccess(new UserInfo("10001", "local_10001", "t1"));
        game.setGameRoleInfo(role("enterGame"));
        game.setGameRoleInfo(role("createRole"));
        assertEquals(2, sdk("setGameRoleInfo create=false").size());
        assertEquals(1, sdk("setGameRoleInfo create=true").size());
    }

    /**
     * 4.99 dollars at 7 per dollar is 34.93, charged as Amount and Price 34.0, its whole part. The
     * callback URL joins the host and port 8082, Count is the 500 gold, ExtrasParams is the red
     * package info, and the description serves as both name and description. Keys print sorted
     * from OrderInfo's TreeMap. Payment answers every order with onFailed "unpaid".
     */
    @Test
    public void payChargesWholeCnyAmountAndIsAnsweredUnpaid() throws Exception {
        loggedIn().callPay(new PayItemData("o1", "gold_5", "500 gold", 500, 4.99, "red1", "pay.game.example", 8082));
        assertTrue(sdk("pay ").get(0).startsWith("pay {Amount=34.0, "
                + "CallbackUrl=http://pay.game.example:8082/gameservice/paymentcallback/quickpay, Count=500, CpOrderID=o1, "
                + "ExtrasParams=red1, GoodsDesc=500 gold, GoodsID=gold_5, GoodsName=500 gold, Price=34.0} role="));
        assertEquals(1, said(TAG, "pay fail msg=unpaid").size());
    }

    /**
     * The latest dialog must be the game's own exit question; idle runs the click's work posted to
     * the main looper before the test checks the result.
     */
    private static void answerExitDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Cancel leaves the game running and confirm finishes it. With showExitDialog true, a freshly
     * logged-in game shows no dialog of its own and is finished through the SDK's exit answer.
     */
    @Test
    public void exitFinishesGameThroughSdkDialogOrOnConfirmOfGameDialog() throws Exception {
        EmpireActivity game = loggedIn();
        game.callExit();
        answerExitDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        game.callExit();
        answerExitDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        platform.showExitDialog = true;
        game = loggedIn();
        game.callExit();
        assertTrue(game.isFinishing());
    }

    /**
     * 103 shows and 104 hides the float view; once no function is supported, showFloatview does
     * not call the SDK, so the view stays hidden.
     */
    @Test
    public void floatViewShowsAndHidesWhenSupported() throws Exception {
        EmpireActivity game = loggedIn();
        game.showFloatview();
        assertTrue(extend.floatViewShown);
        game.hideFloatview();
        assertFalse(extend.floatViewShown);
        extend.supportedFunctions.clear();
        game.showFloatview();
        assertFalse(extend.floatViewShown);
    }

    /**
     * restart() yields onRestart, onStart and onResume, hence this sequence; the prefix "on" picks
     * only lifecycle messages because the SDK's other messages begin with other words.
     */
    @Test
    public void lifecycleReachesSdk() {
        Robolectric.buildActivity(EmpireActivity.class).setup().pause().stop().restart().resume().destroy();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onDestroy"), sdk("on"));
    }

    /**
     * The uid holds &, = and a space and the product code a non-ASCII character, so a matching
     * echo shows that encoding and decoding agree. The altered path has no context on the service,
     * which answers 404, so post throws.
     */
    @Test
    public void httpRequesterPostsFormAndReturnsBodyOrThrows() throws Exception {
        String url = "https://p1.game-service.example:8081/gameservice/quick_checkUserInfo.php";
        Map<String, String> params = Map.of("uid", "a b&c=d", "product_code", "码");
        JSONObject answer = new JSONObject(HttpRequester.post(url, params, 1000, 1000, "utf-8"));
        assertEquals("a b&c=d", answer.getString("uid"));
        assertEquals("码", answer.getString("product_code"));
        assertThrows(IOException.class, () -> HttpRequester.post(url.replace("quick", "x"), params, 1000, 1000, "utf-8"));
    }
}

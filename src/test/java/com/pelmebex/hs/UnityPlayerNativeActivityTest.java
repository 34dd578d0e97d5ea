/*
 * Robolectric tests launch UnityPlayerActivity from the package's launch intent after setting the
 * telephony subscriber id. They check how the id's prefix picks a carrier SDK: 46001 gives LT,
 * 46003 gives DX, and any other id, null included, gives GameInterface. The stubs keep what they
 * were called with in static fields or a singleton, which outlive one test, so resetStandIns
 * clears them before each. The pay helper reads its answer right after Pay returns, so it needs
 * the billing to complete before Pay returns.
 */
package com.pelmebex.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStandIns() {
		// Result 2 is the stubs' unpaid answer, and clearing initialized lets each test tell
		// whether its own launch set an SDK up.
		Utils.getInstances().initialized = null;
		Utils.getInstances().result = 2;
		GameInterface.initialized = null;
		GameInterface.result = 2;
		EgamePay.initialized = null;
		EgamePay.paid = false;
		EgamePay.error = 0;
		// The counters add up over every activity started in a test, so the later checks are exact
		// totals counted from zero.
		EgameAgent.pauses = EgameAgent.resumes = 0;
	}

	private void setSubscriberId(String imsi) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	/** Starts the activity that the package's launch intent names, as the launcher does. */
	private ActivityController<UnityPlayerActivity> start(String imsi) {
		setSubscriberId(imsi);
		// The assertion ties the tests to the manifest's launcher entry, and setup drives the
		// activity through create, start and resume to visible.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
	}

	private static String pay(IAPHandler handler, int prod) {
		StringBuilder outcome = new StringBuilder();
		// Each callback appends its own word, so an empty result means neither ran before Pay
		// returned.
		handler.Pay(prod, () -> outcome.append("success"), () -> outcome.append("failOrCancel"));
		return outcome.toString();
	}

	@Test
	public void appStartSetsUpLtOnlyForAnIdHolding46001() {
		assertTrue(app instanceof BonbonApplication);
		// The second id holds 46001 only after its first five digits, so only a leading 46001
		// turns LT on, and null stands for no subscriber id.
		for (String imsi : new String[] {"460030123456789", "460000012346001", null}) {
			setSubscriberId(imsi);
			app.onCreate();
			assertNull(imsi, Utils.getInstances().initialized);
		}
		setSubscriberId("460010123456789");
		app.onCreate();
		assertSame(app, Utils.getInstances().initialized);
	}

	@Test
	public void gameScreenIsFullScreenWithThePlayerAsFocusedContent() {
		UnityPlayerActivity activity = start("460010123456789").get();
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		assertNull(EgamePay.initialized);
		assertNull(GameInterface.initialized);
	}

	@Test
	public void gameScreenSetsUpTheCarriersSdk() {
		UnityPlayerActivity dx = start("460030123456789").get();
		assertSame(dx, EgamePay.initialized);
		assertNull(GameInterface.initialized);
		// A YD id, a foreign one and no id at all all fall back to GameInterface.
		for (String imsi : new String[] {"460000123456789", "310260000000000", null}) {
			UnityPlayerActivity activity = start(imsi).get();
			assertSame(imsi, activity, GameInterface.initialized);
		}
		// EgamePay still holds the first activity, so none of the later launches set up DX.
		assertSame(dx, EgamePay.initialized);
	}

	@Test
	public void lifecycleReachesThePlayerAndEgameAgentOnlyOnDx() {
		ActivityController<UnityPlayerActivity> controller = start("460030123456789");
		UnityPlayer player = controller.get().mUnityPlayer;
		controller.pause();
		assertTrue(player.paused);
		controller.resume();
		assertFalse(player.paused);
		assertEquals(1, EgameAgent.pauses);
		// There are two resumes and not one because setup resumed the activity before the explicit
		// pause and resume.
		assertEquals(2, EgameAgent.resumes);
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.configuration.orientation);
		controller.windowFocusChanged(true);
		assertTrue(player.hasWindowFocus);
		controller.pause().stop().destroy();
		assertTrue(player.quit);

		// A non-DX launch leaves the agent counters where the DX launch left them.
		start("460000123456789").pause().resume();
		assertEquals(2, EgameAgent.pauses);
		assertEquals(2, EgameAgent.resumes);
	}

	@Test
	public void inputIsInjectedIntoThePlayer() {
		UnityPlayerActivity activity = start(null).get();
		KeyEvent[] keys = {new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A),
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), new KeyEvent(0, "ab", 0, 0)};
		for (KeyEvent key : keys) {
			assertTrue(activity.dispatchKeyEvent(key));
			assertSame(key, activity.mUnityPlayer.lastEvent);
		}
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(activity.dispatchTouchEvent(touch));
		assertSame(touch, activity.mUnityPlayer.lastEvent);
		MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
		assertTrue(activity.dispatchGenericMotionEvent(motion));
		assertSame(motion, activity.mUnityPlayer.lastEvent);
	}

	@Test
	public void payOnLtRunsOnTheUiThreadWithTheProductOfTheIndex() throws Exception {
		UnityPlayerActivity activity = start("460010123456789").get();
		StringBuilder outcome = new StringBuilder();
		Thread game = new Thread(() -> activity.Pay(3, () -> outcome.append("success"),
				() -> outcome.append(Looper.myLooper() == Looper.getMainLooper())));
		game.start();
		game.join();
		// Nothing has run yet, so Pay queued the billing on the main looper instead of billing on
		// the calling thread. Idling the looper runs it, and the unpaid answer arrives on the main
		// thread.
		assertEquals("", outcome.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("true", outcome.toString());
		// The billing code is the index plus one in three digits: index 3 gives 004, and index 0
		// gives 001.
		assertEquals("004", Utils.getInstances().billed);
		Utils.getInstances().result = 1;
		assertEquals("success", pay(activity, 0));
		assertEquals("001", Utils.getInstances().billed);
	}

	@Test
	public void payOnDxSendsAliasAndDescriptionAndTakesFailureAsCancel() {
		UnityPlayerActivity activity = start("460030123456789").get();
		// Index 6 gives alias TOOL7, which is one above the index like the LT codes.
		assertEquals("failOrCancel", pay(activity, 6));
		assertEquals("TOOL7", EgamePay.billed.get("toolsAlias"));
		assertEquals("增加480宝石，宝石可购买游戏内道具", EgamePay.billed.get("toolsDesc"));
		EgamePay.error = 3;
		// A failure with an error code reaches the game through the same callback as a cancel.
		assertEquals("failOrCancel", pay(activity, 0));
		EgamePay.paid = true;
		assertEquals("success", pay(activity, 1));
		assertEquals("TOOL2", EgamePay.billed.get("toolsAlias"));
	}

	@Test
	public void payOnYdAndOtherBillsThroughGameInterface() {
		for (String imsi : new String[] {"460070123456789", null}) {
			// The previous pass left result at 1, so it is set back to unpaid before each launch.
			GameInterface.result = 2;
			UnityPlayerActivity activity = start(imsi).get();
			assertEquals("failOrCancel", pay(activity, 4));
			// YD uses the same index-plus-one code: index 4 gives 005.
			assertEquals("005", GameInterface.billed);
			GameInterface.result = 1;
			assertEquals("success", pay(activity, 6));
			assertEquals("007", GameInterface.billed);
		}
	}

	@Test
	public void optionalFeaturesAreOffAndDoNothing() {
		UnityPlayerActivity activity = start(null).get();
		assertFalse(activity.HasMoreGame() || activity.HasExit() || activity.HasMusicSetup()
				|| activity.GetMusicSetup() || activity.HasLogin());
		StringBuilder loggedIn = new StringBuilder();
		activity.MoreGame();
		activity.ExitApp();
		activity.Login(() -> loggedIn.append("logged in"));
		activity.SwitchUser();
		assertEquals("", loggedIn.toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void channelIsTheFirstLineOfTheShippedFile() throws Exception {
		UnityPlayerActivity activity = start(null).get();
		// The channel comes from the ch.txt asset packed with the app.
		assertTrue(Arrays.asList(activity.getAssets().list("")).contains("ch.txt"));
		assertEquals("3w", activity.Channel());
	}
}

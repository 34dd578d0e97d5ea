/*
 * Hosts the Unity player in a full-screen native activity and forwards lifecycle, focus,
 * configuration and input events to it. It implements IAPHandler by routing purchases to one of
 * three billing SDKs. onCreate classifies the SIM once into the carrier field, and onPause,
 * onResume and Pay all branch on that stored value, so onCreate must run first. Pay maps a product
 * index through a per-carrier table and turns each SDK's result into a call to the success or the
 * failure Runnable. The menu, exit, music and login features all report absent and do nothing.
 */
package com.pelmebex.hs;

import android.app.NativeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerNativeActivity extends NativeActivity implements
        IAPHandler {
    @Override
    protected void onCreate(Bundle icicle) {
        // The feature must be requested before any content is set, which is why this call precedes
        // everything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        // Passing null to takeSurface stops the native activity from owning the window surface,
        // leaving it to the Unity player view.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        // Unity's player settings decide this; when the hide_status_bar key is absent, the default
        // true hides the status bar.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Classified once here and cached, so onPause, onResume and Pay all see the value from
        // creation time.
        carrier = carrier();

        // LT needs no setup here because BonbonApplication already initialised its SDK. Other
        // shares the YD path and initialises GameInterface.
        if (carrier == YYS.LT) {

        } else if (carrier == YYS.DX) {
            EgamePay.init(this);
        } else if (carrier == YYS.YD) {
            GameInterface.initializeApp(this);
        } else {
            GameInterface.initializeApp(this);
        }
    }

    private YYS carrier;

    /**
     * Uses the same ordered substring tests as the application's version, but guards a null
     * subscriber ID instead of catching exceptions. The first match wins, so 46000, 46002 and
     * 46007 are checked before 46001 and 46003.
     */
    private YYS carrier() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi != null) {
            if (imsi.contains("46000") || imsi.contains("46002")
                    || imsi.contains("46007")) {
                return YYS.YD;
            } else if (imsi.contains("46001")) {
                return YYS.LT;
            } else if (imsi.contains("46003")) {
                return YYS.DX;
            }
        }

        return YYS.Other;
    }

    /**
     * Created in onCreate. Every lifecycle and input handler below dereferences it, so none may
     * run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;


    @Override
    protected void onDestroy() {
        // Shuts the player down while the activity is still intact, before the superclass tears it
        // down.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // Only DX reports pause and resume to EgameAgent; the other carriers need no per-pause
        // call.
        if (carrier == YYS.LT) {

        } else if (carrier == YYS.DX) {
            EgameAgent.onPause(this);
        } else if (carrier == YYS.YD) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        if (carrier == YYS.LT) {

        } else if (carrier == YYS.DX) {
            EgameAgent.onResume(this);
        } else if (carrier == YYS.YD) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go to the player here; single down and up events reach
        // onKeyDown and onKeyUp through the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every key, Back included, is handed to the player and its result returned, so the
     * superclass's handling of these keys never runs.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The three tables share one purchase index, so each must keep seven entries in matching
     * order. In dxProductIds, each row pairs an alias with the description text sent to EgamePay.
     */
    private static final String ltProductIds[] = {"001", "002", "003", "004",
            "005", "006", "007"};
    private static final String dxProductIds[][] = {
            {"TOOL1", "增加5条生命，进入游戏耗费1条生命"},
            {"TOOL2", "增加12条生命，进入游戏耗费1条生命"},
            {"TOOL3", "增加24条生命，进入游戏耗费1条生命"}, {"TOOL4", "增加60宝石，宝石可购买游戏内道具"},
            {"TOOL5", "增加135宝石，宝石可购买游戏内道具"}, {"TOOL6", "增加300宝石，宝石可购买游戏内道具"},
            {"TOOL7", "增加480宝石，宝石可购买游戏内道具"}};
    private static final String ydProductIds[] = {"001", "002", "003", "004",
            "005", "006", "007"};

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void Pay(final int iapIndex, final Runnable success,
                    final Runnable failOrCancel) {
        // The work is posted to the UI thread, so Pay returns at once and the outcome arrives only
        // through the callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // iapIndex must lie in 0..6; anything else throws ArrayIndexOutOfBoundsException
                // inside this Runnable on the UI thread.
                if (carrier == YYS.LT) {
                    Utils.getInstances().pay(UnityPlayerNativeActivity.this,
                            ltProductIds[iapIndex],
                            new Utils.UnipayPayResultListener() {
                                @Override
                                public void PayResult(String transactionId,
                                                      int result, int fee, String msg) {
                                    // Only result 1 counts as success; any other code runs
                                    // failOrCancel.
                                    if (result == 1) {
                                        success.run();
                                    } else {
                                        failOrCancel.run();
                                    }
                                }
                            });
                } else if (carrier == YYS.DX) {
                    String[] pid = dxProductIds[iapIndex];
                    // A raw HashMap is used here, which is why unchecked warnings are suppressed
                    // on this method.
                    HashMap hashMap = new HashMap();
                    hashMap.put("toolsAlias", pid[0]);
                    hashMap.put("toolsDesc", pid[1]);
                    // Failure and cancel both lead to failOrCancel, so the caller cannot tell them
                    // apart.
                    EgamePay.pay(UnityPlayerNativeActivity.this, hashMap,
                            new EgamePayListener() {
                                public void paySuccess(Map params) {
                                    success.run();
                                }

                                public void payFailed(Map params, int errorInt) {
                                    failOrCancel.run();
                                }

                                public void payCancel(Map params) {
                                    failOrCancel.run();
                                }
                            });
                } else {
                    // Reached for YD and Other alike, matching onCreate, where both initialise
                    // GameInterface. The index selects a billing code from ydProductIds.
                    GameInterface.doBilling(UnityPlayerNativeActivity.this,
                            true, true, ydProductIds[iapIndex], null,
                            new GameInterface.IPayCallback() {
                                @Override
                                public void onResult(int resultCode,
                                                     String billingIndex, Object arg2) {
                                    // As in the LT branch, only code 1 is success.
                                    if (resultCode == 1) {
                                        success.run();
                                    } else {
                                        failOrCancel.run();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * HasMoreGame, HasExit, HasMusicSetup and HasLogin all return false, so callers should not
     * rely on MoreGame, ExitApp, Login or SwitchUser, which do nothing here.
     */
    @Override
    public boolean HasMoreGame() {
        return false;
    }

    @Override
    public void MoreGame() {
    }

    @Override
    public boolean HasExit() {
        return false;
    }

    @Override
    public void ExitApp() {

    }

    @Override
    public boolean HasMusicSetup() {
        return false;
    }

    @Override
    public boolean GetMusicSetup() {
        // With HasMusicSetup false, this value carries no real setting.
        return false;
    }

    @Override
    public boolean HasLogin() {
        return false;
    }

    @Override
    public void Login(Runnable d) {

    }

    @Override
    public void SwitchUser() {

    }

    /**
     * Returns a distribution tag read from the first line of assets/ch.txt, not the carrier held
     * in the carrier field. An empty file yields null. A missing or unreadable file yields "3w".
     */
    @Override
    public String Channel() {
        String ch;

        try {
            // Only the first line of the asset is used; any further lines are ignored.
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("ch.txt"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            ch = bufReader.readLine();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            ch = "3w";
        }

        return ch;
    }

}

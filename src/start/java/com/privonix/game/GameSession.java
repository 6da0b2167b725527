/*
 * Drives one scripted session against the launched app and prints each step instead of asserting.
 * The local server is started and TranslationMgr redirected to it before the activity is built.
 * After each call idle() runs the paused main looper, so posted callbacks fire before the next
 * step. The translation step is awaited by polling UnityPlayer.messages with real sleeps. The
 * finally block stops the server even when a step throws.
 */
package com.privonix.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privonix.common.SdkCommon;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.impl.AdPluginImpl;
import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IBannerCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;
import com.privonix.server.GameServerStandIn;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The start: Robolectric plays Android (the host) and this class plays the game's scripts for a
 * short session. It starts the game-server stand-in on this machine, launches the app from its
 * manifest (GameApplication, then UnityPlayerActivity) and makes the calls the scripts make,
 * printing what the game hears back and what the server got. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {

    @Test
    public void play() throws Exception {
        GameServerStandIn server = GameServerStandIn.start(18231);
        // The port here must equal the one the server was started on, or translation requests miss
        // it.
        TranslationMgr.base_url_release = "http://127.0.0.1:18231";
        try {
            say("launch: GameApplication, then UnityPlayerActivity");
            // setup() takes the activity through create, start and resume; the following idle()
            // then runs the tasks those steps posted.
            UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            idle();
            AdPluginImpl ads = SdkCommon.getInstance().adPlugin;
            say("channel " + SdkCommon.getInstance().mChannelPlugin.getCurrentChannel()
                    + ", Unity player in the game frame: " + (activity.mUnityPlayer.getParent() != null));

            say("game: isRewardedVideoAvailable -> " + ads.isRewardedVideoAvailable() + ", showRewardedVideo");
            // Which of these two lines print, and in what order, is what the game would hear for
            // one rewarded show.
            ads.showRewardedVideo(new IShowRewardVideoAdCallback() {
                @Override
                public void onRewardVerify() {
                    say("game heard onRewardVerify: grant the reward");
                }

                @Override
                public void onAdClose() {
                    say("game heard onAdClose");
                }
            });
            // Without draining the main looper here the show's callbacks would only fire during a
            // later step, mixing up the printed order.
            idle();

            say("game: isInterstitialAvailable -> " + ads.isInterstitialAvailable() + ", showInterstitial");
            ads.showInterstitial();
            idle();
            // Shows whether dismissing the interstitial queued a fresh load that completed during
            // the previous idle().
            say("interstitial available again after its preload: " + ads.isInterstitialAvailable());

            say("game: loadAndShowBanner BOTTOM");
            // Only the load, impression and failure callbacks print; the other three are empty
            // because the session does not use them.
            ads.loadAndShowBanner(BannerPosEnum.BOTTOM, 0, 0, new IBannerCallback() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad() {
                    say("game heard banner onAdFailedToLoad");
                }

                @Override
                public void onAdImpression() {
                    say("game heard banner onAdImpression");
                }

                @Override
                public void onAdLoaded() {
                    say("game heard banner onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                }
            });
            idle();
            // One child means the banner view was added to the banner row.
            say("banner views in the banner row: " + UnityPlayerActivity.mAdBannerLiner.getChildCount());

            say("game: onEvent (eventType 0)");
            // onEvent reads the event from the "event_json" object, and eventType 0 selects the
            // ad-event kind of report.
            SdkCommon.getInstance().mChannelPlugin.onEvent(new JSONObject("{\"event_json\":{\"eventType\":0,\"eventName\":\"level_start\"}}"));
            idle();

            say("game: checkBeforeTranslation of a text the server has not seen");
            int before = UnityPlayer.messages.size();
            // The argument is URL-encoded JSON, the form the scripts pass.
            TranslationMgr.checkBeforeTranslation(URLEncoder.encode(
                    "{\"beforeTranslation\":\"开始游戏\",\"type_data\":\"ui\",\"afterTranslation\":\"Start game\"}", "UTF-8"));
            // Polls for at most 250 × 20 ms = 5 s until UnityPlayer.messages grows, which marks
            // the game's reply; the loop ends early as soon as one arrives.
            for (int i = 0; i < 250 && UnityPlayer.messages.size() == before; i++) {
                Thread.sleep(20);
            }
            // An extra half second lets work that runs after the reply finish before the server's
            // records are read.
            Thread.sleep(500);

            say("the game server stand-in got:");
            // server.events maps each request path to the bodies posted to it, so the size is the
            // post count per path.
            for (Map.Entry<String, List<String>> e : server.events.entrySet()) {
                say("  " + e.getValue().size() + " posts to " + e.getKey());
            }
            say("  translations uploaded: " + server.translations.keySet());
        } finally {
            // Stopping in finally frees the port even when a step above fails.
            server.stop();
        }
    }

    /**
     * Robolectric's main looper is paused, so posted tasks run only when it is idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[session] " + line);
    }
}

/*
 * Turns headset unplugging and media-button key presses into "command" extras on intents that
 * start AudioService. Unplugging always sends "pause". A key press is mapped by
 * MediaButtonHandler, which also marks the intent with "frommediabutton", a mark that
 * completeMediaButtonIntent removes again.
 */
package com.pelnotra.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.pelnotra.ui.music.AudioService;

/** Headset buttons and unplugging, turned into AudioService commands. */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            context.startService(new Intent(context, AudioService.class).putExtra("command", "pause"));
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            MediaButtonHandler.handleIntent(context, intent);
        }
    }

    /** The service calls this when it has run a command that came from a button. */
    public static void completeMediaButtonIntent(Intent intent) {
        // Only the marker extra is removed; the command extra stays on the intent.
        intent.removeExtra("frommediabutton");
    }

    public static class MediaButtonHandler {
        public static void handleIntent(Context context, Intent intent) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half of a press counts; otherwise the matching key-up would send
            // each command a second time.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            String command;
            switch (event.getKeyCode()) {
                // The headset's single hook button toggles, as the play/pause key does.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = "togglepause";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    command = "play";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    command = "pause";
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = "stop";
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = "next";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = "previous";
                    break;
                // Other keys, such as volume, are ignored and start nothing.
                default:
                    return;
            }
            context.startService(new Intent(context, AudioService.class).putExtra("command", command).putExtra("frommediabutton", true));
        }
    }
}

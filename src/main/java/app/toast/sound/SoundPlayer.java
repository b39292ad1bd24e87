/*
 * A lazily created singleton that loads a fixed set of prompt sounds into a SoundPool and plays
 * five of them on request. Each play method returns silently while its id is null, which is the
 * case until load has run.
 */
package app.toast.sound;

import app.toast.PromptIds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

    private Integer warningId;
    private Integer passId;
    private Integer warningOffBusId;
    private Integer systemReadyId;
    private Integer promptDirectionId;

    private SoundPlayer() {}

    /**
     * Singleton
     */
    public static SoundPlayer getInstance() {
        return SoundPlayerHolder.INSTANCE;
    }
    
    public void load(Context context) {
       // Only five of the returned sample ids are kept. The other sounds are loaded into the pool
       // but have no stored id and no play method.
       passId = soundPool.load(context,PromptIds.pass,1) ;
       warningId = soundPool.load(context,PromptIds.warning,1) ;
       warningOffBusId = soundPool.load(context,PromptIds.warning_off_bus,1) ;
       soundPool.load(context,PromptIds.pay_success,1) ;
       soundPool.load(context,PromptIds.pay_fail,1) ;
       soundPool.load(context,PromptIds.prompt_continuous_pay,1) ;
       soundPool.load(context,PromptIds.pay_fail_card_not_exist,1) ;
       soundPool.load(context,PromptIds.please_swiping_card,1) ;
       soundPool.load(context,PromptIds.reserve_success,1) ;
       systemReadyId = soundPool.load(context,PromptIds.system_ready,1);
       promptDirectionId = soundPool.load(context,PromptIds.prompt_please_select_bus_direction,1);
    }

    public void playPass() {
        if(passId != null) {
            // Plays at full left and right volume (1), with priority 10, no loop (0) and normal
            // rate (1).
            soundPool.play(passId,1, 1, 10, 0, 1);
        }
    }

    public void playPromptDirection() {
        if(promptDirectionId != null) {
            soundPool.play(promptDirectionId,1, 1, 10, 0, 1);
        }
    }

    public void playSystemReady() {
        if(systemReadyId != null) {
            soundPool.play(systemReadyId,1, 1, 10, 0, 1);
        }
    }

    public void playWarning() {
        if(warningId != null) {
            soundPool.play(warningId,1, 1, 10, 0, 1);
        }
    }

    public void playWarningOffBus() {
        if(warningOffBusId != null) {
            soundPool.play(warningOffBusId,1, 1, 10, 0, 1);
        }
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization runs that creation once.
     */
    private static class SoundPlayerHolder {
        static SoundPlayer INSTANCE = new SoundPlayer();
    }

    /**
     * At most 2 streams play at once, so a third overlapping play stops one of the running
     * streams. The third argument is the sample-rate conversion quality.
     */
    private final SoundPool soundPool = new SoundPool(2,
            AudioManager.STREAM_MUSIC, 5);
}

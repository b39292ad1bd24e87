/*
 * Wraps one DeviceManager connection to a wireless NFC card reader and runs its requests on a
 * private Connect-Service handler thread. connectBluetooth stores the address and queues the
 * connect. Once the reader reports a connection, openReadMode turns on automatic card search; on
 * success it registers this instance with BluetoothLeHelper under that address and posts a
 * connected EventConnectState. Each card of types 1 to 7 that is read is posted as an
 * EventSwipeCard carrying a zero-padded decimal number. A disconnect posts a disconnected state,
 * removes the address from BluetoothLeHelper and ends the thread, and checkConnectState reports a
 * disconnect when no battery reply comes within one second.
 */
package com.quavivex.app.bluetooth.helper;

import app.toast.StringUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.dk.bleNfc.DeviceManager;
import com.dk.bleNfc.DeviceManagerCallback;
import com.dk.bleNfc.card.Card;
import com.quavivex.app.bluetooth.event.EventConnectState;
import com.quavivex.app.bluetooth.event.EventSwipeCard;

import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class SingleConnectService extends DeviceManagerCallback {

    /**
     * One-shot timer: checkConnectState starts it, the battery reply cancels it, and its onFinish
     * reports the link as lost.
     */
    private final CheckConnectionTimer mConnectTimer = new CheckConnectionTimer();

    /**
     * Bound to the Connect-Service thread's looper, so work posted here runs in order, one item at
     * a time, off the caller's thread.
     */
    private final Handler mConnectHandler;

    private final Logger logger = Logger.getLogger(SingleConnectService.class);

    private DeviceManager mDeviceManager;

    /**
     * Key used with BluetoothLeHelper and in every EventConnectState; it is null until
     * connectBluetooth sets it.
     */
    private String mAddress;

    SingleConnectService(Context context) {
        // The application context is used instead of the given one, so the manager does not hold
        // on to an activity.
        Context app = context.getApplicationContext();
        mDeviceManager = new DeviceManager(app);
        mDeviceManager.setCallBack(this);

        /*
         *  create handler for post work
         */
        HandlerThread connectThread = new HandlerThread("Connect-Service");
        connectThread.start();
        mConnectHandler = new Handler(connectThread.getLooper());
    }

    @Override
    public void onReceiveConnectBtDevice(boolean isConnected) {
        logger.debug("onReceiveConnectBtDevice  设备连接状态：" + isConnected);
        if (isConnected) {
            logger.debug("无线连接成功，打开自动寻卡模式...");
            // Posted rather than run inline, so the retry loop in openReadMode blocks the
            // Connect-Service thread and not the thread that delivers this callback.
            mConnectHandler.post(this::openReadMode);
        }
    }

    @Override
    public void onReceiveDisConnectDevice(boolean isDisConnect) {
        logger.debug("onReceiveDisConnectDevice 无线已断开..." + isDisConnect);
        EventBus.getDefault().post(new EventConnectState(mAddress, false));
        BluetoothLeHelper.get().remove(mAddress);
        // quitSafely lets messages that are already due finish but drops delayed ones, such as a
        // connect still waiting in connectBluetooth; after this, nothing posted to mConnectHandler
        // runs.
        mConnectHandler.getLooper().quitSafely();
    }

    @Override
    public void onReceiveRfnSearchCard(boolean isSuccess, int cardType, byte[] cardSn, byte[] extra) {
        if (!isSuccess) {
            return;
        }

        // card types 1 to 7 are handled, others are ignored
        switch (cardType) {
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07: {
                Card card = (Card) mDeviceManager.getCard();
                logger.debug(" ============card ===========" + card.uidToString());

                // Example: a hex string "1234ABCD" parses to 305441741 and is formatted as
                // "0305441741". Results are zero-padded to at least 10 digits, for UIDs of any
                // length.
                String cardNumber = StringUtils.bytesToHexReversed(card.uid, 0, card.uid.length);
                logger.debug("cardNumber hex = " + cardNumber);
                // The hex string is parsed as base 16 into a non-negative BigInteger, so the
                // formatted number never carries a minus sign.
                cardNumber = String.format(Locale.CHINA, "%010d", new BigInteger(cardNumber, 16));

                logger.debug("cardNumber = " + cardNumber);

                EventBus.getDefault().post(new EventSwipeCard(mDeviceManager, cardNumber));
                break;
            }
        }
    }

    private void openReadMode() {
        logger.debug("start to open read mode...");
        AtomicBoolean isDone = new AtomicBoolean(false);
        AtomicInteger counter = new AtomicInteger(0);
        Semaphore semaphore = new Semaphore(0);
        // There are at most 10 attempts, and each one waits up to 1000 ms on the semaphore. The
        // loop stops once a callback has reported a result.
        while (!isDone.get() && counter.getAndIncrement() < 10) {
            // The result comes back only through this callback, which sets isDone and releases the
            // semaphore so the waiting loop wakes before its timeout.
            mDeviceManager.requestRfmAutoSearchCard(true, (byte) 10, (byte) 1, isSuccess -> {
                if (isSuccess) {
                    logger.debug("自动寻卡开启成功！");
                    // The service is registered with BluetoothLeHelper only after search mode is
                    // confirmed.
                    BluetoothLeHelper.get().addConnectService(mAddress, this);
                    EventBus.getDefault().post(new EventConnectState(mAddress, true));
                } else {
                    logger.debug("自动寻卡开启失败！");
                    mDeviceManager.requestDisConnectDevice();
                }
                // A failure has already requested the disconnect, so the loop ends either way.
                isDone.set(true);
                semaphore.release();
            });
            try {
                // A timeout returns false, which is ignored; the loop then sends the request again
                // if attempts remain.
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                isDone.set(false);
            }
        }
    }

    public void connectBluetooth(String address) {
        mAddress = address;
        // mAddress is set at once so that callbacks for this connection can use it, while the
        // connect itself waits 300 ms on the Connect-Service thread.
        mConnectHandler.postDelayed(() -> mDeviceManager.requestConnectBleDevice(address), 300);
    }

    public void disconnect() {
        mDeviceManager.requestDisConnectDevice();
    }

    public void checkConnectState() {
        logger.debug("开始检测设备电压...");
        mConnectTimer.start();
        // The timer starts before the request, so a reply that never arrives still ends in
        // onFinish after 1000 ms.
        mDeviceManager.requestBatteryVoltageDevice(battery -> {
            mConnectTimer.cancel();
            logger.debug("设备电池电压：" + String.format(Locale.ENGLISH, "%.2f", battery));
        });
    }

    public void speak(@NonNull String text) {
        // Queued on the Connect-Service thread, so the speech request is sent only after earlier
        // posted work, such as openReadMode, has finished.
        mConnectHandler.post(() -> mDeviceManager.requestSpeak(text, null));
    }

    private class CheckConnectionTimer extends CountDownTimer {
        CheckConnectionTimer() {
            // Total time and interval are both 1000 ms, so onTick has no work to do and onFinish
            // fires once, one second after start.
            super(1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            logger.debug("检测设备电压超时...");
            if (mDeviceManager == null) {
                return;
            }
            logger.debug("无线已断开连接...");
            EventBus.getDefault().post(new EventConnectState(mAddress, false));
        }
    }
}

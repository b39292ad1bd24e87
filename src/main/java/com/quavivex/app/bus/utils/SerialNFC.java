/*
 * Drives a serial card reader on /dev/ttyS2 at 115200 baud. onCreate opens the port, starts
 * ReadThread, sends the auto-read command and starts a two-second ReadCardWatchdog;
 * closeSerialPort sets isStop and closes the streams. ReadThread polls once a second, sets
 * isAutoReadCard on the acknowledgement and posts an EventSwipeCard for each card frame. If the
 * watchdog ends with no acknowledgement, the process kills itself.
 */
package com.quavivex.app.bus.utils;

import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quavivex.app.bus.event.EventSwipeCard;
import com.quavivex.serial.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class SerialNFC {

  private static final Logger logger = Logger.getLogger(SerialNFC.class);

  private static final String SERIAL_PATH = "/dev/ttyS2";
  private static final String AUTO_READ_CARD = "AA0495FF0801";
  private static final String OPEN_READ_CARD = "AA01FE";
  private static final String PREFIX_CARD_DATA = "AA0501";
  private static final String PREFIX_LAST_WORDS = "444B313030";

  public static SerialNFC get() {
    return SingletonHolder.instance;
  }

  private SerialPort mSerialPort;
  private OutputStream mOutputStream;
  private InputStream mInputStream;

  private ReadThread mReadThread;
  private boolean isStop = false;
  /**
   * Volatile because ReadThread writes it while the watchdog reads it on another thread.
   */
  private volatile boolean isAutoReadCard = false;

  private static byte charToByte(char c) {
    return (byte) "0123456789ABCDEF".indexOf(c);
  }

  /**
   * Returns null for null or empty input; letters are uppercased first, an odd trailing digit is
   * dropped since length is halved, and "1F" gives one byte 0x1F (1 << 4 | 15 = 31).
   */
  private static byte[] hexStringToByte(String hex) {
    if (hex == null || hex.equals("")) {
      return null;
    }
    hex = hex.toUpperCase();
    int length = hex.length() / 2;
    char[] hexChars = hex.toCharArray();
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++) {
      int pos = i * 2;
      bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
    }
    return bytes;
  }

  public void onCreate() {
    try {
      mSerialPort = new SerialPort(SERIAL_PATH, 115200);
      mOutputStream = mSerialPort.getOutputStream();
      mInputStream = mSerialPort.getInputStream();
      /* Create a receiving thread */
      mReadThread = new ReadThread();
      isStop = false;
      mReadThread.start();
      sendCmds(AUTO_READ_CARD);
      // CountDownTimer binds to the calling thread's Looper, so onCreate must run on a thread that
      // has one, such as the main thread.
      new ReadCardWatchdog().start();
      logger.debug("刷卡串口打开成功！");
    } catch (Exception e) {
      // A failure only prints the trace; if the port never opened, mOutputStream stays null and
      // sendCmds returns false.
      e.printStackTrace();
    }
  }

  public void closeSerialPort() {
    isStop = true;
    try {
      if (mInputStream != null) {
        mInputStream.close();
      }
      if (mOutputStream != null) {
        mOutputStream.close();
      }
      if (mSerialPort != null) {
        mSerialPort.close();
      }
      if (mReadThread != null) {
        mReadThread.interrupt();
      }
      logger.debug("关闭串口成功！");
    } catch (IOException e) {
      logger.error("关闭串口异常：", e);
    }
  }

  /**
   * Returns true only when the hex command was written; empty text or no output stream gives
   * false, and a write error is logged and gives false.
   */
  public boolean sendCmds(String cmd) {
    logger.debug("[sendCmds] cmd =>" + cmd);
    if (TextUtils.isEmpty(cmd)) {
      logger.error("发送的指令为空...");
      return false;
    }
    boolean result = false;
    byte[] buffer = hexStringToByte(cmd);
    if (buffer == null) {
      return false;
    }
    try {
      if (mOutputStream != null) {
        mOutputStream.write(buffer);
        logger.debug("告警指令发送完成...");
        result = true;
      }
    } catch (IOException e) {
      logger.debug("告警指令发送异常 =>", e);
    }
    return result;
  }

  private class ReadThread extends Thread {

    @Override
    public void run() {
      while (!isStop && !isInterrupted()) {
        try {
          // Sized to what is ready now; with nothing available the array is empty, read returns 0
          // and the pass only sleeps.
          byte[] buffer = new byte[mInputStream.available()];
          int size = mInputStream.read(buffer);
          if (size > 0) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < size; i++) {
              // Each byte becomes two hex digits, negative ones read as unsigned, so -1 gives FF.
              data.append(String.format("%02x", buffer[i]).toUpperCase());
            }
            String dataStr = data.toString();
            logger.debug("data is:" + dataStr);

            // The whole chunk must equal the acknowledgement, so a reply split over two reads or
            // joined with other bytes is not matched.
            if (OPEN_READ_CARD.equals(dataStr)) {
              logger.debug("NFC自动读卡开启成功！");
              isAutoReadCard = true;
            } else if (dataStr.startsWith(PREFIX_CARD_DATA)) {
              // the four bytes after the prefix hold the card ID
              logger.debug(dataStr.substring(6, 14));
              // A chunk shorter than 14 characters makes substring throw, which the catch below
              // logs before the loop goes on.
              byte[] cardIds = hexStringToByte(dataStr.substring(6, 14));
              String cardId = StringUtils.bytesToHex(cardIds);
              // Parsed as base 16 and printed in decimal, zero-padded to ten digits: 0000FFFF
              // gives 0000065535, and FFFFFFFF gives 4294967295.
              String cardNumber = String.format(Locale.getDefault(), "%010d", Long.parseLong(cardId, 16));
              logger.debug("cardNumber: " + cardNumber);
              EventBus.getDefault().post(new EventSwipeCard(cardNumber));
            } else if (dataStr.startsWith(PREFIX_LAST_WORDS)) {
              sendCmds(AUTO_READ_CARD);
            }
          }
          SystemClock.sleep(1000L);
        } catch (Exception e) {
          logger.error("[ReadThread]:exception", e);
        }
      }
    }

  }

  private SerialNFC() {
  }

  private static class SingletonHolder {
    private static SerialNFC instance = new SerialNFC();
  }

  class ReadCardWatchdog extends CountDownTimer {
    ReadCardWatchdog() {
      // One 2000 ms countdown with an equal tick interval, so only onFinish matters.
      super(2 * 1000L, 2000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
      if (!isAutoReadCard) {
        ToastUtils.showShort("设备故障，请重启应用或联系客服！");
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }
  }
}

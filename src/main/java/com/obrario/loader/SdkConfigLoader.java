/*
 * Loads and validates SDK parameters from bundled XML assets, shows an exit-only error dialog when
 * something fails, and can overlay a timed splash image. loadSdkConfig reads key/value pairs
 * through readParamsXml and requires gameId, gameKey and wxAppid. It takes gameActName from a
 * second asset when the first one lacks it. Each null result comes with an error dialog, except
 * when KWChannelUtil.initDataOfZipComment returns false. showSplash adds a full-screen window view
 * that SplashCountDownTimer removes about two seconds later.
 */
package com.obrario.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.gamesdk.plugin.KWChannelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SdkConfigLoader {

  public static Map<String, String> loadSdkConfig(Activity activity) {
    Map<String, String> sdkConfig =
        readParamsXml(activity, "kw9665assets/sdk_data.xml");
    if (sdkConfig == null) {
      showErrorDialog(activity, "读取assets下kw9665assets/sdk_data.xml异常");
      return null;
    } else if (TextUtils.isEmpty(sdkConfig.get("gameId"))) {
      showErrorDialog(activity, "未配置assets下kw9665assets/sdk_data.xml中的：gameId");
      return null;
    } else if (TextUtils.isEmpty(sdkConfig.get("gameKey"))) {
      showErrorDialog(activity, "未配置assets下kw9665assets/sdk_data.xml中的：gameKey");
      return null;
    } else if (TextUtils.isEmpty(sdkConfig.get("wxAppid"))) {
      showErrorDialog(activity, "未配置assets下kw9665assets/sdk_data.xml中的：wxAppid");
      return null;
    } else if (TextUtils.isEmpty(sdkConfig.get("gameActName"))) {
      // This fallback asset is read from the assets root, not from the kw9665assets folder.
      Map<String, String> sdkParams = readParamsXml(activity, "kw9665_plugin_sdk.xml");
      if (sdkParams == null) {
        showErrorDialog(activity, "未配置assets下kw9665assets/sdk_data.xml中的：gameActName");
        return null;
      }

      String gameActName = sdkParams.get("gameActName");
      if (TextUtils.isEmpty(gameActName)) {
        showErrorDialog(activity, "未配置assets下kw9665_plugin_sdk.xml中的：gameActName");
        return null;
      }
      // The fallback value is written into the map that is returned.
      sdkConfig.put("gameActName", gameActName);
    }

    // Gets the three validated values. A false result makes the whole load return null without a
    // dialog.
    boolean initZipCache = KWChannelUtil.initDataOfZipComment(activity, sdkConfig.get("gameId"),
        sdkConfig.get("gameKey"), sdkConfig.get("wxAppid"));
    if (initZipCache) {
      return sdkConfig;
    } else {
      return null;
    }
  }

  /**
   * Returns null if the asset cannot be opened. Otherwise it maps each param tag's first attribute
   * to its trimmed second attribute, by position, not by name. Params with empty values are
   * skipped, and a later duplicate key overwrites an earlier one.
   */
  public static Map<String, String> readParamsXml(Context context, String xmlName) {
    Map<String, String> sdkParams = null;
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(xmlName);
      XmlPullParser xmlPullParser = Xml.newPullParser();

      xmlPullParser.setInput(inputStream, "UTF-8");
      for (int eventType = xmlPullParser.getEventType();
          XmlPullParser.END_DOCUMENT != eventType;
          eventType = xmlPullParser.next()) {
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            // The map is created only at this event, so a failure before it leaves the result
            // null.
            sdkParams = new HashMap<>();
            break;
          case XmlPullParser.START_TAG:
            if ("param".equals(xmlPullParser.getName())) {
              // Attribute order matters: <param k="gameId" v=" 7 "/> stores gameId mapped to "7".
              String key = xmlPullParser.getAttributeValue(0);
              String value = xmlPullParser.getAttributeValue(1);
              if (!TextUtils.isEmpty(value)) {
                sdkParams.put(key, value.trim());
              }
            }

            break;
          case XmlPullParser.END_DOCUMENT:
          default:
            break;
        }
      }
    } catch (Exception e) {
      // parse errors yield whatever was read so far
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return sdkParams;
  }

  public static void showErrorDialog(Activity activity, String msg) {
    // Theme 0 means the activity's default alert theme. The dialog cannot be cancelled and its
    // single button exits the process.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
    builder.setCancelable(false)
        .setTitle("提示")
        .setIcon(android.R.drawable.ic_menu_info_details)
        .setMessage(msg)
        .setNegativeButton("退出", new ExitAppClickListener(activity))
        .show();
  }

  public static void showSplash(Activity activity) {
    Bitmap bmp = null;
    try {
      float scale = activity.getResources().getDisplayMetrics().density;
      // Converts 300 dp to pixels with rounding: at density 2.0 the width is 600 px, and the
      // height by integer math is 600 / 3 * 2 = 400.
      int splashWidth = (int) (300 * scale + 0.5f);
      InputStream is = activity.getAssets().open("k9_splash_img.png");
      Bitmap originBmp = BitmapFactory.decodeStream(is);
      is.close();
      bmp = Bitmap.createScaledBitmap(originBmp, splashWidth, splashWidth / 3 * 2, true);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (bmp != null) {
      RelativeLayout rl = new RelativeLayout(activity);
      RelativeLayout.LayoutParams rlp =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rl.setBackgroundColor(Color.WHITE);
      rl.setLayoutParams(rlp);

      ImageView iv = new ImageView(activity);
      iv.setImageBitmap(bmp);
      RelativeLayout.LayoutParams lp =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      rl.addView(iv, lp);

      WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
      wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      // Not focusable, so key focus stays with the activity window beneath while the splash covers
      // the screen.
      wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
          | WindowManager.LayoutParams.FLAG_FULLSCREEN
          | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
      windowManager.addView(rl, wmParams);

      // Runs 2000 ms with 1000 ms ticks, and only the finish callback does work: it removes this
      // view.
      new SplashCountDownTimer(2000, 1000, windowManager, rl).start();
    }
  }
}

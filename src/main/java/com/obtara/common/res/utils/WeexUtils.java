/*
 * Support helpers for Weex pages: Gson decoding that returns null on blank or bad input, reading
 * asset text, building result maps, appending a query string to a URL, and applying a JSON title
 * option to one slot of MyTitleBar. bindTitleOption decodes its options through fromJson, and the
 * click listeners it installs fire events on the Weex instance's root component. readAsset opens
 * the asset and hands decoding to readStream, which closes the stream itself.
 */
package com.obtara.common.res.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.stats.DataStats;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXLogUtils;
import com.obtara.common.res.model.TitleOptionModel;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeexUtils {

  /**
   * Any Gson failure, including malformed JSON, is printed and returns null, just as blank input
   * does.
   */
  public static <T> T fromJson(String json, Class<T> clazz) {
    if (StringUtils.isBlank(json)) {
      return null;
    }
    try {
      return new com.google.gson.Gson().fromJson(json, clazz);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Works like the Class overload but takes a Type, so generic targets such as a parameterised
   * List can be decoded.
   */
  public static <T> T fromJson(String json, Type type) {
    if (StringUtils.isBlank(json)) {
      return null;
    }
    try {
      return new com.google.gson.Gson().fromJson(json, type);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns null for a null context or empty name, an empty string when the asset cannot be
   * opened, and otherwise readStream's text. The quiet close in finally covers the case where
   * opening fails.
   */
  public static String readAsset(String name, Context context) {
    if (context == null || TextUtils.isEmpty(name)) {
      return null;
    }
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(name);
      return readStream(inputStream);
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    } finally {
      FileUtil2.closeQuietly(inputStream);
    }
  }

  private static String readStream(InputStream is) {
    BufferedReader reader = null;
    try {
      StringBuilder builder = null;
      try {
        // available() only sizes the builder up front. The loop keeps reading until read returns
        // -1.
        builder = new StringBuilder(is.available() + 10);
        // Bytes are decoded with the platform default charset.
        reader = new BufferedReader(new InputStreamReader(is));
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) > 0) {
          builder.append(buffer, 0, count);
        }

        return builder.toString();
      } catch (IOException readError) {
        readError.printStackTrace();
        WXLogUtils.e("", readError);
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException readerCloseError) {
          WXLogUtils.e("WXFileUtils loadAsset: ", readerCloseError);
        }
      }

      if (is != null) {
        try {
          is.close();
        } catch (IOException streamCloseError) {
          WXLogUtils.e("WXFileUtils loadAsset: ", streamCloseError);
        }
      }

    }

    // Reached only after a read error, which comes back as empty text.
    return "";
  }


  /**
   * The keys cross over: data is stored under "result" and result under "data". Null arguments are
   * left out, so two nulls give an empty map.
   */
  public static Map<String, Object> buildResultMap(Object data, Object result) {
    Map<String, Object> resultMap = new HashMap<>();
    if (data != null) {
      resultMap.put("result", data);
    }

    if (result != null) {
      resultMap.put("data", result);
    }
    return resultMap;
  }

  /**
   * 给 URL 追加查询参数
   */
  public static String appendQueryParam(String url, String query) {
    // A null or empty url or query returns url unchanged.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
      return url;
    }
    try {
      Uri uri = Uri.parse(url);
      Set<String> existParams = uri.getQueryParameterNames();
      boolean isContainParam = ValidationUtils.isNotEmptyCollection(existParams);
      // The separator depends on existing parameters: "a?x=1" with "y=2" gives "a?x=1&y=2", and
      // "a" gives "a?y=2". The query is appended as given, without encoding.
      return url + (isContainParam ? "&" : "?") + query;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return url;
  }

  /**
   * 绑定 title 参数样式
   */
  public static boolean bindTitleOption(final Activity activity,
      final WXSDKInstance weexInstance,
      String jsonData,
      MyTitleBar myTitleBar,
      MyTitleBar.POSITION position) {
    // Blank or undecodable JSON returns false and leaves the bar untouched.
    TitleOptionModel titleOptionModel = WeexUtils.fromJson(jsonData, TitleOptionModel.class);
    if (titleOptionModel == null) {
      return false;
    }
    TextView contentTitle;
    final String eventName;
    // Each position picks the TextView to style and the event name its click fires. Any position
    // not listed is handled like TITLE.
    switch (position) {
      case RIGHT:
        contentTitle = myTitleBar.getRightView();
        eventName = "clickrightitem";
        break;
      case LEFT:
        contentTitle = myTitleBar.getLeftView();
        eventName = "clickleftitem";
        break;
      case SUBTITLE:
        contentTitle = myTitleBar.getSubTitle();
        eventName = "clicksubtitle";
        break;
      case TITLE:
      default:
        contentTitle = myTitleBar.getTitle();
        eventName = "clicktitle";
        break;
    }

    // A non-empty title makes the view visible and clears its compound drawables. Only the TITLE
    // slot also records a page statistics event with the title.
    if (!TextUtils.isEmpty(titleOptionModel.title)) {
      contentTitle.setVisibility(View.VISIBLE);
      contentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      contentTitle.setText(titleOptionModel.title);
      if (position == MyTitleBar.POSITION.TITLE) {
        DataStats.onEvent(activity, "N_weex_页面", titleOptionModel.title);
      }
    }

    if (!TextUtils.isEmpty(titleOptionModel.titleColor)) {
      contentTitle.setTextColor(ParseUtils.parseColorOrDefault(titleOptionModel.titleColor));
    }

    // 有跳转指令时点击不做处理
    if (!TextUtils.isEmpty(titleOptionModel.actionurl)) {
      // This empty listener replaces any earlier one, so a handler set by an earlier call no
      // longer fires.
      contentTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    } else {
      contentTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 发送事件
          if (weexInstance.getRootComponent() != null) {
            weexInstance.fireEvent(weexInstance.getRootComponent().getRef(), eventName);
          }
        }
      });
    }

    TextUtils.isEmpty(titleOptionModel.icon);

    // True means the options decoded, even if every field in them was empty.
    return true;

  }

}

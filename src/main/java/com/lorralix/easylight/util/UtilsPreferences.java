/*
 * Holds app-wide state in static fields, persisted in the private SharedPreferences file
 * "MainActivity". That state is eight rooms' status, name and image, four per-room choose-status
 * arrays, a start counter and a map of bottom-item texts. The static initializers read
 * MainActivity.instance, so that field must be set before this class is first touched.
 * restorePreferences reads saved values back over the in-memory defaults on the calling thread.
 * savePreferences writes on a new background thread, committing once per group. Per-room keys use
 * the form "key_room<n>_<field>" with n running from 1 to 8.
 */
package com.lorralix.easylight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylighting_pro.R;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class UtilsPreferences {
    /**
     * Built once at class load from MainActivity.instance; a null instance at that moment fails
     * class initialization.
     */
    public static SharedPreferences preferences = MainActivity.instance.getSharedPreferences("MainActivity",
            Context.MODE_PRIVATE);

    /**
     * One editor is shared by every save method, so all puts accumulate in it until the next
     * commit().
     */
    public static SharedPreferences.Editor editor = preferences.edit();

    /**
     * Values stored in room_status; every room starts as UNCHOSEN.
     */
    public static final int ROOM_STATUS_UNCHOSEN = 1;
    public static final int ROOM_STATUS_CHOSEN = 2;
    public static final int ROOM_STATUS_OFF = 3;
    static Resources res = MainActivity.instance.getResources();
    /**
     * 底部所选项的文本
     */
    public static HashMap<String, String> setting_select_item_name = new HashMap<String, String>();
    /**
     * 第几个房间或者地区
     */
    public static int enter_viewpager_index = 6;
    /**
     * 8个房间或者地区的状态
     */
    public static int[] room_status = {ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN, ROOM_STATUS_UNCHOSEN};
    /**
     * 房间或者地区的名字
     */
    public static String[] room_text = {res.getString(R.string.bedroom), res.getString(R.string.living_room), res.getString(R.string.kitchen), res.getString(R.string.bathroom), res.getString(R.string.washroom), res.getString(R.string.garden), res.getString(R.string.corridor), res.getString(R.string.stairway)};

    /**
     * 房间或者地区的图片
     */
    public static Bitmap[] room_img = {
            BitmapFactory.decodeResource(res, R.drawable.room_bedroom),
            BitmapFactory.decodeResource(res, R.drawable.room_living_room),
            BitmapFactory.decodeResource(res, R.drawable.room_kitchen),
            BitmapFactory.decodeResource(res, R.drawable.room_bathroom),
            BitmapFactory.decodeResource(res, R.drawable.room_washroom),
            BitmapFactory.decodeResource(res, R.drawable.room_garden),
            BitmapFactory.decodeResource(res, R.drawable.room_corridor),
            BitmapFactory.decodeResource(res, R.drawable.room_stairway)
    };

    /**
     * These arrays hold nine entries, but the save and restore loops cover only indexes 0 to 7, so
     * the ninth keeps its default of 1.
     */
    public static int[] room_rgb_choose_status = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static int[] room_wgc_choose_status = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static int[] room_cdw_choose_status = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static int[] room_dim_choose_status = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static int start_app_count = 0;
    public static Bitmap room_bitmap;

    /**
     * Does not read start_app_count; main_restorePreferences must be called separately for that.
     */
    public static void restorePreferences() {
        setting_select_item_name_restorePreferences();
        room_restorePreferences();
    }

    /**
     * commit() writes synchronously, so running all three saves on a fresh thread keeps the disk
     * writes off the caller's thread.
     */
    public static void savePreferences() {
        new Thread() {
            public void run() {
                setting_select_item_name_savePreferences();
                room_savePreferences();
                main_savePreferences();
            }
        }
                .start();
    }

    public static void setting_select_item_name_restorePreferences() {
        // Only keys already present in the map are refreshed, so an empty map restores nothing.
        // Replacing the value of an existing HashMap key is not a structural change, so put()
        // inside this loop does not raise ConcurrentModificationException.
        for (Map.Entry<String, String> me : setting_select_item_name.entrySet()) {
            String value = preferences.getString("key_" + me.getKey(), null);
            if (value != null) {
                setting_select_item_name.put(me.getKey(), value);
            }
        }
    }

    /**
     * Each map entry is stored under "key_" plus its key, matching what the restore method reads.
     */
    public static void setting_select_item_name_savePreferences() {
        for (Map.Entry<String, String> me : setting_select_item_name.entrySet()) {
            editor.putString("key_" + me.getKey(), me.getValue());
        }
        editor.commit();
    }

    public static void room_restorePreferences() {
        for (int i = 0; i < 8; i++) {
            // The current value serves as the default, so a missing key leaves the built-in value
            // in place; for example, room 3 reads "key_room3_status".
            room_status[i] = preferences.getInt("key_room" + String.valueOf(i + 1) + "_status", room_status[i]);
            room_text[i] = preferences.getString("key_room" + String.valueOf(i + 1) + "_text", room_text[i]);
            room_rgb_choose_status[i] = preferences.getInt("key_room" + String.valueOf(i + 1) + "_rgb_choose_status", room_rgb_choose_status[i]);
            room_wgc_choose_status[i] = preferences.getInt("key_room" + String.valueOf(i + 1) + "_wgc_choose_status", room_wgc_choose_status[i]);
            room_cdw_choose_status[i] = preferences.getInt("key_room" + String.valueOf(i + 1) + "_cdw_choose_status", room_cdw_choose_status[i]);
            room_dim_choose_status[i] = preferences.getInt("key_room" + String.valueOf(i + 1) + "_dim_choose_status", room_dim_choose_status[i]);
            // Room images are read from the app's private file "key_room<n>.png". If the file is
            // missing, openFileInput throws, the exception is caught, and the resource bitmap
            // stays. If the file cannot be decoded, decodeStream returns null and that null is
            // stored.
            try {
                FileInputStream fis = MainActivity.instance.openFileInput("key_room" + String.valueOf(i + 1) + ".png");
                room_img[i] = BitmapFactory.decodeStream(fis);
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void room_savePreferences() {
        // The view-pager index is written here under its own key; room_restorePreferences does not
        // read it back.
        editor.putInt("key_enter_viewpager_index", enter_viewpager_index);
        for (int i = 0; i < 8; i++) {
            editor.putInt("key_room" + String.valueOf(i + 1) + "_status", room_status[i]);
            editor.putString("key_room" + String.valueOf(i + 1) + "_text", room_text[i]);
            editor.putInt("key_room" + String.valueOf(i + 1) + "_rgb_choose_status", room_rgb_choose_status[i]);
            editor.putInt("key_room" + String.valueOf(i + 1) + "_wgc_choose_status", room_wgc_choose_status[i]);
            editor.putInt("key_room" + String.valueOf(i + 1) + "_cdw_choose_status", room_cdw_choose_status[i]);
            editor.putInt("key_room" + String.valueOf(i + 1) + "_dim_choose_status", room_dim_choose_status[i]);
        }
        editor.commit();
    }

    /**
     * Defaults to 0 on first launch, when the key has never been written.
     */
    public static void main_restorePreferences() {
        start_app_count = preferences.getInt("key_start_app_count", 0);
    }

    public static void main_savePreferences() {
        editor.putInt("key_start_app_count", start_app_count);
        editor.commit();
    }

}

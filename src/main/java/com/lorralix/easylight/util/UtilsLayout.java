/*
 * Sizes and places views by hand in absolute pixels, scaling a fixed design onto the current
 * screen. The static fields turn MainActivity's width, height and status-bar height into element
 * sizes, dividing by a 1080-px design width, a 1510-px content height or a 1776-px full height.
 * They are computed once, in textual order, when the class is first initialized, so MainActivity's
 * metrics must already hold real values by then. Each layout_ method reads those fields, works out
 * top and left margins, and gives each passed view a new RelativeLayout.LayoutParams.
 * scaleDrawable resizes the seek bar thumb, and layout_setting_room also overwrites the shared
 * setting_room_bg_pic_height field.
 */
package com.lorralix.easylight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylighting_pro.R;

/**
 * Sizes scaled by width / 1080f keep their design share of the screen width, those scaled by
 * height / 1510f follow the content height, and the prompt sizes follow full_height / 1776f. A few
 * vertical sizes, such as seekbar_bg_pic_height, are scaled by width instead, so they grow with
 * the screen width rather than its height. All methods are static and keep no state beyond these
 * fields.
 */
public class UtilsLayout {

    /**
     * Copied from MainActivity once, at class initialization; a later change to
     * MainActivity.widthPixels is not seen here, and neither are the sizes below derived from it.
     */
    public static int width = MainActivity.widthPixels;
    /**
     * Height of the bottom navigation band, 191 px at width 1080. It is scaled by width, so on a
     * 720-wide screen it becomes (int)(720 / 1080f * 191) = 127.
     */
    public static int navigate_height = (int) (width / 1080f * 191);
    /**
     * Full screen height, used in this class only by the prompt sizes below.
     */
    public static int full_height = MainActivity.heightPixels;
    /**
     * Content height: the full screen height less the status bar and the navigation band. With
     * full height 1776, status bar 75 and width 1080 it is 1776 − 75 − 191 = 1510, the value the
     * height / 1510f factors divide by, so on that screen every such factor is exactly 1.
     */
    public static int height = MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height;

    /**
     * Navigation button width is scaled by width but its height, on the next line, by the content
     * height, so the image stretches when the screen's aspect ratio differs from the design's.
     * Four widths of 268 nearly fill 1080, leaving 8 px for the three gaps in layout_navigate.
     */
    public static int navigate_button_pic_width = (int) (width / 1080f * 268);
    public static int navigate_button_pic_height = (int) (height / 1510f * 188);
    /**
     * Side of each square entry button in both layout_enter_viewpager overloads, 400 px at width
     * 1080.
     */
    public static int r_enter_viewpager = (int) (width / 1080f * 400);

    /**
     * Top of the prompt box, measured against the full screen height rather than the content
     * height; at 1776 it is 924, and at 1920 it becomes (int)(1920 / 1776f * 924) = 998.
     */
    public static int prompt_top = (int) (full_height / 1776f * 924);
    public static int prompt_pic_width = (int) (width / 1080f * 960);
    public static int prompt_pic_height = (int) (full_height / 1776f * 324);

    /**
     * The text strip and the button strip below it are both scaled from full_height, and their
     * design values 210 + 114 add up to the 324 of prompt_pic_height, so in layout_button_prompt
     * text and buttons fill the background. Each is truncated on its own, so on other screens the
     * sum can differ from prompt_pic_height by a pixel.
     */
    public static int prompt_text_pic_height = (int) (full_height / 1776f * 210);
    public static int prompt_button_pic_height = (int) (full_height / 1776f * 114);

    /**
     * The save panel is 829 × 444 at the design size; layout_save_layout pins it to the bottom of
     * the content area and layout_save lays a 4 × 2 grid of save_pic_width squares inside it.
     */
    public static int save_bg_pic_width = (int) (width / 1080f * 829);
    public static int save_bg_pic_height = (int) (height / 1510f * 444);
    public static int save_pic_width = (int) (width / 1080f * 164);
    public static int save_pic_height = (int) (height / 1510f * 164);
    public static int drop_logo_pic_width = (int) (width / 1080f * 74);
    public static int drop_logo_pic_height = (int) (height / 1510f * 20);
    /**
     * Top of the drop logo, placed past the content height: at 1080 × 1510 it is 1510 + 164 =
     * 1674, which falls inside the 191-px band starting at height where layout_navigate puts its
     * strip, and the 20-px logo ends at 1694, before that band ends at 1701.
     */
    public static int top_logo = height + (int) (height / 1510f * 164);
    public static int top_switch = (int) (height / 1510f * 1377);
    /**
     * circle_radius (793 at width 1080) is used by layout_rgb and layout_cdw both as a horizontal
     * and as a vertical distance between corner buttons, so it is width-scaled even where it
     * spaces things vertically.
     */
    public static int circle_radius = (int) (width / 1080f * 793);
    /**
     * run_pic sizes are also the general button size for the mode buttons in layout_rgb and
     * layout_cdw, and run_pic_height is the gap between the two curtain squares.
     */
    public static int run_pic_width = (int) (width / 1080f * 164);
    public static int run_pic_height = (int) (height / 1510f * 101);
    public static int switch_pic_width = (int) (width / 1080f * 187);
    public static int switch_pic_height = (int) (height / 1510f * 106);
    public static int seekbar_bg_pic_width = (int) (width / 1080f * 164);
    /**
     * The seek bar background height is scaled by width (812 of 1080), not by the content height,
     * so on a screen with a taller aspect than the design it takes a smaller share of the content
     * height.
     */
    public static int seekbar_bg_pic_height = (int) (width / 1080f * 812);
    /**
     * Usable track length; layout_rgb and layout_cdw add seekbar_thumb_pic_radius to it for the
     * seek bar height so a thumb centred on either end still fits.
     */
    public static int seekbar_pic_width = (int) (width / 1080f * 708);
    public static int seekbar_value_width = (int) (width / 1080f * 104);
    public static int seekbar_value_height = (int) (height / 1510f * 64);
    /**
     * Side of the seek bar thumb, 57 px at width 1080. Callers pass it to scaleDrawable for both
     * thumb dimensions and use half of it, 28, as the seek bars' side padding and as the leftward
     * shift of their margins.
     */
    public static int seekbar_thumb_pic_radius = (int) (width / 1080f * 57);
    public static int rgb_seekbar_pic_width = (int) (width / 1080f * 708);
    public static int rgb_seekbar_value_width = (int) (width / 1080f * 104);
    public static int rgb_seekbar_value_height = (int) (height / 1510f * 64);
    /**
     * The RGB panel background, 968 × 532 at the design size, holds three rows of seek bar plus
     * value label in layout_rgb.
     */
    public static int rgb_seekbar_bg_pic_width = (int) (width / 1080f * 968);
    public static int rgb_seekbar_bg_pic_height = (int) (height / 1510f * 532);
    public static int w_player_mode = (int) (width / 1080f * 164);
    public static int h_player_mode = (int) (height / 1510f * 101);
    /**
     * The music panel, 952 × 690, houses two 346-px squares side by side with three equal gaps,
     * plus a row of minus, sensitivity, add and a seek bar below them.
     */
    public static int w_music_bg = (int) (width / 1080f * 952);
    public static int h_music_bg = (int) (height / 1510f * 690);
    public static int w_music_record = (int) (width / 1080f * 346);
    public static int h_music_record = (int) (height / 1510f * 346);
    public static int w_music_minus = (int) (width / 1080f * 27);
    public static int h_music_minus = (int) (height / 1510f * 27);
    public static int w_music_sensitivity = (int) (width / 1080f * 338);
    public static int h_music_sensitivity = (int) (height / 1510f * 51);

    /**
     * Room tiles are 458 × 291; layout_room fits two columns and four rows of them into the
     * content area.
     */
    public static int room_pic_width = (int) (width / 1080f * 458);
    public static int room_pic_height = (int) (height / 1510f * 291);
    /**
     * These room selector sizes are package-private, and unlike most widths here
     * room_choose_pic_width is scaled by the content height.
     */
    static int room_choose_pic_width = (int) (height / 1510f * 30);
    static int room_choose_pic_height = (int) (height / 1510f * 35);
    static int room_textbg_pic_height = (int) (height / 1510f * 62);
    /**
     * w_room_choose_icon sets both the icon square and, multiplied by 1.2, the step between icons
     * in layout_room_choose, as well as the offsets of the icon row in layout_room and
     * layout_setting_room.
     */
    static int w_room_choose_icon = (int) (width / 1080f * 56);
    static int w_room_choose_choose = (int) (width / 1080f * 25);
    public static int setting_pic_width = (int) (width / 1080f * 447);
    public static int setting_pic_height = (int) (height / 1510f * 286);
    /**
     * Width shared by the Wi-Fi list and song list dialogs; the heights of their backgrounds are
     * computed inside layout_setting_wifi and layout_song_list from the content height.
     */
    static int setting_wifi_bg_pic_width = (int) (width / 1080f * 959);
    static int setting_wifi_cancel_pic_width = (int) (width / 1080f * 209);
    static int setting_wifi_cancel_pic_height = (int) (height / 1510f * 100);
    static int setting_wifi_lock_pic_width = (int) (width / 1080f * 32);
    static int setting_wifi_lock_pic_height = (int) (height / 1510f * 44);
    /**
     * setting_select_choose_width is the unit of the device list: layout_setting_select_item
     * places columns at multiples of it, and 4.4 units plus two setting_select_ip_width make the
     * list width, (int)(84 × 4.4 + 339 × 2) = 1047 at width 1080.
     */
    static int setting_select_choose_width = (int) (width / 1080f * 84);
    static int setting_select_ip_width = (int) (width / 1080f * 339);
    static int setting_select_cancel_pic_width = (int) (width / 1080f * 209);
    static int setting_select_cancel_pic_height = (int) (height / 1510f * 100);
    /**
     * Not final: after layout_setting_room runs, setting_room_bg_pic_height holds the height that
     * method computes from its tiles and button row, 1373 at 1080 × 1510, so any later reader sees
     * that value rather than the 1237 set here.
     */
    public static int setting_room_bg_pic_width = (int) (width / 1080f * 1045);
    public static int setting_room_bg_pic_height = (int) (height / 1510f * 1237);
    public static int setting_room_button_pic_width = (int) (width / 1080f * 192);
    public static int setting_room_button_pic_height = (int) (height / 1510f * 91);
    public static int setting_room_room_pic_width = (int) (width / 1080f * 415);
    public static int setting_room_room_pic_height = (int) (height / 1510f * 268);
    /**
     * The fan background and fan images are squares sized by width alone; layout_fan uses
     * fan_bg_pic_width and fan_pic_width for both sides.
     */
    public static int fan_bg_pic_width = (int) (width / 1080f * 793);
    public static int fan_pic_width = (int) (width / 1080f * 597);
    public static int fan_on_off_bg_pic_width = (int) (width / 1080f * 192);
    public static int fan_on_off_bg_pic_height = (int) (height / 1510f * 185);
    public static int fan_on_off_pic_width = (int) (width / 1080f * 98);
    public static int fan_huadian_pic_width = (int) (width / 1080f * 68);
    public static int fan_add_pic_width = (int) (width / 1080f * 27);
    /**
     * curtain_pic_width sizes both sides of the two curtain squares, and the curtain_jiantou sizes
     * are used for the four arrow views in layout_curtain.
     */
    public static int curtain_pic_width = (int) (width / 1080f * 517);
    public static int curtain_jiantou_pic_width = (int) (width / 1080f * 54);
    public static int curtain_jiantou_pic_height = (int) (height / 1510f * 42);
    /**
     * These curtain positions are static, so they are fixed at class initialization and must stay
     * below the fields they read, since static initializers run top to bottom. At 1080 × 1510:
     * left = (1080 − 517) / 2 = 281, top = (1510 − 202 − 1034) / 2 = 137, which leaves room for
     * two squares with one run_pic_height gap between them.
     */
    public static int w_left_curtain = (width - curtain_pic_width) / 2;
    public static int h_top_curtain = (height - run_pic_height * 2 - curtain_pic_width * 2) / 2;
    /**
     * The left arrow ends at the square's horizontal centre and the right one starts there: 281 +
     * (258 − 54) = 485, so the pair spans 485..593 around the centre near 539. Vertically both are
     * centred on the first square: 137 + (517 − 42) / 2 = 374.
     */
    public static int w_left_curtain_arrow_left = w_left_curtain + (curtain_pic_width / 2 - curtain_jiantou_pic_width);
    public static int h_top_curtain_arrow_left = h_top_curtain + (curtain_pic_width - curtain_jiantou_pic_height) / 2;
    public static int w_left_curtain_arrow_right = w_left_curtain_arrow_left + curtain_jiantou_pic_width;
    public static int h_top_curtain_arrow_right = h_top_curtain_arrow_left;

    /**
     * Sizes a fragment container to the whole content area, width × height, at the parent's
     * top-left with zero margins, so it stops where the navigation band begins at y = height.
     */
    public static void layout_rl_fragment(RelativeLayout rl_fragment) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        mp.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        rl_fragment.setLayoutParams(rl);
    }

    /**
     * Lays out up to three square buttons in one centred column with equal gaps above, between and
     * below them; an array with more than three entries fails at margin_left[3] with
     * ArrayIndexOutOfBoundsException.
     */
    public static void layout_enter_viewpager(ImageButton[] enter_viewpager) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl;
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(r_enter_viewpager, r_enter_viewpager);
        ViewGroup.MarginLayoutParams mp2;
        int w_left = (width - r_enter_viewpager) / 2;
        // Four equal vertical gaps around three squares: at 1080 × 1510, (1510 − 1200) / 4 = 77,
        // giving tops 77, 554 and 1031 and leaving 79 px under the last square because of the
        // truncation. The column starts at (1080 − 400) / 2 = 340.
        int h_top = (height - r_enter_viewpager * 3) / 4;
        int[] margin_left = {w_left, w_left, w_left};
        int[] margin_top = {h_top, h_top * 2 + r_enter_viewpager, h_top * 3 + r_enter_viewpager * 2};
        for (int i = 0; i < enter_viewpager.length; i++) {
            mp2 = new ViewGroup.MarginLayoutParams(lp2);
            mp2.setMargins(margin_left[i], margin_top[i], 0, 0);
            rl = new RelativeLayout.LayoutParams(mp2);
            enter_viewpager[i].setLayoutParams(rl);
            // Buttons are shown as they are positioned, so a button left hidden before this call
            // becomes visible here.
            enter_viewpager[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two-column grid of squares in three rows. w_left serves both as the horizontal gap and as
     * the gap between rows; at width 1080 it is (1080 − 800) / 3 = 93. The tables hold six slots,
     * so the array must have at most six entries.
     */
    public static void layout_enter_viewpager(Context context, ImageButton[] enter_viewpager) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl;
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(r_enter_viewpager, r_enter_viewpager);
        ViewGroup.MarginLayoutParams mp2;
        int w_left = (width - r_enter_viewpager * 2) / 3;
        // The first row starts 100 dip down, converted by DensityUtil, so this top offset follows
        // screen density while the tile sizes and gaps follow screen width.
        int h_top = DensityUtil.dip2px(context, 100);
        // The right column starts at 400 + 93 + 93 = 586 at width 1080, leaving 1080 − 986 = 94 px
        // on the right.
        int[] margin_left = {w_left, r_enter_viewpager + w_left + w_left, w_left, r_enter_viewpager + w_left + w_left, w_left, r_enter_viewpager + w_left + w_left};
        // Rows are 400 + 93 = 493 px apart, so with a top offset T the three rows start at T, T +
        // 493 and T + 986.
        int[] margin_top = {h_top, h_top, r_enter_viewpager + h_top + w_left, r_enter_viewpager + h_top + w_left, (r_enter_viewpager + w_left) * 2 + h_top, (r_enter_viewpager + w_left) * 2 + h_top};
        for (int i = 0; i < enter_viewpager.length; i++) {
            mp2 = new ViewGroup.MarginLayoutParams(lp2);
            mp2.setMargins(margin_left[i], margin_top[i], 0, 0);
            rl = new RelativeLayout.LayoutParams(mp2);
            enter_viewpager[i].setLayoutParams(rl);
            enter_viewpager[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stretches the room title text across the full width, run_pic_width / 4 = 41 px below the
     * parent top at width 1080, with a 42-px font at that width scaled in proportion.
     */
    public static void layout_choose_room_text(TextView choose_room_text) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl;
        mp.setMargins(0, run_pic_width / 4, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp);
        choose_room_text.setLayoutParams(rl);
        // COMPLEX_UNIT_PX makes the size raw pixels, so the font follows the width factor rather
        // than the user's font scale; at width 720 it is 28 px. The other methods here size their
        // text the same way.
        choose_room_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
    }

    /**
     * Places the navigation band: element 0 is the full-width strip at y = height, and elements 1
     * to 4 are the four buttons across it, 3 px below the strip's top. Arrays with more than five
     * entries overrun margin_left.
     */
    public static void layout_navigate(ImageButton[] navigate_button) {
        // At width 1080 the spare space is 1080 − 4 × 268 = 8 px, so each of three gaps is 2 px.
        int w_left = (width - navigate_button_pic_width * 4) / 3;
        // Java zero-fills the new array, so margin_left[0] and margin_left[1] stay 0: the strip
        // starts at x = 0 and the first button sits at the left edge. At 1080 the other buttons
        // start at 270, 540 and 810, the last ending at 1078.
        int[] margin_left = new int[5];
        margin_left[2] = navigate_button_pic_width + w_left;
        margin_left[3] = (navigate_button_pic_width + w_left) * 2;
        margin_left[4] = (navigate_button_pic_width + w_left) * 3;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, navigate_height);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        mp.setMargins(margin_left[0], height, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        navigate_button[0].setLayoutParams(rl);
        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(navigate_button_pic_width, navigate_button_pic_height);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        // The same MarginLayoutParams is given new margins on every pass, and a new
        // RelativeLayout.LayoutParams is built from it each time, so each button gets its own
        // params object.
        for (int i = 1; i < navigate_button.length; i++) {
            mp1.setMargins(margin_left[i], height + 3, 0, 0);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
            navigate_button[i].setLayoutParams(rl1);
        }
    }

    /**
     * Pins the save panel to the bottom of the content area, centred across: at 1080 × 1510 it
     * sits at x = (1080 − 829) / 2 = 125, y = 1510 − 444 = 1066.
     */
    public static void layout_save_layout(RelativeLayout save_layout) {
        int w_left = (width - save_bg_pic_width) / 2;
        int h_top = height - save_bg_pic_height;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl;
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(save_bg_pic_width, save_bg_pic_height);
        ViewGroup.MarginLayoutParams mp2;
        mp2 = new ViewGroup.MarginLayoutParams(lp2);
        mp2.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        save_layout.setLayoutParams(rl);
    }

    /**
     * Lays the save buttons out in a 4 × 2 grid of squares inside the save panel. save_bg gets the
     * panel size with no margins, so it covers the parent's top-left corner, and the button
     * margins are measured from that same corner. More than eight buttons overrun the margin
     * tables.
     */
    public static void layout_save(ImageButton save_bg, ImageButton[] save) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl;
        // Five equal horizontal gaps around four squares; at width 1080, (829 − 656) / 5 = 34, so
        // columns start at 34, 232, 430 and 628 and the last ends at 792.
        int w_left = (save_bg_pic_width - save_pic_width * 4) / 5;
        // The same gap separates the two rows and what is left is split above and below: (444 −
        // 328 − 34) / 2 = 41, so rows start at 41 and 239 and the second ends 41 px from the panel
        // bottom. The squares use save_pic_width for both sides.
        int h_top = (save_bg_pic_height - save_pic_width * 2 - w_left) / 2;
        int[] margin_left = {w_left, save_pic_width + w_left + w_left, (save_pic_width + w_left) * 2 + w_left, (save_pic_width + w_left) * 3 + w_left, w_left, save_pic_width + w_left + w_left, (save_pic_width + w_left) * 2 + w_left, (save_pic_width + w_left) * 3 + w_left};
        int[] margin_top = {h_top, h_top, h_top, h_top, save_pic_width + h_top + w_left, save_pic_width + h_top + w_left, save_pic_width + h_top + w_left, save_pic_width + h_top + w_left};
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(save_bg_pic_width, save_bg_pic_height);
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(lp2);
        rl = new RelativeLayout.LayoutParams(mp2);
        save_bg.setLayoutParams(rl);
        for (int i = 0; i < save.length; i++) {
            ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(save_pic_width, save_pic_width);
            ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp3);
            mp3.setMargins(margin_left[i], margin_top[i], 0, 0);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp3);
            save[i].setLayoutParams(rl1);
        }
    }

    /**
     * Shows a text-only prompt: the background and the text button get the same 960 × 324 box,
     * centred across at x = (1080 − 960) / 2 = 60 and starting at prompt_top, so the text is laid
     * over the whole background.
     */
    public static void layout_prompt(ImageButton prompt_bg, Button prompt_text) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        int w_left = (width - prompt_pic_width) / 2;
        int h_top = prompt_top;

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_pic_height);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        mp1.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        prompt_bg.setLayoutParams(rl);

        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_pic_height);
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(lp2);
        mp2.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        prompt_text.setLayoutParams(rl);
        prompt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        // layout_button_prompt gives the background a different image, so the two prompt styles
        // differ in picture as well as in layout.
        prompt_bg.setBackgroundResource(R.drawable.prompt_bg);
    }

    /**
     * Shows a prompt with two answer buttons: the text fills the top 210 px of the 324-px box and
     * the yes and no buttons split the strip below into two halves of 480 px at width 1080.
     */
    public static void layout_button_prompt(ImageButton prompt_bg, Button prompt_text, Button prompt_yes, Button prompt_no) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        int w_left = (width - prompt_pic_width) / 2;
        int h_top = prompt_top;

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_pic_height);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        mp1.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        prompt_bg.setLayoutParams(rl);

        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_text_pic_height);
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(lp2);
        mp2.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        prompt_text.setLayoutParams(rl);

        ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(prompt_pic_width / 2, prompt_button_pic_height);
        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp3);
        // Buttons start right under the text strip: at full height 1776 that is 924 + 210 = 1134,
        // and their 114-px height ends at 1248, the bottom of the background.
        mp3.setMargins(w_left, prompt_text_pic_height + h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        prompt_yes.setLayoutParams(rl);

        ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(prompt_pic_width / 2, prompt_button_pic_height);
        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(lp4);
        // The no button starts at the box's horizontal middle, 60 + 480 = 540 at width 1080.
        mp4.setMargins(prompt_pic_width / 2 + w_left, prompt_text_pic_height + h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        prompt_no.setLayoutParams(rl);

        prompt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        prompt_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        prompt_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        prompt_bg.setBackgroundResource(R.drawable.prompt_button_bg);
    }

    /**
     * Lays out the song list dialog with the same geometry as layout_setting_wifi: a background
     * nearly as tall as the content area, a list inset inside it, and a centred cancel button near
     * its bottom.
     */
    public static void layout_song_list(ImageButton song_bg, ListView song_listview, ImageButton song_cancel) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        // At width 1080, w_left = (1080 − 959) / 2 = 60 and the top inset is half of that, 30; the
        // background is then 1510 − 60 = 1450 tall, leaving 30 px above and below it.
        int w_left = (width - setting_wifi_bg_pic_width) / 2;
        int h_top = w_left / 2;
        int song_bg_height = height - w_left;

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_bg_pic_width, song_bg_height));
        mp1.setMargins(w_left, h_top, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        song_bg.setLayoutParams(rl);

        // The list is inset 1.25 × w_left on the left, 75, and is 1080 − 150 = 930 wide, which
        // leaves 75 on the right too. Its height leaves room for the cancel button and five top
        // insets: 1510 − 100 − 150 = 1260, ending at 60 + 1260 = 1320.
        int listview_width = (int) (width - w_left * 2.5);
        int listview_height = height - setting_wifi_cancel_pic_height - h_top * 5;
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(listview_width, listview_height));
        mp2.setMargins((int) (w_left * 1.25), h_top * 2, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        song_listview.setLayoutParams(rl);

        // The cancel button is centred across at 435 and ends 60 px above the content bottom: it
        // spans 1350..1450, inside the background that ends at 1480.
        int cancel_left = (width - setting_wifi_cancel_pic_width) / 2;
        int cancel_top = height - setting_wifi_cancel_pic_height - h_top * 2;
        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_cancel_pic_width, setting_wifi_cancel_pic_height));
        mp3.setMargins(cancel_left, cancel_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        song_cancel.setLayoutParams(rl);
    }

    /**
     * Gives a song row the same width as the list in layout_song_list, 930 px at width 1080; both
     * use the same formula, so they must change together to stay matched.
     */
    public static void layout_song_list_item(Button song_title) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        int w_left = (width - setting_wifi_bg_pic_width) / 2;
        int btn_width = (int) (width - w_left * 2.5);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(btn_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        song_title.setLayoutParams(rl);
        song_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
    }

    /**
     * Lays out the RGB control screen. Four mode buttons sit at the corners of a square of side
     * circle_radius, three seek bars with backgrounds run below or above them, and two panels
     * share the middle: red, green and blue seek bars with value labels, and the music panel. The
     * white button, its background and its seek bar are skipped when null; the other views are
     * used without a check, and both RGB arrays need at least three entries.
     */
    public static void layout_rgb(ImageButton rgb_logo, ImageButton rgb_run, ImageButton rgb_rgb, ImageButton rgb_white, ImageButton rgb_brightness, ImageButton rgb_run_seekbar_bg, ImageButton rgb_white_seekbar_bg,
                                  ImageButton rgb_brightness_seekbar_bg, SeekBar rgb_run_seekbar, SeekBar rgb_white_seekbar, SeekBar rgb_brightness_seekbar,
                                  ImageButton rgb_rgb_seekbar_bg, SeekBar[] rgb_rgb_seekbar, TextView[] rgb_rgb_seekbar_value,
                                  ImageButton rgb_music, ImageButton rgb_music_mode, ImageButton rgb_music_bg, ImageButton rgb_music_record, ImageButton rgb_music_song, ImageButton rgb_music_minus, ImageButton rgb_music_sensitivity, ImageButton rgb_music_add, SeekBar rgb_music_seekbar) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl = new RelativeLayout.LayoutParams(mp);
        // At 1080 × 1510 the logo starts at (1080 − 74) / 2 = 503; w_left = (1080 − 793 − 164) / 2
        // = 61 centres a square of side circle_radius plus one button width, and h_top = (1510 −
        // 793 − 303) / 2 = 207 centres that square plus three button heights.
        int w_left_logo = (width - drop_logo_pic_width) / 2;
        int w_left = (width - circle_radius - run_pic_width) / 2;
        int h_top = (height - circle_radius - run_pic_height * 3) / 2;
        // Corner columns: the left buttons start at 61 and the right ones at 793 + 61 = 854.
        int[] margin_left = {w_left,
                circle_radius + w_left,
                w_left,
                circle_radius + w_left,
        };
        // Top buttons sit one button height above h_top, at 207 − 101 = 106; bottom buttons at 793
        // + 207 + 101 = 1101.
        int[] margin_top = {h_top - run_pic_height,
                h_top - run_pic_height,
                circle_radius + h_top + run_pic_height,
                circle_radius + h_top + run_pic_height,
        };
        // The first two seek bar backgrounds start right below their top buttons, at 106 + 101 =
        // 207; the third is measured upward so that it ends exactly at the bottom-right button:
        // 1101 − 812 = 289.
        int[] margin_top_seekbar_bg = {margin_top[0] + run_pic_height,
                margin_top[1] + run_pic_height,
                (margin_top[3] - seekbar_bg_pic_height)
        };
        int w_left_seekbar = (seekbar_bg_pic_width - seekbar_thumb_pic_radius) / 2;
        // Centres the thumb-wide bar inside the 164-px background: (164 − 57) / 2 = 53, so the
        // bars start at x = 114, 907 and 907.
        int[] margin_left_seekbar = {margin_left[0] + w_left_seekbar,
                margin_left[1] + w_left_seekbar,
                margin_left[3] + w_left_seekbar,
        };
        // Each bar starts half a thumb below its background top: 207 + 28 = 235, 235 and 289 + 28
        // = 317.
        int[] margin_top_seekbar = {margin_top_seekbar_bg[0] + seekbar_thumb_pic_radius / 2,
                margin_top_seekbar_bg[1] + seekbar_thumb_pic_radius / 2,
                margin_top_seekbar_bg[2] + seekbar_thumb_pic_radius / 2
        };

        // The logo goes at the same centred top_logo spot used by layout_cdw, layout_dim,
        // layout_fan and layout_curtain.
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(drop_logo_pic_width, drop_logo_pic_height));
        mp1.setMargins(w_left_logo, top_logo, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp1);
        rgb_logo.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        mp2.setMargins(margin_left[0], margin_top[0], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp2);
        rgb_run.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        // The music button sits right after the run button, at 61 + 164 = 225, and the music mode
        // button two widths further, at 61 + 492 = 553, all on the top row.
        mp3.setMargins(margin_left[0] + run_pic_width, margin_top[0], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp3);
        rgb_music.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp3_1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_player_mode, h_player_mode));
        mp3_1.setMargins(margin_left[0] + run_pic_width * 3, margin_top[0], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp3_1);
        rgb_music_mode.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        mp4.setMargins(margin_left[1], margin_top[1], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp4);
        rgb_brightness.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp6 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        mp6.setMargins(margin_left[2], margin_top[2], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp6);
        rgb_rgb.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp7 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        mp7.setMargins(margin_left[3], margin_top[3], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp7);
        // The white button, its background and its seek bar are the only views checked for null,
        // so callers can leave them out; their params are still built either way.
        if (rgb_white != null)
            rgb_white.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp9 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(seekbar_bg_pic_width, seekbar_bg_pic_height));
        mp9.setMargins(margin_left[0], margin_top_seekbar_bg[0], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp9);
        rgb_run_seekbar_bg.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp10 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(seekbar_bg_pic_width, seekbar_bg_pic_height));
        mp10.setMargins(margin_left[1], margin_top_seekbar_bg[1], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp10);
        rgb_brightness_seekbar_bg.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp12 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(seekbar_bg_pic_width, seekbar_bg_pic_height));
        mp12.setMargins(margin_left[3], margin_top_seekbar_bg[2], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp12);
        if (rgb_white_seekbar_bg != null)
            rgb_white_seekbar_bg.setLayoutParams(mRl);

        // These bars get a fixed height of track plus thumb, 708 + 57 = 765, and WRAP_CONTENT
        // width.
        ViewGroup.LayoutParams lp13 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, seekbar_pic_width + seekbar_thumb_pic_radius);
        ViewGroup.MarginLayoutParams mp13 = new ViewGroup.MarginLayoutParams(lp13);
        mp13.setMargins(margin_left_seekbar[0], margin_top_seekbar[0], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp13);
        rgb_run_seekbar.setLayoutParams(mRl);
        // setPadding replaces the bar's earlier padding with half a thumb on the left and right,
        // and each bar gets its own freshly decoded thumb from scaleDrawable.
        rgb_run_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
        rgb_run_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));

        ViewGroup.LayoutParams lp14 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, seekbar_pic_width + seekbar_thumb_pic_radius);
        ViewGroup.MarginLayoutParams mp14 = new ViewGroup.MarginLayoutParams(lp14);
        mp14.setMargins(margin_left_seekbar[1], margin_top_seekbar[1], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp14);
        rgb_brightness_seekbar.setLayoutParams(mRl);
        rgb_brightness_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
        rgb_brightness_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));

        ViewGroup.LayoutParams lp16 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, seekbar_pic_width + seekbar_thumb_pic_radius);
        ViewGroup.MarginLayoutParams mp16 = new ViewGroup.MarginLayoutParams(lp16);
        mp16.setMargins(margin_left_seekbar[2], margin_top_seekbar[2], 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp16);
        if (rgb_white_seekbar != null) {
            rgb_white_seekbar.setLayoutParams(mRl);
            rgb_white_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
            rgb_white_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));
        }

        // The RGB panel is centred across, (1080 − 968) / 2 = 56, and vertically on the block
        // running from the top buttons' top through circle_radius plus three button heights: 106 +
        // (793 + 303 − 532) / 2 = 388.
        int w_left_rgb_seekbar_bg = (width - rgb_seekbar_bg_pic_width) / 2;
        int h_top_rgb_seekbar_bg = margin_top[0] + (circle_radius + run_pic_height * 3 - rgb_seekbar_bg_pic_height) / 2;
        // Seek bars start half a value-label width inside the panel, 56 + 52 = 108; the loop
        // shifts each a further half thumb left, to 80, so that after the 28-px padding the track
        // itself starts at 108.
        int w_left_rgb_seekbar = w_left_rgb_seekbar_bg + rgb_seekbar_value_width / 2;
        // Rows are spaced by four equal gaps around three label heights, (532 − 192) / 4 = 85; the
        // bars add (64 − 57) / 2 = 3 so a thumb-high bar is centred on a label-high row, giving 88
        // and a first bar top of 388 + 88 = 476.
        int h_seekbar_margin = (int) ((rgb_seekbar_bg_pic_height - rgb_seekbar_value_height * 3) / 4f) + (rgb_seekbar_value_height - seekbar_thumb_pic_radius) / 2;
        int h_seekbar = h_top_rgb_seekbar_bg + h_seekbar_margin;
        int[] h_top_rgb_seekbar = {h_seekbar,
                rgb_seekbar_value_height + h_seekbar + h_seekbar_margin,
                (rgb_seekbar_value_height + h_seekbar_margin) * 2 + h_seekbar
        };
        // Value labels start one label width past the end of the 708-px track: 708 + 56 + 104 =
        // 868, ending at 972 inside the panel's right edge at 1024. The first label row starts at
        // 388 + 85 = 473.
        int w_left_rgb_seekbar_value = rgb_seekbar_pic_width + w_left_rgb_seekbar_bg + rgb_seekbar_value_width;
        int h_value_margin = (int) ((rgb_seekbar_bg_pic_height - rgb_seekbar_value_height * 3) / 4f);
        int h_value = h_top_rgb_seekbar_bg + h_value_margin;
        int[] h_top_rgb_seekbar_value = {h_value,
                rgb_seekbar_value_height + h_value + h_value_margin,
                (rgb_seekbar_value_height + h_value_margin) * 2 + h_value
        };

        ViewGroup.MarginLayoutParams mp17 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(rgb_seekbar_bg_pic_width, rgb_seekbar_bg_pic_height));
        mp17.setMargins(w_left_rgb_seekbar_bg, h_top_rgb_seekbar_bg, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp17);
        rgb_rgb_seekbar_bg.setLayoutParams(mRl);

        // The count is fixed at three, one per colour channel, whatever the array lengths.
        for (int i = 0; i < 3; i++) {
            ViewGroup.MarginLayoutParams mpp17 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(rgb_seekbar_pic_width + seekbar_thumb_pic_radius, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Width is track plus thumb, 708 + 57 = 765, so with 28 px padding on each side the
            // track keeps its 708 px.
            mpp17.setMargins(w_left_rgb_seekbar - seekbar_thumb_pic_radius / 2, h_top_rgb_seekbar[i], 0, 0);
            mRl = new RelativeLayout.LayoutParams(mpp17);
            rgb_rgb_seekbar[i].setLayoutParams(mRl);
            rgb_rgb_seekbar[i].setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
            rgb_rgb_seekbar[i].setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));

            ViewGroup.MarginLayoutParams mpp18 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(rgb_seekbar_value_width, rgb_seekbar_value_height));
            mpp18.setMargins(w_left_rgb_seekbar_value, h_top_rgb_seekbar_value[i], 0, 0);
            mRl = new RelativeLayout.LayoutParams(mpp18);
            rgb_rgb_seekbar_value[i].setLayoutParams(mRl);
            rgb_rgb_seekbar_value[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        }

        //music
        int ml_music_bg = (width - w_music_bg) / 2;
        // The music panel is centred on the same block as the RGB panel: x = (1080 − 952) / 2 =
        // 64, y = 106 + (1096 − 690) / 2 = 309.
        int mt_music_bg = margin_top[0] + (circle_radius + run_pic_height * 3 - h_music_bg) / 2;

        // Three equal gaps around two 346-px squares: (952 − 692) / 3 = 86, so the record square
        // starts at (150, 395) and the song square at 150 + 346 + 86 = 582.
        int margin = (w_music_bg - w_music_record * 2) / 3;
        int ml_music_record = ml_music_bg + margin;
        int mt_music_record = mt_music_bg + margin;

        // The minus button sits just left of the record square, at 123..150, and it and the
        // sensitivity label are centred on the line one gap below the squares, 346 + 395 + 86 =
        // 827: the minus starts at 827 − 13 = 814 and the label at 827 − 25 = 802.
        int ml_music_minus = ml_music_record - w_music_minus;
        int mt_music_minus = h_music_record + mt_music_record + margin - h_music_minus / 2;

        // The sensitivity label is centred across the panel: 64 + (952 − 338) / 2 = 371.
        int ml_music_sensitivity = ml_music_bg + (w_music_bg - w_music_sensitivity) / 2;
        int mt_music_sensitivity = h_music_record + mt_music_record + margin - h_music_sensitivity / 2;

        // The add button starts where the song square ends, 150 + 86 + 692 = 928, mirroring the
        // minus button on the other side.
        int ml_music_add = ml_music_record + margin + w_music_record * 2;
        int mt_music_add = mt_music_minus;

        // The music track spans from the record square's left edge to the song square's right
        // edge, 86 + 692 = 778 px, one thumb below the minus row at 814 + 57 = 871.
        int w_music_seekbar = margin + w_music_record * 2;
        int ml_music_seekbar = ml_music_record;
        int mt_music_seekbar = mt_music_minus + seekbar_thumb_pic_radius;

        ViewGroup.MarginLayoutParams mpp19 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_bg, h_music_bg));
        mpp19.setMargins(ml_music_bg, mt_music_bg, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp19);
        rgb_music_bg.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mpp20 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_record, h_music_record));
        mpp20.setMargins(ml_music_record, mt_music_record, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp20);
        rgb_music_record.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mpp20_1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_record, h_music_record));
        mpp20_1.setMargins(w_music_record + ml_music_record + margin, mt_music_record, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp20_1);
        rgb_music_song.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mpp21 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_minus, h_music_minus));
        mpp21.setMargins(ml_music_minus, mt_music_minus, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp21);
        rgb_music_minus.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mpp22 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_sensitivity, h_music_sensitivity));
        mpp22.setMargins(ml_music_sensitivity, mt_music_sensitivity, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp22);
        rgb_music_sensitivity.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mpp23 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(w_music_minus, h_music_minus));
        mpp23.setMargins(ml_music_add, mt_music_add, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp23);
        rgb_music_add.setLayoutParams(mRl);

        // As with the RGB bars, the view is a thumb wider than the track and shifted half a thumb
        // left, so after the 28-px padding the track runs from 150 to 928, between the minus and
        // add buttons.
        ViewGroup.MarginLayoutParams mpp24 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(seekbar_thumb_pic_radius + w_music_seekbar, ViewGroup.LayoutParams.WRAP_CONTENT));
        mpp24.setMargins(ml_music_seekbar - seekbar_thumb_pic_radius / 2, mt_music_seekbar, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mpp24);
        rgb_music_seekbar.setLayoutParams(mRl);
        rgb_music_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
        rgb_music_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));
    }

    /**
     * Lays out the single-brightness screen with the geometry layout_rgb uses for its top-right
     * brightness button, seek bar background and seek bar, plus the logo. At 1080 × 1510 the
     * button sits at (854, 106), the background at (854, 207) and the bar at (907, 235).
     */
    public static void layout_cdw(ImageButton cdw_logo, ImageButton cdw_brightness, ImageButton cdw_seekbar_bg, SeekBar cdw_brightness_seekbar) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl = new RelativeLayout.LayoutParams(mp);
        int w_left_logo = (width - drop_logo_pic_width) / 2;
        int w_left = (width - circle_radius - run_pic_width) / 2;
        int h_top = (height - circle_radius - run_pic_height * 3) / 2;
        // margin_left and margin_top equal layout_rgb's margin_left[1] and margin_top[1]; changing
        // the formulas in only one of the two methods moves the brightness control between
        // screens.
        int margin_left = w_left + circle_radius;
        int margin_top = h_top - run_pic_height;
        int margin_top_seekbar_bg = margin_top + run_pic_height;
        int w_left_seekbar = (seekbar_bg_pic_width - seekbar_thumb_pic_radius) / 2;
        int margin_left_seekbar = margin_left + w_left_seekbar;
        int margin_top_seekbar = margin_top_seekbar_bg + seekbar_thumb_pic_radius / 2;

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(drop_logo_pic_width, drop_logo_pic_height));
        mp1.setMargins(w_left_logo, top_logo, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp1);
        cdw_logo.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(run_pic_width, run_pic_height));
        mp2.setMargins(margin_left, margin_top, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp2);
        cdw_brightness.setLayoutParams(mRl);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(seekbar_bg_pic_width, seekbar_bg_pic_height));
        mp4.setMargins(margin_left, margin_top_seekbar_bg, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp4);
        cdw_seekbar_bg.setLayoutParams(mRl);

        ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, seekbar_pic_width + seekbar_thumb_pic_radius);
        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(lp5);
        mp5.setMargins(margin_left_seekbar, margin_top_seekbar, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp5);
        cdw_brightness_seekbar.setLayoutParams(mRl);
        cdw_brightness_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
        cdw_brightness_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));
    }

    /**
     * Places only the logo, at the same centred spot below the content height that the other
     * screen methods use.
     */
    public static void layout_dim(ImageButton dim_logo) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl = new RelativeLayout.LayoutParams(mp);
        int w_left_logo = (width - drop_logo_pic_width) / 2;

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(drop_logo_pic_width, drop_logo_pic_height));
        mp1.setMargins(w_left_logo, top_logo, 0, 0);
        mRl = new RelativeLayout.LayoutParams(mp1);
        dim_logo.setLayoutParams(mRl);
    }

    /**
     * Positions four icon squares and four selection marks inside a row container: icons step by
     * 1.2 icon widths, at 0, 67, 134 and 201 px at width 1080, and each 25-px mark is centred on
     * its 56-px icon, offset (56 − 25) / 2 = 15 both ways. Both arrays need at least four entries.
     */
    public static void layout_room_choose(ImageButton[] room_choose_icon, ImageButton[] room_choose_choose) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl = new RelativeLayout.LayoutParams(mp);

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(w_room_choose_icon, w_room_choose_icon);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        for (int i = 0; i < 4; i++) {
            // i * 1.2 is a double, so each offset is truncated after multiplying: 56 × 3.6 = 201.6
            // becomes 201.
            mp1.setMargins((int) (w_room_choose_icon * (i * 1.2)), 0, 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp1);
            room_choose_icon[i].setLayoutParams(mRl);
        }

        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(w_room_choose_choose, w_room_choose_choose);
        mp1 = new ViewGroup.MarginLayoutParams(lp2);
        for (int i = 0; i < 4; i++) {
            mp1.setMargins((int) (w_room_choose_icon * (i * 1.2) + (w_room_choose_icon - w_room_choose_choose) / 2), (w_room_choose_icon - w_room_choose_choose) / 2, 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp1);
            room_choose_choose[i].setLayoutParams(mRl);
        }
    }

    /**
     * Shows and lays out eight room tiles in two columns and four rows, each with a title text
     * along its top, a selector button near its top-right corner and an icon row near its bottom.
     * The loop count is fixed, so every array needs at least eight entries.
     */
    public static void layout_room(ImageView[] room_img, TextView[] room_text, ImageButton[] room_choose, View[] room_choose_icon, View[] room_choose_choose) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl = new RelativeLayout.LayoutParams(mp);
        // At 1080 × 1510: three gaps of (1080 − 916) / 3 = 54 give columns at 54 and 566; the same
        // gap separates rows, and the rest is split above and below, (1510 − 1164 − 162) / 2 = 92,
        // so rows start at 92, 437, 782 and 1127 and the last ends 92 px from the content bottom.
        int w_left = (width - room_pic_width * 2) / 3;
        int h_top = (height - room_pic_height * 4 - w_left * 3) / 2;
        int[] room_margin_left = {w_left, room_pic_width + w_left + w_left, w_left, room_pic_width + w_left + w_left, w_left, room_pic_width + w_left + w_left, w_left, room_pic_width + w_left + w_left};
        int[] room_margin_top = {h_top, h_top, room_pic_height + h_top + w_left, room_pic_height + h_top + w_left, (room_pic_height + w_left) * 2 + h_top, (room_pic_height + w_left) * 2 + h_top, (room_pic_height + w_left) * 3 + h_top, (room_pic_height + w_left) * 3 + h_top};

        for (int i = 0; i < 8; i++) {
            room_img[i].setVisibility(View.VISIBLE);
            room_text[i].setVisibility(View.VISIBLE);
            room_choose[i].setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(room_pic_width, room_pic_height));
            mp1.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp1);
            room_img[i].setLayoutParams(mRl);

            ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(room_pic_width, ViewGroup.LayoutParams.WRAP_CONTENT));
            mp2.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp2);
            room_text[i].setLayoutParams(mRl);
            room_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

            ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(room_choose_pic_width, room_choose_pic_height));
            // The selector stands 1.6 of its widths in from the tile's right edge, 54 + 458 − 48 =
            // 464 for the first tile, and is centred vertically on the 62-px title strip: 92 + (62
            // − 35) / 2 = 105.
            mp3.setMargins((int) (room_margin_left[i] + (room_pic_width - room_choose_pic_width * 1.6)), room_margin_top[i] + (room_textbg_pic_height - room_choose_pic_height) / 2, 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp3);
            room_choose[i].setLayoutParams(mRl);

            ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The icon container and the selection mark container share one top-left: four icon
            // widths (224) in from the tile's right edge and 1.2 icon widths (67.2) up from its
            // bottom, truncated after the float sum, so (288, 315) for the first tile. Their inner
            // spacing comes from layout_room_choose.
            mp4.setMargins((int) (room_margin_left[i] + room_pic_width - w_room_choose_icon * 4.0f), (int) (room_margin_top[i] + room_pic_height - w_room_choose_icon * 1.2f), 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp4);
            room_choose_icon[i].setLayoutParams(mRl);

            ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mp5.setMargins((int) (room_margin_left[i] + room_pic_width - w_room_choose_icon * 4.0f), (int) (room_margin_top[i] + room_pic_height - w_room_choose_icon * 1.2f), 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp5);
            room_choose_choose[i].setLayoutParams(mRl);
        }
    }

    /**
     * Lays out the settings buttons in two columns and centres the rows vertically; the row count
     * is setting.length / 2 with integer division, and the margin tables hold six slots, so at
     * most six buttons fit.
     */
    public static void layout_setting(ImageButton[] setting) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams mRl;
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(setting_pic_width, setting_pic_height);
        ViewGroup.MarginLayoutParams mp2;
        int w_left = (width - setting_pic_width * 2) / 3;
        // With six buttons at 1080 × 1510: w_left = (1080 − 894) / 3 = 62 and h_top = (1510 − 858
        // − 124) / 2 = 264, so rows start at 264, 612 and 960. With five, the count rounds down to
        // two rows for centring, h_top becomes 438, and the fifth button still goes in a third row
        // starting at 1134.
        int h_top = (height - setting_pic_height * (setting.length / 2) - (setting.length / 2 - 1) * w_left) / 2;
        int[] margin_left = {w_left, setting_pic_width + w_left + w_left, w_left, setting_pic_width + w_left + w_left, w_left, setting_pic_width + w_left + w_left};
        int[] margin_top = {h_top, h_top, setting_pic_height + h_top + w_left, setting_pic_height + h_top + w_left, (setting_pic_height + w_left) * 2 + h_top, (setting_pic_height + w_left) * 2 + h_top};
        for (int i = 0; i < setting.length; i++) {
            mp2 = new ViewGroup.MarginLayoutParams(lp2);
            mp2.setMargins(margin_left[i], margin_top[i], 0, 0);
            mRl = new RelativeLayout.LayoutParams(mp2);
            setting[i].setLayoutParams(mRl);
            setting[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out a password dialog in the prompt box moved up to half of prompt_top: label in the
     * top half of the text strip, input field in its bottom half, and yes and no buttons below. At
     * full height 1776 the box starts at 462, the field at 462 + 105 = 567 and the buttons at 672,
     * ending at 786, the bottom of the 324-px background.
     */
    public static void layout_passwd(ImageButton passwd_bg, TextView passwd_label, EditText passwd_text, Button passwd_yes, Button passwd_no) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        int w_left = (width - prompt_pic_width) / 2;
        int h_top = prompt_top / 2;

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_pic_height);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        mp1.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        passwd_bg.setLayoutParams(rl);

        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_text_pic_height / 2);
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(lp2);
        mp2.setMargins(w_left, h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        passwd_label.setLayoutParams(rl);

        ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(prompt_pic_width, prompt_text_pic_height / 2);
        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp3);
        mp3.setMargins(w_left, prompt_text_pic_height / 2 + h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        passwd_text.setLayoutParams(rl);

        ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(prompt_pic_width / 2, prompt_button_pic_height);
        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(lp4);
        mp4.setMargins(w_left, prompt_text_pic_height + h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        passwd_yes.setLayoutParams(rl);

        ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(prompt_pic_width / 2, prompt_button_pic_height);
        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(lp5);
        mp5.setMargins(prompt_pic_width / 2 + w_left, prompt_text_pic_height + h_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp5);
        passwd_no.setLayoutParams(rl);

        passwd_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        passwd_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        passwd_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
        passwd_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);
    }

    /**
     * Lays out the Wi-Fi list dialog with the same formulas as layout_song_list; at 1080 × 1510
     * that gives a 959 × 1450 background at (60, 30), a 930 × 1260 list at (75, 60) and a cancel
     * button at (435, 1350).
     */
    public static void layout_setting_wifi(ImageButton setting_wifi_bg, ListView setting_wifi_listview, ImageButton setting_wifi_cancel) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        int w_left = (width - setting_wifi_bg_pic_width) / 2;
        int h_top = w_left / 2;
        // A local, not a field: the dialog height is recomputed from the content height on every
        // call.
        int setting_wifi_bg_pic_height = height - w_left;

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_bg_pic_width, setting_wifi_bg_pic_height));
        mp1.setMargins(w_left, h_top, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        setting_wifi_bg.setLayoutParams(rl);

        int listview_width = (int) (width - w_left * 2.5);
        int listview_height = height - setting_wifi_cancel_pic_height - h_top * 5;
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(listview_width, listview_height));
        mp2.setMargins((int) (w_left * 1.25), h_top * 2, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        setting_wifi_listview.setLayoutParams(rl);

        int cancel_left = (width - setting_wifi_cancel_pic_width) / 2;
        int cancel_top = height - setting_wifi_cancel_pic_height - h_top * 2;
        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_cancel_pic_width, setting_wifi_cancel_pic_height));
        mp3.setMargins(cancel_left, cancel_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        setting_wifi_cancel.setLayoutParams(rl);
    }

    /**
     * Sizes one Wi-Fi list row: the button takes the list's width, and the lock icon sits two icon
     * widths in from the row's right edge, at 1080 − 150 − 64 = 866 at width 1080.
     */
    public static void layout_setting_wifi_item(Button setting_wifi_item_btn, ImageButton setting_wifi_item_lock) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        int w_left = (width - setting_wifi_bg_pic_width) / 2;
        int btn_width = (int) (width - w_left * 2.5);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(btn_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        setting_wifi_item_btn.setLayoutParams(rl);
        // Row text is 48 px at width 1080, a little larger than the 42 px used by most text here.
        setting_wifi_item_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 48);

        int lock_left = (int) (width - w_left * 2.5 - (setting_wifi_lock_pic_width * 2));
        // The cast binds to MainActivity.density alone, so the density is truncated before the
        // multiplication: 3.0 gives 36 px, and 2.75 gives 2 × 12 = 24.
        int lock_top = (int) MainActivity.density * 12;
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_lock_pic_width, setting_wifi_lock_pic_height));
        mp2.setMargins(lock_left, lock_top, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        setting_wifi_item_lock.setLayoutParams(rl);
    }

    /**
     * Lays out the room-editing dialog: a background, four buttons in a row across its top, and
     * eight editable room tiles in two columns and four rows, each with an icon row at its
     * bottom-right. The button array needs four entries and each room array eight.
     */
    public static void layout_setting_room(ImageButton setting_room_bg, ImageButton[] setting_room_button, ImageView[] setting_room_room_img, EditText[] setting_room_room_text, View[] room_choose_icon, View[] room_choose_choose) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        // The horizontal inset comes from the field width, (1080 − 1045) / 2 = 17; the first
        // vertical inset is replaced below once the dialog's real height is known.
        int w_left_bg = (width - setting_room_bg_pic_width) / 2;
        int h_top_bg = (height - setting_room_bg_pic_height) / 2;

        int h_top, w_left;
        // Gaps inside the dialog: three equal horizontal gaps around two 415-px tiles, (1045 −
        // 830) / 3 = 71, and half of that, 35, as the vertical gap.
        w_left = (setting_room_bg_pic_width - setting_room_room_pic_width * 2) / 3;
        h_top = w_left / 2;
        // The dialog height is built from its contents: six vertical gaps, four tile rows and the
        // button row, 210 + 1072 + 91 = 1373 at 1080 × 1510. It is assigned before it is read, so
        // repeated calls give the same result, and the dialog is then centred at (1510 − 1373) / 2
        // = 68.
        setting_room_bg_pic_height = h_top * 6 + setting_room_room_pic_height * 4 + setting_room_button_pic_height;
        h_top_bg = (height - setting_room_bg_pic_height) / 2;
        // Spreads four 192-px buttons across the inner width with the same outer gaps as the
        // tiles: (1045 − 768 − 142) / 3 = 45, so the buttons start at 88, 325, 562 and 799, all at
        // y = 68 + 35 = 103.
        int btn_margin = ((setting_room_bg_pic_width - setting_room_button_pic_width * 4 - w_left * 2) / 3);
        int[] room_button_margin_left = {w_left_bg + w_left,
                w_left_bg + w_left + (setting_room_button_pic_width + btn_margin),
                w_left_bg + w_left + (setting_room_button_pic_width + btn_margin) * 2,
                w_left_bg + w_left + (setting_room_button_pic_width + btn_margin) * 3
        };
        int[] room_button_margin_top = {h_top_bg + h_top,
                h_top_bg + h_top,
                h_top_bg + h_top,
                h_top_bg + h_top,
        };
        int[] room_margin_left = {w_left_bg + w_left,
                w_left_bg + w_left + (setting_room_room_pic_width + w_left),
                w_left_bg + w_left,
                w_left_bg + w_left + (setting_room_room_pic_width + w_left),
                w_left_bg + w_left,
                w_left_bg + w_left + (setting_room_room_pic_width + w_left),
                w_left_bg + w_left,
                w_left_bg + w_left + (setting_room_room_pic_width + w_left)
        };
        // Tiles start two gaps plus the button row below the dialog top, 70 + 68 + 91 = 229, and
        // rows step by 268 + 35 = 303, to 532, 835 and 1138; the columns start at 88 and 574.
        int[] room_margin_top = {h_top * 2 + h_top_bg + setting_room_button_pic_height,
                h_top * 2 + h_top_bg + setting_room_button_pic_height,
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top),
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top),
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top) * 2,
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top) * 2,
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top) * 3,
                h_top * 2 + h_top_bg + setting_room_button_pic_height + (setting_room_room_pic_height + h_top) * 3,
        };

        // The drawn background is half a gap taller than the computed height and starts a quarter
        // gap higher, 1408 tall from y = 51 at 1080 × 1510, so it reaches about 17 px past the
        // contents at top and bottom.
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_room_bg_pic_width, setting_room_bg_pic_height + w_left / 2));
        mp1.setMargins(w_left_bg, h_top_bg - w_left / 4, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        setting_room_bg.setLayoutParams(rl);

        for (int i = 0; i < 4; i++) {
            ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_room_button_pic_width, setting_room_button_pic_height));
            mp2.setMargins(room_button_margin_left[i], room_button_margin_top[i], 0, 0);
            rl = new RelativeLayout.LayoutParams(mp2);
            setting_room_button[i].setLayoutParams(rl);
        }

        // The loop count is fixed at eight for all four room arrays.
        for (int i = 0; i < 8; i++) {
            setting_room_room_img[i].setVisibility(View.GONE);
            setting_room_room_text[i].setVisibility(View.GONE);

            // Each tile and its text end up VISIBLE; the GONE set just before is overridden within
            // the same pass.
            setting_room_room_img[i].setVisibility(View.VISIBLE);
            setting_room_room_text[i].setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_room_room_pic_width, setting_room_room_pic_height));
            mp3.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
            rl = new RelativeLayout.LayoutParams(mp3);
            setting_room_room_img[i].setLayoutParams(rl);

            ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_room_room_pic_width, ViewGroup.LayoutParams.WRAP_CONTENT));
            mp4.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
            rl = new RelativeLayout.LayoutParams(mp4);
            setting_room_room_text[i].setLayoutParams(rl);
            setting_room_room_text[i].setLongClickable(false);
            setting_room_room_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

            ViewGroup.MarginLayoutParams mpp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mpp3.setMargins((int) (room_margin_left[i] + setting_room_room_pic_width - w_room_choose_icon * 4.0f), (int) (room_margin_top[i] + setting_room_room_pic_height - w_room_choose_icon * 1.2f), 0, 0);
            rl = new RelativeLayout.LayoutParams(mpp3);
            room_choose_icon[i].setLayoutParams(rl);

            ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mp5.setMargins((int) (room_margin_left[i] + setting_room_room_pic_width - w_room_choose_icon * 4.0f), (int) (room_margin_top[i] + setting_room_room_pic_height - w_room_choose_icon * 1.2f), 0, 0);
            rl = new RelativeLayout.LayoutParams(mp5);
            room_choose_choose[i].setLayoutParams(rl);
        }
    }

    /**
     * Lays out the device selection screen: a title, a list 4.4 row units plus two address widths
     * wide, and OK and cancel buttons centred together below it. At 1080 × 1510 title and list
     * start at x = 16, the title at y = 200, the list at 350 with size 1047 × 640, and the buttons
     * at y = 1010.
     */
    public static void layout_setting_select(TextView setting_select_title, ListView setting_select_listview, ImageButton setting_select_ok, ImageButton setting_select_cancel) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        // The cast comes before the halving, so the float difference is truncated and then
        // integer-divided: (int)(1080 − 1047.6) = 32, and 32 / 2 = 16.
        int w_left = (int) (width - (setting_select_choose_width * 4.4 + setting_select_ip_width * 2)) / 2;
        int w_left_title = w_left;
        int h_top_title = setting_select_cancel_pic_height * 2;

        int w_left_list = w_left;
        int h_top_list = (int) (h_top_title + setting_select_cancel_pic_height * 1.5);

        // The two buttons plus a quarter-width gap, 2.25 widths, are centred together: (1080 −
        // 470.25) / 2 = 304.875, truncated to 304; cancel starts 1.25 widths further, at (int)(304
        // + 261.25) = 565.
        int w_left_ok = (int) ((width - setting_select_cancel_pic_width * 2.25) / 2);
        int h_top_ok = (int) (h_top_list + setting_select_cancel_pic_height * 6.6);

        int w_left_cancel = (int) (w_left_ok + setting_select_cancel_pic_width * 1.25);
        int h_top_cancel = h_top_ok;

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp);
        mp1.setMargins(w_left_title, h_top_title, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        setting_select_title.setLayoutParams(rl);
        setting_select_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 60);

        // Uses the same width expression as the centring above, so list and margin stay matched:
        // (int)(369.6 + 678) = 1047 at width 1080.
        int listview_width = (int) (setting_select_choose_width * 4.4 + setting_select_ip_width * 2);
        int listview_height = (int) (setting_select_cancel_pic_height * 6.4);
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(listview_width, listview_height));
        mp2.setMargins(w_left_list, h_top_list, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        setting_select_listview.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_select_cancel_pic_width, setting_select_cancel_pic_height));
        mp3.setMargins(w_left_ok, h_top_ok, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        setting_select_ok.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_select_cancel_pic_width, setting_select_cancel_pic_height));
        mp4.setMargins(w_left_cancel, h_top_cancel, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        setting_select_cancel.setLayoutParams(rl);
    }

    /**
     * Lays out one device row in two lines, in units of setting_select_choose_width (84 at 1080).
     * The first line holds the index square at x = 0, the address text at 92, a second text at 490
     * and the choice square at 963, which ends at 1047, the list width set in
     * layout_setting_select. The second line starts at y = 92 and holds the label at 92, the name
     * field at 251 and two buttons at 638 and 797.
     */
    public static void layout_setting_select_item(TextView setting_select_item_index, TextView setting_select_item_ip, TextView setting_select_item_mac, ImageButton setting_select_item_choose_bg,
                                                  ImageButton setting_select_item_choose, TextView setting_select_item_label, EditText setting_select_item_name, ImageButton setting_select_item_edit, ImageButton setting_select_item_save) {
        int w_left_index = 0;
        int h_top_index = 0;

        // Column starts are computed in doubles and truncated: (int)(84 × 1.1) = 92, (int)(84 ×
        // 1.8 + 339) = 490, (int)(84 × 3.4 + 678) = 963.
        int w_left_ip = (int) (w_left_index + setting_select_choose_width * 1.1);
        int w_left_mac = (int) (w_left_index + setting_select_choose_width * 1.8 + setting_select_ip_width);
        int w_left_choose = (int) (w_left_index + setting_select_choose_width * 3.4 + setting_select_ip_width * 2);
        int h_top_ip = h_top_index;
        int h_top_mac = h_top_index;
        int h_top_choose = h_top_index;

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp1);
        RelativeLayout.LayoutParams rl;
        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_select_choose_width, setting_select_choose_width));
        mp2.setMargins(w_left_index, h_top_index, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        setting_select_item_index.setLayoutParams(rl);
        setting_select_item_index.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

        // The address text is 0.6 units wider than the ip width, (int)(339 + 50.4) = 389, ending
        // at 481 before the next column at 490; the next text is 1.4 units wider, 456, ending at
        // 946.
        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_ip_width + setting_select_choose_width * 0.6), setting_select_choose_width));
        mp3.setMargins(w_left_ip, h_top_ip, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        setting_select_item_ip.setLayoutParams(rl);
        setting_select_item_ip.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_ip_width + setting_select_choose_width * 1.4), setting_select_choose_width));
        mp4.setMargins(w_left_mac, h_top_mac, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        setting_select_item_mac.setLayoutParams(rl);
        setting_select_item_mac.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_select_choose_width, setting_select_choose_width));
        mp5.setMargins(w_left_choose, h_top_choose, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp5);
        // The choice background and the choice mark get identical boxes, so the mark is laid over
        // its background.
        setting_select_item_choose_bg.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp6 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_select_choose_width, setting_select_choose_width));
        mp6.setMargins(w_left_choose, h_top_choose, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp6);
        setting_select_item_choose.setLayoutParams(rl);

        // The second line starts 1.1 units below the first, leaving (int)(92.4) − 84 = 8 px
        // between the 84-px boxes of the two lines.
        int h_top_name = (int) (h_top_ip + setting_select_choose_width * 1.1);
        ViewGroup.MarginLayoutParams mp7 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_choose_width * 1.8), setting_select_choose_width));
        mp7.setMargins(w_left_ip, h_top_name, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp7);
        setting_select_item_label.setLayoutParams(rl);
        setting_select_item_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

        ViewGroup.MarginLayoutParams mp8 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_choose_width * 4.4), setting_select_choose_width));
        mp8.setMargins((int) (w_left_ip + setting_select_choose_width * 1.9), h_top_name, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp8);
        setting_select_item_name.setLayoutParams(rl);
        setting_select_item_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 42);

        ViewGroup.MarginLayoutParams mp9 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_choose_width * 1.8), setting_select_choose_width));
        mp9.setMargins((int) (w_left_ip + setting_select_choose_width * 6.5), h_top_name, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp9);
        setting_select_item_edit.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp10 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams((int) (setting_select_choose_width * 1.8), setting_select_choose_width));
        mp10.setMargins((int) (w_left_ip + setting_select_choose_width * 8.4), h_top_name, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp10);
        setting_select_item_save.setLayoutParams(rl);
    }

    /**
     * Lays out the network settings screen: a title, a background box holding two labelled input
     * fields, a full-width LinearLayout, and OK and cancel buttons, all measured in
     * setting_wifi_cancel_pic_width and _height units, 209 × 100 at 1080 × 1510. The box is 4.5
     * widths wide and centred.
     */
    public static void layout_setting_ssid(TextView setting_ssid_title, ImageButton setting_ssid_bg, TextView setting_ssid_password_label, EditText setting_ssid_password,
                                           TextView setting_ssid_ssid_label, EditText setting_ssid_ssid, LinearLayout setting_ssid_ll, ImageButton setting_ssid_ok, ImageButton setting_ssid_cancel) {
        // (1080 − 940.5) / 2 = 69.75, truncated to 69; bg_width is (int)(209 × 4.5) = 940, so the
        // box ends at 1009.
        int w_left = (int) ((width - setting_wifi_cancel_pic_width * 4.5) / 2);
        int w_left_title = w_left;
        int h_top_title = setting_wifi_cancel_pic_height * 2;

        int w_left_bg = w_left;
        int h_top_bg = (int) (h_top_title + setting_wifi_cancel_pic_height * 1.5);

        // Labels and fields are indented a sixth of a button width, 34 px, inside the box. The
        // first label's top offset also uses the button width, 209 / 8 = 26, giving y = 350 + 26 =
        // 376 at 1080 × 1510; its field follows one button height lower at 476, the second label
        // at 626 and its field at 726.
        int w_left_password_title = w_left_bg + setting_wifi_cancel_pic_width / 6;
        int h_top_password_title = h_top_bg + setting_wifi_cancel_pic_width / 8;

        int w_left_password = w_left_bg + setting_wifi_cancel_pic_width / 6;
        int h_top_password = h_top_password_title + setting_wifi_cancel_pic_height;

        int w_left_ssid_title = w_left_bg + setting_wifi_cancel_pic_width / 6;
        int h_top_ssid_title = (int) (h_top_password + setting_wifi_cancel_pic_height * 1.5);

        int w_left_ssid = w_left_bg + setting_wifi_cancel_pic_width / 6;
        int h_top_ssid = h_top_ssid_title + setting_wifi_cancel_pic_height;

        // OK and cancel are centred together as in layout_setting_select, at 304 and 565, two
        // button heights below the second field's top: 726 + 200 = 926.
        int w_left_ok = (int) ((width - setting_wifi_cancel_pic_width * 2.25) / 2);
        int h_top_ok = h_top_ssid + setting_wifi_cancel_pic_height * 2;

        int w_left_cancel = (int) (w_left_ok + setting_wifi_cancel_pic_width * 1.25);
        int h_top_cancel = h_top_ok;

        // The field width works out to 870 px at 1080, so a field starting at 103 ends at 973,
        // inside the box's right edge at 1009; the box is (int)(100 × 5.125f) = 512 px tall,
        // ending at 862.
        int text_width = (int) (setting_wifi_cancel_pic_width * 4.166666656732559);
        int bg_width = (int) (setting_wifi_cancel_pic_width * 4.5);
        int bg_height = (int) (setting_wifi_cancel_pic_height * 5.125f);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(lp);
        mp1.setMargins(w_left_title, h_top_title, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp1);
        setting_ssid_title.setLayoutParams(rl);
        setting_ssid_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 60);

        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(bg_width, bg_height));
        mp2.setMargins(w_left_bg, h_top_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        setting_ssid_bg.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp);
        mp3.setMargins(w_left_password_title, h_top_password_title, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        setting_ssid_password_label.setLayoutParams(rl);
        setting_ssid_password_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 54);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mp4.setMargins(w_left_password, h_top_password, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        setting_ssid_password.setLayoutParams(rl);
        setting_ssid_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 54);

        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(lp);
        mp5.setMargins(w_left_ssid_title, h_top_ssid_title, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp5);
        setting_ssid_ssid_label.setLayoutParams(rl);
        setting_ssid_ssid_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 54);

        ViewGroup.MarginLayoutParams mp6 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mp6.setMargins(w_left_ssid, h_top_ssid, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp6);
        setting_ssid_ssid.setLayoutParams(rl);
        setting_ssid_ssid.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 54);

        ViewGroup.MarginLayoutParams mp7 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The LinearLayout spans the parent's width and starts 1.5 button heights below the box
        // top, at y = 500 at 1080 × 1510.
        mp7.setMargins(0, (int) (h_top_bg + setting_wifi_cancel_pic_height * 1.5), 0, 0);
        rl = new RelativeLayout.LayoutParams(mp7);
        setting_ssid_ll.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp8 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_cancel_pic_width, setting_wifi_cancel_pic_height));
        mp8.setMargins(w_left_ok, h_top_ok, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp8);
        setting_ssid_ok.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp9 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(setting_wifi_cancel_pic_width, setting_wifi_cancel_pic_height));
        mp9.setMargins(w_left_cancel, h_top_cancel, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp9);
        setting_ssid_cancel.setLayoutParams(rl);
    }

    /**
     * Lays out the fan screen: a square fan background with the fan image centred on it, and below
     * it a control row of an on/off button and a speed panel holding a minus button, a speed text,
     * a seek bar and an add button, plus the logo. Every view is used without a null check.
     */
    public static void layout_fan(ImageButton fan_bg, ImageButton fan, ImageButton fan_on_off_bg,
                                  ImageButton fan_on_off, ImageButton fan_speed_bg, ImageButton fan_minus, TextView fan_speed, SeekBar fan_seekbar, ImageButton fan_add, ImageButton fan_drop_logo) {
        int w_left_fan_bg = (width - fan_bg_pic_width) / 2;
        // Centres vertically a block made of the fan square, 1.5 on/off heights and one thumb:
        // (1510 − 57 − 793 − 277.5) / 2 = 191.25, truncated to 191 at 1080 × 1510. The fan
        // background starts at x = 143 and the fan image 98 px further in on both axes, at (241,
        // 289).
        int h_top_fan_bg = (int) ((height - seekbar_thumb_pic_radius - fan_bg_pic_width - fan_on_off_bg_pic_height *1.5) / 2.0);
        int w_left_fan = w_left_fan_bg + (fan_bg_pic_width - fan_pic_width) / 2;
        int h_top_fan = h_top_fan_bg + (fan_bg_pic_width - fan_pic_width) / 2;

        // The control row starts half an on/off height below the fan square, 793 + 191 + 92 =
        // 1076, with the on/off background reaching a quarter of its width past the fan square's
        // left edge, at 143 − 48 = 95. The on/off icon is centred in it, at (142, 1119).
        int w_left_fan_on_off_bg = w_left_fan_bg - fan_on_off_bg_pic_width / 4;
        int h_top_fan_on_off_bg = fan_bg_pic_width + h_top_fan_bg + fan_on_off_bg_pic_height / 2;
        int w_left_fan_on_off = w_left_fan_on_off_bg + (fan_on_off_bg_pic_width - fan_on_off_pic_width) / 2;
        int h_top_fan_on_off = h_top_fan_on_off_bg + (fan_on_off_bg_pic_height - fan_on_off_pic_width) / 2;

        // The speed panel begins right after the on/off background, at 95 + 192 = 287, and is the
        // fan width less half the on/off width, 697 px, so its right edge at 984 lies 48 px past
        // the fan square's, mirroring the overhang on the left.
        int w_left_fan_speed_bg = w_left_fan_on_off_bg + fan_on_off_bg_pic_width;
        int h_top_fan_speed_bg = h_top_fan_on_off_bg;


        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_bg_pic_width, fan_bg_pic_width));
        mp1.setMargins(w_left_fan_bg, h_top_fan_bg, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        fan_bg.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_pic_width, fan_pic_width));
        mp2.setMargins(w_left_fan, h_top_fan, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        fan.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_on_off_bg_pic_width, fan_on_off_bg_pic_height));
        mp3.setMargins(w_left_fan_on_off_bg, h_top_fan_on_off_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        fan_on_off_bg.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_on_off_pic_width, fan_on_off_pic_width));
        mp4.setMargins(w_left_fan_on_off, h_top_fan_on_off, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        fan_on_off.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_bg_pic_width - fan_on_off_bg_pic_width / 2, fan_on_off_bg_pic_height));
        mp5.setMargins(w_left_fan_speed_bg, h_top_fan_speed_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp5);
        fan_speed_bg.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp6 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_add_pic_width, fan_add_pic_width));
        // Minus and add sit one icon width in from the panel's ends and one width down, at y =
        // 1103: minus at x = 314, and add at 287 + 697 − 54 = 930.
        mp6.setMargins(fan_add_pic_width + w_left_fan_speed_bg, fan_add_pic_width + h_top_fan_speed_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp6);
        fan_minus.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp7 = new ViewGroup.MarginLayoutParams(lp);
        // The speed text's left edge is placed at 287 + (697 − 98) / 2 = 586, and its top half an
        // icon width into the panel, 1076 + 13 = 1089.
        mp7.setMargins((fan_bg_pic_width - fan_on_off_bg_pic_width / 2 - fan_on_off_pic_width) / 2 + w_left_fan_speed_bg, fan_add_pic_width / 2 + h_top_fan_speed_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp7);
        fan_speed.setLayoutParams(rl);
        fan_speed.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 1080f * 36);

        // The seek bar is a thumb wider than the span from the minus icon's left edge to the add
        // icon's left edge plus one icon, and shifted half a thumb left; after 28-px padding its
        // track runs from 314 to 958, within a pixel of the add icon's right edge at 957, three
        // icon widths below the panel top at 1157.
        ViewGroup.MarginLayoutParams mp8 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_bg_pic_width - fan_on_off_bg_pic_width / 2 - fan_add_pic_width * 2 + seekbar_thumb_pic_radius, ViewGroup.LayoutParams.WRAP_CONTENT));
        mp8.setMargins(fan_add_pic_width + w_left_fan_speed_bg - seekbar_thumb_pic_radius / 2, fan_add_pic_width * 3 + h_top_fan_speed_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp8);
        fan_seekbar.setLayoutParams(rl);
        fan_seekbar.setPadding(seekbar_thumb_pic_radius / 2, 0, seekbar_thumb_pic_radius / 2, 0);
        fan_seekbar.setThumb(scaleDrawable(R.drawable.seekbar_thumb, seekbar_thumb_pic_radius, seekbar_thumb_pic_radius));

        ViewGroup.MarginLayoutParams mp10 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(fan_add_pic_width, fan_add_pic_width));
        mp10.setMargins(fan_bg_pic_width - fan_on_off_bg_pic_width / 2 - fan_add_pic_width * 2 + w_left_fan_speed_bg, fan_add_pic_width + h_top_fan_speed_bg, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp10);
        fan_add.setLayoutParams(rl);

        int w_left_logo = (width - drop_logo_pic_width) / 2;
        ViewGroup.MarginLayoutParams mp9 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(drop_logo_pic_width, drop_logo_pic_height));
        mp9.setMargins(w_left_logo, top_logo, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp9);
        fan_drop_logo.setLayoutParams(rl);
    }

    /**
     * Lays out the curtain screen from the precomputed static curtain positions: an open square
     * with two arrows on its centre line, and a close square one run_pic_height below it with its
     * arrows moved down by the same amount, plus the logo.
     */
    public static void layout_curtain(ImageButton curtain_open, ImageButton curtain_open_arrow_left, ImageButton curtain_open_arrow_right,
                                      ImageButton curtain_close, ImageButton curtain_close_arrow_left, ImageButton curtain_close_arrow_right, ImageView curtain_drop_logo){

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_pic_width, curtain_pic_width));
        mp1.setMargins(w_left_curtain, h_top_curtain, 0, 0);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp1);
        curtain_open.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
        mp2.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp2);
        curtain_open_arrow_left.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
        mp3.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp3);
        curtain_open_arrow_right.setLayoutParams(rl);


        ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_pic_width, curtain_pic_width));
        // The close square starts 517 + 101 = 618 below the open one, at 755 at 1080 × 1510, and
        // ends at 1272, leaving 238 px below it against 137 above the open square.
        mp4.setMargins(w_left_curtain, h_top_curtain + curtain_pic_width + run_pic_height, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp4);
        curtain_close.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp5 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
        mp5.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left + curtain_pic_width + run_pic_height, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp5);
        curtain_close_arrow_left.setLayoutParams(rl);

        ViewGroup.MarginLayoutParams mp6 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
        mp6.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right + curtain_pic_width + run_pic_height, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp6);
        curtain_close_arrow_right.setLayoutParams(rl);

        int w_left_logo = (width - drop_logo_pic_width) / 2;
        ViewGroup.MarginLayoutParams mp7 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(drop_logo_pic_width, drop_logo_pic_height));
        mp7.setMargins(w_left_logo, top_logo, 0, 0);
        rl = new RelativeLayout.LayoutParams(mp7);
        curtain_drop_logo.setLayoutParams(rl);
    }

        /**
         * Decodes a drawable resource through MainActivity.res and scales it to exactly width ×
         * height pixels, stretching when the aspect ratios differ. Inside this method the
         * parameters width and height shadow the static fields of the same names. Each call
         * decodes a new bitmap, so every seek bar gets its own thumb drawable.
         */
        public static Drawable scaleDrawable(int id, int width, int height) {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as a
        // bitmap, and the next line would then throw NullPointerException. The decoded size
        // already includes Android's density scaling for the resource's folder.
        Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.res, id);
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();
        // Separate factors per axis: a 114 × 114 bitmap scaled to 57 × 57 gets 0.5 on each; the
        // float cast keeps integer division from turning such ratios below 1 into 0.
        float scaleWidth = ((float) width / bitmap_width);
        float scaleHeight = ((float) height / bitmap_height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the matrix to the whole source with filtering on, giving a smoothed
        // bitmap of the target size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap_width, bitmap_height, matrix, true);
        // Passing the resources lets the drawable take its density from them.
        return new BitmapDrawable(MainActivity.res, bitmap);
    }
}

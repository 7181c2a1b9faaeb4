/*
 * Sizes and positions a fixed set of Android views in pixels, scaled to the screen described by
 * MainActivity's static fields. The static initializer runs once, when the class is first used,
 * and fills a shared set of static dimensions. When density is above 2 those are fixed pixel
 * sizes; otherwise they are scaled from a 480 by 677 reference area. Each layout_* method reads
 * those dimensions and works out gaps and margins. Grids and panels are centred in the area below
 * the status bar and above the navigation strip, and the computed LayoutParams are set on the
 * views passed in. MainActivity's screen fields must be set before Utils is first touched, because
 * the stored dimensions are computed from them only once.
 */
package com.lorralix.easylighting_pro;

import android.os.Build;
import android.view.SurfaceView;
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

import com.lorralix.easylight.view.VerticalSeekBar;

/**
 * All members are static and there is no instance state; the fields form one shared table of
 * dimensions that every layout method reads.
 */
public class Utils {

	/**
	 * Screen width in pixels, captured once at class initialization and not rescaled; every
	 * horizontal gap below is derived from it.
	 */
	static int width = MainActivity.widthPixels;
	/**
	 * Height of the bottom navigation strip; the literal only holds until the static block
	 * reassigns it.
	 */
	static int navigate_height = 85;
	/**
	 * Usable height: screen height minus status bar and navigation strip. The static block
	 * recomputes it with the density-dependent strip height, and this class does not assign it
	 * again after that.
	 */
	static int height = MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height;
	
	/**
	 * These literals are the sizes on the 480 by 677 reference area, the same numbers the scaled
	 * branch of the static block multiplies. Both branches of that block overwrite each of them,
	 * so none of these values survives initialization.
	 */
	static int navigate_button_pic_width = 119;
	static int navigate_button_pic_height = 83;
	static int main_board_pic_width = 177;
	static int room_pic_width = 201;
	static int room_pic_height = 130;
	static int room_choose_pic_width = 15;
	static int room_choose_pic_height = 16;
	static int room_textbg_pic_height = 28;
	static int room_choose_icon_pic_width = 25;
	static int save_bg_pic_width = 368;
	static int save_bg_pic_height = 197;
	static int save_pic_width = 73;
	static int setting_pic_width = 201;
	static int setting_pic_height = 131;
	static int set_room_bg_pic_width = 426;
	static int set_room_btn_pic_width = 73;
	static int set_room_btn_pic_height = 35;
	static int set_room_room_pic_width = 185;
	static int set_room_room_pic_height = 119;
	static int set_wifi_bg_pic_width = 426;
	static int set_wifi_cancel_pic_width = 93;
	static int set_wifi_cancel_pic_height = 44;
	static int set_wifi_lock_pic_width = 14;
	static int set_wifi_lock_pic_height = 20;
	static int content_rotate_pic_width = 353;
	static int content_btn_pic_width = 73;
	static int content_btn_pic_height = 45;
	static int content_huatiao_pic_height = 361;
	
	/**
	 * Centre of the usable area, used to centre the slider and music panels. Both static branches
	 * reassign it so that centerY reflects the final navigate_height.
	 */
	static int centerX = MainActivity.widthPixels/2;
	static int centerY = (MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height)/2;
	
	static int content_seekbar_layout_pic_width = 434;
	static int content_seekbar_layout_pic_height = 227;
	static int content_seekbar_shuzi_pic_width = 46;
	static int content_seekbar_shuzi_pic_height = 29;
	static int content_huadian_pic_width = 30;
	
	static int content_music_layout_pic_width = 423;
	static int content_music_layout_pic_height = 307;
	static int content_music_voice_pic_width = 154;
	static int content_music_voice_sensitivity_pic_width = 150;
	static int content_music_voice_sensitivity_pic_height = 23;
	static int content_music_voice_add_pic_width = 12;
	
	static {
		// The field initializers above run first, in textual order, so width is already set here.
		// The strip height is chosen before anything else because height depends on it.
		if (MainActivity.density > 2) {
			navigate_height = 191;
		}else {
			navigate_height = 85;
		}
		// The scaled branch below changes navigate_height again, but only centerY picks up that
		// new value. With heightPixels 1280, status bar 50 and density 1.5, height is 1280 - 50 -
		// 85 = 1145.
		height = MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height;
		// Density above 2 uses fixed pixel sizes that do not depend on the actual screen size;
		// each is close to 2.25 times the reference literal, for example 119 becomes 268 and 177
		// becomes 398.
		if (MainActivity.density > 2) {
			navigate_height = 191;
			navigate_button_pic_width = 268;
			navigate_button_pic_height = 188;
			main_board_pic_width = 398;
			room_pic_width = 452;
			room_pic_height = 292;
			room_choose_pic_width = 30;
			room_choose_pic_height = 35;
			room_textbg_pic_height = 62;
			room_choose_icon_pic_width = 56;
			save_bg_pic_width = 829;
			save_bg_pic_height = 444;
			save_pic_width = 164;
			setting_pic_width = 452;
			setting_pic_height = 294;
			set_room_bg_pic_width = 956;
			set_room_btn_pic_width = 164;
			set_room_btn_pic_height = 79;
			set_room_room_pic_width = 415;
			set_room_room_pic_height = 268;
			set_wifi_bg_pic_width = 959;
			set_wifi_cancel_pic_width = 209;
			set_wifi_cancel_pic_height = 100;
			set_wifi_lock_pic_width = 32;
			set_wifi_lock_pic_height = 44;
			content_rotate_pic_width = 793;
			content_btn_pic_width = 164;
			content_btn_pic_height = 101;
			content_huatiao_pic_height = 812;

			// Assigned again here so that centerY uses navigate_height 191 rather than the 85 seen
			// by the field initializer.
			centerX = MainActivity.widthPixels/2;
			centerY = (MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height)/2;
			
			content_seekbar_layout_pic_width = 975;
			content_seekbar_layout_pic_height = 510;
			content_seekbar_shuzi_pic_width = 103;
			content_seekbar_shuzi_pic_height = 64;
			content_huadian_pic_width = 68;

			content_music_layout_pic_width = 952;
			content_music_layout_pic_height = 690;
			content_music_voice_pic_width = 346;
			content_music_voice_sensitivity_pic_width = 338;
			content_music_voice_sensitivity_pic_height = 51;
			content_music_voice_add_pic_width = 27;
		}else {
			// Widths scale by width/480 and heights by height/677, then the int cast truncates.
			// With width 720 and height 1145, navigate_button_pic_width is 720/480*119 = 178.5 ->
			// 178, and navigate_height is 1145/677*85 ≈ 143.8 -> 143.
			navigate_height = (int)(height/677F*85F);
			navigate_button_pic_width = (int)(width/480F*119F);
			navigate_button_pic_height = (int)(height/677F*83F);
			main_board_pic_width = (int)(width/480F*177F);
			room_pic_width = (int)(width/480F*201F);
			room_pic_height = (int)(height/677F*130F);
			room_choose_pic_width = (int)(width/480F*15F);
			room_choose_pic_height = (int)(height/677F*16F);
			room_textbg_pic_height = (int)(height/677F*28F);
			room_choose_icon_pic_width = (int)(width/480F*25F);
			save_bg_pic_width = (int)(width/480F*368F);
			save_bg_pic_height = (int)(height/677F*197F);
			save_pic_width = (int)(width/480F*73F);
			setting_pic_width = (int)(width/480F*201F);
			setting_pic_height = (int)(height/677F*131F);
			set_room_bg_pic_width = (int)(width/480F*426F);
			set_room_btn_pic_width = (int)(width/480F*73F);
			set_room_btn_pic_height = (int)(height/677F*35F);
			set_room_room_pic_width = (int)(width/480F*185F);
			set_room_room_pic_height = (int)(height/677F*119F);
			set_wifi_bg_pic_width = (int)(width/480F*426F);
			set_wifi_cancel_pic_width = (int)(width/480F*93F);
			set_wifi_cancel_pic_height = (int)(height/677F*44F);
			set_wifi_lock_pic_width = (int)(width/480F*14F);
			set_wifi_lock_pic_height = (int)(height/677F*20F);
			content_rotate_pic_width = (int)(width/480F*353F);
			content_btn_pic_width = (int)(width/480F*73F);
			content_btn_pic_height = (int)(height/677F*45F);
			content_huatiao_pic_height = (int)(height/677F*361F);

			// centerY uses the scaled navigate_height: with heightPixels 1280, status bar 50 and
			// navigate_height 143 it is (1280 - 50 - 143)/2 = 543.
			centerX = MainActivity.widthPixels/2;
			centerY = (MainActivity.heightPixels - MainActivity.statusBarHeightPixels - navigate_height)/2;
			
			content_seekbar_layout_pic_width = (int)(width/480F*434F);
			content_seekbar_layout_pic_height = (int)(height/677F*227F);
			content_seekbar_shuzi_pic_width = (int)(width/480F*46F);
			content_seekbar_shuzi_pic_height = (int)(height/677F*29F);
			content_huadian_pic_width = (int)(width/480F*30F);

			content_music_layout_pic_width = (int)(width/480F*423F);
			content_music_layout_pic_height = (int)(height/677F*307F);
			content_music_voice_pic_width = (int)(width/480F*154F);
			content_music_voice_sensitivity_pic_width = (int)(width/480F*150F);
			content_music_voice_sensitivity_pic_height = (int)(height/677F*23F);
			content_music_voice_add_pic_width = (int)(width/480F*12F);
		}
	}
	
	/**
	 * Gives every navigation button the size navigate_button_pic_width by
	 * navigate_button_pic_height. One LinearLayout.LayoutParams instance is shared by all the
	 * buttons, so changing it later through any one button changes them all.
	 */
	public static void layout_navigate(
			ImageButton[] navigate_button
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(navigate_button_pic_width, navigate_button_pic_height);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(lp);
		for (int i = 0; i < navigate_button.length; i++) {
			navigate_button[i].setLayoutParams(ll);
		}
	}
	
	/**
	 * Sizes each full-page view to width by height, the area between the status bar and the
	 * navigation strip. Each view gets its own RelativeLayout.LayoutParams built from the margin
	 * params, so the views do not share one params object.
	 */
	public static void layout_layout(
			View[] layout
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				Utils.height);
		new ViewGroup.MarginLayoutParams(lp);
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						Utils.width, 
						Utils.height)
				);
		for (int i = 0; i < layout.length; i++) {
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			layout[i].setLayoutParams(rl);
		}
	}
	
	public static void layout_main_board(
			ImageButton[] imgButton
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		// Two squares of side main_board_pic_width and three equal horizontal gaps fill the width.
		int w_left = (width - main_board_pic_width*2)/3;
		// Vertical space holds two squares and one gap of w_left between the rows; the rest is
		// split evenly above and below.
		int h_top = (height-main_board_pic_width*2-w_left)/2;
		// Index order is top-left, top-right, bottom-left, bottom-right. With width 480, height
		// 677 and side 177: w_left = (480-354)/3 = 42 and h_top = (677-354-42)/2 = 140, so the
		// lefts are 42 and 261 and the tops are 140 and 359.
		int margin_left[] = {w_left,
				main_board_pic_width+w_left+w_left, 
				w_left,
				main_board_pic_width+w_left+w_left
		};
		int margin_top[] = {h_top,
				h_top,
				main_board_pic_width+h_top+w_left,
				main_board_pic_width+h_top+w_left
		};
		// imgButton must hold at least four non-null buttons; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							main_board_pic_width, 
							main_board_pic_width)
					);
			mp.setMargins(margin_left[i], margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			imgButton[i].setLayoutParams(rl);
		}
	}
	
	/**
	 * Lays out eight room tiles in two columns and four rows, and stacks over each tile a caption,
	 * a selection marker and two icon views, all placed by margins from the same parent origin.
	 * All five arrays must hold at least eight non-null views.
	 */
	public static void layout_room(
			ImageView[] room_img, 
			TextView[] room_text,
			ImageView[] room_choose,
			View[] room_choose_choose, 
			View[] room_choose_icon
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		// w_left serves as both the column gap and the row gap.
		int w_left = (width - room_pic_width*2)/3;
		// Four tile rows and three row gaps of w_left; the remainder is split between top and
		// bottom. With width 480, height 677 and a 201 by 130 tile: w_left = (480-402)/3 = 26 and
		// h_top = (677-78-520)/2 = 39.
		int h_top = (height-w_left*3-room_pic_height*4)/2;
		// Even indices are the left column and odd indices the right column; row i/2 starts at
		// h_top + (room_pic_height + w_left) * (i/2).
		int room_margin_left[] = {w_left,
				room_pic_width+w_left+w_left, 
				w_left,
				room_pic_width+w_left+w_left,
				w_left,
				room_pic_width+w_left+w_left,
				w_left,
				room_pic_width+w_left+w_left,
		};
		int room_margin_top[] = {h_top,
				h_top,
				room_pic_height+h_top+w_left,
				room_pic_height+h_top+w_left,
				(room_pic_height+w_left)*2+h_top,
				(room_pic_height+w_left)*2+h_top,
				(room_pic_height+w_left)*3+h_top,
				(room_pic_height+w_left)*3+h_top,
		};
		for (int i = 0; i < 8; i++) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							room_pic_width, 
							room_pic_height)
					);
			mp.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			room_img[i].setLayoutParams(rl);
			// The caption shares the tile's top-left corner and width but wraps its height, so it
			// overlays the top of the tile.
			ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							room_pic_width, 
							ViewGroup.LayoutParams.WRAP_CONTENT)
					);
			mp1.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
			room_text[i].setLayoutParams(rl1);
			// The marker sits 1.6 marker widths in from the tile's right edge and is centred
			// vertically in the caption strip of height room_textbg_pic_height. With reference
			// sizes that is 201 - 24 = 177 across and (28-16)/2 = 6 down.
			ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(lp);
			mp2.setMargins((int)(room_margin_left[i]+(room_pic_width-room_choose_pic_width*1.6)), 
					room_margin_top[i]+(room_textbg_pic_height-room_choose_pic_height)/2, 0, 0);
			RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(mp2);
			room_choose[i].setLayoutParams(rl2);
			// Icon positions are measured back from the tile's bottom-right corner, using
			// room_choose_icon_pic_width as the unit on both axes: 4.6 widths left and 1.2 widths
			// up. With reference sizes that is 201 - 115 = 86 across and 130 - 30 = 100 down. The
			// double result is truncated only once, after the tile margin is added.
			ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp);
			mp3.setMargins((int)(room_margin_left[i]+(room_pic_width-room_choose_icon_pic_width*4.6)),
					(int)(room_margin_top[i]+room_pic_height-room_choose_icon_pic_width*1.2), 0, 0);
			RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(mp3);
			room_choose_icon[i].setLayoutParams(rl3);
			// The second icon is offset 4.32 widths from the right and 0.93 widths from the
			// bottom. That gives 93 across and 106 down (from 106.75) with reference sizes,
			// slightly right of and below the first icon.
			ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(lp);
			mp4.setMargins((int)(room_margin_left[i]+(room_pic_width-room_choose_icon_pic_width*4.32)),
					(int)(room_margin_top[i]+room_pic_height-room_choose_icon_pic_width*0.930),0,0);
			RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(mp4);
			room_choose_choose[i].setLayoutParams(rl4);
		}
	}
	
	/**
	 * Places the save background at the parent's origin and eight square buttons inside it, in
	 * four columns and two rows. The background has no margins, so button margins measured from
	 * the parent are also measured from the background. imgButton needs at least eight non-null
	 * entries.
	 */
	public static void layout_save(
			ImageView bg,
			ImageButton[] imgButton
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		// Four buttons and five equal gaps span the background width; with 368 and 73 the gap is
		// (368-292)/5 = 15.
		int w_left = (save_bg_pic_width - save_pic_width*4)/5;
		// Two button rows with one gap of w_left between them, centred in the background height:
		// (197-146-15)/2 = 18, giving row tops of 18 and 106.
		int h_top = (save_bg_pic_height-save_pic_width*2-w_left)/2;
		// Indices 0 to 3 are the top row from left to right and 4 to 7 the bottom row; the lefts
		// are 15, 103, 191 and 279 with reference sizes.
		int margin_left[] = {w_left,
				save_pic_width+w_left+w_left,
				(save_pic_width+w_left)*2+w_left,
				(save_pic_width+w_left)*3+w_left,
				w_left,
				save_pic_width+w_left+w_left,
				(save_pic_width+w_left)*2+w_left,
				(save_pic_width+w_left)*3+w_left,
		};
		int margin_top[] = {h_top,
				h_top,
				h_top,
				h_top,
				save_pic_width+h_top+w_left,
				save_pic_width+h_top+w_left,
				save_pic_width+h_top+w_left,
				save_pic_width+h_top+w_left
		};
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						save_bg_pic_width, 
						save_bg_pic_height)
				);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		bg.setLayoutParams(rl);
		for (int i = 0; i < 8; i++) {
			ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							save_pic_width, 
							save_pic_width)
					);
			mp1.setMargins(margin_left[i], margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
			imgButton[i].setLayoutParams(rl1);
		}
	}
	
	/**
	 * Same two-by-two grid as layout_main_board, but the tiles are setting_pic_width by
	 * setting_pic_height rather than square, and the row gap still equals the column gap w_left.
	 * With reference sizes, w_left = (480-402)/3 = 26 and h_top = (677-262-26)/2 = 194.
	 */
	public static void layout_setting(
			ImageButton[] imgButton
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_left = (width - setting_pic_width*2)/3;
		int h_top = (height-setting_pic_height*2-w_left)/2;
		int margin_left[] = {w_left,
				setting_pic_width+w_left+w_left, 
				w_left,
				setting_pic_width+w_left+w_left
		};
		int margin_top[] = {h_top,
				h_top,
				setting_pic_height+h_top+w_left,
				setting_pic_height+h_top+w_left
		};
		for (int i = 0; i < 4; i++) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							setting_pic_width, 
							setting_pic_height)
					);
			mp.setMargins(margin_left[i], margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			imgButton[i].setLayoutParams(rl);
		}
	}
	
	/**
	 * Builds a room-editing panel centred in the usable area: a background, a row of four buttons
	 * along its top, and below them eight room tiles in two columns, each with a text field and
	 * two icons. set_room_btn needs four entries; the other arrays need eight.
	 */
	public static void layout_set_room(
			ImageView set_room_bg,
			ImageButton[] set_room_btn, 
			ImageView[] set_room_img, 
			EditText[] set_room_text,
			View[] set_room_choose_choose, 
			View[] set_room_choose_icon
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_bg_left = (width - set_room_bg_pic_width)/2;
		// Inner gap: two tiles and three equal gaps span the panel width. With 426 and 185 the gap
		// is (426-370)/3 = 18.
		int w_left = (set_room_bg_pic_width - set_room_room_pic_width*2)/3;
		int h_top = w_left;
		// The panel height is derived from its contents rather than stored: a top gap, the button
		// row, a gap, four tile rows with three gaps between them, and a bottom gap, six gaps in
		// all. Reference sizes give 108 + 476 + 35 = 619.
		int set_room_bg_pic_height = w_left*6+set_room_room_pic_height*4+set_room_btn_pic_height;
		// Centres the panel vertically: (677-619)/2 = 29 with reference sizes.
		int h_bg_top = (height-set_room_bg_pic_height)/2;
		// Spreads four buttons between the panel's inner edges, inset w_left on each side, with
		// three equal gaps: (426-292-36)/3 = 32. With w_bg_left = (480-426)/2 = 27, the button
		// lefts are 45, 150, 255 and 360.
		int btn_margin = (set_room_bg_pic_width-set_room_btn_pic_width*4-w_left*2)/3;
		int room_btn_margin_left[] = {w_bg_left+w_left,
				w_bg_left+w_left+(set_room_btn_pic_width+btn_margin),
				w_bg_left+w_left+(set_room_btn_pic_width+btn_margin)*2,
				w_bg_left+w_left+(set_room_btn_pic_width+btn_margin)*3
		};
		int room_btn_margin_top[] = {h_bg_top+h_top,
				h_bg_top+h_top,
				h_bg_top+h_top,
				h_bg_top+h_top
		};
		int room_margin_left[] = {w_bg_left+w_left,
				w_bg_left+w_left+(set_room_room_pic_width+w_left),
				w_bg_left+w_left,
				w_bg_left+w_left+(set_room_room_pic_width+w_left),
				w_bg_left+w_left,
				w_bg_left+w_left+(set_room_room_pic_width+w_left),
				w_bg_left+w_left,
				w_bg_left+w_left+(set_room_room_pic_width+w_left),
		};
		// The first tile row starts one gap below the button row, at 2*18 + 29 + 35 = 100 with
		// reference sizes; each further row adds a room height plus one gap.
		int room_margin_top[] = {h_top*2+h_bg_top+set_room_btn_pic_height, 
				h_top*2+h_bg_top+set_room_btn_pic_height, 
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top), 
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top),
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top)*2,
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top)*2,
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top)*3, 
				h_top*2+h_bg_top+set_room_btn_pic_height+(set_room_room_pic_height+h_top)*3
		};
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						set_room_bg_pic_width, 
						set_room_bg_pic_height)
				);
		mp.setMargins(w_bg_left, h_bg_top, 0, 0);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		set_room_bg.setLayoutParams(rl);
		for (int i = 0; i < 8; i++) {
			// Only the first four iterations place buttons; the tile, text and icon steps below
			// run for all eight.
			if (i<4) {
				ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								set_room_btn_pic_width, 
								set_room_btn_pic_height)
						);
				mp1.setMargins(room_btn_margin_left[i], room_btn_margin_top[i], 0, 0);
				RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
				set_room_btn[i].setLayoutParams(rl1);
			}
			ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							set_room_room_pic_width, 
							set_room_room_pic_height)
					);
			mp1.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
			set_room_img[i].setLayoutParams(rl1);
			ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							set_room_room_pic_width, 
							ViewGroup.LayoutParams.WRAP_CONTENT)
					);
			mp2.setMargins(room_margin_left[i], room_margin_top[i], 0, 0);
			RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(mp2);
			set_room_text[i].setLayoutParams(rl2);
			// Icon offsets repeat those in layout_room, measured from the edit tile's bottom-right
			// corner with room_choose_icon_pic_width as the unit.
			ViewGroup.MarginLayoutParams mp3 = new ViewGroup.MarginLayoutParams(lp);
			mp3.setMargins((int)(room_margin_left[i]+(set_room_room_pic_width-room_choose_icon_pic_width*4.6)),
					(int)(room_margin_top[i]+set_room_room_pic_height-room_choose_icon_pic_width*1.2), 0, 0);
			RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(mp3);
			set_room_choose_icon[i].setLayoutParams(rl3);
			ViewGroup.MarginLayoutParams mp4 = new ViewGroup.MarginLayoutParams(lp);
			mp4.setMargins((int)(room_margin_left[i]+(set_room_room_pic_width-room_choose_icon_pic_width*4.32)),
					(int)(room_margin_top[i]+set_room_room_pic_height-room_choose_icon_pic_width*0.930),0,0);
			RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(mp4);
			set_room_choose_choose[i].setLayoutParams(rl4);
		}
	}
	
	/**
	 * Lays out the network list dialog: a background centred horizontally, a list inset inside it,
	 * and a cancel button centred below the list. w_left is the side margin of the background, and
	 * h_top, half of it, is its top margin.
	 */
	public static void layout_wifi_list(
			ImageView set_wifi_bg,
			ListView set_wifi_listview,
			ImageButton set_wifi_cancel
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_left = (width - set_wifi_bg_pic_width)/2;
		int h_top = w_left/2;
		// The background is shortened by w_left, so with h_top above it, roughly h_top remains
		// below. Reference sizes give w_left = 27, h_top = 13 and a background height of 650.
		int set_wifi_bg_pic_height = height-w_left;
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						set_wifi_bg_pic_width, 
						set_wifi_bg_pic_height)
				);
		mp.setMargins(w_left, h_top, 0, 0);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		set_wifi_bg.setLayoutParams(rl);
		// The list is inset a further w_left from each side of the background: 480 - 108 = 372
		// wide at the reference width.
		int listview_width = width-w_left*4;
		// The height leaves two h_top above the list, the cancel button, one h_top between list
		// and button, and two h_top below the button. With reference sizes: 677 - 44 - 65 = 568,
		// so the list runs from 26 to 594, one h_top above the cancel button at 607.
		int listview_height = height-set_wifi_cancel_pic_height-h_top*5;
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						listview_width, 
						listview_height)
				);
		mp1.setMargins(w_left*2, h_top*2, 0, 0);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
		set_wifi_listview.setLayoutParams(rl1);
		// The cancel button is centred horizontally with two h_top below it; its left is
		// (480-93)/2 = 193 at the reference width.
		int cancel_left = (width - set_wifi_cancel_pic_width)/2;
		int cancel_top = height - set_wifi_cancel_pic_height - h_top*2;
		ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						set_wifi_cancel_pic_width, 
						set_wifi_cancel_pic_height)
				);
		mp2.setMargins(cancel_left, cancel_top, 0, 0);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(mp2);
		set_wifi_cancel.setLayoutParams(rl2);
	}
	
	/**
	 * Sizes one network row so its button spans the same width as the list in layout_wifi_list,
	 * and puts a lock icon near the row's right end. The w_left and width formulas must stay in
	 * step with that method.
	 */
	public static void layout_wifi_list_item(
			Button set_wifi_item_btn,
			ImageView set_wifi_item_lock
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_left = (width - set_wifi_bg_pic_width)/2;
		int btn_width = width-w_left*4;
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						btn_width, 
						ViewGroup.LayoutParams.WRAP_CONTENT)
				);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		set_wifi_item_btn.setLayoutParams(rl);
		// The lock's right edge ends one lock width short of the row's right edge.
		int lock_left = width-w_left*4-set_wifi_lock_pic_width*2;
		// The cast applies to density before the multiply, so the fractional part is dropped:
		// density 1.5 gives 12 pixels, while 2.0 and 2.75 both give 24.
		int lock_top = (int)MainActivity.density*12;
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						set_wifi_lock_pic_width, 
						set_wifi_lock_pic_height)
				);
		mp1.setMargins(lock_left, lock_top, 0, 0);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
		set_wifi_item_lock.setLayoutParams(rl1);
	}
	
	/**
	 * Uses the same background geometry as layout_wifi_list, including the network dialog's width.
	 * There is no cancel button, so the list runs down to two h_top above the bottom of the usable
	 * area: 677 - 52 = 625 tall with reference sizes.
	 */
	public static void layout_songs_list(
			ImageView set_songs_bg,
			ListView set_songs_listview
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_left = (width - set_wifi_bg_pic_width)/2;
		int h_top = w_left/2;
		int set_wifi_bg_pic_height = height-w_left;
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						set_wifi_bg_pic_width, 
						set_wifi_bg_pic_height)
				);
		mp.setMargins(w_left, h_top, 0, 0);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		set_songs_bg.setLayoutParams(rl);
		int listview_width = width-w_left*4;
		int listview_height = height-h_top*4;
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						listview_width, 
						listview_height)
				);
		mp1.setMargins(w_left*2, h_top*2, 0, 0);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(mp1);
		set_songs_listview.setLayoutParams(rl1);
	}
	
	/**
	 * Matches the song title width to the list width from layout_songs_list, so each title fills
	 * its row.
	 */
	public static void layout_songs_list_item(
			TextView set_songs_item_title
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		int w_left = (width - set_wifi_bg_pic_width)/2;
		int btn_width = width-w_left*4;
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				new ViewGroup.LayoutParams(
						btn_width, 
						ViewGroup.LayoutParams.WRAP_CONTENT)
				);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
		set_songs_item_title.setLayoutParams(rl);
	}
	
	/**
	 * Positions the control screen: four corner buttons around a square area of side
	 * content_rotate_pic_width, a track image and vertical seek bar under or over each, a centred
	 * panel of three horizontal sliders with value displays, and a centred music panel of five
	 * voice controls plus a seek bar. Individual views may be null and are skipped. imgButton,
	 * huatiao and verticalSeekbar must be non-null arrays of at least four; seekbar and
	 * seekbar_value need three entries and voice five when they are given.
	 */
	public static void layout_content(
			ImageButton[] imgButton,
			ImageButton imgButton_music,
			ImageButton imgButton_music_mode,
			ImageView[] huatiao,
			RelativeLayout seekbar_layout,
			ImageView seekbar_layout_bg,
			SeekBar[] seekbar,
			SurfaceView[] seekbar_value,
			VerticalSeekBar[] verticalSeekbar,
			RelativeLayout music_layout,
			ImageView music_layout_bg,
			ImageButton[] voice,
			SeekBar music_seekBar
	){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		new ViewGroup.MarginLayoutParams(lp);
		// Horizontally, one button column plus the square area is centred: (480-353-73)/2 = 27
		// with reference sizes, so the button columns start at 27 and 380.
		int w_left = (width-content_rotate_pic_width-content_btn_pic_width)/2;
		// Vertically, the square plus three button heights is centred: (677-353-135)/2 = 94. The
		// top buttons sit one button height above h_top, at 49; the bottom buttons start one
		// button height below the square's bottom, at 353+94+45 = 492.
		int h_top = (height-content_rotate_pic_width-content_btn_pic_height*3)/2;
		int margin_left[] = {
				w_left,
				content_rotate_pic_width+w_left,
				w_left,
				content_rotate_pic_width+w_left
		};
		int margin_top[] = {
				h_top-content_btn_pic_height,
				h_top-content_btn_pic_height,
				content_rotate_pic_width+h_top+content_btn_pic_height,
				content_rotate_pic_width+h_top+content_btn_pic_height
		};
		// The track images share the button columns, and the top two begin at h_top, exactly where
		// the top buttons end.
		int huatiao_margin_left[] = {
				w_left,
				content_rotate_pic_width+w_left,
				w_left,
				content_rotate_pic_width+w_left
		};
		// Sliders 2 and 3 end exactly at the top of the bottom buttons.
		int huatiao_margin_top[] = {
				h_top,
				h_top,
				content_rotate_pic_width+h_top+content_btn_pic_height-content_huatiao_pic_height,
				content_rotate_pic_width+h_top+content_btn_pic_height-content_huatiao_pic_height
		};
		// The music button sits immediately to the right of button 0, on the same row.
		if (imgButton_music != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							content_btn_pic_width, 
							content_btn_pic_height)
					);
			mp.setMargins(margin_left[0]+content_btn_pic_width, margin_top[0], 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			imgButton_music.setLayoutParams(rl);
		}
		for (int i = 0; i < 4; i++) {
			if (imgButton[i] != null) {
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								content_btn_pic_width, 
								content_btn_pic_height)
						);
				mp.setMargins(margin_left[i], margin_top[i], 0, 0);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				imgButton[i].setLayoutParams(rl);
			}
			if (huatiao[i] != null) {
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								content_btn_pic_width, 
								content_huatiao_pic_height)
						);
				mp.setMargins(huatiao_margin_left[i], huatiao_margin_top[i], 0, 0);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				huatiao[i].setLayoutParams(rl);
			}
			if (verticalSeekbar[i] != null) {
				ViewGroup.MarginLayoutParams mp;
				// From API 14 the seek bar is one thumb width taller than the track image and
				// starts half a thumb above it, so half a thumb overhangs each end. On older
				// versions it is one thumb width shorter and starts half a thumb below. Either way
				// it is centred across the button column, (73-30)/2 = 21 in with reference sizes.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mp = new ViewGroup.MarginLayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, 
									content_huatiao_pic_height+content_huadian_pic_width)
							);
					mp.setMargins(huatiao_margin_left[i]+(content_btn_pic_width-content_huadian_pic_width)/2, 
							huatiao_margin_top[i]-content_huadian_pic_width/2, 0, 0);
				}else {
					mp = new ViewGroup.MarginLayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, 
									content_huatiao_pic_height-content_huadian_pic_width)
							);
					mp.setMargins(huatiao_margin_left[i]+(content_btn_pic_width-content_huadian_pic_width)/2, 
							huatiao_margin_top[i]+content_huadian_pic_width/2, 0, 0);
				}
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				verticalSeekbar[i].setLayoutParams(rl);
				// The thumb offset is an eighth of the thumb image width, using integer division:
				// 30/8 = 3.
				verticalSeekbar[i].setThumbOffset(content_huadian_pic_width/8);
			}
		}
		// The slider panel wraps its content and is centred on (centerX, centerY), then raised by
		// one button height; its background below is sized explicitly at the panel's origin.
		if (seekbar_layout != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
			mp.setMargins(centerX-content_seekbar_layout_pic_width/2, 
					centerY-content_seekbar_layout_pic_height/2-content_btn_pic_height, 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			seekbar_layout.setLayoutParams(rl);
		}
		if (seekbar_layout_bg != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							content_seekbar_layout_pic_width, 
							content_seekbar_layout_pic_height)
					);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			seekbar_layout_bg.setLayoutParams(rl);
		}
		// Three rows of thumb height and four equal gaps fill the panel height: (227-90)/4 = 34,
		// giving row tops of 34, 98 and 162 with reference sizes.
		int seekbar_h_top = (content_seekbar_layout_pic_height-content_huadian_pic_width*3)/4;
		int seekbar_w_left = content_seekbar_shuzi_pic_width/4;
		int seekbar_margin_top[] = {
				seekbar_h_top,
				seekbar_h_top*2+content_huadian_pic_width,
				seekbar_h_top*3+content_huadian_pic_width*2
		};
		for (int i = 0; i < 3; i++) {
			if (seekbar != null && seekbar[i] != null) {
				ViewGroup.MarginLayoutParams mp;
				// From API 14 the bar starts at the panel's left edge, because the margin works
				// out to zero, and is 1.25 value widths shorter than the panel: 434 - 57.5 -> 376.
				// Older versions start at seekbar_w_left, 11, and are 1.75 widths shorter: 353.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mp = new ViewGroup.MarginLayoutParams(
							new ViewGroup.LayoutParams(
									(int)(content_seekbar_layout_pic_width-content_seekbar_shuzi_pic_width*1.25), 
									ViewGroup.LayoutParams.WRAP_CONTENT)
							);
					mp.setMargins(seekbar_w_left-content_seekbar_shuzi_pic_width/4, seekbar_margin_top[i], 0, 0);
				}else {
					mp = new ViewGroup.MarginLayoutParams(
							new ViewGroup.LayoutParams(
									(int)(content_seekbar_layout_pic_width-content_seekbar_shuzi_pic_width*1.75),
									ViewGroup.LayoutParams.WRAP_CONTENT)
							);
					mp.setMargins(seekbar_w_left, seekbar_margin_top[i], 0, 0);
				}
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				seekbar[i].setLayoutParams(rl);
				seekbar[i].setThumbOffset(content_huadian_pic_width/8);
			}
			if (seekbar_value != null && seekbar_value[i] != null) {
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								content_seekbar_shuzi_pic_width, 
								content_seekbar_shuzi_pic_height)
						);
				// Each value display sits 1.37 value widths in from the panel's right edge, 434 -
				// 63.02 -> 370, and is centred vertically on its row: (30-29)/2 = 0.
				mp.setMargins((int)(content_seekbar_layout_pic_width-content_seekbar_shuzi_pic_width*1.37), 
						seekbar_margin_top[i]+(content_huadian_pic_width-content_seekbar_shuzi_pic_height)/2, 0, 0);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				seekbar_value[i].setLayoutParams(rl);
			}
		}
		
		// The music panel is centred and raised by one button height in the same way as the slider
		// panel.
		if (music_layout != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
			mp.setMargins(centerX-content_music_layout_pic_width/2, 
					centerY-content_music_layout_pic_height/2-content_btn_pic_height, 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			music_layout.setLayoutParams(rl);
		}
		if (music_layout_bg != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							content_music_layout_pic_width, 
							content_music_layout_pic_height)
					);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			music_layout_bg.setLayoutParams(rl);
		}
		// Two voice squares and three equal gaps span the music panel width, and the same gap is
		// used vertically. With reference sizes the gap is (423-308)/3 = 38.
		int voice_w_left = (content_music_layout_pic_width-content_music_voice_pic_width*2)/3;
		int voice_w_top = voice_w_left;
		// Indices 0 and 1 are the upper squares, at (38,38) and (230,38). Index 2 is shifted left
		// by one add-icon width to 26, and index 3 starts at the second square's right edge, 384;
		// both sit on the row at 2*38+154 = 230. Index 4 is centred under both squares and their
		// gap, (346-150)/2 + 38 = 136, and raised a third of its height to 223.
		int voice_margin_left[] = {
				voice_w_left,
				content_music_voice_pic_width+voice_w_left+voice_w_left,
				voice_w_left-content_music_voice_add_pic_width,
				(content_music_voice_pic_width+voice_w_left)*2,
				(content_music_voice_pic_width*2+voice_w_left-content_music_voice_sensitivity_pic_width)/2+voice_w_left
		};
		int voice_margin_top[] = {
				voice_w_top,
				voice_w_top,
				voice_w_top*2+content_music_voice_pic_width,
				voice_w_top*2+content_music_voice_pic_width,
				voice_w_top*2+content_music_voice_pic_width-content_music_voice_sensitivity_pic_height/3
		};
		for (int i = 0; i < 5; i++) {
			if (voice != null && voice[i] != null) {
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(lp);
				mp.setMargins(voice_margin_left[i], voice_margin_top[i], 0, 0);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
				voice[i].setLayoutParams(rl);
			}
		}
		// The mode button reuses the second voice square's left offset, 230, on the top button
		// row, 49.
		if (imgButton_music_mode != null) {
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							content_btn_pic_width, 
							content_btn_pic_height)
					);
			mp.setMargins(voice_margin_left[1], margin_top[0], 0, 0);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			imgButton_music_mode.setLayoutParams(rl);
		}
		if (music_seekBar != null) {
			ViewGroup.MarginLayoutParams mp;
			// The bar spans from voice index 2's left edge to one add width past index 3's left
			// edge: 308+38+24 = 370 wide at left 26. From API 14 it is one thumb wider and half a
			// thumb further left: 400 wide at 11. Its top, 2*38+154+30 = 260, is one thumb width
			// below the lower voice row.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								content_music_voice_pic_width * 2+voice_w_left+content_music_voice_add_pic_width*2+content_huadian_pic_width,
								ViewGroup.LayoutParams.WRAP_CONTENT)
						);
				mp.setMargins(voice_w_left-content_music_voice_add_pic_width-content_huadian_pic_width/2, 
						voice_w_top*2+content_music_voice_pic_width+content_huadian_pic_width, 0, 0);
			}else{
				mp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(
								content_music_voice_pic_width * 2+voice_w_left+content_music_voice_add_pic_width*2,
								ViewGroup.LayoutParams.WRAP_CONTENT)
						);
				mp.setMargins(voice_w_left-content_music_voice_add_pic_width, 
						voice_w_top*2+content_music_voice_pic_width+content_huadian_pic_width, 0, 0);
			}
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mp);
			music_seekBar.setLayoutParams(rl);
			music_seekBar.setThumbOffset(content_huadian_pic_width/8);
		}
	}
}

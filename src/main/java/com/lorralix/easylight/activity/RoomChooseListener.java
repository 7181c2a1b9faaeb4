/*
 * Handles clicks and long clicks on one of eight room entries. Each listener is bound to one
 * index, its label and its marker image. Room state lives in the shared
 * UtilsPreferences.room_status array, and each chosen room is also bit index of Client.machine, so
 * the two are changed together. A click chooses or unchooses a room. A room may join a non-empty
 * selection only if getCheck gives it the same packed value as the chosen room. A long click
 * switches a room between off and on and sends a per-room command with the room's bit through
 * Client.send_machine_data.
 */
package com.lorralix.easylight.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

class RoomChooseListener implements View.OnClickListener,View.OnLongClickListener {

    public TextView textView;
    public ImageButton choose;
    /**
     * Room position from 0 to 7. It selects the entry in each status array and the bit of
     * Client.machine.
     */
    public int index;

    public RoomChooseListener(TextView v,ImageButton mCheck,int mIndex){
        textView=v;
        choose=mCheck;
        index=mIndex;
    }
    @Override
    public void onClick(View v) {
        // flag says whether this room may be chosen. The value 100 marks that no chosen room was
        // found.
        boolean flag = false;
        int choosen_index=100;
        // Scans all eight rooms. If several are chosen, the last one found is the only one
        // compared below.
        for (int i = 0; i < 8; i++) {

            if (UtilsPreferences.room_status[i] == UtilsPreferences.ROOM_STATUS_CHOSEN) {
              choosen_index=i;
           }

        }

        // With nothing chosen, any room may be chosen. Otherwise the room must have the same
        // packed status as the chosen one, for example 1010 against 1010.
        if (choosen_index ==100){
            flag = true;
        }else {
            if (getCheck(index)==getCheck(choosen_index)){
                flag = true;
            }
        }

        // A room whose status is neither unchosen nor chosen, such as an off room, falls through
        // both branches and nothing changes.
        if (UtilsPreferences.room_status[index] == UtilsPreferences.ROOM_STATUS_UNCHOSEN && flag) {
            UtilsPreferences.room_status[index] = UtilsPreferences.ROOM_STATUS_CHOSEN;
            choose.setBackgroundResource(R.drawable.room_choose);
            choose.setVisibility(View.VISIBLE);
            // Only the first room chosen moves the view pager to its own page. Later matching
            // rooms just join the selection.
            if (choosen_index==100){
                MainActivity.setViewPager(index);
            }
            // Sets bit index of Client.machine. For example, index 3 ORs in 8, which is binary
            // 1000.
            switch (index) {
                case 0:
                    Client.machine|=1;
                    break;
                case 1:
                    Client.machine|=(1<<1);
                    break;
                case 2:
                    Client.machine|=(1<<2);
                    break;
                case 3:
                    Client.machine|=(1<<3);
                    break;
                case 4:
                    Client.machine|=(1<<4);
                    break;
                case 5:
                    Client.machine|=(1<<5);
                    break;
                case 6:
                    Client.machine|=(1<<6);
                    break;
                case 7:
                    Client.machine|=(1<<7);
                    break;
                default:
                    break;
            }
            MainActivity.set_choose_room_text();
        } else {
            // Unchoosing resets the view pager even if other rooms stay chosen.
            if (UtilsPreferences.room_status[index] == UtilsPreferences.ROOM_STATUS_CHOSEN) {
                UtilsPreferences.room_status[index] = UtilsPreferences.ROOM_STATUS_UNCHOSEN;
                choose.setVisibility(View.GONE);
                MainActivity.setViewPager_default();
                // Each mask is 0xff with bit index cleared. For example, index 2 uses 0xfb
                // (11111011), which clears the 4 bit.
                switch (index) {
                    case 0:
                        Client.machine&=0xfe;
                        break;
                    case 1:
                        Client.machine&=0xfd;
                        break;
                    case 2:
                        Client.machine&=0xfb;
                        break;
                    case 3:
                        Client.machine&=0xf7;
                        break;
                    case 4:
                        Client.machine&=0xef;
                        break;
                    case 5:
                        Client.machine&=0xdf;
                        break;
                    case 6:
                        Client.machine&=0xbf;
                        break;
                    case 7:
                        Client.machine&=0x7f;
                        break;
                    default:
                        break;
                }
                MainActivity.set_choose_room_text();
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // An off room becomes unchosen, not chosen. It must be clicked again to join the
        // selection, so its marker is hidden and its label turns white.
        if (UtilsPreferences.room_status[index]==UtilsPreferences.ROOM_STATUS_OFF){
            UtilsPreferences.room_status[index]=UtilsPreferences.ROOM_STATUS_UNCHOSEN;
            choose.setVisibility(View.GONE);
            textView.setTextColor(Color.WHITE);
            // The first argument is the room's single bit, 1 << index; for example, index 4 sends
            // 16. For index 7 the value 128 is cast to byte, giving -128 with the same bits.
            switch (index) {
                case 0:
                    Client.send_machine_data((byte)1,Constant.DATA_ROOM1_ON);
                    break;
                case 1:
                    Client.send_machine_data((byte)2,Constant.DATA_ROOM2_ON);
                    break;
                case 2:
                    Client.send_machine_data((byte)4,Constant.DATA_ROOM3_ON);
                    break;
                case 3:
                    Client.send_machine_data((byte)8,Constant.DATA_ROOM4_ON);
                    break;
                case 4:
                    Client.send_machine_data((byte)16,Constant.DATA_ROOM5_ON);
                    break;
                case 5:
                    Client.send_machine_data((byte)32,Constant.DATA_ROOM6_ON);
                    break;
                case 6:
                    Client.send_machine_data((byte)64,Constant.DATA_ROOM7_ON);
                    break;
                case 7:
                    Client.send_machine_data((byte)(1<<7),Constant.DATA_ROOM8_ON);
                    break;
                default:
                    break;
            }
            MainActivity.set_choose_room_text();
        }else {
            // Any status other than off turns the room off. Its machine bit is cleared first, so
            // an off room does not stay in Client.machine.
            switch (index) {
                case 0:
                    Client.machine&=0xfe;
                    break;
                case 1:
                    Client.machine&=0xfd;
                    break;
                case 2:
                    Client.machine&=0xfb;
                    break;
                case 3:
                    Client.machine&=0xf7;
                    break;
                case 4:
                    Client.machine&=0xef;
                    break;
                case 5:
                    Client.machine&=0xdf;
                    break;
                case 6:
                    Client.machine&=0xbf;
                    break;
                case 7:
                    Client.machine&=0x7f;
                    break;
                default:
                    break;
            }
            // The marker is shown with the off image and the label turns red.
            UtilsPreferences.room_status[index]=UtilsPreferences.ROOM_STATUS_OFF;
            choose.setVisibility(View.VISIBLE);
            choose.setBackgroundResource(R.drawable.room_off);
            textView.setTextColor(Color.RED);
            switch (index) {
                case 0:
                    Client.send_machine_data((byte)1,Constant.DATA_ROOM1_OFF);
                    break;
                case 1:
                    Client.send_machine_data((byte)2,Constant.DATA_ROOM2_OFF);
                    break;
                case 2:
                    Client.send_machine_data((byte)4,Constant.DATA_ROOM3_OFF);
                    break;
                case 3:
                    Client.send_machine_data((byte)8,Constant.DATA_ROOM4_OFF);
                    break;
                case 4:
                    Client.send_machine_data((byte)16,Constant.DATA_ROOM5_OFF);
                    break;
                case 5:
                    Client.send_machine_data((byte)32,Constant.DATA_ROOM6_OFF);
                    break;
                case 6:
                    Client.send_machine_data((byte)64,Constant.DATA_ROOM7_OFF);
                    break;
                case 7:
                    Client.send_machine_data((byte)(1<<7),Constant.DATA_ROOM8_OFF);
                    break;
                default:
                    break;
            }
            MainActivity.set_choose_room_text();

        }
        // Runs after either branch, so every long click resets the view pager.
        MainActivity.setViewPager_default();
        return true;
    }

    /**
     * Packs four per-room status values as decimal digits, from rgb in the thousands down to dim
     * in the units. For example, 1, 0, 1 and 0 give 1010. If each value stays between 0 and 9, two
     * rooms give equal results only when all four values match.
     */
    public int getCheck(int index){
        return UtilsPreferences.room_rgb_choose_status[index]*1000+
                UtilsPreferences.room_wgc_choose_status[index]*100+
                UtilsPreferences.room_cdw_choose_status[index]*10+
                UtilsPreferences.room_dim_choose_status[index]*1;
    }
}

/*
 * Handles clicks and long clicks on one of eight room tiles. A click selects or deselects the
 * room, records this in the shared ContextApp.room_status array and toggles the room's bit in the
 * shared MainActivity.machine mask, which the send calls take as the set of target rooms. The
 * choose-room handler is told after each change. A long click switches the room off or back on by
 * sending a command over TCP or UDP to that room alone. It remembers the room's earlier selection
 * state, so switching the room back on restores it.
 */
package com.lorralix.easylighting_pro;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RoomChooseListener implements View.OnClickListener,View.OnLongClickListener
{
	private ImageView chooseView;
	private TextView textView;
	/**
	 * index is the room number 0..7; statusBeforeOff holds the room_status value from before the
	 * room was switched off, and each listener keeps its own.
	 */
	private int index,statusBeforeOff;
	private ContextApp mApp;
	
	public RoomChooseListener(ContextApp mApp,TextView textView,ImageView chooseView,int i)
	{
		this.textView=textView;
		this.chooseView=chooseView;
		this.index=i;
		this.mApp=mApp;
	}
	
	@Override
	public void onClick(View v)
	{
		boolean flag=true;
		if(ContextApp.room_status[this.index]==1)
		{
			//a room can only join the selection if it matches the status of the already chosen rooms
			for(int i=0;i<8;i++)
			{
				// The loop stops at the first selected room it finds, so only that room is
				// compared; with no room selected, flag stays true and any room can join. E.g.
				// with room 2 selected at status 15, room 0 joins only if its status is also 15.
				if(ContextApp.room_status[i]==2)
				{
					if(mApp.getStatus(i)==mApp.getStatus(this.index))
					{
						flag=true;
					}else
					{
						flag=false;
					}
					break;
				}
			}
			if(flag==true)
			{
				// Message 0x789 tells the choose-room handler that the selection changed. A room in
				// state 3 ignores clicks.
				ContextApp.room_status[this.index]=2;
				mApp.getChooseRoomHandler().sendEmptyMessage(0x789);
				chooseView.setVisibility(View.VISIBLE);
				chooseView.setBackgroundResource(R.drawable.room_choose);
				//each room is one bit of the machine mask
				switch (index)
				{
					// Room n sets bit 1<<n, e.g. index 3 ORs in 0x08; bits of rooms already chosen
					// are kept.
					case 0:
						MainActivity.machine |=0x01;
						break;
					case 1:
						MainActivity.machine |=0x02;
						break;
					case 2:
						MainActivity.machine |=0x04;
						break;
					case 3:
						MainActivity.machine |=0x08;
						break;
					case 4:
						MainActivity.machine |=0x10;
						break;
					case 5:
						MainActivity.machine |=0x20;
						break;
					case 6:
						MainActivity.machine |=0x40;
						break;
					case 7:
						MainActivity.machine |=0x80;
						break;
				}
			}
		}else if(ContextApp.room_status[this.index]==2)
		{
			ContextApp.room_status[this.index]=1;
			mApp.getChooseRoomHandler().sendEmptyMessage(0x789);
			chooseView.setVisibility(View.GONE);
			switch (index)
			{
				// Each mask clears only this room's bit within the low eight bits, e.g. index 3
				// ANDs with 0xf7, which is 0xff without 0x08.
				case 0:
					MainActivity.machine &=0xfe;
					break;
				case 1:
					MainActivity.machine &=0xfd;
					break;
				case 2:
					MainActivity.machine &=0xfb;
					break;
				case 3:
					MainActivity.machine &=0xf7;
					break;
				case 4:
					MainActivity.machine &=0xef;
					break;
				case 5:
					MainActivity.machine &=0xdf;
					break;
				case 6:
					MainActivity.machine &=0xbf;
					break;
				case 7:
					MainActivity.machine &=0x7f;
					break;
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		// A local mask holding only this room's bit, so the on/off command reaches this room
		// rather than the selection in MainActivity.machine.
		byte machine=0x00;
		byte[] data=new byte[3];
		// Bytes 0 and 1 are the same for both commands; byte 2 is set per room and per direction
		// below.
		data[0]=0x02;
		data[1]=0x0A;
		if(ContextApp.room_status[this.index]==3)
		{
			// The state saved when the room was switched off comes back, and with it the previous
			// selection.
			ContextApp.room_status[this.index]=statusBeforeOff;
			// Restoring 2 shows the selection mark again; the room's bit in MainActivity.machine
			// was not cleared when the room went off.
			if(ContextApp.room_status[this.index]==1)
			{
				chooseView.setVisibility(View.GONE);
			}else if(ContextApp.room_status[this.index]==2)
			{
				chooseView.setVisibility(View.VISIBLE);
				chooseView.setBackgroundResource(R.drawable.room_choose);	
			}
			textView.setTextColor(Color.WHITE);	
			switch (index)
			{
				// Switch-on codes rise by 3 per room from 0x93, e.g. index 2 gives 0x93+6 = 0x99;
				// each is one above that room's switch-off code.
				case 0:
					machine |=0x01;
					data[2]=(byte)0x93;
					break;
				case 1:
					machine |=0x02;
					
					data[2]=(byte)0x96;
					break;
				case 2:
					machine |=0x04;
					data[2]=(byte)0x99;
					break;
				case 3:
					machine |=0x08;
					data[2]=(byte)0x9c;
					break;
				case 4:
					machine |=0x10;
					data[2]=(byte)0x9f;
					break;
				case 5:
					machine |=0x20;
					data[2]=(byte)0xa2;
					break;
				case 6:
					machine |=0x40;
					data[2]=(byte)0xa5;
					break;
				case 7: 
					machine |=0x80;
					data[2]=(byte)0xa8;
					break;
			}
			// When client_flag is neither TCP_FLAG nor UDP_FLAG, nothing is sent, but the tile has
			// already changed.
			if(MainActivity.client_flag==MainActivity.TCP_FLAG)
			{
				MainActivity.tcp_client.send(machine, data);
			}else if(MainActivity.client_flag==MainActivity.UDP_FLAG)
			{
				MainActivity.udp_client.send(machine, data);
			}
		}else
		{
			// Any state other than 3 is saved here, including 2, so a selected room is selected
			// again when it is switched back on.
			statusBeforeOff=ContextApp.room_status[this.index];
			ContextApp.room_status[this.index]=3;
			chooseView.setVisibility(View.VISIBLE);
			chooseView.setBackgroundResource(R.drawable.room_off);	
			textView.setTextColor(Color.RED);
			switch (index)
			{
				// Switch-off codes run 0x92, 0x95, … 0xa7, three apart, e.g. index 7 gives 0x92+21
				// = 0xa7.
				case 0:
					machine |=0x01;
					data[2]=(byte)0x92;
					break;
				case 1:
					machine |=0x02;
					data[2]=(byte)0x95;
					break;
				case 2:
					machine |=0x04;
					data[2]=(byte)0x98;
					break;
				case 3:
					machine |=0x08;
					data[2]=(byte)0x9b;
					break;
				case 4:
					machine |=0x10;
					data[2]=(byte)0x9e;
					break;
				case 5:
					machine |=0x20;
					data[2]=(byte)0xa1;
					break;
				case 6:
					machine |=0x40;
					data[2]=(byte)0xa4;
					break;
				case 7: 
					machine |=0x80;
					data[2]=(byte)0xa7;
					break;
			}
			if(MainActivity.client_flag==MainActivity.TCP_FLAG)
			{
				MainActivity.tcp_client.send(machine, data);
			}else if(MainActivity.client_flag==MainActivity.UDP_FLAG)
			{
				MainActivity.udp_client.send(machine, data);
			}
			
		}
		
		// Returning true consumes the long press, so onClick does not also run for it.
		return true;
	}
	
	
	
	
	
}

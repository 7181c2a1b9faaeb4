/*
 * Connects over TCP on port 8899 to each address that UdpClient's discovery collected, and sends
 * 12-byte frames to every connected device. The constructor fills the three random bytes of the
 * shared frame template and opens the connections on a background thread. send builds each frame
 * in its own copy and writes it four times per device. close shuts the streams, then the sockets.
 * A send made before the connect thread has added a device's stream skips that device.
 */
package com.lorralix.easylighting_pro;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TcpClient {
	/**
	 * Three bytes in 0..127 from a Random seeded with getImei, so the same seed gives the same
	 * three bytes in every instance of this class and of UdpClient.
	 */
	byte r1,r2,r3;
	/**
	 * Frame template: bytes 1-3 take r1..r3, byte 5 the machine, 6-8 the data and 9 the checksum;
	 * the other bytes keep these values.
	 */
	byte[] send_data = {0x55,0,0,0,0x02,0,0,0,0,0,(byte)0xAA,(byte)0xAA};		
	/**
	 * Gets one entry per discovered address, connected or not, while out gets only the streams of
	 * connected ones, so the two lists' indices can differ.
	 */
	List<Socket> socket = null;
	List<OutputStream> out = null;
	Random random = new Random(MainActivity.getImei());
	public TcpClient(){
		r1 = (byte)random.nextInt(128);
		r2 = (byte)random.nextInt(128);
		r3 = (byte)random.nextInt(128);
		Thread thread = new Thread(){
			@Override
			public void run() {
				send_data[1] = r1;
				send_data[2] = r2;
				send_data[3] = r3;
				try {
					socket = new ArrayList<Socket>();
					out =new ArrayList<OutputStream>();
					// One socket is opened per address that udp_client discovered. An address that
					// cannot be reached is passed over, and the later ones are still connected.
					for (int i = 0; i < MainActivity.udp_client.device_address.size(); i++) {
						socket.add(new Socket());
						try {
							// Waits at most 3000 ms for each connection.
							socket.get(i).connect(new InetSocketAddress(MainActivity.udp_client.device_address.get(i),8899),3000);
						} catch (IOException e) {
							e.printStackTrace();
							continue;
						}
						Log.e("TcpClient", MainActivity.udp_client.device_address.get(i));
						if ((socket!=null)&&(socket.get(i)).isConnected()) {
							Log.e("TcpClient", "socket != null && socket.isConnected()");
							out.add(socket.get(i).getOutputStream());
						}
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Writes into the shared template. The checksum is byte 4 plus machine plus the three data
	 * bytes, wrapping modulo 256: machine 1 and data {3,0x50,1} give 2+1+3+80+1 = 87. data needs
	 * at least three bytes.
	 */
	public void setData(byte machine,byte[] data) {
		byte s = send_data[4];
		s += machine;
		for (int i = 0; i < 3; i++) {
			send_data[6+i] = data[i];
			s += data[i];
		}
		send_data[5] = machine;
		send_data[9] = s;
	}	
	public void send(final byte machine,final byte[] data){
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Sends run at once, each on a thread of its own, so each makes its frame in a
				// copy of its own.
				byte[] send_data = TcpClient.this.send_data.clone();
				byte s = send_data[4];
				s += machine;
				for (int i = 0; i < 3; i++) {
					send_data[6+i] = data[i];
					s += data[i];
				}
				send_data[5] = machine;
				send_data[9] = s;
				if (out != null) {
					for (int i = 0; i < out.size(); i++) {
						try {
							out.get(i).write(send_data);
							// Each frame goes out four times, 30 ms apart; an InterruptedException
							// ends the repeats for this stream only.
							sleep(30);
							out.get(i).write(send_data);
							sleep(30);
							out.get(i).write(send_data);
							sleep(30);
							out.get(i).write(send_data);										
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							// this device went away: the others still get the frame
							e.printStackTrace();
						}
					}												
				}
			} 
		};
		thread.start();
	}
	/**
	 * Nulls both lists after closing, so later sends find out null and write nothing.
	 */
	public void close(){
		try {
			if (out != null){
				for (int i = 0; i < out.size(); i++) {
					out.get(i).close();
				}				
				out = null;
			}
			if (socket != null) {
				for (int i = 0; i < socket.size(); i++) {
					socket.get(i).close();
				}								
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

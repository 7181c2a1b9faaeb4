/*
 * Finds devices on the local /24 network by broadcasting a query on UDP port 48899 and collecting
 * the replies. It then sends 12-byte frames to each found address on port 8899 over the same
 * socket. The constructor runs discovery on a background thread, sets MainActivity.client_flag by
 * subnet, and fills device_address, which TcpClient also reads. It notifies
 * MainActivity.connectSocketHandler when done. send needs the socket left open by a discovery that
 * found devices.
 */
package com.lorralix.easylighting_pro;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UdpClient {
	final String TAG = "UdpClient";
	byte[] send_data = {0x55,0,0,0,0x02,0,0,0,0,0,(byte)0xAA,(byte)0xAA};
	byte r1,r2,r3;
	InetAddress serverAddress;
	Random random = new Random(MainActivity.getImei());
	DatagramSocket socket = null;
	byte[] str_send_data = null;
	String send_str = null;
	byte[] receive_data = new byte[100];
	String receive_str = null;
	DatagramPacket send_packet;
	DatagramPacket receive_packet;
	String[] ss;
	String ip_network;
	List<String> list;
	List<String> device_address;
	int type = 0;
	public UdpClient(int type){
		r1 = (byte)random.nextInt(128);
		r2 = (byte)random.nextInt(128);
		r3 = (byte)random.nextInt(128);
		this.type = type;
		// Type 3 runs discovery without showing the progress views.
		if (type!=3) {
			MainActivity.progressBar.setVisibility(View.VISIBLE);
			MainActivity.progressBar_img.setVisibility(View.VISIBLE);
		}
		MainActivity.getIp();
		// The address 0.0.0.0 is no network, and the handler is notified without running
		// discovery.
		if (MainActivity.ipAddress.equals("0.0.0.0")) {						
			MainActivity.connectSocketHandler.sendEmptyMessage(0x112233);
		} else{
			Thread thread = new Thread(){
				@Override
				public void run() {
					int j = 1;	
					boolean flag = true;
					if (flag) {
						send_data[1] = r1;
						send_data[2] = r2;
						send_data[3] = r3;
						MainActivity.getIp();						
						// The 10.10.100 subnet selects TCP; any other subnet selects UDP.
						if (MainActivity.ipAddress.contains("10.10.100")) {
							MainActivity.client_flag = MainActivity.TCP_FLAG;
						}else {
							MainActivity.client_flag = MainActivity.UDP_FLAG;
						}
						String[] s = MainActivity.ipAddress.split("\\.");
						ip_network = s[0]+"."+s[1]+"."+s[2]+".255";
						Log.e(TAG, ip_network);
						list = new ArrayList<String>();
						device_address = new ArrayList<String>();
						try {						
							// Binds local port 48899, the same port the query goes to, and each
							// receive waits at most 1000 ms. If either setup step fails, the
							// thread returns without notifying the handler.
							socket = new DatagramSocket(48899);
							socket.setSoTimeout(1000);							
							serverAddress = InetAddress.getByName(ip_network);
							receive_packet = new DatagramPacket(receive_data,receive_data.length);
						} catch (SocketException e1) {
							e1.printStackTrace();
							return;
						} catch (UnknownHostException e1) {
							e1.printStackTrace();
							return;
						}
						// Up to three tries. With no replies, each timeout raises j: after try 1,
						// j=2; after try 2, j=3; after try 3, j=4, and the loop ends. After a
						// reply, j stays 1 and the loop ends after the first try.
						for (int i = 0; (i < j)&&(j<=3); i++)
						{
							try{
								send_str = "HF-A11ASSISTHREAD";
								str_send_data = send_str.getBytes();
								send_packet = new DatagramPacket(str_send_data,str_send_data.length,serverAddress,48899);
								socket.send(send_packet);
								// The first datagram received after each send is logged but not
								// stored; only those read in the inner loop are added to list.
								socket.receive(receive_packet);
								receive_str = new String(receive_packet.getData(), receive_packet.getOffset(),receive_packet.getLength());
								Log.e(TAG, String.valueOf(receive_packet.getLength())+"  "+receive_str);
								// Ends only by exception: a 1 s timeout once replies stop, or
								// another IOException, which always counts as a failed try.
								while(true) {
									Log.e(TAG, "while    receiving...  ");
									socket.receive(receive_packet);
									receive_str = new String(receive_packet.getData(),receive_packet.getOffset(),receive_packet.getLength());
									Log.e(TAG, String.valueOf(receive_packet.getLength())+"  "+receive_str);
									MainActivity.connect_flag = 1;
									list.add(receive_str);
									Log.e(TAG, "wifi device");
								}
							}catch (SocketTimeoutException e) {
								e.printStackTrace();
								// A timeout counts as a failed try only while connect_flag is not
								// 1.
								if (MainActivity.connect_flag!=1) {
									j++;
								}
							} catch (IOException e) {
								e.printStackTrace();
								Log.e(TAG, "-------------IOException----------------");
								j++;
							}
						}
						// j is 4 only after three failed tries; the socket is then closed, and
						// device_address stays empty.
						if (j==4) {
							close();
						}else {
							if ((receive_str != null)&&list.size()>0) {
								for (int i = 0; i < list.size(); i++) {
									// The text of each reply before its first comma is taken as
									// the address: "a,b,c" gives "a".
									ss = list.get(i).split(",");
									device_address.add(ss[0]);
									Log.e(TAG, device_address.get(i));
								}
							} 
						}
						MainActivity.connectSocketHandler.sendEmptyMessage(0x112233);
					}
				}
			};
			thread.start();
		}
	}
	/**
	 * Same frame and checksum rules as TcpClient.setData, applied to this class's shared template.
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
				// Sends run at once, each on a thread of its own, so each makes its frame and
				// packet in copies of its own.
				byte[] send_data = UdpClient.this.send_data.clone();
				byte s = send_data[4];
				s += machine;
				for (int i = 0; i < 3; i++) {
					send_data[6+i] = data[i];
					s += data[i];
				}
				send_data[5] = machine;
				send_data[9] = s;
				try {
					// Without a socket, because discovery failed or close ran, nothing is sent.
					// Each address gets the packet four times back to back, and an IOException
					// stops sending to the remaining addresses.
					if (socket != null) {
						for (int i = 0; i < device_address.size(); i++) {
							InetAddress serverAddress = InetAddress.getByName(device_address.get(i));
							DatagramPacket send_packet = new DatagramPacket(send_data,send_data.length,serverAddress,8899);
							socket.send(send_packet);
							socket.send(send_packet);
							socket.send(send_packet);
							socket.send(send_packet);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Resets connect_flag so that timeouts in the next discovery count as failed tries again.
	 */
	public void close(){
		if (socket != null) {
			MainActivity.connect_flag = 0;
			socket.close();
			socket = null;
		}		
	}
}

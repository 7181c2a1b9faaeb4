/*
 * Keeps one TCP connection per entry of UdpClient.selected_device_list and writes control frames
 * to them. init and send_data both run on one single-thread pool, so a send queued after init sees
 * the new streams. After socket_close sets both lists to null, send_data writes nothing until init
 * runs again. Each entry is split on commas into an ip and a mac field.
 */
package com.lorralix.easylight.net;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.util.UtilsLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClient {
	static final String TAG="TcpClient";
	static List<Socket> socket=new ArrayList<Socket>();
	static List<OutputStream> out=new ArrayList<OutputStream>();
	/**
	 * One worker, so connects and writes never overlap and run in the order they were called.
	 */
	static ExecutorService pool=Executors.newSingleThreadExecutor();
    static byte[] send_data=Client.send_data;
	
	public static void set_data(byte m,byte[] data){
		Client.set_data(m,data);
	}
	
	public static void delay_time(int time){
		Client.delay_time(time);
	}
	
	public static void delay(){
		Client.delay();
	}
				
	public static void delay_between(){
		Client.delay_between();
	}
	
	public static void delay_heartbeat(){
		Client.delay_heartbeat();
	}
	
	/**
	 * Runs on the pool of the sends, after those queued before it, so that no send meets the lists
	 * while they change; closes the old connections first. A failed connect (3000 ms timeout) ends
	 * the loop, so the devices after it get no stream, and MSG_SOCKET_UNCONNECTED is posted.
	 */
	public static void init(){
		pool.execute(new Thread(){
			public void run(){
				socket_close();
				try{
					socket=new ArrayList<Socket>();
					out=new ArrayList<OutputStream>();
					for(int i=0;i<UdpClient.selected_device_list.size();i++){
						String tmpstr=UdpClient.selected_device_list.get(i);
						String[] ip_mac=tmpstr.split(",");
						socket.add(new Socket());
						socket.get(i).connect(new InetSocketAddress(ip_mac[0],Constant.TCP_SEND_PORT), Constant.TCP_TIME_OUT);
						UtilsLog.e("$    device_address "+String.valueOf(i+1)+"    "+ip_mac[0]);
						if(socket!=null){
							if(socket.get(i).isConnected()){
								out.add(socket.get(i).getOutputStream());
							}
						}
			        }
				} catch (Exception e){
					e.printStackTrace();
					UtilsLog.e("@    Tcp init Exception");
					MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
				}
			}
		});
	}
	
	public static void send_data(final byte m,final byte[] data){
		pool.execute(new Thread(){
			public  void run(){
				try{
					if(out!=null){
						if(UdpClient.selected_device_list.size()>0){
							// Stream i is paired with device i. This holds because init stops at
							// the first failed connect, leaving streams only for a leading run of
							// devices.
							for(int i=0;i<out.size();i++){
								String tmpstr=UdpClient.selected_device_list.get(i);
								String[] ip_mac=tmpstr.split(",");
								// Characters 9 to 11 of the mac field become the id bytes. For
								// example, "ABCDEF123456" gives 0x34, 0x35, 0x36. A shorter field
								// throws outside the inner try and ends the whole send.
								send_data[1]= (byte) ip_mac[1].charAt(9);
								send_data[2]= (byte) ip_mac[1].charAt(10);
								send_data[3]= (byte) ip_mac[1].charAt(11);
								try{
									// set_data fills the machine, data and checksum around those
									// id bytes. The frame is written and flushed four times, and a
									// failed write only moves on to the next device.
									set_data(m,data);
									out.get(i).write(send_data);
									out.get(i).flush();
									out.get(i).write(send_data);
									out.get(i).flush();
									out.get(i).write(send_data);
									out.get(i).flush();
									out.get(i).write(send_data);
									out.get(i).flush();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void socket_close(){
		try{
			if(out!=null){
				for(int i=0;i<out.size();i++){
					out.get(i).close();
				}
				// Null rather than empty: send_data tests out for null and skips all writes.
				out=null;
			}
			if(socket!=null){
				for(int i=0;i<socket.size();i++){
					socket.get(i).close();
				}
				socket=null;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}

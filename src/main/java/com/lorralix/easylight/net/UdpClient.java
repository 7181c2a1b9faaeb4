/*
 * Finds devices by broadcasting a query to the address formed from the first three parts of the
 * local IP plus .255, and keeps each reply that holds a comma. It then sends control frames and
 * heartbeats to those devices over UDP. One DatagramSocket bound to UDP_RECV_PORT is shared, and
 * initDatagramSocket rebuilds it before each scan, each send_data batch and each heartbeat round.
 * inetAddress is overwritten with each target in turn. select_device_list and selected_device_list
 * start as copies of device_list, and send_data and TcpClient read selected_device_list. Results
 * reach MainActivity.connectSocketHandler as MSG_SOCKET_CONNECTED or MSG_SOCKET_UNCONNECTED.
 */
package com.lorralix.easylight.net;

import android.os.SystemClock;
import android.util.Log;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.util.UtilsLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpClient {
	static final String TAG="UdpClient";
	
	public static DatagramSocket ds=null;
	static InetAddress inetAddress=null;
	
	static String send_str=null;
	static byte[] send_str_byte=null;
	static DatagramPacket send_packet=null;
	
	/**
	 * One 2048-byte buffer is reused by every receive, and longer datagrams are cut to its length.
	 */
	static byte receive_str_byte[]=new byte[2048];
	
	public static String receive_str=null;
    public static DatagramPacket receive_packet=null; 
	
	/**
	 * The receive loop of scan_device ends when this is cleared; the scan itself only sets it.
	 */
	public static boolean loop_flag=true;
    
    public static List<String> device_list=new ArrayList<String>();
    static String network_address=null;
    public static List<String> select_device_list=new ArrayList<String>();
    public static List<String> selected_device_list=new ArrayList<String>();
    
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
	
	public static void initDatagramSocket(){
		socket_close();
		try{
			ds=new DatagramSocket(Constant.UDP_RECV_PORT);
			//设置广播地址为当前ip地址前三位.255
			String[] str_tmp=MainActivity.getIp().split("\\.");
			network_address=str_tmp[0]+"."+str_tmp[1]+"."+str_tmp[2]+".255";
			UtilsLog.e("$    network_address = "+network_address);
			inetAddress=InetAddress.getByName(network_address);
			receive_packet=new DatagramPacket(receive_str_byte,receive_str_byte.length);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void send_str(String AT_CMD) throws SocketTimeoutException,Exception{
	    if(ds==null){
	        initDatagramSocket();
	    }
	    send_str=AT_CMD;
	    send_str_byte=send_str.getBytes();
	    // Goes to UDP_SEND_PORT at whatever inetAddress last held, which is the broadcast address
	    // right after initDatagramSocket.
	    send_packet=new DatagramPacket(send_str_byte,send_str_byte.length,inetAddress,Constant.UDP_SEND_PORT);
	    ds.send(send_packet);
	}
	
	public static void recv_str() throws SocketTimeoutException,Exception{
	    if(ds==null){
	        ds=new DatagramSocket(Constant.UDP_RECV_PORT);
	    }
	    // Blocks until a datagram arrives or the timeout set by scan_device throws
	    // SocketTimeoutException. The text uses only the received length.
	    ds.receive(receive_packet);
	    receive_str=new String(receive_packet.getData(),receive_packet.getOffset(),receive_packet.getLength());
	    Log.i("-------------------",receive_str);
	    UtilsLog.e("#    "+receive_str);
	}
    
    @SuppressWarnings("static-access")
	public static void scan_device(){
		// The address 0.0.0.0 counts as no network, so MSG_SOCKET_UNCONNECTED is posted without scanning.
		if(MainActivity.getIp().equals("0.0.0.0")){
			MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
		}else{
			MainActivity.prompt_gone();
			MainActivity.prompt_button_gone();
			MainActivity.progressBar_visible();
		    new Thread(){
		    	private int j=1;
		    	private int i=0;
		        public void run(){
		        	SystemClock.sleep(3000);
		        	// The lists are replaced, not cleared, so anyone holding an old list keeps its
		        	// contents.
		        	device_list=new ArrayList<String>();
		        	select_device_list=new ArrayList<String>();
		        	selected_device_list=new ArrayList<String>();
		            try{
		                initDatagramSocket();
		                if(ds!=null){
		                    ds.setSoTimeout(Constant.UDP_HF_SOTIMEOUT);
		                }
		            } catch (Exception e){
		            	e.printStackTrace();
		            	MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
		            	return;
		            }
		            try{
		            	send_str("AT+Q\r");
		            }catch(SocketTimeoutException e){
	                	e.printStackTrace();
	                }catch(Exception e){
	                	e.printStackTrace();
	                }
		            // Each round that ends in an exception adds one to j. While every round times
		            // out, i and j rise together and the loop stops when j reaches 31, after 30
		            // rounds. A round that ends without an exception ends the scan.
		            for(i=0;((i<j)&&(j<=30));i++){
		                try{
		                    send_str=Constant.CMD_HF;
		                    send_str(send_str);
		                    // The first reply after each query is read but not added to
		                    // device_list.
		                    recv_str();
		                    loop_flag=true;
		                    // Reads until the receive times out, which is how each round normally
		                    // ends.
		                    while(loop_flag){
		                        UtilsLog.e("@    while receiving data");
		                        recv_str();      
		                        // Only replies with a comma count, since the senders split them
		                        // into ip and mac. A repeated reply is kept once.
		                        if(receive_str.contains(",") && !device_list.contains(receive_str)){
		                        	device_list.add(receive_str);
		                        }
		                        UtilsLog.e("@    find wifi device");
		                    }
		                }catch(SocketTimeoutException e){
		                	UtilsLog.e("@    Scan SocketTimeoutException");
		                	e.printStackTrace();
		                    j++;
		                }catch(Exception e){
		                	UtilsLog.e("@    Scan IOException");
		                	e.printStackTrace();
		                	j++;
		                }
		            }
		            // Every found device is added to both selection lists. MSG_SOCKET_CONNECTED is posted if
		            // any device was found, otherwise MSG_SOCKET_UNCONNECTED.
		            if(device_list.size()>0){
                    	for(i=0;i<device_list.size();i++){
                    		if(!select_device_list.contains(device_list.get(i))){
                    			select_device_list.add(device_list.get(i));
                    		}
                    		if(!selected_device_list.contains(device_list.get(i))){
                    			selected_device_list.add(device_list.get(i));
                    		}
                    	}
                        MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_CONNECTED);
                    }else{
                    	MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
                    } 
		        }
		    }.start();
		}	
    }
    
    public static void send_data(final byte m,final byte[] data){
		pool.execute(new Thread(){
			public  void run(){
				try{
					// The socket is rebuilt for each batch, on the pool, so batches run one at a
					// time.
					initDatagramSocket();
					if(ds!=null && selected_device_list!=null){
					    for(int i=0;i<selected_device_list.size();i++){
					    	String tmpstr=selected_device_list.get(i);
					        String[] ip_mac=tmpstr.split(",");
					        inetAddress=InetAddress.getByName(ip_mac[0]);
					        // The same id bytes as the TCP path, from characters 9 to 11 of the
					        // mac field. The frame then goes four times to each selected device at
					        // UDP_DATA_SEND_PORT.
					        send_data[1]= (byte) ip_mac[1].charAt(9);
					        send_data[2]= (byte) ip_mac[1].charAt(10);
					        send_data[3]= (byte) ip_mac[1].charAt(11);
					        set_data(m,data);
							send_packet=new DatagramPacket(send_data,send_data.length,inetAddress,Constant.UDP_DATA_SEND_PORT);
							ds.send(send_packet);
							ds.send(send_packet);
							ds.send(send_packet);
							ds.send(send_packet);
					    }
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void send_heartbeat(){
		// A thread of its own: its loop never ends, and the pool runs the UDP sends.
		new Thread(){
			public void run(){
				// The id bytes go into a copy of the frame, which the senders share.
				byte[] send_data=UdpClient.send_data.clone();
				while(true){
					// Waits DELAY_HEARTBEAT_TIME before each round, including the first.
					delay_heartbeat();
					try{
						initDatagramSocket();
				        if(ds!=null && device_list!=null){
				            // Goes to every found device in device_list, not only the selected
				            // ones, as a packet of one zero byte. A failure posts
				            // MSG_SOCKET_UNCONNECTED and the loop goes on.
				            for(int i=0;i<device_list.size();i++){
				            	String tmpstr=device_list.get(i);
				                String[] ip_mac=tmpstr.split(",");
				                inetAddress=InetAddress.getByName(ip_mac[0]);
				                send_data[1]= (byte) ip_mac[1].charAt(9);
				                send_data[2]= (byte) ip_mac[1].charAt(10);
				                send_data[3]= (byte) ip_mac[1].charAt(11);
				                byte[] data=new byte[1];
				                send_packet=new DatagramPacket(data,data.length,inetAddress,Constant.UDP_DATA_SEND_PORT);
				                ds.send(send_packet);
				            }
				        }
					}catch(Exception e){
						e.printStackTrace();
						MainActivity.connectSocketHandler.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
					}
				}
			}
		}.start();
	}
    
    public static void socket_close(){
		if(ds!=null){
			ds.close();
			// Set to null so that send_str and recv_str create a new socket on next use.
			ds=null;
		}
	}  
}

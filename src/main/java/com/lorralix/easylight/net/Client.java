/*
 * Builds the 12-byte control frame and routes each send to UdpClient or TcpClient by socket_type.
 * The frame is 0x55, three id bytes, 0x01, a machine byte, three data bytes, a checksum and two
 * 0xAA. TcpClient and UdpClient hold this same array, so every set_data call rewrites the one
 * frame all senders use.
 */
package com.lorralix.easylight.net;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.constant.Constant;

import java.util.Random;

public class Client {
	static byte[] send_data={0x55, 0x00, 0x00, 0x00, 0x01, 0x00, 
		     0x00, 0x00, 0x00, 0x00, (byte) 0xAA, (byte) 0xAA};
	
	// 0: UDP, 1: TCP
	public static int socket_type=Constant.TCP_TYPE;
	/**
	 * Seeded from MainActivity.getImei(), so the same seed yields the same three id bytes, each 0
	 * to 127, on every start.
	 */
	static Random random=new Random(MainActivity.getImei());
	static byte r1=(byte) random.nextInt(128);
	static byte r2=(byte) random.nextInt(128);
	static byte r3=(byte) random.nextInt(128);
	
	public static byte machine=0x00;
    
    static{
    	send_data[1]=r1;
        send_data[2]=r2;
        send_data[3]=r3;
    }
    
	public static void set_data(byte m,byte[] data){
		send_data[5]=m;
	    for(int i=0;i<3;i++){
	    	send_data[i+6]=data[i];
	    }
	    byte checkSum=0x00;
	    // The checksum is the low byte of the sum of bytes 4 to 8. For example, 0x01, m 0x02 and
	    // data 0x10, 0x20, 0x30 give 99 (0x63). data needs at least three bytes.
	    for(int i=4;i<9;i++){
	    	checkSum=(byte) (send_data[i]+checkSum);
	    }
	    send_data[9]=checkSum;
	}
	
	public static void scan_device(){
		UdpClient.scan_device();
	}
	
	/**
	 * Sends with the shared machine byte; send_machine_data takes it per call instead.
	 */
	public static void send_data(byte[] data){
		if(socket_type==Constant.UDP_TYPE){
			UdpClient.send_data(machine,data);
		}
		if(socket_type==Constant.TCP_TYPE){
			TcpClient.send_data(machine,data);
		}
	}
	
	public static void send_heartbeat(){
		UdpClient.send_heartbeat();
	}
	
	public static void send_machine_data(byte m,byte[] data){
		if(socket_type==Constant.UDP_TYPE){
			UdpClient.send_data(m,data);
		}
		if(socket_type==Constant.TCP_TYPE){
			TcpClient.send_data(m,data);
		}
	}
	
	public static void socket_close(){
		UdpClient.socket_close();
		TcpClient.socket_close();
	}
	
	public static void delay_time(int time){
		try{
			Thread.sleep(time);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    public static void delay(){
    	delay_time(Constant.DELAY_TIME);
    }
    				
    public static void delay_between(){
    	delay_time(Constant.DELAY_BETWEEN_TIME);
    }
    
    public static void delay_heartbeat(){
    	delay_time(Constant.DELAY_HEARTBEAT_TIME);
    }
}

package com.lorralix.easylight.constant;

/**
 * Shared constants for the device link: AT command strings, socket ports and timeouts, handler
 * message codes, three-byte command words, activity request codes and rotate view types. All times
 * are in milliseconds.
 */
public class Constant {
    /******************** network configuration ********************/
    /** The cmd used to search AP */
    public static final String CMD_WSCAN = "AT+WSCAN\r";
    /** The cmd used to set wifi mode */
    public static final String CMD_WMODE_STA ="AT+WMODE=STA\r";
    /** The method to set ssid */
    public static final String CMD_WSSSID = "AT+WSSSID=str_ssid\r";
    /**The method to set encryption method*/
    public static final String CMD_WSKEY = "AT+WSKEY=str_authentication,str_encryption,str_password\r";
    /** restore to factory settings*/
    public static final String CMD_CFGTF ="AT+CFGTF\r";
    /**
     * Unlike the AT commands above, this string carries no trailing carriage return.
     */
    public static final String CMD_HF = "HF-A11ASSISTHREAD";
    /**+ok**/
    public static final String CMD_OK = "+ok";
    /** send request command */
    public static final String CMD_Q = "";
    /** The cmd used to enter transparency transmission mode */
    public static final String CMD_Z = "AT+Z\r";
    /** The cmd used to hardware restart */
    public static final String CMD_RELD = "AT+RELD\r";
    /**AP mode*/
    public static final String CMD_WAKEY="AT+WAKEY=WPA2PSK,AES,str_password\r";
    /**
     * Fixed LAN address and netmask; unlike its neighbours this command has no str_ placeholder to
     * fill.
     */
    public static final String CMD_LANN="AT+LANN=10.10.10.254,255.255.255.0\r";
    /**
     * The str_ssid text is part of the literal and nothing in this class substitutes it, so it has
     * to be replaced before the command is sent.
     */
    public static final String CMD_WAP="AT+WAP=11BGN,str_ssid,auto\r";
    /**
     * Carries no arguments, so it can be sent as it stands.
     */
    public static final String CMD_W="AT+W\r";
    /**
     * Uses the same str_ssid placeholder as CMD_WSSSID and CMD_WAP.
     */
    public static final String CMD_FASSID="AT+FASSID=str_ssid\r";
    /**ok(data received)*/
    public static final String RECV_MARK = "+ok";
    /******************** socket configuration ********************/
    /**
     * Time out setting, the value is 3000.
     */
    public final static int TCP_TIME_OUT = 3 * 1000;
    /**
     * Tcp connection type
     */
    public final static int TCP_TYPE = 1;
    /**
     * TCP port used to send data
     */
    public static final int TCP_SEND_PORT = 8899;
    /**
     * Udp connection type
     */
    public final static int UDP_TYPE = 0;
    /**
     * UDP port used to send command
     */
    public static final int UDP_SEND_PORT = 48899;
    /**
     * UDP port used to receive echo
     */
    public static final int UDP_RECV_PORT = 48899;
    /**
     * UDP port used to send data
     */
    public static final int UDP_DATA_SEND_PORT = 8899;
    /**
     * Time out setting of UDP: searching equipment
     */
    public static final int UDP_SOTIMEOUT = 5000;
    /**
     * Time out setting of UDP: searching AP and setting network configuration
     */
    public static final int UDP_WSCAN_SOTIMEOUT = 5000;
    /**
     * Delay time for heart beat
     */
    public static final int DELAY_HEARTBEAT_TIME = 120000;
    /**
     * Delay time of sending data
     */
    public static final int DELAY_TIME = 30;
    /**
     * Delay time of sending data
     */
    public static final int DELAY_BETWEEN_TIME = 150;
    /**
     * Delay time for startup
     */
    public static final int DELAY_STARTUP = 1500;
    /**
     * Delay time for sending AT+Z\r command(when setting WiFi environment)
     */
    public static final int DELAY_CMD_Z = 100;
    /**
     * Delay time for searching AP
     */
    public static final int DELAY_TIME_SCAN = 3000;
    /**
     * Time out of receiving UDP broadcast when searching device
     */
    public static final int UDP_HF_SOTIMEOUT = 50;
    /******************** handler message ********************/
    public static final int MSG_STARTUP = 0x01;
    /**
     * The high byte groups related outcomes: 0x1xx socket, 0x2xx restore, 0x3xx AP scan, 0x4xx
     * Wi-Fi join. Every message code must stay unique, since a handler can tell them apart only by
     * value.
     */
    public static final int MSG_SOCKET_CONNECTED = 0x100;
    public static final int MSG_SOCKET_UNCONNECTED = 0x101;
    public static final int MSG_RESTORE_SUCCESS = 0x201;
    public static final int MSG_RESTORE_FAIL = 0x202;
    public static final int MSG_WSCAN_SUCCESS = 0x301;
    public static final int MSG_WSCAN_FAIL = 0x302;
    /**
     * Timeout has its own code, separate from failure, so the two can be handled differently.
     */
    public static final int MSG_WSCAN_TIMEOUT = 0x303;
    public static final int MSG_WIFI_CONNECT = 0x401;
    public static final int MSG_WIFI_CONNECT_SUCCESS = 0x402;
    public static final int MSG_WIFI_CONNECT_FAIL = 0x403;
    /**Control page*/
    public static final int MSG_CHANGE_SUCCESS=0x501;
    /**
     * The control page uses 0x5xx, room settings 0x6xx and the dynamic pages 0x7xx; a new code
     * belongs under its page's prefix.
     */
    public static final int MSG_CHANGE_FAIL=0x502;
    /**Edit the room name*/
    public static final int MSG_SETTING_ROOM_EDIT=0x601;
    /**
     * Room edit, save and image share the 0x60x prefix.
     */
    public static final int MSG_SETTING_ROOM_SAVE=0x602;
    public static final int MSG_SETTING_ROOM_IMG=0x603;
    /**RGB dynamic page*/
    public static final int MSG_RGB_MUSIC=0x701;
    /**WC dynamic page*/
    public static final int MSG_WGC_MUSIC=0x702;
	/******************** start command word ********************/
    /**
     * Turn off; [2, 18, -87]
     */
    public static final byte[] DATA_OFF = {(byte)0x02, (byte)0x12, (byte)0xA9};
    /**
     * Turn on; [2, 18, -85]
     */
    public static final byte[] DATA_ON = {(byte)0x02, (byte)0x12, (byte)0xAB};
    /**
     * Save; short click[2, 20, -80]
     */
    public static final byte[] DATA_SAVE_CLICK = {(byte)0x02, (byte)0x14, (byte)0xB0};
    /**
     * Save; long click[2, 20, -79]
     */
    public static final byte[] DATA_SAVE_LONGCLICK = {(byte)0x02, (byte)0x14, (byte)0xB1};
    /**
     * Save effect 1; under long click[2, 10, -111]
     */
    public final static byte[] DATA_SAVE1 = {(byte)0x02, (byte)0x0A, (byte)0x91};
    /**
     * Save effect 2; under long click[2, 11, -108]
     */
    public final static byte[] DATA_SAVE2 = {(byte)0x02, (byte)0x0B, (byte)0x94};
    /**
     * Save effect 3; under long click[2, 12, -105]
     */
    public final static byte[] DATA_SAVE3 = {(byte)0x02, (byte)0x0C, (byte)0x97};
    /**
     * Save effect 4; under long click[2, 13, -102]
     */
    public final static byte[] DATA_SAVE4 = {(byte)0x02, (byte)0x0D, (byte)0x9A};
    /**
     * Save effect 5; under long click[2, 14, -99]
     */
    public final static byte[] DATA_SAVE5 = {(byte)0x02, (byte)0x0E, (byte)0x9D};
    /**
     * Save effect 6; under long click[2, 15, -96]
     */
    public final static byte[] DATA_SAVE6 = {(byte)0x02, (byte)0x0F, (byte)0xA0};
    /**
     * Save effect 7; under long click[2, 16, -93]
     */
    public final static byte[] DATA_SAVE7 = {(byte)0x02, (byte)0x10, (byte)0xA3};
    /**
     * Save effect 8; under long click[2, 17, -90]
     */
    public final static byte[] DATA_SAVE8 = {(byte)0x02, (byte)0x11, (byte)0xA6};
    /**Light bulb search lamp**/
    /**lamp pairing*/
    public static final byte[] DATA_LEARN = {(byte)0x09, (byte)0x37, (byte)0x01};
    /**room**/
    public static final byte[] DATA_LEARN_ROOM = {(byte)0x01, (byte)0x01, (byte)0x01};
    /**All rooms remove*/
    public static final byte[] DATA_ROOM1_OFF = {(byte)0x02, (byte)0x0A, (byte)0x92};
    /**
     * From room to room the third byte grows by three: 0x92, 0x95, 0x98 and so on up to 0xA7 for
     * room 8.
     */
    public static final byte[] DATA_ROOM2_OFF = {(byte)0x02, (byte)0x0A, (byte)0x95};
    public static final byte[] DATA_ROOM3_OFF = {(byte)0x02, (byte)0x0A, (byte)0x98};
    public static final byte[] DATA_ROOM4_OFF = {(byte)0x02, (byte)0x0A, (byte)0x9B};
    public static final byte[] DATA_ROOM5_OFF = {(byte)0x02, (byte)0x0A, (byte)0x9E};
    public static final byte[] DATA_ROOM6_OFF = {(byte)0x02, (byte)0x0A, (byte)0xA1};
    public static final byte[] DATA_ROOM7_OFF = {(byte)0x02, (byte)0x0A, (byte)0xA4};
    public static final byte[] DATA_ROOM8_OFF = {(byte)0x02, (byte)0x0A, (byte)0xA7};
    /**All rooms open*/
    public static final byte[] DATA_ROOM1_ON = {(byte)0x02, (byte)0x0A, (byte)0x93};
    /**
     * Each room's ON third byte is its OFF byte plus one, for example room 1 with OFF 0x92 and ON
     * 0x93.
     */
    public static final byte[] DATA_ROOM2_ON = {(byte)0x02, (byte)0x0A, (byte)0x96};
    public static final byte[] DATA_ROOM3_ON = {(byte)0x02, (byte)0x0A, (byte)0x99};
    public static final byte[] DATA_ROOM4_ON = {(byte)0x02, (byte)0x0A, (byte)0x9C};
    public static final byte[] DATA_ROOM5_ON = {(byte)0x02, (byte)0x0A, (byte)0x9F};
    public static final byte[] DATA_ROOM6_ON = {(byte)0x02, (byte)0x0A, (byte)0xA2};
    public static final byte[] DATA_ROOM7_ON = {(byte)0x02, (byte)0x0A, (byte)0xA5};
    public static final byte[] DATA_ROOM8_ON = {(byte)0x02, (byte)0x0A, (byte)0xA8};

    /**Click files(positive and negative)*/
    /**RGB page*/
    public static final byte[] DATA_CIRCLE_RGB = {(byte)0x01, (byte)0x01, (byte)0x00};
    /**CDW page*/
    public static final byte[] DATA_CIRCLE_CDW = {(byte)0x08, (byte)0x36, (byte)0x00};
    /**DIM page*/
    public static final byte[] DATA_CIRCLE_DIM = {(byte)0x08, (byte)0x38, (byte)0x00};

    /**Brightness strip(Under examination)*/
    public static final byte[] DATA_RGB_BRIGHTNESS_SEEKBAR = {(byte)0x08, (byte)0x23, (byte)0x00};
    /**
     * The stored last byte is zero. The array is one shared instance, so a write into any element
     * stays for every later use of this constant.
     */
    public static final byte[] DATA_CDW_BRIGHTNESS_SEEKBAR = {(byte)0x08, (byte)0x33, (byte)0x00};

    /**Long click files*/
    /**RGB page*/
    public static final byte[] DATA_RGB_LONGCLICK_A1 = {(byte)0x02, (byte)0x02, (byte)0x81};
    /**
     * A and B words share their middle byte pairwise, and B is A plus one in the last byte, for
     * example 0x81 and 0x82.
     */
    public static final byte[] DATA_RGB_LONGCLICK_A2 = {(byte)0x02, (byte)0x03, (byte)0x84};
    public static final byte[] DATA_RGB_LONGCLICK_A3 = {(byte)0x02, (byte)0x04, (byte)0x87};
    public static final byte[] DATA_RGB_LONGCLICK_B1 = {(byte)0x02, (byte)0x02, (byte)0x82};
    public static final byte[] DATA_RGB_LONGCLICK_B2 = {(byte)0x02, (byte)0x03, (byte)0x85};
    public static final byte[] DATA_RGB_LONGCLICK_B3 = {(byte)0x02, (byte)0x04, (byte)0x88};

    /**R,G,B strip**/
    public static final byte[] DATA_RGB_R_SEEKBAR = {(byte)0x08, (byte)0x48, (byte)0x00};
    /**
     * R, G and B take consecutive middle bytes 0x48, 0x49 and 0x4A, and white follows at 0x4B.
     */
    public static final byte[] DATA_RGB_G_SEEKBAR = {(byte)0x08, (byte)0x49, (byte)0x00};
    public static final byte[] DATA_RGB_B_SEEKBAR = {(byte)0x08, (byte)0x4A, (byte)0x00};
    /**Run, quick run, slow run*/
    public static final byte[] DATA_RGB_RUN_OFF = {(byte)0x02, (byte)0x4E, (byte)0x00};
    /**
     * Only the ON word has a nonzero last byte; OFF ends in 0x00.
     */
    public static final byte[] DATA_RGB_RUN_ON = {(byte)0x02, (byte)0x4F, (byte)0x15};
    /**Brightness strip(Under examination)*/
    public static final byte[] DATA_RGB_RUN_SEEKBAR = {(byte)0x08, (byte)0x22, (byte)0x00};
    /**Music, microphone, record*/
    public static final byte[] DATA_RGB_MUSIC = {(byte)0x03, (byte)0x50, (byte)0x01};
    /**
     * All three music words start with 0x03, 0x50 and differ only in the last byte: 1, 2 or 3.
     */
    public static final byte[] DATA_RGB_MUSIC_RECORD_OFF = {(byte)0x03, (byte)0x50, (byte)0x02};
    public static final byte[] DATA_RGB_MUSIC_RECORD_ON = {(byte)0x03, (byte)0x50, (byte)0x03};
    /**White strip*/
    public static final byte[] DATA_RGB_WHITE_SEEKBAR = {(byte)0x08, (byte)0x4B, (byte)0x00};
    /**White long click click*/
    public static final byte[] DATA_RGB_WHITE_LONGCLICK_OFF = {(byte)0x02, (byte)0x05, (byte)0x8A};
    /**
     * ON is OFF plus one in the last byte.
     */
    public static final byte[] DATA_RGB_WHITE_LONGCLICK_ON = {(byte)0x02, (byte)0x05, (byte)0x8B};

    /**Light curtain(on and off)*/
    public static final byte[] DATA_CURTAIN_OFF = {(byte)0x02, (byte)0x80, (byte)0x01};
    /**
     * Curtain and fan words both end in 0x01 for off and 0x02 for on.
     */
    public static final byte[] DATA_CURTAIN_ON = {(byte)0x02, (byte)0x80, (byte)0x02};
    /**Fans**/
    /**Level*/
    public static final byte[] DATA_FAN_SEEKBAR = {(byte)0x08, (byte)0x82, (byte)0x00};
    /**Close the fan on  0 stop*/
    public static final byte[] DATA_FAN_OFF = {(byte)0x02, (byte)0x83, (byte)0x01};
    public static final byte[] DATA_FAN_ON = {(byte)0x02, (byte)0x83, (byte)0x02};
    /******************** end command word ********************/
    /**
     * The code that reading given picture
     */
    public static final int REQUESTCODE_PICK = 1;
    /**
     * Cutting code
     */
    public static final int REQUESTCODE_CROP = 2;
    /**
     * Open the Wi-Fi settings code
     */
    public static final int REQUESTCODE_WIFI = 3;
    /**
     * Adjust the code back from the settings interface (add pictures)
     */
    public static final int REQUESTCODE_IMG = 4;
    /**
     * Add pictures and get the code all right
     */
    public static final int REQUESTCODE_ADD_IMG = 5;
    /**
     * The four rotate view types must stay distinct, since a view type is told apart only by this
     * number.
     */
    public static final int TYPE_ROTATEVIEW_RGB = 1;
    public static final int TYPE_ROTATEVIEW_WGC = 2;
    public static final int TYPE_ROTATEVIEW_CDW = 3;
    public static final int TYPE_ROTATEVIEW_DIM = 4;
    /**
     * Double Click time
     */
    public static final int DOUBLE_TAP_DELAY = 200;
}

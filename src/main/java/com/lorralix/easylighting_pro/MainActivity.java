/*
 * Runs the app's main screen: a host activity that shows embedded screens or a room view in one
 * content area, and sends byte commands to devices through a shared TCP or UDP client. onCreate
 * captures screen metrics and a device id, creates the UDP client after a one-second splash,
 * starts a song scan and a keepalive thread, builds the room and save views, and wires four
 * navigation buttons. Connection state sits in static fields (the two clients, client_flag,
 * connect_flag, machine) that the handlers, the keepalive thread and onDestroy all read and
 * replace, and client_flag picks which client each send goes through. MyHandler turns per-room
 * status held by ContextApp into room visuals and into the machine bit mask that every command
 * carries as its first argument.
 */
package com.lorralix.easylighting_pro;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityGroup so that getLocalActivityManager can run ContentActivity and
 * SettingActivity inside this screen and place their decor views in the content layout.
 */
public class MainActivity extends ActivityGroup {
    /**
     * Assigned and closed within scanSongList; nothing else in this class reads it.
     */
    private static Cursor cursor;
    /**
     * Screen metrics are read once in onCreate and kept in static fields; density is the display
     * scale factor, so 2.0 means two pixels per dp.
     */
    static float density;

    static int widthPixels;

    static int heightPixels;
    /**
     * Status bar height in pixels, taken from getStatusBarHeight during onCreate.
     */
    static int statusBarHeightPixels;
    /**
     * Filled by scanSongList with one {title, artist, file path} array per audio track, in
     * title-key order; each scan replaces it with a new list before adding rows.
     */
    static List<String[]> list;
    /**
     * Dotted text form of the Wi-Fi address; it is only set by getIp.
     */
    static String ipAddress;
    /**
     * Both are opened in onCreate on the private preferences file named "MainActivity"; the editor
     * is one instance shared through this static field.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    /**
     * Telephony device id, or a 15-character substitute built in onCreate when the platform
     * returns null.
     */
    static String imei;
    /**
     * Needs onCreate to have set imei. Integer.parseInt reads the characters from index 6 on, so a
     * 15-character id leaves nine digits, at most 999999999, which fits in an int before widening
     * to the long result. For example "351234567890123" gives 567890123. Any non-digit character
     * in that tail makes parseInt throw NumberFormatException.
     */
    public static long getImei(){
        return Integer.parseInt(imei.substring(6));
    }
    /**
     * The running instance, kept so the static getIp can reach a Context; it is set near the start
     * of onCreate.
     */
    private static Activity thisActivity;
    /**
     * Looks the dimension up in the platform's own resources, not the app's; if the platform has
     * no "status_bar_height" entry the identifier is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height",
                        "dimen", "android"));
    }
    /**
     * Built in onCreate on the UI thread; on message 0x112233 it reads connect_flag, where 1 leads
     * to TCP client setup and any other value shows the Wi-Fi dialog.
     */
    static Handler connectSocketHandler;
    public static void getIp(){
        WifiManager mWifiManager = (WifiManager) thisActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        ipAddress = Formatter.formatIpAddress(mWifiInfo.getIpAddress());
    }

    /**
     * Bit mask of target rooms passed as the first argument of every send: room index i (0 Bedroom
     * to 7 Stairway, as in room_img) owns bit 1<<i and MyHandler sets and clears it. Rooms 0 and 2
     * give 0x05; as a byte, bit 0x80 makes the stored value negative, so 0x81 reads as -127.
     */
    static byte machine=0;

    /**
     * Shared connection objects: null means not yet created or already closed by onDestroy, and a
     * client whose socket is null is treated like a missing one and replaced.
     */
    static TcpClient tcp_client=null;
    static UdpClient udp_client=null;

    // 记录当前选择的客户端连接状态
    static final int TCP_FLAG = 1;
    static final int UDP_FLAG = 2;
    // 记录客户端的连接状态
    static int client_flag = UDP_FLAG;
    // 记录客户端是否连接成功
    static int connect_flag=0;
    LayoutInflater inflater;
    /**
     * Static progress views, found and hidden in onCreate; the connect handler, the splash step
     * and the Wi-Fi dialog's Cancel button hide them again.
     */
    static ProgressBar progressBar=null;

    static ImageButton progressBar_img=null;
    /**
     * Runs on a background thread started in onCreate and takes rows from the audio media store
     * sorted by TITLE_KEY. The loop walks exactly getCount rows after moveToFirst, so an empty
     * result adds nothing and leaves list empty.
     */
    public void scanSongList() {
        list = new ArrayList<String[]>();
        // 媒体库查询语句
         cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                media_music_info, null, null, MediaStore.Audio.Media.TITLE_KEY);
         cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // The projection is media_music_info, so column 0 is TITLE, 2 is ARTIST and 5 is DATA,
            // the file path; reordering that array changes what these indices read.
            String song = cursor.getString(0);
            String singer = cursor.getString(2);
            String path = cursor.getString(5);
            String song_path[] = { song, singer, path };
            list.add(song_path);
            cursor.moveToNext();
        }
        // Closed once every row is copied into list; no cursor stays open after a scan.
        cursor.close();
    }
    /**
     * Back moves the whole task to the background instead of finishing this activity, so onDestroy
     * does not run and the clients and keepalive thread stay alive; returning true stops the
     * default back handling. All other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    final String TAG="MainActivity";
    TelephonyManager telephonyManager;
    boolean roomStatus = true;//这里主要起到了房间，设置，调色，按键背景一体化的作用
    /**
     * Each tab flag is true while its tab is closed, so the next click opens it; opening any tab
     * sets the other two flags back to true, so at most one of roomStatus, settingStatus and
     * saveStatus is false at a time. on_offStatus is true while the on/off overlay is hidden.
     */
    boolean settingStatus = true;
    boolean saveStatus = true;
    boolean on_offStatus = true;
    /**
     * The application object cast to ContextApp; the cast throws ClassCastException if the
     * manifest names another Application class.
     */
    private ContextApp mApp = null;
    /**
     * Handed to mApp in onCreate; it redraws the room view and rebuilds machine when it gets
     * message 0x1234.
     */
    private MyHandler roomHandler;
    /** sends the keepalive bytes while this screen lives */
    private Thread keepalive;
    /**
     * The order of steps matters: thisActivity is set before any handler or thread can reach
     * getIp, the preferences are opened before mApp.restorePreferences is called, and every room
     * array is filled before Room and the first 0x1234 redraw read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        thisActivity = this;
        inflater = LayoutInflater.from(this);
        mApp = (ContextApp) getApplication();
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        preferences = getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Called only after preferences and editor hold their new values for this instance.
        mApp.restorePreferences();
        DisplayMetrics d = getResources().getDisplayMetrics();
        widthPixels=d.widthPixels;
        heightPixels=d.heightPixels;
        // getStatusBarHeight is called again for the log line below; both calls read the same
        // system resource.
        statusBarHeightPixels=getStatusBarHeight();
        density=getResources().getDisplayMetrics().density;

        // These log lines only report device and screen values; nothing else depends on them.
        Log.e(TAG, "android SDK:  " + android.os.Build.VERSION.SDK);
        Log.e(TAG, "android SDK_INT:  " + android.os.Build.VERSION.SDK_INT);
        Log.e(TAG, "android MODEL:  " + android.os.Build.MODEL);
        Log.e(TAG, "android RELEASE:  " + android.os.Build.VERSION.RELEASE);
        Log.e(TAG,String.valueOf(d.widthPixels));
        Log.e(TAG, String.valueOf(d.heightPixels));
        Log.e(TAG, String.valueOf(getStatusBarHeight()));
        Log.e(TAG, String.valueOf(getResources().getDisplayMetrics().density));
        // Android 手机固有码
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId returns null when no device id is available, and that case falls through to
        // the substitute below.
        imei=telephonyManager.getDeviceId();
        if(imei==null){
            String m_szDevIDShort ;
            // The substitute is "35" followed by thirteen digits, each the length of one Build
            // string modulo 10, so it always has 15 characters and getImei can still parse from
            // index 6. A BOARD string of 12 characters, for example, contributes the digit 2.
            m_szDevIDShort= "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
            imei=m_szDevIDShort;
        }
        Log.e(TAG, imei);

        // Both progress views start hidden, and progressBar_img is disabled so it never takes
        // clicks.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar_img= (ImageButton) findViewById(R.id.progressBar_img);
        progressBar_img.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        progressBar_img.setVisibility(View.GONE);

        final ImageButton roomImageButton = (ImageButton) findViewById(R.id.roomImageButton);
        final ImageButton settingImageButton = (ImageButton) findViewById(R.id.settingImageButton);
        final ImageButton saveImageButton = (ImageButton) findViewById(R.id.saveImageButton);
        final ImageButton on_offImageButton = (ImageButton) findViewById(R.id.on_offImageButton);
        // The four navigation buttons go to Utils.layout_navigate in this order: room, setting,
        // save, on/off.
        ImageButton[] navigate_button = { roomImageButton, settingImageButton,
                saveImageButton, on_offImageButton };
        Utils.layout_navigate(navigate_button);
        final ImageButton on_off_img = (ImageButton) findViewById(R.id.on_off_img);
        final ImageButton save_img=(ImageButton) findViewById(R.id.save_img);
        final RelativeLayout content = (RelativeLayout) findViewById(R.id.content_layout);
        final RelativeLayout save = (RelativeLayout) findViewById(R.id.save_layout);

        inflater.inflate(R.layout.main_board,null);
        inflater.inflate(R.layout.setting,null);
        // The room view is inflated once and kept, so reopening the room tab re-adds the same view
        // with the state it had.
        final View room = inflater.inflate(R.layout.room, null);

        // Built once and reused for each failed connect. setCancelable(false) means back cannot
        // dismiss it, so only Cancel or OK closes it.
        final AlertDialog wifiDialog=new AlertDialog.Builder(thisActivity).setMessage("Wifi device is not found, connect the correct network").setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
            //cancel
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only hides the progress views; no new connection attempt is started here.
                progressBar.setVisibility(View.GONE);
                progressBar_img.setVisibility(View.GONE);
            }
        }).setPositiveButton("OK",new DialogInterface.OnClickListener(){
            //OK
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 0 is what onActivityResult matches to recreate the UDP client after
                // the settings screen returns.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS),0);
            }
        }).setCancelable(false).create();
        //定义一个Handler，用于处理message
        connectSocketHandler=new Handler(){

            // Runs on the UI thread because the no-argument Handler constructor binds to the
            // looper of the thread that creates it, here onCreate's; that is what lets it change
            // views.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 0x112233 does anything; other codes pass through with no effect.
                if(msg.what==0x112233){

                    // With connect_flag at 1 the progress views are hidden and every later send
                    // goes through TCP, since client_flag is set to TCP_FLAG right below.
                    if(connect_flag==1){
                        progressBar.setVisibility(View.GONE);
                        progressBar_img.setVisibility(View.GONE);
                        client_flag = TCP_FLAG;
                        // 检测发送的客户端是否存在
                        if (client_flag == TCP_FLAG) {
                            if (tcp_client == null) {
                                Log.e("MainActivity", "tcp_client == null");
                                // A TcpClient is created when none exists or its socket is null;
                                // an existing client with a socket is kept.
                                tcp_client = new TcpClient();
                            } else if (tcp_client != null && tcp_client.socket == null) {
                                Log.e("MainActivity",
                                        "tcp_client != null && tcp_client.socket == null");
                                tcp_client = new TcpClient();
                            }
                        }


                        // When udp_client.type is 1 the settings tab is reset to closed and
                        // ContentActivity is loaded into the content area again, replacing
                        // whatever tab was showing.
                        if (udp_client.type == 1) {
                            settingStatus = true;
                            settingImageButton.setBackgroundResource(R.drawable.setting_1);

                            content.removeAllViews();
                            // Uses the shared "MainActivity" id, so this reaches the same embedded
                            // ContentActivity record as the other paths that show it.
                            content.addView(getLocalActivityManager().startActivity(
                                    "MainActivity",
                                    new Intent(MainActivity.this, ContentActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                    .getDecorView());

                        }
                    }else{
                        //提示用户连接网络
                        wifiDialog.show();
                    }
                }
            }

        };
        // Splash image, hidden by splashHandler one second after onCreate.
        final ImageView startup = (ImageView) findViewById(R.id.startup);
        // Local handler on the UI thread; its only message, 0x567, is posted with a delay below.
        Handler splashHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x567:
                        startup.setVisibility(View.GONE);
                        // UdpClient(0) is created when there is none or its socket is null; only
                        // when a usable one already exists does this branch hide the progress
                        // views.
                        if (udp_client == null) {
                            Log.e("MainActivity", "udp_client == null");
                            udp_client = new UdpClient(0);
                        } else if (udp_client != null && udp_client.socket == null) {
                            Log.e("MainActivity",
                                    "udp_client != null && udp_client.socket == null");
                            udp_client = new UdpClient(0);
                        }else{
                            progressBar.setVisibility(View.GONE);
                            progressBar_img.setVisibility(View.GONE);
                        }
                        // If connect_flag is already 1, a TCP client is ensured as in
                        // connectSocketHandler, but only when client_flag is already TCP; this
                        // path does not switch client_flag itself.
                        if(connect_flag==1){
                            progressBar.setVisibility(View.GONE);
                            progressBar_img.setVisibility(View.GONE);
                            // 检测发送的客户端是否存在
                            if (client_flag == TCP_FLAG) {
                                if (tcp_client == null) {
                                    Log.e("MainActivity", "tcp_client == null");
                                    tcp_client = new TcpClient();
                                } else if (tcp_client != null && tcp_client.socket == null) {
                                    Log.e("MainActivity",
                                            "tcp_client != null && tcp_client.socket == null");
                                    tcp_client = new TcpClient();
                                }
                            }
                        }
                        break;
                }
            }
        };
        // The splash message goes out 1000 ms after onCreate, so the UDP client is not created
        // before then.
        splashHandler.sendEmptyMessageDelayed(0x567, 1000);
        // The media query runs off the UI thread; list is swapped for a new empty list at the
        // start of the scan and filled row by row.
        new Thread() {
            @Override
            public void run() {
                scanSongList();

            }
        }.start();
        // 每两分钟向已连接的设备发送一个字节以保持连接
        keepalive = new Thread() {
            @Override
            public void run() {
                // Runs until onDestroy interrupts it. The first keepalive goes out as soon as the
                // thread starts, and then one goes out every 120000 ms (2 minutes).
                while (true) {
                    try {
                        // onDestroy or a rescan may close and drop the clients during a pass: the
                        // pass keeps to the clients, streams and socket it read first.
                        TcpClient tcp_client = MainActivity.tcp_client;
                        UdpClient udp_client = MainActivity.udp_client;
                        List<OutputStream> out = tcp_client == null ? null : tcp_client.out;
                        DatagramSocket socket = udp_client == null ? null : udp_client.socket;
                        // client_flag picks one transport per pass: TCP writes a single zero byte
                        // to each stream in out, UDP sends a one-byte datagram to each device
                        // address, and any other value sends nothing and only sleeps.
                        if (client_flag == TCP_FLAG && tcp_client != null) {
                            if (tcp_client.socket != null && out != null) {
                                for (int i = 0; i < out.size(); i++) {
                                    try {
                                        // A failed write is printed and the loop moves on to the
                                        // next stream, so one broken connection does not stop
                                        // keepalives to the others.
                                        out.get(i).write(0x00);
                                    } catch (IOException  e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (client_flag == UDP_FLAG && udp_client != null
                                && socket != null
                                && udp_client.device_address != null) {
                            // Each address is resolved by name on every pass; an address that
                            // fails to resolve or a failed send is printed and skipped.
                            for (int i = 0; i < udp_client.device_address.size(); i++) {
                                try {
                                    byte send_data[] = new byte[1];
                                    send_data[0] = 0x00;
                                    // Every datagram goes to port 8899.
                                    InetAddress serverAddress = InetAddress
                                            .getByName(udp_client.device_address.get(i));
                                    DatagramPacket send_packet = new DatagramPacket(send_data,
                                            send_data.length, serverAddress, 8899);
                                    socket.send(send_packet);
                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // An interrupt that arrives while a send is running leaves the thread's
                        // interrupted status set, so this sleep throws at once and the thread
                        // still ends.
                        sleep(120000);
                    } catch (InterruptedException e) {
                        // the screen is destroyed
                        return;
                    }
                }
            }
        };
        // Started once per onCreate; the only interrupt comes from onDestroy.
        keepalive.start();

        // One slot per room for the feature bits from mApp.getStatus, filled by MyHandler.
        set_room_choose_status = new int[8];
        // Every room array below uses the same index order, 0 Bedroom to 7 Stairway, which matches
        // the index each RoomChooseListener receives and the bit MyHandler sets in machine for
        // that room.
        final ImageView Bedroom_img = (ImageView) room.findViewById(R.id.Bedroom_img);
        final ImageView Living_room_img = (ImageView) room.findViewById(R.id.Living_room_img);
        final ImageView Kitchen_img = (ImageView) room.findViewById(R.id.Kitchen_img);
        final ImageView Bathroom_img = (ImageView) room.findViewById(R.id.Bathroom_img);
        final ImageView Washroom_img = (ImageView) room.findViewById(R.id.Washroom_img);
        final ImageView Garden_img = (ImageView) room.findViewById(R.id.Garden_img);
        final ImageView Corridor_img = (ImageView) room.findViewById(R.id.Corridor_img);
        final ImageView Stairway_img = (ImageView) room.findViewById(R.id.Stairway_img);
        room_img = new ImageView[] { Bedroom_img, Living_room_img, Kitchen_img, Bathroom_img,
                Washroom_img, Garden_img, Corridor_img, Stairway_img };

        final TextView Bedroom_text = (TextView) room.findViewById(R.id.Bedroom_text);
        final TextView Living_room_text = (TextView) room.findViewById(R.id.Living_room_text);
        final TextView Kitchen_text = (TextView) room.findViewById(R.id.Kitchen_text);
        final TextView Bathroom_text = (TextView) room.findViewById(R.id.Bathroom_text);
        final TextView Washroom_text = (TextView) room.findViewById(R.id.Washroom_text);
        final TextView Garden_text = (TextView) room.findViewById(R.id.Garden_text);
        final TextView Corridor_text = (TextView) room.findViewById(R.id.Corridor_text);
        final TextView Stairway_text = (TextView) room.findViewById(R.id.Stairway_text);
        room_text = new TextView[] { Bedroom_text, Living_room_text, Kitchen_text, Bathroom_text,
                Washroom_text, Garden_text, Corridor_text, Stairway_text };

        // room_choose views are the per-room overlays that MyHandler shows or hides according to
        // room status.
        final ImageView Bedroom_choose = (ImageView) room.findViewById(R.id.Bedroom_choose);
        final ImageView Living_room_choose = (ImageView) room.findViewById(R.id.Living_room_choose);
        final ImageView Kitchen_choose = (ImageView) room.findViewById(R.id.Kitchen_choose);
        final ImageView Bathroom_choose = (ImageView) room.findViewById(R.id.Bathroom_choose);
        final ImageView Washroom_choose = (ImageView) room.findViewById(R.id.Washroom_choose);
        final ImageView Garden_choose = (ImageView) room.findViewById(R.id.Garden_choose);
        final ImageView Corridor_choose = (ImageView) room.findViewById(R.id.Corridor_choose);
        final ImageView Stairway_choose = (ImageView) room.findViewById(R.id.Stairway_choose);
        room_choose = new ImageView[] { Bedroom_choose, Living_room_choose, Kitchen_choose,
                Bathroom_choose, Washroom_choose, Garden_choose, Corridor_choose, Stairway_choose };

        // Each room has two containers, one named *_choose_choose and one *_choose_icon, and each
        // holds four sub-buttons that Room looks up by id.
        final View bedroom_choose_choose = (View) room.findViewById(R.id.bedroom_choose_choose);
        final View bedroom_choose_icon = (View) room.findViewById(R.id.bedroom_choose_icon);
        final View living_room_choose_choose = (View) room
                .findViewById(R.id.living_room_choose_choose);
        final View living_room_choose_icon = (View) room.findViewById(R.id.living_room_choose_icon);
        final View kitchen_choose_choose = (View) room.findViewById(R.id.kitchen_choose_choose);
        final View kitchen_choose_icon = (View) room.findViewById(R.id.kitchen_choose_icon);
        final View bathroom_choose_choose = (View) room.findViewById(R.id.bathroom_choose_choose);
        final View bathroom_choose_icon = (View) room.findViewById(R.id.bathroom_choose_icon);
        final View washroom_choose_choose = (View) room.findViewById(R.id.washroom_choose_choose);
        final View washroom_choose_icon = (View) room.findViewById(R.id.washroom_choose_icon);
        final View garden_choose_choose = (View) room.findViewById(R.id.garden_choose_choose);
        final View garden_choose_icon = (View) room.findViewById(R.id.garden_choose_icon);
        final View corridor_choose_choose = (View) room.findViewById(R.id.corridor_choose_choose);
        final View corridor_choose_icon = (View) room.findViewById(R.id.corridor_choose_icon);
        final View stairway_choose_choose = (View) room.findViewById(R.id.stairway_choose_choose);
        final View stairway_choose_icon = (View) room.findViewById(R.id.stairway_choose_icon);

        // These fields must hold eight-slot arrays before Room runs, since Room writes into them
        // instead of replacing them.
        room_choose_choose = new View[] { bedroom_choose_choose, living_room_choose_choose,
                kitchen_choose_choose, bathroom_choose_choose, washroom_choose_choose,
                garden_choose_choose, corridor_choose_choose, stairway_choose_choose };
        room_choose_icon = new View[] { bedroom_choose_icon, living_room_choose_icon,
                kitchen_choose_icon, bathroom_choose_icon, washroom_choose_icon,
                garden_choose_icon, corridor_choose_icon, stairway_choose_icon };

        // The five arrays are passed to Utils.layout_room together and share the same room index.
        Utils.layout_room(room_img, room_text, room_choose, room_choose_choose, room_choose_icon);
        // 查找各房间的功能按钮
        Room(room_choose_choose, room_choose_icon);

        // The redraw message is queued rather than handled here, so MyHandler first runs after
        // onCreate returns, with every room array already filled.
        roomHandler = new MyHandler();
        mApp.setHandler(roomHandler);
        roomHandler.sendEmptyMessage(0x1234);

        // The default tab is ContentActivity, started under the id "MainActivity"; every path that
        // shows ContentActivity uses this same id.
        content.addView(getLocalActivityManager()
                .startActivity(
                        "MainActivity",
                        new Intent(MainActivity.this, ContentActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());

        // Toggles the room tab: the first click shows the kept room view and attaches fresh room
        // listeners, and the next click puts ContentActivity back.
        roomImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomStatus) {
                    settingStatus=true;
                    saveStatus=true;
                    settingImageButton.setBackgroundResource(R.drawable.setting_1);
                    saveImageButton.setBackgroundResource(R.drawable.save_1);
                    v.setBackgroundResource(R.drawable.room_2);
                    roomStatus = false;
                    content.setBackgroundResource(R.drawable.zhu_beijing_light);
                    // Whatever embedded screen was showing is removed before the room view is
                    // added, so the content area holds only one child.
                    content.removeAllViews();
                    content.addView(room);

                    // New listeners are made on every opening, each bound to its room's text,
                    // overlay and index; setting them again replaces the previous ones. One object
                    // serves both click and long click.
                    RoomChooseListener Bedroom_img_listener = new RoomChooseListener(mApp,
                            Bedroom_text, Bedroom_choose, 0);
                    Bedroom_img.setOnClickListener(Bedroom_img_listener);
                    Bedroom_img.setOnLongClickListener(Bedroom_img_listener);

                    RoomChooseListener Living_room_img_listener = new RoomChooseListener(mApp,
                            Living_room_text, Living_room_choose, 1);
                    Living_room_img.setOnClickListener(Living_room_img_listener);
                    Living_room_img
                            .setOnLongClickListener(Living_room_img_listener);

                    RoomChooseListener Kitchen_img_listener = new RoomChooseListener(mApp,
                            Kitchen_text, Kitchen_choose, 2);
                    Kitchen_img.setOnClickListener(Kitchen_img_listener);
                    Kitchen_img.setOnLongClickListener(Kitchen_img_listener);

                    RoomChooseListener Bathroom_img_listener = new RoomChooseListener(mApp,
                            Bathroom_text, Bathroom_choose, 3);
                    Bathroom_img.setOnClickListener(Bathroom_img_listener);
                    Bathroom_img.setOnLongClickListener(Bathroom_img_listener);

                    RoomChooseListener Washroom_img_listener = new RoomChooseListener(mApp,
                            Washroom_text, Washroom_choose, 4);
                    Washroom_img.setOnClickListener(Washroom_img_listener);
                    Washroom_img.setOnLongClickListener(Washroom_img_listener);

                    RoomChooseListener Garden_img_listener = new RoomChooseListener(mApp,
                            Garden_text, Garden_choose, 5);
                    Garden_img.setOnClickListener(Garden_img_listener);
                    Garden_img.setOnLongClickListener(Garden_img_listener);

                    RoomChooseListener Corridor_img_listener = new RoomChooseListener(mApp,
                            Corridor_text, Corridor_choose, 6);
                    Corridor_img.setOnClickListener(Corridor_img_listener);
                    Corridor_img.setOnLongClickListener(Corridor_img_listener);

                    RoomChooseListener Stairway_img_listener = new RoomChooseListener(mApp,
                            Stairway_text, Stairway_choose, 7);
                    Stairway_img.setOnClickListener(Stairway_img_listener);
                    Stairway_img.setOnLongClickListener(Stairway_img_listener);

                    // The save panel is a separate layout, so each tab that opens hides it
                    // explicitly.
                    findViewById(R.id.save_layout).setVisibility(View.GONE);
                } else {
                    // Closing leaves settingStatus and saveStatus alone; both are already true
                    // because opening the room tab set them.
                    roomStatus = true;
                    v.setBackgroundResource(R.drawable.room_1);
                    content.removeAllViews();
                    content.addView(getLocalActivityManager()
                            .startActivity(
                                    "MainActivity",
                                    new Intent(MainActivity.this, ContentActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                            .getDecorView());
                }
            }
        });
        // The first click runs SettingActivity under its own id "SettingActivity"; the second
        // click returns to ContentActivity under the shared "MainActivity" id.
        settingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingStatus) {
                    roomStatus=true;
                    saveStatus=true;
                    roomImageButton.setBackgroundResource(R.drawable.room_1);
                    saveImageButton.setBackgroundResource(R.drawable.save_1);
                    settingStatus = false;
                    v.setBackgroundResource(R.drawable.setting_2);
                    content.removeAllViews();
                    content.addView(getLocalActivityManager()
                            .startActivity(
                                    "SettingActivity",
                                    new Intent(MainActivity.this, SettingActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                            .getDecorView());
                    findViewById(R.id.save_layout).setVisibility(View.GONE);
                } else {
                    settingStatus = true;
                    v.setBackgroundResource(R.drawable.setting_1);
                    content.removeAllViews();
                    content.addView(getLocalActivityManager()
                            .startActivity(
                                    "MainActivity",
                                    new Intent(MainActivity.this, ContentActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                            .getDecorView());
                }
            }
        });
        // The save tab does not replace the content area; it overlays the save layout and the
        // disabled save_img, and the eight buttons get new listeners on every opening.
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveStatus) {
                    roomStatus=true;
                    settingStatus=true;
                    roomImageButton.setBackgroundResource(R.drawable.room_1);
                    settingImageButton.setBackgroundResource(R.drawable.setting_1);
                    saveStatus = false;
                    v.setBackgroundResource(R.drawable.save_2);

                    findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
                    save_img.setVisibility(View.VISIBLE);
                    // Disabled so the image only shows and never takes clicks.
                    save_img.setEnabled(false);
                    final ImageView S_bg = (ImageView) save.findViewById(R.id.S_bg);
                    final ImageButton S1 = (ImageButton) save.findViewById(R.id.S1);
                    final ImageButton S2 = (ImageButton) save.findViewById(R.id.S2);
                    final ImageButton S3 = (ImageButton) save.findViewById(R.id.S3);
                    final ImageButton S4 = (ImageButton) save.findViewById(R.id.S4);
                    final ImageButton S5 = (ImageButton) save.findViewById(R.id.S5);
                    final ImageButton S6 = (ImageButton) save.findViewById(R.id.S6);
                    final ImageButton S7 = (ImageButton) save.findViewById(R.id.S7);
                    final ImageButton S8 = (ImageButton) save.findViewById(R.id.S8);
                    ImageButton[] saveButton = { S1, S2, S3, S4, S5, S6, S7, S8 };
                    // S_bg and the eight buttons are laid out by Utils.layout_save in S1 to S8
                    // order.
                    Utils.layout_save(S_bg, saveButton);

                    S1.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            // Each save button sends two commands for the current machine mask,
                            // savedata first and then data. savedata ends in 0xb0 for a click and
                            // 0xb1 for a long click, and data is fixed per button, so S1 to S8
                            // differ only in data.
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            byte[] data={0x02,0x0a,(byte) 0x91};
                            // Any other client_flag sends nothing.
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    // Over TCP the second command waits until 150 ms after the
                                    // first send call returns, and this sleep holds the UI thread
                                    // for that time; over UDP both go out back to back.
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    // An interrupt cuts the wait short and the second command is
                                    // still sent.
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S1.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            // Differs from the click only in the last savedata byte; returning
                            // true consumes the event, so the click listener does not fire as
                            // well.
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0a,(byte) 0x91};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S2.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same two-step sequence as S1, with this button's own data command.
                            byte[] data={0x02,0x0b,(byte) 0x94};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S2.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0b,(byte) 0x94};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S3.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same sequence again; only the data bytes are specific to S3.
                            byte[] data={0x02,0x0c,(byte) 0x97};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S3.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0c,(byte) 0x97};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;

                        }

                    });
                    S4.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            // Uses the C-style array declaration; the bytes and their order match
                            // the savedata of the other click listeners.
                            byte savedata[]={0x02,0x14,(byte) 0xb0};
                            byte[] data={0x02,0x0d,(byte) 0x9a};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S4.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0d,(byte) 0x9a};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S5.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same sequence, with the data command for S5.
                            byte[] data={0x02,0x0e,(byte) 0x9d};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S5.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0e,(byte) 0x9d};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S6.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same sequence, with the data command for S6.
                            byte[] data={0x02,0x0f,(byte) 0xa0};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });
                    S6.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x0f,(byte) 0xa0};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S7.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same sequence, with the data command for S7.
                            byte[] data={0x02,0x10,(byte) 0xa3};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });
                    S7.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View v) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x10,(byte) 0xa3};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                    S8.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb0};
                            // Same sequence, with the data command for S8, the last of the eight
                            // save buttons.
                            byte[] data={0x02,0x11,(byte) 0xa6};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                        }

                    });

                    S8.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View view) {
                            byte[] savedata={0x02,0x14,(byte) 0xb1};
                            byte[] data={0x02,0x11,(byte) 0xa6};
                            if(client_flag==TCP_FLAG){
                                tcp_client.send(machine,savedata);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tcp_client.send(machine,data);
                            }
                            else if(client_flag==UDP_FLAG){
                                udp_client.send(machine,savedata);
                                udp_client.send(machine,data);
                            }
                            return true;
                        }

                    });
                } else {
                    // Closing hides the panel and its image; the content area behind it was never
                    // changed, so nothing needs to be re-added.
                    save_img.setVisibility(View.GONE);
                    saveStatus = true;
                    v.setBackgroundResource(R.drawable.save_1);
                    findViewById(R.id.save_layout).setVisibility(View.GONE);
                }
            }
        });
        // The first click shows on_off_img as a disabled overlay, locks the other three buttons
        // and sends its first command; the second click hides the overlay, unlocks them and sends
        // the second command. Both use the current machine mask.
        on_offImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on_offStatus) {
                    on_offStatus = false;
                    v.setBackgroundResource(R.drawable.on_off_2);
                    on_off_img.setVisibility(View.VISIBLE);
                    // All three tab icons are drawn as closed while the overlay is up; the tab
                    // flags themselves are left as they were.
                    roomImageButton.setBackgroundResource(R.drawable.room_1);
                    settingImageButton.setBackgroundResource(R.drawable.setting_1);
                    saveImageButton.setBackgroundResource(R.drawable.save_1);
                    on_off_img.setEnabled(false);
                    roomImageButton.setEnabled(false);
                    settingImageButton.setEnabled(false);
                    saveImageButton.setEnabled(false);
                    byte[] data={0x02,0x12,(byte) 0xa9};
                    if(client_flag==TCP_FLAG){
                        Log.e(TAG, "client_flag == TCP_FLAG");
                        tcp_client.send(machine,data);
                    }else if(client_flag==UDP_FLAG){
                        udp_client.send(machine,data);
                    }
                } else {
                    on_offStatus = true;
                    v.setBackgroundResource(R.drawable.on_off_1);
                    // Looked up again by id; it is the same view as on_off_img.
                    findViewById(R.id.on_off_img).setVisibility(View.GONE);
                    roomImageButton.setEnabled(true);
                    settingImageButton.setEnabled(true);
                    saveImageButton.setEnabled(true);
                    byte[] data={0x02,0x12,(byte) 0xab};
                    if(client_flag==TCP_FLAG){
                        tcp_client.send(machine,data);
                    }else if(client_flag==UDP_FLAG){
                        udp_client.send(machine,data);
                    }
                }
            }
        });
    }


    /**
     * Preferences are saved on a new thread each time the screen stops, so the save runs off the
     * UI thread and the stop callback returns at once.
     */
    @Override
    public void onStop() {
        super.onStop();

        new Thread() {
            @Override
            public void run() {
                mApp.savePreferences();
            }
        }.start();
    }

    /**
     * These fields are static and outlive this instance, so nulling them lets the next onCreate's
     * splash step build fresh clients.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the keepalive loop at its next sleep, or at once if it is already sleeping.
        keepalive.interrupt();
        // The TCP client is closed only while TCP is the active mode, and client_flag then returns
        // to UDP, its starting value.
        if(tcp_client!=null&&client_flag==TCP_FLAG){
            tcp_client.close();
            tcp_client=null;
            client_flag=UDP_FLAG;
        }
        // The UDP client is closed whenever it exists, and connect_flag is cleared with it so the
        // next connect handler starts from 0.
        if(udp_client!=null){
            connect_flag=0;
            udp_client.close();
            udp_client=null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the Wi-Fi settings launch from the dialog's OK button; resultCode is
        // not checked, so leaving settings with back counts the same.
        if(requestCode==0){
            // 从WiFi设置返回后，重新创建UDP客户端
            if (udp_client == null) {
                Log.e("MainActivity", "udp_client == null");
                udp_client = new UdpClient(0);
            } else if (udp_client != null && udp_client.socket == null) {
                Log.e("MainActivity",
                        "udp_client != null && udp_client.socket == null");
                udp_client = new UdpClient(0);
            }
        }
    }

    // 资源引用
    ImageView[] room_img;
    TextView[] room_text;
    ImageView[] room_choose;
    private View[] room_choose_choose;
    private View[] room_choose_icon;
    /**
     * Feature bits per room from mApp.getStatus: 0x08 drives the rgb sub-buttons, 0x04 sansewen,
     * 0x02 cdw and 0x01 brightness, as MyHandler tests them.
     */
    private int set_room_choose_status[];
    /**
     * Sub-buttons that Room finds inside each room's two containers, indexed by room; they stay
     * null until Room runs.
     */
    ImageButton[] room_rgb_choose_choose = null;
    ImageButton[] room_sansewen_choose_choose = null;
    ImageButton[] room_cdw_choose_choose = null;
    ImageButton[] room_brightness_choose_choose = null;
    ImageButton[] room_rgb_choose_icon = null;
    ImageButton[] room_sansewen_choose_icon = null;
    ImageButton[] room_cdw_choose_icon = null;
    ImageButton[] room_brightness_choose_icon = null;
    /**
     * Fills the eight sub-button arrays by looking up the same four ids inside each room's own
     * container, so each room gets its own buttons even though the ids repeat. It copies the
     * arguments into room_choose_choose and room_choose_icon, which must already hold at least
     * eight slots; both arguments need eight entries, or an ArrayIndexOutOfBoundsException
     * follows.
     */
    public void Room(View[] arg_room_choose_choose, View[] arg_room_choose_icon) {
        room_rgb_choose_choose = new ImageButton[8];
        room_sansewen_choose_choose = new ImageButton[8];
        room_cdw_choose_choose = new ImageButton[8];
        room_brightness_choose_choose = new ImageButton[8];
        room_rgb_choose_icon = new ImageButton[8];
        room_sansewen_choose_icon = new ImageButton[8];
        room_cdw_choose_icon = new ImageButton[8];
        room_brightness_choose_icon = new ImageButton[8];
        for (int i = 0; i < 8; i++) {
            room_choose_choose[i] = arg_room_choose_choose[i];
            room_choose_icon[i] = arg_room_choose_icon[i];
            room_rgb_choose_choose[i] = (ImageButton) room_choose_choose[i]
                    .findViewById(R.id.set_room_rgb_choose_choose);
            room_sansewen_choose_choose[i] = (ImageButton) room_choose_choose[i]
                    .findViewById(R.id.set_room_sansewen_choose_choose);
            room_cdw_choose_choose[i] = (ImageButton) room_choose_choose[i]
                    .findViewById(R.id.set_room_cdw_choose_choose);
            room_brightness_choose_choose[i] = (ImageButton) room_choose_choose[i]
                    .findViewById(R.id.set_room_brightness_choose_choose);
            room_rgb_choose_icon[i] = (ImageButton) room_choose_icon[i]
                    .findViewById(R.id.set_room_rgb_choose_icon);
            room_sansewen_choose_icon[i] = (ImageButton) room_choose_icon[i]
                    .findViewById(R.id.set_room_sansewen_choose_icon);
            room_cdw_choose_icon[i] = (ImageButton) room_choose_icon[i]
                    .findViewById(R.id.set_room_cdw_choose_icon);
            room_brightness_choose_icon[i] = (ImageButton) room_choose_icon[i]
                    .findViewById(R.id.set_room_brightness_choose_icon);

        }
    }

    /**
     * Projection for scanSongList, by index: 0 TITLE, 1 DURATION, 2 ARTIST, 3 _ID, 4 DISPLAY_NAME,
     * 5 DATA, 6 ALBUM_ID. Only 0, 2 and 5 are read, so inserting or reordering entries shifts what
     * the scan picks up.
     */
    String media_music_info[] = new String[]{
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID
    };

    /**
     * Inner handler created on the UI thread in onCreate; message 0x1234 redraws every room from
     * ContextApp.room_status and from mApp's images, names and status bits, and rebuilds machine
     * along the way.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1234:
                    for (int i = 0; i < 8; i++) {//i=0,1,2,3,4,5,6,7
                        // Status 2 marks the room as chosen: two messages go to mApp's choose-room
                        // handler, the overlay shows the room_choose image, the name turns white
                        // and the room's bit is set. With three such rooms that handler receives
                        // six messages.
                        if( ContextApp.room_status[i]==2){
                            mApp.getChooseRoomHandler().sendEmptyMessage(0x789);
                            mApp.getChooseRoomHandler().sendEmptyMessage(0x778899);
                            room_choose[i].setVisibility(View.VISIBLE);
                            room_choose[i].setBackgroundResource(R.drawable.room_choose);
                            room_text[i].setTextColor(Color.WHITE);
                            // Sets bit 1<<i for room i; with rooms 0 and 2 at status 2 and the
                            // rest at 1, machine ends as 0x05.
                            switch (i) {
                                case 0:
                                    machine|=0x01;
                                    break;
                                case 1:
                                    machine |= 0x02;
                                    break;
                                case 2:
                                    machine |= 0x04;
                                    break;
                                case 3:
                                    machine |= 0x08;
                                    break;
                                case 4:
                                    machine |= 0x10;
                                    break;
                                case 5:
                                    machine |= 0x20;
                                    break;
                                case 6:
                                    machine |= 0x40;
                                    break;
                                case 7:
                                    machine |= 0x80;
                                    break;
                                default:
                                    break;
                            }

                        }else if( ContextApp.room_status[i]==1){
                            // Status 1 hides the overlay, keeps the name white and clears the
                            // room's bit; machine 0x05 with room 0 at status 1 becomes 0x05 &
                            // 0xfe, which is 0x04.
                            room_choose[i].setVisibility(View.GONE);
                            room_text[i].setTextColor(Color.WHITE);
                            // Each mask is 0xff minus the room's bit. The byte compound assignment
                            // narrows the int result back, so a stored 0x81 (-127) masked with
                            // 0xfe keeps bit 0x80 and becomes 0x80.
                            switch (i) {
                                case 0:
                                    machine&=0xfe;
                                    break;
                                case 1:
                                    machine &= 0xfd;
                                    break;
                                case 2:
                                    machine &= 0xfb;
                                    break;
                                case 3:
                                    machine &= 0xf7;
                                    break;
                                case 4:
                                    machine &= 0xef;
                                    break;
                                case 5:
                                    machine &= 0xdf;
                                    break;
                                case 6:
                                    machine &= 0xbf;
                                    break;
                                case 7:
                                    machine &= 0x7f;
                                    break;
                                default:
                                    break;
                            }
                        }else if( ContextApp.room_status[i]==3){
                            // Status 3 shows the room_off image and a red name and leaves machine
                            // as it was; any other status value changes neither the overlay nor
                            // machine.
                            room_choose[i].setVisibility(View.VISIBLE);
                            room_choose[i].setBackgroundResource(R.drawable.room_off);
                            room_text[i].setTextColor(Color.RED);
                        }
                        // The image and the name are only replaced when mApp has one, so otherwise
                        // the layout's default or the earlier value stays.
                        if (mApp.getBitmap(i) != null) {//bitmap
                            room_img[i].setImageBitmap(mApp.getBitmap(i));
                        }
                        if (mApp.getRoomText(i) != null) {//text
                            room_text[i].setText(mApp.getRoomText(i));
                        }
                        // The bits of this value decide which of the four sub-buttons show, from
                        // 0x08 down to 0x01.
                        set_room_choose_status[i]=mApp.getStatus(i);
                        if (set_room_choose_status[i] != 0x0F
                                || set_room_choose_status[i] != 0x00) {
                            room_choose_choose[i].setVisibility(View.VISIBLE);
                            room_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        // The rgb sub-buttons follow bit 0x08; status 0x09, for example, shows
                        // them.
                        if ((set_room_choose_status[i] & 0x08) == 0x00) {
                            room_rgb_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_rgb_choose_icon[i].setVisibility(View.INVISIBLE);
                        } else if ((set_room_choose_status[i] & 0x08) == 0x08) {
                            room_rgb_choose_choose[i].setVisibility(View.VISIBLE);
                            room_rgb_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        if (set_room_choose_status[i] == 0x0F
                                || set_room_choose_status[i] == 0x00) {
                            room_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_choose_icon[i].setVisibility(View.INVISIBLE);
                        }
                        if( set_room_choose_status[i]!=0x0F|| set_room_choose_status[i]!=0x00){
                            room_choose_choose[i].setVisibility(View.VISIBLE);
                            room_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        // The sansewen sub-buttons follow bit 0x04; status 0x09 hides them.
                        if( (set_room_choose_status[i]&0x04)==0x00){
                            room_sansewen_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_sansewen_choose_icon[i].setVisibility(View.INVISIBLE);
                        }else if((set_room_choose_status[i]&0x04)==0x04){
                            room_sansewen_choose_choose[i].setVisibility(View.VISIBLE);
                            room_sansewen_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        if (set_room_choose_status[i] == 0x0F
                                || set_room_choose_status[i] == 0x00) {
                            room_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_choose_icon[i].setVisibility(View.INVISIBLE);
                        }

                        if( set_room_choose_status[i]!=0x0F|| set_room_choose_status[i]!=0x00){
                            room_choose_choose[i].setVisibility(View.VISIBLE);
                            room_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        // The cdw sub-buttons follow bit 0x02; status 0x09 hides them too.
                        if( (set_room_choose_status[i]&0x02)==0x00){
                            room_cdw_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_cdw_choose_icon[i].setVisibility(View.INVISIBLE);
                        }else if((set_room_choose_status[i]&0x02)==0x02){
                            room_cdw_choose_choose[i].setVisibility(View.VISIBLE);
                            room_cdw_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        if (set_room_choose_status[i] == 0x0F
                                || set_room_choose_status[i] == 0x00) {
                            room_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_choose_icon[i].setVisibility(View.INVISIBLE);
                        }
                        if( set_room_choose_status[i]!=0x0F|| set_room_choose_status[i]!=0x00){
                            room_choose_choose[i].setVisibility(View.VISIBLE);
                            room_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        // The brightness sub-buttons follow bit 0x01; status 0x09 shows them.
                        if( (set_room_choose_status[i]&0x01)==0x00){
                            room_brightness_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_brightness_choose_icon[i].setVisibility(View.INVISIBLE);
                        }else if((set_room_choose_status[i]&0x01)==0x01){
                            room_brightness_choose_choose[i].setVisibility(View.VISIBLE);
                            room_brightness_choose_icon[i].setVisibility(View.VISIBLE);
                        }
                        // This is the last change to the two containers in each pass, so it
                        // decides them: status 0x0F or 0x00 ends INVISIBLE even though 0x0F shows
                        // all four sub-buttons, while 0x09 ends visible with only the rgb and
                        // brightness sub-buttons shown.
                        if (set_room_choose_status[i] == 0x0F
                                || set_room_choose_status[i] == 0x00) {
                            room_choose_choose[i].setVisibility(View.INVISIBLE);
                            room_choose_icon[i].setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

}

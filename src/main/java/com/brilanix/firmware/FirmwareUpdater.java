/*
 * Client side of the app-update protocol. checkVersion and startDownload store the caller's
 * context and account id, reload settings through loadPreferences, and skip starting a thread
 * while the previous one of that kind is alive. The threads run UpdateCheckRunnable or
 * DownloadRunnable, which exchange 72-byte requests from buildRequest and 24-byte replies decoded
 * by parseResponse. ssid, the cached device data, prefs, lastCheckTime and both thread references
 * are static, so all instances share them. host, context, the handlers and cancelled belong to the
 * instance a thread was given. loadPreferences reads context, so context must be set first, and
 * both entry methods do that.
 */
package com.brilanix.firmware;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalksvc.PttService;

import java.util.Random;

public final class FirmwareUpdater {
	static String tag = "ptalk.Firmware";
    /**
     * -1 means not yet read, and buildRequest fetches the code lazily while it still holds that
     * value.
     */
    private static int mcc = -1;

    private static int clientType;
    private static int appVersionCode;
    private static Thread downloadThread;
    private static Thread versionCheckThread;
    
    String host = null;
    Context context = null;
    boolean cancelled = false;
    /**
     * Account id written into bytes 16-19 of every request; only its low 32 bits fit there.
     */
    static long ssid;
    int port = 41283;
    private static String deviceId;

    Handler handler = null;
    UpdateHandler progressHandler = null;
    static SharedPreferences prefs;
    
    /**
     * Time of the last check attempt in milliseconds. A value of 0 makes the elapsed time exceed a
     * day, so UpdateCheckRunnable checks on its next pass.
     */
    static long lastCheckTime = 0;
    
    public FirmwareUpdater() {
		DebugLog.log();
	}

    private static String getVersionName(final Context ctx) {
    	try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
    
    /**
     * Packs a dotted version into decimal pairs. For "2.10.3" the value goes 2, then 2*100+10 =
     * 210, then 210*100+3 = 21003. Leading zero parts cause no shift, so "0.5.1" gives 501. Empty
     * parts add nothing but still shift once the value is nonzero, so "1..2" gives 10002.
     */
    private static int parseVersionCode(final String versionName) {
        int versionCode = 0;
        String[] digits = versionName.split("\\.");

        for (String stringDigit : digits) {
            if (versionCode != 0) {
                versionCode *= 100;
            }
            if (!stringDigit.equals("")) {
                versionCode += Integer.parseInt(stringDigit);
            }
        }
        return versionCode;
    }
    
    
    /**
     * Only the first context ever given is kept. The id and handler are recorded even when a
     * download is already running, so a run started from this instance then reports to the new
     * handler. Otherwise cancelled is cleared and a fresh progressHandler is made before the
     * thread starts, because the thread reads both.
     */
    public final void startDownload(Context ctx, Handler handler, long userSsid) {
        if(context == null){
    		context = ctx; 
    	}
        
	    DebugLog.log();
		
	    ssid = userSsid;
        this.handler = handler;
        loadPreferences();

        // downloadThread is static, so a running download blocks new ones started from any
        // instance.
        if ((downloadThread != null) && (downloadThread.isAlive())) {
			return;
		}
        
        cancelled = false;
        this.progressHandler = new UpdateHandler();
        downloadThread = new Thread(new DownloadRunnable(this));
        downloadThread.start();
    }

    public final void checkVersion(Context ctx, long userSsid) {
    	ssid = userSsid;
    	if(context == null)	context = ctx;
    	
    	loadPreferences();
        if ((versionCheckThread != null) && (versionCheckThread.isAlive())) {
            DebugLog.log();
            lastCheckTime = 0;	// before the interrupt: the woken loop must see it
            // A check thread blocked in its 15-minute sleep wakes here and, with lastCheckTime now
            // 0, checks at once.
            versionCheckThread.interrupt();
            return;
        }
        
        versionCheckThread = new Thread(new UpdateCheckRunnable(this));
        
        DebugLog.log();
        versionCheckThread.start();
        versionCheckThread.setName("Apk Version Check");
    }

    /**
     * Reloads settings on every entry call. host comes from "ota_url", and the stored "mySSID",
     * masked to an unsigned 32-bit value, replaces ssid when it is larger. The method also
     * refreshes the version code, MCC and device id, all read through context.
     */
    private void loadPreferences() {
        prefs = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        
        host = prefs.getString("ota_url", "ota.update-server.example");
        final long mySsid = PttService.parseId(prefs.getString("mySSID", "")) & 0xffffffffL;
        if ((ssid != mySsid) && (ssid < mySsid)) {
            ssid = mySsid;
        }
        clientType = 2;

        appVersionCode = parseVersionCode(getVersionName(context));
        mcc = getMcc();
        deviceId = getDeviceId();
    }

    /**
     * Builds the fixed 72-byte request with every number big-endian. The command, sequence and apk
     * id come from the caller, and the rest comes from cached static fields and live system state.
     * Only the low 16 bits of sequence and the low 32 bits of apkId and ssid are sent. Bytes 55
     * and 71 stay zero.
     */
    final byte[] buildRequest(final short command, final int sequence, final long apkId) {
        int offset = 0;
        byte[] buffer = new byte[72];

        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;

        byte[] mm = model.getBytes();
        byte[] vv = version.getBytes();

        // 0-1 command
		buffer[offset++] = (byte) (command >> 8 & 0xff);

		buffer[offset++] = (byte) (command & 0xff);

		// 2-3 fixed value 2
		buffer[offset++] = 0;
		buffer[offset++] = 2;

		// 4-5 MCC (Mobile Country Code)
        if (mcc == -1) {
            mcc = getMcc();
        }
		buffer[offset++] = (byte) (mcc >> 8 & 0xff);
		buffer[offset++] = (byte) (mcc & 0xff);
		
		// 6-7 protocol version, value 1
		buffer[offset++] = 0;
		buffer[offset++] = 1;

		// 8-11 application version
        if ((appVersionCode == 0) && (context != null)) {
            appVersionCode = parseVersionCode(getVersionName(context));
        }
		buffer[offset++] = (byte) ((appVersionCode >> 24) & 0xff);
		buffer[offset++] = (byte) ((appVersionCode >> 16) & 0xff);

		buffer[offset++] = (byte) ((appVersionCode >> 8) & 0xff);
		buffer[offset++] = (byte) (appVersionCode & 0xff);
		
        // 12-13 reserved
		buffer[offset++] = 0;
		buffer[offset++] = 0;

        // 14-15 sequence number
		buffer[offset++] = (byte) ((sequence >> 8) & 0xff);
		buffer[offset++] = (byte) (sequence & 0xff);
		
        // 16-19 SSID
		buffer[offset++] = (byte) ((ssid >> 24) & 0xff);
		buffer[offset++] = (byte) ((ssid >> 16) & 0xff);
		
		buffer[offset++] = (byte) ((ssid >> 8) & 0xff);
		buffer[offset++] = (byte) (ssid & 0xff);

        // 20-23 APK id
		buffer[offset++] = (byte) ((apkId >> 24) & 0xff);
		buffer[offset++] = (byte) ((apkId >> 16) & 0xff);
		
		buffer[offset++] = (byte) ((apkId >> 8) & 0xff);
		buffer[offset++] = (byte) (apkId & 0xff);	

        // 24-27 client type
		buffer[offset++] = (byte) (clientType >> 24 & 0xff);
		buffer[offset++] = (byte) (clientType >> 16 & 0xff);
		buffer[offset++] = (byte) (clientType >> 8 & 0xff);
		buffer[offset++] = (byte) (clientType & 0xff);

        // 28-31 reserved
		buffer[offset++] = 0;
		buffer[offset++] = 0;
		buffer[offset++] = 0;
		buffer[offset++] = 0;

        // 32-47 model name
        if(model.length() > 16)
    	{
        	// Model names are cut to 16 bytes, and shorter ones leave the remaining bytes up to 47
        	// zero.
        	System.arraycopy(mm, 0, buffer, offset, 16);
    	}
    	else
    	{
    		System.arraycopy(mm, 0, buffer, offset, model.length());
    	}
        
        // 48 server address
        String serverAddr = "";
        if (prefs != null) {
			serverAddr = prefs.getString("URL", "www.server-one.example");
		}
        // The server byte is 0x00, 0x7E or 0x01 for the three known hosts, matched ignoring case,
        // and 0x7F for any other. With prefs not loaded, the empty address also gives 0x7F.
        int addr = 0x7F;
        
        if(serverAddr.equalsIgnoreCase("www.server-one.example"))
        	addr = 0x00;
        else if(serverAddr.equalsIgnoreCase("www.server-two.example"))
        	addr = 0x7E;
        else if(serverAddr.equalsIgnoreCase("www.server-three.example"))
        	addr = 0x01;
        
        // The model copy does not advance offset, so it is still 32 here and becomes 48.
        offset += 16;
        buffer[offset] = (byte) addr;

        // 49 network type
        int checkType = 0;
        // Network byte 49 is 0 when not connected, 1 for Wi-Fi, 2 for mobile on LTE, 3 for other
        // mobile, 4 for Ethernet and 127 for any other type. The LTE flag is read on every
        // connection but used only for mobile.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnect = false;
        if (networkInfo != null) {
			isConnect = networkInfo.isConnected();
		}
        
        if ((networkInfo != null) && (isConnect)) {
        	int networkType = networkInfo.getType();
        	
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	
        	boolean isLTE = false;
        	switch(tm.getNetworkType()) {
	        	case TelephonyManager.NETWORK_TYPE_LTE:
	        		isLTE = true;
	        		break;
        	}
        	
            switch (networkType) {
                default: {
                    checkType = 127;	//other
                    break;
                }
                case ConnectivityManager.TYPE_WIFI:{
                    checkType = 1;		//WIFI
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    checkType = isLTE ? 2 : 3;			//LTE : MOBILE
                    break;
                }
                case ConnectivityManager.TYPE_ETHERNET: {
                    checkType = 4;		//ETHERNET
                    break;
                }
            }
        }
        buffer[offset+1] = (byte) checkType;

        // 50-54 OS version
        if(version.length() > 5)
    	{
            // The OS version text fills bytes 50-54 and is cut at five bytes. For example, "13"
            // fills 50-51 and leaves 52-54 zero.
            System.arraycopy(vv, 0, buffer, offset+2, 5);
    	}
    	else
    	{
    		System.arraycopy(vv, 0, buffer, offset+2, version.length());
    	}
        
        buffer[offset+7] = 0x00;
        
        // 48 + 8 = 56, the start of the device id field.
        offset = offset+8;
        
        // 56-70 device id
        if (deviceId == null) {
            deviceId = getDeviceId();
        }
        
		try {
			// Exactly 15 bytes are copied. A longer id is cut, and a shorter one makes arraycopy
			// throw, so fifteen '0' characters are written instead.
			System.arraycopy(deviceId.getBytes(), 0, buffer, offset, 15);
		} catch (Exception e) {
			System.arraycopy("000000000000000".getBytes(), 0, buffer, offset, 15);
		}

        return buffer;
    }

    /**
     * MCC is the first three characters of the network operator code read as a number, so "12345"
     * gives 123. It is 0 when telephony is missing or the code is shorter than three characters.
     */
    private int getMcc() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 0;
        }

        final String networkOperator = telephonyManager.getNetworkOperator();
        if ((networkOperator != null) && (networkOperator.length() >= 3)) {
            return Integer.parseInt(networkOperator.substring(0, 3));
        }

        return 0;
    }

    /**
     * Falls back to fifteen '0' characters when telephony is missing or returns no id.
     */
    private String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = "000000000000000";
        if (telephonyManager == null) {
            deviceId = "000000000000000";
        } else {
            deviceId = telephonyManager.getDeviceId();
        }

        if (deviceId == null) {
            deviceId = "000000000000000";
        }

        return new String(deviceId);
    }

    /**
     * Keeps the low 16 bits of a random int as a short, which may be negative. buildRequest sends
     * those same 16 bits, and parseResponse decodes them back into a short, so the value matches
     * what is compared.
     */
    static short randomSequence() {
        final Random rand = new Random();
        return (short) (rand.nextInt() & 0xffff);
    }

    /**
     * Decodes the 24-byte reply header, big-endian: 0-1 command, 2-3 reserved1, 4-7 apkId, 8-11
     * param, 12-13 status, 14-15 sequence, 16-17 length; bytes 18-23 are not read. Java evaluates
     * the ++offset operands left to right, so the offsets rise in field order.
     */
    static ResponsePacket parseResponse(final byte[] buffer) {
        ResponsePacket packet = new ResponsePacket();
        int offset = 0;

        packet.command = (short) (((buffer[offset] & 0xff) << 8) | (buffer[++offset] & 0xff));
        packet.reserved1 = (short) (((buffer[++offset] & 0xff) << 8) | (buffer[++offset] & 0xff));
        packet.apkId = bytesToInt(buffer[++offset], buffer[++offset], buffer[++offset], buffer[++offset]);
        packet.param = bytesToInt(buffer[++offset], buffer[++offset], buffer[++offset], buffer[++offset]);
        packet.status = (short) (((buffer[++offset] & 0xff) << 8) | (buffer[++offset] & 0xff));
        packet.sequence = (short) (((buffer[++offset] & 0xff) << 8) | (buffer[++offset] & 0xff));
        packet.length = (short) (((buffer[++offset] & 0xff) << 8) | (buffer[++offset] & 0xff));

        return packet;
    }

    /**
     * Joins four bytes big-endian. Masking with 0xff stops sign extension, so bytes 00 00 01 FF
     * give 511 rather than -1.
     */
    static int bytesToInt(final byte b1, final byte b2, final byte b3, final byte b4) {
        return (b1 & 0xff) << 24	//
                | (b2 & 0xff) << 16	//
                | (b3 & 0xff) << 8	//
                | b4 & 0xff;
    }
}

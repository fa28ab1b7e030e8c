/*
 * Startup screen that schedules introRunnable 500 ms after creation and, in startIntro, opens the
 * contact and history databases, applies optional pref.xml and address.xml files from the public
 * Downloads folder, and then moves on to the guide or main screen. onCreate sets the static prefs
 * that every later step reads, and startIntro must open both databases before importPrefs and
 * importXml use them. Setting import copies pref.xml into the app's shared_prefs directory, opens
 * it as a preferences file and copies only the entries IMPORT_KEYS allows. Address import parses
 * address.xml twice: once to check it, then to rebuild contacts, groups and udg entries.
 */
package com.brilanix.appg.atv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DeviceInfo;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 인트로 액티비티
 */
public class AtvIntro extends Activity {

	/**
	 * Null until startIntro opens them; importPrefs uses historyDb and importXml uses contactDb.
	 */
	ContactDatabase contactDb = null;
	HistoryDatabase historyDb = null;
	/**
	 * Static and assigned in onCreate; the static startIntro and the import methods read it.
	 */
	protected static SharedPreferences prefs;
    /**
     * Parser state shared between the tags of address.xml: each leaf tag overwrites one of these
     * fields and the end of an item consumes them. Nothing clears them between items, so an item
     * lacking a tag keeps the previous item's value.
     */
    private Person contactRecord = null;
    private String ssid = null;
    private String udgList = null;
    private int groupNo = 0;
    private String displayName = null;
    private String displayName2 = null;
    private String email = null;
	private Handler handler = new Handler();
	/**
	 * Removed in finish so it cannot run after the activity has left.
	 */
	private Runnable introRunnable = new AtvIntroRunnable(this);
	// The settings a pref.xml may set, each with the type the app reads it as (and Integer Rental_Group_N)
	private static final String IMPORT_KEYS = ",String:URL,String:UserId,String:Password,String:UserId1,String:Password1,"
			+ "String:UserId2,String:Password2,String:MIC mode,String:Program 3sec setting,String:Program 3sec destination,"
			+ "String:Program 10sec setting,String:Program 10sec destination,String:absenceSSID,String:adminMenuPassword,"
			+ "String:alertSSID,String:blockSSID,String:effect_tone_set,String:mgrsSSID,String:mySSID,String:notifyRepeat,"
			+ "String:notifySound,String:ota_url,String:quickPTT,String:quickPTTSSID,String:quickPTTUDGS,String:re_auth,"
			+ "String:recordFolder,String:recordSize,String:screenOrientation,String:showPTTonCall,String:useExternalStorage,"
			+ "String:useNetworkAlarm_Str,String:voice_quality,Integer:Group1,Integer:Group2,Integer:Group3,Integer:Group4,"
			+ "Integer:absenceCallType,Integer:absencePending,Integer:alertCount,Integer:alertPending,Integer:blockCallType,"
			+ "Integer:blockPTTonCall,Integer:blockPending,Integer:booster3G,Integer:boosterLTE,Integer:customKey,"
			+ "Integer:earphoneVolume,Integer:effectVolume,Integer:initGuideState,Integer:mgrsPending,Integer:showBasicScreen,"
			+ "Integer:speakerVolume,Boolean:adminMenuAcc,Boolean:adminMenuPtalkService,Boolean:adminMenuRejectCall,"
			+ "Boolean:blockCallonPTT,Boolean:boosterEn,Boolean:dim,Boolean:encryption,Boolean:isLogout,Boolean:showPTTonBTKey,"
			+ "Boolean:usePtalk,Boolean:useCameraKey,Boolean:useCustomKey,Boolean:useRecord,Boolean:useSearchKey,"
			+ "Boolean:useSkipLockScreen,Boolean:useToggle,Boolean:useVibrator,Boolean:useVibratorPtt,Boolean:useVolumeDownKey,"
			+ "Boolean:useVolumeUpKey,";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.atv_intro );

		handler.postDelayed( introRunnable, 500 ); // 0.5 sec.

		prefs = getSharedPreferences("PTalk_preferences",  MODE_PRIVATE);

		// The orientation is stored as a string (default "1") and is only applied when it differs
		// from the current request.
		if(getRequestedOrientation() != Integer.parseInt(prefs.getString("screenOrientation", "1")))
			this.setRequestedOrientation(Integer.parseInt(prefs.getString("screenOrientation", "1")));
	}

	
	private void importPrefs(String name) {
		// Drops the extension: "pref.xml" gives "pref", the name under which getSharedPreferences
		// opens the file copied into shared_prefs.
		String filename = name.substring(0, name.lastIndexOf('.'));
		SharedPreferences testPrefs = getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
        Map<String, ?> map = testPrefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        // All current settings are cleared and re_auth "yes" is committed before copying, and
        // history is cleared too; the imported file can still overwrite re_auth because
        // String:re_auth is listed.
        editor.clear();
        editor.putString("re_auth", "yes");
        editor.commit();
		
        historyDb.clearAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            new StringBuilder("key:").append(entry.getKey()).append(", value:")
                    .append(entry.getValue().toString());
            DebugLog.log();
            // The runtime type name and key are wrapped in commas, e.g. ",Boolean:dim,", and must
            // appear in IMPORT_KEYS; the commas stop a key matching inside a longer one. Integer
            // entries named Rental_Group_ plus digits also pass. Anything else, including a listed
            // key with another type, is skipped.
            if (!IMPORT_KEYS.contains("," + entry.getValue().getClass().getSimpleName() + ":" + entry.getKey() + ",")
            		&& !(entry.getValue() instanceof Integer && entry.getKey().matches("Rental_Group_\\d+")))
            	continue;
            if(entry.getKey().equalsIgnoreCase("speakerVolume")) {
            	// speakerVolume is rescaled with integer math (v*100+7)/15, so 15 gives 100, 7
            	// gives 47 and 0 gives 0; the filter only lets it through as an Integer, so the
            	// cast holds.
            	editor.putInt(entry.getKey() , ((((Integer) entry.getValue())*100+7)/15));
            }
            else if(entry.getValue().getClass().equals(String.class)) {
            	editor.putString (entry.getKey(), entry.getValue().toString());
            }
            else if(entry.getValue().getClass().equals(Integer.class)) {
            	editor.putInt( entry.getKey() , (Integer)entry.getValue());
            }
            else if(entry.getValue().getClass().equals(Boolean.class)) {
            	editor.putBoolean( entry.getKey() , (Boolean)entry.getValue());
            }
        }
        editor.commit();
 
        AlertDialogHelper.showLongToast( getApplicationContext(), R.string.textmsg_xml_pref );
}
	
	final void importXml(final String filename) {
		// The name is resolved inside the public Downloads folder.
		File xmlPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
		
		if (!xmlPath.exists()) {
			new StringBuilder("xmlParser not exist : ").append(xmlPath);
			DebugLog.log();
			return;
		}
    	
    	String tagName = null;
    	int state = 0; // 0=개인주소록, 1=그룹, 2=긴급호
        
    	// the old address book is cleared only once the whole file reads
    	try (FileInputStream in = new FileInputStream(xmlPath)) {
    		// This pass only parses and checks that every group_no is an integer; any parse or
    		// number error returns before anything is cleared, which also means the parseInt at
    		// group_no in the second pass cannot fail.
    		XmlPullParser check = XmlPullParserFactory.newInstance().newPullParser();
    		check.setInput( in, null );
    		for (int type = check.next(); type != XmlPullParser.END_DOCUMENT; type = check.next())
    			if (type == XmlPullParser.START_TAG && check.getName().equals("group_no"))
    				Integer.parseInt( check.nextText() );
    	} catch (Exception e) {
    		e.printStackTrace();
    		return;
    	}
    	// The address book is cleared and re_auth set only after the check pass has succeeded.
    	contactDb.clear();
    	contactDb.reset();

    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("re_auth", "yes");
    	editor.commit();

        try (FileInputStream is = new FileInputStream(xmlPath)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput( is, null );
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        tagName = parser.getName();

                        DebugLog.log();
                        
                        // The container tags only pick which kind of record the next item end
                        // writes.
                        if( tagName.equals("contact")) {
                            state = 0;
                        } else if( tagName.equals("group")) {
                            state = 1;
                        } else if( tagName.equals("udg")) {
                        	state = 2;
                        } else if( tagName.equals("ssid")) {
                        	// The normalized SSID is looked up at once; that lookup decides later
                        	// whether the item updates or inserts a contact.
                        	ssid = AtvBase.normalizeSsid( parser.nextText() );

                        	contactRecord = contactDb.findPersonBySsid(ssid);
                        } else if( tagName.equals("group_no")) {
                        	groupNo = Integer.parseInt( parser.nextText() );
                        } else if( tagName.equals("udgs")) {
                        	udgList = parser.nextText();
						} else if (tagName.equals("display_name")) {
							displayName = parser.nextText();
						} else if (tagName.equals("email")) {
							email = parser.nextText();
						} else if (tagName.equals("display_name2")) {
							displayName2 = parser.nextText();
						}
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        tagName = parser.getName();

                        DebugLog.log();
                        
                        // Records are written when an item closes, using the kind from the most
                        // recent container tag and the field values collected so far.
                        if( tagName.equals("item")) {
                        	if (state == 0) {
                        		DebugLog.log();
                        		
                        		// A positive id means a contact with this SSID exists and is
                        		// updated in place; hasImage follows the existing record's image
                        		// path, while imagePath itself is passed as "".
                        		if (contactRecord.id > 0) {
                        			Person dto = new Person();
                        			dto.ssid = ssid;
                        			dto.name = displayName;
                        			dto.nickname = displayName2;
                        			dto.email = email;
                        			dto.memo = "";
                        			dto.imagePath = "";

                        			if (!contactRecord.imagePath.equals(""))
									{
                        				dto.hasImage = true;
									}
                        			contactDb.updateContact( (int)contactRecord.id, dto.ssid, dto.name,
                        					dto.nickname,
                        					dto.imagePath, dto.birth, dto.email,
                        					dto.memo);
                        		} else {
                        			// A contact without a match is inserted, carrying over the
                        			// starred flag from the lookup result.
                        			Person dto = new Person();
                        			dto.ssid = ssid;
                        			dto.name = displayName;
                        			dto.nickname = displayName2;
                        			dto.imagePath = null;
                        			if (dto.imagePath == null) {
                        				dto.imagePath = "";
                        			}
                        			else {
                        				dto.hasImage = true;
                        			}
                        			dto.email = email;
                        			dto.memo = "";
                        			dto.isStarred = contactRecord.isStarred;

                        			contactDb.insertContact(dto.ssid, dto.name, dto.nickname,
	                       					dto.imagePath, dto.birth, dto.email,
	                       					dto.memo, (dto.isStarred ? "1" : "0") );
                        		}
                        	} else if (state == 1) {
                        		DebugLog.log();
                        		// Group items are saved as memos under the last parsed group_no.
                        		Memo dto = new Memo();
                        		dto.group = groupNo;
                        		dto.name = displayName;
                        		dto.subtitle = displayName2;
                        		dto.memo = "";
                        		dto.imagePath = "";

	                        	contactDb.saveMemo(dto.group, dto.name, dto.subtitle, dto.imagePath, dto.memo);
                        	} else if (state == 2) {
                        		// udg
                        		DebugLog.log();
                        		// udg items hand the raw udgs text to importUdgs, which builds the
                        		// member list and key.
                        		Person dto = new Person();
                        		dto.name = displayName;
                        		dto.nickname = displayName2;
                        		dto.memo = "";
                        		dto.imagePath = "";
								dto.hasImage = true;

                        		importUdgs(dto, udgList);
                        	}
                        }
                        break;
                    }

                    default:
                        break;
                }
                
                eventType = parser.next();
            }
            // The file is deleted only after the whole second pass finishes; on an exception it
            // stays in Downloads.
            xmlPath.delete();
            AlertDialogHelper.showLongToast( getApplicationContext(), R.string.textmsg_xml_address );
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	private void importUdgs(Person contact, String udgString) {
    	// A null list is treated as empty; "##5##3##5" splits into "", "5", "3", "5".
    	String[] ssids = (udgString == null ? "" : udgString).split("##");
    	
    	int ssidCount = 0;
    	ArrayList<Long> udgSsids = new ArrayList<Long>();
    	
    	for (String str : ssids) {
    		// The mask keeps the low 32 bits as an unsigned value, so a parsed -1 becomes
    		// 4294967295.
    		long value = 0x00000000ffffffffL & AtvBase.parseSsid( str );
    		
    		DebugLog.log();
    		
    		// Zero and repeated values are skipped, so ssidCount always equals the size of
    		// udgSsids.
    		if( value == 0 ) continue;
    		
    		if (udgSsids.contains(value))
    			continue;
    		
    		udgSsids.add( value );
    		ssidCount++;
    	}
    	
    	// Nothing is saved when no non-zero SSID was found.
    	if (ssidCount == 0) {
    		return;
    	}
    	
    	// computeCrc sorts udgSsids in place, so the udgs string below is built in ascending
    	// order, and the same set of SSIDs gives the same checksum and key whatever their order or
    	// repeats.
    	long checksum = computeCrc(udgSsids);
		DebugLog.logDebug();
    	
    	contact.udgs = "";
        for( Long val : udgSsids ) {
        	// Each value is prefixed with "##", the separator importUdgs splits on.
        	contact.udgs += "##" + AtvBase.formatSsid( 0x00000000ffffffffL & val );
        }
        
        String key = "##" + String.valueOf(checksum);
        
        contactDb.saveUserGroup(key, contact.udgs, contact.name, contact.nickname, contact.imagePath, contact.memo);
	}
	
	private static long computeCrc( ArrayList<Long> list ) {
		Collections.sort(list);

		// Eight bytes per value (64 bits / 8), so two SSIDs fill 16 bytes; ByteBuffer writes them
		// big-endian by default.
		ByteBuffer buffer = ByteBuffer.allocate(list.size() * Long.SIZE / Byte.SIZE);
		for (Long val : list) buffer.putLong(val);
		
		Checksum checksum = new CRC32();
		checksum.update(buffer.array(), 0, buffer.capacity());

		// A CRC32 value already fits in 32 bits; the mask keeps the result non-negative.
		return 0x00000000ffffffffL & checksum.getValue();
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish, so the pending intro runnable is cancelled too.
		finish();
	}

	@Override
	public void finish() {
		if( handler != null && introRunnable != null ) {
			handler.removeCallbacks( introRunnable );
		}
		super.finish();
	}

	// Opens the databases, imports pending pref/address files and starts the main screen
	static void startIntro(AtvIntro intro) {
		// Each database is obtained and opened for writing here, before either import touches it.
		intro.contactDb = ContactDatabase.getInstance(intro);
		intro.contactDb.getWritableDatabase();
		intro.historyDb = HistoryDatabase.getInstance(intro);
		intro.historyDb.getWritableDatabase();

		String device = DeviceInfo.getModel();
		String simSerial = null;
		try {
			// substring throws when the serial is null or shorter than four characters; the
			// exception is only logged and simSerial keeps whatever was fetched.
			simSerial = ((TelephonyManager) intro.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			simSerial.substring(2, 4);
		} catch (Exception e) {
			DebugLog.log();
		}
		new StringBuilder("Device : ").append(device).append(", USIM Serial : ").append(simSerial);
		DebugLog.log();
		DebugLog.log();

		// Any model other than A906 gets deviceType 0; AtvHiddenLogin uses it to pick its notice
		// screen.
		if (!device.equalsIgnoreCase("A906")) {
			PttService.deviceType = 0;
		} else {
			PttService.deviceType = 1;
		}

		boolean showGuide = false;
		// First run: seed UserId and Password, set initGuideState to 1 so this happens once, and
		// send the user to AtvGuide.
		if (prefs.getInt("initGuideState", 0) <= 0) {
			showGuide = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("UserId", "40");
			editor.putString("Password", "CHANGE_ME");
			editor.putInt("initGuideState", 1);
			editor.commit();
		}

		File prefSource = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+ "/pref.xml");
		// The copy goes into the app's shared_prefs directory so importPrefs can open it by name.
		File prefTarget = new File(intro.getApplicationInfo().dataDir + "/shared_prefs/" + "pref.xml");
		if (!prefSource.exists()) {
			new StringBuilder("pref not exist : ").append(prefSource);
			DebugLog.log();
		} else {
			try {
				FileInputStream in = new FileInputStream(prefSource);
				FileOutputStream out = new FileOutputStream(prefTarget);
				FileChannel inChannel = in.getChannel();
				FileChannel outChannel = out.getChannel();
				// The whole source is copied, the Downloads file deleted, the copy imported and
				// then deleted; any exception in this sequence is swallowed.
				inChannel.transferTo(0L, inChannel.size(), outChannel);
				outChannel.close();
				inChannel.close();
				out.close();
				in.close();
				prefSource.delete();
				intro.importPrefs("pref.xml");
				prefTarget.delete();
			} catch (Exception e) {}
		}

		// Runs after the pref import, which cleared every setting; importXml sets re_auth again
		// only when address.xml exists and passes its check.
		intro.importXml("address.xml");

		Intent intent = new Intent(intro, showGuide ? AtvGuide.class : AtvMain.class);
		// SINGLE_TOP reuses the target if it is already on top, and CLEAR_TOP removes activities
		// above an existing instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intro.startActivity(intent);
		intro.finish();

		// After leaving, a file named ptalk in the app-specific external files directory is
		// deleted if present; this is skipped when that directory is unavailable.
		File externalFilesDir = intro.getApplicationContext().getExternalFilesDir(null);
		if (externalFilesDir != null) {
			String path = externalFilesDir.getAbsolutePath() + "/ptalk";
			File ptalkFile = new File(path);
			if (ptalkFile.exists()) {
				ptalkFile.delete();
			}
		}
	}
}

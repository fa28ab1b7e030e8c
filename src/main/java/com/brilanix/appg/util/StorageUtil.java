/*
 * Reports the free bytes on a path's file system and finds storage roots. The primary root comes
 * from Environment, and one removable card is found by scanning /proc/mounts.
 */
package com.brilanix.appg.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import android.os.Environment;
import android.os.StatFs;

/**
 * 저장소 위치와 여유 공간
 */
public final class StorageUtil
{
	/**
	 * 경로가 속한 파일 시스템의 사용 가능한 바이트 수
	 */
	public static long getAvailableBytes(String path)
	{
		StatFs stat = new StatFs(path);
		// Both ints are widened before multiplying. For example, 1,000,000 blocks times 4096 bytes
		// is 4,096,000,000, which is more than the int maximum of 2,147,483,647.
		return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	}

	/**
	 * 내장 저장소("sdCard")와 착탈식 SD 카드("externalSdCard", 없으면 null)를 찾는다
	 */
	public static Map<String, File> getStorageDirectories()
	{
		Map<String, File> map = new HashMap<String, File>();
		File primary = Environment.getExternalStorageDirectory();
		// The primary entry is always put, even when the value is null.
		map.put("sdCard", primary);

		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while( (line = reader.readLine()) != null )
			{
				// Each mounts line is "device mountpoint fstype options ...", so index 1 is the
				// mount point and index 2 is the file system type.
				String[] parts = line.split(" ");
				if( parts.length < 3 )
					continue;
				String mount = parts[1];
				// Only vfat, sdcardfs and fuse mounts count as possible cards.
				if( !(parts[2].contains("vfat") || parts[2].contains("sdcardfs") || parts[2].contains("fuse")) )
					continue;
				if( !(mount.startsWith("/storage/") || mount.startsWith("/mnt/")) )
					continue;
				File dir = new File(mount);
				// Skips the mount that is the primary storage itself.
				if( primary != null && dir.getAbsolutePath().equals(primary.getAbsolutePath()) )
					continue;
				// Drops emulated, self, asec, obb and secure paths.
				if( mount.contains("emulated") || mount.contains("self") || mount.contains("asec") || mount.contains("obb") || mount.contains("secure") )
					continue;
				// The first readable directory that passes every filter becomes the card, and the
				// scan stops there.
				if( dir.isDirectory() && dir.canRead() )
				{
					map.put("externalSdCard", dir);
					break;
				}
			}
		}
		catch( Exception e )
		{
		}
		finally
		{
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( Exception e )
				{
				}
			}
		}
		// If no card is found, the key is absent, so get("externalSdCard") returns null. A read
		// error keeps whatever was found before it.
		return map;
	}
}

package com.cj5260.common.dal;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PluginDAL {
	public static boolean hasFlashPlugin(Context context){
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0x00000004);
		for(PackageInfo info:packages){
			 // True only when a package with exactly this name is installed.
			 if ("com.adobe.flashplayer".equals(info.packageName)) {
	             return true;
			 }
		}
		return false;
	}
}

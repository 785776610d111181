/*
 * Reports whether one fixed package name is installed, by scanning the package manager's full
 * installed-package list and matching names exactly.
 */
package com.cj5260.common.dal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PluginDAL {
	public static boolean hasFlashPlugin(Context context){
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for(PackageInfo info:packages){
			 if ("com.adobe.flashplayer".equals(info.packageName)) {
	             return true;
			 }
		}
		return false;
	}
}

/*
 * Checks the license key file while the wait dialog shows. If AppSettings.lastMessage +
 * "/EMENUKEY" exists, a KDevice built from the device MAC address checks it. On status 0 with a
 * non-empty part code, the part code, component list and language list are stored. Without the
 * file, the demo components and languages are stored. onPostExecute treats state 0 as verified and
 * anything else as failure.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.MacAddressUtils;
import com.symetro.emenu.widget.DialogMessage;

final class VerifyKeyTask extends AsyncTask<Object, Integer, Integer>
{
	final WelcomeActivity activity;
	
	VerifyKeyTask(WelcomeActivity a)
		{activity = a;}
	
	@Override
	protected final void onPreExecute()
	{
		// 显示等待
		activity.waitDialog.show();
	}
	
	@Override
	protected final Integer doInBackground(Object... params)
	{
		int codeState;
		
		String licenseFilePath = AppSettings.lastMessage + "/EMENUKEY";
		
		if(FileUtil.isExistingFile( licenseFilePath )){
			String macAddress = MacAddressUtils.getMacAddress2(activity);
			
			KDevice device = new KDevice( macAddress );
			int checkStatus = device.checkLicense( licenseFilePath );
			
			// Even when checkLicense returns 0, a null or empty part code leaves the settings
			// untouched. The returned state comes from getCheckStatus, not from checkStatus.
			if(checkStatus == 0){
				String licenseCode = device.getPartCode();
				
				if(licenseCode != null && !licenseCode.equals("")){
					// store the license code
					AppSettings.setKsensePartCode( licenseCode );
					
					// save the component list
					AppSettings.setLicenseBytes( device.getComponentList() );
					
					// save the language list
					AppSettings.itemList = device.getLanguageList();
				}
			}
			
			codeState = device.getCheckStatus();
		}else{
			// demo mode
			AppSettings.setLicenseBytes( KDevice.getDemoComponents() );
			AppSettings.itemList = KDevice.getDemoLanguageList();
			
			// A missing file yields -1, so onPostExecute takes the failure branch even though the
			// demo lists were stored.
			codeState = -1;
		}
		
		return codeState;
	}

	@Override
	protected final void onPostExecute(Integer codeState)
	{
		activity.waitDialog.dismiss();
		
		// Success sets the "verify" preference to true. Failure resets apiVersion to 0, rebuilds
		// the service client and shows the failure message.
		if(codeState == 0){
			WelcomeActivity.access$1100(activity);
			
			AppSettings.preferences.putBoolean("verify", true);
		}else{
			// 验证key失败
			AppSettings.apiVersion = 0;
			AppSettings.createService();
			
			DialogMessage msgDialog = new DialogMessage(activity, 0);
			msgDialog.setContent(activity.getResources().getString(R.string.tips_verify_key_failed));
			msgDialog.show();
		}
	}
}

/*
 * Reacts to two broadcasts: boot completion, which starts MainService, and incoming SMS, where
 * password-reset texts carrying the expected sender tag have their verification code extracted and
 * passed to ValidateActivity.setCode. When that call accepts the code, the SMS broadcast is
 * aborted so it goes no further.
 */
package com.galtedex.project.music.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.galtedex.project.music.teacher.forgetpwd.ValidateActivity;

public class MainBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				Intent lockIntent = new Intent(context, MainService.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(lockIntent);
			} else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle extras = intent.getExtras();
				// An SMS broadcast carries its raw PDUs under "pdus", one array entry per message
				// part.
				Object[] messages = (Object[]) extras.get("pdus");
				SmsMessage[] smsMessage = new SmsMessage[messages.length];
				for (int n = 0; n < messages.length; n++) {
					// Errors parsing or handling one PDU are swallowed so the remaining ones are
					// still checked.
					try {
						smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);

						String strPhoneNO = smsMessage[n].getOriginatingAddress();
						String strContent = smsMessage[n].getMessageBody();

						// Only texts that start with the sender tag and contain the reset phrase
						// are treated as reset codes.
						if (strContent.startsWith("【艺趣未来·教师助手】")) {
							int intIndex = strContent.indexOf("用于重置教师助手帐号密码");
							if (intIndex >= 0) {
								if (this.dealSMSForForgetPWD(strPhoneNO, strContent)) {
									// 抛弃短信广播
									this.abortBroadcast();
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			// Failures outside the loop, such as a missing action or extras, are shown as a long
			// toast.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private boolean dealSMSForForgetPWD(String strPhoneNO, String strContent) throws Exception {
		try {
			String strTMP = "验证码：";
			// The code is the text between the end of the marker and the first full-width opening
			// parenthesis, so "...验证码：482913（..." yields "482913"; if that parenthesis is absent,
			// substring throws and the caller's per-message catch drops the text.
			String strCode = strContent.substring(strContent.indexOf(strTMP) + strTMP.length(), strContent
					.indexOf("（"));
			if (!strCode.equals("")) {
				return ValidateActivity.setCode(strPhoneNO, strCode);
			} else {
				return false;
			}
		} catch (Exception e) {
			throw e;
		}
	}
}

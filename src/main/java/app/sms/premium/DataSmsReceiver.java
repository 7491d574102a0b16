package app.sms.premium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.CommonUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Watches one outgoing data SMS, identified by messageId. It records the broadcast result code and
 * its name.
 */
public class DataSmsReceiver extends BroadcastReceiver {

	public static final List<String> DATA_SMS_ACTIONS = Arrays.asList("DATA_SMS_SENT", "DATA_SMS_RECEIVED");

	public int messageId;
	public long timestamp;
	public long timeout;

	public String saveText;
	public Integer saveCode;

	public DataSmsReceiver(int messageId, long timestamp, long timeout) {
		this.messageId = messageId;
		this.timestamp = timestamp;
		this.timeout = timeout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		final String action = intent.getAction();
		// Only the two data SMS actions are handled.
		if (TextUtils.isEmpty(action) || !DATA_SMS_ACTIONS.contains(action)) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (null == extras) {
			return;
		}
		Object val = extras.get("messageId");
		Integer id = (Integer) val;
		// The comparison unboxes id, so the extra must be present and must be an Integer.
		if (id != messageId) {
			return;
		}
		// Read from the current broadcast, then mapped to a readable name.
		saveCode = getResultCode();
		saveText = CommonUtils.getSmsErrorName(saveCode);

		StringBuilder sb = new StringBuilder();
		// dump extras
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			String valueAsString;
			if (value instanceof byte[]) {
				valueAsString = Arrays.toString((byte[]) value);
			} else {
				// may be null
				valueAsString = CommonUtils.toStringOrEmpty(value);
			}
			sb.append(String.format("{key:%s,value:%s},%n", key, valueAsString));
		}
		sb.toString();
	}
}

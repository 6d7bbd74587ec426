package unnamed;

import android.content.Context;

/**
 * 上报设备信息: writes one IMPORTANT log record describing the device (model, OS, app version,
 * network, SD card, GPS and airplane mode); the log upload tasks send it on.
 */
public final class DeviceInfoTask extends PriorityTask {
	private final Context context;
	private final boolean onStart;

	public DeviceInfoTask(Context context, boolean onStart) {
		this.context = context;
		this.onStart = onStart;
	}

	@Override
	protected final void execute() {
		StringBuilder sb = new StringBuilder();
		sb.append("model=").append(DeviceInfo.getModel())
				.append(";os=").append(DeviceInfo.getOsVersion())
				.append(";version=").append(DeviceInfo.getAppVersionName(context))
				.append(";apn=").append(DeviceInfo.getApnType(context))
				.append(";net=").append(DeviceInfo.getMobileNetworkType(context))
				.append(";sdcard=").append(DeviceInfo.isSdCardMounted())
				.append(";gps=").append(DeviceInfo.isGpsEnabled(context))
				.append(";airplane=").append(DeviceInfo.isAirplaneModeOn(context))
				.append(";signal=").append(DeviceInfo.signalStrength);
		new LogWriteTask(context, onStart ? 1 : 0, null, sb.toString(), ReportType.IMPORTANT).execute();
	}
}

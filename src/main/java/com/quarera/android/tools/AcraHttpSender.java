/*
 * Before handing a crash report to ACRA's HTTP form POST, adds the tail of the app log file and
 * the device id to it.
 */
package com.quarera.android.tools;

import android.util.Log;

import com.quarera.android.Quarera;

import java.io.File;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSenderException;

public class AcraHttpSender extends HttpSender {

	public AcraHttpSender(Map<ReportField, String> reportFields) {
		super(Method.POST, Type.FORM, reportFields);
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			// Logs are flushed first so the tail read from the file includes the most recent
			// entries.
			Quarera.flushLogs();

			File logFile = new File(Quarera.getLogFilePath());
			String tail = Utils.tail(logFile, 300);
			report.put(ReportField.CUSTOM_DATA, tail);

			String deviceId = Utils.getDeviceId();
			report.put(ReportField.DEVICE_ID, deviceId);

			Log.i("AcraHttpSender", "send report : " + report);
			Analytics.flush();
			super.send(report);
		} catch (ReportSenderException e) {
			Log.e("AcraHttpSender", e.getMessage(), e);
			throw e;
		} catch (Throwable e) {
			Log.e("AcraHttpSender", e.getMessage(), e);
		}
	}
}

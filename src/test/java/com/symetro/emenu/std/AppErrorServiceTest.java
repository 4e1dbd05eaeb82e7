package com.symetro.emenu.std;

import android.content.Intent;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.symetro.emenu.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The crash report that AppCrashHandler hands to AppErrorService reaches the SMTP host of the mailHost setting. */
@RunWith(RobolectricTestRunner.class)
public class AppErrorServiceTest {
	private GreenMail mail;

	@Before
	public void startMail() {
		mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		AppSettings.preferences.putString("mailHost", "127.0.0.1");
	}

	@After
	public void stopMail() {
		mail.stop();
	}

	@Test
	public void crashReportIsMailed() {
		// The service reads the report from the error extra of its start intent.
		Intent intent = new Intent().putExtra("error", "java.lang.IllegalStateException: boom");
		// Calling create and then startCommand, with flags 0 and start id 1, drives the service as
		// a real start would.
		Robolectric.buildService(AppErrorService.class, intent).create().startCommand(0, 1);
		// The mail can arrive after startCommand returns, so the test waits up to 10 seconds for
		// one message.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		assertTrue(GreenMailUtil.getBody(received[0]).contains("IllegalStateException: boom"));
	}
}

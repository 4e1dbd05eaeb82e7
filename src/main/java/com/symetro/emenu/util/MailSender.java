package com.symetro.emenu.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public final class MailSender {
	
	/**
	 * send the user feedback text by mail
	 * 
	 * @param msg_content
	 *            feedback text
	 * @return true when the mail was sent
	 */
	public static boolean sendFeedbackMail(String msg_content) {
		// Returns false on any failure. Exceptions are printed but not rethrown, so the caller
		// only sees the flag.
		boolean sendFlag = false;
		
		String smtp = AppSettings.preferences.getStringWithDefault("mailHost", "smtp.163.com");
		String to_address = "feedback@receiver.example";
		String user = "emenu_sender";
		String password = "YOUR_MAIL_PASSWORD";
		String subject = "电子菜谱 用户反馈";
		String text_content = msg_content;
		
		try {
			Properties p = new Properties();
			p.put("mail.smtp.host", smtp);
			p.put("mail.smtp.port", "25");
			// The session has no authenticator even though auth is on. The credentials are given
			// directly to Transport.connect below, and login happens only there.
			p.put("mail.smtp.auth", "true");
			
			/* create a session without password authentication */
			Session s = Session.getInstance(p);
			s.setDebug(false);
			MimeMessage message = new MimeMessage(s);
			
			/* set sender */
			InternetAddress from = new InternetAddress(user + "@163.com");
			message.setFrom(from);
			
			/* set recipient */
			InternetAddress to = new InternetAddress(to_address);
			message.addRecipient(Message.RecipientType.TO, to);
			message.setSubject(subject);
			message.setText(text_content);
			message.saveChanges();
			
			/* create a SMTP transport with password authentication */
			Transport t = s.getTransport("smtp");
			t.connect(smtp, user + "@163.com", password);
			t.sendMessage(message, message.getAllRecipients());
			t.close();
			
			sendFlag = true;
		} catch (Exception e) {
			System.out.println("exception" + e.getMessage());
			e.printStackTrace();
		}
		
		return sendFlag;
	}
}

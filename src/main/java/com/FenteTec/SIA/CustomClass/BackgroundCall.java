package com.FenteTec.SIA.CustomClass;

import com.FenteTec.SIA.UtilityClass.AppConstants;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one mail from AppConstants.senderMail to AppConstants.recipientMail. The SMTP server is
 * taken from the system properties mail.smtp.host, mail.smtp.port and mail.smtp.starttls.enable.
 */
public class BackgroundCall {

    /**
     * Sending happens inside the constructor and blocks until the SMTP exchange ends, so it must
     * not run on Android's main thread. Failures surface as MessagingException.
     */
    public BackgroundCall(String subject, String body) throws MessagingException {
        Properties props = new Properties();
        // Each system property overrides the default given as the second argument.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.starttls.enable", System.getProperty("mail.smtp.starttls.enable", "true"));
        // Authentication is switched on so that the session asks the authenticator below for
        // credentials.
        props.put("mail.smtp.auth", "true");
        Session session = Session.getInstance(props, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(AppConstants.senderMail, AppConstants.password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(AppConstants.senderMail));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(AppConstants.recipientMail));
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
    }
}

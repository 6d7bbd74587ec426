package com.ralreno.oncon.app.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ralreno.oncon.activity.SMSInviteActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Inviting friends: the contacts chosen get the invitation text by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsInviteTest {

	@Test
	public void chosenContactsGetTheInvitationBySms() throws Exception {
		ChooseContactActivity invite = Robolectric.buildActivity(ChooseContactActivity.class).setup().get();
		Intent choose = shadowOf(invite).getNextStartedActivityForResult().intent;
		Intent chosen = new Intent().putStringArrayListExtra("members",
				new ArrayList<String>(Arrays.asList("13800000022", "13800000033")));
		shadowOf(invite).receiveResult(choose, Activity.RESULT_OK, chosen);
		Intent next = shadowOf(invite).getNextStartedActivity();
		assertTrue(invite.isFinishing());

		SMSInviteActivity sms = Robolectric.buildActivity(SMSInviteActivity.class, next).setup().get();
		SMSInviteActivity.InputView text = SMSInviteActivity.getInputView(sms);
		ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
		// an empty invitation is not sent
		text.setText(" ");
		clickInvite(sms);
		assertNull(sent.getLastSentTextMessageParams());

		text.setText("Join me on the messenger");
		clickInvite(sms);
		long end = System.currentTimeMillis() + 10000;
		while (!sms.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(sms.isFinishing());
		assertEquals("13800000033", sent.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Join me on the messenger", sent.getLastSentTextMessageParams().getText());
		assertFalse(text.getText().length() > 0);
	}

	/** The invite button is the last view of the screen's column. */
	private static void clickInvite(SMSInviteActivity sms) {
		android.view.ViewGroup column = (android.view.ViewGroup) ((android.view.ViewGroup) sms
				.findViewById(com.ralreno.cqyd.R.id.root)).getChildAt(0);
		column.getChildAt(column.getChildCount() - 1).performClick();
	}
}
